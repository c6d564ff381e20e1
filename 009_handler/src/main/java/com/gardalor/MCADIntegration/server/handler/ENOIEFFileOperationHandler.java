/*
 * Requests file-transfer tickets for checking CAD files in and out, and commits check-ins, by
 * grouping files into bunches and handing each bunch to the file services. Check-in splits the
 * files into bunches, turns each bunch into index-aligned vectors, aggregates per-CAD-type counts
 * and formats, and maps every returned ticket to a numbered STORE entry. Check-out first fills in
 * missing formats and then sends all bunches in one service call. Bunching partitions files by the
 * classification of their CAD type, splits a budget of five ticket threads between the two sized
 * groups, and packs files by size so bunches carry similar byte totals. The global config object
 * and classifier serve every lookup; the session data and logger are set only by the first
 * constructor, and check-out and the check-in session timeout read them.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFileServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.model.ENOIEFFileDetailsObj;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFFileOperationHandler {

	/**
	 * Profiler section name opened around the segregation step of check-in.
	 */
	private static String PROFILING_GETSEGREGATEDFILESLISTFORCHEKIN = "ENOIEFFileOperationHandler:getSegregatedFilesListForCheckin";
	private static String PROFILING_GETSEGREGATEDFILESLISTFORCHEKINOLD = "ENOIEFFileOperationHandler:getSegregatedFilesListForCheckinOLD";

	/**
	 * Resolves error message keys into short messages when check-out failure details are enriched.
	 */
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
	MCADIntegrationSessionData integSessionData = null;
	MCADServerLogger logger = null;
	Context context = null;
	IEFXContext enocontext = null;
	String integrationName = "";
	ENOIEFGlobalConfigObjectItf gco = null;
	ENOIEFClassificationFactoryItf classifier = null;
	/**
	 * Shared monitoring channel; each ticket request writes one timing record here when its debug
	 * level is on.
	 */
	static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	/**
	 * When true, check-in leaves out the session timeout, which would come from session data that
	 * the second constructor does not set.
	 */
	private Boolean iefServiceFlag = false;

	/**
	 * Builds the handler from session data, taking the logger and this integration's global config
	 * object from it; check-out and the check-in session timeout depend on what this constructor
	 * stores.
	 */
	public ENOIEFFileOperationHandler(MCADIntegrationSessionData integSessionData, Context context,
			IEFXContext enocontext, String integrationName) throws Exception {
		this.integSessionData = integSessionData;
		this.logger = integSessionData.getLogger();
		this.context = context;
		this.enocontext = enocontext;
		this.integrationName = integrationName;
		this.gco = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		this.classifier = ENOIEFClassificationSerFactory.getENOIEFClassifier();
		this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
	}

	/**
	 * Builds the handler around a supplied global config object; the session data and logger
	 * fields stay null here.
	 */
	public ENOIEFFileOperationHandler(ENOIEFGlobalConfigObjectItf gco, Context context, IEFXContext enocontext, String integrationName, Boolean iefServiceFlag)
			throws Exception {
		this.context = context;
		this.enocontext = enocontext;
		this.integrationName = integrationName;
		this.gco = gco;
		this.classifier = ENOIEFClassificationSerFactory.getENOIEFClassifier();
		this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
		this.iefServiceFlag = iefServiceFlag;
	}

	/**
	 * Requests check-in tickets for the given files, grouped into bunches.
	 * 
	 * @return Hashtable
	 * @param fileDetailsObjList
	 *               , monitoringVar
	 * @throws Exception
	 */

	public Hashtable getMultipleTicketsForCheckin(List<ENOIEFFileDetailsObj> fileDetailsObjList,
			String monitoringVar) throws Exception {
		// The master table holds "TicketInfo", mapping each STORE name to its ticket table, plus
		// "sessionTimeout" unless in service mode.
		Hashtable ticketInfoMasterTable = new Hashtable();
		Hashtable ticketInfoTable = new Hashtable();
		Date startTime = new Date();
		// Completed with the file count for the monitoring record, e.g. 12 files give
		// FCS_TICKET_UPLOAD_12.
		String logType = "FCS_TICKET_UPLOAD_";
		try {
			ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (reg != null) {
				profiler = reg.get(ENOIEFConstants.PROFILING_ENOIEFFILEOPERATIONHANDLER_GETMULTIPLETICKETSFORCHECKIN);
			}
			ENOIEFFileServicesItf fileServicesSrv = ENOIEFAppSerFactory.getENOIEFFileServices();
			// Counts across all bunches so store names are unique in the whole result: two bunches
			// returning two tickets each yield STORE1 to STORE4.
			int locNum = 0;
			if (profiler != null) {
				profiler.startNested(PROFILING_GETSEGREGATEDFILESLISTFORCHEKIN);
			}
			// Each entry is one bunch as vectors keyed by the names read below; index i in every
			// vector describes the same file.
			List segregatedFilesListForCheckin = this.getSegregatedFilesListForCheckin(fileDetailsObjList,
					monitoringVar);
			if (fileDetailsObjList != null) {
				logType += fileDetailsObjList.size();
			} else {
				logType += "0";
			}
			// Both maps persist across bunches, so a CAD type is classified once per call and each
			// later ticket request also receives the entries of all earlier bunches.
			Map<String, Set<String>> classificationDetails = new HashMap<String, Set<String>>();
			Map<String, String> formatsForMatrixType = new HashMap<String, String>();

			for (Iterator segregatedItr = segregatedFilesListForCheckin.iterator(); segregatedItr.hasNext();) {
				Hashtable segregatedFilesListTable = (Hashtable) segregatedItr.next();
				Vector fileLocationVector = (Vector) segregatedFilesListTable.get("fileLocationList");
				Vector mxFileLocationVector = (Vector) segregatedFilesListTable.get("mxFileList");
				Vector formatVector = (Vector) segregatedFilesListTable.get("formatList");
				Vector cadTypeVector = (Vector) segregatedFilesListTable.get("cadTypeList");
				Vector busTypeVector = (Vector) segregatedFilesListTable.get("busTypeList");
				Vector numberOfFilesVector = (Vector) segregatedFilesListTable.get("countList");
				Vector cadIDVector = (Vector) segregatedFilesListTable.get("cadIdList");

				// Called before the format loop because it writes resolved business types into
				// busTypeVector in place where they were null, and the format lookup below reads
				// that vector.
				Map<String, Map<String, Object>> typeMap = getPersistentTypeMapping(cadTypeVector, busTypeVector,
						numberOfFilesVector);
				int noOfFiles = mxFileLocationVector.size();
				for (int p = 0; p < noOfFiles; p++) {
					final String cadType = (String) cadTypeVector.get(p);
					if (!classificationDetails.containsKey(cadType)) {
						final Set<String> cadTypeClassification = new HashSet<>();
						Map<String, String> clasfcnInput = new HashMap<>();
						clasfcnInput.put("type", cadType);
						classificationDetails.put((String) cadType, classifier.classifyType(gco, clasfcnInput));
					}
					// The format is keyed by CAD type only, so when one CAD type appears with
					// different business types, the last file's lookup wins.
					String formatList = gco.getFormatsForType((String) busTypeVector.get(p), (String) cadType);
					formatsForMatrixType.put((String) cadType, formatList);
				}
				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_GETCHECKINTICKET);
				}
				// One request per bunch; the service may answer with several tickets, each naming
				// the CAD types it covers.
				List ticketOutput = fileServicesSrv.getCheckinTicket(this.enocontext, typeMap, noOfFiles,
						monitoringVar, classificationDetails, formatsForMatrixType);
				Iterator ticketOutPutItr = ticketOutput.iterator();

				while (ticketOutPutItr.hasNext()) {
					HashMap ticketOut = (HashMap) ticketOutPutItr.next();
					locNum++;
					String locName = "STORE" + String.valueOf(locNum);
					String ticket = (String) ticketOut.get(ENOXIEFConstants.sTicket);
					String actionUrl = (String) ticketOut.get(ENOXIEFConstants.sActionUrl);
					List clliectionOfAssociatedCADTypes = (List) ticketOut.get("cadTypes");
					Hashtable ticketHash = new Hashtable();
					// Files are assigned to a ticket by CAD type: a file goes into every ticket
					// whose cadTypes list contains its type, and a ticket without that list gets
					// empty file lists.
					if (null != cadTypeVector) {
						Vector fileLocationList = new Vector();
						Vector mxFileLocationList = new Vector();
						Vector formatList = new Vector();
						Vector cadIdVector = new Vector();

						for (int i = 0; i < cadTypeVector.size(); i++) {
							String cadTypeVal = (String) cadTypeVector.get(i);
							if (null != clliectionOfAssociatedCADTypes
									&& clliectionOfAssociatedCADTypes.contains(cadTypeVal)) {
								String locFilePath = (String) fileLocationVector.get(i);
								String mxFileLoc = (String) mxFileLocationVector.get(i);
								String format = (String) formatVector.get(i);
								String cadIDStr = (String) cadIDVector.get(i);

								fileLocationList.add(locFilePath);
								mxFileLocationList.add(mxFileLoc);
								formatList.add(format);
								cadIdVector.add(cadIDStr);
							}
						}
						ticketHash.put("locationFilesList", fileLocationList);
						ticketHash.put("locationMxFilesList", mxFileLocationList);
						ticketHash.put("locationFileFormatsList", formatList);
						ticketHash.put("cadIdList", cadIdVector);
					}
					ticketHash.put("locationURL", actionUrl);
					ticketHash.put("locationTicketInfo", ticket);
					// The store name is written under both keys.
					ticketHash.put("locationName", locName);
					ticketHash.put("storeName", locName);

					ticketInfoTable.put(locName, ticketHash);
				}
			}
			ticketInfoMasterTable.put("TicketInfo", ticketInfoTable);
			// Service-mode handlers hold no session data, so the timeout is read only otherwise.
			if (!iefServiceFlag) {
				ticketInfoMasterTable.put("sessionTimeout", this.integSessionData.getSessionTimeout());
			}
		} catch (ENOIEFServerException e) {
			throw e;
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception ex) {
			// Any other failure is reported through the check-in ticket error key with the cause
			// attached; the two server exception types above pass through unchanged.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.GetCheckinTicketsFailed",
					"mcadIntegration.Server.ErrorMessage.GetCheckinTicketsFailed", null, ex);
		} finally {
			Date endTime = new Date();
			// Runs on failure too, so a failed request is also timed in the monitoring log.
			if (loggerMonitoring.isDebugEnabled()) {
				loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(this.enocontext.getDBContext(), startTime,
						endTime, logType, monitoringVar));
			}
		}
		return ticketInfoMasterTable;
	}

	public Hashtable<String, Serializable> getMultipleTicketsForCheckout(List<ENOIEFFileDetailsObj> fileDetailsObjList)
			throws Exception {
		// Needs the logger and session data set by the first constructor.
		logger.logDebug(this, "Entering.....getTicket");
		Hashtable<String, Serializable> ticketInfoTable = new Hashtable<String, Serializable>();
		ArrayList bpsDocumentFileDetailsObj = new ArrayList();

		Date startTime = new Date();
		String logType = "FCS_TICKET_DOWNLOAD_";
		try {
			ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (reg != null) {
				profiler = reg.get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXHANDLER_GETTICKET);
			}
			this.integSessionData.getENOIEFGlobalConfigObject(this.integSessionData.getContext(), integrationName);
			ENOIEFFileServicesItf fileServicesSrv = ENOIEFAppSerFactory.getENOIEFFileServices();
			// We need to prepare correct format before sending file's detail for ticket
			// generation.
			updateFormatInFileDetailsObjs(fileDetailsObjList);

			if (fileDetailsObjList != null) {
				logType += fileDetailsObjList.size();
			} else {
				logType += "0";
			}
			if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("[ENOIEFCheckoutExHandler:getTicket] fileDetailsObjList size: " + fileDetailsObjList.size());
			// Read once per request and passed through to the check-out ticket service.
			boolean isUseZipInCADFileOperationsFlagOn = isUseZipInCADFileOperationsFlagOn();

			// Five is the thread budget split between file groups; BPS documents are also
			// collected into bpsDocumentFileDetailsObj, which the service receives separately,
			// while each still appears as a single-file bunch.
			List<List<ENOIEFFileDetailsObj>> bunchesWithTicketIds = getBunchListForTicketInput(fileDetailsObjList, bpsDocumentFileDetailsObj, 5);

			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_GETCHECKOUTFCSTICKET);
			}

			Map ticketInfoMasterTable = fileServicesSrv.getCheckoutFCSTicket(this.enocontext, bunchesWithTicketIds, bpsDocumentFileDetailsObj, isUseZipInCADFileOperationsFlagOn);

			// Maps each CAD id to its file name; for a repeated CAD id the later file name
			// replaces the earlier one.
			HashMap tableForCadIdandFileName = new HashMap();
			for (Iterator inputFileDetailsObjItr = fileDetailsObjList.iterator(); inputFileDetailsObjItr.hasNext();) {
				ENOIEFFileDetailsObj fileDetailsObj = (ENOIEFFileDetailsObj) inputFileDetailsObjItr.next();
				tableForCadIdandFileName.put(fileDetailsObj.getCadId(), fileDetailsObj.getFileName());
			}
			ticketInfoTable.put("filename", tableForCadIdandFileName);
			// The casts expect a Vector under TicketInfo and an ArrayList under TicketFailedIds;
			// any other type raises a ClassCastException that goes to the generic failure branch
			// below.
			ticketInfoTable.put("ticket", (Vector) ticketInfoMasterTable.get("TicketInfo"));
			ticketInfoTable.put("TicketFailedIdsList", (ArrayList) ticketInfoMasterTable.get("TicketFailedIds"));
			ticketInfoTable.put("sessionTimeout", this.integSessionData.getSessionTimeout());

		} catch (ENOIEFServerException e) {
			// Fills readable short messages into the exception's error entries before it is
			// rethrown to the caller.
			updateErrorInfoList(this.enocontext, e.getExtraInformationList());
			throw e;

		} catch (MCADServerException e) {
			throw e;
		} catch (Exception ex) {
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.GetCheckoutTicketsFailed",
					"mcadIntegration.Server.ErrorMessage.GetCheckoutTicketsFailed", null, ex);
		} finally {
			logger.logDebug(this, "Exit.....");

			Date endTime = new Date();
			if (loggerMonitoring.isDebugEnabled()) {
				// Unlike check-in, the record carries the integration name in place of a
				// monitoring value.
				loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(this.enocontext.getDBContext(), startTime,
						endTime, logType, integrationName));
			}
		}
		return ticketInfoTable;
	}

	/*
	 * Method to update format different objects
	 */
	private void updateFormatInFileDetailsObjs(List<ENOIEFFileDetailsObj> fileDetailsObjs) {

		// Works in place on each object, storing a stream-kind classification and a format so
		// later steps see both filled in; a resolved business type is used only locally and is not
		// written back.
		for (Iterator iterator = fileDetailsObjs.iterator(); iterator.hasNext();) {
			ENOIEFFileDetailsObj ENOIEFFileDetailsObj = (ENOIEFFileDetailsObj) iterator.next();

			String format = ENOIEFFileDetailsObj.getFormat();
			String streamKind = ENOIEFFileDetailsObj.getStreamKind();
			String cadType = ENOIEFFileDetailsObj.getCadType();
			String busType = ENOIEFFileDetailsObj.getBusType();
			Set<String> streamKindClassification = ENOIEFFileDetailsObj.getStreamKindClassification();
			if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug(":::::::::::::::::::::streamKindClassification >>"+streamKindClassification);

			// A missing business type falls back to the first type mapped for the CAD type, or to
			// an empty string when none is mapped.
			if (busType == null || busType.isEmpty()) {
				List<String> busTypeByCadType = gco.getMatrixTypeForCADType(cadType);
				if (busTypeByCadType != null && !busTypeByCadType.isEmpty()) {
					busType = busTypeByCadType.get(0);
				} else {
					busType = "";
					logger.logDebug(this,
							"[ENOIEFCheckoutExHandler:updateFormatInObjects] Error!!! Exceptional case: CADType does not have ENOVIA Type mapped for it: "
									+ cadType);
				}
			}

			// A classification already on the object is kept; otherwise the stream kind is
			// classified, and a null stream kind is sent as the type value as is.
			if (null == streamKindClassification) {
				Map<String, String> clasfcnInput = new HashMap<>();
				clasfcnInput.put("type", streamKind);
				streamKindClassification = classifier.classifyType(gco, clasfcnInput);
			}
			ENOIEFFileDetailsObj.setStreamKindClassification(streamKindClassification);

			// An existing non-empty format is kept and only written back unchanged.
			if (format == null || "".equals(format)) {
				if (streamKind != null && !"".equals(streamKind)) {
					// derived output and BREP streams take the format of the stream kind's type
					if (streamKindClassification.contains("TYPE_DERIVED_OUTPUT_LIKE") || streamKindClassification.contains("TYPE_BREP_LIKE")) {
						// The stream kind is looked up as if it were a CAD type; when nothing is
						// mapped, an empty business type is passed to the format lookup.
						List<String> busTypeByCadType = gco.getMatrixTypeForCADType(streamKind);
						String matrixType = "";
						if (busTypeByCadType != null && !busTypeByCadType.isEmpty()) {
							matrixType = busTypeByCadType.get(0);
						} else {
							matrixType = "";
							logger.logDebug(this,
									"[ENOIEFCheckoutExHandler:updateFormatInObjects] Error!!! Exceptional case: CADType does not have ENOVIA Type mapped for it: "
											+ cadType);
						}
						format = gco.getFormatsForType(matrixType, streamKind);
					} else {
						// Stream kinds of other classifications fall back to the file's own
						// business and CAD types, the same as having no stream kind.
						format = gco.getFormatsForType(busType, cadType);
					}
				} else {
					format = gco.getFormatsForType(busType, cadType);
				}
			}

			ENOIEFFileDetailsObj.setFormat(format);
		}
	}

	/**
	 * The local config value for this integration is the default; a global preference marked
	 * ENFORCED or HIDDEN overrides it, read with Boolean.valueOf so only "true" in any case turns
	 * it on. Any exception keeps the value read so far, which is false if the local read itself
	 * failed.
	 */
	private boolean isUseZipInCADFileOperationsFlagOn() {
		boolean isUseZipInCADFileOperationsFlagOn = false;

		try {
			isUseZipInCADFileOperationsFlagOn = integSessionData
					.getENOIEFLocalConfigObject(integSessionData.getContext())
					.isUseZipInCADFileOperationsFlagOn(this.integrationName);

			if (gco != null) {
				String attributeActualName = gco
						.getAttrActualName("attribute_IEF-Pref-MCADInteg-UseZipInCADFileOperations");
				String preferenceType_useZipInCADFileOperationsFlag = gco.getPreferenceType(attributeActualName);
				// Other preference types leave the local choice in force.
				if (preferenceType_useZipInCADFileOperationsFlag.equals("ENFORCED")
						|| preferenceType_useZipInCADFileOperationsFlag.equals("HIDDEN")) {
					isUseZipInCADFileOperationsFlagOn = Boolean
							.valueOf(gco.getPreferenceValue(attributeActualName));
				}
			}
		} catch (Exception e) {
			logger.logDebug(this,
					"Exception occurred while fetching UseZipInCADFileOperations attribute value from LCO/GCO");
		}
		return isUseZipInCADFileOperationsFlagOn;
	}

	/**
	 * Aggregates one bunch's files by CAD type into a business type and a summed count; e.g. CAD
	 * types [A, A, B] with counts [1, 2, 1] give A with count 3 and B with count 1. Returns an
	 * empty map if any of the three vectors is null.
	 */
	private Map<String, Map<String, Object>> getPersistentTypeMapping(Vector<String> cadTypeVector,
			Vector<String> busTypeVector, Vector<Integer> numberOfFilesVector) throws Exception {
		Map<String, Map<String, Object>> typeDetailsMap = new HashMap<>();
		try {
			if (null != cadTypeVector && null != busTypeVector && null != numberOfFilesVector) {

				int numberOfFiles = cadTypeVector.size();
				for (int i = 0; i < numberOfFiles; i++) {
					String cadType = cadTypeVector.get(i);
					String busType = busTypeVector.get(i);
					int count = numberOfFilesVector.get(i);

					// A null business type is resolved from the first type mapped for the CAD type
					// and written back into the caller's vector; with none mapped, a managed error
					// naming the CAD type is raised.
					if (busType == null) {
						List<String> busTypeByCadType = gco.getMatrixTypeForCADType(cadType);
						if (busTypeByCadType.size() > 0) {
							busType = busTypeByCadType.get(0);
							busTypeVector.set(i, busType);
						} else {
							StringBuffer sf = new StringBuffer();
							sf.append(" : ");
							sf.append(cadType);

							MCADServerException.createManagedException(
									"mcadIntegration.Server.ErrorMessage.BusTypeNotDefinedForCADType", sf.toString(),
									null);
						}
					}
					// Only the count is merged for a repeated CAD type; its business type stays
					// the one from the first occurrence.
					if (typeDetailsMap.containsKey(cadType)) {
						Map<String, Object> typeDetails = typeDetailsMap.get(cadType);
						typeDetails.put("count", (Integer) typeDetails.get("count") + count);
					} else {
						Map<String, Object> typeDetails = new HashMap<>();
						typeDetails.put("bustype", busType);
						typeDetails.put("count", count);
						typeDetailsMap.put(cadType, typeDetails);
					}
				}
			}
			return typeDetailsMap;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * getSegregatedFilesListForCheckin method creates List of
	 * sub-list(Hashtables),which has segregated sub-list for fileLocationVector,
	 * mxFileLocationVector,fileformatVector,cadTypeVector,busTypeVector,count,cadId
	 * 
	 * @return List
	 * @param fileDetailsObjList
	 *               , monitoringVar
	 */
	private List<Hashtable<String, Vector>> getSegregatedFilesListForCheckin(
			List<ENOIEFFileDetailsObj> fileDetailsObjList, String monitoringVar) throws Exception {
		List<Hashtable<String, Vector>> sizeWiseSegregatedFilesList = new ArrayList();

		try {
			// No BPS output list is passed, but BPS documents still come back as single-file
			// bunches and so get their own ticket requests.
			List<List<ENOIEFFileDetailsObj>> bunchesWithoutTicketIds = getBunchListForTicketInput(fileDetailsObjList, null, 5);

			for (Iterator objItr = bunchesWithoutTicketIds.iterator(); objItr.hasNext();) {
				List<ENOIEFFileDetailsObj> oneGeneratedBunchList = (List<ENOIEFFileDetailsObj>) objItr.next();
				Vector fileLocationVector = new Vector();
				Vector mxFileLocationVector = new Vector();
				Vector fileformatVector = new Vector();
				Vector cadTypeVector = new Vector();
				Vector busTypeVector = new Vector();
				Vector countVector = new Vector();
				Vector cadIdVector = new Vector();

				// Every field is appended for every file, nulls included, keeping the vectors the
				// same length and index-aligned.
				for (Iterator iObj = oneGeneratedBunchList.iterator(); iObj.hasNext();) {
					ENOIEFFileDetailsObj fileDetailsObj = (ENOIEFFileDetailsObj) iObj.next();

					String cadId = fileDetailsObj.getCadId();
					String fileName = fileDetailsObj.getFileName();
					String fileNamePath = fileDetailsObj.getFileNamePath();
					String cadType = (String) fileDetailsObj.getCadType();
					String busType = fileDetailsObj.getBusType();
					String fileformat = fileDetailsObj.getFormat();
					Integer count = fileDetailsObj.getCount();

					fileLocationVector.addElement(fileNamePath);
					mxFileLocationVector.addElement(fileName);
					fileformatVector.addElement(fileformat);
					cadTypeVector.addElement(cadType);
					busTypeVector.addElement(busType);
					countVector.addElement(count);
					cadIdVector.addElement(cadId);
				}
				Hashtable fileDetailsList = new Hashtable();

				// These keys must match the ones the check-in method reads back.
				fileDetailsList.put("fileLocationList", fileLocationVector);
				fileDetailsList.put("mxFileList", mxFileLocationVector);
				fileDetailsList.put("formatList", fileformatVector);
				fileDetailsList.put("cadTypeList", cadTypeVector);
				fileDetailsList.put("busTypeList", busTypeVector);
				fileDetailsList.put("countList", countVector);
				fileDetailsList.put("cadIdList", cadIdVector);

				sizeWiseSegregatedFilesList.add(fileDetailsList);
			}
		} catch (Exception ex) {
			throw ex;
		}
		return sizeWiseSegregatedFilesList;
	}

	/***
	 * 
	 * @param fileDetailsObjList
	 * @param bpsDocumentFileDetailsObj
	 * @param ticketCreationMaxThreadCount
	 * @return
	 */
	private List<List<com.matrixone.MCADIntegration.model.ENOIEFFileDetailsObj>> getBunchListForTicketInput(List<ENOIEFFileDetailsObj> fileDetailsObjList, List<ENOIEFFileDetailsObj> bpsDocumentFileDetailsObj, int ticketCreationMaxThreadCount) {
		// Files whose CAD type is classified as derived output go to the secondary group, BPS
		// documents get bunches of their own, and all others go to primary; only primary and
		// secondary sizes count toward the thread split.
		List<ENOIEFFileDetailsObj> primaryListToBunch = new ArrayList<>();
		List<ENOIEFFileDetailsObj> secondaryListToBunch = new ArrayList<>();
		List<ENOIEFFileDetailsObj> bpsDocumentsList = new ArrayList<>();
		
		Long primaryListTotalSize = 0L;
		Long secondaryListTotalSize = 0L;
		
		for (Iterator iterator = fileDetailsObjList.iterator(); iterator.hasNext();) {
			ENOIEFFileDetailsObj fileDetailsObj = (ENOIEFFileDetailsObj) iterator.next();
			// One classifier call per file, without caching.
			Set<String> classificationList = this.getClassification(fileDetailsObj.getCadType());
			
			if(classificationList.contains("TYPE_DERIVED_OUTPUT_LIKE")) {
				secondaryListToBunch.add(fileDetailsObj);
				secondaryListTotalSize += fileDetailsObj.getFileSizeInBytes();
			} else if(classificationList.contains("TYPE_BPS_DOCUMENT_LIKE")) { //Need to handle here the BPS Documents
				bpsDocumentsList.add(fileDetailsObj);
				if (bpsDocumentFileDetailsObj != null) {
					bpsDocumentFileDetailsObj.add(fileDetailsObj);
				}
			} else {
				primaryListToBunch.add(fileDetailsObj);
				primaryListTotalSize += fileDetailsObj.getFileSizeInBytes();
			}
		}
		
		// Both groups are sorted in reverse natural order of the file detail objects, which sets
		// the order in which the packing loop tries them.
		Collections.sort(primaryListToBunch, Collections.reverseOrder());
		Collections.sort(secondaryListToBunch, Collections.reverseOrder());
		
		Long totalDataSize = primaryListTotalSize + secondaryListTotalSize;
		// With zero total bytes the divisor becomes 1, both shares become 0, and the adjustments
		// below end with one primary thread when primary files exist and one secondary thread.
		if((long) totalDataSize == 0L) {
			totalDataSize = 1L;
		}
		// The shares are whole percentages because the division is done on Long values before
		// conversion to float, e.g. 800 and 200 bytes give 80 and 20.
		float primaryListPercentageOfData = (100 * primaryListTotalSize) / totalDataSize;
		float secondaryListPercentageOfData = (100 * secondaryListTotalSize) / totalDataSize;
		// With the budget of 5, shares of 80 and 20 give 4 and 1 threads; Math.round rounds halves
		// up, so 70 and 30 give 4 and 2.
		int primaryListThreadCount = Math.round((ticketCreationMaxThreadCount * primaryListPercentageOfData) / 100); // rounding primary list thread count
		int secondaryListThreadCount = Math.round((ticketCreationMaxThreadCount * secondaryListPercentageOfData) / 100); // rounding secondary list thread count
		
		// A non-empty primary group gets at least one thread, taken from the secondary count; e.g.
		// a 5 percent share gives 0.25, rounded to 0, then raised to 1 while the secondary count
		// drops by one.
		if(!primaryListToBunch.isEmpty() && primaryListThreadCount == 0) {
			primaryListThreadCount = primaryListThreadCount + 1;
			secondaryListThreadCount = secondaryListThreadCount - 1;
		}
		
		// The secondary share is pushed to at least one, taken from primary while primary keeps
		// at least one, even when there are no secondary files. Example: all primary gives 5 then 4 and 1.
		if(secondaryListThreadCount <= 0) {
			secondaryListThreadCount = 1;
			if(primaryListThreadCount > 1) {
				primaryListThreadCount = primaryListThreadCount - 1;
			}
		}
		
		if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("BUNCHING : primaryBunchList= TotalSize: "+primaryListTotalSize+", ItemsCount: "+primaryListToBunch.size()+", primaryListThreadCount: "+primaryListThreadCount);
		
		List<List<ENOIEFFileDetailsObj>> primaryBunchList = getDistributedFilesBunchList(primaryListToBunch, primaryListTotalSize, primaryListThreadCount);
		
		int primaryBunchListSize = primaryBunchList.size();
		
		// Threads the primary packing did not use, as when there are fewer primary files than
		// threads, move to the secondary group.
		if(primaryBunchListSize < primaryListThreadCount) {
			int additionalTreadCount = primaryListThreadCount - primaryBunchListSize;
			secondaryListThreadCount = secondaryListThreadCount + additionalTreadCount;
			if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("BUNCHING : secondaryListThreadCount adjusted... Leftover Thread from primaryList: "+additionalTreadCount+"... new secondaryListThreadCount: "+secondaryListThreadCount);
		}
		
		if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("BUNCHING : secondaryBunchList= TotalSize: "+secondaryListTotalSize+", ItemsCount: "+secondaryListToBunch.size()+", secondaryListThreadCount: "+secondaryListThreadCount);
		
		List<List<ENOIEFFileDetailsObj>> secondaryBunchList = getDistributedFilesBunchList(secondaryListToBunch, secondaryListTotalSize, secondaryListThreadCount);
		
		// The result lists primary bunches first, then secondary, then one bunch per BPS document.
		List<List<com.matrixone.MCADIntegration.model.ENOIEFFileDetailsObj>> finalBundleList = new ArrayList<List<ENOIEFFileDetailsObj>>();
		
		finalBundleList.addAll(primaryBunchList);
		finalBundleList.addAll(secondaryBunchList);
		finalBundleList.addAll(getBPSDocumentBunchList(bpsDocumentsList));
		
		if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("BUNCHING : finalBunchList: "+finalBundleList);
		
		return finalBundleList;
	}

	/**
	 * @param bpsDocumentFileDetailsObj
	 * @return
	 */
	private List<List<ENOIEFFileDetailsObj>> getBPSDocumentBunchList(List<ENOIEFFileDetailsObj> bpsDocumentFileDetailsObj) {
		// Each BPS document becomes a bunch of its own, in input order; an empty list gives no
		// bunches.
		List<List<ENOIEFFileDetailsObj>> bpsDocumentBunchList = new ArrayList<List<ENOIEFFileDetailsObj>>();
		for (ENOIEFFileDetailsObj iterator : bpsDocumentFileDetailsObj) {
			List<ENOIEFFileDetailsObj> bunch = new ArrayList<ENOIEFFileDetailsObj>();
			bunch.add(iterator);
			bpsDocumentBunchList.add(bunch);
		}
		return bpsDocumentBunchList;
	}
	
	
	/*
	 * getDistributedFilesBunchList method splits files into chunks
	 * 
	 * @param List fileDetailsObjList , Long totalFilesSize())
	 */
	private List<List<ENOIEFFileDetailsObj>> getDistributedFilesBunchList(List<ENOIEFFileDetailsObj> fileDetailsObjList,
			Long totalFilesSize, Integer maxBundleCount) {
		List<List<ENOIEFFileDetailsObj>> finalBuckets = new ArrayList<List<ENOIEFFileDetailsObj>>();

		// A zero or negative bunch count or an empty list yields no bunches.
		if (maxBundleCount > 0 && !fileDetailsObjList.isEmpty()) {
			List<ENOIEFFileDetailsObj> itemList = new ArrayList<ENOIEFFileDetailsObj>(fileDetailsObjList);

			// Size of bundle to fill up
			Long maximumSizePerBucket = (long) (totalFilesSize / maxBundleCount) + 1L;

			int lighteastBucketIndex = 0;
			Long lighteastBucketSize = 0L;

			int q = 0;
			// Each round fills one bucket by first fit, trying items in list order and taking each
			// one that keeps the bucket within the cap: sizes 60, 30, 20, 10 with cap 61 give [60]
			// then [30, 20, 10]; sizes 100, 10, 10 give [10, 10] then [100] through the fallback
			// below.
			while (!itemList.isEmpty() && q < maxBundleCount) {

				List<ENOIEFFileDetailsObj> itemsForOneRecord = new ArrayList<ENOIEFFileDetailsObj>();
				Long eachBucketSize = (long) 0;
				for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {
					ENOIEFFileDetailsObj obj = (ENOIEFFileDetailsObj) iterator.next();
					Long objFileSize = obj.getFileSizeInBytes();
					if ((eachBucketSize + objFileSize) <= maximumSizePerBucket) {
						eachBucketSize += objFileSize;
						itemsForOneRecord.add(obj);
						iterator.remove();
					}
				}

				/*
				 * if no item fit, every remaining file is larger than the bucket size;
				 * take the first one on its own
				 */
				if (itemsForOneRecord.isEmpty()) {
					ENOIEFFileDetailsObj remove = itemList.remove(0);
					itemsForOneRecord.add(remove);
					Long objFileSize = remove.getFileSizeInBytes();
					eachBucketSize += objFileSize;
				}

				finalBuckets.add(itemsForOneRecord);
				// The lightest bucket is tracked for leftovers; a bucket of zero bytes does not
				// keep the mark, so the next bucket takes it over whatever its size.
				if (lighteastBucketSize == (long) 0) {
					lighteastBucketSize = eachBucketSize;
					lighteastBucketIndex = q;
				} else {
					if (eachBucketSize < lighteastBucketSize) {
						lighteastBucketSize = eachBucketSize;
						lighteastBucketIndex = q;
					}
				}
				q++;
				if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("BUNCHING : Bunch " + (q - 1) + " Total Size: " + eachBucketSize);
			}

			/*
			 * Items still left over go to the lightest bucket
			 */
			if (!itemList.isEmpty()) {
				// Leftovers exist only when all rounds are used up; they are all appended to that
				// one bucket, unsplit, so it can exceed the cap.
				List<ENOIEFFileDetailsObj> itemsFromLightestBucket = finalBuckets.get(lighteastBucketIndex);
				Long objFileSize = (long) 0;
				for (ENOIEFFileDetailsObj obj : itemList) {
					itemsFromLightestBucket.add(obj);
					objFileSize += obj.getFileSizeInBytes();
				}
				if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("BUNCHING : Bunch " + (lighteastBucketIndex) + " updated with remaining data of " + objFileSize + " new Total Size: "+(lighteastBucketSize+objFileSize));
			}
		}
		return finalBuckets;
	}


	/**
	 * @param cadType
	 * @return
	 */
	private Set<String> getClassification(String cadType) {
		// Classifies one CAD type through the shared classifier and global config; bunching uses
		// the result to choose the primary, secondary or BPS group.
		Map<String, String> clasfcnInput = new HashMap<>();
		clasfcnInput.put("type", cadType);
		Set<String> classificationList = this.classifier.classifyType(gco, clasfcnInput);
		return classificationList;
	}

	/**
	 * Hands the commit input to the file services with the context given by the caller, not the
	 * handler's own; only failures other than the two server exception types are rewrapped with
	 * the saving-files error key.
	 */
	public void commitCheckinEx(IEFXContext context, Map<String, Map<String, List<Map<String, Object>>>> inputMasterMap)
			throws Exception {
		try {
			ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (reg != null) {
				profiler = reg.get(ENOIEFConstants.PROFILING_ENOIEFFILEOPERATIONHANDLER_COMMITCHEKINEX);
			}
			ENOIEFFileServicesItf fileServicesSrv = ENOIEFAppSerFactory.getENOIEFFileServices();
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_COMMITCHEKINEX);
			}
			fileServicesSrv.commitCheckinEx(context, inputMasterMap);

		} catch (ENOIEFServerException e) {
			throw e;
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception ex) {
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.SavingFilesFailed",
					"mcadIntegration.Server.ErrorMessage.SavingFilesFailed", null, ex);
		}
	}
	
	private void updateErrorInfoList(IEFXContext context, List<Map<String, Object>> errorInfoList) {
		List<Map<String, Object>> newErrorInfotableList = new ArrayList<>();
		try {
			// Updates each error map in place: its cadid is reduced to one string and, when an
			// error code is present, the message for key mcadIntegration.Server.ErrorMessage plus
			// that code is stored under shortmsg. Any exception stops the loop for the remaining
			// entries and is only printed, so the caller's rethrow still happens.
			if (errorInfoList != null && !errorInfoList.isEmpty()) {
				for (int i = 0; i < errorInfoList.size(); ++i) {
					Map<String, Object> errorInfoTable = errorInfoList.get(i);
					updateErrorType(errorInfoTable);
					String errorCode = (String) errorInfoTable.get("errorcode");
					if (errorCode != null && !errorCode.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						String MESSAGE_KEY = "mcadIntegration.Server.ErrorMessage."+errorCode;
						sb.append(enoIEFSrvResourceBundle.getProperty(context.getDBContext(), MESSAGE_KEY));
						errorInfoTable.put("shortmsg", sb.toString());
					}
					newErrorInfotableList.add(errorInfoTable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Normalises cadid to one string: a list yields its first element and a string stays as it is,
	 * while any other non-null type throws; a null or empty result leaves the entry unchanged.
	 */
	private void updateErrorType(Map<String, Object> errorMap) throws Exception {
		Object cadIDObj = errorMap.get("cadid");
		String cadIdType = "";
		if (cadIDObj != null) {
			if (cadIDObj instanceof List) {
				cadIdType = (String) (((List) cadIDObj).get(0));
			} else if (cadIDObj instanceof String) {
				cadIdType = (String) cadIDObj;
			} else {
				throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
			}
		}
		if (cadIdType != null && !cadIdType.isEmpty())
			errorMap.replace("cadid", errorMap.get("cadid"), cadIdType);
	}
}
