/*
 * Reads and writes the graphical properties of product-structure objects through the PSU authoring
 * and navigation adapters: color, line type, opacity, pick, show and width. setGraphicalProperties
 * takes the selected request objects and rewrites their CAD-id/relationship-id paths as
 * physical-id paths. It then turns each key/value list into an adapter properties object and sends
 * them all in one addOrUpdateGraphicProperties call. getGraphicalProperties builds a deduplicated
 * set of full paths, three-element sub-paths and single-object paths, and fetches their properties
 * in one bulk read. It groups the result by the first physical id of each path and stores each
 * group on the matching object; both public methods pass failures, including errors left in the
 * context, to ENOIEFServerException.createException.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFGraphicalProperties;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFGraphicalPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGraphicalPropertiesServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * An instance keeps the two adapters from the constructor for its whole life and overwrites
 * psuObjectGraphicProperties on every conversion in getAdapterGraphicalPropertyObj.
 */
public class ENOIEFGraphicalPropertiesServices implements
		ENOIEFGraphicalPropertiesServicesItf {

	// Utility service references
	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;

	/**
	 * Used only by getGraphicalProperties, for the bulk read; the authoring adapter above is used
	 * only by setGraphicalProperties.
	 */
	private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

	/**
	 * Holds the object most recently built by getAdapterGraphicalPropertyObj; each call assigns a
	 * new one, so an object already returned to a caller is not refilled for the next path.
	 */
	private IENOXIEFGraphicProperties psuObjectGraphicProperties = null;

	/**
	 * Version key passed to the factory, so both adapters come from the same implementation.
	 */
	private static final String sVersionImpl = "v1";

	// Constructor
	public ENOIEFGraphicalPropertiesServices() throws Exception {
		// Both adapters are resolved once here for the PSU model and reused by every later call;
		// the constructor declares throws Exception, so callers must handle creation failing.
		psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory
				.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl,
						ENOXDeclarations.sENOPSUModelName);

		psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory
				.getENOXIEFObjectNavigationAdapterServices(sVersionImpl,
						ENOXDeclarations.sENOPSUModelName);
	}

	/*
	 * Creates or updates the graphical properties of the selected request
	 * objects through addOrUpdateGraphicProperties, keyed by their paths of
	 * physical ids.
	 */
	@Override
	public void setGraphicalProperties(IEFXContext context,
			ENOIEFProductStructureItf productStructure,
			ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception {
		try {
			// Profiling is optional: when no registry is bound to the thread, profiler stays null
			// and every startNested call below is skipped.
			Profiler profiler = null;
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(
						 ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_SETGRAPHICALPROPERTIES);
			}
			
			
			// Prepare Map<List<String>, IENOXIEFGraphicProperties>
			// iPathByGraphicProperties for 3DExperience API input
			if(profiler!=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_PREPAREMAPOFGP);
			// Only selected objects whose metadata update is not skipped add entries; an empty map
			// means nothing is sent to the adapter.
			Map<List<String>, IENOXIEFGraphicProperties> iPathByGraphicProperties = prepareMapOfPathWithGraphicProperties(productStructure, checkinCriteria);

			// A null or empty map skips the adapter call altogether.
			if(null != iPathByGraphicProperties && iPathByGraphicProperties.keySet().size() > 0 ){
				ENOIEFLogger.logDebug(":Input to addOrUpdateGraphicProperties API:<-iPathByGraphicProperties->"
							+ iPathByGraphicProperties);
				if(profiler!=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_ADDORUPDATEGP);
				// One bulk call covers every path; the returned map of paths to error strings goes
				// only to the debug log, and failure is detected through context.hasErrors below.
				Map<List<String>, List<String>> mErrorMap = psuObjectAuthoringAdapter
						.addOrUpdateGraphicProperties(context.getPSUContext(),
								iPathByGraphicProperties);
					ENOIEFLogger
							.logDebug(":Execution completed of addOrUpdateGraphicProperties API:<-mErrorMap->"
									+ mErrorMap);
			}
			// Errors recorded in the context are turned into an exception so they reach the same
			// reporting path in the catch block.
			if(context.hasErrors()){
				throw new Exception();
			}
		} catch (Exception e) {
			// If collecting the messages itself fails, errorMessageList stays null and the
			// original exception is still handed on.
			List<Map<String, Object>> errorMessageList = null;
			try {
				e.printStackTrace();
				// Messages are gathered from the context under the cadid key, with the other two
				// arguments left null.
				errorMessageList = ENOIEFExceptionService.getErrorMessagesList(context, "cadid", null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ENOIEFServerException.createException(
					"mcadIntegration.Server.ErrorMessage.ErrorCreateOrUpdateGP",
					"mcadIntegration.Server.ErrorMessage.ErrorCreateOrUpdateGP",
					errorMessageList, e);
		}
	}

	/**
	 * Reads properties for the paths from getProductStructurePaths plus the sub-paths derived from
	 * them, and writes them onto the structure's objects; unlike setGraphicalProperties, it does
	 * not filter by selection.
	 */
	public void getGraphicalProperties(IEFXContext context,
			ENOIEFProductStructureItf productStructure) throws Exception {
		try {
			Profiler profiler = null;
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(
						 ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETGRAPHICALPROPERTIES);
			}
			// Get List<List<String>> of path of the products
			ArrayList<List<String>> iPathList = getPathListForInput(productStructure);

			// Stays null when there are no paths, which makes updateExpandStrucWithGP return
			// without changing any object.
			Map<List<String>, IENOXIEFGraphicProperties> graphicalPropertiesBulk = null;

			if (!iPathList.isEmpty()) {
				ENOIEFLogger.logDebug(":Input to getGraphicPropertiesBulk API:<-iPathList->"
						+ iPathList);
				if(profiler!=null) profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_GETGRAPHICPROPERTIESBULK);
				// One bulk read returns the properties of all requested paths, keyed by path.
				graphicalPropertiesBulk = psuObjectNavigationAdapter
						.getGraphicPropertiesBulk(context.getPSUContext(),
								iPathList);

				ENOIEFLogger
						.logDebug(":Execution completed for getGraphicPropertiesBulk API:<-graphicalPropertiesBulk->"
								+ graphicalPropertiesBulk);
			}

			// Runs even when nothing was fetched; the null check inside handles that case.
			updateExpandStrucWithGP(
					productStructure, graphicalPropertiesBulk);
			
			// As in setGraphicalProperties, context errors are raised so they are reported in the
			// catch block.
			if(context.hasErrors()){
				throw new Exception();
			}
		} catch (Exception e) {
			List<Map<String, Object>> errorMessageList = null;
			try {
				e.printStackTrace();
				errorMessageList = ENOIEFExceptionService.getErrorMessagesList(context, "cadid", null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ENOIEFServerException
					.createException(
							"IEFErrorGetGP",
							"mcadIntegration.Server.ErrorMessage.ErrorGetGP",
							errorMessageList, e);
		}
	}

	/*
	 * Collects every full path, its three-element sub-paths starting at each
	 * object and each single object as a one-element path.
	 */
	private ArrayList<List<String>> getPathListForInput(
			ENOIEFProductStructureItf productStructure) {
		// The loops below treat even indices as objects and odd indices as the relationships
		// between them.
		List<List<String>> pathList = productStructure
				.getProductStructurePaths();

		// The set removes duplicates, so an object or a parent-relationship-child triple shared by
		// several paths is requested only once.
		Set<List<String>> setPathList = new HashSet<List<String>>();

		for (List<String> path : pathList) {
			// Paths of three or fewer elements are already a single step or a lone object, so no
			// sub-paths are taken from them.
			if (path.size() > 3) {
				// For [O1, R1, O2, R2, O3] the loop runs with i = 0 and 2, adding [O1, R1, O2] and
				// [O2, R2, O3]; each is a subList view backed by the original path.
				for (int i = 0; i < path.size() - 1; i = i + 2) {
					setPathList.add(path.subList(i, i + 3));
				}
			}

			// For the same path this adds [O1], [O2] and [O3]; a one-element path gets no copy
			// here, because the full path added below already is one.
			if (path.size() > 1) {
				for (int i = 0; i < path.size(); i++) {
					if (i % 2 == 0) {
						ArrayList<String> smallPath = new ArrayList<String>();
						smallPath.add(path.get(i));
						setPathList.add(smallPath);
					}
				}
			}
			setPathList.add(path);
		}
		// The copy gives the adapter a list in HashSet iteration order, not in path order.
		ArrayList<List<String>> resPathList = new ArrayList<List<String>>(
				setPathList);
		return resPathList;
	}

	/**
	 * Attaches fetched properties to each object by physical id; objects with no entry are not
	 * touched.
	 */
	private void updateExpandStrucWithGP(
			ENOIEFProductStructureItf productStructure,
			Map<List<String>, IENOXIEFGraphicProperties> graphicalPropertiesBulk) {

		if (graphicalPropertiesBulk == null)
			return;

		List<ENOIEFObjectItf> allExpandObjects = productStructure
				.getAllObjects();
		// Grouping first lets each object be handled with one map lookup instead of a scan over
		// all paths.
		Map<String, Map<List<String>, List<ENOIEFGraphicalPropertiesItf>>> mpGraphicPropsByPathPerPhid = getPhidPathGPMap(graphicalPropertiesBulk);

		ENOIEFObjectItf mcadObject = null;
		String strPhid = "";
		Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpGraphicPropsByPath = null;
		for (Iterator<ENOIEFObjectItf> allExpandObjectsIterator = allExpandObjects
				.iterator(); allExpandObjectsIterator.hasNext();) {
			mcadObject = allExpandObjectsIterator.next();
			strPhid = mcadObject.getPhid();
			mpGraphicPropsByPath = mpGraphicPropsByPathPerPhid.get(strPhid);

			// The object receives every path that starts with its physical id, e.g. both [O2] and
			// [O2, R2, O3].
			if (mpGraphicPropsByPath != null)
				mcadObject.setGraphicalProperties(mpGraphicPropsByPath);
		}
	}

	/*
	 * Groups the graphical properties by the first physical id of each path.
	 */
	private Map<String, Map<List<String>, List<ENOIEFGraphicalPropertiesItf>>> getPhidPathGPMap(
			Map<List<String>, IENOXIEFGraphicProperties> graphicalPropertiesBulk) {
		// The outer key is the first physical id of a path; the inner map holds every path
		// starting with it, mapped to its key/value property list.
		Map<String, Map<List<String>, List<ENOIEFGraphicalPropertiesItf>>> mpPhidPathGP = new HashMap<String, Map<List<String>, List<ENOIEFGraphicalPropertiesItf>>>();
		List<String> pathEntry = null;
		String lastcardIdPhid = "";
		List<ENOIEFGraphicalPropertiesItf> metadataList = null;
		Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpGraphicPropsbyPath = null;

		Iterator<Map.Entry<List<String>, IENOXIEFGraphicProperties>> graphicalPropertiesBulkIterator = graphicalPropertiesBulk
				.entrySet().iterator();
		while (graphicalPropertiesBulkIterator.hasNext()) {
			Map.Entry<List<String>, IENOXIEFGraphicProperties> mapGraphicalpropertiebulkEntry = graphicalPropertiesBulkIterator
					.next();
			pathEntry = mapGraphicalpropertiebulkEntry.getKey();
			// The first element is the object the path starts from: [O2, R2, O3] lands under O2,
			// next to O2's own single-element path.
			lastcardIdPhid = pathEntry.get(0);

			IENOXIEFGraphicProperties catiaProperties = mapGraphicalpropertiebulkEntry
					.getValue();
			metadataList = getGpList(catiaProperties);

			// Map keys are unique paths, so within one physical id each path is put once.
			if (null != mpPhidPathGP.get(lastcardIdPhid)) {
				mpGraphicPropsbyPath = mpPhidPathGP.get(lastcardIdPhid);
				mpGraphicPropsbyPath.put(pathEntry, metadataList);
			} else {
				mpGraphicPropsbyPath = new HashMap<List<String>, List<ENOIEFGraphicalPropertiesItf>>();
				mpGraphicPropsbyPath.put(pathEntry, metadataList);
				mpPhidPathGP.put(lastcardIdPhid, mpGraphicPropsbyPath);
			}
		}
		return mpPhidPathGP;
	}

	/*
	 * Converts adapter graphical properties into key/value entries, with the
	 * inheritance flag where the adapter provides one.
	 */
	private List<ENOIEFGraphicalPropertiesItf> getGpList(
			IENOXIEFGraphicProperties catiaProperties) {
		ENOIEFGraphicalProperties gpValueObj = null;
		// Always produces six entries in this order: color, lineType, opacity, pick, show, width.
		List<ENOIEFGraphicalPropertiesItf> metadataList = new ArrayList<ENOIEFGraphicalPropertiesItf>(
				6);

		// Color is stored as Arrays.toString text such as [255, 0, 0], the form getIntArray splits
		// back on commas, brackets and spaces.
		int[] mColor = catiaProperties.getColorRGB();
		Boolean isColorInherited = catiaProperties.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.Color);
		if (null != isColorInherited) {
			// A null inheritance flag means the adapter gave none, so the two-argument constructor
			// is used and no inherited value is stored.
			gpValueObj = new ENOIEFGraphicalProperties(
					"color", Arrays.toString(mColor), String.valueOf(isColorInherited));
		} else{
			gpValueObj = new ENOIEFGraphicalProperties( 
					"color", Arrays.toString(mColor)); 
		} 
		metadataList.add(gpValueObj);
		
		int lineType = catiaProperties.getLineType();
		Boolean isLineTypeInherited = catiaProperties.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.LineType);
		if (null != isLineTypeInherited) {
			gpValueObj = new ENOIEFGraphicalProperties(
					"lineType",
					Integer.toString(lineType), String.valueOf(isLineTypeInherited));
		} else{
			gpValueObj = new ENOIEFGraphicalProperties(
					"lineType", Integer.toString(lineType));
		}
		metadataList.add(gpValueObj);

		int opacity = catiaProperties.getOpacity();
		Boolean isOpacityInherited = catiaProperties.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.Opacity);
		if (null != isOpacityInherited) {
			gpValueObj = new ENOIEFGraphicalProperties(
					"opacity",
					Integer.toString(opacity), String.valueOf(isOpacityInherited));
		} else{
			gpValueObj = new ENOIEFGraphicalProperties(
					"opacity", Integer.toString(opacity));
		}
		metadataList.add(gpValueObj);

		// Pick and show carry no inheritance flag; a null Boolean becomes the text null through
		// String.valueOf(Object), which getBoolvalue later maps back to null.
		Boolean isPick = catiaProperties.getPick();
		gpValueObj = new ENOIEFGraphicalProperties(
				"pick", String.valueOf(isPick));
		metadataList.add(gpValueObj);

		Boolean isShowed = catiaProperties.getShow();
		gpValueObj = new ENOIEFGraphicalProperties(
				"show", String.valueOf(isShowed));
		metadataList.add(gpValueObj);

		int width = catiaProperties.getWidth();
		Boolean isWidthInherited = catiaProperties.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.Width);
		if (null != isWidthInherited) {
			gpValueObj = new ENOIEFGraphicalProperties(
					"width", Integer.toString(width), String.valueOf(isWidthInherited));
		} else{
			gpValueObj = new ENOIEFGraphicalProperties(
					"width", Integer.toString(width));
		}
		metadataList.add(gpValueObj);

		return metadataList;
	}

	/*
	 * Builds the adapter input map for the selected request objects whose
	 * metadata update is not skipped.
	 */
	private Map<List<String>, IENOXIEFGraphicProperties> prepareMapOfPathWithGraphicProperties(
			ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinObject)
			throws Exception {
		
		Profiler profiler = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (profilerRegistry != null) {
			profiler = profilerRegistry.get(
					 ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_PREPAREMAPOFGP);
		}
		
		// Keys are physical-id paths; if two selected objects produce the same path, the later
		// object's properties replace the earlier ones.
		Map<List<String>, IENOXIEFGraphicProperties> mpPathsWithGP = new HashMap<List<String>, IENOXIEFGraphicProperties>();
		List<ENOIEFObjectItf> mcadExpandedObjectList = productStructure
				.getRequestObjectsExcept3DExp();
		Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpGPFromRequest = null;

		String mIsObjectSelected = "";
		boolean isObjectSelected = false;
		boolean isObjectSkipped = false;

		ENOIEFObjectItf mcadObject = null;
		
		for (Iterator<ENOIEFObjectItf> iterator = mcadExpandedObjectList.iterator(); iterator
				.hasNext();) {
			isObjectSelected = false;
			isObjectSkipped = false;
			mcadObject = iterator.next();
			// check if Object is selected or not. If not selected , then leave
			// the Object.
			mIsObjectSelected = mcadObject.isSelected();

			// Below protocol version 11.0 the skip flag is not read, and every selected object is
			// processed.
			if ((checkinObject.getProtocalVersion()) >= 11.0) {
				isObjectSkipped = mcadObject.isSkippedMetadataUpdate();
			} else {
				isObjectSkipped = false;
			}

			// isSelected returns text; only a case-insensitive true selects the object, while null
			// or any other value leaves it unselected.
			if (mIsObjectSelected != null && mIsObjectSelected.equalsIgnoreCase("true")) {
				isObjectSelected = Boolean
						.valueOf(mIsObjectSelected);
			}

			if (isObjectSelected && !isObjectSkipped) {
				// get ParentCadid + path from Checkin Request
				
				if(profiler!=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETUPDATEDPATHWITHGPFROMREQ);
				// The object's request properties are keyed by CAD-id/relationship-id paths; they
				// come back keyed by physical-id paths, and any path that crosses an ignored
				// relationship is gone.
				mpGPFromRequest = getUpdatedPathWithGPFromRequestMap(
						productStructure, mcadObject.getGraphicalProperties());

				// Get Set of Keys
				Set<List<String>> keys = mpGPFromRequest.keySet();
				for (Iterator<List<String>> keysIterator = keys.iterator(); keysIterator
						.hasNext();) {
					// Get each key entry
					List<String> string = keysIterator.next();
					List<ENOIEFGraphicalPropertiesItf> list = mpGPFromRequest
							.get(string);

					// Create Map<List<String>, IENOXIEFGraphicProperties>
					if(profiler!=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETADAPTERGPOBJECT);
					IENOXIEFGraphicProperties graphicPropertyObject = getAdapterGraphicalPropertyObj(list);
					// A key whose property list is empty maps to null, and that null is still put
					// into the input map.
					mpPathsWithGP.put(string, graphicPropertyObject);
				}

			} // end of if (isSelected)
		}

		
		return mpPathsWithGP;
	}

	/*
	 * Replaces the CAD and relationship ids of each request path by their
	 * physical ids; paths crossing a relationship with action "ignore" are
	 * dropped.
	 */
	private Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> getUpdatedPathWithGPFromRequestMap(
			ENOIEFProductStructureItf productStructure,
			Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpGP) throws Exception {
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (profilerRegistry != null) {
			profilerRegistry.get(
					ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETUPDATEDPATHWITHGPFROMREQ);
		}

		ENOIEFLogger.logDebug("[ENOIEFGraphicalPropServ : getUpdatedPathWithGPFromRequestMap ] mpGP: ");
		mpGP.forEach((pathWithCADAndRID, gpList)-> ENOIEFLogger.logDebug("[" + pathWithCADAndRID + " " + gpList + "]"));


		List<String> pathWithPhid = null;
		Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpUpdatedGP = new HashMap<List<String>, List<ENOIEFGraphicalPropertiesItf>>();
		String mObjectAction = "";
		boolean toSkip = false;
		String iCadObjID = "";
		String iRealObjID = "";
		ENOIEFRelItf relObject = null;

		// Each request path alternates CAD ids and relationship ids, starting with a CAD id;
		// toFetchObject flips after each element to track which kind comes next.
		for(List<String> pathWithCADAndRID : mpGP.keySet()){
			ENOIEFLogger.logDebug("pathWithCADAndRID : " + pathWithCADAndRID);
			pathWithPhid = new ArrayList<String>();
			boolean toFetchObject = true;
			toSkip = false;
			// Example: [C1, R1, C2] becomes [P1, RP1, P2] when every id has a physical id, or [P1,
			// P2] when R1 has none.
			for (int i = 0; i < pathWithCADAndRID.size(); i++) {
				if (toFetchObject) {
					// In this case, CADID was put
					iCadObjID = pathWithCADAndRID.get(i);
					ENOIEFObjectItf mcadObject = productStructure
							.getObject(ENOIEFObjectFactory.getCompositeIdentity(
									iCadObjID, ""));
					String strMCADPhid = mcadObject.getPhid();
					// A missing physical id is only logged: the element is left out of the new
					// path and the walk goes on.
					if (null == strMCADPhid || strMCADPhid.isEmpty()) {
						ENOIEFLogger.logDebug("[getUpdatedPathWithGPFromRequestMap] Phid is empty for : " + iCadObjID );
					} else
						pathWithPhid.add(strMCADPhid);
					toFetchObject = false;
				} else {
					iRealObjID = pathWithCADAndRID.get(i);
					// In this case, RID was put,
					relObject =  productStructure.getRelationship(ENOIEFObjectFactory
							.getCompositeIdentity(iRealObjID, ""));
					mObjectAction = relObject.getAction();
					String relPhid = relObject.getPhid();
					
					// An ignore action on any relationship drops the whole path; break ends the
					// walk and toSkip keeps the path out of the result.
					if (null != mObjectAction
							&& mObjectAction.equalsIgnoreCase("ignore")) {
						toSkip = true;
						ENOIEFLogger.logDebug("Action ignore found on : " + iRealObjID);
						break;
					}

					if (null == relPhid || relPhid.isEmpty()) {
						ENOIEFLogger.logDebug("[getUpdatedPathWithGPFromRequestMap ] Rel Phid is empty for : " + iRealObjID );
					} else
						pathWithPhid.add(relPhid);
					toFetchObject = true;
				}
			}

			// An empty request path is never put; a path whose elements all lacked a physical id
			// is still put, keyed by an empty list.
			if (!toSkip && !pathWithCADAndRID.isEmpty()) {
				// Different request paths that map to the same physical-id path overwrite each
				// other, and the last one iterated wins.
				mpUpdatedGP.put(pathWithPhid, mpGP.get(pathWithCADAndRID));
			}
		}

		ENOIEFLogger.logDebug("[ENOIEFGraphicalPropServ : getUpdatedPathWithGPFromRequestMap ] mpUpdatedGP: ");
		mpUpdatedGP.forEach((updatedPath, gpList)-> ENOIEFLogger.logDebug("[" + updatedPath + " " + gpList + "]"));

		return mpUpdatedGP;
	}

	/*
	 * Builds the adapter graphical properties object from the request
	 * key/value entries; returns null for an empty list.
	 */
	private IENOXIEFGraphicProperties getAdapterGraphicalPropertyObj(
			List<ENOIEFGraphicalPropertiesItf> iGPList)
			throws Exception {
		
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (profilerRegistry != null) {
			profilerRegistry.get(
					 ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETADAPTERGPOBJECT);
		}
		
		// An empty list yields null instead of an adapter object with no values set.
		if (iGPList.isEmpty()) {
			return null;
		}

		// A fresh object for each call; the field keeps a reference to it until the next call
		// replaces it.
		psuObjectGraphicProperties = ENOXIEFServicesProviderFactory
				.createENOXIEFGraphicalProperties();
		String sKey = "";
		for (ENOIEFGraphicalPropertiesItf iGP : iGPList) {
			sKey = iGP.getKey();
			// Keys match case-insensitively; any other key is ignored, and a property absent from
			// the list is never set on the object.
			if (sKey.equalsIgnoreCase("show")) {
				psuObjectGraphicProperties.setShow(getBoolvalue(iGP
						.getGPValue()));
			} else if (sKey.equalsIgnoreCase("pick")) {
				psuObjectGraphicProperties.setPick(getBoolvalue(iGP
						.getGPValue()));
			} 
			else if (sKey.equalsIgnoreCase("color")) {
				// For color, opacity, width and lineType, the inheritance text goes through
				// getBoolvalue, so a missing flag is passed as null; missing numbers become -1
				// through getInt.
				psuObjectGraphicProperties
						.setColorRGB(getIntArray(iGP.getGPValue()),getBoolvalue(iGP.isInheritedObject()));
			} else if (sKey
					.equalsIgnoreCase("opacity")) {
				psuObjectGraphicProperties.setOpacity(getInt(iGP
						.getGPValue()), getBoolvalue(iGP.isInheritedObject()));
			} else if (sKey
					.equalsIgnoreCase("width")) {
				psuObjectGraphicProperties
						.setWidth(getInt(iGP.getGPValue()),getBoolvalue(iGP.isInheritedObject()));
			} else if (sKey
					.equalsIgnoreCase("lineType")) {
				psuObjectGraphicProperties.setLineType(
						getInt(iGP.getGPValue()),getBoolvalue(iGP.isInheritedObject()));
			} 
		}
		return psuObjectGraphicProperties;
	}

	/**
	 * Turns color text such as [255, 0, 0] into {255, 0, 0} by splitting on commas, brackets and
	 * spaces; it expects at most three numbers, since each fills the next slot of a three-element
	 * array.
	 */
	private int[] getIntArray(String gp) {
		int[] rgb = new int[3];

		StringTokenizer st = new StringTokenizer(gp,
				",[] ");
		// Text with no tokens, such as [] or only spaces, returns null rather than a zeroed array;
		// with fewer than three numbers the rest stay 0, so [10] gives {10, 0, 0}.
		if (!st.hasMoreElements()) {
			rgb = null;
		}
		int i = 0;
		while (st.hasMoreElements()) {
			String str = st.nextToken();
			if (!MCADStringUtils.isNullOrEmpty(str))
				rgb[i++] = Integer.parseInt(str);

		}
		return rgb;
	}

	/*
	 * Returns true or false for those words, ignoring case, and null otherwise.
	 */
	private Boolean getBoolvalue(String value) {
		// Text such as yes or null also returns null, so an unset or unreadable flag reaches the
		// adapter as null.
		Boolean boolValue = null;
		if (!MCADStringUtils.isNullOrEmpty(value)
				&& value.equalsIgnoreCase("false"))
			 boolValue = false; 
		else if (!MCADStringUtils.isNullOrEmpty(value)
				&& value.equalsIgnoreCase("true"))
			boolValue = true;
		else if (MCADStringUtils.isNullOrEmpty(value))
			boolValue = null;
		return boolValue;
	}

	/*
	 * Parses the value, or returns -1 when it is null or empty.
	 */
	private int getInt(String value) {
		int intValue = -1;
		if (!MCADStringUtils.isNullOrEmpty(value)) {
			// Non-numeric text such as 1.5 makes Integer.parseInt throw NumberFormatException,
			// which propagates to the caller.
			intValue = Integer.parseInt(value);
		}
		return intValue;
	}

}
