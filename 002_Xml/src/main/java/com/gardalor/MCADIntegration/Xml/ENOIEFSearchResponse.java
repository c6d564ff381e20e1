/*
 * Wraps the search results for one criteria in a response element. The constructor takes the
 * command node from the search object and treats its first child element as the criteria node.
 * getResponse reads that node's name attribute and hands the searched objects to
 * ENOIEFSearchResult, which builds the single searchresult child.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.List;

/**
 * ENOIEFSearchResponse is Java beans for <response>
 *
 */
public class ENOIEFSearchResponse {

    List<ENOIEFObjectItf>  searchedObjectList   = null;
    ENOIEFSearchObjectItf searchObject          = null;

    IEFXmlNode xmlCriteriaNode    = null;
    IEFXmlNode xmlCommandNode     = null;
    /**
     * Constructor for ENOIEFSearchResponse
     * @param searchObject
     * @param searchedObjectList
     * @throws Exception
     */
    public ENOIEFSearchResponse (
                    ENOIEFSearchObjectItf        searchObject,
                    List<ENOIEFObjectItf>       searchedObjectList
    ) throws Exception {

        this.searchedObjectList     = searchedObjectList;
        this.searchObject          = searchObject;
        xmlCommandNode                  = searchObject.getCommandNode ( );
        // The command node needs at least one child. The first element of the enumeration is taken
        // as the criteria node, and an empty enumeration fails here with NoSuchElementException.
        xmlCriteriaNode                 = (IEFXmlNode)xmlCommandNode.elements( ).nextElement( );
    }

    /**
     * getResponse : Creates and returns the XML document for this response
     * @return IEFXmlNodeImpl
     * @throws MCADServerException
     */
    public IEFXmlNodeImpl getResponse() throws MCADServerException {

        IEFXmlNodeImpl topResponseNode = null;

        try {

            topResponseNode = new IEFXmlNodeImpl( 1 );
            topResponseNode.setName( "response" );
            // The criteria name becomes the name attribute of searchresult; a null name makes the
            // Hashtable put there fail.
            String criteriaName = xmlCriteriaNode.getAttribute ( "name" );
            ENOIEFSearchResult searchResult =
                    new ENOIEFSearchResult ( criteriaName , searchedObjectList );
            topResponseNode.addNode ( searchResult.getXml ( ) );
        } catch( MCADServerException e ) {
            // Managed exceptions from ENOIEFSearchResult pass through. Others go to
            // createManagedException with the XMLCreationFailed key and a Search Response suffix.
            throw e;
        } catch( Exception e ) {
            StringBuffer str = new StringBuffer(20);
            str.append( ": Search Response " );
            MCADServerException.createManagedException(
                    "mcadIntegration.Server.ErrorMessage.XMLCreationFailed",
                    str.toString(), e);
        }
        return topResponseNode;
    }
}
