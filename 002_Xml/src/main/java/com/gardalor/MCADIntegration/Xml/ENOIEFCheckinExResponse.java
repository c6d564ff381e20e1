/*
 * Builds the XML response for a CheckinEx command from the product structure given to the
 * constructor, and builds a client-side map from each CAD id to its type and physical id. create()
 * copies the command's attributes onto a "response" node. It then adds an "info" node holding the
 * success reason, a "cadobjectlist" and a "relationshiplist". The cadobjectlist has one
 * "cadobject" per requested object, followed by that object's derived outputs and composite files.
 * Each cadobject node is filled by createCadObjNode, which also records the object's CAD id entry
 * and adds path list and non-mapped attribute children when the object's classification and
 * attributes call for them. The static updatedWarningInResponse later appends a "warninglist" to
 * an already built response; it groups result maps by a key and renders error nodes whose short
 * messages come from the resource bundle service held in a static field that the constructor sets.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.IENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class ENOIEFCheckinExResponse
{
    /**
     * Holds the structure's request objects; createCadObjectListNode walks them in list order.
     */
    List                               <ENOIEFObjectItf>    objectList                  = null;
    ENOIEFProductStructureItf          structureObj                     = null;
    ENOIEFCheckinCriteriaObjectItf     _criteriaObjectCheckinEx         = null;
    /**
     * Static, so every instance shares it and each constructor call replaces it;
     * prepareWarningNode reads it, so the static warning path relies on an instance having been
     * constructed first.
     */
    private static ENOIEFResourceBundleServicesItf   enoIEFSrvResourceBundle = null;
    String _sSuccessMsg  = null;

    public ENOIEFCheckinExResponse(ENOIEFProductStructureItf structureObj,
      ENOIEFCheckinCriteriaObjectItf criteria,String sSuccessMsg) throws MCADServerException
    {
        // The list is checked as well as the structure because createCadObjectListNode later calls
        // objectList.size() without its own null check.
        if(null == structureObj || null==structureObj.getRequestObjects()){
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter"," 'objectList' ",new NullPointerException());
        }

        enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
        this.structureObj = structureObj;
        objectList                    = structureObj.getRequestObjects();
        _criteriaObjectCheckinEx = criteria;
        _sSuccessMsg = sSuccessMsg;
    }

    /**
     * Creates CheckinEx Response xml.
     *
     * The returned Map contains 2 entries, one is the response xml node
     * and another one a hashTable which maps "CADNODEINFO" to a map of
     * CADId -> (type, physicalId).<br>
     *
     * @return <code>Map</code> map of response xml node and hashTable.
     * @throws <code>MCADServerException</code>
     *         if any error happens in creating response XML.
     */

    public Map create() throws MCADServerException
    {
        Map response = new HashMap();

        try{

            HashMap cadIdAttributesMap = new HashMap();

            IEFXmlNodeImpl newResponsenNode   = new IEFXmlNodeImpl(1);
            newResponsenNode.setName("response");

            // The command document's attribute table is cloned so that the puts below change only
            // the response; Hashtable.clone copies the table but not the keys and values
            // themselves.
            Hashtable commandAttrs = (Hashtable)(_criteriaObjectCheckinEx.getCommandObject().getXmlCommandDocument()).getAttributes().clone();
            // These puts overwrite any same-named attributes copied from the command, so the
            // response always reports success, an empty comment, and deletion, background checkin
            // and EBOM sync turned off.
            commandAttrs.put("result","success");
            commandAttrs.put("checkincomment","");
            commandAttrs.put("deletefiles","false");
            commandAttrs.put("backgroundcheckin","false");
            commandAttrs.put("ebomsynchoncheckin","false");

            newResponsenNode.setAttributes(commandAttrs);


            IEFXmlNodeImpl infoNode = new IEFXmlNodeImpl(1);
            infoNode.setName("info");
            newResponsenNode.addNode(infoNode);

            // adding success message to response xml

            IEFXmlNodeImpl newResNode = new IEFXmlNodeImpl(1);
            newResNode.setName("reason");
            infoNode.addNode(newResNode);
            newResNode.setContent(_sSuccessMsg);


            // Objects are added before relationships, so the info node's children come in the
            // order reason, cadobjectlist, relationshiplist; this call also fills
            // cadIdAttributesMap, which must be complete before it is wrapped below.
            createCadObjectListNode(infoNode,cadIdAttributesMap);
            createRelListNode(infoNode);

            // For a single object with CAD id "c1", type "T" and cvid "v1", the client result is
            // {"CADNODEINFO": {"c1": {"TYPE": "T", "PHID": "v1"}}}.
            Hashtable hashTableForCliet = new Hashtable();
            hashTableForCliet.put("CADNODEINFO",cadIdAttributesMap);

            response.put("RESPONSEXML",newResponsenNode);
            response.put("RESULTFORCLIENT",hashTableForCliet);

        } catch(MCADServerException me){
            // Managed exceptions from the helpers are rethrown unchanged so they keep their own
            // message; any other exception is reported as an XML creation failure.
            throw me;
        }
        catch(Exception e){
            StringBuffer msg = new StringBuffer(23);
            msg.append(": CheckinEx Response ");
            MCADServerException.createManagedException( "mcadIntegration.Server.ErrorMessage.XMLCreationFailed", msg.toString(), e);
        }
        return response;
    }

    /**
     * @param responseNode
     * @param cadidAttributesMap
     * @throws Exception
     */

    private void createCadObjectListNode(
        IEFXmlNodeImpl responseNode,
        Map <String, Map <String,String>>cadidAttributesMap)
                throws Exception
    {
        IEFXmlNode cadObjectListNode = new IEFXmlNodeImpl(1);
        cadObjectListNode.setName("cadobjectlist");

        // For each requested object the nodes come in the order: the object, then its derived
        // outputs, then its composite files, so every child follows its owner in the list.
        for(int i = 0; i<objectList.size(); i++){

            ENOIEFObjectItf currentObj = objectList.get(i);
            cadObjectListNode.addNode(createCadObjNode(currentObj,cadidAttributesMap));
            List <ENOIEFObjectItf> derivedOutputs = currentObj.getDerivedOutputs();
            List <ENOIEFObjectItf> bpsCompFiles= currentObj.getBpsDocumentCompositeFiles();
            if(null != derivedOutputs && !derivedOutputs.isEmpty()) {
                for (ENOIEFObjectItf derivedOutputObj : derivedOutputs) {

                    ((ENOIEFObject)derivedOutputObj).setPhid(currentObj.getPhid());
                    ((ENOIEFObject)derivedOutputObj).setCvid(currentObj.getCvid());

                    cadObjectListNode.addNode(createCadObjNode(derivedOutputObj,cadidAttributesMap));

                }
            }
            if(null != bpsCompFiles && !bpsCompFiles.isEmpty()) {
                for (ENOIEFObjectItf bpcCompObj : bpsCompFiles) {

                    ((ENOIEFObject)bpcCompObj).setPhid(currentObj.getPhid());
                    ((ENOIEFObject)bpcCompObj).setCvid(currentObj.getPhid());
                    // mark this object as composite file, so that client can identify it
                    ((ENOIEFObject)bpcCompObj).setIsCompositeFile(true);

                    // Because of the composite flag set above, createCadObjNode emits
                    // compositefile="true" for this node.
                    cadObjectListNode.addNode(createCadObjNode(bpcCompObj,cadidAttributesMap));

                }
            }
        }

        responseNode.addNode(cadObjectListNode);
    }



    /**
     * @param responseNode
     * @throws Exception
     */
    private void createRelListNode(IEFXmlNodeImpl responseNode)	throws Exception
    {
        IEFXmlNode relListNode = new IEFXmlNodeImpl(1);
        relListNode.setName("relationshiplist");

        // Relationships come from the structure itself rather than from objectList; each becomes
        // one "relationship" node in list order, and an empty list still yields an empty
        // relationshiplist element.
        List<ENOIEFRelItf> relListObj = (List) structureObj.getRequestRelationships();
        for(ENOIEFRelItf rel : relListObj ){
            relListNode.addNode(createRelationshipNode(rel));
        }

        responseNode.addNode(relListNode);
    }

    /**
     * Create XML for Rel Entity
     *
     * @param relObj ENOIEFRelItf
     * @return IEFXmlNodeImpl
     */
    private IEFXmlNodeImpl createRelationshipNode( ENOIEFRelItf relObj)	throws Exception
    {

        IEFXmlNodeImpl relNode = new IEFXmlNodeImpl(1);
        relNode.setName("relationship");

        Hashtable relAttr     =  new Hashtable();
        // Hashtable rejects null values, so a relationship with a null id throws a
        // NullPointerException here.
        relAttr.put("rid",relObj.getrId());

        String physicalId     = relObj.getPhid();
        // A missing physical id is sent as an empty string, because Hashtable does not accept null
        // values.
        if (null == physicalId ){
            physicalId = "";
        }
        relAttr.put("phid",physicalId);
        relAttr.put("ceStamp","");

        relNode.setAttributes(relAttr);

        return relNode;
    }



    /**
     * create Path Node
     * @param path
     * @return
     */
    private IEFXmlNodeImpl createPathNode(IENOIEFPathEntity path)
    {
        IEFXmlNodeImpl pathNode = new IEFXmlNodeImpl(1);
        pathNode.setName("path");

        Hashtable pathAttribute     =  new Hashtable();
        // The path value is put without a check, so a null value throws a NullPointerException
        // from the Hashtable.
        pathAttribute.put("value",path.getPathValue());
        pathNode.setAttributes(pathAttribute);

        return pathNode;
    }



    /**
     * create Cad Object Node
     *
     * Empty file name and directory name are sent if not present.
     * Type "CATPart" is used if the object has no type.
     *
     * @param currentObj ENOIEFObjectItf
     * @param cadidAttributesMap Map
     * @throws Exception
     */
    private IEFXmlNode createCadObjNode(ENOIEFObjectItf currentObj, Map <String, Map <String,String>>cadidAttributesMap) throws Exception
    {
        IEFXmlNodeImpl objectNode = new IEFXmlNodeImpl(1);
        objectNode.setName("cadobject");
        Hashtable objectAttr     =  new Hashtable();
        // Hashtable throws a NullPointerException on null values, so the values put here without a
        // check (parent id, type, hashcode, status and the others) must be non-null; values that
        // may be missing are defaulted or put conditionally further down.
        objectAttr.put("parentid",currentObj.getParentId());

        String dirName = currentObj.getDirname();
        if(null == dirName){
            dirName = "";
        }

        objectAttr.put("dirname",dirName);
        objectAttr.put("mx_type",currentObj.getType());
        objectAttr.put("hashcode",currentObj.getHashcode());
        objectAttr.put("mxtype",currentObj.getType());
        objectAttr.put("status",currentObj.getStatus());
        objectAttr.put("serverstatus",currentObj.getServerStatus());
        objectAttr.put("oid",currentObj.getCvid());  // OID = cvid
        // phid and cvid also take the cvid, so oid, phid and cvid all hold the same value.
        objectAttr.put("phid",currentObj.getCvid());
        objectAttr.put("cvid", currentObj.getCvid());
        objectAttr.put("modified",currentObj.getModificationStatus());
        objectAttr.put("cadid",currentObj.getCadId());
        objectAttr.put("selected",currentObj.isSelected());
        objectAttr.put("targetrev",currentObj.getTargetrev());
        // Version policy, store, lid, bus id and design policy are always sent empty, and the
        // three flags below are always "false".
        objectAttr.put("versionpolicy","");
        objectAttr.put("store","");
        objectAttr.put("lid","");
        objectAttr.put("busid","");
        objectAttr.put("designpolicy","");
        objectAttr.put("createversion","false");
        objectAttr.put("uuidconflict","false");
        objectAttr.put("hasuuidconflict","false");

        String type = currentObj.getType();
        // A null or empty type falls back to "CATPart" for design and bustype only; mx_type and
        // mxtype above still carry the raw type.
        if(null!=type && !"".equalsIgnoreCase(type)){
        objectAttr.put("design",type);
        objectAttr.put("bustype",type);
        }else{
            objectAttr.put("design","CATPart");
            objectAttr.put("bustype","CATPart");
        }
        objectAttr.put("type",currentObj.getCadType());
        String mouseFNm = currentObj.getFileName();
        if(null == mouseFNm){
            mouseFNm = "";
        }

       	objectAttr.put("filename",mouseFNm);
       	String mxFileName = currentObj.getMxFilename();//e.g. file1.VC~11114.v4
       	// At this point the file name is at least "", so mxfilename falls back to it and is never
       	// null.
       	if(null == mxFileName && mouseFNm !=null){
    		mxFileName = mouseFNm;
        }

        objectAttr.put("mxfilename",mxFileName);
                String originState = currentObj.getOriginState();
        // OriginState is emitted only when the object has a non-empty origin state.
        if(null!= originState && !"".equalsIgnoreCase(originState)){
        objectAttr.put("OriginState",originState);
        }
        String name  = currentObj.getObjName() ;
        // An object with a null or empty name takes its file name; for example, file name
        // "a.CATPart" gives name "a.CATPart".
        if(null == name || "".equalsIgnoreCase(name)){
            name = mouseFNm;
        }
        objectAttr.put("name",name);

        Set typeClassification = currentObj.getClassification();

        // The classification set is joined with "|", so {"X","Y"} gives "X|Y" in the set's
        // iteration order; the set must not be null, because the contains checks below use it too.
        objectAttr.put("typeclass",String.join("|",typeClassification));

        String cadOrigin = currentObj.getCadOrigin();

        // cadorigin, importid and importstamp are optional and are added only when present.
        if(null != cadOrigin) {
            objectAttr.put("cadorigin",cadOrigin);
        }
        String importId = currentObj.getImportId();

        if(null != importId) {
            objectAttr.put("importid",importId);
        }
        String importStamp = currentObj.getImportStamp();

        if(null != importStamp) {
            objectAttr.put("importstamp",importStamp);
        }

        if (currentObj.getIsCompositeFile()) {
            objectAttr.put("compositefile","true");
        }

        // The three classification checks are independent, so an object with several of these
        // classifications gets every matching group of attributes.
        if (typeClassification.contains("TYPE_FAMILY_LIKE")) {
            updateFamilyInfo(objectAttr, currentObj);
        }

        if (typeClassification.contains("TYPE_FAMILY_ITEM_LIKE")) {
            updateItemInfo(objectAttr, currentObj);
        }

        // PLM connections also get an aggregatedby attribute and a pathlist child with one path
        // node per path entity.
        if (typeClassification.contains("TYPE_PLMCONNECTION_LIKE")) {//PLMConnection is present
            objectAttr.put("aggregatedby", currentObj.getAggregatedBy());
            updatePathInfo(objectNode, currentObj);
        }

        updateNonMappedInfo(objectNode,currentObj);
        objectNode.setAttributes(objectAttr);

        Map <String,String> cadInfo = new HashMap <>();

        cadInfo.put("TYPE",currentObj.getType());
        cadInfo.put("PHID",currentObj.getCvid());

        // The map is keyed by CAD id, so a later object with the same CAD id replaces the earlier
        // entry.
        cadidAttributesMap.put(currentObj.getCadId(),cadInfo);

        return objectNode;
    }

    /**
     *
     * @param objectAttr
     * @param currentObj
     */

    private void updateFamilyInfo(Map objectAttr, ENOIEFObjectItf currentObj)
            throws Exception {
            // objectAttr is the Hashtable from createCadObjNode, so a null family mode throws a
            // NullPointerException.
            objectAttr.put("familymode", currentObj.getFamilyMode());
        }


    /**
     *
     * @param objectAttr
     * @param currentObj
     */
    private void updateItemInfo(Map objectAttr, ENOIEFObjectItf currentObj) {
        // familyid carries the aggregator CAD id, which ties a family item to another cadobject by
        // CAD id.
        objectAttr.put("familyid", currentObj.getAggregatorCadid());
        objectAttr.put("isactiveinstance", currentObj.getIsActiveInstance());
    }

    /**
     * update Path Info
     * @param objectNode
     * @param currentObj
     */
    private void updatePathInfo(IEFXmlNodeImpl objectNode,
                                ENOIEFObjectItf currentObj)
    {

        IEFXmlNode pathListNode = new IEFXmlNodeImpl(1);
        pathListNode.setName("pathlist");

        // The pathlist holds one path node per entity in list order, and it is added even when the
        // object has no path entities.
        for (IENOIEFPathEntity pathObj :  (List<IENOIEFPathEntity>) (List) currentObj.getPathEntities()) {

            pathListNode.addNode(createPathNode(pathObj));
        }

        objectNode.addNode(pathListNode);
    }

    /**
     * This method updates AttributeNodes inside NonMappedAttributes
     */

    private void updateNonMappedInfo(IEFXmlNodeImpl cadNode, ENOIEFObjectItf currentObj) {

        IEFXmlNodeImpl nonMappedAttributeNode = new IEFXmlNodeImpl(1);

        nonMappedAttributeNode.setName("nonmappedattributes");

        HashMap attributesMap = currentObj.getMappedAttributesforCheckin();

        // Nothing is added when the object has no attribute map or an empty one; otherwise the
        // container is added even if every key is skipped.
        if (attributesMap != null && !attributesMap.isEmpty()) {

            for (Object attrKey : attributesMap.keySet()) {


                // Keys are cast to String, so a non-String key raises a ClassCastException; null
                // and empty keys are skipped.
                if(attrKey!=null && !((String)attrKey).isEmpty()) {
                    String attrName = attrKey.toString();

                    // ismanufacturable is the only attribute written in name/value form, and the
                    // continue keeps it from also being written as a named element below.
                    if(attrName.equalsIgnoreCase("ismanufacturable")){//attribute ismanufacturable.
                        //creating xml node for the attribute. Attribute has name, value
                        // <attribute>
                        //<name>ismanufacturable</name>
                        //<value>FALSE</value>
                        //</attribute>
                        nodeOfNonMappedAttribute(attributesMap, attrName, nonMappedAttributeNode);
                        continue;
                    }

                    if(attrName.equalsIgnoreCase("exposedplmparameters")||attrName.equalsIgnoreCase("scale")||attrName.equalsIgnoreCase("Revisioncomment")) {//these attributes are not appended to Non mapped list.
                        continue;
                    }

                    // Any other attribute becomes an element named after it, with its value in a
                    // child built with type 8; for example, key "material" with value "steel"
                    // yields an element "material" whose child's content is "steel".
                    IEFXmlNode attributeNode = new IEFXmlNodeImpl(1);

                    attributeNode.setName(attrName);

                    String attrValue = (String) attributesMap.get(attrName);

                    IEFXmlNodeImpl cDATATextNode = new IEFXmlNodeImpl(8);

                    cDATATextNode.setContent(attrValue);
                    attributeNode.addNode(cDATATextNode);
                    nonMappedAttributeNode.addNode(attributeNode);

                }
            }

            cadNode.addNode(nonMappedAttributeNode);
        }
    }

    /**
     * Creates a new attribute node with name and value for a non mapped attribute.
     *
     * @param attributesMap attributes of the object
     * @param ecmAttrName:name of non mapped attribute whose value needs to be added to Xml.
     * @param nonMappedAttributeNode: parent node of the attribute node
     */
    private void nodeOfNonMappedAttribute(Map attributesMap, String ecmAttrName, IEFXmlNodeImpl nonMappedAttributeNode) {

        // Each entry gets a name child and a value child; the value child is built with type 8,
        // the same type as the value nodes in updateNonMappedInfo.
        IEFXmlNodeImpl ecmAttributeNode=new IEFXmlNodeImpl(1);

        ecmAttributeNode.setName("attribute");

        IEFXmlNode ecmNameNode=new IEFXmlNodeImpl(1);

        ecmNameNode.setName("name");

        ecmNameNode.setContent(ecmAttrName);

        String ecmAttributeValue=(String)attributesMap.get(ecmAttrName);


        IEFXmlNodeImpl ecmValueNode=new IEFXmlNodeImpl(8);

        ecmValueNode.setName("value");

        ecmValueNode.setContent(ecmAttributeValue);

        ecmAttributeNode.addNode(ecmNameNode); //XML: <name>abc</name>

        ecmAttributeNode.addNode(ecmValueNode);//XML:<value>xyz</value>

        nonMappedAttributeNode.addNode(ecmAttributeNode);

    }


    public static void updatedWarningInResponse(Context context, IEFXmlNode node, List resultList, ENOIEFCheckinCriteriaObjectItf criteriaObjectItf) throws Exception {

        // Expects node to be a response that already has an info child, such as the RESPONSEXML
        // node from create().
        IEFXmlNodeImpl infoNode  = (IEFXmlNodeImpl) node.getChildByName("info");

        IEFXmlNode warningNode = new IEFXmlNodeImpl(1);

        warningNode.setName("warninglist");

        String objectListElementName =  null;

        String attrNameInSaveResult   =  null;

        String subElementName = null;

        // Only when lenient save supports "bookmark" are the list element name, grouping key and
        // group element name set; otherwise all three stay null and are passed on as null.
        if (criteriaObjectItf.getCommandObject().getLenientSaveSupportedList().contains("bookmark")) {

            objectListElementName = "objectlist";

            attrNameInSaveResult ="bookmarkid";

            subElementName = "bookmarkobject";

        }

        // The warninglist element is added in every case, but it gets an object list only when
        // there are results.
        if (resultList != null && !resultList.isEmpty()) {
            addWarningInfoToNode(context, warningNode, resultList, objectListElementName, attrNameInSaveResult, subElementName);
        }

        infoNode.addNode(warningNode);

    }

    private static void addWarningInfoToNode(Context context, IEFXmlNode infoNode, List resultList, String objectListElementName, String attrName, String subNodeName) throws Exception {

        IEFXmlNodeImpl objectListNode = new IEFXmlNodeImpl(1);

        objectListNode.setName(objectListElementName);

        HashMap erroConstantToListMap = new HashMap();

        erroConstantToListMap = prepareErrorMap(resultList, attrName);

        // With no groupable results the object list node is still added, but empty.
        if (erroConstantToListMap != null && !erroConstantToListMap.isEmpty()) {

            objectListNode = prepareWarningNode(context,erroConstantToListMap, objectListNode, subNodeName, attrName);

        }

        infoNode.addNode(objectListNode);


    }

    /**
     * Groups result maps by the value under keyInSave and keeps input order within each group; for
     * example, bookmarkid values "b1", "b2", "b1" give {"b1": [r1, r3], "b2": [r2]}. Results with
     * a null or empty value are dropped, and every element must be a Map.
     */
    private static HashMap<String, List> prepareErrorMap(List resultList, String keyInSave) {

        Map erroConstantToListMap = new HashMap();

        for (int objCounter = 0; objCounter < resultList.size(); objCounter++) {

            Map currentResult = (Map) resultList.get(objCounter);

            String errorCode = (String) currentResult.get(keyInSave);

            if (errorCode != null && !errorCode.isEmpty()) {
                if (erroConstantToListMap.containsKey(errorCode)){
                    List tempList = (List) erroConstantToListMap.get(errorCode);

                    tempList.add(currentResult);//Result is added.
                }
                else {

                    List resultToBePresentedInXML = new ArrayList();

                    resultToBePresentedInXML.add(currentResult);

                    erroConstantToListMap.put (errorCode,resultToBePresentedInXML);

                }

            }

        }
        // Because this is a HashMap, the group order in the XML follows hash order, not input
        // order.
        return (HashMap)erroConstantToListMap;
    }

    private static IEFXmlNodeImpl prepareWarningNode(Context context,HashMap erroConstantToListMap, IEFXmlNodeImpl objectListNode, String subNodeName, String attrName) throws Exception {


        // Each grouping key yields one group element carrying the key under attrName, and each
        // result in the group becomes an error child of it.
        Set conflictreasonCodeSet = erroConstantToListMap.keySet();

        for (Iterator iterator = conflictreasonCodeSet.iterator(); iterator.hasNext();) {

            String conflictreasonCodeName = (String) iterator.next();

            List conflictreasonCodeList = (List) erroConstantToListMap.get(conflictreasonCodeName);

            IEFXmlNodeImpl objectNode = new IEFXmlNodeImpl(1);

            objectNode.setName(subNodeName);

            objectNode.setAttributeValue(attrName, conflictreasonCodeName);


            for (int i = 0; i < conflictreasonCodeList.size(); i++) {

                Map paramList = (Map) conflictreasonCodeList.get(i);

                ArrayList dataForSubException = (ArrayList) paramList.get("parameter");

                ArrayList titleOfLongRunningProcess = (ArrayList) paramList.get("bookmarktitle");

                IEFXmlNodeImpl errorNodeElementlevel2 = new IEFXmlNodeImpl(8);

                errorNodeElementlevel2.setName("error");

                // The "" + concatenation turns a missing cadidlist into the text "null" and any
                // other value into its toString form.
                errorNodeElementlevel2.setAttributeValue("cadidlist", "" + paramList.get("cadidlist"));

                errorNodeElementlevel2.setAttributeValue("errorcode", (String) paramList.get("errorcode"));

                String errorMessageCode = (String) paramList.get("errorcode");

                // Only ErrorAddAccessPrivilege errors get a title: the first bookmark title, or ""
                // when there is none.
                if("ErrorAddAccessPrivilege".equalsIgnoreCase(errorMessageCode)){

                if (titleOfLongRunningProcess !=null && !titleOfLongRunningProcess.isEmpty()) {

                   errorNodeElementlevel2.setAttributeValue("title", titleOfLongRunningProcess.get(0).toString());
                  }
               else{
                errorNodeElementlevel2.setAttributeValue("title", "");
               }
                }


                IEFXmlNodeImpl longMessageElementlevel3 = new IEFXmlNodeImpl(8);

                longMessageElementlevel3.setName("detailmsg");

                String lonMessage = (String) paramList.get("message");

                longMessageElementlevel3.setContent(lonMessage);


                IEFXmlNodeImpl shortMessageElementlevel3 = new IEFXmlNodeImpl(8);

                shortMessageElementlevel3.setName("shortmsg");

                // shortmsg stays empty when there is no error code; otherwise its text is read
                // from the static resource bundle under the prefixed key, so code "X" reads
                // "mcadIntegration.Server.ErrorMessage.X".
                if(errorMessageCode!=null && !errorMessageCode.isEmpty()){
                    StringBuffer msg = new StringBuffer();
                    msg.append(enoIEFSrvResourceBundle.getProperty(context,"mcadIntegration.Server.ErrorMessage."+errorMessageCode));
                    shortMessageElementlevel3.setContent(msg.toString());
                }

                // Each error node holds detailmsg first and shortmsg second.
                errorNodeElementlevel2.addNode(longMessageElementlevel3);

                errorNodeElementlevel2.addNode(shortMessageElementlevel3);

                objectNode.addNode(errorNodeElementlevel2);

            }

            objectListNode.addNode(objectNode);


        }

        return objectListNode;

    }

}
