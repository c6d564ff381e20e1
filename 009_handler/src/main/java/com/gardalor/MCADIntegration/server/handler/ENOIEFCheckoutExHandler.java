/*
 * Runs a CAD checkout on the server and reports stream details for the same input objects. The
 * constructor stores the session, context, input objects and checkout criteria, and loads the
 * global configuration for the integration named by the command's cse. doCheckout expands the
 * inputs into a product structure, completes mapping and validation, merges input properties,
 * manages graphical properties and identifies objects, then builds an XML response. getStreamInfo
 * first sets a format on each input object from the global configuration, then hands the objects
 * to the stream info service. Both methods time their steps when the thread has a profiler
 * registry, and both bump the meta counter only on success.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFAttribSync;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckoutExResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFExpanderFactory;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf;
import com.gardalor.MCADIntegration.server.helper.ENOIEFObjectIdentification;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCheckoutExHandler extends ENOIEFBeanThread {
    MCADIntegrationSessionData                      integSessionData               = null;
    IEFXContext                                     enocontext                     = null;
	ENOIEFProductStructureItf                       productStructure               = null;
	ENOIEFCheckoutCriteriaObjectItf                 criteriaObject                 = null;
	List<ENOIEFObjectItf>                           decObjects                     = null;
	private MCADServerLogger                        logger                         = null;
	ENOIEFGlobalConfigObjectItf                     globalConfigObject             = null;
	private                                         ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle        = null;
    /**
     * Read from the criteria in the constructor. updateFormatInObjects uses it to decide whether
     * an object's existing format is kept, which happens only at version 3 or above.
     */
    private                                         float fProtocolVersion;
    /**
     * Name of the profiler step that times building the XML response in doCheckout.
     */
    private String                                  PROFILING_GETRESPONSE             = "ENOIEFCheckoutExResponse::getResponse";
	// IEF_ActivityMonitoring Operation - Start
	static XLogger                                  loggerMonitoring               = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	// IEF_ActivityMonitoring Operation - End

	/**
	 * This constructor initializes necessary variables referenced by
	 * this thread.
	 * 
	 * @param integSessionData
	 *            An instance of MCADIntegrationSessionData
	 * @param enocontext
	 *            An instance of IEFXContext
	 * @param decObjects
	 *            An instance of List<ENOIEFObjectItf>
	 * @param criteriaObject
	 *            An instance of ENOIEFCheckoutCriteriaObjectItf
	 * @throws MCADServerException
	 *             when any error occurs
	 */
	public ENOIEFCheckoutExHandler(MCADIntegrationSessionData integSessionData, IEFXContext enocontext, List<ENOIEFObjectItf> decObjects, ENOIEFCheckoutCriteriaObjectItf criteriaObject) throws MCADServerException
	{
		try {
			this.criteriaObject = criteriaObject;
			this.integSessionData = integSessionData;
			this.decObjects = decObjects;
			this.logger = integSessionData.getLogger();
			this.enocontext = enocontext;
			// integrationName is set before the configuration lookup below because that lookup
			// takes it as the key. It is also passed to the activity monitoring entry.
			integrationName = criteriaObject.getCommandObject().getCse();
			enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
			fProtocolVersion = criteriaObject.getProtocalVersion();
			
			this.globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		} catch(Exception e){
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
		}
	}

	@SuppressWarnings("unchecked")
	public Hashtable<String, Serializable> doCheckout( ENOIEFCadobjDetailsCriteriaObjectItf enoCadObjDetails) throws Exception    {
		logger.logDebug(this, "Entering.....");
		Hashtable<String, Serializable> checkoutResults = new Hashtable<>();

		// IEF_ActivityMonitoring Operation - Start
		Date checkOutStartTime = new Date();
		// Becomes "CHECKOUT_" plus the input count. For example, 5 objects give "CHECKOUT_5" and a
		// null list gives "CHECKOUT_0". The finally block logs this label.
		String performance = "CHECKOUT_";

		try{
			/********************ProfilingStart**********************/
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			// The profiler stays null when the thread has no registry, so every profiling call
			// below is guarded.
			Profiler profiler = null;
			if(profilerRegistry !=null){
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXHANDLER_DOCHECKOUT);
			}
			/********************ProfilingEnd************************/
			if(decObjects != null){
				performance += decObjects.size();
			}else {
				performance += "0";
			}

			// The expander is built over the input objects with the "All_REL" kind. The same
			// instance is used for expand, mapping/validation and graphical properties, in that
			// order.
			ENOIEFExapnderItf expander = ENOIEFExpanderFactory.getCreateClassInstance("All_REL", integSessionData, criteriaObject, decObjects, null);
			if(profiler!=null){
				// Starts the nested timer for the expand step. Each later startNested marks the
				// next step.
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
			}
			// expand the input Cad object and create product Structure immediately
			ENOIEFProductStructureItf productStructure = expander.expand(enocontext);

			if(profiler!=null){
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_COMPLETEMAPPINGANDCHECKLICENSE);
			}
			// complete the product structure for like attribute mapping, attributes in attributes group, types, etc and verify if anything is not correct
			expander.completeMappingAndValidationCheck(enocontext, productStructure, globalConfigObject);

			// merge properties of input Cad object to output Cad object and merge models to output Cad object
			productStructure.mergeObjectFromInput(decObjects);

			if(profiler!=null){
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_MANAGEGRAPHICALPROPERTIES);
			}
			// manage graphical properties
			expander.manageGraphicalProperties(enocontext, productStructure);

			// Identification runs over every object of the finished structure, so it must follow
			// the merge and graphical-property steps. It also uses the checkout details passed by
			// the caller.
			ENOIEFObjectIdentification objIdentification = new ENOIEFObjectIdentification(enocontext, integSessionData, integrationName, enoCadObjDetails);
			objIdentification.identifyObject(productStructure.getAllObjects());

			// The table is created empty and nothing is added to it here, so the "ticket" entry is
			// always an empty table.
			Hashtable<String, Serializable> errorInfoTable = new Hashtable<>();
			String cse = this.criteriaObject.getCommandObject().getCse();
			// Loads the global configuration again for the same cse that set integrationName in
			// the constructor, and feeds it to the attribute sync.
			ENOIEFGlobalConfigObjectItf globalConfigObj = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);
			ENOIEFAttribSync attribSync = new ENOIEFAttribSync(globalConfigObj);
			ENOIEFCheckoutExResponse resObj = new ENOIEFCheckoutExResponse(criteriaObject, productStructure, attribSync, integSessionData, cse);

			if(profiler!=null){
				profiler.start(PROFILING_GETRESPONSE);
			}
			IEFXmlNodeImpl xmlresponse = resObj.getResponse();

			// Callers read the response from "xmlresponse" and the error table from "ticket".
			checkoutResults.put("ticket", errorInfoTable);
			checkoutResults.put("xmlresponse", xmlresponse);

			// Reached only when every step above succeeded.
			this.incrementMetaCurrentCount();
		} catch (ENOIEFServerException e) {
			throw e;
		} catch (MCADServerException e) {
			throw e;
		} catch(Exception e){
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CheckoutOperationFailed",null,e);
		}

		finally{
			logger.logDebug(this, "Exit.....");
			Date checkOutEndTime = new Date();

			// IEF_ActivityMonitoring Operation - Start
			if(loggerMonitoring.isDebugEnabled()) {
				loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(this.enocontext.getDBContext(), checkOutStartTime, checkOutEndTime, performance, this.integrationName));
			}
			// IEF_ActivityMonitoring Operation - End
		}
		return checkoutResults;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String,String>> getStreamInfo() throws Exception	{
		logger.logDebug(this, "Entering.....getStreamInfo");
		// Starts empty and is replaced by the service result.
		Map<String, Map<String,String>> StreamResponse = new HashMap<>();

		try {
			/********************ProfilingStart**********************/
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if(profilerRegistry !=null){
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXHANDLER_GETSTREAMINFO);
			}
			/********************ProfilingEnd************************/
            updateFormatInObjects();
			if(profiler!=null){
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSTREAMINFOSERVICESITF_GETSTREAMINFO);
			}
			StreamResponse = ENOIEFAppSerFactory.getENOIEFStreamInfoServices().getStreamInfo(enocontext, decObjects);
			this.incrementMetaCurrentCount();
		} catch (ENOIEFServerException e) {
			throw e;
		} catch (MCADServerException e) {
			throw e;
		} catch(Exception e){
			// Exceptions other than the two server types go to
			// ENOIEFServerException.createException with the stream info message key.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.ErrorGetStreamInfo", "mcadIntegration.Server.ErrorMessage.ErrorGetStreamInfo",null,e);
		} finally {
			logger.logDebug(this, "Exit.....");
		}

		return StreamResponse;
	}

    @SuppressWarnings("unchecked")
    private void updateFormatInObjects() {
        for (ENOIEFObjectItf outputObject : decObjects) {
            String format = outputObject.getFormat();
            String streamKind = outputObject.getStreamKind();
            String cadtype = outputObject.getCadType();
            String type = outputObject.getType();
            // When no type is set, the first type mapped to the CAD type is used. When nothing is
            // mapped, the type becomes an empty string. The object itself is not changed; only the
            // local type used for the format lookup is.
            if (type == null || type.isEmpty()) {
                List<String> listMappedStreamKind = this.globalConfigObject.getMatrixTypeForCADType(cadtype);
                if (listMappedStreamKind != null && !listMappedStreamKind.isEmpty()) {
                    type = listMappedStreamKind.get(0);
                } else {
                    type = "";
                    this.logger.logDebug(this, "[ENOIEFCheckoutExHandler:updateFormatInObjects] Error!!! Exceptional case: CADType does not have ENOVIA Type mapped for it: " + cadtype);
                }
            }
            // A non-empty format is kept only from version 3 upward. For example, at version 2.0
            // the format is always recomputed, and at 3.0 an empty or null format is recomputed.
            if (fProtocolVersion >= 3 && format != null && !"".equals(format)) {
                // To support protocol level 2 and less, we need to figure out the format, Don't set format, in protocol level >= 3 format is already set
            } else {
                // With no stream kind, the format comes from the type and CAD type.
                if (streamKind == null || "".equals(streamKind)) {
                    format = this.globalConfigObject.getFormatsForType(type, cadtype);
                } else {
                    Set<String> streamKindClassifications = outputObject.getStreamKindClassification();
                    // derived-output or BRep-like stream kinds are mapped to their own type, so the format is looked up for that type
                    if (streamKindClassifications.contains("TYPE_DERIVED_OUTPUT_LIKE") || streamKindClassifications.contains("TYPE_BREP_LIKE")) {
                        // Here the stream kind stands in for the CAD type. It is used to find the
                        // mapped type and then the format, replacing the type found earlier.
                        List<String> listMappedStreamKind = this.globalConfigObject.getMatrixTypeForCADType(streamKind);
                        if (listMappedStreamKind != null && !listMappedStreamKind.isEmpty()) {
                            type = listMappedStreamKind.get(0);
                        } else {
                            type = "";
                            this.logger.logDebug(this, "[ENOIEFCheckoutExHandler:updateFormatInObjects] Error!!! Exceptional case: CADType does not have ENOVIA Type mapped for it: " + cadtype);
                        }
                        format = this.globalConfigObject.getFormatsForType(type, streamKind);
                    } else {
                        // Stream kinds of other classifications still use the CAD type for the
                        // format lookup.
                        format = this.globalConfigObject.getFormatsForType(type, cadtype);
                    }
                }
            }
            // Written back in every branch, so a kept format is set again unchanged.
            outputObject.setFormat(format);
        }
    }


    /**
     * Does nothing. The handler's work is done by calling doCheckout and getStreamInfo directly.
     */
    public void run() {
    }

	/**
	 * Reduces the "cadid" entry to a single String. For a List, the first element is taken and
	 * cast to String, so ["A","B"] becomes "A". A String is kept as is, and any other type throws.
	 * A missing entry leaves the table unchanged.
	 */
	private void updateErrorType(Map<String, Object> errorInfoTable) throws Exception
	{
		Object objcadId = errorInfoTable.get("cadid");
		String cadId = "";
		if(objcadId != null) {
			if(objcadId instanceof List) {
				cadId = (String) ((List)objcadId).get(0);
			} else if (objcadId instanceof String) {
				cadId = (String)objcadId;
			} else {
				throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
			}
		}
		if(cadId != null && !cadId.isEmpty()) {
			// This three-argument replace only swaps the value while "cadid" still maps to the
			// value just read. An empty id leaves the entry as it was.
			errorInfoTable.replace("cadid", errorInfoTable.get("cadid"), cadId);
		}
	}
}
