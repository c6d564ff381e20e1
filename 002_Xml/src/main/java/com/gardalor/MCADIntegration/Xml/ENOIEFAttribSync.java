/*
 * Finds which CAD attributes the global config maps for a given business type and CAD type. Each
 * method first copies the config's MxCAD attribute map into a new Hashtable.
 * getmodifiedCadAttribute then parses every key, keeps the keys that match, and joins their
 * attribute parts with '|'.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ENOIEFAttribSync {
	ENOIEFGlobalConfigObjectItf  globalConfigObj = null;
	
	public ENOIEFAttribSync(ENOIEFGlobalConfigObjectItf gcO){			
		this.globalConfigObj = gcO;			
	}	
	public Map<String, List<String>> getMxToCadMap()
	{
		Map<String, List<String>> mxToCadMap = new Hashtable<String, List<String>>();		
		// Hashtable.putAll rejects null keys and values, so a null in the config map throws a
		// NullPointerException here. The copy is shallow: the value lists are shared with the
		// config map.
		mxToCadMap.putAll(globalConfigObj.getMxCADAttributesMap());		
		return mxToCadMap;		
	}		
	 public String getmodifiedCadAttribute(String businessType,String cadType)throws MCADServerException
	{
		String modifiedAttribute = "";
		try	{
				Map<String, List<String>> mxCADAttribMap = new Hashtable<String, List<String>>();
				mxCADAttribMap.putAll(globalConfigObj.getMxCADAttributesMap());
				if (mxCADAttribMap != null && !mxCADAttribMap.isEmpty())
				{	
					Enumeration<String> keys = Collections.enumeration(mxCADAttribMap.keySet());
					while (keys.hasMoreElements())
					{
						// key format: businessType,attribute|cadType
						String attrIntfName = keys.nextElement();
						// The key is split at its first ',' and first '|'. For example,
						// "Part,$$Title$$|Component" gives bType "Part", attr "$$Title$$" and
						// cType "Component". A key that lacks either character makes substring
						// throw, which the catch below handles.
						String attr = attrIntfName.substring(attrIntfName.indexOf(',') + 1,
								attrIntfName.indexOf('|'));
						String bType = attrIntfName.substring(0, attrIntfName.indexOf(','));
						String cType = attrIntfName.substring(attrIntfName.indexOf('|') + 1);
						if(bType.equalsIgnoreCase(businessType) && cType.equalsIgnoreCase(cadType))
						{		
							if(attr.startsWith("$$") && attr.endsWith("$$"))
							{
								attr = attr.substring(2, attr.length() - 2);
							}	
							if (modifiedAttribute.isEmpty() && modifiedAttribute.length() == 0)
							{
								modifiedAttribute = attr;
							} else if (modifiedAttribute != null
									&& modifiedAttribute.length() > 0)
							{
								// Matching ignores case. Two matches "Title" and "Desc" give
								// "Title|Desc", in the Hashtable's key order, which is not
								// defined.
								modifiedAttribute = modifiedAttribute + '|' + attr;
							}
						}
	
					}
				}
			} catch (Exception e) {
				StringBuffer msg = new StringBuffer(41);
				msg.append("BusinessType: ").append(businessType).append("CADType: ").append(cadType).append(" : ");
				MCADServerException.createManagedException(
						"mcadIntegration.Server.ErrorMessage.GetAttrbMappingFrmGCOFailed", msg.toString(), e);
			}
			System.out.println("modified attribute : " + modifiedAttribute);
			return modifiedAttribute;
		}	
}
