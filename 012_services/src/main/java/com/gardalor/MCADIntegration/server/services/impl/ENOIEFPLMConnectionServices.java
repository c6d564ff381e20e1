package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFInternalAttributesMaps;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFInternalAttributesMapsItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFPLMConnectionServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFPLMConnectionServices implements ENOIEFPLMConnectionServicesItf {

private static final String sVersionImpl = "v1" ;
private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null ;
public ENOIEFPLMConnectionServices() throws MCADServerException {
	try {
		psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices( sVersionImpl , ENOXDeclarations.sENOPSUModelName ) ;
		} catch (MCADServerException e) {
			throw e ;
		}
	catch (Exception e) {
		MCADServerException.createManagedException( "mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed" , null , e) ;
	}
	
}
	
	public void createObjectsBulk( Context ctx , IEFXContext iefContext,  List<ENOIEFObjectItf> objectsToCreate , ENOIEFProductStructureItf productStructure ) throws Exception {
		Map <String , ENOIEFObjectItf> correlationVsObjects = new HashMap <String , ENOIEFObjectItf> () ;
		try {			
			Profiler profiler = null ;
			ProfilerRegistry tCurrentProfilerRegistry =  ProfilerRegistry.getThreadContextInstance();
			if ( tCurrentProfilerRegistry != null ) {
				profiler = tCurrentProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONSERVICESITF_CREATEOBJECTSBULK ) ;
			}
			Set<IENOXIEFMultipleBinderEntity> lENOXIEFMultipleBinderEntities = new HashSet<IENOXIEFMultipleBinderEntity>();
			
			for (ENOIEFObjectItf currentObject : objectsToCreate ) {
				lENOXIEFMultipleBinderEntities = buildMultipleBinderEntities(currentObject , lENOXIEFMultipleBinderEntities, productStructure , correlationVsObjects ) ;
			}
			if ( profiler != null) {
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CREATEMULTIPLEBINDERS);
			}
			ENOIEFLogger.logDebug("Input to createInitialMultipleBinders API:<-lENOXIEFMultipleBinderEntities->" + lENOXIEFMultipleBinderEntities);
			psuObjectAuthoringAdapter.createInitialMultipleBinders(iefContext.getPSUContext(), lENOXIEFMultipleBinderEntities);
			if ( iefContext.hasErrors()) {
				throw new Exception() ;
			}
			for ( IENOXIEFMultipleBinderEntity lENOXIEFMultipleBinderEntity : lENOXIEFMultipleBinderEntities ) {
				String lCorrelationId = lENOXIEFMultipleBinderEntity.getCorrelationId() ;
				ENOIEFObjectItf currentObj =  correlationVsObjects.get(lCorrelationId) ;
				String lPhyicalId = lENOXIEFMultipleBinderEntity.getPhysicalId() ;
				ENOIEFLogger.logDebug("Output for createInitialMultipleBinders API:<-CorrelationId - PhysicalId ->"+lCorrelationId+ " - "+lPhyicalId);
				currentObj.setCvid(lPhyicalId);
				currentObj.setStatus("NEW");
			}
		}
		catch ( MCADServerException mcadSE ) {
			mcadSE.printStackTrace();
			throw mcadSE ;
		}
		catch (Exception e) {
			List lMessageList = null;
			try {
			e.printStackTrace();
			lMessageList = ENOIEFExceptionService.getErrorMessagesList(iefContext, "cadid",  null, null) ;	
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed" , "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed"
					, lMessageList , e ) ;
		}
	}
	
	private Set<IENOXIEFMultipleBinderEntity> buildMultipleBinderEntities( ENOIEFObjectItf currentObj , Set<IENOXIEFMultipleBinderEntity> lENOXIEFMultipleBinderEntities , ENOIEFProductStructureItf productStructure,  Map <String , ENOIEFObjectItf> correlationVsObjects ) throws Exception {
		IENOXIEFMultipleBinderEntity lENOXIEFMultipleBinderEntity = ENOXIEFServicesProviderFactory.createENOXIEFMultipleBinderEntity() ;
		String correlationId =  currentObj.getCadId()  ;
		String name =   currentObj.getName() ;
		 
		correlationVsObjects.put(correlationId, currentObj) ;
		Map<String, Object> attributesMap = getAttributeTable(currentObj) ;
		
		if ( null != name && !name.isEmpty() )	{
			attributesMap.put(ENOXIEFConstants.sExternalIdentifier, name);
		}
		Map<String, String> mpsSpecificMappedAttrs =  currentObj.getCADToMxAttrMapping() ;
		
		// Multi-value attributes: replace the MFA delimiter character in the mapped values
		if (currentObj.isMultiValue())
		{
			Set<Map.Entry<String, String>> mpsSpecificMappedAttrsSet = mpsSpecificMappedAttrs.entrySet() ;
			for (Map.Entry<String, String> entry : mpsSpecificMappedAttrsSet) 
			{
				String sEntryValue = entry.getValue() ;
				if (sEntryValue.contains("\u0007"))
				{
					String modEntryValue = sEntryValue.replace("\u0007", "\u0007");
					mpsSpecificMappedAttrs.replace(entry.getKey(), modEntryValue);
				}
			}
		}
		
		lENOXIEFMultipleBinderEntity.setInternalAttributes(attributesMap);
		lENOXIEFMultipleBinderEntity.setUserAttributes(mpsSpecificMappedAttrs);
		String objSource  =   currentObj.getSource() ;
		String currentObjType = currentObj.getType() ;
		String cadType  =  currentObj.getCadType() ;
		Set<String> objClassification = currentObj.getClassification() ;
		
		String format = currentObj.getFormat() ;
		Set<String>  possibleExtensionsSet = null ;
	    Map<String,Set<String>> extensionSets = currentObj.getCADToExtensionsMapping() ;
		String typingExtension = "";
	
		possibleExtensionsSet = extensionSets.get("possibleextensions") ;
		Set<String>  typingExtensionSet  = extensionSets.get("typingextensions") ;
		if (null != typingExtensionSet ) {
			for (String extension : typingExtensionSet) {
				typingExtension = extension;
			}
		}
		
		IENOXIEFType lENOXIEFType = ENOXIEFServicesProviderFactory.createENOXIEFType(cadType, currentObjType, objSource, objClassification, format, typingExtension, possibleExtensionsSet) ;
		lENOXIEFMultipleBinderEntity.setCorrelationId(correlationId);
		lENOXIEFMultipleBinderEntity.setENOXIEFType( lENOXIEFType ) ; 
		lENOXIEFMultipleBinderEntity.setPhysicalId(currentObj.getPhysicalId()) ;
		
		String aggregatedBy = currentObj.getAggregatedBy() ;
		ENOIEFObjectItf  aggragatedByObject = productStructure.getObject(ENOIEFObjectFactory.getCompositeIdentity(aggregatedBy, ""));
		IENOXIEFObjectEntity ie = ENOXIEFServicesProviderFactory.createENOXIEFObjectEntity() ;
		ie.setPhysicalId(aggragatedByObject.getPhysicalId());
		lENOXIEFMultipleBinderEntity.setENOXIEFAggregator( ie ) ;

		ENOIEFPathOperations pathOperations = new ENOIEFPathOperations() ;
		List<IENOXIEFPathEntity> lPathEntities = new ArrayList<IENOXIEFPathEntity>();
		for (ENOIEFPathEntity pathEntity : (List<ENOIEFPathEntity>) (List) currentObj.getPathEntities()) {
			IENOXIEFPathEntity lIENOXIEFPathEntity = ENOXIEFServicesProviderFactory.createENOXIEFPathEntity() ;
			lIENOXIEFPathEntity.setPathValues(pathOperations.getUpdatedPath( productStructure, pathEntity.getPathList() ));
			lPathEntities.add(lIENOXIEFPathEntity);
		}

		
		lENOXIEFMultipleBinderEntity.setENOXIEFPathEntities( lPathEntities ) ;
		lENOXIEFMultipleBinderEntities.add(lENOXIEFMultipleBinderEntity) ;
		
		return lENOXIEFMultipleBinderEntities ;
	}
	
	
	public void updateObjectsBulk( Context ctx , IEFXContext iefContext,  List<ENOIEFObjectItf> objectsToUpdate , ENOIEFProductStructureItf productStructure ) throws Exception {
		Map <String , ENOIEFObjectItf> correlationVsObjects = new HashMap <String , ENOIEFObjectItf> () ;
		try {			
			Profiler profiler = null ;
			ProfilerRegistry tCurrentProfilerRegistry =  ProfilerRegistry.getThreadContextInstance();
			if ( tCurrentProfilerRegistry != null ) {
				profiler = tCurrentProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONSERVICESITF_UPDATEOBJECTSBULK ) ;
			}
			Set<IENOXIEFMultipleBinderEntity> lENOXIEFMultipleBinderEntities = new HashSet<IENOXIEFMultipleBinderEntity>();
			
			for (ENOIEFObjectItf currentObject : objectsToUpdate ) {
				lENOXIEFMultipleBinderEntities = buildMultipleBinderEntities(currentObject , lENOXIEFMultipleBinderEntities, productStructure , correlationVsObjects ) ;
			}
			if ( profiler != null) {
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_UPDATEMULTIPLEBINDERS);
			}
			ENOIEFLogger.logDebug("Input to updateMultipleBinders API:<-lENOXIEFMultipleBinderEntities->" + lENOXIEFMultipleBinderEntities);
			psuObjectAuthoringAdapter.updateMultipleBinders(iefContext.getPSUContext(), lENOXIEFMultipleBinderEntities);
			if ( iefContext.hasErrors()) {
				throw new Exception() ;
			}
		}
		catch ( MCADServerException mcadSE ) {
			mcadSE.printStackTrace();
			throw mcadSE ;
		}
		catch (Exception e) {
			List lMessageList = null;
			try {
			e.printStackTrace();
			lMessageList = ENOIEFExceptionService.getErrorMessagesList(iefContext, "cadid",  null, null) ;	
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed" , "mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed"
					, lMessageList , e ) ;
		}
	}
	
	private Map<String, Object> getAttributeTable(ENOIEFObjectItf currentObj) {
		ENOIEFInternalAttributesMapsItf attributeMap = new ENOIEFInternalAttributesMaps();
		Map<String, Object> lAttributes = new HashMap<String, Object>();
		String cadType = currentObj.getCadType();
		lAttributes.put(ENOXIEFConstants.sCADType, cadType);
		lAttributes.put(ENOXIEFConstants.sCADUUID,
				(String) currentObj.getUuid());
		if (currentObj.getTitle() != null)
			lAttributes.put(ENOXIEFConstants.sDisplayedName,
					(String) currentObj.getTitle());
		HashMap<String, Object> internalAttributesMap = currentObj
				.getInternalAttributes();
		for (Object key : internalAttributesMap.keySet()) {
			HashMap<String, String> attriMap = attributeMap
					.getMapOfInternalAttriConnectorAttriToAdapterAttri();
			if (attriMap.get(key) != null)
				lAttributes.put(attriMap.get(key),
						(String) internalAttributesMap.get(key));
		}
		return lAttributes;
	}
	
	public void deleteObjectsBulk( Context ctx , IEFXContext iefContext,  List<ENOIEFObjectItf> objectsToDelete , ENOIEFProductStructureItf productStructure ) throws Exception {
		try {
			List<String> objectsToDeleteIds =  new ArrayList <String> () ;
			for ( ENOIEFObjectItf currObject : objectsToDelete ) {
				objectsToDeleteIds.add(currObject.getPhid());
			}
			ENOIEFLogger.logDebug("--Input to deleteObjectsBulk for PLMConnections API:<-objectsToDelete->" + objectsToDeleteIds);
			psuObjectAuthoringAdapter.deleteXCADObjects(iefContext.getPSUContext(), objectsToDeleteIds);
			
			for ( ENOIEFObjectItf currObject : objectsToDelete ) {
				productStructure.removeObjectAndUpdateProductStructure(currObject) ;
			}
			
			if ( iefContext.hasErrors()) {
				throw new Exception() ;
			}
			
			}
		
			catch (Exception e) {
				List lMessageList = null;
				try {
				e.printStackTrace();
				lMessageList = ENOIEFExceptionService.getErrorMessagesList(iefContext, "cadid",  null, null) ;	
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
				
				ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.DeleteObjectsFailed" , "mcadIntegration.Server.ErrorMessage.DeleteObjectsFailed"
						, lMessageList , e ) ;
			}
		}
	
}
