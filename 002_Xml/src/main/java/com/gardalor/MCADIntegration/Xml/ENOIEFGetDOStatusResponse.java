/*
 * Builds the XML reply for a derived output status request from the CAD objects of a product
 * structure. getResponse creates a response node that holds an info node. prepareCadobjectList
 * then adds one cadobject node per request object through createCadObjNodes, and
 * addDerivedOutputAndJobInfo nests each object's derived output files under it, grouped by format.
 * The product structure and logger set by the constructor are the only state the methods share.
 * Profiling is optional: each method looks up its profiler by name from the thread's
 * ProfilerRegistry and skips profiling when there is no registry.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDerivedOutputPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFGetDOStatusResponse {
	/**
	 * Source of the request objects read by prepareCadobjectList; the constructor sets it once.
	 */
	ENOIEFProductStructureItf productStructure = null;

    private MCADServerLogger logger = null;

    /**
     * prepareCadobjectList starts a nested profiler for each object under this name, and
     * createCadObjNodes later fetches it by the same name, so both uses must keep the same string.
     */
    private String PROFILING_CREATECADOBJNODES = "ENOIEFCadObjectResponse::createCadObjNodes";
    public ENOIEFGetDOStatusResponse(MCADIntegrationSessionData integSessionData,
            ENOIEFProductStructureItf productStructure, String integrationName) throws MCADServerException {
                if (null == productStructure) {
                    MCADServerException.createManagedException(
                            "mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter", " 'productStructure' ",
                            new NullPointerException());
                }

                this.productStructure = productStructure;
                // getLogger is called on the session data, so a null integSessionData fails here
                // with a NullPointerException.
                this.logger = integSessionData.getLogger();

    }
    /**
     * Returns IEFXmlNode object which contains the derived output status response.
     * 
     * @return IEFXmlNode object with response
     * @throws MCADServerException
     */
    public IEFXmlNode getResponse() throws MCADServerException
    {
           	               
        // The registry is thread-scoped; when there is none the profiler stays null and every
        // profiler call below is skipped.
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (registry != null)
        {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_GETRESPONSE);
        }
        logger.logDebug(this, "Entering......");
        logger.logDebug(this, "Creating response......");

        IEFXmlNodeImpl responseNode = new IEFXmlNodeImpl(0);
        responseNode.setName("response");

        // The finished tree is response > info > cadobjectlist > cadobject nodes.
        IEFXmlNode infoNode = new IEFXmlNodeImpl(1);
        infoNode.setName("info");
   

        responseNode.addNode(infoNode);

        try
        {
            if (profiler != null)
            {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARECADOBJECTLIST);
            }

            // Any exception while building the list reaches the catch below and is passed to the
            // managed-exception factory with the CreationOfObjectListFailed key. This includes a
            // failed cast or a null attribute value.
            infoNode.addNode(prepareCadobjectList());
        }
        catch (Exception e)
        {
            StringBuffer sbMessageKey = new StringBuffer(22);
            sbMessageKey.append(" CADObject Response ");

            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed",
                                                       sbMessageKey.toString(), e);
        }

        logger.logDebug(this, "Response node......" + responseNode.getXmlString());
        logger.logDebug(this, "Exit......");

        return responseNode;
    }

    private IEFXmlNode prepareCadobjectList() throws Exception
    {
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (registry != null)
        {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARECADOBJECTLIST);
        }
        // Each element is cast to ENOIEFObjectItf; an empty list yields an empty cadobjectlist
        // node.
        List cadObjects = productStructure.getRequestObjects();
        IEFXmlNode cadobjectListNode = new IEFXmlNodeImpl(1);
        cadobjectListNode.setName("cadobjectlist");     

        for (Iterator i = cadObjects.iterator(); i.hasNext();)
        {
            ENOIEFObjectItf cadObject = (ENOIEFObjectItf)i.next();
            if (profiler != null)
            {
                // Starts the nested profiler named by PROFILING_CREATECADOBJNODES before each
                // object, and createCadObjNodes then retrieves it from the registry by that name.
                profiler.startNested(PROFILING_CREATECADOBJNODES);
            }
            cadobjectListNode.addNode(createCadObjNodes(cadObject));       
         }

        logger.logDebug(this, "CadObj list......" + cadobjectListNode.getXmlString());
        return cadobjectListNode;
    }


    /**
     * Creates "<b>cadobject</b>" XML node. This node will be constructed with the object's IDs as attributes and
     * derived output information as sub-node.
     * 
     * @param cadObject
     *            instance of {@link ENOIEFObjectItf}
     * @return the created "cadobject" IEFXmlNode
     * @throws Exception
     */
    private IEFXmlNode createCadObjNodes(ENOIEFObjectItf cadObject) throws Exception
    {
        logger.logDebug(this, "Entering...com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectResponse.createCadObjNodes(ENOIEFObjectItf)...");
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (registry != null)
        {
            profiler = registry.get(PROFILING_CREATECADOBJNODES);
        }

        IEFXmlNode cadObjectNode = new IEFXmlNodeImpl(1);
        cadObjectNode.setName("cadobject");
 	
        //create hashtable
        Hashtable attribtable = new Hashtable();

        // Hashtable refuses null values, so a null CAD id or cvid throws NullPointerException
        // here; the cvid is published as the oid attribute.
        attribtable.put("cadid", cadObject.getCadId());
        attribtable.put("oid", cadObject.getCvid());
        
        // Child nodes are added before the attributes are set; the two steps touch different parts
        // of the node, so their order does not change the output.
        addDerivedOutputAndJobInfo(cadObjectNode, cadObject);
        
      //Set attributes
        Hashtable attribVector = new Hashtable();
        attribVector.putAll(attribtable);
        cadObjectNode.setAttributes(attribVector);

        logger.logDebug(this, "Exit...com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectResponse.createCadObjNodes(ENOIEFObjectItf)...");
        return cadObjectNode;
    }
    
    /**
     * This method adds the derived output list node with its stream kinds to the `cadobject` node.
     * 
     * @param cadObjectNode
     *            parent node
     * @param cadObject
     *            ENOIEFObjectItf instance
     */
    private void addDerivedOutputAndJobInfo(IEFXmlNode cadObjectNode, ENOIEFObjectItf cadObject)
    {    
        // A null map adds no derivedoutputlist child at all, while an empty map adds an empty
        // derivedoutputlist.
        Map formatToProp = cadObject.getFormatToProp();
        if(formatToProp != null){
        IEFXmlNode mxDerivedOutputListNode = new IEFXmlNodeImpl(1);
        mxDerivedOutputListNode.setName("derivedoutputlist");

        Set formatToPropSet = formatToProp.entrySet();
        Iterator iterator = formatToPropSet.iterator();
        Map.Entry mapEntry = null;
        // Each map entry becomes one streamkindlist tagged with its format key, and each element
        // of the entry's list becomes a streamkind child. For example, a map holding "pdf" with
        // two derived outputs gives one streamkindlist format="pdf" with two streamkind nodes.
        while (iterator.hasNext())
        {
            mapEntry = (Map.Entry)iterator.next();
            IEFXmlNode streamKindListNode = new IEFXmlNodeImpl(1);
            streamKindListNode.setName("streamkindlist");
            Hashtable attribtable = new Hashtable();
            // The key must be a String and the value a List, or the casts throw; a null value list
            // throws NullPointerException when it is iterated.
            attribtable.put("format", (String)mapEntry.getKey());
            streamKindListNode.setAttributes(attribtable);

            List derivedOutputPropsList = (List)mapEntry.getValue();
            Iterator itDOListIter = derivedOutputPropsList.iterator();
            ENOIEFDerivedOutputPropertiesItf derivedOutputPropsItf = null;
            while (itDOListIter.hasNext())
            {
                Hashtable attribtable1 = new Hashtable();
                derivedOutputPropsItf = (ENOIEFDerivedOutputPropertiesItf)itDOListIter.next();
                // These values go into a Hashtable, so a null file name, computed status or job
                // status throws NullPointerException and aborts the whole response.
                attribtable1.put("filename", derivedOutputPropsItf.getDoFileName());
                attribtable1.put("status", derivedOutputPropsItf.getComputedStatus());
                attribtable1.put("jobstatus", derivedOutputPropsItf.getJobStatus());
                IEFXmlNode streamKindNode = new IEFXmlNodeImpl(1);
                streamKindNode.setName("streamkind");
                streamKindNode.setAttributes(attribtable1);
                streamKindListNode.addNode(streamKindNode);
            }
            mxDerivedOutputListNode.addNode(streamKindListNode);  
        }
        cadObjectNode.addNode(mxDerivedOutputListNode);  
        }
    }
}
