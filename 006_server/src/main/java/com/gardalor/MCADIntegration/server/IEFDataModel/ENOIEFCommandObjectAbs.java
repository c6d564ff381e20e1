/*
 * Base for command objects, reading the header attributes every command shares from its XML node.
 * Missing attributes become empty strings, and version becomes a float that stays 0 when absent.
 * Subclasses may call setRequestedCadextensions to parse "extension.attribute" lists into a map
 * from extension name to attribute names; getRequestedCadExtensionAttributes flattens that map
 * back into strings.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCommandObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public abstract class ENOIEFCommandObjectAbs implements ENOIEFCommandObjectItf {
    private IEFXmlNode     _xmlCommmandDocument = null;
    private String cname = ENOXIEFConstants.sEmptyString;
    private String csever = ENOXIEFConstants.sEmptyString;
    private String ver  = ENOXIEFConstants.sEmptyString;
    private String iid  = ENOXIEFConstants.sEmptyString;
    private String cse  = ENOXIEFConstants.sEmptyString;
    private float version = 0;
    private boolean bIsCadExtensionAttributesRequested=false;
    private Map<String, Set<String>> mRequestedCadExtensionAttributes;

    public ENOIEFCommandObjectAbs(IEFXmlNode i_xmlCommmandDocument) {
        this._xmlCommmandDocument = i_xmlCommmandDocument;
        cname = getAttribute(i_xmlCommmandDocument, "cname");
        csever = getAttribute(i_xmlCommmandDocument, "csever");
        ver  = getAttribute(i_xmlCommmandDocument, "ver");
        iid  = getAttribute(i_xmlCommmandDocument, "iid");
        cse  = getAttribute(i_xmlCommmandDocument, "cse");
        // Parsed only when non-empty; a non-numeric value makes Float.parseFloat throw
        // NumberFormatException out of the constructor.
        if(!"".equals(getAttribute(i_xmlCommmandDocument, "version"))) {
         version = Float.parseFloat(getAttribute(i_xmlCommmandDocument, "version"));
        }
    }
    
    /**
     * Sets nothing, so every field keeps its initializer: empty strings, a null document and
     * version 0.
     */
    public ENOIEFCommandObjectAbs(Map<String, Object> i_autoCreatedCommandObjectItf) {
    	 
    }

    @Override
    public float getVersion() {
        return version;
    }

    @Override
    public String getCname() {
        return cname;
    }

    @Override
    public String getCsever() {
        return csever;
    }

    @Override
    public String getVer() {
        return ver;
    }

    @Override
    public String getIid() {
        return iid;
    }

    @Override
    public String getCse() {
        return cse;
    }

    /**
     * Package-visible helper that turns a missing attribute into "" so the header getters never
     * return null.
     */
    String getAttribute(IEFXmlNode xmlDocument, String attributeName){
        String attributeValue = xmlDocument.getAttribute(attributeName);
        if (null == attributeValue){
            attributeValue = "";
        }
        return attributeValue;
    }

    @Override
    public IEFXmlNode getXmlCommandDocument() {
        return _xmlCommmandDocument;
    }

    protected void setRequestedCadextensions(String i_strRequestedCadExtensions){
        if(null != i_strRequestedCadExtensions){
            // Any non-null string, even an empty one, sets the flag and creates a new, possibly
            // empty, map that replaces any earlier one.
            bIsCadExtensionAttributesRequested = true;
            mRequestedCadExtensionAttributes = new HashMap();
            StringTokenizer st = new StringTokenizer(i_strRequestedCadExtensions, ",");
            while (st.hasMoreTokens()) {
                String strCadExtendedAttribute = st.nextToken();
                // strCadExtendedAttribute is of form - <extensionName>.<attributeName>
                String[] arrayNameValuePairs = strCadExtendedAttribute.split("\\.");
                // e.g. name will be SolidWorksAttributes
                String extensionName = arrayNameValuePairs[0];
                // value will be CustomExists
                String attributeName = arrayNameValuePairs[1];
                Set<String> requestedAttributes = mRequestedCadExtensionAttributes.get(extensionName);
                if(null == requestedAttributes){
                    requestedAttributes = new HashSet<String>();
                    mRequestedCadExtensionAttributes.put(extensionName, requestedAttributes);
                }
                requestedAttributes.add(attributeName);
            }
        }
    }

    public boolean isIsCadExtensionAttributesRequested(){
        return bIsCadExtensionAttributesRequested;
    }

    public Set<String> getRequestedCadExtensionAttributes(){
        // A new HashSet is returned on each call, so order is unspecified, and it is empty when no
        // extensions were requested.
        Set<String> attributeSet = new HashSet();
        if(null != mRequestedCadExtensionAttributes){
            for(Map.Entry<String, Set<String>> requestedExtensionAttributes : mRequestedCadExtensionAttributes.entrySet()){
                String extensionName = requestedExtensionAttributes.getKey();
                Iterator<String> iterator = requestedExtensionAttributes.getValue().iterator();
                while(iterator.hasNext()){
                    String attributeName = iterator.next();
                    String strRequestedCadExtensionAttribute = extensionName + "." + attributeName; // convert back to extension.attribute
                    attributeSet.add(strRequestedCadExtensionAttribute);
                }
            }

        }
        return attributeSet;
    }
}
