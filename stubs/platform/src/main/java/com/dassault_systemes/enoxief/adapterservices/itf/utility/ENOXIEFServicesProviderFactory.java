/* Stand-in for the host platform's ENOXIEFServicesProviderFactory, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFFileAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;

/**
 * Hands out the one navigation, authoring and file adapter of the JVM (whatever version and model
 * are asked for) and builds the value objects the adapters take.
 */
public final class ENOXIEFServicesProviderFactory {

	private static final IENOXIEFObjectNavigationAdapterServices NAVIGATION = new ENOXIEFObjectNavigationAdapter();
	private static final IENOXIEFObjectAuthoringAdapterServices AUTHORING = new ENOXIEFObjectAuthoringAdapter();
	private static final IENOXIEFFileAdapterServices FILE = new ENOXIEFFileAdapter();

	private ENOXIEFServicesProviderFactory() {
	}

	public static IENOXIEFObjectNavigationAdapterServices getENOXIEFObjectNavigationAdapterServices(String version,
			String modelName) throws Exception {
		return NAVIGATION;
	}

	public static IENOXIEFObjectAuthoringAdapterServices getENOXIEFObjectAuthoringAdapterServices(String version,
			String modelName) throws Exception {
		return AUTHORING;
	}

	public static IENOXIEFFileAdapterServices getENOXIEFFileAdapterServices(String version, String modelName)
			throws Exception {
		return FILE;
	}

	public static IENOXIEFType createENOXIEFType(String cadType, String type, String source,
			Set<String> classification, String format) {
		return new ENOXIEFType(cadType, type, source, classification, format, null, null);
	}

	public static IENOXIEFType createENOXIEFType(String cadType, String type, String source,
			Set<String> classification, String format, String typingExtension, Set<String> possibleExtensions) {
		return new ENOXIEFType(cadType, type, source, classification, format, typingExtension, possibleExtensions);
	}

	public static IENOXIEFRelationType createENOXIEFRelationType(String cadType, String type,
			Set<String> classification) {
		return new ENOXIEFRelationType(cadType, type, null, classification, null, null, null, false);
	}

	public static IENOXIEFRelationType createENOXIEFRelationType(String cadType, String type, String source,
			Set<String> classification) {
		return new ENOXIEFRelationType(cadType, type, source, classification, null, null, null, false);
	}

	public static IENOXIEFRelationType createENOXIEFRelationType(String cadType, String type, String source,
			Set<String> classification, boolean reverse) {
		return new ENOXIEFRelationType(cadType, type, source, classification, null, null, null, reverse);
	}

	public static IENOXIEFRelationType createENOXIEFRelationType(String cadType, String type, String source,
			Set<String> classification, Set<String> extensions, String typingExtension,
			Set<String> possibleExtensions) {
		return new ENOXIEFRelationType(cadType, type, source, classification, extensions, typingExtension,
				possibleExtensions, false);
	}

	public static IENOXIEFStreamInfos createENOXIEFStreamInfosForCheckin(String projectionFileName,
			String fileChecksum, String streamCorrelationID, Set<String> typeClassification,
			Set<String> streamClassification, String format, String cadOrigin, boolean replaceProjection,
			String derivedOutputAction, boolean allowedAuthoringWithoutVisu) {
		ENOXIEFStreamInfos s = new ENOXIEFStreamInfos();
		s.projectionFileName = projectionFileName;
		s.fileChecksum = fileChecksum;
		s.streamCorrelationID = streamCorrelationID;
		s.typeClassification = typeClassification;
		s.streamClassification = streamClassification;
		s.format = format;
		s.cadOrigin = cadOrigin;
		s.replaceProjection = replaceProjection;
		s.derivedOutputAction = derivedOutputAction;
		s.allowedAuthoringWithoutVisu = allowedAuthoringWithoutVisu;
		return s;
	}

	public static IENOXIEFStreamInfos createENOXIEFStreamInfosForCheckout(String cadType, String format,
			Set<String> typeClassification, String objectId) {
		ENOXIEFStreamInfos s = new ENOXIEFStreamInfos();
		s.cadType = cadType;
		s.format = format;
		s.typeClassification = typeClassification;
		s.objectId = objectId;
		return s;
	}

	public static IENOXIEFStreamInfos createENOXIEFStreamInfosForCheckoutwithStreamId(String cadId,
			Set<String> streamClassification, String format, String objectId, String cadOrigin, String streamId) {
		ENOXIEFStreamInfos s = new ENOXIEFStreamInfos();
		s.streamCorrelationID = cadId;
		s.streamClassification = streamClassification;
		s.format = format;
		s.objectId = objectId;
		s.cadOrigin = cadOrigin;
		s.streamId = streamId;
		return s;
	}

	public static IENOXIEFGraphicProperties createENOXIEFGraphicalProperties() {
		return new ENOXIEFGraphicProperties();
	}

	public static IENOXIEFDerivedOutputJob createENOXIEFJobDerivedOutput(String title, String description,
			String objectId, IENOXIEFType type, String fileExtension, String targetFormat,
			IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS postProcess, List<Map<String, String>> optionalParameters,
			String symbolicType, String sourceCAD, String displayedTitle) {
		ENOXIEFDerivedOutputJob job = new ENOXIEFDerivedOutputJob(title, description, objectId, type, fileExtension,
				targetFormat, optionalParameters, symbolicType, sourceCAD, displayedTitle);
		job.postProcess = postProcess;
		return job;
	}

	public static IENOXIEFDerivedOutputJob createENOXIEFJobDerivedOutputRuleBased(String title, String description,
			String objectId, IENOXIEFType type, String fileExtension,
			IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS postProcess, List<Map<String, String>> optionalParameters,
			String symbolicType, String ruleId, String postProcessRule, String sourceCAD, String displayedTitle) {
		ENOXIEFDerivedOutputJob job = new ENOXIEFDerivedOutputJob(title, description, objectId, type, fileExtension,
				null, optionalParameters, symbolicType, sourceCAD, displayedTitle);
		job.postProcess = postProcess;
		job.ruleId = ruleId;
		job.postProcessRule = postProcessRule;
		return job;
	}

	public static IENOXIEFPathEntity createENOXIEFPathEntity() {
		return new ENOXIEFPathEntity();
	}

	public static IENOXIEFObjectEntity createENOXIEFObjectEntity() {
		return new ENOXIEFObjectEntity();
	}

	public static IENOXIEFMultipleBinderEntity createENOXIEFMultipleBinderEntity() {
		return new ENOXIEFMultipleBinderEntity();
	}
}
