/*
 * Turns the children of a request node's cadobjectlist element into object-model entries, and
 * builds the checkout criteria object from the same request. prepareObjectList and
 * prepareTicketRequest walk the same child elements in document order, one entry per element, and
 * both fall back from busid to phid for the object id. The ticket variant also copies file,
 * download and stream attributes onto each entry. Non-server exceptions raised while reading the
 * request are handed to MCADServerException.createManagedException with a message key and a short
 * context string.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCheckoutCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no fields; each static method reads only the node it is given, so the methods can be
 * called in any order.
 */
public class ENOIEFCheckoutExRequest{

		
		/**
		 * Method to prepare the object List
		 * @param anyNode
		 * @return List
		 * @throws MCADServerException
		 */
		public static List<ENOIEFObjectItf> prepareObjectList(IEFXmlNode anyNode) throws MCADServerException{
			List<ENOIEFObjectItf> objectsList = null;
			try
			{
				objectsList=new ArrayList<>();
				// Each child of cadobjectlist is read as one CAD object element, so the request
				// must carry a cadobjectlist element.
				Enumeration anyEnum =((IEFXmlNode)anyNode.getChildByName("cadobjectlist")).elements();
				while(anyEnum.hasMoreElements())
				{
					IEFXmlNode cadObj=(IEFXmlNode)anyEnum.nextElement();
					String bustype = cadObj.getAttribute("bustype");
					String busName = cadObj.getAttribute("busname");
					String busRev = cadObj.getAttribute("busrevision");
					String busId = cadObj.getAttribute("busid");
					String dirname = cadObj.getAttribute("dirname");
					String hashcode = cadObj.getAttribute("hashcode");
					String phid = cadObj.getAttribute("phid");
					String cadtype = cadObj.getAttribute("type");
					// The objecttype attribute is read only to spot refinement-specification
					// entries below; any other value has no effect.
					String srhRefinementSpecification = cadObj.getAttribute("objecttype");
					
					// phid is normalised to empty so that the busid fallback never yields null;
					// with both busid and phid absent, the object gets an empty id.
					if(phid==null)
					{
						phid="";
					}
					
					/*
					 * Considering busid from the request xml, In case busid is null or empty then considering phid
					 */
					if(busId==null||busId.isEmpty())
					{
						busId = phid;			
					}
					
					ENOIEFObject object = new ENOIEFObject(bustype,busName,busRev,busId);
					
					if (null==dirname) {
						dirname = "";
					}
					
					object.setDirname(dirname);
					// hashcode is passed exactly as read and may be null when the attribute is
					// absent, unlike dirname, which defaults to empty.
					object.setHashcode(hashcode);
					
					// The CAD type is set only when the attribute is present, otherwise the object
					// keeps whatever the constructor gave it.
					if(null!=cadtype)
					{
						object.setCadType(cadtype);		
					}
					// The match ignores case, and the bustype is replaced by the attribute value
					// in its received spelling, e.g. objecttype="enostrrefinementspecification"
					// becomes the bustype as written; such entries are marked as filters and not
					// downloaded.
					if ("ENOStrRefinementSpecification".equalsIgnoreCase(srhRefinementSpecification)) {
						object.setBustype(srhRefinementSpecification);		
						object.setFilterObject(true);
						object.setIsDownload("false");
					}
					objectsList.add(object);
				}
			}catch (MCADServerException mcade) {
                throw mcade;
            }
			catch(Exception Ex)
			{
				StringBuffer errMsg = new StringBuffer(22);
                errMsg.append(": CheckoutEx Request");
              
                MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed", errMsg.toString(), Ex);
			}
			return objectsList;
		}
		
		/**
		 *  Method to get CheckoutCriteria Object
		 * @param anyNode
		 * @return ENOIEFCheckoutCriteriaObjectItf
		 * @throws MCADServerException
		 */
		public static ENOIEFCheckoutCriteriaObjectItf getCheckoutCriteriaObject(IEFXmlNode   anyNode) throws MCADServerException
		{
			ENOIEFCheckoutCriteriaObjectImpl checkoutCriteriaObject=null;
			try{
				// All parsing of the criteria happens in the implementation's constructor, which
				// receives the whole request node, not just cadobjectlist.
				checkoutCriteriaObject=new  ENOIEFCheckoutCriteriaObjectImpl(anyNode);
			}catch(Exception anyException){
				StringBuffer errMsg = new StringBuffer(23);
			    errMsg.append(": CheckoutEx Request.");
			    MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandObjectFailed", errMsg.toString(), anyException);
			}
			return (ENOIEFCheckoutCriteriaObjectItf)checkoutCriteriaObject;
		}
		
		/**
		 * Method to prepare Objectlist for creating ticket
		 * @param anyNode
		 * @return List
		 * @throws MCADServerException
		 */
		public static List<ENOIEFObjectItf> prepareTicketRequest(IEFXmlNode anyNode) throws MCADServerException{
			List<ENOIEFObjectItf> objectsList = null;
			try
			{
				objectsList=new ArrayList<>();
				Enumeration anyEnum =((IEFXmlNode)anyNode.getChildByName("cadobjectlist")).elements();
				while(anyEnum.hasMoreElements())
				{
					IEFXmlNode cadObj=(IEFXmlNode)anyEnum.nextElement();
					String bustype = cadObj.getAttribute("bustype");
					String busName = cadObj.getAttribute("busname");
					String busRev = cadObj.getAttribute("busrevision");
					String busId = cadObj.getAttribute("busid");
					String dirname = cadObj.getAttribute("dirname");
					String hashcode = cadObj.getAttribute("hashcode");
					String phid = cadObj.getAttribute("phid");
					String cadtype = cadObj.getAttribute("type");
					// Unlike prepareObjectList, this variant reads file, download and stream
					// attributes and ignores objecttype.
					String filename = cadObj.getAttribute("filename");
					
					String download = cadObj.getAttribute("download");
					String streamKind = cadObj.getAttribute("streamkind");
					String cadOrigin = cadObj.getAttribute("cadorigin");
					String cadId = cadObj.getAttribute("cadid");
					String format = cadObj.getAttribute("format");
					String streamClassification = cadObj.getAttribute("streamclassification");
					String streamId = cadObj.getAttribute("streamid");

					if(phid==null)
					{
						phid="";
					}
					
					/*
					 * Considering busid from the request xml, In case busid is null or empty then considering phid
					 */
					if(busId==null||busId.isEmpty())
					{
						busId = phid;			
					}

					ENOIEFObject object = new ENOIEFObject(bustype,busName,busRev,busId);

					// cadid is applied only when it is non-empty, so an empty attribute leaves the
					// object's own value in place.
					if (null != cadId && !"".equals(cadId)) {
						object.setCadId(cadId);
					}

					// filename defaults to empty, as dirname does below.
					if (null== filename) {
						filename="";
					}
					
					object.setFileName(filename);
					
					if (null==dirname) {
						dirname = "";
					}
					
					object.setDirname(dirname);
					object.setHashcode(hashcode);
					
					if(null!=cadtype)
					{
						object.setCadType(cadtype);		
					}
					// The download flag is set from the attribute on every entry, null included,
					// whereas prepareObjectList sets it only for refinement-specification entries.
					object.setIsDownload(download);
					if (streamKind != null) {
						object.setStreamKind(streamKind);
					}
					if (cadOrigin != null) {
						object.setCadOrigin(cadOrigin);
					}
					
					if (format != null) {
						object.setFormat(format);
					}
					
					// The single classification value is wrapped in a one-element set, e.g.
					// streamclassification="x" gives {"x"}; a missing or empty attribute leaves
					// the classification unset.
					if (streamClassification != null && !streamClassification.isEmpty()) {
						Set<String> classification = new HashSet<>();
						classification.add(streamClassification);
						if(!classification.isEmpty()) {
							object.setStreamKindClassification(classification);
						}
					}
					if (streamId != null) {
						object.setStreamId(streamId);
					}
					objectsList.add(object);
				}
			}
			catch(Exception Ex)
			{
				StringBuffer errMsg = new StringBuffer(24);
                errMsg.append(": prepareTicketRequest");
              
                MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed", errMsg.toString(), Ex);
			}
			return objectsList;
		}
		
}
