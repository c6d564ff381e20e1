/* Stand-in for the host platform's IEFBrowserCommandsManager, written from this project's calls. */
package com.matrixone.MCADIntegration.server.managers;

import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Enumeration;
import java.util.Hashtable;

import stubs.store.Store;

/** Commands the browser pages send: user details and the default folder. */
public class IEFBrowserCommandsManager extends IEFManager {

	/** Local config object attribute holding "integration|folder" lines. */
	private static final String DEFAULT_FOLDER_ATTRIBUTE = "IEF-DefaultFolder";
	private static final String LCO_TYPE = "MCADInteg-UPSLocalConfig";

	public IEFBrowserCommandsManager(Hashtable parameters) {
		this.parametersTable = parameters;
	}

	/**
	 * A "userdetaillist" node answering each "userdetail" (by name) of the request node given as
	 * "userdetaillist": username, roles, securitycontext, securitycontexts; other names get "".
	 */
	public IEFServerResponse getUserDetail(Hashtable parameters, String command, ENOIEFIntegrationSessionData session) {
		String user = session.getLoginUser();
		Store.Person person = Store.get().person(user);
		IEFXmlNodeImpl list = new IEFXmlNodeImpl(1);
		list.setName("userdetaillist");
		IEFXmlNode request = (IEFXmlNode) parameters.get("userdetaillist");
		if (request != null) {
			for (Enumeration e = request.getChildrenByName("userdetail"); e.hasMoreElements();) {
				String name = ((IEFXmlNode) e.nextElement()).getAttribute("name");
				String value = "";
				if (person != null && name != null) {
					switch (name.toLowerCase()) {
					case "username": value = person.name; break;
					case "roles": value = String.join(",", person.roles); break;
					case "securitycontext": value = person.defaultSecurityContext; break;
					case "securitycontexts": value = String.join(",", person.securityContexts); break;
					default: break;
					}
				}
				IEFXmlNodeImpl detail = new IEFXmlNodeImpl(1);
				detail.setName("userdetail");
				detail.setAttributeValue("name", name == null ? "" : name);
				IEFXmlNodeImpl valueNode = new IEFXmlNodeImpl(8);
				valueNode.setName("value");
				valueNode.setContent(value);
				detail.addNode(valueNode);
				list.addNode(detail);
			}
		}
		return getResponseObject(list, "StateSuccessful");
	}

	/**
	 * "path|busid|phid|lid" of the user's default folder for the integration named in the
	 * parameters (from the local config object), "" when none is set or the folder is not found.
	 */
	public IEFServerResponse getDefaultFolderPath(Hashtable parameters, String command, ENOIEFIntegrationSessionData session) {
		String integration = getServletParameter(parameters, "IntegrationName");
		String folderPath = "";
		Store store = Store.get();
		for (Store.Obj lco : store.objects()) {
			if (!LCO_TYPE.equals(lco.type) || !lco.name.equals(session.getLoginUser()))
				continue;
			String lines = lco.attributes.getOrDefault(DEFAULT_FOLDER_ATTRIBUTE, "");
			for (String line : lines.split("\n")) {
				String[] fields = line.split("\\|");
				if (fields.length > 1 && fields[0].equals(integration))
					folderPath = fields[1];
			}
		}
		String data = "";
		if (!folderPath.isEmpty()) {
			String folderName = folderPath.substring(Math.max(folderPath.lastIndexOf('/'), folderPath.lastIndexOf('\\')) + 1);
			for (Store.Obj folder : store.objects()) {
				if (folder.name.equals(folderName)) {
					data = folderPath + "|" + folder.id + "|" + folder.id + "|" + folder.id;
					break;
				}
			}
		}
		return getResponseObject(data, "StateSuccessful");
	}
}
