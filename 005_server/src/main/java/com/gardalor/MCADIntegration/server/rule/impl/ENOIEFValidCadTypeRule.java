/*
 * Checks that every CAD type used by the GCO's attribute, extension and template mappings is
 * listed in its MCADInteg-BusTypeMapping. validate gathers CAD types from the plain and Cust
 * attribute mappings, the extension mapping and the template mapping into one list. The template
 * mapping's mapped values go into a second list, and both lists are checked against the CAD types
 * of the bus type mapping. setObject and setReport must be called before validate, which always
 * hands its rule report to the validation report. Missing types are recorded as failures. A wrong
 * value object, a null plain mapping, or a missing Cust mapping on a GCO whose type has
 * MCADInteg-UPSGlobalConfig as a parent ends the rule in its catch.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;

/**
 * check if cad type mentioned in CADToMx and MxToCAD attribute mapping is present in bus type mapping
 *
 */

public class ENOIEFValidCadTypeRule implements ENOIEFGCORule {
    Context context = null;
    ENOIEFGCO gcoObject = null;
    ENOIEFGCOValidationReport validationReport = null;
    
    @Override
    public void setObject(Context context, ENOIEFGCO gcoObject) {
        this.gcoObject = gcoObject;
        this.context = context;
    }
    
    @Override
    public void setReport(ENOIEFGCOValidationReport validationReport) {
        this.validationReport = validationReport;
    }
    
    
    @Override
    public void validate() {
        
        ENOIEFRuleReport ruleReport = new ENOIEFRuleReport(ENOIEFValidCadTypeRule.class.getName());
        ruleReport.appendMessage(
            "Validating if cad type mentioned in CADToMx and MxToCAD attribute mapping is present in bus type mapping");
        
        try {
            // Filled from the bus type mapping below; every other CAD type must appear in this
            // list.
            List<String> mappedCadTypes = new ArrayList<>();
            List<String> cadTypes = new ArrayList<>();
            
            // Filled only by getTemplateType, which appends the template mapping's mapped values,
            // so that call must come before the template check.
            List<String> templateCadTypes = new ArrayList<>();
            ENOIEFGCOAttributeItf itfCadToMxAttribMapping = gcoObject
                .getAttribute("MCADInteg-CADToMxAttribMapping");
            ENOIEFGCOAttributeItf itfMxToCadAttribMapping = gcoObject
                .getAttribute("MCADInteg-MxToCADAttribMapping");
            
            ENOIEFGCOAttributeItf itfCustCadToMxAttribMapping = gcoObject
                .getAttribute("Cust-MCADInteg-CADToMxAttribMapping");
            ENOIEFGCOAttributeItf itfCustMxToCadAttribMapping = gcoObject
                .getAttribute("Cust-MCADInteg-MxToCADAttribMapping");
            
            ENOIEFGCOAttributeItf itfTypeTemplateMapping = gcoObject
                .getAttribute("IEF-TypeTemplateMapping");
            
            ENOIEFGCOAttributeItf itfCADToMxExtensionMapping = gcoObject
                .getAttribute("MCADInteg-CADToMxExtensionMapping");
            
            // cadTypes starts as the list returned by getCadType, and every later source is
            // appended to it, so duplicates across mappings are kept.
            cadTypes = getCadType(itfCadToMxAttribMapping, "MCADInteg-CADToMxAttribMapping");
            cadTypes.addAll(getCadType(itfMxToCadAttribMapping, "MCADInteg-MxToCADAttribMapping"));
            
            // Cust mappings are optional: a null one adds nothing, unless the GCO is of the UPS
            // global config kind, in which case getCadTypeOfCustAttributes throws and the rule
            // ends.
            cadTypes.addAll(getCadTypeOfCustAttributes(itfCustCadToMxAttribMapping,
                "Cust-MCADInteg-CADToMxAttribMapping"));
            cadTypes.addAll(getCadTypeOfCustAttributes(itfCustMxToCadAttribMapping,
                "Cust-MCADInteg-MxToCADAttribMapping"));
            
            // The extension and template mappings are optional too; when null, they only add a
            // note to the report message.
            cadTypes.addAll(getCadTypeForExtensionMapping(itfCADToMxExtensionMapping,
                "MCADInteg-CADToMxExtensionMapping", ruleReport));
            
            cadTypes.addAll(getTemplateType(itfTypeTemplateMapping, templateCadTypes,
                "IEF-TypeTemplateMapping", ruleReport));
            
            ENOIEFGCOAttributeItf itfbusTypeMapping = gcoObject.getAttribute("MCADInteg-BusTypeMapping");
            
            ENOIEFCADBasedMappingValue busValues = null;
            // The bus type mapping must hold an ENOIEFCADBasedMappingValue; anything else, or a
            // null attribute, ends the rule in the catch below.
            if (itfbusTypeMapping.getValue() instanceof ENOIEFCADBasedMappingValue) {
                busValues = (ENOIEFCADBasedMappingValue) itfbusTypeMapping.getValue();
                mappedCadTypes = busValues.getMappedCadTypes();
            } else {
                throw new Exception("Wrong mapping value object " + "MCADInteg-BusTypeMapping");
            }
            
            //Validate cadtype with mapped cad type
            ruleReport.addInfo("mappedCadTypes : " + mappedCadTypes);
            ruleReport.addInfo("cadTypes : " + cadTypes);
            // Example: cadTypes [c1, c2, c3, c3] against mapped [c1, c2] fails, and removeAll
            // leaves [c3, c3] for the message, since it drops every occurrence of a mapped type.
            if (!mappedCadTypes.containsAll(cadTypes)) {
                cadTypes.removeAll(mappedCadTypes);
                try
                {
                    throw new Exception("Following cadTypes are missing in " + "MCADInteg-BusTypeMapping" + " : \n" + 
                        cadTypes);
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
            
            //Validate template cadtype with mapped cad type
            if (!mappedCadTypes.containsAll(templateCadTypes)) {
                // Template values are checked the same way, so a failure here can add to one from
                // the CAD type check.
                templateCadTypes.removeAll(mappedCadTypes);
                try
                {
                    throw new Exception(
                        "Following template cadTypes from " + "IEF-TypeTemplateMapping" + " are missing in "
                            + "MCADInteg-BusTypeMapping" + " : \n" + templateCadTypes);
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
            // Runs after both checks whether or not either recorded a failure; ENOIEFRuleReport
            // decides how these calls combine.
            ruleReport.setSuccess();
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            ruleReport.addInfo("StackTrace :\n" + sw.toString());
            ruleReport.setFailure("FAIL", e.getMessage());
        }
        
        // Reached after success, after failure and after a caught exception alike.
        validationReport.setReport(ruleReport);
    }
    
    /**
     * Returns the CAD types of an optional Cust attribute mapping; a present mapping must hold an
     * ENOIEFMappingAttribValue or it throws. A null one yields an empty list, unless the GCO's
     * business object, looked up by type, name, revision and vault, has MCADInteg-UPSGlobalConfig
     * among its type's parents. In that case it throws, which ends the whole rule instead of
     * recording a failure and going on.
     */
    private List<String> getCadTypeOfCustAttributes(ENOIEFGCOAttributeItf itfCadToMxAttribMapping, String attributeName) throws Exception
    {
        List<String> cadTypes = new ArrayList<>();
        if(itfCadToMxAttribMapping != null)
        {
            ENOIEFMappingAttribValue attribValues = null;
            
            if (itfCadToMxAttribMapping.getValue() instanceof ENOIEFMappingAttribValue) {
                attribValues = (ENOIEFMappingAttribValue) itfCadToMxAttribMapping.getValue();
                cadTypes = attribValues.getMappedCadTypes();
            } else {
                throw new Exception("Wrong attribute mapping value object " + attributeName);
            }
        }
        else
        {
            BusinessObject  busObject = new BusinessObject(gcoObject.getType(), gcoObject.getName(), gcoObject.getRevision(), context.getVault().getName());
            BusinessType bustype = busObject.getBusinessType(context);
            if(bustype.getParents(context).contains("MCADInteg-UPSGlobalConfig"))
            {
                throw new Exception("Following attributes are missing in GCO "+attributeName);
            }
        }
        return cadTypes;
    }
    
    /**
     * Returns the CAD types of the extension mapping, which must hold an
     * ENOIEFCADBasedMappingValue when present. A null mapping is only noted in the report message
     * and yields an empty list, so it never fails the rule.
     */
    private List<String> getCadTypeForExtensionMapping(ENOIEFGCOAttributeItf extensionAttrib, String folderName, 
        ENOIEFRuleReport ruleReport) throws Exception
    {
        List<String> cadTypes = new ArrayList<>();
        if(extensionAttrib != null)
        {
            ENOIEFCADBasedMappingValue attribValues = null;
            
            if (extensionAttrib.getValue() instanceof ENOIEFCADBasedMappingValue) {
                attribValues = (ENOIEFCADBasedMappingValue) extensionAttrib.getValue();
                cadTypes = attribValues.getMappedCadTypes();
            } else {
                throw new Exception("Wrong attribute mapping value object " + folderName);
            }
        }
        else
        {
            ruleReport.appendMessage("Following attribute are not present in GCO "+folderName);
        }
        return cadTypes;
    }
    
    /**
     * Returns the CAD types of the template mapping and, as a side effect, appends its mapped
     * values to templateCadTypes, which the caller checks separately. A null mapping is noted in
     * the message, leaves templateCadTypes unchanged and returns an empty list.
     */
    private List<String> getTemplateType(ENOIEFGCOAttributeItf itfTypeTemplateMapping, List<String> templateCadTypes,
        String folderName, ENOIEFRuleReport ruleReport)
        throws Exception {
        List<String> cadTypes = new ArrayList<>();
        if(itfTypeTemplateMapping != null)
        {
            ENOIEFCADBasedMappingValue templateTypes = null;
            if (itfTypeTemplateMapping.getValue() instanceof ENOIEFCADBasedMappingValue) {
                templateTypes = (ENOIEFCADBasedMappingValue) itfTypeTemplateMapping.getValue();
                cadTypes = templateTypes.getMappedCadTypes();
                templateCadTypes.addAll(templateTypes.getMappedValues());
            } else {
                throw new Exception("Wrong attribute mapping value object " + folderName);
            }
        }
        else
        {
            ruleReport.appendMessage("Following attribute are not present in GCO "+folderName);
        }
        return cadTypes;
    }
    
    /**
     * Returns the CAD types of a required attribute mapping. There is no null check, so a null
     * attribute throws a NullPointerException, and a value that is not an ENOIEFMappingAttribValue
     * throws with the attribute name.
     */
    private List<String> getCadType(ENOIEFGCOAttributeItf itfCadToMxAttribMapping, String folderName) throws Exception {
        List<String> cadTypes = new ArrayList<>();
        ENOIEFMappingAttribValue attribValues = null;
        if (itfCadToMxAttribMapping.getValue() instanceof ENOIEFMappingAttribValue) {
            attribValues = (ENOIEFMappingAttribValue) itfCadToMxAttribMapping.getValue();
            cadTypes = attribValues.getMappedCadTypes();
        } else {
            throw new Exception("Wrong attribute mapping value object " + folderName);
        }
        return cadTypes;
    }
    
}
