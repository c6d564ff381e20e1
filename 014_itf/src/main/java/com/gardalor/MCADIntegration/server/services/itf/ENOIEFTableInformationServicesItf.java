/*
 * Declares three lookups on a matrix.db.Context, all declaring MatrixException: loading a page's
 * table into an IEFXmlNodeImpl for a Locale, listing a table's attributes as strings, and
 * getIdToDbName returning a String-to-String map.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface ENOIEFTableInformationServicesItf {
	public IEFXmlNodeImpl loadTableFromPage(Context context, String pageName, IEFXmlNodeImpl tableNodeImpl, Locale locale) throws MatrixException ;
	public List<String> attributesList(Context context, String tableName) throws MatrixException ;
	public Map<String,String> getIdToDbName(Context context , String tableName) throws MatrixException;

}
