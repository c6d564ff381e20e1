/*
 * Builds a searchresult element with one row child per searched object, numbering rows from 1 in
 * list order. It then puts the criteria name and the row counters on the element as attributes.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.List;

/**
 * ENOIEFSearchResult is Java beans for <searchresult>
 *
 */
public class ENOIEFSearchResult {

    String criteriaName;
    List<ENOIEFObjectItf> searchedObjectList;
    /**
     * Constructor for ENOIEFSearchResult
     * @param criteriaName
     * @param searchedObjectList
     */
    public ENOIEFSearchResult ( String criteriaName, List<ENOIEFObjectItf> searchedObjectList ) {
        this.criteriaName = criteriaName;
        this.searchedObjectList = searchedObjectList;
    }

    /**
     * getXml : Creates and returns the XML document for this response
     * @return IEFXmlNodeImpl
     * @throws MCADServerException
     */
    public IEFXmlNodeImpl getXml() throws MCADServerException {

        IEFXmlNodeImpl resultNode = null;
        ENOIEFObjectItf mfgObjItf;

        try {

            resultNode = new IEFXmlNodeImpl( 1 );
            resultNode.setName( "searchresult" );

            // The counters stay 0 when the list is empty; otherwise first is 1, and total and last
            // both end up equal to the list size. Example: three objects give rows with ids "1",
            // "2", "3" and attributes total=3, last=3, first=1.
            int total = 0;
            int last  = 0;
            int first = 0;
            for ( int i = 0; i < searchedObjectList.size ( ); i++ ) {

                first           = 1;
                total           = i+1;
                last            = i+1; // increment the row count

                mfgObjItf   = (ENOIEFObjectItf)searchedObjectList.get ( i );
                ENOIEFSearchRow searchRow = new ENOIEFSearchRow ( mfgObjItf );
                // Here last holds the 1-based index of the current row, so it doubles as the row
                // id.
                resultNode.addNode ( searchRow.getXml ( String.valueOf ( last ) ) );

            }

            // Set after the loop so the attributes reflect the final counts; a null criteriaName
            // would make its Hashtable put throw.
            Hashtable resultAttrTable = new Hashtable();
            resultAttrTable.put("name",    criteriaName );
            resultAttrTable.put("total",    String.valueOf ( total ) );
            resultAttrTable.put("last",     String.valueOf ( last ) );
            resultAttrTable.put("first",    String.valueOf ( first ) );

            resultNode.setAttributes ( resultAttrTable );

        } catch( MCADServerException e ) {
            throw e;
        } catch( Exception e ) {
            StringBuffer str = new StringBuffer(20);
            str.append( ": Search Response " );
            MCADServerException.createManagedException(
                    "mcadIntegration.Server.ErrorMessage.XMLCreationFailed",
                    str.toString( ), e );
        }
        return resultNode;
    }

}
