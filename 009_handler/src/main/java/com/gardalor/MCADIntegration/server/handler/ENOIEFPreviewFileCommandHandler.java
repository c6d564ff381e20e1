/*
 * Builds the XML reply to a preview-file request when the request's preview mode is "file". The
 * constructor keeps the session data, its logger and the list of objects to preview.
 * handlePreviewForObject classifies those objects and sets their file formats from the global
 * config object. It then asks the file service for checkout tickets, grouped by store, and turns
 * the per-object results into one "objectlist" node with one child per requested object. It also
 * adds a "previewticket" node built by updatePreviewInfo. isUseZipInCADFileOperationsFlagOn reads
 * the zip preference from the local config and lets a locked global preference override it.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFileServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFPreviewFileCommandHandler {
	
	MCADIntegrationSessionData integSessionData = null;	
	IEFXContext enocontext = null;
	private MCADServerLogger logger = null;
	/**
	 * Objects to preview; handlePreviewForObject changes them in place by classifying them and
	 * setting their formats before they are sent to the file service.
	 */
	List<ENOIEFObjectItf> decObjects = null;
	static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	
	public ENOIEFPreviewFileCommandHandler(MCADIntegrationSessionData iIntegSessionData,IEFXContext iEncontext,List<ENOIEFObjectItf> iDecObjects)
	{
		integSessionData = iIntegSessionData;
		enocontext = iEncontext;
		logger = integSessionData.getLogger();
		decObjects = iDecObjects;
	}
	
	/**
	 * Any preview mode other than "file" returns the new node with no name and no children. In
	 * both cases the reply is logged, and an activity-monitoring line is written when that logger
	 * has debug on. Server exceptions from the work pass through unchanged, and any other
	 * exception is logged and passed to ENOIEFServerException.createException with the
	 * preview-ticket failure key.
	 */
	public IEFXmlNode handlePreviewForObject( IEFXmlNode iObjListnode,String cse) throws Exception {	
		IEFXmlNode returnNode = null;
		Profiler profiler = null;
		returnNode = new IEFXmlNodeImpl(1);
		String imagedirpath = iObjListnode.getAttribute("imagedir");	
		String previewmode = iObjListnode.getAttribute("previewmode");
		Date startDate = new Date();
		String operation = "PREVIEW_FILE_DOWLOAD_";
		if(!MCADStringUtils.isNullOrEmpty(previewmode) && previewmode.equals("file"))
		{
		try{
			/*Profiler functionality Begin*/
			ProfilerRegistry registry =  ProfilerRegistry.getThreadContextInstance();
			if(registry != null) {
				profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFPREVIWFILECOMMANDHANDLER_HANDLEPREVIEWFOROBJECT);
			}/*Profiler functionality End*/
			ENOIEFFileServicesItf enoiefFileServices = ENOIEFAppSerFactory.getENOIEFFileServices();
			if(null != profiler)	{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_GETCHECKOUTFCSTICKECTFORPREVIEWFILE);
			}
			// Classification must run before the loop below, which reads each object's
			// classification to pick the type used for the format lookup.
			ENOIEFGlobalConfigObjectItf gcohandle = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);
			ENOIEFClassificationSerFactory.getENOIEFClassifier().classifyType(gcohandle, decObjects); 
			
			// The monitoring name carries the object count, so three objects give
			// "PREVIEW_FILE_DOWLOAD_3".
			if(decObjects != null)
			{
				operation = operation + decObjects.size();
			}else{
				operation = operation + "0";
			}	
			IEFXmlNode ObjectNode = null;
			for (ENOIEFObjectItf decObject : decObjects)
			{
				String busId = decObject.getCvid();
				String CADType = decObject.getCadType();
				String filtertype = decObject.getType();
				String specialtype = "";
				
				// For derived-output-like objects the format lookup uses the first matrix type
				// mapped to the CAD type instead of the object's own type. With no mapping the
				// type is set to "" and only a debug line is logged.
				if(decObject.getClassification().contains("TYPE_DERIVED_OUTPUT_LIKE"))
				{
					List specialTypes = gcohandle.getMatrixTypeForCADType(CADType);
					if(specialTypes!= null && !specialTypes.isEmpty())
						filtertype = (String)specialTypes.get(0);
					else
					{
						filtertype = "";
						logger.logDebug(this, "[ENOIEFCheckoutExHandler:getTicket] Error!!! Exceptional case: CADType does not have ENOVIA Type mapped for it: " +  CADType);
					}
				}
				String formats = gcohandle.getFormatsForType(filtertype, CADType);
				decObject.setFormat(formats);
			}
			
			boolean isUseZipInCADFileOperationsFlagOn = isUseZipInCADFileOperationsFlagOn(cse);

			Hashtable ticketInfo = enoiefFileServices.getCheckoutFCSTickectForPreviewFile(enocontext,decObjects,imagedirpath, isUseZipInCADFileOperationsFlagOn);
			logger.logDebug(this, "[ENOIEFPreviewFileCommandHandler:handlePreviewForObject] ticketInfo : " + ticketInfo);

			//create response
			returnNode.setName("objectlist");

			// Merges the objectResultsMap of each store into one map keyed by bus id. If two
			// stores report the same bus id, the store iterated later wins, because putAll
			// overwrites.
			Hashtable ticketInfoObjectResultsMap = new Hashtable();
			Set keys = ticketInfo.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				ticketInfoObjectResultsMap.putAll((Hashtable) ((Hashtable) ticketInfo.get(key)).get("objectResultsMap"));
			}
			
			// create objectList tag
			IEFXmlNode objectListNode = MCADXMLUtils.getChildNodeWithName(iObjListnode, "objectlist");
			// The reply follows the order of the objectlist children in the request, and each
			// child keeps its own name and attributes, so clients can match by busid.
			Enumeration childrenElements = objectListNode.elements();

			while (childrenElements.hasMoreElements()) {
				IEFXmlNode objectNode = (IEFXmlNode) childrenElements.nextElement();
				
				if (null != objectNode) {
					ObjectNode = new IEFXmlNodeImpl(1);
					ObjectNode.setName(objectNode.getName());
					ObjectNode.setAttributes(objectNode.getAttributes());
					String busID =  objectNode.getAttribute("busid");
					// A requested bus id with no result from any store gets error code
					// IEF0182200233 and the localized message of that code as its reason.
					if (!ticketInfoObjectResultsMap.containsKey(busID)) {	
						String errorMsg = integSessionData.getStringResource("mcadIntegration.Server.Message.IEF0182200233");
						ObjectNode.setAttributeValue("errorcode", "IEF0182200233");
						MCADXMLUtils.setChildNode(ObjectNode, "reason", errorMsg, true);
					} else {
						Hashtable objectResults = (Hashtable) ticketInfoObjectResultsMap.get(busID);
						String objectResult = (String)objectResults.get("result");
						// Only the exact result "success" gives a preview child holding the file
						// path. Anything else, including a missing result, gets the same error
						// code with the service's errorMsg as the reason.
						if (!MCADStringUtils.isNullOrEmpty(objectResult) && objectResult.equals("success")) {
							String filePath = (String) objectResults.get("filePath");
							MCADXMLUtils.setChildNode(ObjectNode,"preview", filePath, true);
						} else {
							ObjectNode.setAttributeValue("errorcode", "IEF0182200233");
							MCADXMLUtils.setChildNode(ObjectNode, "reason",(String) objectResults.get("errorMsg"),true);
						}
					}
					returnNode.addNode(ObjectNode);
				}
			}

			updatePreviewInfo(returnNode, ticketInfo);

		}
		catch(ENOIEFServerException e)
		{
			throw e;
		}
		catch(MCADServerException e)
		{
			throw e;
		}
		catch(Exception e){
			logger.logDebug(this, "[ENOIEFPreviewFileCommandHandler:handlePreviewForObject] exception : " + e.getMessage());
			e.printStackTrace();
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.GetPreviewTicketsFailed",
					"mcadIntegration.Server.ErrorMessage.GetPreviewTicketsFailed", null, e);
		}
	}		
		logger.logDebug(this, "[ENOIEFPreviewFileCommandHandler:handlePreviewForObject] returnNode : " + returnNode.getXmlString());
		
		Date endDate = new Date();
		if(loggerMonitoring.isDebugEnabled())
		{
			loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(enocontext.getDBContext(),startDate ,endDate, operation, cse));
		}
	return returnNode;
	}
	
	/**
	 * Starts from the local config value for the given cse. A global preference of type ENFORCED
	 * or HIDDEN overrides it, and its value counts as true only for the string "true", in any
	 * case. If any lookup throws, the value reached so far is returned, which is false when the
	 * local read failed.
	 */
	private boolean isUseZipInCADFileOperationsFlagOn(String cse) {
	boolean isUseZipInCADFileOperationsFlagOn = false;
	try {
			isUseZipInCADFileOperationsFlagOn = integSessionData.getENOIEFLocalConfigObject(integSessionData.getContext()).isUseZipInCADFileOperationsFlagOn(cse);

			ENOIEFGlobalConfigObjectItf gcoObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);
			if (null != gcoObject) {
				boolean isGcoLocked;
				String attrName = gcoObject.getAttrActualName("attribute_IEF-Pref-MCADInteg-UseZipInCADFileOperations");
				String prefType = gcoObject.getPreferenceType(attrName);
				if (prefType.equals("ENFORCED") || prefType.equals("HIDDEN"))
					isGcoLocked = true;
				else
					isGcoLocked = false;
				if (isGcoLocked)
					isUseZipInCADFileOperationsFlagOn = Boolean.valueOf(gcoObject.getPreferenceValue(attrName));
			}
		} catch (Exception ex) {
			logger.logDebug(this, "Exception occurred while fetching UseZipInCADFileOperations attribute value from LCO/GCO");
		}
		return isUseZipInCADFileOperationsFlagOn;
	}

	/**
	 * Adds one "previewticket" child to the reply. It holds a "location" node per store key, named
	 * by the store, and is still added, empty, when ticketInfo is null.
	 */
	private void updatePreviewInfo(IEFXmlNode returnNode,
			Hashtable<String, Object> ticketInfo) throws Exception {

		IEFXmlNode previewTicketNode = new IEFXmlNodeImpl(
				1);
		previewTicketNode.setName("previewticket");
		if (ticketInfo != null) {
			Set keySet = ticketInfo.keySet();
			Iterator iterator = keySet.iterator();

			while (iterator.hasNext()) {
				String storename = (String) iterator.next();

				Hashtable locationTicketInfo = (Hashtable) ticketInfo
						.get(storename);

				IEFXmlNode locationNode = new IEFXmlNodeImpl(
						1);
				locationNode.setName("location");

				Hashtable attributes = new Hashtable();
				attributes.put("name", storename);
				locationNode.setAttributes(attributes);

				Set childElements = locationTicketInfo.keySet();

				Iterator elementsIterator = childElements.iterator();

				while (elementsIterator.hasNext()) {

					String element = (String) elementsIterator.next();

					// Every entry other than the two file lists and objectResultsMap is taken to
					// be a string and becomes a child element with the same name. Key names are
					// matched ignoring case.
					if (!element.equalsIgnoreCase("locationMxFilesList")
							&& !element.equalsIgnoreCase("locationFilesList")
							&& !element.equalsIgnoreCase("objectResultsMap")) {

						String value = (String) locationTicketInfo
								.get(element);

						MCADXMLUtils.setChildNode(locationNode, element, value, true);

					} else {
						// objectResultsMap is left out here because its content already went into
						// the per-object nodes.
						if (!element.equalsIgnoreCase("objectResultsMap")) {

							IEFXmlNode listNode = new IEFXmlNodeImpl(
									1);
							listNode.setName(element);

							// Entries of locationMxFilesList become "MxFile" children and entries
							// of locationFilesList become "File" children, each under a list node
							// named like its key.
							String node = "";
							if(element.equalsIgnoreCase("locationMxFilesList"))
								node = "MxFile";
							else
								node = "File";

							Vector files = (Vector) locationTicketInfo
									.get(element);
							for (Iterator iterator2 = files.iterator(); iterator2
									.hasNext();) {
								String file = (String) iterator2.next();
								MCADXMLUtils.setChildNode(listNode, node, file, true);
							}
							locationNode.addNode(listNode);
						}
					}
				}
				previewTicketNode.addNode(locationNode);

			}
		}
		returnNode.addNode(previewTicketNode);

	}
 
}
