/*
 * Looks up stored file (stream) details for CAD objects through a file-adapter service and turns
 * them into string maps. getStreamInfo sends one stream-info request per CAD id through a single
 * adapter call and returns a map from CAD id to filename, status, checksum, size and stream id.
 * getAllStreamInfo and getClientDerivedOutputStatus instead group physical ids by CAD origin,
 * fetch every stream of each id, and attach the resulting list of maps to each object through
 * setStreamInfoList. Both resolve a stream kind either by file extension, for visualization
 * streams, or by mapping the format through getCADTypeForMxType. The first two methods share the
 * adapter built in the constructor, while the third fetches its own.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFFileAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFStreamInfoServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFStreamInfoServices implements ENOIEFStreamInfoServicesItf {

	private static final String sVersionImpl = "v1";
	/**
	 * Created once by the constructor and used by getStreamInfo and getAllStreamInfo.
	 */
	private IENOXIEFFileAdapterServices psuFileAdapter = null;

	public ENOIEFStreamInfoServices() {
		// If the factory call throws, the stack trace is printed, nothing is rethrown and
		// psuFileAdapter keeps its null value.
		try {
			psuFileAdapter = ENOXIEFServicesProviderFactory.getENOXIEFFileAdapterServices(sVersionImpl,
					ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns a map keyed by CAD id whose inner maps hold the keys filename, synchroStatus,
	 * hashcode, filesize and streamid, all read back from the adapter.
	 */
	@Override
	public Map<String, Map<String, String>> getStreamInfo(IEFXContext context,
			List<ENOIEFObjectItf> selectedStructureData) throws Exception {
		Map<String, Map<String, String>> cadidStreamDataReturn = new HashMap<>();
		Profiler profiler = null;
		// The registry is per thread and may be absent, so profiler stays null and every profiling
		// step below is skipped.
		ProfilerRegistry profilerReg = ProfilerRegistry.getThreadContextInstance();
		if (profilerReg != null) {
			profiler = profilerReg.get(ENOIEFConstants.PROFILING_ENOIEFSTREAMINFOSERVICESITF_GETSTREAMINFO);
		}
		try {
			// Keyed by CAD id, so if two objects share a CAD id the later request replaces the
			// earlier one and only one result comes back for that id.
			Map<String, IENOXIEFStreamInfos> lCadidStreamDataMap = new HashMap<>();
			for (ENOIEFObjectItf object : selectedStructureData) {
				String cadId = object.getCadId();
				Set<String> streamKindClassification = object.getStreamKindClassification();
				String format = object.getFormat();
				String phid = object.getPhid();
				String cadOrigin = object.getCadOrigin();
				String streamId = object.getStreamId();

				// The request carries only identifiers; the file attributes read in the loop below
				// are not set yet at this point.
				IENOXIEFStreamInfos lStreamInfos = ENOXIEFServicesProviderFactory
						.createENOXIEFStreamInfosForCheckoutwithStreamId(cadId, streamKindClassification, format, phid,
								cadOrigin, streamId);
				lCadidStreamDataMap.put(cadId, lStreamInfos);
				ENOIEFLogger.logDebug(
							":Input to retrieveStreamAttributes API:<-ioStreamInformations->" + "cadId=" + cadId
									+ ", streamKindClassification=" + streamKindClassification + ", format=" + format
									+ ", phid=" + phid + ", cadOrigin=" + cadOrigin);
			}

			// An empty input list skips the adapter call entirely, and the method returns an empty
			// map.
			if (!lCadidStreamDataMap.isEmpty()) {
				if (profiler != null) {
					profiler.startNested(
							ENOXIEFConstants.PROFILING_IENOXIEFFILEADAPTER_RETRIEVESTREAMATTRIBUTES);
				}
				// The adapter works on the map it is given, and the loop below reads its results
				// from the same request objects.
				psuFileAdapter.retrieveStreamAttributes(context.getPSUContext(), lCadidStreamDataMap);
			}

			for (Entry<String, IENOXIEFStreamInfos> lStreamInfoData : lCadidStreamDataMap.entrySet()) {
				String cadId = lStreamInfoData.getKey();
				IENOXIEFStreamInfos streamInfos = lStreamInfoData.getValue();
				Map<String, String> lCadidStreamData = new HashMap<>();
				lCadidStreamData.put("filename", streamInfos.getProjectionFileName());
				// The synchronization status is stored as its toString form, so callers compare
				// text rather than the status value.
				lCadidStreamData.put("synchroStatus", streamInfos.getSynchronizationStatus().toString());
				lCadidStreamData.put("hashcode", streamInfos.getFileChecksum());
				lCadidStreamData.put("filesize", streamInfos.getFileSize());
				lCadidStreamData.put("streamid", streamInfos.getStreamId());
				cadidStreamDataReturn.put(cadId, lCadidStreamData);
			}
			ENOIEFLogger.logDebug(
					":Execution completed for retrieveStreamAttributes API:<-cadidStreamDataReturn->"
							+ cadidStreamDataReturn);

		} catch (MCADServerException ex) {
			// Exceptions already of the managed server type pass through unchanged, and any other
			// exception is handed to createManagedException with the GetObjectAttributesFailed
			// message key.
			throw ex;
		} catch (Exception ex) {
			

			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectAttributesFailed",
					null, ex);
		} 
		return cadidStreamDataReturn;
	}

	/**
	 * Fetches every stream of the selected objects that come from another CAD origin and stores
	 * the converted list on each object rather than returning it.
	 */
	public void getAllStreamInfo(IEFXContext context, List<ENOIEFObjectItf> selectedStructureData,
			ENOIEFCheckoutCriteriaObjectItf objCheckoutCriteria, ENOIEFGlobalConfigObjectItf objGlobalConfig) throws Exception {
		Map<String, Map<String, String>> cadidStreamDataReturn = new HashMap<>();
		Map<String, List<String>> cadOriginPhidListMap = new HashMap<>();
		// Maps physical id to object so each result entry, keyed by physical id, can be traced
		// back to its object; it also records foreign-origin objects that fail the type check.
		Map<String, ENOIEFObjectItf> lPhysicalIdIEFObjectMap = new HashMap<>();
		Profiler profiler = null;
		ProfilerRegistry profilerReg = ProfilerRegistry.getThreadContextInstance();
		if (profilerReg != null) {
			profiler = profilerReg.get(ENOIEFConstants.PROFILING_ENOIEFSTREAMINFOSERVICESITF_GETALLSTREAMINFO);
		}
		try {
			List<String> lMachineList = new ArrayList<>();
			// A one-element list, so its toString gives the bracketed form that the origin
			// comparison below relies on.
			lMachineList.add(objCheckoutCriteria.getCadOriginfromXCADIntegrationName());
			for (ENOIEFObjectItf object : selectedStructureData) {
				String cadOrigin = object.getCadOrigin();
				// An object's CAD origin is held in list form ("[DemoCAD]", as getAllCadOrigin
				// reads it), so objects of this integration's own origin alone are left out.
				if (!cadOrigin.equals(lMachineList.toString())) {
					String phid = object.getPhid();
					lPhysicalIdIEFObjectMap.put(phid, object);
					List<String> lPhysicalIdList = null;
					if (cadOriginPhidListMap.containsKey(cadOrigin)) {
						lPhysicalIdList = cadOriginPhidListMap.get(cadOrigin);
					} else {
						lPhysicalIdList = new ArrayList<>();
					}
					// Only component-like types or 3DEXPERIENCE objects are queued, and an origin
					// enters the request map only once one of its objects qualifies.
					if(objGlobalConfig.isTypeOfClass(object.getCadType(),
							"TYPE_COMPONENT_LIKE") || object.isIEF3DEXPERIENCEObject())
					{
						lPhysicalIdList.add(phid);
						cadOriginPhidListMap.put(cadOrigin, lPhysicalIdList);
					}
				}
			}
			// With no qualifying object, the adapter is not called and no object's stream list is
			// touched.
			if (!cadOriginPhidListMap.isEmpty()) {
				if (profiler != null) {
					profiler.startNested(
							ENOXIEFConstants.PROFILING_IENOXIEFFILEADAPTER_RETRIEVEALLSTREAMATTRIBUTES);
				}
				ENOIEFLogger.logDebug(
						":Input to retrieveAllStreamAttributes API:cadOriginPhidListMap=" + cadOriginPhidListMap);
				Map<String, List<IENOXIEFStreamInfos>> streamInfoData = psuFileAdapter
						.retrieveAllStreamAttributes(context.getPSUContext(), cadOriginPhidListMap);
				ENOIEFLogger.logDebug(":Output from retrieveAllStreamAttributes API:streamInfoData=" + streamInfoData);
				for (Entry<String, List<IENOXIEFStreamInfos>> lStreamInfoData : streamInfoData.entrySet()) {
					String lPhysicalId = lStreamInfoData.getKey();
					List<IENOXIEFStreamInfos> lListStreamInfos = lStreamInfoData.getValue();
					List<Map<String, String>> lListCadidStreamData = new ArrayList<>();
					for (IENOXIEFStreamInfos streamInfos : lListStreamInfos) {
						Map<String, String> lCadidStreamData = new HashMap<>();
						String projectionFileName = streamInfos.getProjectionFileName();
						Set<String> streamClassification = streamInfos.getStreamClassification();
						// When the set holds several classifications, only the first in the set's
						// iteration order is kept.
						String streamClassificationStr = "";
						if (streamClassification != null && !streamClassification.isEmpty()) {
							streamClassificationStr = streamClassification.stream().findFirst().get();
						}
						ENOIEFLogger.logDebug(
								":Output from retrieveAllStreamAttributes API:streamInfoData= physicalid: " + lPhysicalId
								+ "streamInfo: " + streamInfos);
						lCadidStreamData.put("filename", projectionFileName);
						lCadidStreamData.put("synchroStatus", streamInfos.getSynchronizationStatus().toString());
						// Visualization streams get their kind from the file extension, e.g.
						// "model.xyz" gives "xyz", and the first class entry containing that text
						// as a substring wins; a null filename or no match leaves the kind empty.
						if (streamClassification != null && !streamClassification.isEmpty()
								&& streamClassification.contains("TYPE_VISUALIZATION_LIKE")) {
							String streamKindEntry = "";
							if (null != projectionFileName) {
								// With no dot in the name, lastIndexOf returns -1, so the whole
								// filename is used as the extension.
								String fileExtension = projectionFileName
										.substring(projectionFileName.lastIndexOf(".") + 1);
								List<String> format_3d = objGlobalConfig.getTypeListForClass("TYPE_VISUALIZATION_LIKE");
								for (String strid3d : format_3d) {
									if (strid3d.contains(fileExtension)) {
										streamKindEntry = strid3d;
										break;
									}
								}
							}
							lCadidStreamData.put("streamkind", streamKindEntry);
						} else {
							// Any other stream gets its kind by reverse lookup of its format in
							// the type-format map.
							String streamkind = getCADTypeForMxType(objGlobalConfig, streamInfos.getFormat());
							lCadidStreamData.put("streamkind", streamkind);
						}
						lCadidStreamData.put("filesize", streamInfos.getFileSize());

						lCadidStreamData.put("formatname", streamInfos.getFormat());
						lCadidStreamData.put("isV5", streamInfos.getIsV5().toString());
						lCadidStreamData.put("streamclassification", streamClassificationStr);

						// The stream id is added only when it is non-empty, so this key may be
						// missing from an entry.
						String streamId = streamInfos.getStreamId();
						if (null != streamId && !streamId.equalsIgnoreCase("")) {
							lCadidStreamData.put("streamid", streamInfos.getStreamId());
						}

						lListCadidStreamData.add(lCadidStreamData);

						// A stream with an empty CAD origin and the V5 flag marks its owning
						// object for download, but only when that object is selected.
						if ((streamInfos.getCadOrigin()).equalsIgnoreCase("") && (streamInfos.getIsV5())) {

							ENOIEFObjectItf object = lPhysicalIdIEFObjectMap.get(lPhysicalId);
							if ((object.isSelected()).equalsIgnoreCase("true")) {
								((ENOIEFObject) object).set3DExpIsDownload("true");
							}

						}

					}
					// Attaches the complete list for this physical id, even an empty one, to the
					// object found through the id map.
					ENOIEFObjectItf object = lPhysicalIdIEFObjectMap.get(lPhysicalId);
					if (lListCadidStreamData != null) {
						((ENOIEFObject) object).setStreamInfoList(lListCadidStreamData);
					}
				}

			}
		} catch (MCADServerException ex) {
			throw ex;
		} catch (Exception ex) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectAttributesFailed",
					null, ex);
		} 
	}

	/**
	 * Returns the CAD type whose format list contains mxType, taking the key text before the first
	 * pipe, e.g. key "A|B" gives "A"; it returns an empty string when no list contains the format.
	 */
	private String getCADTypeForMxType(ENOIEFGlobalConfigObjectItf gcoObj, String mxType) {
		Hashtable<String, List<String>> htMXtypeToCadTypeMap = new Hashtable<String, List<String>>();
		htMXtypeToCadTypeMap.putAll(gcoObj.getMCADTypeFormatMap());

		String strCADType = "";
		String strKey = null;
		// Hashtable key order is not defined, so if several keys list the same format, which one
		// is returned is not fixed.
		for (Enumeration<String> strEnum = htMXtypeToCadTypeMap.keys(); strEnum.hasMoreElements();) {
			strKey = strEnum.nextElement();
			List<String> vector = htMXtypeToCadTypeMap.get(strKey);
			if (vector.contains(mxType)) {
				// Pipe is a regex metacharacter, so it is escaped for split.
				strCADType = strKey.split("\\|")[0];
				break;
			}
		}
		return strCADType;
	}

	/**
	 * For all given objects, with no origin or type filter, keeps only the streams whose resolved
	 * kind matches the object's own stream kind ignoring case, and attaches their filename,
	 * status, format and checksum to the object.
	 */
	public void getClientDerivedOutputStatus(IEFXContext oCtx, List<ENOIEFObjectItf> oObjList,
			ENOIEFGlobalConfigObjectItf gco) throws Exception {

		try {

			ProfilerRegistry profilerReg = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerReg != null) {
				profiler = profilerReg.get(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_GETCLIENTDOSTATUS);
			}

			Map<String, List<String>> lCadOriginPhidListMap = new HashMap<>();
			Map<String, ENOIEFObjectItf> lPhysicalIdIEFObjectMap = new HashMap<>();

			if (oObjList != null && !oObjList.isEmpty()) {

				for (ENOIEFObjectItf oObject : oObjList) {
					String lCadOrigin = oObject.getCadOrigin();
					String lPhid = oObject.getPhid();
					lPhysicalIdIEFObjectMap.put(lPhid, oObject);

					List<String> lPhidList = null;

					if (lCadOriginPhidListMap.containsKey(lCadOrigin)) {
						lPhidList = lCadOriginPhidListMap.get(lCadOrigin);
					} else {
						lPhidList = new ArrayList<>();
					}

					lPhidList.add(lPhid);
					lCadOriginPhidListMap.put(lCadOrigin, lPhidList);

				}
			}

			// Uses a freshly obtained adapter rather than the psuFileAdapter field.
			IENOXIEFFileAdapterServices FileAdpService = ENOXIEFServicesProviderFactory
					.getENOXIEFFileAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);

			ENOIEFLogger.logDebug(
					":Input to retrieveAllStreamAttributes API:cadOriginPhidListMap=" + lCadOriginPhidListMap);
			// Called even when oObjList is null or empty, in which case the request map is empty.
			Map<String, List<IENOXIEFStreamInfos>> streamInfoData = FileAdpService
					.retrieveAllStreamAttributes(oCtx.getPSUContext(), lCadOriginPhidListMap);
			ENOIEFLogger.logDebug(":Output from retrieveAllStreamAttributes API:streamInfoData=" + streamInfoData);
			String format_3d = "";

			for (Entry<String, List<IENOXIEFStreamInfos>> lStreamInfoData : streamInfoData.entrySet()) {
				String lPhysicalId = lStreamInfoData.getKey();
				List<IENOXIEFStreamInfos> lListStreamInfos = lStreamInfoData.getValue();
				List<Map<String, String>> lListCadidStreamData = new ArrayList<>();
				for (IENOXIEFStreamInfos streamInfos : lListStreamInfos) {

					// Reset for each stream so a kind resolved for one stream never carries over
					// to the next.
					format_3d = "";
					String projectionFileName = streamInfos.getProjectionFileName();
					Set<String> streamClassification = streamInfos.getStreamClassification();
					if (streamClassification != null && !streamClassification.isEmpty()
							&& streamClassification.contains("TYPE_VISUALIZATION_LIKE")) {
						if (null != projectionFileName) {
							String fileExtension = projectionFileName
									.substring(projectionFileName.lastIndexOf(".") + 1);
							List<String> format_3d_list = gco.getTypeListForClass("TYPE_VISUALIZATION_LIKE");
							for (String strid3d : format_3d_list) {
                                if (strid3d.contains(fileExtension)) {
                                    format_3d = strid3d;
                                    break;
                                }
                            }
						}

					} else {
						String streamkind = getCADTypeForMxType(gco, streamInfos.getFormat());
						format_3d = streamkind;
					}
					Map<String, String> lCadidStreamData = new HashMap<>();
					String client_streamKind = lPhysicalIdIEFObjectMap.get(lPhysicalId).getStreamKind();
					String format = streamInfos.getFormat();
					// A stream whose kind resolved to an empty string matches only an object whose
					// stream kind is also empty.
					if (client_streamKind.equalsIgnoreCase(format_3d)) {
						ENOIEFLogger.logDebug(
								":Output from retrieveAllStreamAttributes API [getClientDerivedOutputStatus]:streamInfoData= physicalid: "
										+ lPhysicalId + "streamInfo: " + streamInfos);
						lCadidStreamData.put("filename", streamInfos.getProjectionFileName());
						lCadidStreamData.put("synchroStatus", streamInfos.getSynchronizationStatus().toString());
						lCadidStreamData.put("formatname", format);
						lCadidStreamData.put("hashcode", streamInfos.getFileChecksum());
						lListCadidStreamData.add(lCadidStreamData);
					}

				}
				ENOIEFObjectItf object = lPhysicalIdIEFObjectMap.get(lPhysicalId);
				if (lListCadidStreamData != null) {
					((ENOIEFObject) object).setStreamInfoList(lListCadidStreamData);
				}
			}


		} catch (Exception ex) {

			// Every exception, including managed ones, is passed to createException with the
			// GetStreamInfoFailed key.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.GetStreamInfoFailed",
					"mcadIntegration.Server.ErrorMessage.GetStreamInfoFailed", null, ex);

		}

	}

}
