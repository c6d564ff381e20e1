/*
 * Builds the XML answer to a SyncLocalRecognition command from a product structure. The
 * constructor keeps the structure, its object list and the session logger; getResponse then adds
 * under "response" an "info" node holding, in this order, the relationship list from
 * ENOIEFRelationshipList, a "cadobjectlist" with one "cadobject" per object, and the structure
 * from ENOIEFStructure. Each cadobject carries its data as attributes, including a comma-separated
 * list of its aggregators' cadids.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class creates the XML response of the SyncLocalRecognition command.
 */
public class ENOIEFSyncLocalRecognitionResponse {

	private MCADServerLogger logger = null;
	List<ENOIEFObjectItf> objectList = null;
	ENOIEFProductStructureItf productStructure = null;

	public ENOIEFSyncLocalRecognitionResponse(MCADIntegrationSessionData session, ENOIEFProductStructureItf _pStructure) throws MCADServerException {
		productStructure = _pStructure;
		// The object list is read once here, so getCadObjectListXML walks what getAllObjects
		// returned at construction.
		objectList = _pStructure.getAllObjects();
		logger = session.getLogger();
	}

	public IEFXmlNodeImpl getResponse() throws MCADServerException {
		IEFXmlNodeImpl response = null;
		try {
			response = new IEFXmlNodeImpl(0);
			response.setName("response");
			//info
			IEFXmlNodeImpl info = new IEFXmlNodeImpl(1);
			info.setName("info");
			response.addNode(info);

			// Failures from any of the three builders land in the catch below and go to
			// createManagedException.
			IEFXmlNodeImpl relationshipList = new ENOIEFRelationshipList(productStructure).getXml();
			info.addNode(relationshipList);

			info.addNode(getCadObjectListXML());

			IEFXmlNodeImpl structure = new ENOIEFStructure(productStructure).getXml();
			info.addNode(structure);
		} catch(Exception e) {
			StringBuffer errorMsgParam	= new StringBuffer(33);
			errorMsgParam.append(
					" SyncLocalRecognition Response ");
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed",
					errorMsgParam.toString(),e);
		}
		return response;
	}

	private IEFXmlNodeImpl getCadObjectListXML() throws MCADServerException{
			IEFXmlNodeImpl cadobjectlist = null;
			try{
				cadobjectlist =  new IEFXmlNodeImpl(1);
				cadobjectlist.setName("cadobjectlist");
				Iterator  cadObjetItr = objectList.iterator();
				while(cadObjetItr.hasNext()){
					ENOIEFObjectItf cadObject = (ENOIEFObjectItf)cadObjetItr.next();
					cadobjectlist.addNode(createCadObjectNode(cadObject));
				}
			}catch (Exception e){
				MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed"," CADObjectList response",e);
			}
			return cadobjectlist;
	}

	private IEFXmlNodeImpl createCadObjectNode(ENOIEFObjectItf cadObject){
		logger.logDebug(this, "Entering......");
		IEFXmlNodeImpl cadObjectNode = new IEFXmlNodeImpl(1);
		cadObjectNode.setName("cadobject");
		// A Hashtable rejects null values, so each getter below must return non-null; a null
		// throws NullPointerException, which getCadObjectListXML catches and passes to
		// createManagedException.
		Hashtable ht = new Hashtable();
		ht.put("filename", cadObject.getFileName());
		ht.put("dirname", cadObject.getDirname());
		ht.put("hashcode", cadObject.getHashcode());
		ht.put("mxtype", cadObject.getType());
		ht.put("macroceStamp", cadObject.getMacroCEStampFromDB());
		ht.put("cadid", cadObject.getCadId());
		ht.put("cadorigin", cadObject.getCadOrigin());
		ht.put("ceStamp", cadObject.getCEStampFromObject());
		ht.put("xsStamp", cadObject.getXCADSynchroStampFromObject());
		ht.put("type", cadObject.getCadType());
		ht.put("phid",cadObject.getPhysicalId());
		// The boolean is stored boxed as a Boolean.
		ht.put("selected",cadObject.isSelected());
		ht.put("parentid",cadObject.getAggregatorCadid());
		ht.put("uuid",cadObject.getUuid());
		Set<String> clasfHierSet = cadObject.getClassification();
		// The classification attribute is written only when a set exists; example: a set holding A
		// and B gives "A|B", in the set's iteration order.
		if(clasfHierSet != null){
			ht.put("classification",String.join("|", clasfHierSet));
		}
		String composerId=buildComposerId(cadObject);
		ht.put("composerid", composerId);

		cadObjectNode.setAttributes(ht);
		return cadObjectNode;
	}

	private String buildComposerId(ENOIEFObjectItf cadObject) {
		List<ENOIEFObjectItf> aggregatorNodeList = cadObject.getAggregatorNodeList();
		StringBuilder comma_separated_ComposerId=new StringBuilder();
		Iterator<ENOIEFObjectItf> aggregatorObjProxyListItr = aggregatorNodeList.iterator();
		while(aggregatorObjProxyListItr.hasNext()){
			ENOIEFObjectItf aggregatorObjProxy = aggregatorObjProxyListItr.next();
			comma_separated_ComposerId.append(aggregatorObjProxy.getCadId());
			// A comma is added only when another aggregator follows: cadids X, Y and Z give
			// "X,Y,Z", a single one gives "X", and an empty list gives "".
			if(aggregatorObjProxyListItr.hasNext())
			{
				comma_separated_ComposerId.append(",");
			}
		}
		return comma_separated_ComposerId.toString();
	}

}
