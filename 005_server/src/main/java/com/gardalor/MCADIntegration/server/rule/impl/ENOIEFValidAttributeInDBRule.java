/*
 * Checks that every MxAttribute named in the GCO's CAD-to-Mx and Mx-to-CAD attribute mappings
 * exists on the Mx type or relationship it is mapped to. It also checks that mapped extension
 * attributes belong to a fitting type and package. A caller must call setObject, then setReport,
 * then validate: setObject builds the database helper from the context, and validate writes one
 * ENOIEFRuleReport into the report given to setReport. For each mapping pair, mappingValidation
 * merges both directions, checks extension attributes through validateExtensionAttribute, reads
 * the real attribute lists from the database and compares them in compareMap. Missing attributes
 * and bad extensions are recorded as failures while checking goes on; a wrong value object or any
 * other thrown exception ends the rule at validate's catch.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxExtensionAttribute;
import com.gardalor.MCADIntegration.server.operations.db.ENOIEFDBTypeOperations;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;

/**
 * check if mapped MxAttribute is present on corresponding MxType
 */

public class ENOIEFValidAttributeInDBRule implements ENOIEFGCORule {
    Context                   context             = null;
    ENOIEFGCO                 gcoObject           = null;
    ENOIEFGCOValidationReport validationReport    = null;
    /**
     * Created in setObject from the same context; reads type, extension and package data from the
     * database.
     */
    ENOIEFDBTypeOperations    dbTypeOperation     = null;
    
    @Override
    public void setObject(Context context, ENOIEFGCO gcoObject) {
        this.gcoObject = gcoObject;
        this.context = context;
        this.dbTypeOperation = new ENOIEFDBTypeOperations(context);
    }
    
    @Override
    public void setReport(ENOIEFGCOValidationReport validationReport) {
        this.validationReport = validationReport;
    }
    
    
    @Override
    public void validate() {
        
        // One rule report per validate call; it is handed to validationReport at the end, whether
        // the checks passed, failed or threw.
        ENOIEFRuleReport ruleReport = new ENOIEFRuleReport(ENOIEFValidAttributeInDBRule.class.getName());
        ruleReport.appendMessage("Validating if mapped MxAttribute is present on corresponding MxType");
        
        try {
            
            // The eight attributes come in CAD-to-Mx / Mx-to-CAD pairs: plain and Cust-prefixed,
            // each for types and for relationships.
            ENOIEFGCOAttributeItf cadToMxAttribMapping    = gcoObject.getAttribute("MCADInteg-CADToMxAttribMapping");
            ENOIEFGCOAttributeItf mxToCadAttribMapping    = gcoObject.getAttribute("MCADInteg-MxToCADAttribMapping");
            ENOIEFGCOAttributeItf cadToMxAttribMapping1   = gcoObject.getAttribute("Cust-MCADInteg-CADToMxAttribMapping");
            ENOIEFGCOAttributeItf mxToCadAttribMapping1   = gcoObject.getAttribute("Cust-MCADInteg-MxToCADAttribMapping");
            ENOIEFGCOAttributeItf cadToMxRelAttribMapping = gcoObject.getAttribute("MCADInteg-CADToMxRelAttribMapping");
            ENOIEFGCOAttributeItf mxToCadRelAttribMapping = gcoObject.getAttribute("MCADInteg-MxToCADRelAttribMapping");
            ENOIEFGCOAttributeItf cadToMxRelAttribMapping1 = gcoObject.getAttribute("Cust-MCADInteg-CADToMxRelAttribMapping");
            ENOIEFGCOAttributeItf mxToCadRelAttribMapping1 = gcoObject.getAttribute("Cust-MCADInteg-MxToCADRelAttribMapping");
            
            // The plain pairs are not null-checked: a null attribute or a wrong value object
            // throws out of mappingValidation, the catch below records the failure, and the calls
            // after it are skipped. The last argument selects type or relationship handling
            // further down.
            mappingValidation(cadToMxAttribMapping, mxToCadAttribMapping, "MCADInteg-CADToMxAttribMapping", "MCADInteg-MxToCADAttribMapping", ruleReport,"type");
            mappingValidation(cadToMxRelAttribMapping, mxToCadRelAttribMapping, "MCADInteg-CADToMxRelAttribMapping", "MCADInteg-MxToCADRelAttribMapping", ruleReport,"relationship");
            //Cust Mapping Attribute validation
            
            checkForNewGCO(cadToMxAttribMapping1, mxToCadAttribMapping1, "Cust-MCADInteg-CADToMxAttribMapping", "Cust-MCADInteg-MxToCADAttribMapping", ruleReport,"type");
            // Cust-prefixed pairs go through checkForNewGCO, which validates a pair only when both
            // attributes are present and otherwise reports them as missing for GCOs of the UPS
            // global config kind.
            checkForNewGCO(cadToMxRelAttribMapping1, mxToCadRelAttribMapping1, "Cust-MCADInteg-CADToMxRelAttribMapping", "Cust-MCADInteg-MxToCADRelAttribMapping", ruleReport,"relationship");
            
        }
        catch(Exception e) {
            // Turns the stack trace into report text so the failure keeps its origin; the
            // exception's message becomes the failure reason.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            ruleReport.addInfo("StackTrace :\n" + sw.toString());
            ruleReport.setFailure("FAIL", e.getMessage());
        }
        
        // Runs after the catch on every path, so setReport must have been called before validate
        // or this line throws a NullPointerException.
        validationReport.setReport(ruleReport);
    }

    /**
     * Validates an optional pair of Cust mapping attributes. When both are present the pair is
     * checked like the plain ones. When either is null, the GCO's business object is opened by
     * type, name, revision and the context's vault, and a failure is recorded only if its business
     * type has MCADInteg-UPSGlobalConfig among its parents; other GCOs pass silently. Unlike
     * getCadTypeOfCustAttributes in the CAD type rule, this failure does not end the rule.
     */
    private void checkForNewGCO(ENOIEFGCOAttributeItf itfCadToMxAttribMapping,ENOIEFGCOAttributeItf itfMxToCadAttribMapping,String cadToMxAttributeName,String mxToCadAttributeName,ENOIEFRuleReport ruleReport, String type) throws Exception
    {
        if(itfCadToMxAttribMapping != null && itfMxToCadAttribMapping != null)
        {
            mappingValidation(itfCadToMxAttribMapping, itfMxToCadAttribMapping, cadToMxAttributeName, mxToCadAttributeName, ruleReport, type);
        }
        else
        {
            BusinessObject  busObject = new BusinessObject(gcoObject.getType(), gcoObject.getName(), gcoObject.getRevision(), context.getVault().getName());
            BusinessType bustype = busObject.getBusinessType(context);
            if(bustype.getParents(context).contains("MCADInteg-UPSGlobalConfig"))
            {
                try {
                    // The exception is thrown and caught at once only to get a stack trace and
                    // message for the report; the rule then carries on. The same pattern is used
                    // for every recorded failure below.
                    throw new Exception("Following attributes are missing in GCO "+cadToMxAttributeName+" "+ mxToCadAttributeName);
                }
                catch(Exception e)
                {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    ruleReport.addInfo("StackTrace :\n" + sw.toString());
                    ruleReport.setFailure("FAIL", e.getMessage());
                }
            }
            
        }
    }
    
    /**
     * Checks one CAD-to-Mx / Mx-to-CAD pair. Both values must be ENOIEFMappingAttribValue, else it
     * throws and the whole rule stops. Extension attributes and plain attributes are merged across
     * the two directions and checked separately. The plain ones are compared against the attribute
     * lists the database returns for each mapped type or relationship.
     */
    private void mappingValidation(ENOIEFGCOAttributeItf cadToMxAttributeObject, ENOIEFGCOAttributeItf mxToCadAttributeObject,String cadToMxAttribName,String mxToCadAttribName, ENOIEFRuleReport ruleReport, String type) throws Exception{
        ENOIEFMappingAttribValue cadToMxValue = null;
        ENOIEFMappingAttribValue mxToCadValue = null;
        
        if (cadToMxAttributeObject.getValue() instanceof ENOIEFMappingAttribValue) {
            cadToMxValue = (ENOIEFMappingAttribValue) cadToMxAttributeObject.getValue();
        } else {
            throw new Exception("Wrong attribute mapping value object " + cadToMxAttribName);
        }
        if (mxToCadAttributeObject.getValue() instanceof ENOIEFMappingAttribValue) {
            mxToCadValue = (ENOIEFMappingAttribValue) mxToCadAttributeObject.getValue();
        } else {
            throw new Exception("Wrong attribute mapping value object " + mxToCadAttribName);
        }
        
        Map<String, Set<ENOIEFMxExtensionAttribute>> mappedExtensionMxData = cadToMxValue.getMappedExtensionDBData();
        Map<String, Set<ENOIEFMxExtensionAttribute>> mappedExtensionMxData2 = mxToCadValue.getMappedExtensionDBData();
        
        // Adds each CAD-to-Mx extension entry into the Mx-to-CAD map, so the merged result lives
        // in mappedExtensionMxData2. Example: {T1:[e1]} merged into {T1:[e2], T2:[e3]} gives
        // {T1:[e1,e2], T2:[e3]}. A key new to the target gets a fresh HashSet.
        mappedExtensionMxData.forEach((k,v) -> {
            if(mappedExtensionMxData2.containsKey(k))
                mappedExtensionMxData2.get(k).addAll(v);
            else
                mappedExtensionMxData2.computeIfAbsent(k, k1 -> new HashSet<>()).addAll(v);
        });
        
        validateExtensionAttribute(mappedExtensionMxData2, type, ruleReport);
        
        // Plain attribute data is merged the other way: Mx-to-CAD entries go into the CAD-to-Mx
        // map, which becomes the expected side of compareMap.
        Map<String, Set<String>> mappedMxData = cadToMxValue.getMappedDBData();
        Map<String, Set<String>> mappedMxData2 = mxToCadValue.getMappedDBData();
        
        //merging both hashmap
        mappedMxData2.forEach((k,v) -> {
            if(mappedMxData.containsKey(k))
                mappedMxData.get(k).addAll(v);
            else
                mappedMxData.computeIfAbsent(k, k1 -> new HashSet<>()).addAll(v);
        });
        
        // Collects the keys of the merged map, in its iteration order, as the names whose
        // attributes are read from the database.
        Set<String> mappedTypes = new LinkedHashSet<>();
        mappedMxData.forEach((k,v) -> {
            mappedTypes.add(k);
        });
        
        ruleReport.addInfo("mappedMxData : "+mappedMxData);
        ruleReport.addInfo("mappedTypes : "+mappedTypes);
        
        // compareMap looks up each mapped name in this result, so its keys must use the same names
        // as mappedMxData; the type argument tells the helper whether they are types or
        // relationships.
        Map<String, Set<String>> mappedMxDBData = dbTypeOperation.getMxTypeAttributeMapping(mappedTypes, type);
        ruleReport.addInfo("mappedMxDBData : "+mappedMxDBData);
        compareMap(mappedMxData, mappedMxDBData,ruleReport);
    }
    
    /**
     * Checks each extension attribute under each mapped type or relationship key. The database
     * helper returns the Mx type or relationship the extension is tied to. For types, that must be
     * the key itself or one of the key's parents; for relationships, it must equal the key. The
     * extension's package must also not be reported as FALSE for attributes. Every failing
     * attribute adds its own failure, and the loops go on.
     */
    private void validateExtensionAttribute(Map<String, Set<ENOIEFMxExtensionAttribute>> extensionAttribute,String type, ENOIEFRuleReport ruleReport) throws Exception {
        for(Map.Entry<String, Set<ENOIEFMxExtensionAttribute>> entry : extensionAttribute.entrySet()) {
            for(ENOIEFMxExtensionAttribute attribute : entry.getValue()) {
                String mxType = dbTypeOperation.getMxExtTypeAttributeMapping(attribute,type);
                //Ensure the mapped type is the extension's type or one of its children
                if(type.equals("type")) {
                    
                    // Example: key T3 with parents [T1, T2] accepts an extension tied to T1, T2 or
                    // T3 and fails for any other.
                    BusinessType busType = new BusinessType(entry.getKey(), context.getVault());
                    
                    //check if map type inheritance is parent
                    List<String> allowedType = busType.getParents(context);
                    
                    // Accepted when the key is the owner type itself or one of its children.
                    if(!allowedType.contains(mxType) && !mxType.equals(entry.getKey()))
                    {
                        try
                        {
                            throw new Exception("Following MxAttributes are not present on corresponding MxType : "+entry.getKey()+"\n"+attribute);
                        }
                        catch(Exception e)
                        {
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            e.printStackTrace(pw);
                            ruleReport.addInfo("StackTrace :\n" + sw.toString());
                            ruleReport.setFailure("FAIL", e.getMessage());
                        }
                        
                    }
                }
                else
                {
                    // Relationships get no parent lookup, so only an exact name match passes.
                    if(!mxType.equals(entry.getKey())) {
                        
                        try
                        {
                            throw new Exception("Following MxAttributes are not present on corresponding MxRelationship : "+entry.getKey()+"\n"+attribute);
                        }
                        catch(Exception e)
                        {
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            e.printStackTrace(pw);
                            ruleReport.addInfo("StackTrace :\n" + sw.toString());
                            ruleReport.setFailure("FAIL", e.getMessage());
                        }
                        
                    }
                }
                
                //Report an extension whose package is not applicable for attributes
                String isValidPackage = dbTypeOperation.getPackageExtensionTypeMapping(attribute, "attribute");
                // Only the exact, case-sensitive string FALSE fails; any other returned value
                // passes.
                if(isValidPackage.equals("FALSE")) {
                    try
                    {
                        throw new Exception(attribute.getInterface()+" Extension type is not applicable for this "+attribute.getPackage()+" package");
                    }
                    catch(Exception e)
                    {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        ruleReport.addInfo("StackTrace :\n" + sw.toString());
                        ruleReport.setFailure("FAIL", e.getMessage());
                    }
                    
                }
            }
        }
    }
    
    /**
     * Reports, for each key of map1 (the GCO's merged mapping), the attribute names that map2 (the
     * database) lacks. A key absent from map2 is compared with an empty set, so all its attributes
     * are reported. An empty map1 records neither success nor failure here.
     */
    private void compareMap(Map<String,Set<String>> map1, Map<String,Set<String>> map2, ENOIEFRuleReport ruleReport) throws Exception {
        
        map1.forEach((k, v) -> {
            if(!map2.getOrDefault(k, new HashSet<String>()).containsAll(v)) {
                if(map2.containsKey(k))
                {
                    // Removes, in place, the attributes the database has from the GCO's set,
                    // leaving only the missing ones for the message. Example: {A,B,C} against {A}
                    // leaves [B, C].
                    v.removeAll(map2.get(k));
                }
                
                try {
                    throw new Exception("Following MxAttributes are not present on corresponding MxType : "+k+"\n"+v);
                }
                catch(Exception e)
                {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    ruleReport.addInfo("StackTrace :\n" + sw.toString());
                    ruleReport.setFailure("FAIL", e.getMessage());
                }
            }
            else {
                // Called once for each key that passes, even when another key has already failed;
                // ENOIEFRuleReport decides how these calls combine.
                ruleReport.setSuccess();
            }
        });
        
        
    }
    
}
