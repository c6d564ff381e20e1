/*
 * Builds the JSON answer to an export-expand request: a flat "results" array listing every object
 * and then every relationship of the expanded structure, followed by a "structures" array with one
 * tree per top-level object. toJson drives the work. structures merges the requested objects with
 * the objects the expand result reports as requested. prepareStructure then recurses through child
 * relationships to build each tree. One list of relationship ids is shared by all trees, so a
 * relationship is nested under at most one parent across the whole response.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.matrixone.MCADIntegration.server.MCADServerException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ENOIEFExportExpandResponse {

    private ENOIEFProductStructureItf expandedStructure = null;
    private List<ENOIEFObjectItf> requestedObjects = null;

    /**
     * Only the request bean's requested-object list is kept; the expand result is held whole and
     * read later, when toJson runs.
     */
    public ENOIEFExportExpandResponse(ENOIEFProductStructureItf requestBean, ENOIEFProductStructureItf expandResult) {
        this.requestedObjects = requestBean.getRequestObjects();
        this.expandedStructure = expandResult;
    }

    /**
     * This method generates the Response for Export Expanded Structure.
     * @throws MCADServerException 
     */
    public JsonObject toJson() throws MCADServerException {

        // Objects go into "results" first, then relationships, each in the order the structure's
        // lists give them.
        List<ENOIEFObjectItf> allobjects = expandedStructure.getAllObjects();
        List<ENOIEFRelItf> allrelationships = expandedStructure.getAllRelationships();


        JsonObjectBuilder jsonobjectbuilder = Json.createObjectBuilder();
        JsonArrayBuilder results = Json.createArrayBuilder();
        // Each key is written only when its value is non-empty, so an object whose values are all
        // empty becomes {}.
        for (ENOIEFObjectItf ob : allobjects) {
            JsonObjectBuilder jsonobjectbuilder1 = Json.createObjectBuilder();
            // Both "id" and "phid" carry the same getPhid() value.
            if(!ob.getPhid().isEmpty())
            	jsonobjectbuilder1.add("id", ob.getPhid());
            
            if(!ob.getPhid().isEmpty())
            	jsonobjectbuilder1.add("phid", ob.getPhid());
            
            if(ob.getAuthFileSize()!=null && !ob.getAuthFileSize().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sAuthoringFileSize,ob.getAuthFileSize()) ;
            
            // isDownload() yields a string here, written as it is when non-empty.
            if(! ob.isDownload().isEmpty())
            	jsonobjectbuilder1.add("download", ob.isDownload());
            
            if(ob.getTitle()!=null && !ob.getTitle().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sDisplayedName,ob.getTitle()) ;
            
            if(ob.getBustype()!=null && !ob.getBustype().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sExposedType,ob.getBustype()) ;
            
            if(ob.getName()!=null && ! ob.getName().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sExternalIdentifier,ob.getName()) ;
            
            if(ob.getState()!=null && !ob.getState().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sMaturityState,ob.getState());
            
            if(ob.getFileName()!=null && !ob.getFileName().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sProjectionFileName,ob.getFileName());
            
            if(ob.getRevision()!=null && !ob.getRevision().isEmpty())
            	jsonobjectbuilder1.add("Revision",ob.getRevision());
            
            if(ob.getAggregatorCadid()!=null && !ob.getAggregatorCadid().isEmpty())
            	jsonobjectbuilder1.add("familyid",ob.getAggregatorCadid());
            
            results.add(jsonobjectbuilder1);
        }
        // For relationships, the displayed-name key carries the component id and the doc-id key
        // carries the child doc id. For objects, the displayed-name key carries the title.
        for (ENOIEFRelItf rel : allrelationships) {
            JsonObjectBuilder jsonobjectbuilder1 = Json.createObjectBuilder();
            if(!rel.getPhid().isEmpty())
            	jsonobjectbuilder1.add("id", rel.getPhid());
            
            if(! rel.getPhid().isEmpty())
            	jsonobjectbuilder1.add("phid",rel.getPhid());
            
            if(!rel.getCADRelationshipName().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sCADLinkType,rel.getCADRelationshipName());
            
            if(! rel.getComponentId().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sDisplayedName,rel.getComponentId());
            
            if(! rel.getChilddocid().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sDocId,rel.getChilddocid());
            
            if(rel.getConnectionType()!=null && !rel.getConnectionType().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sExposedType,rel.getConnectionType());
            
            if(rel.getName()!=null && !rel.getName().isEmpty())
            	jsonobjectbuilder1.add(ENOIEFConstants.sExternalIdentifier,rel.getName());
            
            results.add(jsonobjectbuilder1);
        }
        jsonobjectbuilder.add("results", results);
        JsonArrayBuilder structurearray = Json.createArrayBuilder();
        // The tree part is built last, from the requested objects kept at construction and the
        // full expand result.
        jsonobjectbuilder.add("structures", structures(requestedObjects, expandedStructure));
        return jsonobjectbuilder.build();
    }

    /**This method iterates through all the requested searched objects and
     *  expands them.
     * @throws MCADServerException 
     */
    private JsonArrayBuilder structures(List<ENOIEFObjectItf> requestedObjects,
            ENOIEFProductStructureItf expandResultTree) throws MCADServerException {
        List<ENOIEFObjectItf> searchedobjects = null;
        searchedobjects = expandResultTree.getRequestObjects();
        List<ENOIEFObjectItf> all_top_level_objects = new ArrayList<ENOIEFObjectItf>();
        // Requested objects come first, then searched objects not already present by equals. For
        // example, requested [A] and searched [A, B] give [A, B].
        all_top_level_objects.addAll(requestedObjects);
        for (ENOIEFObjectItf ob : searchedobjects)
        {
            if (!all_top_level_objects.contains(ob))
                all_top_level_objects.add(ob);
        }
        List<String> fetchedObjectCadIds = new ArrayList<String>();
        List<String> relsadded = new ArrayList<String>();
        JsonArrayBuilder structurearray = Json.createArrayBuilder();
        JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
        JsonObjectBuilder structurebuilder = null;
        // Every top-level entry adds one element to the array. A later entry whose cadId was
        // already seen adds {} without a "structure" key, so positions stay aligned with the
        // merged list.
        for (int i = 0; i < all_top_level_objects.size(); i++) {
            structurebuilder = Json.createObjectBuilder();
            // Each top-level object must be a concrete ENOIEFObject, or the cast throws
            // ClassCastException.
            ENOIEFObject obj = (ENOIEFObject)all_top_level_objects.get(i);

            if (!fetchedObjectCadIds.contains(obj.getCadId())) {
                // The cadId is recorded before expanding. prepareStructure passes this list down
                // but only the loop here adds to it.
                fetchedObjectCadIds.add(obj.getCadId());
                jsonArrayBuilder = prepareStructure(obj, fetchedObjectCadIds,relsadded);
                structurebuilder.add("structure", jsonArrayBuilder);
            }

            structurearray.add(structurebuilder);
        }
        return structurearray;
    }

    /**
     * This method prepares the structure of the searched objects.
     */
    private JsonArrayBuilder prepareStructure(ENOIEFObjectItf obj, List<String> fetchedObjectCadIds, List<String> relsadded) {
        // Returns a one-element array {id: cadId, children: [...]}. Each child is {id:
        // relationship id, children: <child's own one-element array>}. For A -r1-> B -r2-> C this
        // gives [{id:A, children:[{id:r1, children:[{id:B, children:[{id:r2,
        // children:[{id:C}]}]}]}]}].
        JsonArrayBuilder childrenarray=null;
        JsonArrayBuilder structurearray=null;
        JsonArrayBuilder finalarray = Json.createArrayBuilder();
        ENOIEFObjectItf objectFetched = obj;
        String obcadid = objectFetched.getCadId();
        Set<ENOIEFRelItf> childRelList = objectFetched.getChildRelationshipList();
        JsonObjectBuilder structureObjectArray = Json.createObjectBuilder();

        // Tree nodes are identified by CAD id, whereas "results" entries use the phid.
        structureObjectArray.add("id", obcadid);

        if (!childRelList.isEmpty()) {
            childrenarray = Json.createArrayBuilder();
            Iterator<ENOIEFRelItf> itertaor = childRelList.iterator();
            while (itertaor.hasNext()) {
                ENOIEFRelItf rel = itertaor.next();
                String relid = rel.getRId();
                // relsadded is shared across all trees. A relationship already emitted is skipped,
                // and because each relationship id is expanded at most once, cyclic links end. If
                // B later appears as a top-level object, its tree is just [{id:B}] because r2 was
                // already used under A.
                if (relsadded.contains(relid))
                    continue;
                relsadded.add(relid);
                JsonObjectBuilder relobjectarray = Json.createObjectBuilder();
                relobjectarray.add("id", relid);
                ENOIEFObjectItf relatedObject_child = rel.getToConnectObject();
                structurearray = Json.createArrayBuilder();
                structurearray = prepareStructure(relatedObject_child, fetchedObjectCadIds,relsadded);
                if (structurearray != null) {
                    relobjectarray.add("children", structurearray);
                    childrenarray.add(relobjectarray);
                }
            }
            // The "children" key is left out when every child relationship was already emitted
            // elsewhere. build() empties the builder, so the built array is added.
            JsonArray arr = childrenarray.build();
            if (!arr.isEmpty())
                structureObjectArray.add("children", arr);
        }
        finalarray.add(structureObjectArray);
        return finalarray;
    }
}
