/*
 * Maps a GCO attribute read from the database to the typed data-model object that stands for it.
 * The class is chosen by an exact match on the attribute's name, and the object is given that name
 * and the raw string value. ENOIEFGCOReader calls getAttribute once per attribute while walking a
 * GCO and adds every non-null result to the GCO. A null result means the name is not one this
 * factory knows, and the reader then records nothing for it. Any exception raised while a
 * data-model object is built passes to the caller, which turns it into a failure entry for that
 * one attribute.
 */
package com.gardalor.MCADIntegration.server.gco.reader;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFAdminTables;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFCADToMxExtensionMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFCheckObsoleteAcrossRevisions;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFCheckUUIDConflict;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegBusTypeMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegCADToLRDMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegCADToMxAttribMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegCADToMxRelAttribMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegEnableHashcodeComputation;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegMxToCADAttribMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegMxToCADRelAttribMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegRelMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegRelationShipClassMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegTypeClassMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegTypeDerivedOutputMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegTypeFormatMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFMCADIntegTypePolicyMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefIEFDefaultConfigTables;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefIEFDefaultFolder;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefIEFDefaultWebforms;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefMCADIntegCopyRelAttribOnCheckin;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefMCADIntegCopyRelAttribOnCheckout;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefMCADIntegDefaultTypePolicySettings;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefMCADIntegSelectedDerivedOutputs;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefMCADIntegUseZipInFileOperations;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFPrefMCADIntegWarnForFileOverwrite;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFTypeTemplateMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFUnsupportedCharacterMapping;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFWebforms;

import matrix.db.Attribute;
import matrix.db.Context;

/**
 * Holds no state, so one instance can serve any number of calls; the reader creates a new one for
 * each read.
 */
public class ENOIEFAttributeFactory {
	
	/**
	 * Returns a new object on every call, never a cached one. The matched attribute name is passed
	 * through, so classes shared by several names (the Cust- and UseZip cases below) still receive
	 * the exact name that matched.
	 */
	public ENOIEFGCOAttributeItf getAttribute(Context context, Attribute att) throws Exception {
		
		// The name drives the switch below; a switch on a null String throws NullPointerException,
		// so the attribute must carry a name.
		String attributeName = att.getName();
		// Handed over as the raw string; any exception thrown while a constructor handles it
		// reaches the reader as that attribute's failure.
		String attributeValue = att.getValue();
		
		// Stays null when no case matches, which is the signal the caller uses to skip an
		// attribute.
		ENOIEFGCOAttributeItf attributeObject = null; // factory attribute object 
		
		// A String switch compares with equals, so names must match exactly, including case and
		// hyphens; for example "ief-webforms" falls to default and yields null.
		switch(attributeName) {
		
		case "IEF-Webforms":
			// Every case passes the same two arguments. A new attribute type needs its own case
			// here and a class taking (name, value); without a case the reader drops it without
			// any report entry.
			attributeObject = new ENOIEFWebforms(attributeName, attributeValue);
			break;
		case "IEF-Pref-IEF-DefaultWebforms" :
			attributeObject = new ENOIEFPrefIEFDefaultWebforms(attributeName, attributeValue);
			break;
		case "MCADInteg-CADToLRDMapping" :
			attributeObject = new ENOIEFMCADIntegCADToLRDMapping(attributeName, attributeValue);
			break;
		case "IEF-AdminTables" : 
			attributeObject = new ENOIEFAdminTables(attributeName, attributeValue);
			break;
		case "IEF-CheckObsoleteAcrossRevisions" :
			attributeObject = new ENOIEFCheckObsoleteAcrossRevisions(attributeName, attributeValue);
			break;
		case "IEF-CheckUUIDConflict" :
			attributeObject = new ENOIEFCheckUUIDConflict(attributeName, attributeValue);
			break;
		case "IEF-Pref-IEF-DefaultConfigTables" :
			attributeObject = new ENOIEFPrefIEFDefaultConfigTables(attributeName, attributeValue);
			break;
		case "IEF-Pref-IEF-DefaultFolder" :
			attributeObject = new ENOIEFPrefIEFDefaultFolder(attributeName, attributeValue);
			break;
		case "IEF-Pref-MCADInteg-CopyRelAttribOnCheckin" :
			attributeObject = new ENOIEFPrefMCADIntegCopyRelAttribOnCheckin(attributeName, attributeValue);
			break;
		case "IEF-Pref-MCADInteg-CopyRelAttribOnCheckout" :
			attributeObject = new ENOIEFPrefMCADIntegCopyRelAttribOnCheckout(attributeName, attributeValue);
			break;
		case "IEF-Pref-MCADInteg-DefaultTypePolicySettings" :
			attributeObject = new ENOIEFPrefMCADIntegDefaultTypePolicySettings(attributeName, attributeValue);
			break;
		case "IEF-Pref-MCADInteg-SelectedDerivedOutputs" :
			attributeObject = new ENOIEFPrefMCADIntegSelectedDerivedOutputs(attributeName, attributeValue);
			break;
		case "IEF-Pref-MCADInteg-UseZipInFileOperations" :
			attributeObject = new ENOIEFPrefMCADIntegUseZipInFileOperations(attributeName, attributeValue);
			break;
		case "IEF-Pref-MCADInteg-WarnForFileOverwrite" :
			attributeObject = new ENOIEFPrefMCADIntegWarnForFileOverwrite(attributeName, attributeValue);
			break;
		case "MCADInteg-BusTypeMapping" :
			attributeObject = new ENOIEFMCADIntegBusTypeMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-CADToMxAttribMapping" :
			attributeObject = new ENOIEFMCADIntegCADToMxAttribMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-CADToMxRelAttribMapping" :
			attributeObject = new ENOIEFMCADIntegCADToMxRelAttribMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-EnableHashcodeComputation" :
			attributeObject = new ENOIEFMCADIntegEnableHashcodeComputation(attributeName, attributeValue);
			break;
		case "MCADInteg-MxToCADAttribMapping" :
			attributeObject = new ENOIEFMCADIntegMxToCADAttribMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-MxToCADRelAttribMapping" :
			attributeObject = new ENOIEFMCADIntegMxToCADRelAttribMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-RelationShipClassMapping" :
			attributeObject = new ENOIEFMCADIntegRelationShipClassMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-RelMapping" : 
			attributeObject = new ENOIEFMCADIntegRelMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-TypeClassMapping" :
			attributeObject = new ENOIEFMCADIntegTypeClassMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-TypeDerivedOutputMapping" :
			attributeObject = new ENOIEFMCADIntegTypeDerivedOutputMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-TypeFormatMapping" :
			attributeObject = new ENOIEFMCADIntegTypeFormatMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-TypePolicyMapping" :
			attributeObject = new ENOIEFMCADIntegTypePolicyMapping(attributeName, attributeValue);
			break;
		// A second name for the same setting: it builds the same class as the
		// "IEF-Pref-MCADInteg-UseZipInFileOperations" case, differing only in the name passed in.
		case "IEF-Pref-MCADInteg-UseZipInCADFileOperations" :
			attributeObject = new ENOIEFPrefMCADIntegUseZipInFileOperations(attributeName, attributeValue);
			break;
		case "IEF-UnsupportedCharacterMapping" :
			attributeObject = new ENOIEFUnsupportedCharacterMapping(attributeName, attributeValue);
			break;
		case "IEF-TypeTemplateMapping" :
			attributeObject = new ENOIEFTypeTemplateMapping(attributeName, attributeValue);
			break;
		case "MCADInteg-CADToMxExtensionMapping" :
			attributeObject = new ENOIEFCADToMxExtensionMapping(attributeName, attributeValue);
			break;
		// The Cust- prefixed names reuse the classes of the standard mapping attributes, so a
		// customised mapping is built exactly like its standard counterpart apart from the name it
		// carries; this holds for all four Cust- cases.
		case "Cust-MCADInteg-CADToMxAttribMapping" :
			attributeObject = new ENOIEFMCADIntegCADToMxAttribMapping(attributeName, attributeValue);
			break;
		case "Cust-MCADInteg-MxToCADAttribMapping" :
			attributeObject = new ENOIEFMCADIntegMxToCADAttribMapping(attributeName, attributeValue);
			break;
		case "Cust-MCADInteg-CADToMxRelAttribMapping" :
			attributeObject = new ENOIEFMCADIntegCADToMxRelAttribMapping(attributeName, attributeValue);
			break;
		case "Cust-MCADInteg-MxToCADRelAttribMapping" :
			attributeObject = new ENOIEFMCADIntegMxToCADRelAttribMapping(attributeName, attributeValue);
			break;
		// Any attribute name not listed above is ignored rather than rejected: no exception is
		// thrown, and null is returned.
		default: 
			break;
		}
		return attributeObject;
	}

}
