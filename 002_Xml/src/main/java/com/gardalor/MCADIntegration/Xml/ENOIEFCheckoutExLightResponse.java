/*
 * Assembles the light checkout XML response: a "response" root holding one "info" node, which in
 * turn holds the relationship list, the CAD object list and the structure built from the same
 * product structure. getResponse builds the tree on first call and returns the cached node after
 * that.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

public class ENOIEFCheckoutExLightResponse {
    
    ENOIEFProductStructureItf productStructure = null;
    ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;
    IEFXmlNodeImpl response = null;
    ENOIEFAttribSync attribSync= null;
    
    public ENOIEFCheckoutExLightResponse(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFProductStructureItf productStructure, ENOIEFAttribSync attribSync)
    {
        super();
        this.productStructure = productStructure;
        this.criteriaObject = criteriaObject;
        this.attribSync = attribSync;
    }
    
    public IEFXmlNodeImpl getResponse() throws MCADServerException {
        // Lazy build: later calls return the same node instance and do not reflect changes made to
        // the structure afterwards.
        if (null == response) {
            response = createCheckoutResponseRootNode() ;
        }
        return response;
    }
    
    private IEFXmlNodeImpl createCheckoutResponseRootNode() throws MCADServerException  
    {        
        IEFXmlNodeImpl responseRoot = null;
        try {
            responseRoot = new IEFXmlNodeImpl(1);
            responseRoot.setName("response");

            IEFXmlNodeImpl infoNode = new IEFXmlNodeImpl(1);
            infoNode.setName("info");
            responseRoot.addNode(infoNode);

            // Child order under "info" is fixed: relationships, then CAD objects, then structure.
            infoNode.addNode(new ENOIEFRelationshipListLight(productStructure).getXml());
            // criteriaObject must be non-null here, because the object-list constructor reads its
            // command object.
            infoNode.addNode(new ENOIEFCadObjectListLight(productStructure,criteriaObject,attribSync).getXML());
            infoNode.addNode(new ENOIEFStructure(productStructure).getXml());
        } catch(MCADServerException exp) {
            throw exp;
        }
        catch (Exception exp) {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append(": CheckoutEx Response ");
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed", sbuf.toString(), exp);
        }        
        return responseRoot;        
    }
}
