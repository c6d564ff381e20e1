/*
 * Holds a product structure as maps of objects and relationships keyed by composite identity, plus
 * a list of paths made of cvid strings that alternate object and relationship ids. The request
 * maps hold the requested or root items, and the code that fills them also puts the same items
 * into the "all" maps that every lookup uses. Data comes in through the constructors, through
 * populateProductStructure (wires a graph from an expand result's id paths and attribute rows),
 * through updateProductStructure (copies attribute maps onto known objects and relationships), and
 * through the merge methods that fold in another structure. computePath walks child relationships
 * from the request objects to fill the path list, and the removal methods detach relationships at
 * both ends and cut the affected paths. Objects and relationships must already be in the maps
 * before updateProductStructure can apply data to them.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.v2;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFBPSDocumentObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCompositeIdentityItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectIdentifierItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * To Add Product Structure
 *
 */

@SuppressWarnings("serial")
public class ENOIEFProductStructure implements ENOIEFProductStructureItf {
	/**
	 * Requested or root objects; the LinkedHashMap keeps insertion order, so getRequestObjects and
	 * its filtered variants return them in the order they were added. addRequestObjects,
	 * addRootObjectsIntoRequestIfNotAvailable and populateProductStructure only add objects that
	 * are also in lAllObjects, and the removal code deletes from both maps together.
	 */
	private Map<ENOIEFCompositeIdentityItf, ENOIEFObjectItf> lRequestObjects = new LinkedHashMap<ENOIEFCompositeIdentityItf, ENOIEFObjectItf>();
	/**
	 * Every object of the structure. String-based lookups build the key with
	 * ENOIEFObjectFactory.getCompositeIdentity("", id), so the same id always maps to the same
	 * entry; updateProductStructure and populateExpandResult use membership here to decide whether
	 * an id names an object.
	 */
	private Map<ENOIEFCompositeIdentityItf, ENOIEFObjectItf> lAllObjects = new HashMap<ENOIEFCompositeIdentityItf, ENOIEFObjectItf>();

	/**
	 * Relationships taken from a request; addRequestRelationships also puts each of them into
	 * lAllRelationships, and both removal helpers delete from both maps.
	 */
	private Map<ENOIEFCompositeIdentityItf, ENOIEFRelItf> lRequestRelationships = new HashMap<ENOIEFCompositeIdentityItf, ENOIEFRelItf>();
	/**
	 * Every relationship of the structure. updateProductStructure checks this map before
	 * lAllObjects, so an id present in both is treated as a relationship there.
	 */
	private Map<ENOIEFCompositeIdentityItf, ENOIEFRelItf> lAllRelationships = new HashMap<ENOIEFCompositeIdentityItf, ENOIEFRelItf>();
	
	/**
	 * Paths as lists of cvids. buildPath adds its working lists here directly, removeFromAllPaths
	 * truncates them in place, and getProductStructurePaths hands out this same list, so changes
	 * through any of these are seen by all holders.
	 */
	private List<List<String>> lAllPSPaths = new ArrayList<List<String>>();

	/**
	 * Leaves all maps and the path list empty; callers fill them through populateProductStructure,
	 * addObject or the merge methods.
	 */
	public ENOIEFProductStructure() {

	}

	/**
	 * The order matters: request objects go in first so that updateObjects merges allObjectList
	 * into those same instances through updateObject, and relationships are added before
	 * computePath so it can follow them. computePath gets null, so relationships with an ignore
	 * action are not followed through another structure.
	 */
	public ENOIEFProductStructure(List<ENOIEFObjectItf> decObjectList, List<ENOIEFObjectItf> allObjectList, List<ENOIEFRelItf> relObjectList) {
		addRequestObjects(decObjectList);

		updateObjects(allObjectList);
		
		addRequestRelationships(relObjectList);

		computePath(null);
		
		ENOIEFLogger.logDebug("com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure.ENOIEFProductStructure(ENOIEFStructureFromRequest), decObjectList: "
				+ decObjectList + " allObjectList " + lAllObjects + " relObjectList " + lAllRelationships + " allPSPaths " + lAllPSPaths);
	}

	/**
	 * Unlike the three-list constructor, computes no paths; the path list stays empty until
	 * computePath or addProductStructurePaths is called.
	 */
	public ENOIEFProductStructure(List<ENOIEFObjectItf> rootObjectList, List<ENOIEFRelItf> relObjectList) {
		addRequestObjects(rootObjectList);
	
		addRequestRelationships(relObjectList);

		ENOIEFLogger.logDebug("com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure.ENOIEFProductStructure(ENOIEFStructureFromRequest), decObjectList: "
				+ lRequestObjects + " allObjectList " + lAllObjects + " relObjectList " + lAllRelationships + " allPSPaths " + lAllPSPaths);
	}

	/**
	 * Reads two sections of the expand result: a list of id paths and a list of attribute rows.
	 * The local class below does all the work in its constructor, so creating it is the whole run.
	 * When fillRequestedObjects is false, the first id of each path also becomes a request object.
	 */
	@SuppressWarnings("unchecked")
	public void populateProductStructure(Map<String, Object> expRes, final boolean fillRequestedObjects, final ENOIEFGlobalConfigObjectItf globalConfig)
			throws MCADServerException {
		try {

			// Being a local class, it reads and writes the enclosing instance's maps directly, so
			// objects and relationships created here land in this structure.
			class ExpandResultParser {
				@SuppressWarnings("unused")
				public ExpandResultParser(Map<String, Object> expandResult, final boolean fillRequestObjects,
						final ENOIEFGlobalConfigObjectItf globalConfigObj) throws MCADServerException {
					try {						
							// Each element is one path of ids read from the expand result; objects
							// sit at even positions and relationships at odd positions.
							ArrayList<ArrayList<String>> lPathList = (ArrayList<ArrayList<String>>) expandResult
									.get(ENOXIEFConstants.sPaths);
							for (int i = 0; i < lPathList.size(); i++) {
								ArrayList<String> lPath = (ArrayList<String>) lPathList.get(i);
								// level counts relationship hops from the start of the path and is
								// written onto each object as it is reached.
								int level = 0;
								ENOIEFObject parent = null;
								ENOIEFObject child = null;

								// a path alternates object ids and relationship ids
								for (int j = 1; j < lPath.size(); j = j + 2) {
									String relid = (String) lPath.get(j);
									// Example: for [O1, R1, O2, R2, O3], j=1 sets O1 to level 0,
									// O2 to level 1 and wires R1 from O1 to O2; j=3 sets O2 to
									// level 1 again, O3 to level 2 and wires R2. For [O1, R1], j+1
									// equals the size, so R1 gets no child.
									parent = createObject((String) lPath.get(j - 1));
									parent.setLevel(level);
									level++;
									if ((j + 1) < lPath.size()) {
										child = createObject((String) lPath.get(j + 1));
										child.setLevel(level);
									} else {
										child = null;
									}
									createRelationship(relid, parent, child);
								}
								// A one-element path such as [O1] skips the loop, so this is the
								// only place its object is created; for longer paths createObject
								// returns the cached instance and its level is forced back to 0.
								if (lPath.size() > 0) {
									parent = createObject((String) lPath.get(0));
									parent.setLevel(0);

									ENOIEFCompositeIdentityItf cid = parent.getCompositeIdentity();
									// With fillRequestObjects true the request map is left
									// unchanged; otherwise the path's first object is added once,
									// keeping its first insertion position.
									if (!fillRequestObjects && !lRequestObjects.containsKey(cid)) {
										lRequestObjects.put(cid, parent);
									}
								}
							}
							// Runs after every path is processed, so every id named in a path can
							// be found by getObject or getRelationship when its attribute row is
							// applied.
							populateExpandResult(expandResult, globalConfigObj);
						
					} catch (MCADServerException ae) {
						throw ae;
					} catch (Exception e) {
						MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateOrUpdateStructureFailed", null, e);
					}
				}

				/**
				 * Reuses the instance already in lAllObjects, so the same id reached through
				 * several paths is one node and relationships from all paths attach to it.
				 */
				private ENOIEFObject createObject(String oid) throws Exception {
					ENOIEFObject obj = null;
					ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", oid);
					if (lAllObjects.containsKey(cid)) {
						obj = (ENOIEFObject) lAllObjects.get(cid);
					} else {
						obj = new ENOIEFObject("", oid);

						lAllObjects.put(obj.getCompositeIdentity(), obj);
					}
					return obj;
				}

				/**
				 * Wiring happens only on the first sight of relid: the relationship is added to
				 * the parent's child list and, when a child exists, to the child's parent list. A
				 * later path naming the same relid gets the cached instance with no further
				 * wiring, so the lists hold no duplicates, and the child is connected only if the
				 * first path naming relid carried one.
				 */
				private ENOIEFRel createRelationship(String relid, ENOIEFObject parent, ENOIEFObject child) throws Exception {
					ENOIEFRel rel = null;
					ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", relid);
					if (lAllRelationships.containsKey(cid)) {
						rel = (ENOIEFRel) lAllRelationships.get(cid);
					} else {
						rel = new ENOIEFRel("", relid);
						parent.addChildRelationship(rel);
						rel.fromConnectObject(parent);

						if (null != child) {
							rel.toConnectObject(child);
							child.addParentRelationship(rel);
						}

						lAllRelationships.put(rel.getCompositeIdentity(), rel);
					}
					return rel;
				}

				/**
				 * Each attribute row is matched by its internal identifier, first against objects,
				 * then against relationships; a row matching neither is passed over, and a row
				 * matching an object never reaches the relationship branch.
				 */
				private void populateExpandResult(Map<String, Object> expandResult, ENOIEFGlobalConfigObjectItf globalConfig) throws Exception {
					try {
						ArrayList<Map<String, Object>> attributes = (ArrayList<Map<String, Object>>) expandResult
								.get(ENOXIEFConstants.sAttributes);
						Iterator<Map<String, Object>> iterator = attributes.iterator();
						
							while (iterator.hasNext()) {
								Map<String, Object> mAttributeInfo = (Map<String, Object>) iterator.next();
								String exposedType = (String) mAttributeInfo.get(ENOXIEFConstants.sExposedType);
								String internalID = (String) mAttributeInfo.get(ENOXIEFConstants.sInternalIdentifier);
								ENOIEFObject obj = (ENOIEFObject) getObject(internalID);
								ENOIEFRel rel = (ENOIEFRel) getRelationship(internalID);
								if (null != obj) {
									obj.setCadId(internalID);
									// A null or empty exposed type is stored as "", so the
									// business type never stays null after this step.
									if (exposedType != null && exposedType.length() > 0) {
										obj.setBustype(exposedType);
										}
									else {
										obj.setBustype("");

									}
									
									// CAD origin is only overwritten when the row carries it;
									// otherwise the object's current value stays.
									String cadOrigin = (String) mAttributeInfo.get(ENOXIEFConstants.sCADOrigin);
									if (cadOrigin != null) {
										obj.setCadOrigin(cadOrigin);
									}
								} else if (null != rel) {
									String docId = (String) mAttributeInfo.get(ENOXIEFConstants.sDocId);
									String cadUUId = (String) mAttributeInfo.get(ENOXIEFConstants.sCADUUID);
									String linkType = (String) mAttributeInfo.get(ENOXIEFConstants.sCADLinkType);
									rel.setRid(internalID);
									if (exposedType != null && exposedType.length() > 0) {
										rel.setConnectionType(exposedType);
										}
									else {
										rel.setConnectionType("");

									}
									
									
									if (docId != null && docId.length() > 0) {
										rel.setChilddocid(docId);
										}
									else {
										rel.setChilddocid("");

									}
									
									// A link type in the row wins. Without one, the global
									// configuration maps the exposed type to CAD relationship
									// types and the first entry is used; if that mapping gives
									// nothing, the CAD relationship name is left as it was.
									if (linkType != null && linkType.length() > 0) {
										rel.setCADRelationshipName(linkType);
										}
									else {

										List<String> cadTypeList = globalConfig.getRelCadtypeFromMxRelType(exposedType);
										if (null != cadTypeList && !cadTypeList.isEmpty()) {
											rel.setCADRelationshipName((String) cadTypeList.get(0));
										}
									}
									
									if (cadUUId != null && cadUUId.length() > 0) {
										rel.setReluuid(cadUUId);
										}
									else {
										rel.setReluuid("");

									}
								}
							}
						
					} catch (Exception e) {
						throw e;
					}
				}
			}

			// Constructing the parser is what parses; the reference itself is not used afterwards.
			ExpandResultParser expandResultIterator = new ExpandResultParser(expRes, fillRequestedObjects, globalConfig);

		} catch (MCADServerException ae) {
			throw ae;
		} catch (Exception e) {
			throw e;
		}
	}

	public void addProductStructurePaths(List<List<String>> psPaths) {
		lAllPSPaths.addAll(psPaths);
	}

	@Override
	public List<List<String>> getProductStructurePaths() {
		return lAllPSPaths;
	}

	/**
	 * Applies one relationship's data. The internal-attributes section must carry the internal
	 * identifier, and that id must already be in lAllRelationships, because the looked-up
	 * relationship is used without a null check. A null or empty key set applies every attribute;
	 * a non-empty set applies only the attributes it names.
	 */
	public void updateProductStructureRel(Map<String, Map<String, Object>> relData, ENOIEFGlobalConfigObjectItf globalConfigObj,
			Set<String> modifiedAttributeKeys) throws Exception {
		try {
			boolean inclRels = false;
			if (null != modifiedAttributeKeys && !modifiedAttributeKeys.isEmpty()) {
				inclRels = true;
			}
			
			HashMap<String, Object> relationshipData = (HashMap<String, Object>) relData.get(ENOXIEFConstants.sInternalAttributes);
			String internalid = (String) relationshipData.get(ENOXIEFConstants.sInternalIdentifier);
			ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", internalid);
			ENOIEFRel rel = (ENOIEFRel) lAllRelationships.get(cid);
			rel.setRid(internalid);
			// Every block below uses the same guard. Example: with keys {sTreeOrder}, only the
			// tree-order block runs, apart from the balloon and user-attribute steps, which do not
			// check the key contents.
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sExposedType))) {
				rel.setConnectionType((String) relationshipData.get(ENOXIEFConstants.sExposedType));
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sDisplayedName))) {
				String displayedName = (String) relationshipData.get(ENOXIEFConstants.sDisplayedName);
				if (displayedName != null && displayedName.length() > 0) {
					rel.setComponentId(displayedName);
					}
				else {
					rel.setComponentId("");

				}
				
				
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADType))) {
				String cadType = (String) relationshipData.get(ENOXIEFConstants.sCADType);
				// Unlike the neighbouring blocks, a missing or empty CAD type keeps the current
				// CAD relationship name instead of blanking it.
				if (null != cadType && !"".equalsIgnoreCase(cadType)) {
					rel.setCADRelationshipName(cadType);
				}
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sExternalIdentifier))) {
				// The external identifier is copied as is, so a missing value sets the name to
				// null.
				rel.setName((String) relationshipData.get(ENOXIEFConstants.sExternalIdentifier));
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sRelationSynchroStatus))) {
				String relModstatus = (String) relationshipData.get(ENOXIEFConstants.sRelationSynchroStatus);
				if (relModstatus != null && relModstatus.length() > 0) {
					// The raw status goes through convertModificationStatusToIEF, so the
					// relationship stores one of the IEF words or the value unchanged.
					rel.setRelModStatus(convertModificationStatusToIEF(relModstatus));
					}
				else {
					rel.setRelModStatus("");

				}
				
				
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sDocId))) {
				String ChildDocId = (String) relationshipData.get(ENOXIEFConstants.sDocId);
				if (ChildDocId != null && ChildDocId.length() > 0) {
					rel.setChilddocid(ChildDocId);
					}
				else {
					rel.setChilddocid("");

				}
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sPosition))) {
				// The position is an array of strings joined with commas, e.g. {"1","0","0"}
				// becomes "1,0,0". The joined string is written back into relationshipData under
				// the same key, so the map now holds the String form rather than the array.
				String[] xfom = (String[]) relationshipData.get(ENOXIEFConstants.sPosition);
				String positionString = new String();
				if (null != xfom) {
					positionString = String.join(",", xfom);
				}
				if (positionString != null && positionString.length() > 0) {
					rel.setRelativeXform(positionString);
					// update rel data
					relationshipData.put(ENOXIEFConstants.sPosition, positionString);
					}
				else {
					rel.setRelativeXform("");

				}
				
				
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADUUID))) {
				String relXCAD = (String) relationshipData.get(ENOXIEFConstants.sCADUUID);
				if (relXCAD != null && relXCAD.length() > 0) {
					rel.setReluuid(relXCAD);
					}
				else {
					rel.setReluuid("");

				}
				
				
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sParentID))) {
				String parentId = (String) relationshipData.get(ENOXIEFConstants.sParentID);
				// The parent id is set only when present; a missing value keeps the relationship's
				// current parent id.
				if (null != parentId) {
					rel.setRelParentId(parentId);
				}
			}
			
			if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sTreeOrder))) {
				String treeOrder = (String) relationshipData.get(ENOXIEFConstants.sTreeOrder);
				if (treeOrder != null && treeOrder.length() > 0) {
					rel.setTreeOrder(treeOrder);
					}
				else {
					rel.setTreeOrder("");

				}
				
				
			}
			
			// Balloons
			
			HashMap<String, Object> balloon_props = updateNonMappedAttributeOfRel(inclRels, modifiedAttributeKeys, relationshipData, rel);
			// updateNonMappedAttributeOfRel fills the map only when the key set is non-null and
			// the data has the ballooning key, so calls with a null key set never change the
			// non-mapped attributes.
			if (balloon_props != null && !balloon_props.isEmpty()) {
				rel.setNonMappedAttributes(balloon_props);
			}

			Map<String, String> mxCADRelAtrMapping = new HashMap<String, String>();
			Map<String, Object> userAttr = relData.get(ENOXIEFConstants.sUserAttributes);

			// A missing userAttr is iterated as an empty map, and no mapping is set for it.
			// Only String values are kept in the mapping.
			Iterator<?> it = (null != userAttr ? userAttr : new HashMap<String, Object>()).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> pair = (Map.Entry<String, Object>) it.next();
				if (pair.getValue() instanceof String) {
					mxCADRelAtrMapping.put((String) pair.getKey(), (String) pair.getValue());
				}
			}

			if (null != userAttr) {
				rel.setMxToCADRelAttrMapping(mxCADRelAtrMapping);
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Copies the ballooning value under "balloonnumber" whenever modifiedAttributeKeys is
	 * non-null, whatever keys it contains. Always returns a new map, empty when nothing applies;
	 * the caller stores it only when non-empty.
	 */
	public  HashMap<String,Object> updateNonMappedAttributeOfRel(boolean inclRels, Set<String> modifiedAttributeKeys, HashMap<String, Object> relationshipData, ENOIEFRel rel) {
		//balloon
		HashMap<String, Object> balloonProps = new HashMap<String, Object>();

		if (null != modifiedAttributeKeys && relationshipData.containsKey(ENOXIEFConstants.sXCADGenericInstExtensionBallooning)) {
			balloonProps.put("balloonnumber", relationshipData.get(ENOXIEFConstants.sXCADGenericInstExtensionBallooning));
		}
		
		return balloonProps;
	}

	/**
	 * Each entry of strData is keyed by an internal id and holds sections such as internal, user
	 * and classification attributes. A known relationship id goes to updateProductStructureRel, a
	 * known object id gets its fields set here, and any other id is handed to
	 * addDeletedRelationship. With a non-empty key set only the named attributes are copied.
	 * useDefaultForAttributeWithoutValue turns some missing values into "" instead of null; other
	 * fields always use "" or are skipped when missing.
	 */
	public void updateProductStructure(Map<String, Map<String, Map<String, Object>>> strData, ENOIEFGlobalConfigObjectItf globalConfigObj,
			Set<String> modifiedAttributeKeys, boolean useDefaultForAttributeWithoutValue) throws MCADServerException, Exception {
		try {
			boolean inclRels = false;
			if (null != modifiedAttributeKeys && !modifiedAttributeKeys.isEmpty()) {
				inclRels = true;
			}

			Iterator<String> iterator = strData.keySet().iterator();
			
			while (iterator.hasNext()) {
				String internalId = (String) iterator.next();
				Map<String, Map<String, Object>> data = strData.get(internalId);

				ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", internalId);
				if (lAllRelationships.containsKey(cid)) {
					updateProductStructureRel(data, globalConfigObj, modifiedAttributeKeys);
				} else if (lAllObjects.containsKey(cid)) {
					HashMap<String, Object> objectData = (HashMap<String, Object>) data.get(ENOXIEFConstants.sInternalAttributes);
					ENOIEFObject obj = (ENOIEFObject) lAllObjects.get(cid);
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sDisplayedName))) {
						String nodeName = (String) objectData.get(ENOXIEFConstants.sDisplayedName);
						// A missing displayed name sets the title to null unless the default flag
						// is on, in which case it becomes "".
						if (null == nodeName && useDefaultForAttributeWithoutValue) {
							nodeName = "";
						}
						obj.setTitle(nodeName);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sRevision))) {
						String rev = (String) objectData.get(ENOXIEFConstants.sRevision);
						// The same revision value, "" when missing, is written as both the latest
						// version and the revision.
						if (rev == null) {
							rev = "";
						}
						obj.setLatestVersion(rev);
						obj.setRevision(rev);
					}

					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sInternalIdentifier))) {
						String cadId = (String) objectData.get(ENOXIEFConstants.sInternalIdentifier);
						if (null == cadId && useDefaultForAttributeWithoutValue) {
							cadId = "";
						}
						obj.setCadId(cadId);
					}

					// Unlike the other blocks, this runs only when the exposed type is explicitly
					// listed in the key set, not when every attribute is applied. A null type
					// never matches.
					if (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sExposedType)) {
						String exposedType = (String) objectData.get(ENOXIEFConstants.sExposedType);
						if (null == exposedType && useDefaultForAttributeWithoutValue) {
							exposedType = "";
						}
						// Only a 3DShape object reaches the usage check; the comparison ignores
						// case, and a null type never matches.
						if ("3DShape".equalsIgnoreCase(exposedType)) {

							String vUsage = (String) objectData.get(ENOXIEFConstants.sUsage);
							if (null == vUsage) {
								vUsage = "";
							}

							obj.setvUsage(vUsage);
							String cadOrigin = (String) objectData.get(ENOXIEFConstants.sCADOrigin);
							if (null == cadOrigin) {
								cadOrigin = "";
							}

							ENOIEFLogger.logDebug("ENOIEFProductStructure.updateProductStructure vUsage-: " + vUsage);
							ENOIEFLogger.logDebug("ENOIEFProductStructure.updateProductStructure cadOrigin-: " + cadOrigin);
							// An internal 3D shape with a non-empty CAD origin is detached from
							// each parent: the relationship leaves the parent's child list, both
							// relationship maps and the paths, while staying in this object's
							// parent list. The aggregator CAD id is set on every pass, so with
							// several parents the last one iterated wins.
							if (vUsage.equalsIgnoreCase("Internal3DShape") && !cadOrigin.equals("")) {

								Iterator<ENOIEFRelItf> itRelationships = obj.getParentRelationshipList().iterator();

								while (itRelationships.hasNext()) {

									ENOIEFRelItf baseRel = (ENOIEFRelItf) itRelationships.next();
									ENOIEFLogger.logDebug(
											"ENOIEFProductStructure.updateProductStructure(ENOIEFObjectItf) removing parent relationship: "
													+ baseRel + " under objectToBeRemoved");

									removeRelationshipFromParent(baseRel);

									ENOIEFObject parentObj = (ENOIEFObject) baseRel.getFromConnectObject();
									obj.setAggregatorCadid(parentObj.getCadId());

								}
							}

						}

					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADType))) {
						String cadType = (String) objectData.get(ENOXIEFConstants.sCADType);
						if (null == cadType && useDefaultForAttributeWithoutValue) {
							cadType = "";
						}
						obj.setCadType(cadType);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sOwner))) {
						String owner = (String) objectData.get(ENOXIEFConstants.sOwner);
						if (owner == null) {
							owner = "";
						}
						obj.setOwner(owner);
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sOrganizationTitle))) {
						String organization = (String) objectData.get(ENOXIEFConstants.sOrganizationTitle);
						// A null or empty organization is stored as "".
						if (organization != null && organization.length() > 0)
						{
							obj.setOrganization(organization);
							}
						else
						{
							obj.setOrganization("");

						}
						
						
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sProjectTitle))) {
						String project = (String) objectData.get(ENOXIEFConstants.sProjectTitle);
						if (null == project) {
							project = "";
						}
						obj.setProject(project);
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sExposedType))) {
						String exposedType = (String) objectData.get(ENOXIEFConstants.sExposedType);
						if (null == exposedType && useDefaultForAttributeWithoutValue) {
							exposedType = "";
						}
						obj.setBustype(exposedType);
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADUUID))) {
						String uuid = (String) objectData.get(ENOXIEFConstants.sCADUUID);
						// The UUID is only replaced when present, so a missing value keeps the
						// current one.
						if (uuid != null) {
							obj.setUuid(uuid);
							}
						
					}
					
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sIndividualStamp))) {
						String CEStamp = (String) objectData.get(ENOXIEFConstants.sIndividualStamp);
						// Both stamp blocks store a null or empty value as "", independent of the
						// default flag.
						if (CEStamp != null && CEStamp.length() > 0) {
							obj.setCEStampFromObject(CEStamp);
							}
						else {
							obj.setCEStampFromObject("");

						}
						
					}
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sIndividualXCADSynchroStamp))) {
						String XCadStamp = (String) objectData.get(ENOXIEFConstants.sIndividualXCADSynchroStamp);
						if (XCadStamp != null && XCadStamp.length() > 0) {
							obj.setXCADSynchroStampFromObject(XCadStamp);
							}
						else {
							obj.setXCADSynchroStampFromObject("");

						}
						
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sReserved))) {
						// The single reserved value feeds both lock fields, "" when missing.
						String islocked = (String) objectData.get(ENOXIEFConstants.sReserved);
						if (null == islocked) {
							islocked = "";
						}
						obj.setLock(islocked);
						obj.setIsLocked(islocked);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sReservedBy))) {
						String locker = (String) objectData.get(ENOXIEFConstants.sReservedBy);
						if (locker != null && locker.length() > 0) {
							obj.setLocker(locker);
							}
						else {
							obj.setLocker("");

						}
						
						
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sDescription))) {
						String description = (String) objectData.get(ENOXIEFConstants.sDescription);
						if (description == null) {
							description = "";
						}

						obj.setDescription(description);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADOrigin))) {
							String cadOrigin = (String) objectData.get(ENOXIEFConstants.sCADOrigin);
							// A missing CAD origin becomes "" here, while an empty one is stored
							// as it is.
							if (cadOrigin != null ) {
								obj.setCadOrigin(cadOrigin);
								}
							else {
								obj.setCadOrigin("");

							}
							
					}

					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sTemporaryMD5))) {
						String hashcode = (String) objectData.get(ENOXIEFConstants.sTemporaryMD5);
						if (null == hashcode && useDefaultForAttributeWithoutValue) {
							hashcode = "";
						}
						obj.setHashcode(hashcode);
					}

					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sStructureSynchroStatus))) {
						String modStatus = (String) objectData.get(ENOXIEFConstants.sStructureSynchroStatus);
						if (null == modStatus && useDefaultForAttributeWithoutValue) {
							modStatus = "";
						}

						// convertModificationStatusToIEF maps null to "existing", so a missing
						// status with the default flag off becomes "existing" and sets the file
						// source to "designtool". "new" sets it to "template"; any other status
						// leaves the file source unchanged.
						modStatus = convertModificationStatusToIEF(modStatus);
						obj.setModificationStatus(modStatus);
						if (modStatus !=null && modStatus.equals("existing")) {
							obj.setFileSource("designtool");
						}
						if (modStatus !=null  && modStatus.equals("new")) {
							obj.setFileSource("template");
						}
					
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCadExposition))) {
						String cadexpo = (String) objectData.get(ENOXIEFConstants.sCadExposition);
						if (null == cadexpo && useDefaultForAttributeWithoutValue) {
							cadexpo = "";
						}
						obj.setCadExposition(cadexpo);

					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sIsLastRevision))) {
						String islatestrevision = (String) objectData.get(ENOXIEFConstants.sIsLastRevision);
						if (null == islatestrevision && useDefaultForAttributeWithoutValue) {
							islatestrevision = "";
						}
						obj.setIsLatestRevision(islatestrevision);

					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sObjectSynchroStatus))) {
						String objSTatus = (String) objectData.get(ENOXIEFConstants.sObjectSynchroStatus);
						if (objSTatus != null && objSTatus.length() > 0) {
							// The object synchro status is converted the same way as the structure
							// status; null or empty becomes "".
							obj.setModifiedCADAttrVal(convertModificationStatusToIEF(objSTatus));
							}
						else {
							obj.setModifiedCADAttrVal("");

						}
						
						
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCreationDate))) {
						String cAt = (String) objectData.get(ENOXIEFConstants.sCreationDate);
						if (null == cAt && useDefaultForAttributeWithoutValue) {
							cAt = "";
						}
						obj.setObjectCreatedDate(cAt);

					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sModificationDate))) {
						String mOt = (String) objectData.get(ENOXIEFConstants.sModificationDate);
						if (null == mOt && useDefaultForAttributeWithoutValue) {
							mOt = "";
						}
						obj.setObjectModifiedDate(mOt);

					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sMaturityState))) {
						String maturityState = (String) objectData.get(ENOXIEFConstants.sMaturityState);
						if (maturityState != null) {
							// The maturity state is only replaced when present.
							obj.setState(maturityState);
							}
						
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sAuthoringFileSize))) {
						String authFileSize = (String) objectData.get(ENOXIEFConstants.sAuthoringFileSize);
						if (null != authFileSize) {
							obj.setAuthFileSize(authFileSize);
						}
					}
										
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sItemInternalId))) {
						String ItemId = (String) objectData.get(ENOXIEFConstants.sItemInternalId);
						// The item id is only stored when it is non-empty, so an empty value keeps
						// the one already on the object.
						if (ItemId != null && !"".equalsIgnoreCase(ItemId)) {
							obj.setItemIdFromDB(ItemId);
						}
					}
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sItemName))) {
						String mxItemName = (String) objectData.get(ENOXIEFConstants.sItemName);
						if (null != mxItemName) {
							obj.setItemNameFromDB(mxItemName);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sModelSynchroStatus))) {
						String modelStatus = (String) objectData.get(ENOXIEFConstants.sModelSynchroStatus);
						if (null != modelStatus) {
							obj.setModelSynchroStatus(modelStatus);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sModelFilename))) {
						String mxModelFileName = (String) objectData.get(ENOXIEFConstants.sModelFilename);
						if (null != mxModelFileName) {
							obj.setModelFileNameFromDB(mxModelFileName);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sModelFiletype))) {
						String mxModelFileType = (String) objectData.get(ENOXIEFConstants.sModelFiletype);
						if (null != mxModelFileType) {
							obj.setModelFiletypeFromDB(mxModelFileType);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sModelName))) {
						String mxModelName = (String) objectData.get(ENOXIEFConstants.sModelName);
						if (null != mxModelName) {
							obj.setFamilyNameFromDB(mxModelName);
						}
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sProjectionFileName))) {
						String mxFamilyName = (String) objectData.get(ENOXIEFConstants.sProjectionFileName);
						if (null != mxFamilyName) {
							obj.setFileName(mxFamilyName);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sConsolidatedStamp))) {
						String macroCEStamp = (String) objectData.get(ENOXIEFConstants.sConsolidatedStamp);
						if (null != macroCEStamp) {
							obj.setMacroCEStampFromDB(macroCEStamp);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sReservedByFullName))) {
						String lockerFullName = (String) objectData.get(ENOXIEFConstants.sReservedByFullName);
						if (null != lockerFullName) {
							obj.setLockerFullname(lockerFullName);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sExtensions))) {
						String ext = (String) objectData.get(ENOXIEFConstants.sExtensions);
						if (null != ext) {
							obj.setExtension(ext);
						}
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sExternalIdentifier))) {
						String externalName = (String) objectData.get(ENOXIEFConstants.sExternalIdentifier);
						if (null == externalName) {
							externalName = "";
						}
						obj.setName(externalName);
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADClassification))) {
						String docClassfication = (String) objectData.get(ENOXIEFConstants.sCADClassification);
						if (null == docClassfication && useDefaultForAttributeWithoutValue) {
							docClassfication = "";
						}
						obj.setClassificationFromDB(docClassfication);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sPartNumber))) {
						String partNo = (String) objectData.get(ENOXIEFConstants.sPartNumber);
						if (null == partNo && useDefaultForAttributeWithoutValue) {
							partNo = "";
						}
						obj.setPartNumber(partNo);
					}
					
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sWorldOrientation))) {
						// When world orientation applies, the whole internal-attributes map is
						// handed to the object rather than a single value.
						obj.setInternalAttributes(objectData);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sCADExtensionFor3DExpAttributes))) {
						Map<String, String> cadExtAttrsFrom3DEXP = (Map<String, String>) objectData.get(ENOXIEFConstants.sCADExtensionFor3DExpAttributes);
						// The extension map is set even when missing, so the object can receive
						// null here.
						obj.setCadExtensionAttributes(cadExtAttrsFrom3DEXP);
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sXCADFileVersion))) {
						String cadFileVersion = (String) objectData.get(ENOXIEFConstants.sXCADFileVersion);
						if (null == cadFileVersion && useDefaultForAttributeWithoutValue) {
							cadFileVersion = "";
						}
						// The version is set only when non-null, so a missing value is skipped
						// unless the default flag turned it into "".
						if (cadFileVersion != null) {
							obj.setCadFileVersion(cadFileVersion);
							}
						
					}

					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sXCADVersion))) {
						String cadVersion = (String) objectData.get(ENOXIEFConstants.sXCADVersion);
						if (cadVersion != null) {
							obj.setCadVersion(cadVersion);
							}
					}
					if (!inclRels || (null != modifiedAttributeKeys && modifiedAttributeKeys.contains(ENOXIEFConstants.sManufacturable))) {
						String isManufacturable = (String) objectData.get(ENOXIEFConstants.sManufacturable);
						if (isManufacturable != null) {
							obj.setManufacturableAttribute(isManufacturable);
							}
						
					}

					// Copies the listed extra attributes only when the key set is non-null; the
					// overload without the flag and every caller passing null keys skip this.
					updateNonMappedAttribute(inclRels, modifiedAttributeKeys, objectData, obj);
					
					// updating product structure related info  
					updateNonMappedPSAttribute(modifiedAttributeKeys, objectData, obj);

					// code to add classification

					Map<String, Object> ipclassattr = (Map<String, Object>) data.get(ENOXIEFConstants.sClassificationAttributes);

					// Classification ids arrive as one comma-separated string; StringTokenizer
					// drops empty tokens and the set drops repeats, so "a,b,,a" becomes {a, b}.
					Set<String> ipclassification = new HashSet();
					String ipclass = "";
					ipclass = (String) objectData.get(ENOXIEFConstants.sClassificationIds);
					if (null != ipclass && !ipclass.isEmpty()) {
						StringTokenizer st3 = new StringTokenizer(ipclass, ",");
						while (st3.hasMoreTokens()) {
							ipclassification.add(st3.nextToken());
						}
					}

					// ipclassification is always a set, so this call happens for every object; the
					// callee itself skips a null or empty attribute map and an empty id set.
					if (null != ipclassattr || null != ipclassification) {
						updateIPClassificationAttribute(obj, ipclassattr, ipclassification);
					}

					// These fixed values are set on every object updated here, whatever the key
					// set contains.
					obj.setFormat(ENOXIEFConstants.sEmptyString);
					obj.setLocalCheckout("false");
					obj.setIsLatestRevLockable("true");
					obj.setIsDownloadable("true");
					obj.setStatus("EXISTS");
					obj.setServerStatus("EXISTS");

					Map<String, Object> userAtr = (Map<String, Object>) data.get(ENOXIEFConstants.sUserAttributes);
					Map<String, String> mxCADAtrMapping = new HashMap<String, String>();

					// A missing userAtr or tableAtrs is iterated as an empty map, and no mapping
					// is set for it.
					Iterator<?> it = (null != userAtr ? userAtr : new HashMap<String, Object>()).entrySet().iterator();

					while (it.hasNext()) {
						Map.Entry<String, Object> pair = (Map.Entry<String, Object>) it.next();
						if (pair.getValue() instanceof String) {
							mxCADAtrMapping.put((String) pair.getKey(), (String) pair.getValue());
						}
					}

					if (null != userAtr) {
						obj.setMxToCADAttrMapping(mxCADAtrMapping);
					}

					// processing additional attr for table rows
					Map<String, Object> tableAtrs = (Map<String, Object>) data.get(ENOXIEFConstants.sAdditionalUserAttributes);
					Map<String, String> tableAtrMap = new HashMap<String, String>();

					Iterator<?> it3 = (null != tableAtrs ? tableAtrs : new HashMap<String, Object>()).entrySet().iterator();
					while (it3.hasNext()) {
						Map.Entry<String, Object> pair = (Map.Entry<String, Object>) it3.next();
						if (pair.getValue() instanceof String) {
							tableAtrMap.put((String) pair.getKey(), (String) pair.getValue());
						}
					}

					if (null != tableAtrs) {
						obj.setTableAttributeMap(tableAtrMap);
					}

					// processing incoming ipDocument attributes

					List requestIPDoclst = obj.getMinorBPSDocNodes();

					if (requestIPDoclst != null && !requestIPDoclst.isEmpty()) {

						Iterator itDocs = requestIPDoclst.iterator();

						while (itDocs.hasNext()) {

							ENOIEFBPSDocumentObjectItf ipdoc = (ENOIEFBPSDocumentObjectItf) itDocs.next();

							// Each BPS document node's physical id must be a key of strData,
							// because its data is looked up there and used without a null check.
							// The node's physical id is then replaced by the internal identifier
							// from that data.
							Map<String, Object> mxDocData = (Map<String, Object>) strData.get(ipdoc.getPhysicalId()).get(ENOXIEFConstants.sInternalAttributes);
							ipdoc.setPhysicalId((String) mxDocData.get(ENOXIEFConstants.sInternalIdentifier));
							ipdoc.setRevision((String) mxDocData.get(ENOXIEFConstants.sRevision));
							String exposedType = (String) mxDocData.get(ENOXIEFConstants.sExposedType);
							ipdoc.setExposedType(exposedType);
							ipdoc.setFilename((String) mxDocData.get(ENOXIEFConstants.sDisplayedName));
							ipdoc.setCadtype((String) mxDocData.get(ENOXIEFConstants.sCADType));
							// The owning object's business type and file name are overwritten for
							// each document, so with several documents the last one iterated wins.
							obj.setBustype(exposedType);
							String docClassfication = (String) mxDocData.get(ENOXIEFConstants.sCADClassification);

							Set docClassSet = new HashSet();
							// The document gets a one-element classification set, which holds null
							// when the data has no classification.
							docClassSet.add(docClassfication);

							ipdoc.setClassification(docClassSet);

							ipdoc.setStructureSynchroStatus((String) mxDocData.get(ENOXIEFConstants.sStructureSynchroStatus));
							ipdoc.setName((String) mxDocData.get(ENOXIEFConstants.sExternalIdentifier));
							ipdoc.setMajorBPSDocNode(obj);
							obj.setFileName((String) mxDocData.get(ENOXIEFConstants.sDisplayedName));
						}
					}
				} else {
					// Process deleted relationship
					addDeletedRelationship(data, globalConfigObj);
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Calls the main update with the default flag off, so missing values stay null in the fields
	 * that honour the flag.
	 */
	public void updateProductStructure(Map<String, Map<String, Map<String, Object>>> strData, ENOIEFGlobalConfigObjectItf globalConfigObj,
			Set<String> command) throws Exception {
		updateProductStructure(strData, globalConfigObj, command, false);
	}

	/**
	 * Converts each classification attribute to strings and adds the resulting map to the object.
	 * Keys that are null or empty and null values are dropped. Example: {"w": [1.5, true], "n":
	 * "x", "": "y"} becomes {"w": ["1.5", "true"], "n": "x"}. The id list is set only when the set
	 * is non-empty.
	 */
	private void updateIPClassificationAttribute(ENOIEFObject obj, Map<String, Object> ipClassAttr, Set<String> ipclassification) {
		if (null != ipClassAttr && !ipClassAttr.isEmpty()) {
			Set<String> keys = ipClassAttr.keySet();
			Map<String, Object> finalClassAttr = new HashMap<String, Object>();
			String attrval = "";
			// convert list values element by element and single values to strings
			for (String singleKey : keys) {

				Object value = ipClassAttr.get(singleKey);
				if (null == singleKey || singleKey.isEmpty())
					continue;

				if (null == value)
					continue;

				if (value instanceof List) {
					List valuelst = (List) value;
					List temp = new ArrayList<String>();
					Iterator itn = valuelst.iterator();
					while (itn.hasNext()) {
						
						temp.add(getStringVal(itn.next()));

					}
					
					value = temp;
				} else {
					value = getStringVal(value);

				}

				finalClassAttr.put(singleKey, value);
			}

			obj.addIPClassificationAttr(finalClassAttr);
		}

		if (null != ipclassification && !ipclassification.isEmpty()) {
			obj.setIPClassification(new ArrayList<String>(ipclassification));

		}

	}

	/**
	 * Only String, Boolean and Double values are converted; any other type, such as an Integer 3,
	 * becomes "".
	 */
	private String getStringVal(Object value) {
		String attrval = "";
		if (value instanceof String) {
			attrval = (String) value;
		} else if (value instanceof Boolean) {
			attrval = String.valueOf(value);
		} else if (value instanceof Double) {
			attrval = String.valueOf(value);
		}

		return attrval;
	}

	/**
	 * Maps the five status constants to "existing", "new", "deleted", "modified" and "replaced",
	 * passes any other value through unchanged, and turns null into "existing".
	 */
	private String convertModificationStatusToIEF(String value) {
		String modStatus = "existing";
		if (value != null) {
			if (value.equals(ENOXIEFConstants.sStatusExistValue)) {
				modStatus = "existing";
			} else if (value.equals(ENOXIEFConstants.sStatusNewValue)) {
				modStatus = "new";
			} else if (value.equals(ENOXIEFConstants.sStatusDeletedValue)) {
				modStatus = "deleted";
			} else if (value.equals(ENOXIEFConstants.sStatusModifiedValue)) {
				modStatus = "modified";
			} else if (value.equals(ENOXIEFConstants.sStatusReplacedValue)) {
				modStatus = "replaced";
			} else {
				modStatus = value;
			}
		}
		return modStatus;
	}

	/**
	 * Handles an id that names neither a known object nor a known relationship. Only data whose
	 * relation synchro status equals the deleted constant, ignoring case, is used: a relationship
	 * is built from the internal id, registered in lAllRelationships, then updated with a null key
	 * set so every attribute applies. Anything else is left out of the structure.
	 */
	private void addDeletedRelationship(Map<String, Map<String, Object>> strData, ENOIEFGlobalConfigObjectItf globalConfigObj) throws Exception {
		try {
			HashMap<String, Object> relationshipData = (HashMap<String, Object>) strData.get(ENOXIEFConstants.sInternalAttributes);
			String modStatus = (String) relationshipData.get(ENOXIEFConstants.sRelationSynchroStatus);
			String internalId = (String) relationshipData.get(ENOXIEFConstants.sInternalIdentifier);

			if (modStatus != null && modStatus.equalsIgnoreCase(ENOXIEFConstants.sStatusDeletedValue)) {
				ENOIEFRel rel = new ENOIEFRel(internalId, internalId);
				// register the deleted relationship so that it is updated like the existing ones
				ENOIEFCompositeIdentityItf cid = rel.getCompositeIdentity();
				lAllRelationships.put(cid, rel);
				updateProductStructureRel(strData, globalConfigObj, null);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns a new list on each call, in the HashMap's unspecified order; the objects themselves
	 * are shared with this structure.
	 */
	@Override
	public List<ENOIEFObjectItf> getAllObjectsExcept3DExp() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lAllObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();

			if (oObj.isIEF3DEXPERIENCEObject()) {
				continue;
			}
			objs.add(oObj);
		}
		return objs;
	}

	/**
	 * Same as the 3DEXPERIENCE filter but skips objects that report themselves as generic.
	 */
	public List<ENOIEFObjectItf> getAllObjectsExceptGeneric() {

		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lAllObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();

			if (oObj.isIEFGenericObject()) {
				continue;
			}
			objs.add(oObj);
		}
		return objs;

	}

	/**
	 * Snapshot of all objects in unspecified order; adding to or removing from the list does not
	 * touch the map.
	 */
	@Override
	public List<ENOIEFObjectItf> getAllObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lAllObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();
			objs.add(oObj);
		}

		return objs;
	}

	public boolean isOIdPresentInAllObjectList(String oid) throws Exception {
		ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", oid);
		return lAllObjects.containsKey(cid);
	}

	/**
	 * An id with no object adds a null element, so the result has one element per id in the set's
	 * iteration order.
	 */
	public List<ENOIEFObjectItf> getObjectList(Set<String> oids) throws Exception {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<String> itId = oids.iterator();
		while (itId.hasNext()) {
			ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", (String) itId.next());
			objs.add((ENOIEFObjectItf) lAllObjects.get(cid));
		}
		return objs;
	}

	@Override
	public List<ENOIEFRelItf> getAllRelationships() {
		List<ENOIEFRelItf> objs = new ArrayList<ENOIEFRelItf>();
		Iterator<ENOIEFRelItf> itrels = lAllRelationships.values().iterator();
		while (itrels.hasNext()) {
			ENOIEFRelItf rel = (ENOIEFRelItf) itrels.next();
			objs.add(rel);
		}
		return objs;
	}

	public List<ENOIEFRelItf> getRequestRelationships() {
		List<ENOIEFRelItf> objs = new ArrayList<ENOIEFRelItf>();
		Iterator<ENOIEFRelItf> itrels = lRequestRelationships.values().iterator();
		while (itrels.hasNext()) {
			ENOIEFRelItf rel = (ENOIEFRelItf) itrels.next();
			objs.add(rel);
		}
		return objs;
	}

	/**
	 * Keeps the insertion order of lRequestObjects.
	 */
	@Override
	public List<ENOIEFObjectItf> getRequestObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();
			objs.add(oObj);

		}
		return objs;
	}

	/**
	 * Keeps request objects whose classification does not contain TYPE_PLMCONNECTION_LIKE;
	 * getClassification must not return null here.
	 */
	public List<ENOIEFObjectItf> getRequestObjectsExceptPLMConnections() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();

			if (!oObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE")) {
				objs.add(oObj);
			}
		}
		return objs;
	}

	/**
	 * Applies the same classification test; getPLMConnectionObjects returns exactly the request
	 * objects this leaves out.
	 */
	public List<ENOIEFObjectItf> getFilteredRequestObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();
			if (!oObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE")) {
				objs.add(oObj);
			}
		}
		return objs;
	}

	public List<ENOIEFObjectItf> getPLMConnectionObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();
			if (oObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE")) {
				objs.add(oObj);
			}
		}
		return objs;
	}

	/**
	 * Selects request objects whose classification contains TYPE_BPS_DOCUMENT_LIKE.
	 */
	public List<ENOIEFObjectItf> getDocumentObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();
			if (oObj.getClassification().contains("TYPE_BPS_DOCUMENT_LIKE")) {
				objs.add(oObj);
			}
		}
		return objs;
	}

	/**
	 * Drops a request object if it is either a 3DEXPERIENCE object or a PLM connection.
	 */
	public List<ENOIEFObjectItf> getRequestObjectsExcept3DExp() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();
			if (oObj.isIEF3DEXPERIENCEObject() || oObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE")) {
				continue;
			}
			objs.add(oObj);
		}
		return objs;
	}

	/**
	 * The complement of the 3DEXPERIENCE part of the previous filter, still leaving out PLM
	 * connections.
	 */
	public List<ENOIEFObjectItf> get3DExpObjectsFromRequestObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lRequestObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();

			if (oObj.isIEF3DEXPERIENCEObject() && !oObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE")) {
				objs.add(oObj);

			}
		}

		return objs;
	}

	public List<ENOIEFObjectItf> get3DExpObjectsFromAllObjects() {
		List<ENOIEFObjectItf> objs = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> itObjs = lAllObjects.values().iterator();
		while (itObjs.hasNext()) {
			ENOIEFObjectItf oObj = (ENOIEFObjectItf) itObjs.next();

			if (oObj.isIEF3DEXPERIENCEObject()) {
				objs.add(oObj);
			}
		}
		return objs;
	}

	/**
	 * The incoming request objects first replace any entries with the same identity in both object
	 * maps, then merge folds in the rest of the incoming structure.
	 */
	public void mergeWithRequestObjects(ENOIEFProductStructureItf incomming_ps) throws MCADServerException {
		addRequestObjects(incomming_ps.getRequestObjects());
		merge(incomming_ps);
	}

	/**
	 * Objects other than 3DEXPERIENCE ones are merged through updateObjects, relationships are
	 * added only when absent so existing instances win, and paths are appended without removing
	 * duplicates.
	 */
	public void merge(ENOIEFProductStructureItf incomming_ps) throws MCADServerException {
		updateObjects(incomming_ps.getAllObjectsExcept3DExp());
		updateRelationships(incomming_ps.getAllRelationships());
		updateProductStructurePaths(incomming_ps.getProductStructurePaths());
	}

	private void updateProductStructurePaths(List<List<String>> iProductStructPath) throws MCADServerException {
		addProductStructurePaths(iProductStructPath);
	}

	/**
	 * Known objects take the incoming synchronization status; unknown ones are added to
	 * lAllObjects only, not to the request map.
	 */
	public void mergeSynchronizationStatus(ENOIEFProductStructureItf incomming_ps) {
		List<ENOIEFObjectItf> lAvailableObjects = incomming_ps.getAllObjectsExcept3DExp();
		Iterator<ENOIEFObjectItf> it = lAvailableObjects.iterator();

		while (it.hasNext()) {
			ENOIEFObjectItf iobj = (ENOIEFObjectItf) it.next();
			ENOIEFCompositeIdentityItf cid = iobj.getCompositeIdentity();
			ENOIEFObjectItf obj = lAllObjects.get(cid);
			if (null != obj) {
				obj.updateSynchronizationStatus(iobj);
			} else {
				lAllObjects.put(cid, iobj);
			}
		}
	}

	/**
	 * Only the directory name is copied, and only onto objects already present; the cast assumes
	 * every stored object is an ENOIEFObject.
	 */
	public void mergeObjectFromInput(List<ENOIEFObjectItf> objects) {
		for (ENOIEFObjectItf iobj : objects) {
			ENOIEFCompositeIdentityItf cid = iobj.getCompositeIdentity();
			ENOIEFObject obj = (ENOIEFObject) lAllObjects.get(cid);
			if (null != obj) {
				obj.setDirname(iobj.getDirname());
			}
		}
	}

	/**
	 * An existing relationship with the same identity is kept and the incoming one dropped.
	 */
	private void updateRelationships(List<ENOIEFRelItf> listRelObj) {
		Iterator<ENOIEFRelItf> it = listRelObj.iterator();
		while (it.hasNext()) {
			ENOIEFRelItf irel = (ENOIEFRelItf) it.next();
			ENOIEFCompositeIdentityItf cid = irel.getCompositeIdentity();
			ENOIEFRelItf rel = (ENOIEFRelItf) lAllRelationships.get(cid);
			if (null == rel) {
				lAllRelationships.put(cid, irel);
			}
		}
	}

	/**
	 * An existing object keeps its instance and is updated from the incoming one, so references
	 * held elsewhere stay valid; unknown objects are added as they are.
	 */
	private void updateObjects(List<ENOIEFObjectItf> listAllObjects) {
		Iterator<ENOIEFObjectItf> itObj = listAllObjects.iterator();
		while (itObj.hasNext()) {
			ENOIEFObjectItf iobj = (ENOIEFObjectItf) itObj.next();
			ENOIEFCompositeIdentityItf cid = iobj.getCompositeIdentity();
			ENOIEFObjectItf obj = lAllObjects.get(cid);

			if (null != obj) {
				obj.updateObject(iobj);
			} else {
				lAllObjects.put(cid, iobj);
			}
		}

	}

	/**
	 * put replaces any instance already stored under the same identity in both maps, so the
	 * incoming object takes its place.
	 */
	private void addRequestObjects(List<ENOIEFObjectItf> objectList) {
		Iterator<ENOIEFObjectItf> itObj = objectList.iterator();

		while (itObj.hasNext()) {
			ENOIEFObjectItf irel = (ENOIEFObjectItf) itObj.next();
			ENOIEFCompositeIdentityItf cid = irel.getCompositeIdentity();
			{
				lRequestObjects.put(cid, irel);
				lAllObjects.put(cid, irel);
			}
		}

	}

	/**
	 * Each id must already be in lAllObjects; its level is set to 0 and it joins the request map
	 * if absent. A null id is skipped. The first unknown id throws, after earlier ids have already
	 * been processed.
	 */
	public void addRootObjectsIntoRequestIfNotAvailable(Set<String> rootObjIds) throws Exception {
		Iterator<String> it = rootObjIds.iterator();

		while (it.hasNext()) {
			String ioid = (String) it.next();
			if (ioid == null) {
				continue;
			}
			ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", ioid);
			if (lAllObjects.containsKey(cid)) {
				ENOIEFObjectItf irel = (ENOIEFObjectItf) lAllObjects.get(cid);
				irel.setLevel(0);
				{
					if (!lRequestObjects.containsKey(cid)) {
						lRequestObjects.put(cid, irel);
					}
				}
			} else {
				throw new Exception(ioid + " is not available in AllObjects list.");
			}
		}
	}

	/**
	 * Each relationship goes into both maps, replacing any instance with the same identity.
	 */
	private void addRequestRelationships(List<ENOIEFRelItf> listRelObj) {

		Iterator<ENOIEFRelItf> it = listRelObj.iterator();

		while (it.hasNext()) {
			ENOIEFRelItf irel = (ENOIEFRelItf) it.next();
			ENOIEFCompositeIdentityItf cid = irel.getCompositeIdentity();
			lRequestRelationships.put(cid, irel);
			lAllRelationships.put(cid, irel);

		}

	}

	// merging two Product structure when a part is conatined in multiple EC's for
	// complete mapping
	public void mergeEC(ENOIEFProductStructureItf ec_psobj) {
		// For each incoming object: an unknown one is added; a known partial object (not complete)
		// is replaced by the incoming one, which takes over its aggregator and its place in the
		// aggregator's list; a known complete object takes the incoming synchronization status and
		// is then updated from it. The partial case needs an aggregator node, as set by
		// populateProductStructureWithECs. Afterwards paths are appended and absent relationships
		// added.
		List<ENOIEFObjectItf> listAllObjects = ec_psobj.getAllObjectsExcept3DExp();
		List<ENOIEFObjectItf> objsToBeUpdated = new ArrayList<ENOIEFObjectItf>();
		Iterator<ENOIEFObjectItf> it = listAllObjects.iterator();

		while (it.hasNext()) {
			ENOIEFObjectItf iobj = (ENOIEFObjectItf) it.next();
			ENOIEFCompositeIdentityItf cid = iobj.getCompositeIdentity();
			ENOIEFObjectItf obj = lAllObjects.get(cid);
			;
			if (null == obj) {
				lAllObjects.put(cid, iobj);
			} else if (!obj.isCompleteObject()) {
				// Object is already present as partial Obj in current Product structure.
				// Replacing obj with iobj where obj is partial obj added by makecomplete to
				// product structure

				ENOIEFObjectItf obj_aggregator = obj.getAggregatorNode();
				iobj.setAggregatorNode(obj_aggregator);

				List<ENOIEFObjectItf> obj_aggregated_nodes = obj_aggregator.getAggregatedNodes();

				obj_aggregated_nodes.remove(obj);
				obj_aggregated_nodes.add(iobj);

				obj_aggregator.setAggregatedNodes(obj_aggregated_nodes);

				lAllObjects.put(cid, iobj);

				if (lRequestObjects.containsKey(cid)) {
					lRequestObjects.put(cid, iobj);
				}

			} else {
				obj.updateSynchronizationStatus(iobj);
				objsToBeUpdated.add(iobj);
			}

		}

		// update PS path
		lAllPSPaths.addAll(ec_psobj.getProductStructurePaths());
		// update Objects
		updateObjects(objsToBeUpdated);
		// update relationships
		updateRelationships(ec_psobj.getAllRelationships());

	}

	/**
	 * Adds or replaces the object in lAllObjects only; the request map and the paths are not
	 * touched.
	 */
	public void addObject(ENOIEFObjectItf objToAdd) {
		ENOIEFCompositeIdentityItf cid = objToAdd.getCompositeIdentity();
		lAllObjects.put(cid, objToAdd);
	}

	// remove the EC's and structure below it which are not part of the request
	// The EC's which are not part of complete mapping ( incomplete or mereWhereDimensiionComplete ones)
	public List<ENOIEFObjectItf> removeDanglingEC(List<ENOIEFObjectItf> aggregatorNodes) {
		// Only aggregator nodes with no parent relationship are removed, each together with every
		// object below it that has no other parent.
		List<ENOIEFObjectItf> removed_objects = new ArrayList<ENOIEFObjectItf>();
		for (ENOIEFObjectItf obj : aggregatorNodes) {
			if (obj.getParentRelationshipList().isEmpty()) {
				removed_objects.addAll(removeObjectAndStructureBelowIt(obj));
			}
		}
		return removed_objects;
	}

	// RemoveObject and update product structure
	public List<ENOIEFObjectItf> removeObjectAndStructureBelowIt(ENOIEFObjectItf objectToBeRemoved) {
		// The object is listed first, even when null. Its relationships are detached before the
		// loop, so each child's parent list has already lost this link. A child with no parent
		// left is removed in turn. Example: with A→B, A→C and D→C, removing A removes B but keeps
		// C, which still has D as a parent.
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeObjectAndStructureBelowIt(ENOIEFObjectItf) Object to be removed: "
				+ objectToBeRemoved);
		List<ENOIEFObjectItf> removed_objects = new ArrayList<ENOIEFObjectItf>();
		removed_objects.add(objectToBeRemoved);
		if (null != objectToBeRemoved) {
			removeObjectAndUpdateProductStructure(objectToBeRemoved);
			Iterator<ENOIEFRelItf> itRel = objectToBeRemoved.getChildRelationshipList().iterator();
			while (itRel.hasNext()) {
				ENOIEFRelItf baseRel = (ENOIEFRelItf) itRel.next();
				ENOIEFObjectItf obj = (ENOIEFObjectItf) baseRel.getToConnectObject();
				if (obj != null && obj.getParentRelationshipList().size() == 0) {
					removed_objects.addAll(removeObjectAndStructureBelowIt(obj));
				}
			}
		}
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeObjectAndStructureBelowIt(ENOIEFObjectItf) removed objects: "
				+ removed_objects);
		return removed_objects;
	}

	public List<ENOIEFObjectItf> removeRelationshipAndStructureBelowIt(ENOIEFRelItf relationshipToBeRemoved) {
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeRelationshipAndStructureBelowIt(ENOIEFRelItf) Relationship to be removed: "
				+ relationshipToBeRemoved);
		List<ENOIEFObjectItf> removed_objects = new ArrayList<ENOIEFObjectItf>();
		if (null != relationshipToBeRemoved) {
			// The child is read before the relationship is detached; it is then removed with its
			// structure only if no parent relationship remains.
			ENOIEFObjectItf obj = (ENOIEFObjectItf) relationshipToBeRemoved.getToConnectObject();
			removeRelationshipAndUpdateProductStructure(relationshipToBeRemoved);
			if (obj != null && obj.getParentRelationshipList().size() == 0) {
				removed_objects.addAll(removeObjectAndStructureBelowIt(obj));
			}
		}
		return removed_objects;
	}

	/**
	 * Detaching at both ends removes the map entries and trims paths twice; the second removal
	 * finds nothing and changes nothing.
	 */
	public ENOIEFRelItf removeRelationshipAndUpdateProductStructure(ENOIEFRelItf relationshipToBeRemoved) {
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeRelationshipAndUpdateProductStructure(ENOIEFRelItf) Relationship to be removed: "
				+ relationshipToBeRemoved);
		if (null != relationshipToBeRemoved) {
			removeRelationshipFromParent(relationshipToBeRemoved);
			removeRelationshipFromChild(relationshipToBeRemoved);
		}
		return relationshipToBeRemoved;
	}

	private void removeRelationshipFromChild(ENOIEFRelItf relationshipToBeRemoved) {
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeRelationshipFromChild(ENOIEFRelItf) removing child relationship: "
				+ relationshipToBeRemoved);
		ENOIEFObjectItf childObjectToBeRemoved = (ENOIEFObjectItf) relationshipToBeRemoved.getToConnectObject();

		// A child left with no parent relationship is put into both object maps as a request
		// object, so it becomes a root; the recursive removal may delete it again right after.
		if (null != childObjectToBeRemoved) {
			childObjectToBeRemoved.removeParentRelationship(relationshipToBeRemoved);
			Set<ENOIEFRelItf> parentRelSet = childObjectToBeRemoved.getParentRelationshipList();
			if (parentRelSet.isEmpty()) {
				addRequestObjects(Arrays.asList(childObjectToBeRemoved));
			}
		}
		ENOIEFCompositeIdentityItf cid = relationshipToBeRemoved.getCompositeIdentity();
		lAllRelationships.remove(cid);
		lRequestRelationships.remove(cid);

		removeFromAllPaths(relationshipToBeRemoved);

	}

	private void removeRelationshipFromParent(ENOIEFRelItf relationshipToBeRemoved) {
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeRelationshipFromParent(ENOIEFRelItf) removing Parent relationship: "
				+ relationshipToBeRemoved);
		// Assumes the relationship has a from-object; the object's own parent or child lists are
		// only changed on the parent side here.
		ENOIEFObjectItf parentToBeRemoved = (ENOIEFObjectItf) relationshipToBeRemoved.getFromConnectObject();
		parentToBeRemoved.removeChildRelationship(relationshipToBeRemoved);

		ENOIEFCompositeIdentityItf cid = relationshipToBeRemoved.getCompositeIdentity();
		lAllRelationships.remove(cid);
		lRequestRelationships.remove(cid);

		removeFromAllPaths(relationshipToBeRemoved);

	}

	/**
	 * The first pass starts from request objects without parents. If some object was not reached,
	 * the second pass starts from request objects not yet visited, such as ones inside a cycle.
	 * currentPS lets relationships marked ignore be followed through that structure. The duplicate
	 * removal goes through a HashSet, so the order of paths is not kept.
	 */
	public void computePath(ENOIEFProductStructureItf currentPS) {
		// first check if any object has no parents
		Collection<ENOIEFObjectItf> cRequestObjects = lRequestObjects.values();
		Set<String> visitedCids = new HashSet<String>();
		for (ENOIEFObjectItf cObject : cRequestObjects) {
			if (cObject.getParentRelationshipList().isEmpty()) {
				buildPSPathForGivenObject(visitedCids, cObject, true, currentPS);
			}
		}

		if (!visitedCids.containsAll(getAllObjectsCvids())) {
			for (ENOIEFObjectItf cObject : cRequestObjects) {
				if (!visitedCids.contains(cObject.getCvid())) {
					buildPSPathForGivenObject(visitedCids, cObject, false, currentPS);
				}
			}
		}

		// remove duplicate paths
		HashSet lSet = new HashSet(lAllPSPaths);
		lAllPSPaths.clear();
		lAllPSPaths.addAll(lSet);
		ENOIEFLogger.logDebug("com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure.computePath()" + lAllPSPaths);

	}

	/**
	 * Collects the cvid of every object, the set that the first pass of computePath must cover.
	 */
	private List<String> getAllObjectsCvids() {
		List<String> allObjectsIds = new ArrayList<String>();
		for (ENOIEFObjectItf lObject : lAllObjects.values()) {
			allObjectsIds.add(lObject.getCvid());
		}
		return allObjectsIds;
	}

	private void buildPSPathForGivenObject(Set<String> visitedCids, ENOIEFObjectItf cObject, boolean isRootObject,
			ENOIEFProductStructureItf mergedPs) {
		// Every start gets a fresh path and fresh per-path sets, while visitedCids keeps growing
		// across starts, so later starts see the objects reached before.
		Set<String> ids = buildPath(cObject, new ArrayList<String>(), new HashSet<String>(), new HashSet<String>(), visitedCids, isRootObject,
				mergedPs);

		visitedCids.addAll(ids);
	}

	private Set<String> buildPath(ENOIEFObjectItf cObj, List<String> psPath, Set<String> visitedBusIdsForPS,
			Set<String> visitedCidsForPS, Set<String> visitedCidsForAllPS, boolean isRootObject, ENOIEFProductStructureItf mergedPs) {
		// When to return:
		// 1st condition: if Object has no child relationships then add cObj path to PS
		// 2nd Condition: if Object has all child relationship visited then return
		// 3rd condition: if Object is already visited by another path, the existing
		// paths starting with it are prefixed with the current path
		// 4th Condition: otherwise the object is explored again from the current path
		// 5th Condition: if object is not considered return the path till Current
		// Object or incase the mergedPS is present and the relationship action in the
		// merged PS is IGNORE then the path is continued with the object of the merged PS
		Set<String> result = new HashSet<String>(visitedCidsForPS);
		// result gathers every cvid reached by this call and its recursive calls;
		// buildPSPathForGivenObject adds them to the visited set of computePath.
		result.add(cObj.getCvid());
		if (cObj.considerObjectForCompleteMapping()) {
			// add returns false when another traversal already reached this object, which leads to
			// the prefixing branch below.
			if (visitedCidsForAllPS.add(cObj.getCvid())) {
				// Add cObject to visited objects to avoid Infinite Loop
				if (visitedCidsForPS.add(cObj.getCvid())) //
				{
					// The list itself may be stored in lAllPSPaths, so recursive calls get copies
					// and the caller does not change it afterwards.
					psPath.add(cObj.getCvid());

					Set<ENOIEFRelItf> childRelationshipList = cObj.getChildRelationshipList();
					if (childRelationshipList.isEmpty() || visitedBusIdsForPS.containsAll(childRelationshipList)) {
						// case 1 and case 2
						// Note: this function directly populates the class variable
						lAllPSPaths.add(psPath);
					} else {
						// At this stage 2 possibilities either default path is interested relationship
						// or the interested relationship is at lower level either way we need to
						// explore the relationships
						boolean isInstExist = true;
						// isInstExist starts true and becomes false once any considered
						// non-CAD-document relationship is met. Example: children {R1 CAD
						// document, R2 CAD document} end the path at this object; {R1 CAD
						// document, R2 instance} keep looping so R2 is explored.
						boolean isPathFound = false;

						Iterator<ENOIEFRelItf> relItr = childRelationshipList.iterator();

						while (relItr.hasNext()) {
							ENOIEFRelItf lRel = relItr.next();

							if (lRel.considerRelationshipForCompleteMapping()) {
								isPathFound = true;

								// relationship is a CAD document
								if ((null == lRel.getClassification()) ? false
										: lRel.isClassOf("REL_CAD_DOCUMENT_LIKE")) {
									if (isInstExist) {
										for (ENOIEFRelItf childRelation : childRelationshipList) {
											// If cad doc exists then check if there exists one more rel associated
											// with parent which is not CAD Doc
											if (!childRelation
													.isClassOf("REL_CAD_DOCUMENT_LIKE")) {
												isInstExist = false;
												break;
											}
										}
									}

									if (isInstExist) {
										lAllPSPaths.add(psPath);
										return result;
									} else {
										// Instance doesn't exist we can explore other path's
									}
								} else {// part of default path - decision is not taken yet
									isInstExist = false;

									Set<String> newcVisitedBusIds = new HashSet<String>(visitedBusIdsForPS);
									boolean isLoop = !newcVisitedBusIds.add(lRel.getBusId());// relationship already on this path means a loop
									if (!isLoop) {
										// Copies keep sibling branches from sharing one path or
										// one visited set.
										List<String> tempPath = new ArrayList<String>(psPath);
										HashSet<String> tempVisitedCid = new HashSet<String>(visitedCidsForPS);
										tempPath.add(lRel.getBusId());

										result.addAll(buildPath(lRel.getToConnectObject(), tempPath, newcVisitedBusIds,
												tempVisitedCid, visitedCidsForAllPS, isRootObject, mergedPs));
									} else {
										// we found a loop
										lAllPSPaths.add(psPath);
									}
								}
							} else {
								// Relationship is not considered for complete mapping hence look for object in
								// merged PS and traverse this path.

								String relAction = lRel.getAction();
								// With a merged structure and an ignore action, the path is
								// extended by the relationship cvid and the merged structure's
								// to-object and recorded without further traversal. Example: [A]
								// with R9 leading to X gives [A, R9, X].
								String relCVID = lRel.getCvid();

								if (null != mergedPs && !relCVID.isEmpty() && null != relAction
										&& relAction.equalsIgnoreCase("ignore")) {
									ENOIEFObjectItf toCNode = null;
									try {
										ENOIEFRelItf mergedRelationshipObject = mergedPs
												.getRelationship(ENOIEFObjectFactory.getCompositeIdentity("", relCVID));
										if (null != mergedRelationshipObject) {
											toCNode = mergedRelationshipObject.getToConnectObject();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (null != toCNode && !toCNode.getCvid().isEmpty()) {
										String toCNodeCVID = toCNode.getCvid();

										List<String> tempPath = new ArrayList<String>(psPath);
										tempPath.add(relCVID);
										tempPath.add(toCNodeCVID);

										lAllPSPaths.add(tempPath);

										isPathFound = true;

									}
								}

								// If no child relationship is considered for complete mapping, the
								// current path is recorded and the search stops here.
								if (!isPathFound) {
									for (ENOIEFRelItf chRel : childRelationshipList) {
										if (chRel.considerRelationshipForCompleteMapping()) {
											isPathFound = true;
											break;
										}
									}

									if (!isPathFound) {
										lAllPSPaths.add(psPath);
										return result;
									}
								}
							}
						}
					}
				} else {
					// we have detected a loop hence we shall append the last node here
					psPath.add(cObj.getCvid());
					lAllPSPaths.add(psPath);
				}
			} else {
				// Non-root calls prefix every existing path that starts with this object by the
				// current path. Example: existing [C, R5, D] and current [A, R1] give [A, R1, C,
				// R5, D]; ListIterator.set replaces each entry in place.
				boolean isRootMatched = false;
				if (!isRootObject) {
					ListIterator<List<String>> iterator = lAllPSPaths.listIterator();
					while (iterator.hasNext()) {
						List<String> lList = iterator.next();

						if (cObj.getCvid().equals(lList.get(0))) {
							List<String> sepv = new ArrayList<String>(psPath);
							sepv.addAll(lList);
							iterator.set(sepv);
							isRootMatched = true;
						}
					}
				}
				// For root calls, or when no path started with the object, it is taken out of the
				// global visited set and the same call is repeated; the check above then passes
				// and the object is explored from the current path.
				if (isRootObject || !isRootMatched) {
					// The populated product structure - contains pre-populated path which is being
					// used by isRootObject logic. - populating visted path
					visitedCidsForAllPS.remove(cObj.getCvid());
					result.addAll(buildPath(cObj, psPath, visitedBusIdsForPS, visitedCidsForPS, visitedCidsForAllPS,
							isRootObject, mergedPs));
				}
			}
		} else {
			// for no instance and stub refs create cvid with relationship id and next set
			// of path for the object

			if (cObj.getCvid().isEmpty()) {
				if (psPath.size() > 1) {
					psPath.remove(psPath.size() - 1);
					lAllPSPaths.add(psPath);
				}

			} else {
				visitedCidsForAllPS.add(cObj.getCvid());
				psPath.add(cObj.getCvid());
				lAllPSPaths.add(psPath);
			}

		}

		return result;
	}

	/**
	 * Relationships are detached before the object leaves both maps, and paths are trimmed last.
	 */
	public ENOIEFObjectItf removeObjectAndUpdateProductStructure(ENOIEFObjectItf objectToBeRemoved) {
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeObjectAndUpdateProductStructure(ENOIEFObjectItf) Object to be removed: "
				+ objectToBeRemoved);
		;

		if (null != objectToBeRemoved) {
			ENOIEFCompositeIdentityItf cid = objectToBeRemoved.getCompositeIdentity();
			removeRelatedRelationships(objectToBeRemoved);
			lAllObjects.remove(cid);
			lRequestObjects.remove(cid);

			removeFromAllPaths(objectToBeRemoved);
		}
		return objectToBeRemoved;
	}

	/**
	 * Cuts each path at the first occurrence of the cvid. For a relationship the cut starts at it:
	 * removing R2 from [A, R1, B, R2, C] gives [A, R1, B]. For an object it starts one earlier to
	 * drop the incoming relationship: removing B gives [A]; an object at index 0 empties the path,
	 * which is then dropped. subList().clear() changes the shared lists in place.
	 */
	private void removeFromAllPaths(ENOIEFObjectIdentifierItf objOrRel) {
		boolean isRel = false;
		String cvid = "";
		if (objOrRel instanceof ENOIEFRelItf) {
			isRel = true;
			cvid = ((ENOIEFRelItf) objOrRel).getCvid();
		} else if (objOrRel instanceof ENOIEFObjectItf) {
			cvid = ((ENOIEFObjectItf) objOrRel).getCvid();
		}

		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeFromAllPaths(ENOIEFObjectItf) Object to be removed: "
				+ cvid);
		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeFromAllPaths(ENOIEFObjectItf) All Paths before removing: "
				+ lAllPSPaths);
		Iterator<List<String>> iterator = lAllPSPaths.iterator();
		while (iterator.hasNext()) {
			List<String> path = iterator.next();
			int index = path.indexOf(cvid);
			if (index!=-1) {
				if (!isRel) {
					index = index -1;
					if(index == -1) {
						index = index +1;
					}
				}
				
				List<String> x = path.subList(index, path.size());
				x.clear();
			}
			if (path.isEmpty()) {
				iterator.remove();
			}
		}

		ENOIEFLogger.logDebug("ENOIEFProductStructure.removeFromAllPaths(ENOIEFObjectItf) All Paths after removing: " + lAllPSPaths);
	}

	/**
	 * Child relationships are detached on the child side, so a child left without parents becomes
	 * a request root; parent relationships are detached on the parent side. Neither loop changes
	 * the list it iterates over.
	 */
	private void removeRelatedRelationships(ENOIEFObjectItf objectToBeRemoved) {
		ENOIEFLogger.logDebug(
				"ENOIEFProductStructure.removeRelatedRelationships(ENOIEFObjectItf) object to be removed: " + objectToBeRemoved);

		Iterator<ENOIEFRelItf> it = objectToBeRemoved.getChildRelationshipList().iterator();
		while (it.hasNext()) {
			ENOIEFRelItf baseRel = (ENOIEFRelItf) it.next();
			ENOIEFLogger.logDebug("ENOIEFProductStructure.removeRelatedRelationships(ENOIEFObjectItf) removing child relationship: "
					+ baseRel + " under objectToBeRemoved");
			removeRelationshipFromChild(baseRel);
		}

		it = objectToBeRemoved.getParentRelationshipList().iterator();
		while (it.hasNext()) {
			ENOIEFRelItf baseRel = (ENOIEFRelItf) it.next();
			ENOIEFLogger.logDebug("ENOIEFProductStructure.removeRelatedRelationships(ENOIEFObjectItf) removing parent relationship: "
					+ baseRel + " under objectToBeRemoved");
			removeRelationshipFromParent(baseRel);
		}

	}

	public ENOIEFObjectItf getObject(ENOIEFCompositeIdentityItf cid) {
		return lAllObjects.get(cid);
	}

	@Override
	public ENOIEFRelItf getRelationship(ENOIEFCompositeIdentityItf cid) {
		return lAllRelationships.get(cid);
	}

	/**
	 * The string lookups build the identity with an empty first argument, the same form
	 * populateProductStructure uses when it creates entries.
	 */
	public ENOIEFObjectItf getObject(String iOid) throws Exception {
		ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", iOid);
		return lAllObjects.get(cid);
	}

	public ENOIEFRelItf getRelationship(String iRid) throws Exception {
		ENOIEFCompositeIdentityItf cid = ENOIEFObjectFactory.getCompositeIdentity("", iRid);
		return lAllRelationships.get(cid);
	}
	
	/**
	 * The map goes from an aggregator cvid to the cvids of its partial nodes, and aggregators are
	 * looked up among objects other than 3DEXPERIENCE ones. A partial cvid not yet present becomes
	 * a new object flagged as EC and not complete, added to lAllObjects only, with a one-element
	 * path. Each partial node and its aggregator are then linked both ways; mergeEC can later
	 * replace these partial objects.
	 */
	public void populateProductStructureWithECs(Map<String, List<String>> ook) throws Exception{
		try {
			List<ENOIEFObjectItf> allObjs = this.getAllObjectsExcept3DExp();
			Map<String, ENOIEFObjectItf> cvidToObjects = new HashMap<String, ENOIEFObjectItf>();
			Iterator<ENOIEFObjectItf> objItr = allObjs.iterator();
			while(objItr.hasNext()) {
				ENOIEFObjectItf currentObj = objItr.next();
				cvidToObjects.put(currentObj.getCvid(), currentObj);
			}
			
			Set<String> aggregationSet = ook.keySet();
			List<List<String>> ecPaths = new ArrayList<List<String>>();
			
			for (String aggregator : aggregationSet) {
				ENOIEFObjectItf aggregator_object = cvidToObjects.get(aggregator);
				
				// get the set of objects which needs to be added
				List<String> partialNodes = ook.get(aggregator);
				// need to integrate them into product structure
				
				for (String partialNode : partialNodes) {
					// check if partial object is already available in product structure
					
					ENOIEFObject partialObject = null;
					if (!cvidToObjects.containsKey(partialNode)) {
						// partial node is not part of the ps, under risk of EC aggregator might have updated the partial node
						partialObject = new ENOIEFObject("", "", "", partialNode);
						partialObject.setIsEC(true);
						partialObject.setIsCompleteObject(false);
						
						this.addObject(partialObject);
						cvidToObjects.put(partialNode, partialObject);
						List<String> incrPSPath = new ArrayList<String>();
						incrPSPath.add(partialNode);
						ecPaths.add(incrPSPath);
					} else {
						partialObject = (ENOIEFObject) cvidToObjects.get(partialNode);
					}
								
					partialObject.addAggregatorNode(aggregator_object);
					aggregator_object.addAggregatedNode(partialObject);
				}
			}
			
			if(!ecPaths.isEmpty())
				this.addProductStructurePaths(ecPaths);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
			
	}
	
	/**
	 * Collects the version comment and the exposed PLM parameter definition, whatever the key set
	 * holds, and stores them only when at least one of the values is non-null.
	 */
	private void updateNonMappedPSAttribute(Set<String> modifiedAttributeKeys, Map<String, Object> objectData, ENOIEFObject obj) {
		// Revision comment and exposed PLM parameters

		HashMap<String, Object> options = new HashMap<String, Object>();
		
		if (objectData.containsKey(ENOXIEFConstants.sVersionComment)) {
			options.put("Revisioncomment", objectData.get(ENOXIEFConstants.sVersionComment));
		}
		
		if (objectData.containsKey(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition)) {
			options.put("exposedplmparameters", objectData.get(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition));
		}
		
		if (options != null && !options.isEmpty() && (options.get("Revisioncomment") != null || options.get("exposedplmparameters") != null))
		{
			
			obj.setHtNonMappedPsAttriTable(options);
		}
	}

	//Add Non Mapped Attributes(Not Mapped to DB Explicitly)
	public void updateNonMappedAttribute(boolean inclRels,Set<String> modifiedAttributeKeys, HashMap<String, Object> objectData, ENOIEFObject obj ) {
		// Copies each listed extra attribute under a fixed lower-case key whenever the key set is
		// non-null, even if it is empty; a null key set copies nothing. The map is stored on the
		// object only when it holds at least one entry.
		HashMap<String, Object> options = new HashMap<String, Object>();
		//set mapped attribute
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sXCADePlanProjectCreator)) {
			options.put("originator", objectData.get(ENOXIEFConstants.sXCADePlanProjectCreator));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sXCADePlanProjectCustomerName)) {
			options.put("customername", objectData.get(ENOXIEFConstants.sXCADePlanProjectCustomerName));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sXCADePlanProjectCommission)) {
			options.put("commission", objectData.get(ENOXIEFConstants.sXCADePlanProjectCommission));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sXCADePlanProjectDrawingNumber)) {
			options.put("drawingnumber", objectData.get(ENOXIEFConstants.sXCADePlanProjectDrawingNumber));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sXCADTemplatePersistencyType)) {
			options.put("persistencytype", objectData.get(ENOXIEFConstants.sXCADTemplatePersistencyType));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sXCADTemplateCadInfo)) {
			options.put("cadinfo", objectData.get(ENOXIEFConstants.sXCADTemplateCadInfo));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sCreatedBy)) {
			options.put("ea_createdby", objectData.get(ENOXIEFConstants.sCreatedBy));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sReleasedBy)) {
			options.put("ea_releasedby", objectData.get(ENOXIEFConstants.sReleasedBy));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sReleasedAt)) {
			options.put("ea_releaseddate", objectData.get(ENOXIEFConstants.sReleasedAt));
		}
		if(null != modifiedAttributeKeys && objectData.containsKey(ENOXIEFConstants.sEAAttributes)) {
			options.put("ea_attributes", objectData.get(ENOXIEFConstants.sEAAttributes));
		}
			
		if (options != null && !options.isEmpty())
		{
			//Add Mapped Attribute
			obj.setMappedAttributes(options);
		}
	}

}
