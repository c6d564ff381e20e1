/*
 * Resolves localized display names for the elements listed in an XML request and returns a new
 * element list in which each entry carries an nlsname attribute, and type entries also carry an
 * iconurl. The constructor fixes a locale from a language code. getNLSForAdminTypes applies that
 * locale to the secondary context and walks each element. It chooses a resource kind from the
 * element's type string, then looks up states in the policy state list and all other known kinds
 * through SNResourceServices. An exception raised inside it turns the result into a reason node
 * and sets an errorcode attribute on the input root.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.SNResourceServices.SNResourceServices;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAdminSchemaServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import matrix.db.Context;

public class ENOIEFGetNLSTypeHandler {
	
	/**
	 * Built once in the constructor and used both for the secondary context and for every resource
	 * lookup.
	 */
	private Locale objLocale = null;
	private static final String FRAMEWORK_RESOURCES_FILE= "emxFramework";
	
	 /**
	  * Only the language argument is used; the context and session data are accepted but not
	  * stored.
	  */
	 public ENOIEFGetNLSTypeHandler(Context objContext,String language, MCADIntegrationSessionData sessionData) throws Exception {
			objLocale = new Locale(language);
		}
	 
	/**
    *
    * <B>Description  </B> This method fetches NLS name for the provided MOs (symbolic) name 
    * <B>Parameters   </B> objContext: Context for ematrix
    * <B>Parameters   </B> xmlRoot: IEFXmlNode with the element list
    * <B>Parameters   </B> sessionData: MCADIntegrationSessionData used for error messages
    * <B>Parameters   </B> cxtMCAD: IEFXContext whose secondary context gets the locale
    * @return	      IEFXmlNode with the NLS names updates
    * @exception       Exception  
    */
	
	public IEFXmlNode getNLSForAdminTypes(Context objContext, IEFXmlNode xmlRoot, MCADIntegrationSessionData sessionData, IEFXContext cxtMCAD)

			throws Exception {
		// This same node becomes either the element list or, after a failure, the reason node.
		IEFXmlNode openTag = new IEFXmlNodeImpl(1);

		try {
			// Set before the state lookup, which receives cxtMCAD rather than objContext.
			cxtMCAD.getSecondaryContext().setLocale(this.objLocale);
			// Holds name|type|container keys; contains() on a Vector scans linearly, once per
			// element.
			Vector processedElementName = new Vector();
			
			ENOIEFAdminSchemaServicesItf enoiefAdminSchemaServices=ENOIEFAppSerFactory.getENOIEFAdminSchemaServices();
			openTag.setName("elementlist");
			IEFXmlNode list = xmlRoot.getChildByName("elementlist");
			Enumeration enumElements = list.getChildrenByName("element");

			// For each Element Get NLS Names

			while (enumElements.hasMoreElements()) {
				// The input node itself gets the new attributes and is added to the result, so the
				// request tree is modified in place.
				IEFXmlNodeImpl objElement = (IEFXmlNodeImpl) enumElements.nextElement();
				StringBuffer objBuffer = new StringBuffer();

				// Fetch attributes of the element
				String nlsname = "";
				String elementName = objElement.getAttribute("name");
				String elementType = objElement.getAttribute("type");
				String NodeObjectContainer=objElement.getAttribute("containername");
				
				// Skip elements already processed with the same name, type and container
				StringBuffer elementIdentifier=new StringBuffer();
				// For example, name Released, type State and container Production give the key
				// Released|State|Production. A second element with all three values equal is
				// dropped from the output, while the same state under another policy is kept.
				elementIdentifier.append(elementName);
				elementIdentifier.append("|");
				elementIdentifier.append(elementType);
				elementIdentifier.append("|");
				elementIdentifier.append(NodeObjectContainer);
				
				if(processedElementName.contains(elementIdentifier.toString())){
					continue;
				}

				// Get NLS Value
				SNResourceServices.SNResourceType resourceType = null;
				String symbolicNameToQuery=elementName;
				if (elementType.equalsIgnoreCase("Type")) {
					resourceType = SNResourceServices.SNResourceType.TYPE;
				} else if (elementType.equalsIgnoreCase("State")) {
					
					// The MATURITY kind only marks the element so the generic resource lookup
					// below is skipped; the state name comes from the JSON response instead.
					resourceType=SNResourceServices.SNResourceType.MATURITY;
					objBuffer.append(NodeObjectContainer);
					objBuffer.append(".");
					objBuffer.append(elementName);
					symbolicNameToQuery=objBuffer.toString();
					// State NLS names are read from the policy's state list
					String inputPayload = "{\"policies\":[\""+NodeObjectContainer+"\"]}";
					ENOIEFLogger.logDebug("input to [ENOIEFGetNLSTypeHandler : getNlsStateName()] : inputPayload : " + inputPayload);
					JsonObject nlsStateNamePayload = enoiefAdminSchemaServices.getNlsStateName(cxtMCAD, inputPayload);
					ENOIEFLogger.logDebug("[ENOIEFGetNLSTypeHandler : getNlsStateName()] : nlsStateNamePayload : " + nlsStateNamePayload);
					
					if(null!=nlsStateNamePayload && !nlsStateNamePayload.isEmpty()) {
						JsonArray policiesArray = nlsStateNamePayload.getJsonArray("policies");
						if(null!=policiesArray && !policiesArray.isEmpty()) {
							
							JsonObject policyObject = policiesArray.getJsonObject(0);
							if(null!=policyObject && !policyObject.isEmpty()) {
								
								JsonArray statesObjectArray = policyObject.getJsonArray("states");
								if(null!=statesObjectArray && !statesObjectArray.isEmpty()) {
									
										// Matches stateSysName case-insensitively and stops at the
										// first hit; if nothing matches, nlsname stays empty and
										// falls back to the element name.
										for (int i = 0; i < statesObjectArray.size(); i++) {
						
											JsonObject curStateObj = statesObjectArray.getJsonObject(i);
						
											// Under jakarta.json, getString throws if the key is
											// missing or is not a string, and the catch below
											// handles that.
											String stateSysName = curStateObj.getString("stateSysName");
						
											if (stateSysName.equalsIgnoreCase(elementName)) {
												nlsname = curStateObj.getString("stateUserName");
												break;
											}
										}
									}
								}
							}
						}
					}
				else if (elementType.equalsIgnoreCase("Policy")) {
					resourceType = SNResourceServices.SNResourceType.POLICY;
				} else if (elementType.equalsIgnoreCase("Interface")) {
					resourceType = SNResourceServices.SNResourceType.INTERFACE;
				}
				else if (elementType.equalsIgnoreCase("Attribute")) {
					resourceType = SNResourceServices.SNResourceType.ATTRIBUTE;
				}
				else if (elementType.equalsIgnoreCase("Range")) {
					resourceType = SNResourceServices.SNResourceType.ENUM;
				}
				
				// Type strings not matched above leave resourceType null, so no lookup is made and
				// the name falls back.
				if(null != resourceType && !resourceType.equals(SNResourceServices.SNResourceType.MATURITY)) {
					nlsname = SNResourceServices.getNLSValue(objContext, resourceType, symbolicNameToQuery, this.objLocale);
				}

				// Fall back to the element name if no NLS value was resolved
				if (nlsname == null || nlsname.isEmpty() || nlsname.length() == 0||nlsname.contains("x3DSpaceNlsResources")||nlsname.contains(FRAMEWORK_RESOURCES_FILE)) {
					// Results that contain x3DSpaceNlsResources or the framework resource file
					// name are replaced by the raw name, the same as null or empty results.
					nlsname = elementName;
				}
				objElement.setAttributeValue("nlsname", nlsname);
				
					// Compared case-insensitively, so it picks the same elements as the Type
					// branch; only these get an icon URL.
					if (elementType.equalsIgnoreCase("type")) {
						
						String typeIconURL=enoiefAdminSchemaServices.getIconPathForType(objContext, elementName);
						objElement.setAttributeValue("iconurl", typeIconURL);
					}
				openTag.addNode(objElement);
				// The key is recorded only after the element is added, so a failure part-way
				// leaves it unrecorded.
				processedElementName.add(elementIdentifier.toString());
			}
			return openTag;
		} catch (Exception e) {			
			String reason = MCADServerException.getErrorMessage(
					sessionData.getStringResource("mcadIntegration.Server.Message.IEF0322200315"), e);
			String errorCode = MCADServerException.getErrorCode("IEF0322200315", e);
			e.printStackTrace();
			MCADServerException.createManagedException(errorCode, reason, e);
			// The error code goes on the request root, not on the returned node, so callers must
			// check both.
			xmlRoot.setAttributeValue("errorcode", errorCode);

			// Return error node
			openTag.setName("reason");
			openTag.setContent(reason);
		}

		// Reached only after the catch, because the try block returns on its own.
		return openTag;
	}
	
	
	}
