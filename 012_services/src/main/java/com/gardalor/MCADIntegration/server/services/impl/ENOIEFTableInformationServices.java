/*
 * Builds column lists and id-to-name maps for one named table from JSON stored in a database page.
 * Every public method first calls getPageObjectContext, which reads the page or, if the page does
 * not exist yet, copies the global page's content into it and reads that. The page JSON holds a
 * "tableList" array, and every entry whose "tableName" matches the requested name, ignoring case,
 * is walked attribute by attribute. loadTableFromPage turns those attributes into "column" XML
 * nodes with display names, attributesList returns their names, and getIdToDbName maps their ids
 * to database attribute names.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.SNResourceServices.SNResourceServices;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFTableInformationServicesItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOIEFTableInformationServices  implements ENOIEFTableInformationServicesItf
{
	/**
	 * Resource bundle used for the display names of standard (non-custom) columns, obtained once
	 * per instance in the constructor.
	 */
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
	private static final String NLS_MESSAGE = "mcadIntegration.Server.Message.";
	
	/**
	 * Page read by every public method; when it is missing it is created with the content of
	 * pageName_Global.
	 */
	public static String pageName = "ENOIEF-CustomPanelAttributeInformation" ;
	public static String pageName_Global = "ENOIEF-CustomPanelAttributeInformation_Global" ;
	/**
	 * Set by loadTableFromPage and read by loadTable for custom attribute display names, so it
	 * keeps the value from the last loadTableFromPage call on this instance.
	 */
	private Locale objLocale=null;
	public ENOIEFTableInformationServices()
	{
		enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
	}


/**
 * Reads the page content as JSON; if the page is missing, it is created from the global page first.
 */
private JsonObject getPageObjectContext(Context context) 
{
	try {
		// "list page" prints the matching page name, so an exact equals on the output tells
		// whether the page exists.
		String pageNameTempStr = MqlUtil.mqlCommand(context, "list page $1" , pageName);
		if(pageNameTempStr.equals(pageName))
		{

			String pageContent = MqlUtil.mqlCommand(context, "print page $1 select content dump" , pageName);
			JsonObject pageJsonObj = Json.createReader(new ByteArrayInputStream(pageContent.getBytes())).readObject();
			return pageJsonObj;

		}
		pageNameTempStr = MqlUtil.mqlCommand(context, "list page $1" , pageName_Global);

		if(pageNameTempStr.equals(pageName_Global))
		{
			String pageContent = MqlUtil.mqlCommand(context, "print page $1 select content dump;" , pageName_Global);
			// The add runs under a pushed context, and the pop sits in finally so the caller's
			// context is restored even when the add fails.
			ContextUtil.pushContext(context);
			try {
				MqlUtil.mqlCommand(context, "add page $1 content $2;" , pageName, pageContent);
			} finally {
				ContextUtil.popContext(context);
			}

			// The JSON is read back from the new page, so the result is what the page holds after
			// the add.
			pageContent = MqlUtil.mqlCommand(context, "print page $1 select content dump" , pageName);
			JsonObject pageJsonObj = Json.createReader(new ByteArrayInputStream(pageContent.getBytes())).readObject();
			return pageJsonObj;

		}

	} catch (MatrixException e) {
		e.printStackTrace();
	}
	
	// Reached when neither page exists or an MQL call failed; the loaders below need a non-null
	// page object.
	return null;

}

@Override
public IEFXmlNodeImpl loadTableFromPage(Context context,String sTableName, IEFXmlNodeImpl data,Locale l) throws MatrixException
{
	// Stored before loading because loadTable reads the locale from the field, not from a
	// parameter.
	objLocale = l;
	JsonObject jsonObjectFromPage = getPageObjectContext(context);
	data = loadTable(context, sTableName, jsonObjectFromPage ,data);
	return data;
}


private IEFXmlNodeImpl  loadTable(Context context,String sTableName,JsonObject jsonObjectFromPage, IEFXmlNodeImpl data) throws MatrixException
{
	// Expected shape: {"tableList":[{"tableName":..., "attributes":[{"id":..., "isCusto":...,
	// "dbAtrFullname":...}]}]}. Every matching table entry is processed, so two entries with the
	// same name in any case add their columns twice.
	JsonArray tableList = jsonObjectFromPage.getJsonArray("tableList");
	

	for (int i = 0; i < tableList.size(); i++)  
	{
		JsonObject obj =tableList.getJsonObject(i);

		if(obj.getString("tableName").equalsIgnoreCase(sTableName))
		{
			JsonArray jArray = obj.getJsonArray("attributes");
			
			for (int j = 0; j < jArray.size(); j++)
			{
				JsonObject jobj = (JsonObject) jArray.get(j);
				// Each attribute becomes one "column" child, appended to data in page order,
				// carrying "id" and "nlsname".
				IEFXmlNode childNode = new IEFXmlNodeImpl(1);
				childNode.setName("column");

				// JSON string values keep their quotes in toString(), hence the substring
				String isCustoTypeTemp = ((JsonValue)jobj.get("isCusto")).toString();
				String isCustoType = isCustoTypeTemp.substring(1,isCustoTypeTemp.length()-1);
				
				
				String idNameTemp = ((JsonValue)jobj.get("id")).toString();
				String idName = idNameTemp.substring(1,idNameTemp.length()-1);

				childNode.setAttributeValue("id", idName);
				
				// Only the text "false", in any case, counts as a standard column; any other value
				// takes the custom branch, which needs "dbAtrFullname".
				if (isCustoType.equalsIgnoreCase("false")) 
				{
					// Key is the message prefix plus the id; for example, id "Title" looks up
					// "mcadIntegration.Server.Message.Title".
					String nlsName=enoIEFSrvResourceBundle.getProperty(context, NLS_MESSAGE+idName);
					childNode.setAttributeValue("nlsname",nlsName );
				}
				else
				{
					String dbAtrFullnameTemp = ((JsonValue)jobj.get("dbAtrFullname")).toString();
					String dbAtrFullname = dbAtrFullnameTemp.substring(1,dbAtrFullnameTemp.length()-1);
					// Keeps the text after the first "/" and drops every ")"; for example,
					// "Pkg/Weight)" becomes "Weight". With no "/", indexOf gives -1 and
					// substring(0) keeps the whole string.
					int startIndex = dbAtrFullname.indexOf("/");
					dbAtrFullname = dbAtrFullname.substring(startIndex+1);
					String attrName = dbAtrFullname.replace(")", "");
					String nlsName=com.dassault_systemes.SNResourceServices.SNResourceServices.getNLSValue(context, com.dassault_systemes.SNResourceServices.SNResourceServices.SNResourceType.ATTRIBUTE, attrName,objLocale);
					childNode.setAttributeValue("nlsname",nlsName );
				}
				data.addNode(childNode);

			}

		}
	}
	
	return data;
}


@Override
public List<String> attributesList(Context context,String sTableName) throws MatrixException
{
	JsonObject jsonObjectFromPage = getPageObjectContext(context);
	List<String> attributeList = new ArrayList<String>();
	attributeList = loadAttributes(sTableName, jsonObjectFromPage);
	return attributeList;
}

/**
 * Returns the id names of the standard attributes and the DB full names of the custom attributes defined under a table.
 */
private List<String>  loadAttributes(String sTableName, JsonObject jsonObjectFromPage) throws MatrixException
{
	List<String> attrList = new ArrayList<String>();
	JsonArray tableList = jsonObjectFromPage.getJsonArray("tableList");
	

	for (int i = 0; i < tableList.size(); i++)  
	{
		JsonObject obj =tableList.getJsonObject(i);

		if(obj.getString("tableName").equalsIgnoreCase(sTableName))
		{
			JsonArray jArray = obj.getJsonArray("attributes");
			String attrName = null;
			for (int j = 0; j < jArray.size(); j++)
			{
				JsonObject jobj = (JsonObject) jArray.get(j);
				String isCustoTypeTemp = ((JsonValue)jobj.get("isCusto")).toString();
				String isCustoType = isCustoTypeTemp.substring(1,isCustoTypeTemp.length()-1);
				
				if (isCustoType.equalsIgnoreCase("false")) 
				{
					String idNameTemp = ((JsonValue)jobj.get("id")).toString();
					attrName = idNameTemp.substring(1,idNameTemp.length()-1);
				}
				else
				{
					String dbAtrFullnameTemp = ((JsonValue)jobj.get("dbAtrFullname")).toString();
					// Unlike loadTable, the full text is kept here, without the "/" and ")"
					// trimming.
					attrName = dbAtrFullnameTemp.substring(1,dbAtrFullnameTemp.length()-1);	
				}
				 attrList.add(attrName);
			}	
		}
	}
	
	return attrList;
}


public Map<String ,String> getIdToDbName(Context context,String sTableName) throws MatrixException
{
	JsonObject jsonObjectFromPage = getPageObjectContext(context);
	Map<String,String> idToDbName = new HashMap<String,String>();
	idToDbName = getMapIdToDBName(sTableName, jsonObjectFromPage);
	return idToDbName;
}

private Map<String ,String>  getMapIdToDBName(String sTableName, JsonObject jsonObjectFromPage) throws MatrixException
{
	// Ids are HashMap keys, so a repeated id keeps the value of its last occurrence, and the map
	// has no order.
	Map<String,String> idToDbName = new HashMap<String,String>();
	JsonArray tableList = jsonObjectFromPage.getJsonArray("tableList");
	

	for (int i = 0; i < tableList.size(); i++)  
	{
		JsonObject obj =tableList.getJsonObject(i);

		if(obj.getString("tableName").equalsIgnoreCase(sTableName))
		{
			JsonArray jArray = obj.getJsonArray("attributes");
			String dbName = null;
			for (int j = 0; j < jArray.size(); j++)
			{
				JsonObject jobj = (JsonObject) jArray.get(j);
				String isCustoTypeTemp = ((JsonValue)jobj.get("isCusto")).toString();
				String isCustoType = isCustoTypeTemp.substring(1,isCustoTypeTemp.length()-1);
				
				// Here only "true" counts as custom, so a value that is neither "true" nor "false"
				// is custom in loadTable but standard in this map.
				if (isCustoType.equalsIgnoreCase("true"))
				{
				
					String dbAtrFullnameTemp = ((JsonValue)jobj.get("dbAtrFullname")).toString();
					dbName = dbAtrFullnameTemp.substring(1,dbAtrFullnameTemp.length()-1);
					String idNameTemp = ((JsonValue)jobj.get("id")).toString();
					String idName = idNameTemp.substring(1,idNameTemp.length()-1);
					idToDbName.put(idName, dbName);
				}
				else
				{
					String idNameTemp = ((JsonValue)jobj.get("id")).toString();
					String idName = idNameTemp.substring(1,idNameTemp.length()-1);
					// A standard column has no DB attribute name, so its id maps to null.
					idToDbName.put(idName, null);
				}
			}	
		}
	}
	
	return idToDbName;
}

}
