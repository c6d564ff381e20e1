/*
 * Identifies an item by a CAD id and a physical id, at least one of which must be non-empty.
 * Equality prefers the physical id and uses the CAD id only when either side lacks one; the hash
 * code also uses the physical id when present.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCompositeIdentityItf;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

public class ENOIEFCompositeIdentity implements ENOIEFCompositeIdentityItf {
    private String cadid;
    private String physicalId;

    public ENOIEFCompositeIdentity(String i_cadid, String i_physicalId) throws Exception{
        // Nulls are normalized to "" first, so the emptiness check and later comparisons never see
        // null.
        if(null == i_cadid) i_cadid = "";
        if(null == i_physicalId) i_physicalId = "";
        if(i_cadid.equals("") && i_physicalId.equals("")) {
            throw new Exception("either cadid & Physical should be present");
        }
        cadid = i_cadid;
        physicalId = i_physicalId;
    }

    private String getCadid() {
        return cadid;
    }

    private String getPhysicalId(){
        return physicalId;
    }

    public boolean equals(Object compObj){
        boolean isEqual = false;
        if( null != compObj && compObj instanceof ENOIEFCompositeIdentity ) {
            ENOIEFCompositeIdentity compositeIdentity = (ENOIEFCompositeIdentity) compObj;
            if( compareObjects(compositeIdentity) ) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    private boolean compareObjects(ENOIEFCompositeIdentity objCompare){
        boolean isEqual = false;
        String compPhysicalId = objCompare.getPhysicalId();
        String compCadid      = objCompare.getCadid();
        // Two objects are equal only if some id is non-empty on both sides and matches. With
        // physical ids "p1" and "p1" they are equal whatever their CAD ids; if either side has no
        // physical id, the CAD ids decide, and two objects with no shared non-empty id are never
        // equal.
        if (!MCADStringUtils.isNullOrEmpty(compPhysicalId) && !MCADStringUtils.isNullOrEmpty(this.physicalId)) {
            if( this.physicalId.equals(compPhysicalId) ) {
                isEqual = true;
            }
        }
        // If  physical id is empty or comparing to object is not having physical id then compare using cadid.
        else if (!MCADStringUtils.isNullOrEmpty(compCadid) && !MCADStringUtils.isNullOrEmpty(this.cadid)) {
            if( this.cadid.equals( compCadid ) ) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Hashes the physical id if set, otherwise the CAD id. For physicalId "p" the result is 31
        // * 1 + "p".hashCode(). The constructor makes sure one of them is non-empty.
        if (!MCADStringUtils.isNullOrEmpty(physicalId)){
            result = prime * result + ((physicalId == null) ? 0 : physicalId.hashCode());
        }
        else if (!MCADStringUtils.isNullOrEmpty(cadid)){
            result = prime * result + ((cadid == null) ? 0 : cadid.hashCode());
        }
        return result;
    }

    public String toString() {
        String identityString = "[";
        try{
            // Only non-empty ids are appended; with both set, cadid "c1" and physicalId "p1" give
            // "[CADID: c1;  PHYSICALID: p1;]".
            if(cadid!=null && !"".equalsIgnoreCase(cadid))
                identityString += "CADID: " + cadid +"; ";
            if(physicalId!=null && !"".equalsIgnoreCase(physicalId))
                identityString += " PHYSICALID: " + physicalId +";]";
        }catch(Exception ex) {
            identityString+= "]";
            
        }
        return identityString;
    }
}
