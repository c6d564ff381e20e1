/*
 * Turns a find-objects request XML into search objects grouped by criteria name, then by criteria
 * id. prepareObjectMap walks each criteria element and dispatches by name to one of three
 * builders, which append to a list for that criteria. A criteria whose values contain characters a
 * builder rejects gets an empty list rather than an error. GetTemplate and ImportData criteria are
 * dropped when the caller's protocol version is too low.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFFindObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ENOIEFFindObjectsRequest {

    MCADIntegrationSessionData integSessionData = null;
    MCADServerLogger logger = null;
    /**
     * Constructor will take the MCADIntegrationSessionData as argument.
     */
    public ENOIEFFindObjectsRequest(MCADIntegrationSessionData integSessionData) throws MCADException {
        this.integSessionData = integSessionData;
        this.logger = integSessionData.getLogger();
    }

    // This will create a Map with Key as Operation type (TNRSearch/GetTemplate/ImportData)
    // and value as Map having key as Criteria Id and Value as list of objects
    public Map<String, Map<String, List<ENOIEFFindObjectItf>>> prepareObjectMap(IEFXmlNode findObjectsRequestNode, String decVersion) throws Exception{
    	Map<String, Map<String, List<ENOIEFFindObjectItf>>> outerMap = new LinkedHashMap<>();

    	try {
    		logger.logDebug(this, "Entering.....");
    		// Each direct child element is treated as a criteria carrying "id" and "name"
    		// attributes.
    		Enumeration<?> Criterias = findObjectsRequestNode.elements();

    		while (Criterias.hasMoreElements()) {

    			IEFXmlNode criteria = (IEFXmlNode) Criterias.nextElement();
    			String CriteriaId = criteria.getAttribute("id");
    			String CriteriaName = criteria.getAttribute("name");
    			List<ENOIEFFindObjectItf> searchedObjectList = new ArrayList<ENOIEFFindObjectItf>();

    			// A name outside the three cases falls to default and still gets a map entry
    			// holding an empty list.
    			switch(CriteriaName) {
    			case "ENOIEFTNRSearch":
    				createTNRSearchList(criteria, searchedObjectList);
    				break;
    			case "ENOIEFGetTemplate":
    				// GetTemplate needs decVersion of 1.0 or higher, and ImportData needs 2.0 or
    				// higher. A missing or lower version skips the criteria entirely, so it gets
    				// no map entry. A non-numeric version throws NumberFormatException, which the
    				// outer catch logs and rethrows.
    				if(decVersion == null || decVersion.isEmpty() || !(Float.valueOf(decVersion) >= 1.0)) {
    					ENOIEFLogger.logDebug("Protocol Versioning mismatch for : " + "ENOIEFGetTemplate");
    					continue;
    				}
    				createTemplateList(criteria, searchedObjectList);
    				break;
    			case "ENOIEFImportData":
    				// For example, a decVersion of "1.5" passes the GetTemplate check but fails
    				// this one.
    				if(decVersion == null || decVersion.isEmpty() || !(Float.valueOf(decVersion) >= 2.0)) {
    					ENOIEFLogger.logDebug("Protocol Versioning mismatch for : " + "ENOIEFImportData");
    					continue;
    				}
    				createImportDataList(criteria, searchedObjectList);
    				break;
    			default:
    				break;
    			}

    			// Both branches store the list under name, then id. A repeated id under the same
    			// name replaces the earlier list, and the LinkedHashMaps keep the request's order.
    			if (outerMap.containsKey(CriteriaName))
    				outerMap.get(CriteriaName).put(CriteriaId, searchedObjectList);
    			else {
    				Map<String, List<ENOIEFFindObjectItf>> innerMap = outerMap.computeIfAbsent(CriteriaName, k -> new LinkedHashMap<String, List<ENOIEFFindObjectItf>>());
    				innerMap.put(CriteriaId, searchedObjectList);
    			}
    		}
    	} catch (Exception e) {
    		ENOIEFLogger.logDebug("[ENOIEFFindObjectsRequest.prepareObjectMap] Exception :" + e.getMessage());
    		ENOIEFLogger.logError(e.getMessage(), e);
    		throw e;
    	}
    	return outerMap;
    }

    // An empty element (<revision/>) has no text child; its content is read as "" so the
    // criteria is answered like one without the element.
    private String getContent(IEFXmlNode node) {
    	IEFXmlNode text = node.getFirstChild();
    	return null == text ? "" : text.getContent();
    }

    // This method will retrieve the values from TNR search XML and create the List Of ENOIEFFindObject
    private void createTNRSearchList(IEFXmlNode criteria, List<ENOIEFFindObjectItf> objectList) {

    	// Type and name default to "" when their elements are absent, which sends the criteria to
    	// the empty-result branch below.
    	String searcType = "";
    	String searcName = "";
    	if(null != criteria.getChildByName("type"))
			searcType = getContent(criteria.getChildByName("type"));

    	if(null != criteria.getChildByName("name"))
			searcName = getContent(criteria.getChildByName("name"));

    	if(null ==searcType || null ==searcName || searcType.isEmpty() || searcName.isEmpty()) {
    		objectList.addAll(new ArrayList<ENOIEFFindObjectItf>());
    	}
    	else {
    		// A '*' or ',' anywhere in type or name leaves the list empty; a name of "bolt*" or
    		// "b1,b2" yields no search object.
    		Pattern patt = Pattern.compile("[*,]");
    		Matcher mcrcheck = patt.matcher(searcType);
    		Matcher ncrcheck = patt.matcher(searcName);
    		Boolean foundTypeCheck = mcrcheck.find();
    		Boolean foundNameCheck = ncrcheck.find();

    		if(foundTypeCheck || foundNameCheck)
    			objectList.addAll(new ArrayList<ENOIEFFindObjectItf>());
    		else {
    			// Revision and lastrevision are optional and are stored as "" when absent. Exactly
    			// one search object is added in this branch.
    			String revType = "";
    			String searchangRev = "";
    			if(null != criteria.getChildByName("revision"))
    				revType = getContent(criteria.getChildByName("revision"));

    			if(null != criteria.getChildByName("lastrevision"))
    				searchangRev = getContent(criteria.getChildByName("lastrevision"));

    			ENOIEFFindObject  searchedObject = new ENOIEFFindObject(searcType, searcName);
    			searchedObject.setRevision(revType);
    			searchedObject.setLastrevision(searchangRev);
    			objectList.add(searchedObject);
    		}
    	}
    }

    // This method will create the Search List for GetTemplates
    private void createTemplateList(IEFXmlNode criteria, List<ENOIEFFindObjectItf> objectList) {

    	// In case of GetTemplates, the only value required is CAD Type type
    	String cadType = "";
    	// A missing cadtype element leaves cadType as "", which still yields one search object.
    	if(null != criteria.getChildByName("cadtype"))
    		cadType = getContent(criteria.getChildByName("cadtype"));

    	if(null == cadType)
    		cadType = "";

    	// A comma rejects the criteria, leaving an empty list. A '*' instead clears the CAD type:
    	// "part*" becomes one search object with an empty CAD type.
    	Pattern patt = Pattern.compile("[,]");
		Matcher mcrcheck = patt.matcher(cadType);
		Boolean foundCADTypeCheck = mcrcheck.find();
		if(foundCADTypeCheck)
			objectList.addAll(new ArrayList<ENOIEFFindObjectItf>());
		else {
			patt = Pattern.compile("[*]");
			mcrcheck = patt.matcher(cadType);
			foundCADTypeCheck = mcrcheck.find();

			if(foundCADTypeCheck)
				cadType = "";

			ENOIEFFindObject  searchedObject = new ENOIEFFindObject();
			searchedObject.setCadType(cadType);
			objectList.add(searchedObject);
		}
    }

    // This method will create the Search List for ImportData
    private void createImportDataList(IEFXmlNode criteria, List<ENOIEFFindObjectItf> objectList) {

    	String importId = "";
    	String importSource = "";

    	if(null != criteria.getChildByName("importid"))
    		importId = getContent(criteria.getChildByName("importid"));

    	if(null == importId)
    		importId = "";

    	if(null != criteria.getChildByName("importsource"))
    		importSource = getContent(criteria.getChildByName("importsource"));

    	if(null == importSource)
    		importSource = "";

		// Here a '*' in either value rejects the criteria, while commas are accepted only as
		// separators inside the id.
		Pattern patt = Pattern.compile("[*]");
		Matcher idMatcher = patt.matcher(importId);
		Matcher crcheck = patt.matcher(importSource);

		Boolean foundIdInvalidChar = idMatcher.find();
		Boolean foundSourceInvalidChar = crcheck.find();

		if(foundIdInvalidChar || foundSourceInvalidChar)
			objectList.addAll(new ArrayList<ENOIEFFindObjectItf>());
		else {
			patt = Pattern.compile("[,]");
			idMatcher = patt.matcher(importId);
			boolean isSplitNeeded = idMatcher.find();
			if(isSplitNeeded) { // If multiple ID is present
				// String.split drops trailing empty pieces but keeps leading ones. "a,b" gives two
				// objects, "a," gives one ("a"), and ",a" gives two, with ids "" and "a". All of
				// them share the same import source.
				String[] ids = importId.split(",");
				for(int i = 0; i < ids.length; i++) {
					ENOIEFFindObject  searchedObject = new ENOIEFFindObject();
					searchedObject.setImportSource(importSource);
					searchedObject.setImportID(ids[i]);
					objectList.add(searchedObject);
				}
			} else { // single id
				// Without a comma exactly one object is added, even when importid is absent and
				// the id is "".
				ENOIEFFindObject  searchedObject = new ENOIEFFindObject();
				searchedObject.setImportSource(importSource);
				searchedObject.setImportID(importId);
				objectList.add(searchedObject);
			}
		}
    }
}
