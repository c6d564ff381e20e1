/*
 * Checks that the classification values mapped for types and for relationships in the GCO are all
 * supported. A value passes if it is in the allowed list from ENOIEFValidationConstants for its
 * kind. It also passes if checkForSimuliaClassification clears it through the adapter and PSU
 * resource tables from the ENOIEFAdapterResourceBundle built in setObject. Each kind that still
 * has unsupported values adds one failure naming them. A wrong value object ends the rule in
 * validate's catch, and the rule report is always handed to the validation report set by
 * setReport.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFValidationConstants;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.operations.db.ENOIEFAdapterResourceBundle;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * check if mapped type and relationship classification mappings are supported by IEF
 * 
 *
 */
public class ENOIEFValidClassificationRule implements ENOIEFGCORule {
    
    Context context = null;
    ENOIEFGCO gcoObject = null;
    ENOIEFGCOValidationReport validationReport = null;
    /**
     * Built in setObject from the context; validate reads the adapter and PSU resource tables from
     * it.
     */
    ENOIEFAdapterResourceBundle iefAdapterResourceBundle = null;
    
    @Override
    public void setObject(Context context, ENOIEFGCO gcoObject) {
        this.gcoObject = gcoObject;
        this.context = context;
        this.iefAdapterResourceBundle = new ENOIEFAdapterResourceBundle(context);
    }
    
    @Override
    public void setReport(ENOIEFGCOValidationReport validationReport) {
        this.validationReport = validationReport;
    }
    
    @Override
    public void validate() {
        
        ENOIEFRuleReport ruleReport = new ENOIEFRuleReport(
            ENOIEFValidClassificationRule.class.getName());
        ruleReport.appendMessage("Validating if mapped class id supported by IEF");
        
        try {
            ENOIEFGCOAttributeItf itfTypeClassificationMapping = gcoObject
                .getAttribute("MCADInteg-TypeClassMapping");
            ENOIEFGCOAttributeItf itfRelClassificationMapping = gcoObject
                .getAttribute("MCADInteg-RelationShipClassMapping");
            
            ENOIEFCADBasedMappingValue typeClass = null;
            // Both classification mappings are required and must hold ENOIEFCADBasedMappingValue;
            // otherwise the rule ends in the catch below.
            if (itfTypeClassificationMapping
                .getValue() instanceof ENOIEFCADBasedMappingValue) {
                typeClass = (ENOIEFCADBasedMappingValue) itfTypeClassificationMapping
                    .getValue();
            } else {
                throw new Exception("Wrong attribute mapping value object "
                    + "MCADInteg-TypeClassMapping");
            }
            
            ENOIEFCADBasedMappingValue relClass = null;
            if (itfRelClassificationMapping
                .getValue() instanceof ENOIEFCADBasedMappingValue) {
                relClass = (ENOIEFCADBasedMappingValue) itfRelClassificationMapping
                    .getValue();
            } else {
                throw new Exception("Wrong attribute mapping value object "
                    + "MCADInteg-RelationShipClassMapping");
            }
            // Only the mapped values are checked here; they are the classification ids, and the
            // CAD type side of the mappings is not used.
            List<String> typeClassification = typeClass.getMappedValues();
            List<String> relClassification = relClass.getMappedValues();
            
            Hashtable adapterHash = iefAdapterResourceBundle.getAdapterResourcesTable();
            java.util.Hashtable psuHash = iefAdapterResourceBundle.getPSUResourcesTable();
            
            // Copies, so removing supported ids edits these lists and not the lists returned by
            // the mapping values.
            List<String> unsupportedTypeList = new ArrayList<>(typeClassification);
            List<String> unsupportedRelList = new ArrayList<>(relClassification);
            
            // The Simulia lookup only runs when at least one id is outside the allowed list.
            if(!ENOIEFValidationConstants.allowedTypeClassifications.containsAll(typeClassification))
            {
                //getList of not supported classification
                
                unsupportedTypeList.removeAll(ENOIEFValidationConstants.allowedTypeClassifications);
                //check if simulia classification support is available or not
               unsupportedTypeList = checkForSimuliaClassification(typeClassification, unsupportedTypeList, adapterHash, psuHash);
               // Example: ids [c1, c2, c3] with c1 allowed leave [c2, c3]; if the adapter table
               // maps c3 to a key of the PSU table, only [c2] is reported.
               if(!unsupportedTypeList.isEmpty())
               {
                   try
                   {
                       throw new Exception("Following type classification is not supported : \n"
                           + unsupportedTypeList + " on "+"MCADInteg-TypeClassMapping");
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
            
            // Relationship ids go through the same steps against the relationship allow list.
            if(!ENOIEFValidationConstants.allowedRelClassifications.containsAll(relClassification))
            {
                //getList of not supported classification
                unsupportedRelList.removeAll(ENOIEFValidationConstants.allowedRelClassifications);
                //check if simulia classification support is available or not
                unsupportedRelList = checkForSimuliaClassification(relClassification, unsupportedRelList, adapterHash, psuHash);
                if(!unsupportedRelList.isEmpty())
                {
                    try
                    {
                        throw new Exception("Following rel classification is not supported : \n"
                            + unsupportedRelList + " on "+"MCADInteg-RelationShipClassMapping");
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
            
            // Reached after both checks whether or not either recorded a failure; ENOIEFRuleReport
            // decides how the calls combine.
            ruleReport.setSuccess();
            
        } catch (Exception e) {
            
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            ruleReport.addInfo("StackTrace :\n" + sw.toString());
            ruleReport.setFailure("FAIL", e.getMessage());
        }
        
        // Reached on every path, so the report is set even after an exception.
        validationReport.setReport(ruleReport);
    }
    
    /**
     *  Removes from the unsupported list every classification found in the adapter resources
     *  whose value is a key of the PSU resources.
     * @param classifications list of selected class ids from GCO
     * @param unsupported list of ids which are not supported by IEF
     * @param adapterHash adapter resources table
     * @param psuHash PSU resources table
     * @return list of non supported classIds
     */
    private List<String> checkForSimuliaClassification(List<String> classifications, List<String>unsupported, Hashtable<String, Object> adapterHash, java.util.Hashtable<String,Object> psuHash)
    {
        // If either table is empty, no id can be cleared and the list comes back unchanged.
        if(!adapterHash.isEmpty() && !psuHash.isEmpty())
        {
            
            // An adapter key that is among the GCO's classification ids is cleared when its value
            // is a key of the PSU table; adapter keys not used by the GCO are ignored.
            adapterHash.forEach((k,v) ->
            {
                
                if(classifications.contains(k))
                {
                    if(psuHash.containsKey(v))
                    {
                        // List.remove drops only the first occurrence, so an id listed twice stays
                        // once in the result.
                        unsupported.remove(k);
                    }
                    
                }
            });
        }
        
        // The same list object is edited in place and returned; callers assign it back to their
        // variable.
        return unsupported;
    }
    
}
