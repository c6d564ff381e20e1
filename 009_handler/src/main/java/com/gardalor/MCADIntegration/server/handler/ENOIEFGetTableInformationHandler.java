package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFTableInformationServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Enumeration;
import java.util.Locale;

import matrix.db.Context;

/**
 * Fills table descriptions, including NLS names, for each table named in an XML request.
 */
public class ENOIEFGetTableInformationHandler {
	
	private Locale objLocale = null;
	
	 public ENOIEFGetTableInformationHandler(Context objContext,String language, MCADIntegrationSessionData sessionData) throws Exception {
			// The language is kept as a language-only Locale and passed on to every table load.
			objLocale = new Locale(language);
		}
	 
	/**
    *
    * <B>Description  </B> This method fetches NLS name for the provided Table 
    * <B>Parameters   </B> objContext: Context for ematrix
    * <B>Parameters   </B> xmlRoot: IEFXmlNode with the tables
    * <B>Parameters   </B> sessionData: MCADIntegrationSessionData used for error messages
    * @return	      IEFXmlNode with the NLS names updates
    * @exception       Exception  
    */
	
	public IEFXmlNode getTableInformationWithNLSNames(Context objContext, IEFXmlNode xmlRoot, MCADIntegrationSessionData sessionData)

			throws Exception {
		IEFXmlNode openTag = new IEFXmlNodeImpl(1);

		try {
			
			ENOIEFTableInformationServicesItf enoiefTableInformationServices=ENOIEFAppSerFactory.getENOIEFTableInformationServices();
			openTag.setName("tableList");
			IEFXmlNode list = xmlRoot.getChildByName("tableList");
			Enumeration enumElements = list.getChildrenByName("tableName");

			// For each table load its information

			while (enumElements.hasMoreElements()) {
				// Each request node is filled in place by the service and then moved into the
				// response list.
				IEFXmlNodeImpl objElement = (IEFXmlNodeImpl) enumElements.nextElement();
	

				// Fetch the table name of the element
				String tableName = objElement.getAttribute("name");
				
				// The service writes the table details onto objElement itself; a failure on any
				// table stops the loop and the whole call returns an error.
				enoiefTableInformationServices.loadTableFromPage(objContext, tableName, objElement, objLocale);
				
				

				openTag.addNode(objElement);
			}
			return openTag;
		} catch (Exception e) {			
			String reason = MCADServerException.getErrorMessage(
					sessionData.getStringResource("mcadIntegration.Server.Message.IEF0322200315"), e);
			String errorCode = MCADServerException.getErrorCode("IEF0322200315", e);
			e.printStackTrace();
			MCADServerException.createManagedException(errorCode, reason, e);
			// The error code is set on the request root, and the returned node becomes "reason",
			// so callers see no partial table list.
			xmlRoot.setAttributeValue("errorcode", errorCode);

			// Return error node
			openTag.setName("reason");
			openTag.setContent(reason);
		}

		return openTag;
	}
		
	
	}
