/*
 * Checks the CAD-to-extension mapping for consistency against the other GCO mappings, without
 * querying the database. It fails when a mapped value holds several extensions or is shared by
 * several CAD types, and when a CAD type is listed twice. It warns when the extensions from the
 * attribute mapping disagree with this mapping, and when a mapped CAD type is not mapped to
 * "VPMReference" in the bus type mapping. setObject and setReport must both be called first,
 * because validate writes to validationReport without a null check. An unexpected exception at any
 * step stops the remaining checks and records one failure.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxExtensionAttribute;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

public class ENOIEFValidateCadToMxExtensionMappingRule implements ENOIEFGCORule {
	Context context = null;
	ENOIEFGCO gcoObject = null;
	ENOIEFGCOValidationReport validationReport = null;

	public void setObject(Context context, ENOIEFGCO GCOobject) {
		gcoObject = GCOobject;
		this.context = context;
	}

	public void setReport(ENOIEFGCOValidationReport validationReport) {
		this.validationReport = validationReport;

	}

	public void validate() {
		ENOIEFGCOAttributeItf gcoAttribute = null;
		ENOIEFRuleReport report = new ENOIEFRuleReport(ENOIEFValidateCadToMxExtensionMappingRule.class.getName());
		report.appendMessage("Validating if cad type mentioned in CADToMx Extension mapping");
		try {
			gcoAttribute = gcoObject.getAttribute("MCADInteg-CADToMxExtensionMapping");

			ENOIEFGCOAttributeItf mappingAttributeItf = null;
			// This attribute is read before the extension mapping is checked but used only inside
			// the branch below. If it is missing, the getValue call there fails and the outer
			// catch records it.
			mappingAttributeItf = gcoObject.getAttribute("MCADInteg-CADToMxAttribMapping");

			if (gcoAttribute != null) {

				ENOIEFCADBasedMappingValue cadBasedMapping = null;
				if (gcoAttribute.getValue() instanceof ENOIEFCADBasedMappingValue) {

					cadBasedMapping = (ENOIEFCADBasedMappingValue) gcoAttribute.getValue();
				} else {
					throw new Exception("Wrong attribute mapping value object MCADInteg-CADToMxExtensionMapping");
				}

				ENOIEFMappingAttribValue attribValue = null;

				if (mappingAttributeItf.getValue() instanceof ENOIEFMappingAttribValue) {
					attribValue = (ENOIEFMappingAttribValue) mappingAttributeItf.getValue();
				} else {
					throw new Exception("Wrong attribute mapping value object MCADInteg-CADToMxAttribMapping");
				}
				for (String mappedExtension : cadBasedMapping.getMappedValues()) {
					List<String> cadTypes = cadBasedMapping.getCadTypesOfValue(mappedExtension);
					// Fails when the value string lists extensions separated by commas, or when
					// the same value appears under more than one CAD type. For example, value
					// "extA" used by types "a" and "b" gives cadTypes a size of 2.
					if (mappedExtension.contains(",") || cadTypes.size() > 1) {
						// A local throw and catch records a stack trace but keeps looping, so each
						// offending value adds its own failure.
						try {
							throw new Exception("More then one extensions are mapped to one cad type");
						} catch (Exception e) {
							StringWriter errors = new StringWriter();
							e.printStackTrace(new PrintWriter(errors));

							report.addInfo("StackTrace :\n" + errors.toString());
							report.setFailure("FAIL", e.getMessage());
						}
					}
				}

				List<String> cadtypeList = cadBasedMapping.getMappedCadTypes();
				
				// A set drops repeats, so a smaller set means some CAD type appears more than
				// once. For example, [a, b, a] gives a list size of 3 and a set size of 2.
				Set<String> cadtypeSet = new HashSet<String>(cadtypeList);
				
				if(cadtypeList.size()!=cadtypeSet.size()) {
					try {
						throw new Exception("More then one cadtypes are mapped to same extension");
					} catch (Exception e) {
						StringWriter errors = new StringWriter();
						e.printStackTrace(new PrintWriter(errors));

						report.addInfo("StackTrace :\n" + errors.toString());
						report.setFailure("FAIL", e.getMessage());
					}
				}

				for (String cadType : cadBasedMapping.getMappedCadTypes()) {
					// For each CAD type, every extension attribute from the attribute mapping is
					// compared against the first value listed for that type here. The comparison
					// uses a substring check on the attribute's string form, so each attribute
					// that does not contain that value adds a warning. An empty value list makes
					// get(0) throw, which ends in the outer catch.
					Map<String, Set<ENOIEFMxExtensionAttribute>> cadtoExtMapping = attribValue.getMappedDBExtensionDataForCadType(cadType);
					List<String> extensionMappedInMapping = cadBasedMapping.getValueForCadType(cadType);

					for (Entry<String, Set<ENOIEFMxExtensionAttribute> > extensionTypePolicy : cadtoExtMapping.entrySet()) {
						Set<ENOIEFMxExtensionAttribute> mappingData = extensionTypePolicy.getValue();

						for (ENOIEFMxExtensionAttribute extensionAttribute : mappingData) {

							if (!extensionAttribute.toString().contains(extensionMappedInMapping.get(0))) {
								report.appendWarning(
										"one extension should be mapped to same cad type in both CadToMxMapping and CadToMxExtensionMapping "
												+ cadType);

							}
						}

					}
				}

				// The bus type mapping is required here. If it is missing, getValue fails and the
				// rule ends as a failure through the outer catch.
				ENOIEFGCOAttributeItf busTypeMappingAttribute = gcoObject.getAttribute("MCADInteg-BusTypeMapping");

				ENOIEFCADBasedMappingValue busTypeMappingValue = null;
				if (busTypeMappingAttribute.getValue() instanceof ENOIEFCADBasedMappingValue) {

					busTypeMappingValue = (ENOIEFCADBasedMappingValue) busTypeMappingAttribute.getValue();
				} else {
					throw new Exception("Wrong mapping value object MCADInteg-BusTypeMapping");
				}

				// These are the CAD types whose bus type is "VPMReference"; extensions may only be
				// mapped to these types.
				List<String> topLevelMxTypesCadType = busTypeMappingValue.getCadTypesOfValue("VPMReference");

				List<String> childCadTypesInMapping = cadBasedMapping.getMappedCadTypes();
				// For example, mapped types [a, b] against top-level types [a] produce a warning
				// naming [b].
				if (!topLevelMxTypesCadType.containsAll(childCadTypesInMapping)) {

					// This narrows the list to the offending CAD types, so the warning names only
					// those.
					childCadTypesInMapping.removeAll(topLevelMxTypesCadType);
					report.appendWarning("Extension should only mapped to VPMReference " + childCadTypesInMapping);

				}

			} else {
				report.appendMessage("FOllowing attribute are not present in GCO MCADInteg-CADToMxExtensionMapping");
			}

			report.setSuccess();

		} catch (Exception exp) {
			StringWriter errors = new StringWriter();
			exp.printStackTrace(new PrintWriter(errors));

			report.addInfo("StackTrace :\n" + errors.toString());
			report.setFailure("FAIL", exp.getMessage());

		}

		validationReport.setReport(report);
	}

}
