/*
 * Turns one searched object into a row element. Identifying data goes into attributes, and display
 * columns become child elements, each holding a single content node built by createRowChild.
 * Several of the values are fixed text rather than data taken from the object.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;

/**
 * ENOIEFSearchRow is Java beans for <row>
 *
 */
public class ENOIEFSearchRow {

	ENOIEFObjectItf searchObject          = null;

	/**
	 * Constructor for ENOIEFSearchRow
	 * @param searchObject
	 */
	public ENOIEFSearchRow ( ENOIEFObjectItf searchObject ) {
		this.searchObject = searchObject;
	}

	/**
	 *  getXml : creates and returns the node for <row> XML
	 * @param rowId
	 * @return IEFXmlNodeImpl
	 * @throws Exception
	 */
	public IEFXmlNodeImpl getXml(String rowId) throws Exception {

		IEFXmlNodeImpl rowNode = null;
		rowNode = new IEFXmlNodeImpl( 1 );
		rowNode.setName( "row" );

		// Hashtable rejects null values, so title, name, type, revision and physical id must be
		// non-null. Only cadtype is guarded, and it is omitted when null.
		Hashtable resultAttrTable = new Hashtable();
		resultAttrTable.put("title",    searchObject.getTitleFromDB() );
		resultAttrTable.put("name",     searchObject.getName() );
		resultAttrTable.put("type",     searchObject.getType() );
		resultAttrTable.put("rowid",    rowId );
		resultAttrTable.put("revision", searchObject.getRevision() );
		resultAttrTable.put("readAccess", "TRUE" );
		resultAttrTable.put("oid",      searchObject.getPhysicalId() );
		resultAttrTable.put("lockinfo", "" );
		// latestversion appends ".0" to the revision, so revision "B" gives "B.0".
		resultAttrTable.put("latestversion", searchObject.getRevision() + ".0" );
		if ( null!=searchObject.getCadType())
		{
			resultAttrTable.put("cadtype", searchObject.getCadType() );
		}
		rowNode.setAttributes ( resultAttrTable );
		// Children are added in this fixed order after the attributes. readAccess, lockinfo,
		// preview, Alerts, Project, Ver and Organization always carry the literal values written
		// here, not object data.
		createRowChild ( rowNode, "created", searchObject.getObjectCreatedDate( ) );
		createRowChild ( rowNode, "modified", searchObject.getObjectModifiedDate( ) );
		createRowChild ( rowNode, "Owner", searchObject.getOwner( ) );
		createRowChild ( rowNode, "Description", searchObject.getDescription( ) );
		createRowChild ( rowNode, "Rev", searchObject.getRevision( ) );
		createRowChild ( rowNode, "Type", searchObject.getType( ) );
		createRowChild ( rowNode, "Name", searchObject.getName( ) );
		createRowChild ( rowNode, "LockedBy", searchObject.getLocker( ) );
		createRowChild ( rowNode, "Lock", searchObject.isLocked( ) );
		createRowChild ( rowNode, "preview", "" );
		createRowChild ( rowNode, "Alerts", "designtool," );
		createRowChild ( rowNode, "Project", "Enovia" );
		createRowChild ( rowNode, "Title", searchObject.getTitleFromDB( ) );
		createRowChild ( rowNode, "Ver", "0" );
		createRowChild ( rowNode, "Organization", "3ds" );
		createRowChild ( rowNode, "State", searchObject.getState( ) );
		return rowNode;
	}

    /**
     * Creates an element named nodeName whose only child is an unnamed content node holding the
     * value. This differs from attribute elements elsewhere, which use separate name and value
     * children.
     */
    private void createRowChild( IEFXmlNode attrNode, String nodeName, String content )  throws Exception {
        IEFXmlNodeImpl nameNode = new IEFXmlNodeImpl( 1 );
        nameNode.setName( nodeName );

        IEFXmlNode valNode = new IEFXmlNodeImpl( 8 );
        valNode.setContent( content );

        nameNode.addNode( valNode );
        attrNode.addNode( nameNode );

    }
}
