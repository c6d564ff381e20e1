/*
 * Obtains upload tickets, commits uploaded file streams and obtains download tickets through a
 * versioned file adapter. It also converts between the caller's plain maps and detail objects and
 * the adapter's stream and ticket interfaces. The constructor looks up the adapter and an
 * existing-object service once, and every public method passes the PSU context taken from the
 * IEFXContext to the adapter. The checkout path builds one stream map per input bunch and requests
 * tickets per bunch, then requests tickets for BPS documents. It merges all tickets into
 * STORE-numbered tables, writes resolved file names back onto the detail objects and, on an
 * unexpected failure, runs an access check. The preview path groups objects by CAD type and cuts
 * each group into packets of at most PACKET_SIZE before requesting tickets.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFTicketInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFFileAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFileServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.model.ENOIEFFileDetailsObj;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * The Class ENOIEFFileServices provides services for file related
 * operations.
 */
public class ENOIEFFileServices implements ENOIEFFileServicesItf {
  /**
   * Adapter that every ticket and commit call goes through; it is set once in the constructor and
   * stays null if that lookup throws.
   */
  private IENOXIEFFileAdapterServices               psuFileAdapter    = null;
  /**
   * Implementation version handed to the factory when the file adapter is looked up.
   */
  private static final String                       sVersionImpl      = "v1";
  /**
   * Largest number of objects per packet in getPacketList; for example, 250 objects of one CAD
   * type become packets of 100, 100 and 50.
   */
  private static final int                          PACKET_SIZE       = 100;
  /**
   * Service that accessCheck queries for existence and access flags of physical ids.
   */
  private ENOIEFExistingObjectItf                   existingObject    = null;

  /**
   * Constructor.
   */
  public ENOIEFFileServices() {
    // Both lookups share one try, so if the first one throws the second is not attempted; the
    // exception is only printed and the instance is still created.
    try {
      existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
      psuFileAdapter = ENOXIEFServicesProviderFactory.getENOXIEFFileAdapterServices(sVersionImpl,
          ENOXDeclarations.sENOPSUModelName);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Get the CheckIn Ticket.
   * Ticket is used to upload file
   * 
   * @throws Exception
   * @throws ENOIEFServerException
   */
  @Override
  public List<HashMap<String, Object>> getCheckinTicket(IEFXContext context,
      Map<String, Map<String, Object>> cadTypeInfos, int parentIsAssembly, String integrationName,
      Map<String, Set<String>> typeClassMap, Map<String, String> formatMap) throws Exception {
    // One map per ticket key in the adapter result, each holding the ticket, the action URL and
    // the list of CAD types it covers.
    List<HashMap<String, Object>> listTickets = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> stream = null;
    String busType = "";
    String log = "";
    try {
      // The profiler comes from the thread's registry; when no registry is bound, profiling is
      // skipped and the rest of the method runs unchanged.
      ProfilerRegistry profilerRegistryInstance = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;
      if (profilerRegistryInstance != null) {
        profiler = profilerRegistryInstance.get(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_GETCHECKINTICKET);
      }

      Map mtheranks = new HashMap();
      mtheranks.put(ENOXIEFConstants.sStreamParentIsAssembly, parentIsAssembly);
      // Adapter type to expected file count; for example, {"asm": {bustype: "X", count: 3}} yields
      // one type key for asm mapped to 3.
      Map<IENOXIEFType, Integer> mpTypes = new HashMap<IENOXIEFType, Integer>();
      if (null != cadTypeInfos && cadTypeInfos.size() > 0) {
        Set<String> busTypeSet = cadTypeInfos.keySet();
        IENOXIEFType iENOXIEFType = null;
        for (String cadType : busTypeSet) {
          Map cadInfos = cadTypeInfos.get(cadType);
          // Each inner map must carry "bustype" as a String and "count" as an Integer; a missing
          // count fails when it is unboxed to int.
          busType = (String) cadInfos.get("bustype");
          int count = (Integer) cadInfos.get("count");

          log = "IEF-Save:get-tkt:cadType-" + cadType + "-mxType-" + busType + "-integrationName-" + integrationName
              + "-sTypeClass-" + typeClassMap.get(cadType) + "-fmt-" + formatMap.get(cadType);
          ENOIEFLogger.logDebug(log);
          // The type combines the CAD type, business type and integration name with the
          // classification and format entries for the same CAD type, which are null when
          // typeClassMap or formatMap has no entry.
          iENOXIEFType = ENOXIEFServicesProviderFactory.createENOXIEFType(cadType, busType, integrationName,
              typeClassMap.get(cadType), formatMap.get(cadType));
          mpTypes.put(iENOXIEFType, count);
        }

      }

      // Opens a nested profiler so the consolidated ticket call is timed separately from the input
      // preparation.
      if (profiler != null) {
        profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFFILEADAPTER_GETCONSOLIDATEDCHECKINTICKETS);
      }
      log = ":Input to get-tickets API:" + "<-typeToFilecount->" + mpTypes;
      ENOIEFLogger.logDebug(log);
      // A single adapter call covers all types; the result maps each ticket to the streams it may
      // be used for.
      Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> mpResults = psuFileAdapter
          .getConsolidatedCheckinTickets(context.getPSUContext(), mpTypes);
      log = ":Result of get-tickets API:" + "<-mpResults->" + mpResults;
      ENOIEFLogger.logDebug(log);

      List<IENOXIEFStreamInfos> listStreamInfos = null;
      String sLocationTicketInfo = "";
      String sLocationURL = "";
      if (null != mpResults) {
        Set<IENOXIEFTicketInfos> keys = mpResults.keySet();
        // Each ticket becomes one result map whose ticket and action URL are stored under the
        // adapter's own key constants.
        for (IENOXIEFTicketInfos ticketInfo : keys) {
          listStreamInfos = mpResults.get(ticketInfo);
          sLocationTicketInfo = ticketInfo.getsTicket();
          sLocationURL = ticketInfo.getsActionURL();
          stream = new HashMap<String, Object>();
          stream.put(ENOXIEFConstants.sTicket, sLocationTicketInfo);
          stream.put(ENOXIEFConstants.sActionUrl, sLocationURL);

          // Collects the distinct CAD types of the covered entries in first-seen order; for
          // example, entries of types A, B, A give [A, B].
          Iterator iterator = listStreamInfos.iterator();

          List<String> cadTypeList = new ArrayList<>();
          while (iterator.hasNext()) {
            IENOXIEFType ienoxiefType= (IENOXIEFType)iterator.next();
            String cadType = ienoxiefType.getCADType(); 
            
            if(!cadTypeList.contains(cadType)) {
              cadTypeList.add(cadType);
            } 
          }
          // Under "cadTypes" the caller can see which CAD types should be uploaded with this
          // ticket.
          stream.put("cadTypes", cadTypeList);
          
          listTickets.add(stream);
        }

      }

    } catch (ENOIEFServerException e) {
      // Server exceptions are rethrown unchanged; any other exception is passed to createException
      // with the GetCheckinTicketsFailed message key.
      throw e;
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.GetCheckinTicketsFailed",
          "mcadIntegration.Server.ErrorMessage.GetCheckinTicketsFailed", null, e);
    }

    return listTickets;
  }

  /**
   * Commit Checkin.
   * 
   * @throws Exception
   * @throws ENOIEFServerException
   */

  @Override
  public void commitCheckinEx(IEFXContext context, Map<String, Map<String, List<Map<String, Object>>>> streamsPerReceipt)
      throws Exception {
    try {
      ProfilerRegistry profilerRegistryInstance = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;
      if (profilerRegistryInstance != null) {
        profiler = profilerRegistryInstance.get(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_COMMITCHEKINEX);
      }

      // Input is ticket key to receipt id to list of stream maps; the rebuilt map keeps the same
      // two key levels but holds adapter stream info objects.
      Map<String, Map<String, List<IENOXIEFStreamInfos>>> streamsInfoPerReceipt = new HashMap<>();
      for (Entry<String, Map<String, List<Map<String, Object>>>> ticket : streamsPerReceipt.entrySet()) {
    	String ticketKey = ticket.getKey();
        
        Map<String, List<Map<String, Object>>> receiptInEntry = ticket.getValue();
          
        Iterator iterator = receiptInEntry.entrySet().iterator();
        Map<String, List<IENOXIEFStreamInfos>> mpResultsEx = new HashMap<>();
        while (iterator.hasNext()) {
          Map.Entry<String, List<Map<String, Object>>> entry = (Entry<String, List<Map<String, Object>>>) iterator
              .next();
          String receiptId = entry.getKey();
          List<Map<String, Object>> streamsInfo = entry.getValue();
          List<IENOXIEFStreamInfos> listStreamInfos = new ArrayList<>();
          String sCADOrigin;
          for (Map<String, Object> streamInfo : streamsInfo) {

            // Keys read here must be present with the right types: "replacedo" and
            // "authWoVisuAllowed" are unboxed to boolean, and "derivedOutputAction" is trimmed, so
            // a missing value fails.
            String projectionFileName = (String) streamInfo.get(ENOXIEFConstants.sProjectionFileName);
            String sCADType = (String) streamInfo.get(ENOXIEFConstants.sCADType);
            String sFileChecksum = (String) streamInfo.get(ENOXIEFConstants.sFileChecksum);
            String sStreamCorrelationID = (String) streamInfo.get(ENOXIEFConstants.sStreamCorrelationID);
            boolean bReplaceProjection = (Boolean) streamInfo.get("replacedo");
            String derivedOutputAction = (String) streamInfo.get("derivedOutputAction");
            boolean allowedAuthoringWithoutVisu = (Boolean) streamInfo.get("authWoVisuAllowed");
            // A blank action is passed to the adapter as null; for example, "  " becomes null
            // while "keep" is passed unchanged.
            if (derivedOutputAction.trim().length() == 0) {
              derivedOutputAction = null;
            }
            // Origin defaults to the undetermined constant, and only an "importsource" of
            // "partsupply", compared case-insensitively, switches it to an empty string.
            sCADOrigin = ENOXIEFConstants.sUndeterminedCADOrigin;
            if ("partsupply".equalsIgnoreCase((String) streamInfo.get("importsource"))) {
              sCADOrigin = "";
            }
            String sFormat = (String) streamInfo.get(ENOXIEFConstants.sFormat);
            Set<String> sTypeClass = (Set) streamInfo.get(ENOXIEFConstants.sTypeClassification);
            String log = "IEF-Save-:commit-createENOXIEFStreamInfosForCheckin-" + projectionFileName + "-cadType-"
                + sCADType + "-sFormat-" + sFormat + "-sTypeClass-" + sTypeClass + "-fileChecksum-" + sFileChecksum
                + "-streamCorrelationID-" + sStreamCorrelationID + "-replaceDo-" + bReplaceProjection
                + "-derivedOutputAction-" + derivedOutputAction + "-cadorigin-" + sCADOrigin
                + "-allowedAuthoringWithoutVisu-" + allowedAuthoringWithoutVisu;
            ENOIEFLogger.logDebug(log);
            // Builds the adapter's check-in stream description from the values read above, one per
            // input stream map.
            IENOXIEFStreamInfos iEFStreamInfos = ENOXIEFServicesProviderFactory.createENOXIEFStreamInfosForCheckin(
                projectionFileName, sFileChecksum, sStreamCorrelationID, sTypeClass, sTypeClass, sFormat, sCADOrigin,
                bReplaceProjection, derivedOutputAction, allowedAuthoringWithoutVisu);
            listStreamInfos.add(iEFStreamInfos);
          }
        // Every receipt keeps its own list, in the order its stream maps were given.
        mpResultsEx.put(receiptId, listStreamInfos);
        }
        streamsInfoPerReceipt.put(ticketKey, mpResultsEx);
      }

      // Opens a nested profiler around the commit call so its cost is measured apart from the
      // conversion loop.
      if (profiler != null) {
        profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFFILEADAPTER_COMMITMULTIPLERECEIPTS);
      }
      String log;
      log = ":Input to commit-reciepts API:" + "<-streamsInfoPerReceipt->" + streamsInfoPerReceipt;
      ENOIEFLogger.logDebug(log);
      // One adapter call commits all receipts of all tickets together.
      psuFileAdapter.commitMultipleReceipts(context.getPSUContext(), streamsInfoPerReceipt);

    } catch (MCADServerException e) {
      // Server exceptions propagate unchanged; other failures are passed to createException with
      // the SavingFilesFailed message key.
      throw e;
    } catch (Exception e) {
      ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.SavingFilesFailed",
          "mcadIntegration.Server.ErrorMessage.SavingFilesFailed", null, e);
    }

  }

  /**
   * Gets the Checkout FCS ticket for downloading a CheckOut
   * attached files/Pictures
   * 
   * @param context
   * @param objects
   * @param basePath
   * @param isZipOn
   * @return
   * @throws Exception
   */
  public Hashtable<String, Object> getCheckoutFCSTickectForPreviewFile(IEFXContext context, List<ENOIEFObjectItf> objects, String basePath,
      boolean isZipOn) throws Exception {
    String locationTicketInfo = "";
    String locationURL = "";
    // Result keyed by STORE1, STORE2 and so on, one entry per ticket returned across all packets.
    Hashtable<String, Object> retValTbl = new Hashtable<String, Object>();
    // First receives the errors recorded while packets are built, then the success entries of the
    // first ticket; it is attached to that first store and replaced by a fresh table for each
    // later store, so packet errors appear only under STORE1.
    Hashtable<String, Hashtable<String, Object>> objectResultsMap = new Hashtable<String, Hashtable<String, Object>>();
    Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> ticketTbl = new HashMap<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>>();
    // Profiler lookup from the thread registry; with no registry, no nested timing is started.
    ProfilerRegistry profilerRegistryInstance = ProfilerRegistry.getThreadContextInstance();
    Profiler profiler = null;
    if (profilerRegistryInstance != null) {
  	profiler = profilerRegistryInstance.get(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_GETCHECKOUTFCSTICKECTFORPREVIEWFILE);
    }

    // Objects are grouped by CAD type so that each packet holds a single type.
    Map<String, List<ENOIEFObjectItf>> mapPACKETS_OF_TYPE_OIDS = getTypeObjectGroupMap(objects);

    // Stream creation failures are written into objectResultsMap here, before any ticket is
    // requested.
    Iterable<Map<String, List<IENOXIEFStreamInfos>>> iterablePackets = getPacketList(mapPACKETS_OF_TYPE_OIDS,
        objectResultsMap);

    try {
      // One adapter call per packet; putAll merges the results, so a ticket key equal to an
      // earlier one replaces that earlier stream list.
      for (Map<String, List<IENOXIEFStreamInfos>> packet : iterablePackets) {
    	if (profiler != null) {
          profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFFILEADAPTER_GETMULTIPLECHECKOUTTICKETS);
        }
      ticketTbl.putAll(psuFileAdapter.getMultipleCheckoutTickets(context.getPSUContext(), packet, isZipOn));
      }

      // Store numbering starts at 1 and follows the iteration order of the merged HashMap.
      Iterator<Entry<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>>> iterator = ticketTbl.entrySet().iterator();
      int iLocationIndex = 0;
      String sLocationName = "";
      while (iterator.hasNext()) {
        iLocationIndex = iLocationIndex + 1;
        sLocationName = "STORE" + String.valueOf(iLocationIndex);
        Hashtable<String, Object> storeInfoTable = new Hashtable<String, Object>();
        Map.Entry<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> entry = (Map.Entry<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>>) iterator
   .next();
        IENOXIEFTicketInfos iTicketInfos = entry.getKey();
        List<IENOXIEFStreamInfos> listStreamInfos = entry.getValue();
        String sFileNameToUpload = "";
        Vector listFiles = new Vector();
        Vector listMxFileNames = new Vector();
        for (IENOXIEFStreamInfos iIENOXIEF_STREAM : listStreamInfos) {
          String objectId = iIENOXIEF_STREAM.getObjectId();
 
          sFileNameToUpload = iIENOXIEF_STREAM.getProjectionFileName();
          // Local target path; for example, basePath "/tmp/prev" and file "a.jpg" give
          // "/tmp/prev/a.jpg" with a slash separator.
          String sFilePath = basePath + File.separator + sFileNameToUpload;
          listFiles.add(sFilePath);
          listMxFileNames.add(sFileNameToUpload);
   
          // Each streamed object is marked as a success with its local path, keyed by object id.
          Hashtable<String, Object> storeResultTbl = new Hashtable<String, Object>();
          storeResultTbl.put("result", "success");
          storeResultTbl.put("filePath", sFilePath);
          objectResultsMap.put(objectId, storeResultTbl);

        }

        locationURL = iTicketInfos.getsActionURL();
        locationTicketInfo = iTicketInfos.getsTicket();
        storeInfoTable.put("locationURL", locationURL);
        storeInfoTable.put("locationTicketInfo", locationTicketInfo);
        storeInfoTable.put("locationFilesList", listFiles);
        storeInfoTable.put("locationMxFilesList", listMxFileNames);
        storeInfoTable.put("locationName", sLocationName);
        storeInfoTable.put("storeName", sLocationName);
        // The current table is handed to this store and then a new one is started, so each store
        // only lists the objects of its own ticket plus, for the first store, the earlier packet
        // errors.
        storeInfoTable.put("objectResultsMap", objectResultsMap);
        objectResultsMap = new Hashtable<String, Hashtable<String, Object>>();
        retValTbl.put(sLocationName, storeInfoTable);
      }

    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      // The trace is printed, then server exceptions are excluded by the catch above and the rest
      // go to createException with the GetPreviewTicketsFailed key.
      e.printStackTrace();
      ENOIEFServerException.createException(
    "mcadIntegration.Server.ErrorMessage.GetPreviewTicketsFailed",
    "mcadIntegration.Server.ErrorMessage.GetPreviewTicketsFailed", null, e);
    
    }
    return retValTbl;
  }

  /**
   * Gets the Checkout FCS ticket for downloading a CheckOut attached
   * files/Pictures
   * 
   * @param context
   * @param bunchListForTicketInput
   * @param isZipOn
   * @return
   * @throws Exception
   */

  @Override
  public Map<String, Object> getCheckoutFCSTicket(IEFXContext context, List<List<ENOIEFFileDetailsObj>> bunchListForTicketInput,
      boolean isZipOn) throws Exception {
    // Passing null for the BPS list sends every file through the per-bunch stream ticket path.
    return getCheckoutFCSTicket(context, bunchListForTicketInput, null, isZipOn);
  }

  /**
   * Requests download tickets per bunch for ordinary files and one more request for files whose
   * cvid is in the BPS document list. It returns "TicketInfo", a Vector of one-entry STOREn
   * tables, and "TicketFailedIds", the streams the adapter could not resolve. As a side effect, it
   * rewrites the file name of every input detail object.
   */
  @Override
  public Map<String, Object> getCheckoutFCSTicket(IEFXContext context, List<List<ENOIEFFileDetailsObj>> bunchListForTicketInput,
      List<ENOIEFFileDetailsObj> bpsdocumentList, boolean isZipOn) throws Exception {
    ENOIEFLogger.logDebug(
        ":Arguments to getCheckoutFCSTicket function:" + "<-bunchListForTicketInput->" + bunchListForTicketInput
        + "<-bpsdocumentList->" + bpsdocumentList + "<-isZipOn->" + isZipOn);
    List<String> listCVIDs = new ArrayList<String>();
    Set<String> bpsDocumentsSet = null;
    if (bpsdocumentList != null) {
      // Cvids of BPS documents; stays null when no list is given, which disables the BPS branch
      // below.
      bpsDocumentsSet = bpsdocumentList.stream().map(ENOIEFFileDetailsObj::getCvid).collect(Collectors.toSet());
    }

    ProfilerRegistry profilerRegistryInstance = ProfilerRegistry.getThreadContextInstance();
    Profiler profiler = null;
    if (profilerRegistryInstance != null) {
      profiler = profilerRegistryInstance.get(ENOIEFConstants.PROFILING_ENOIEFFILESERVICESITF_GETCHECKOUTFCSTICKET);
    }

    List<Map<String, List<IENOXIEFStreamInfos>>> listAllIdToStreamInfoMap = new ArrayList<Map<String, List<IENOXIEFStreamInfos>>>();

    //<cvid, List<cadid,type,fileName>> prepare bpsdocument query maps
    Map<String, Map<String, String>> cvIdToNamessMap = new HashMap<String, Map<String, String>>();
    // Used only on failure, when accessCheck needs the physical id behind each cadid.
    Map<String, String> cadIdToCVId = new HashMap<String, String>();
    for (List<ENOIEFFileDetailsObj> bunchList : bunchListForTicketInput) {

      // A LinkedHashMap keeps the bunch's input order for the adapter, and each bunch gets its own
      // map, so each bunch produces one adapter call.
      Map<String, List<IENOXIEFStreamInfos>> idToStreamInfoMap = new LinkedHashMap<String, List<IENOXIEFStreamInfos>>(); //NOPMD

      for (ENOIEFFileDetailsObj iefFileDetailsObj : bunchList) {
        String cvid = iefFileDetailsObj.getCvid();
        String cadid = iefFileDetailsObj.getCadId();
        String mxFileName = iefFileDetailsObj.getFileName();
        String dir = iefFileDetailsObj.getDirName();
        cadIdToCVId.put(cadid, cvid);
        Map<String, String> iRectypeToNamesMap = new HashMap<>();
        iRectypeToNamesMap.put("mxFileName", mxFileName);
        iRectypeToNamesMap.put("file", dir + File.separator + mxFileName);
        iRectypeToNamesMap.put("dir", dir);
        iRectypeToNamesMap.put("cadid", cadid);

        cvIdToNamessMap.put(cadid, iRectypeToNamesMap);

        // BPS documents are not turned into streams; their cvids are gathered for the separate BPS
        // ticket request.
        if ((bpsDocumentsSet != null) && (bpsDocumentsSet.contains(cvid))) {
          listCVIDs.add(cvid);
          cvIdToNamessMap.put(cvid, iRectypeToNamesMap);
        } else {
          IENOXIEFStreamInfos iIENOXIEF_STREAM = null;
          String sStreamId = iefFileDetailsObj.getStreamId();
          // A failure to build the stream description is printed and the loop continues with the
          // next file.
          try {
        	  iIENOXIEF_STREAM = ENOXIEFServicesProviderFactory.createENOXIEFStreamInfosForCheckoutwithStreamId(
        	  iefFileDetailsObj.getCadId(), iefFileDetailsObj.getStreamKindClassification(), iefFileDetailsObj.getFormat(), cvid, iefFileDetailsObj.getCadOrigin(), sStreamId);
          } catch (Exception e) {
        	  e.printStackTrace();
          }
          List<IENOXIEFStreamInfos> listStreamInfos = null;
          // Files sharing a cvid are grouped; for example, two files of cvid C1 give C1 mapped to
          // a list of two streams.
          if (idToStreamInfoMap.containsKey(cvid)) {
            listStreamInfos = idToStreamInfoMap.get(cvid);
          } else {
            listStreamInfos = new ArrayList<IENOXIEFStreamInfos>();
          }
          listStreamInfos.add(iIENOXIEF_STREAM);
          //<cvid, List<IENOXIEFStreamInfos>>
          idToStreamInfoMap.put(cvid, listStreamInfos);
        }
      }
      // A bunch made only of BPS documents leaves an empty map and is skipped, so no adapter call
      // is made for it.
      if (idToStreamInfoMap != null && !idToStreamInfoMap.isEmpty()) {
        listAllIdToStreamInfoMap.add(idToStreamInfoMap);
      }

    }
    Map retMap = new HashMap<>();
    // Each element is a Hashtable with a single STOREn key mapped to that store's info table.
    Vector<Hashtable<String, Object>> ticketInfo_List = new Vector<Hashtable<String, Object>>();
    // Filled by updateTicketInfoTableList with one entry per stream that came back without a file
    // name.
    ArrayList failedIds = new ArrayList<Map<String, Object>>();

    try {
      String log = "";

      Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> ticketTbl = null;
      // Running store counter across calls; for example, if bunch one returns 2 tickets they
      // become STORE1 and STORE2, and bunch two starts at STORE3.
      int iLocationIndex = 0;
      String sDefaultURL = "";
      String sDefaultFabricURL = "";
      ENOIEFResourceBundleServicesItf bundleServices = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();

      // Filled by updateTicketInfoTableList with cadid to resolved file name, then applied to the
      // input detail objects.
      HashMap cadIdToFilenamesMap = new HashMap();
      for (Map<String, List<IENOXIEFStreamInfos>> idToStreamInfo : listAllIdToStreamInfoMap) {

        if (profiler != null) {
          profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFFILEADAPTER_GETMULTIPLECHECKOUTTICKETS);
        }
        log = ":Input to get-multiple-checkout-ticket API:" + "<-idToStreamInfo->" + idToStreamInfo + "<-isZipOn->"
            + isZipOn;
        ENOIEFLogger.logDebug(log);

        // Each bunch replaces ticketTbl, and the tickets it returns are merged right after into
        // ticketInfo_List.
        ticketTbl = psuFileAdapter.getMultipleCheckoutTickets(context.getPSUContext(), idToStreamInfo, isZipOn);
 
        log = ":Result of get-multiple-checkout-ticket API:" + "<-mpResult->" + ticketTbl;
        ENOIEFLogger.logDebug(log);

        this.updateTicketInfoTableList(context, ticketTbl, iLocationIndex, bundleServices, failedIds, cvIdToNamessMap,
            "dir", sDefaultFabricURL, sDefaultURL, cadIdToFilenamesMap, ticketInfo_List, false);
        // The helper advances only its own copy of the index, so the caller adds the ticket count
        // itself; tickets dropped for lacking a URL still use up a number.
        iLocationIndex = iLocationIndex + ticketTbl.size();
      }

      // BPSDocument ticket
      if (listCVIDs != null && listCVIDs.size() > 0) {
        log = ":Input to get-BPSDocument-checkout-ticket API:" + "<-bpsdocumentlist->" + listCVIDs + "<-isZipOn->"
            + isZipOn;
        ENOIEFLogger.logDebug(log);

        ticketTbl = psuFileAdapter.getBPSDocumentsCheckoutTicket(context.getPSUContext(), listCVIDs, isZipOn);

        log = ":Result of get-BPSDocument-checkout-ticket API:" + "<-mpResult->" + ticketTbl;
        ENOIEFLogger.logDebug(log);

        // The true flag makes the helper look up names by object id and take the cadid from the
        // stored entry.
        this.updateTicketInfoTableList(context, ticketTbl, iLocationIndex, bundleServices, failedIds, cvIdToNamessMap,
            "dir", sDefaultFabricURL, sDefaultURL, cadIdToFilenamesMap, ticketInfo_List, true);
      }

      // Runs only after all ticket requests succeed; detail objects whose cadid got no file name
      // are set to null.
      this.setFilenameOnFileDetObjs(cadIdToFilenamesMap, bunchListForTicketInput);

      retMap.put("TicketInfo", ticketInfo_List);
      retMap.put("TicketFailedIds", failedIds);
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      try {
        // On an unexpected failure, an access problem found by accessCheck propagates instead;
        // only when it finds none is the GetCheckoutTicketsFailed key used.
        accessCheck(context, cadIdToCVId);
      } catch (Exception e1) {
        throw e1;
      }
      ENOIEFServerException.createException(
    "mcadIntegration.Server.ErrorMessage.GetCheckoutTicketsFailed",
    "mcadIntegration.Server.ErrorMessage.GetCheckoutTicketsFailed", null, e);
    }
    return retMap;
  }

  /**
   * Turns one adapter ticket table into STORE-numbered entries appended to ticketInfo_List,
   * recording missing streams in failedIds and resolved names in cadIdToFilenamesMap. Numbering
   * continues from curLocationIndex + 1.
   */
  private void updateTicketInfoTableList(IEFXContext context,
      Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> ticketTbl, int curLocationIndex,
      ENOIEFResourceBundleServicesItf bundleServices, List failedIds, Map<String, Map<String, String>> cvIdToNamessMap,
      String dirStr, String sDefaultFabricURL, String sDefaultURL, Map cadIdToFilenamesMap,
      Vector<Hashtable<String, Object>> ticketInfo_List, boolean isBPSDoc)
      throws Exception, MCADServerException {
    Iterator<Entry<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>>> iterator = ticketTbl.entrySet().iterator();
    while (iterator.hasNext()) {
      Hashtable<String, Object> ticketInfo_table = new Hashtable<String, Object>();
      // curLocationIndex is a parameter copy, so these increments are not seen by the caller.
      curLocationIndex = curLocationIndex + 1;
      String sLocationName = "STORE" + String.valueOf(curLocationIndex);
      String sFileNameToUpload = "";
      Vector fileList = new Vector();
      Vector mxFileNamesList = new Vector();
      Vector cadIdList = new Vector();
      Hashtable<String, Object> storeInfoTable = new Hashtable<String, Object>();
      Map.Entry<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> entry = (Map.Entry<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>>) iterator
          .next();

      IENOXIEFTicketInfos iTicketInfos = entry.getKey();
      List<IENOXIEFStreamInfos> listStreamInfos = entry.getValue();

      for (IENOXIEFStreamInfos iIENOXIEF_STREAM : listStreamInfos) {

        // The object id is the cvid and the correlation id is the cadid, matching the keys stored
        // by getCheckoutFCSTicket.
        String phid = iIENOXIEF_STREAM.getObjectId();
        String cadid = iIENOXIEF_STREAM.getStreamCorrelationID();
        String mxFileName = iIENOXIEF_STREAM.getProjectionFileName();
        String log = ":Result of get-checkout-ticket API: IENOXIEFStreamInfos :" + "<-cvId->" + phid + "<-cadId->"
            + cadid + "<-mxFileName->" + mxFileName + "<-filesize->" + iIENOXIEF_STREAM.getFileSize();
        ENOIEFLogger.logDebug(log);

        // A stream without a projection file name is reported as not found, with a localized
        // message, error code ErrorStreamNotFound and both ids, and it is not added to the store's
        // file lists.
        if (null == mxFileName) {
          Map failedPhysicalId = new HashMap();
          String streamNotFoundMsg = bundleServices.getProperty(context.getDBContext(),
              "mcadIntegration.Server.ErrorMessage.CheckoutStreamNotFound");
          failedPhysicalId.put("message", streamNotFoundMsg);
          failedPhysicalId.put("errorcode", "ErrorStreamNotFound");
          failedPhysicalId.put("parameter", null);
          failedPhysicalId.put("cadid", cadid);
          failedPhysicalId.put("phid", phid);
          failedIds.add(failedPhysicalId);
        } else {
          // Normal streams are found by cadid and BPS documents by cvid, because only BPS entries
          // were also stored under their cvid.
          Map<String, String> rectypeToNamesMap = null;
          if (!isBPSDoc) {
            rectypeToNamesMap = cvIdToNamessMap.get(cadid);
          } else {
            rectypeToNamesMap = cvIdToNamessMap.get(phid);
          }

          // The target path joins the stored value for dirStr with the file name; for example,
          // "C:\\work" and "p.prt" give "C:\\work\\p.prt" with a backslash separator.
          sFileNameToUpload = rectypeToNamesMap.get(dirStr) + File.separator + mxFileName;
          // BPS streams, or streams without a correlation id, take the cadid from the stored entry
          // so every list entry has a CAD id.
          if (cadid == null || isBPSDoc) {
            cadid = rectypeToNamesMap.get("cadid");
          }
          fileList.add(sFileNameToUpload);
          mxFileNamesList.add(mxFileName);
          cadIdList.add(cadid);

          // If two streams share a cadid, the later file name wins.
          cadIdToFilenamesMap.put(cadid, mxFileName);
          
        }
      }

      // A ticket lacking a URL or ticket string is dropped along with its file lists, but its
      // missing-stream entries already added to failedIds remain.
      String sLocationURL = iTicketInfos.getsActionURL();
      String sLocationTicketInfo = iTicketInfos.getsTicket();
      // Only tickets with both a URL and a ticket string are returned
      if (null != sLocationURL && !"".equals(sLocationURL) && null != sLocationTicketInfo && !"".equals(sLocationTicketInfo)) {
        storeInfoTable.put("locationURL", sLocationURL);
        storeInfoTable.put("locationTicketInfo", sLocationTicketInfo);
        storeInfoTable.put("locationFilesList", fileList);
        storeInfoTable.put("locationMxFilesList", mxFileNamesList);
        storeInfoTable.put("locationCadidList", cadIdList);
        storeInfoTable.put("locationName", sLocationName);
        storeInfoTable.put("storeName", sLocationName);
        // Each store is wrapped in its own one-entry table before being appended.
        ticketInfo_table.put(sLocationName, storeInfoTable);
        ticketInfo_List.addElement(ticketInfo_table);
      }
    }
  }
  
  /**
   * Overwrites the file name of each detail object in every bunch with the name resolved for its
   * cadid; objects with no resolved name, such as missing streams, get null.
   */
  private void setFilenameOnFileDetObjs(Map cadIdToFilenamesMap,
      List<List<ENOIEFFileDetailsObj>> bunchListForTicketInput) { 
    Iterator<List<ENOIEFFileDetailsObj>> listIter = bunchListForTicketInput.iterator();
    while(listIter.hasNext()) {
      List<ENOIEFFileDetailsObj> bunch = listIter.next();
      Iterator<ENOIEFFileDetailsObj> bunchIter = bunch.iterator();
      while(bunchIter.hasNext()) {
        ENOIEFFileDetailsObj fileDetObj = bunchIter.next();
        String filename = (String) cadIdToFilenamesMap.get(fileDetObj.getCadId());
        fileDetObj.setFileName(filename);
      }
    }  
    
  }
  
  /**
   * Group the files by CAD Type.
   * 
   * @param listObjects
   * @return
   */
  private Map<String, List<ENOIEFObjectItf>> getTypeObjectGroupMap(List<ENOIEFObjectItf> listObjects) {
    // A HashMap, so the order of the groups is not defined, while objects inside each group keep
    // their input order; a null CAD type forms its own group.
    Map<String, List<ENOIEFObjectItf>> mapObjectsGroupedByVaultName = new HashMap<>();
    for (ENOIEFObjectItf object : listObjects) {
      String cadType = object.getCadType();
      if (mapObjectsGroupedByVaultName.keySet().contains(cadType)) {
        mapObjectsGroupedByVaultName.get(cadType).add(object);
      } else {
        mapObjectsGroupedByVaultName.put(cadType, new ArrayList<>(Arrays.asList(object)));
      }
    }
    return mapObjectsGroupedByVaultName;
  }

  /**
   * Divide the files into Packet based on the PACKET_SIZE.
   * 
   * @param typeWiseOIDsMap
   * @param erroredObjectIDs
   * @return
   */
  private Iterable<Map<String, List<IENOXIEFStreamInfos>>> getPacketList(Map<String, List<ENOIEFObjectItf>> typeWiseOIDsMap,
      Hashtable erroredObjectIDs) {
    // One cvid-to-streams map per packet; the LinkedHashMap keeps object order, and a cvid
    // repeated within a packet keeps only its last stream.
    List<Map<String, List<IENOXIEFStreamInfos>>> packetsMap = new ArrayList<>();

    for (List<ENOIEFObjectItf> objectIds : typeWiseOIDsMap.values()) {
      Map<String, List<IENOXIEFStreamInfos>> calCVIDStreamInfoMap;
      int i = 0;
      // Groups from getTypeObjectGroupMap are never empty; an empty list would still produce one
      // empty packet because the body runs before the test.
      do {
        List<ENOIEFObjectItf> partOfObjectIDs = objectIds.subList(i,
            (i + PACKET_SIZE >= objectIds.size()) ? objectIds.size() : i + PACKET_SIZE);
        calCVIDStreamInfoMap = new LinkedHashMap<>();
        for (ENOIEFObjectItf oi : partOfObjectIDs) {
          String calCVID = oi.getCvid();
          String sCADType = oi.getCadType();
          try {
            IENOXIEFStreamInfos iIENOXIEF_STREAM = ENOXIEFServicesProviderFactory.createENOXIEFStreamInfosForCheckout(
                sCADType, oi.getFormat(), oi.getClassification(), calCVID);
            List<IENOXIEFStreamInfos> listStreamInfos = new ArrayList<IENOXIEFStreamInfos>();
            listStreamInfos.add(iIENOXIEF_STREAM);
            calCVIDStreamInfoMap.put(calCVID, listStreamInfos);
          } catch (Exception e) {
            Hashtable errorTbl = new Hashtable();
            errorTbl.put("result", "failure");
            errorTbl.put("errorMsg", e.getMessage());
            erroredObjectIDs.put(calCVID, errorTbl);
            e.printStackTrace();
          }
        }
        packetsMap.add(calCVIDStreamInfoMap);
        i += PACKET_SIZE;
      } while (i < objectIds.size());
    }

    return packetsMap;
  }

  /**
   * Checks that the objects behind the given CAD ids exist and are accessible,
   * and raises an error listing the CAD ids that are not.
   * 
   * @param context
   * @param cadToPhysicalIdTbl
   * @throws Exception
   */

  public void accessCheck(IEFXContext context, Map<String, String> cadToPhysicalIdTbl) throws Exception {
    // Collects one error map per cad id that is missing or not accessible.
    List errorList = new ArrayList<>();
    try {
      List<String> listPIDs = new ArrayList<>();
      // Physical ids are sent in one batch; duplicates stay in the list when several cad ids share
      // an id.
      listPIDs.addAll(cadToPhysicalIdTbl.values());
      Map accessTbl = null;

      List<String> listNotAccessible = new ArrayList<>();
      List<String> listNonExisting = new ArrayList<>();

      // The result is keyed by physical id, each value holding the status flags read by
      // updateAccess and checkIfAccessible.
      accessTbl = existingObject.getXCADObjectsAccess(context, listPIDs);
      Map<String, String> accessStatusMap = updateAccess(cadToPhysicalIdTbl, accessTbl);

      for (Iterator<Entry<String, String>> iterator = accessStatusMap.entrySet().iterator(); iterator.hasNext();) {
        Entry<String, String> entry = iterator.next();
        // Only the two failure states are collected; EXISTS entries produce no error.
        if (entry.getValue().equalsIgnoreCase("NOT_EXISTS")) {
          listNonExisting.add(entry.getKey());
        } else if (entry.getValue().equalsIgnoreCase("NOT_ACCESSIBLE")) {
          listNotAccessible.add(entry.getKey());
        }
      }

      // Failing physical ids are mapped back to cad ids, since the errors report cad ids under the
      // "cadid" key.
      List<Map<String, Object>> notAccessibleList = getErrorInfo(cadToPhysicalIdTbl, listNotAccessible,
          "ObjectIsNotAccessible");
      List<Map<String, Object>> nonExistingList = getErrorInfo(cadToPhysicalIdTbl, listNonExisting,
          "IEFNodeDoesNotExist");
      errorList.addAll(notAccessibleList);
      errorList.addAll(nonExistingList);

      // An error is created only when at least one id failed, with the collected list as its
      // details; if every object exists and is accessible, the method returns normally.
      if (!errorList.isEmpty()) {
        ENOIEFServerException.createException(
        "mcadIntegration.Server.ErrorMessage.ObjectNoAccessRight",
        "mcadIntegration.Server.ErrorMessage.ObjectNoAccessRight", errorList, null);
      }
    } catch (Exception ex) {
      // Any exception, including the access error itself, is printed and rethrown unchanged.
      ex.printStackTrace();
      throw ex;
    }
  }

  /**
   * Reports every cad id whose physical id is in listPIDs; for example, cad ids A and B both
   * mapped to P1 with listPIDs [P1] give two errors, one for A and one for B.
   */
  private List<Map<String, Object>> getErrorInfo(Map<String, String> cadToPhysicalIdTbl, List<String> listPIDs,
      String sErrorCode) {
    List errorList = new ArrayList<>();
    if (!listPIDs.isEmpty()) {
      List<String> listOfCADId = new ArrayList<>();
      Set<Entry<String, String>> entries = cadToPhysicalIdTbl.entrySet();

      for (Entry<String, String> entry : entries) {
        String pid = entry.getValue();
        if (listPIDs.contains(pid)) {
          String cad = entry.getKey();
          listOfCADId.add(cad);
        }
      }

      if (!listPIDs.isEmpty()) {
        Map<String, List<String>> mapNotAccessibles = new HashMap<>();
        mapNotAccessibles.put(sErrorCode, listOfCADId);
        // All cad ids share the given error code, and createErrorListObject splits them into one
        // error map each.
        errorList.addAll(createErrorListObject(mapNotAccessibles, "cadid"));
      }
    }
    return errorList;
  }

  /**
   * Classifies each physical id: a "true" new-status flag means NOT_EXISTS and takes precedence
   * over the access flags, otherwise missing access means NOT_ACCESSIBLE, and any other case is
   * EXISTS.
   */
  private Map<String, String> updateAccess(Map<String, String> cadToPhysicalIdTbl, Map<String, Map<String, String>> accessTbl) {
    Map<String, String> accessResultTbl = new HashMap<String, String>();
    Collection<String> pidList = cadToPhysicalIdTbl.values();
    for (String sphid : pidList) {
      // Every physical id is expected to have a status table in accessTbl.
      Map<String, String> statusTable = accessTbl.get(sphid);
      String statusNewVal = statusTable.get(ENOXIEFConstants.sStatusNewValue);

      if (null != statusNewVal && statusNewVal.equalsIgnoreCase("true")) {
        accessResultTbl.put(sphid, "NOT_EXISTS");
      } else if (!checkIfAccessible(statusTable)) {
        accessResultTbl.put(sphid, "NOT_ACCESSIBLE");
      } else {
        accessResultTbl.put(sphid, "EXISTS");
      }
    }
    return accessResultTbl;
  }

  /**
   * Creates one error entry per id, with the id listed under the given key.
   * 
   * @param errorsMap
   * @param key
   * @return
   */
  public List<Map<String, Object>> createErrorListObject(Map<String, List<String>> errorsMap, String key) {
    // One error map per id; for example, {"X": [a, b]} with key "cadid" gives two maps with
    // errorcode X, an empty message, an empty parameter list and cadid lists [a] and [b].
    List errorList = new ArrayList<>();
    for (String errorCode : errorsMap.keySet()) {
      List csidsList = errorsMap.get(errorCode);
      for (int i = 0; i < csidsList.size(); i++) {
        ArrayList parameter = new ArrayList();
        Map error = new HashMap();
        error.put("message", "");
        error.put("errorcode", errorCode);
        error.put("parameter", parameter);
        List cadIds = new ArrayList();
        cadIds.add((String) csidsList.get(i));
        error.put(key, cadIds);
        errorList.add(error);
      }
    }
    return errorList;

  }

  /**
   * Accessible only when the show, read and checkout flags are all "true", ignoring case; a
   * missing flag counts as not accessible.
   */
  private boolean checkIfAccessible(Map<String, String> statusTable){
    boolean bStatusShow = false;
    String sStatusShowAccess = statusTable.get(ENOXIEFConstants.sStatusShowAccessValue);
    String sStatusReadAccess = statusTable.get(ENOXIEFConstants.sStatusReadAccessValue);
    String sStatusCheckoutAccess = statusTable.get(ENOXIEFConstants.sStatusCheckoutAccessValue);
    if ((null != sStatusShowAccess && sStatusShowAccess.equalsIgnoreCase("true"))
        && (null != sStatusReadAccess && sStatusReadAccess.equalsIgnoreCase("true"))
        && (null != sStatusCheckoutAccess && sStatusCheckoutAccess.equalsIgnoreCase("true"))) {
      bStatusShow = true;
    }
    return bStatusShow;
  }

}
