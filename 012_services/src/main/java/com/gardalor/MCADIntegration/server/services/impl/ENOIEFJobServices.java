/*
 * Turns CAD nodes into derived-output, exchange and XCAD job descriptions, submits derived-output
 * and post-process jobs through an authoring adapter, and writes derived-output and job status
 * back onto nodes through a navigation adapter. The main path is createGenericDerivedOutputJobs,
 * which picks the classic or rule-based flow, gathers per-node job lists keyed by node cvid, and
 * sends the flattened list to the adapter in one call. In the classic flow, MAT and PUB entries
 * move off each node's job type list into post-process flags, which getBackgroundJobDetails reads
 * later. Both adapters are looked up once in the constructor and shared by every call.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputProperties;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFXCADJob;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFDerivedOutputJob;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFXCADJob;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFDerivedOutputProperties;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDerivedOutputPropertiesItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFJobServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.ENOIEFCreoUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * logic related to IEF jobs
 */

public class ENOIEFJobServices implements ENOIEFJobServicesItf
{

	/**
	 * Implementation version passed to the services factory for both adapter lookups.
	 */
	private static final String	sVersionImpl								= "v1";
	/**
	 * Set by the constructor; the authoring adapter submits derived-output and post-process jobs,
	 * and the navigation adapter below returns derived-output and job status.
	 */
	private IENOXIEFObjectAuthoringAdapterServices		psuObjectAuthoringAdapter	= null;
	private IENOXIEFObjectNavigationAdapterServices		psuObjectNavigationAdapter	= null;
	/**
	 * Constructor
	 * 
	 * @throws MCADServerException
	 */
	public ENOIEFJobServices() throws MCADServerException
	{
		// Both adapters are fetched for the PSU model name, and any lookup failure is passed to
		// createManagedException with the adapter-handler error key.
		try
		{
			psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
			psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
		}
		catch (Exception e)
		{
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e);
		}
	}


	/**
	 * This API will create DO jobs
	 * 
	 * @param context
	 * @param mDOJobs
	 * @param asyncMode
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> createDerivedOutputJobs(IEFXContext context, Map<String, List<IENOXIEFDerivedOutputJob>> mDOJobs, boolean asyncMode) throws Exception
	{
		// Stays empty unless the adapter reports success, so callers see KEY_ISJOBCREATED only
		// when jobs were created; a null or empty input map returns this empty map without calling
		// the adapter.
		Map<String, Object> hmJobDetails = new HashMap<String, Object>();

		try
		{

			// Profiling is optional: when this thread has no registry or profiler, the nested
			// timing step is skipped.
			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			Profiler prof = null;
			if (preg != null)
			{
				prof = preg.get(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_CREATEDOJOBS);
			}
			if (null != mDOJobs && !mDOJobs.isEmpty())
			{
				// Flattens the per-node lists into one list so the adapter is called once for all
				// nodes; null or empty node lists are skipped, and job order follows the map's key
				// iteration order.
				List<IENOXIEFDerivedOutputJob> lDOJobs = new ArrayList<IENOXIEFDerivedOutputJob>();
				for (String sNodeID : mDOJobs.keySet())
				{
					List<IENOXIEFDerivedOutputJob> lIEFJobinfo = mDOJobs.get(sNodeID);
					if (lIEFJobinfo != null && !lIEFJobinfo.isEmpty())
					{
						lDOJobs.addAll(lIEFJobinfo);
					}
				}

				if (prof != null)
				{
					prof.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CREATEDERIVEDOUTPUTJOBS);
				}
				ENOIEFLogger.logDebug(":Input to createDerivedOutputJobs() API:<-lDOJobs->" + lDOJobs + "<-asyncMode->" + asyncMode);

				// The status entry of the raw result is cast to String and compared ignoring case,
				// so a status of TRUE also counts as success.
				Map hmResult=psuObjectAuthoringAdapter.createDerivedOutputJobs(context.getPSUContext(),lDOJobs,asyncMode);
				ENOIEFLogger.logDebug(":Result of createDerivedOutputJobs() API:<-hmResult->" + hmResult);

				// A null or empty result neither sets the flag nor raises an error; only a
				// non-empty result whose status is not true goes to createException.
				if ((hmResult!=null)&&(!hmResult.isEmpty()))
				{
				if(("true").equalsIgnoreCase((String)hmResult.get("status")))
				{
					hmJobDetails.put("KEY_ISJOBCREATED", "true");
				}
				else
				{
					ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateJobFailed",
								 "mcadIntegration.Server.ErrorMessage.CreateJobFailed",null,null);
				}
			}
			}
			ENOIEFLogger.logDebug("--IEF:Job Processing: Generic Job Flow: IEF Result--" + hmJobDetails);

		}
		catch (Exception e)
		{
			// Any exception above, including a failed cast of the status value, is passed to
			// createException with the same create-job error key.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateJobFailed",
					 "mcadIntegration.Server.ErrorMessage.CreateJobFailed",null,e);
		}
		return hmJobDetails;
	}
	/**
	 * Same flatten-and-submit steps as createDerivedOutputJobs, but the jobs go to the adapter's
	 * rule-based entry point, and the final debug log runs only when the input map is non-empty.
	 */
	public Map<String, Object> createDerivedOutputJobsRuleBased(IEFXContext context, Map<String, List<IENOXIEFDerivedOutputJob>> mDOJobs, boolean asyncMode) throws Exception
	{
		Map<String, Object> hmJobDetails = new HashMap<String, Object>();

		try
		{

			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			Profiler prof = null;
			if (preg != null)
			{
				prof = preg.get(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_CREATEDOJOBS);
			}
			if (null != mDOJobs && !mDOJobs.isEmpty())
			{
				List<IENOXIEFDerivedOutputJob> lDOJobs = new ArrayList<IENOXIEFDerivedOutputJob>();
				for (String sNodeID : mDOJobs.keySet())
				{
					List<IENOXIEFDerivedOutputJob> lIEFJobinfo = mDOJobs.get(sNodeID);
					if (lIEFJobinfo != null && !lIEFJobinfo.isEmpty())
					{
						lDOJobs.addAll(lIEFJobinfo);
					}
				}

				if (prof != null)
				{
					prof.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CREATEDERIVEDOUTPUTJOBS);
				}
				ENOIEFLogger.logDebug(":Input to createDerivedOutputJobs() API:<-lDOJobs->" + lDOJobs + "<-asyncMode->" + asyncMode);

				Map hmResult=psuObjectAuthoringAdapter.createDerivedOutputJobsRuleBased(context.getPSUContext(),lDOJobs,asyncMode);
				ENOIEFLogger.logDebug(":Result of createDerivedOutputJobs() API:<-hmResult->" + hmResult);

				if ((hmResult!=null)&&(!hmResult.isEmpty()))
				{
				if(("true").equalsIgnoreCase((String)hmResult.get("status")))
				{
					hmJobDetails.put("KEY_ISJOBCREATED", "true");
				}
				else
				{
					ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateJobFailed",
								 "mcadIntegration.Server.ErrorMessage.CreateJobFailed",null,null);
				}
			}
			ENOIEFLogger.logDebug("--IEF:Job Processing: Generic Job Flow: IEF Result--" + hmJobDetails);
			}

		}
		catch (Exception e)
		{
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateJobFailed",
					 "mcadIntegration.Server.ErrorMessage.CreateJobFailed",null,e);
		}
		return hmJobDetails;
	}

	/**
	 * This API Create JobTypes for IEF Jobs
	 * 
	 * @param context
	 * @param mIEFJobInfo
	 * @param oNode
	 * @param lJobTypes
	 * @return
	 * @throws Exception
	 */
	public Map<String, List<IENOXIEFDerivedOutputJob>> getBackgroundJobDetails(IEFXContext context,Map<String, List<IENOXIEFDerivedOutputJob>> mIEFJobInfo, ENOIEFObjectItf oNode, List<String>  lJobTypes) throws Exception
	{

		// A node without a cvid adds nothing and the map comes back unchanged; otherwise one job
		// is built per entry in lJobTypes, and the node's list under its cvid replaces any earlier
		// one.
		String sNodeID = oNode.getCvid();
		if (null != sNodeID && !sNodeID.isEmpty())
		{
			List<IENOXIEFDerivedOutputJob> lIEFJobInfo = new ArrayList<IENOXIEFDerivedOutputJob>();

			List<String>lJobTypeList = lJobTypes;

			Set<String> sSymbolicType2 = oNode.getClassification();
			// The symbolic type is the first mapped classification, so getSymbolicType needs at
			// least one classification that maps.
			String sSymbolicType = getSymbolicType(sSymbolicType2);
			
			// For family-like nodes each aggregated child adds a map holding its cvid and type,
			// and this one list is shared by every job built for the node.
			List<Map<String, String>> lOptionalParams = new ArrayList<Map<String, String>>();
			if (sSymbolicType2.contains("TYPE_FAMILY_LIKE"))
			{
				List<ENOIEFObjectItf> lAdaptedChild = (List<ENOIEFObjectItf>) (List<?>) oNode.getAggregatedNodes();
				for (ENOIEFObjectItf oChild : lAdaptedChild)
				{
					String sChildID = oChild.getCvid();
					String sChildType = oChild.getType();
					Map<String, String> mChildInfo = new HashMap<String, String>();
					mChildInfo.put("ENOXIEF_JOBPARAM_DO_REF_ID", sChildID);
					mChildInfo.put("ENOXIEF_JOBPARAM_DO_REF_TYPE", sChildType);
					lOptionalParams.add(mChildInfo);
				}

			}
			// The type descriptor is built once per node and reused by every job in the loop.
			IENOXIEFType type = ENOXIEFServicesProviderFactory.createENOXIEFType(
			oNode.getCadType(),
			oNode.getType(),
			oNode.getSource(),
			sSymbolicType2,
			oNode.getFormat(),
			null,
			null
			);
			for (String sJobType : lJobTypeList)
			{

				String sSourceCad = oNode.getCadOrigin();
				IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS sPostProcess = null;
				String sFlags = null;
				// The first matching branch wins. If both the material and material-publication
				// flags are set, a NoConversion job gets MATERIAL. Other job types, and nodes with
				// no flag set, get a null post-process.
				if (sJobType.equalsIgnoreCase("ExactGeometry") && oNode.isPostProcessMaterialJob())
				{
					sPostProcess = IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS.MATERIAL;
				}

				else if (sJobType.equalsIgnoreCase("NoConversion") && oNode.isPostProcessMaterialJob())
				{
					sPostProcess = IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS.MATERIAL;
				}

				else if (sJobType.equalsIgnoreCase("NoConversion") && oNode.isPostProcessPublicationJob())
				{
					sPostProcess = IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS.PUBLICATION;
				}
				else if (sJobType.equalsIgnoreCase("NoConversion") && oNode.isPostProcessMaterialPublicationJob())
				{
					sPostProcess = IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS.PUBLICATIONMATERIAL;
				}
				// The last factory argument is the node title, or the composed file-name title
				// when the node has none. The first argument is always the composed title, e.g.
				// file bracket.prt with title Bracket gives bracket.prt_Bracket.
				String sTitle = oNode.getTitle();
				 if(null == sTitle) 
					{
						sTitle = getTitleDOJob(oNode);
					}
				IENOXIEFDerivedOutputJob oIEFJobCreateInfo = ENOXIEFServicesProviderFactory.createENOXIEFJobDerivedOutput(
				getTitleDOJob(oNode),
				"",
				sNodeID,
				type,
				getFileExtension(oNode),
				sJobType,
				sPostProcess,
				lOptionalParams,
				sSymbolicType,
				sSourceCad ,
				sTitle
				);
				lIEFJobInfo.add(oIEFJobCreateInfo);
			}
			// put replaces, so building jobs twice for the same node keeps only the later list.
			mIEFJobInfo.put(sNodeID, lIEFJobInfo);
		}
		
		return mIEFJobInfo;

	}
	/**
	 * Mirrors getBackgroundJobDetails but builds one job per rule ID instead of one per job type,
	 * passing each rule's post-process value from the node's rule map.
	 */
	public Map<String, List<IENOXIEFDerivedOutputJob>> getBackgroundJobDetailsRuleBased(IEFXContext context,Map<String, List<IENOXIEFDerivedOutputJob>> mIEFJobInfo, ENOIEFObjectItf oNode, List<String>  lRuleIDs) throws Exception
	{

		String sNodeID = oNode.getCvid();
		if (null != sNodeID && !sNodeID.isEmpty())
		{
			List<IENOXIEFDerivedOutputJob> lIEFJobInfo = new ArrayList<IENOXIEFDerivedOutputJob>();

			List<String>lRuleIDsList = lRuleIDs;

			Set<String> sSymbolicType2 = oNode.getClassification();
			String sSymbolicType = getSymbolicType(sSymbolicType2);
			
			List<Map<String, String>> lOptionalParams = new ArrayList<Map<String, String>>();
			if (sSymbolicType2.contains("TYPE_FAMILY_LIKE"))
			{
				List<ENOIEFObjectItf> lAdaptedChild = (List<ENOIEFObjectItf>) (List<?>) oNode.getAggregatedNodes();
				for (ENOIEFObjectItf oChild : lAdaptedChild)
				{
					String sChildID = oChild.getCvid();
					String sChildType = oChild.getType();
					Map<String, String> mChildInfo = new HashMap<String, String>();
					mChildInfo.put("ENOXIEF_JOBPARAM_DO_REF_ID", sChildID);
					mChildInfo.put("ENOXIEF_JOBPARAM_DO_REF_TYPE", sChildType);
					lOptionalParams.add(mChildInfo);
				}

			}
			IENOXIEFType type = ENOXIEFServicesProviderFactory.createENOXIEFType(
			oNode.getCadType(),
			oNode.getType(),
			oNode.getSource(),
			sSymbolicType2,
			oNode.getFormat(),
			null,
			null
			);
			for (String sRuleID : lRuleIDsList)
			{
				// Rule IDs from identifyJobsPerNodeRuleBased are this same map's keys, so the
				// lookup finds the key, though its value may still be null.
				Map<String,String> mRuleIDs = oNode.getRuleIDPostProcessingMap();
				String sFlags = null;
				String sPostProcessRule = mRuleIDs.get(sRuleID);
				String sSourceCad = oNode.getCadOrigin();
				String sTitle = oNode.getTitle();
				 if(null == sTitle) 
					{
						sTitle = getTitleDOJob(oNode);
					}
				// Every rule job passes MATERIAL as its post-process enum together with the rule
				// ID and the looked-up post-process rule.
				IENOXIEFDerivedOutputJob oIEFJobCreateInfo = ENOXIEFServicesProviderFactory.createENOXIEFJobDerivedOutputRuleBased(
				getTitleDOJob(oNode),
				"",
				sNodeID,
				type,
				getFileExtension(oNode),
				IENOXIEFDerivedOutputJob.JOBPARAM_DO_POSTPROCESS.MATERIAL,
				lOptionalParams,
				sSymbolicType,
				sRuleID,
				sPostProcessRule,
				sSourceCad,
				sTitle
				);
				lIEFJobInfo.add(oIEFJobCreateInfo);
			}
			mIEFJobInfo.put(sNodeID, lIEFJobInfo);
		}
		
		return mIEFJobInfo;

	}

	/**
	 * Get Symbolic Type
	 * 
	 * @param sPrevDOTypes
	 * @return
	 */
	private String getSymbolicType(Set<String> sPrevDOTypes) 
	{
		// Each classification is looked up in the CADTYPE2ENOXTYPE mapping; unmapped entries are
		// skipped and duplicates are collapsed, keeping first-seen order.
		Iterator<String> it = sPrevDOTypes.iterator();
		Vector<String> vPrevDOSymboType = new Vector<String>();
		String sSymboliType = "";

		while (it.hasNext()) {
			String previousClassType = "";
			String sPrevDO = (String) it.next();

			previousClassType = (String) ((Map<?, ?>) ENOXIEFMappings.sCADCLASSIFICATION_SYMBOLICTYPE_MAPPING.get("CADTYPE2ENOXTYPE")).get(sPrevDO);

			if((previousClassType != null) && (!vPrevDOSymboType.contains(previousClassType))) 
			{
				vPrevDOSymboType.add(previousClassType);
			}
		}
		// When several classifications map, the pick depends on the set's iteration order; when
		// none maps, Vector.get(0) throws ArrayIndexOutOfBoundsException.
		sSymboliType=vPrevDOSymboType.get(0);
		return sSymboliType;
	}

	/**
	 * extracting extension from File Name
	 * 
	 * @param oNode
	 * @return
	 * @throws Exception
	 */
	private String getFileExtension(ENOIEFObjectItf oNode) throws Exception
	{
		String sExt = "";
		String sFileName = "";
		try
		{
			sFileName = oNode.getFileName();
			// Creo file names pass through filenameWithoutVersion before the extension is taken;
			// the equals call needs a non-null source.
			if (oNode.getSource().equals("CREO"))
			{
				ENOIEFCreoUtil cUtil = new ENOIEFCreoUtil();
				sFileName = cUtil.filenameWithoutVersion(sFileName);
			}
			// The extension is the text after the last dot, e.g. assembly.asm gives asm; a name
			// without a dot, or ending in a dot, gives an empty string.
			int pos = sFileName.lastIndexOf('.');

			if (pos > -1)
			{
				sExt = sFileName.substring(pos + 1);
			}
		}
		catch (Exception e)
		{
			// Rethrown unchanged, so callers receive the original exception.
			throw e;
		}
		return sExt;
	}

	/**
	 * JobTile Generation
	 * 
	 * @param oNode
	 * @return
	 * @throws Exception
	 */
	private String getTitleDOJob(ENOIEFObjectItf oNode) throws Exception
	{
		// Joins file name, underscore and title, e.g. bracket.prt and Bracket give
		// bracket.prt_Bracket; with Java string concatenation a null part appears as the text
		// null.
		String sTitle = oNode.getFileName() + "_" + oNode.getTitle();
		return sTitle;
	}

	/**
	 * getting Exchange JOBs details
	 * 
	 * @param context
	 * @param lPrevDO
	 * @param oNode
	 * @param mIEFJobInfo
	 * @throws Exception
	 */
	public void getExchangeJobDetails(IEFXContext context,ArrayList<Object> lPrevDO, ENOIEFObjectItf oNode, Map<String, List<IENOXIEFDerivedOutputJob>> mIEFJobInfo) throws Exception
	{
		IENOXIEFDerivedOutputJob lEXCAHNGEJOB;
		Map<String, Object> hmJobDetails = null;
		// An empty lPrevDO leaves the map untouched; otherwise each entry, cast to String, becomes
		// the target format of one exchange job.
		if (lPrevDO.size() > 0)
		{
			String sNodeID = oNode.getCvid();
			List<IENOXIEFDerivedOutputJob> lIEFJobInfo = new ArrayList<IENOXIEFDerivedOutputJob>();
			// Reusing the stored list lets exchange jobs build up after background jobs already
			// recorded for the same node.
			if (mIEFJobInfo.containsKey(sNodeID))
			{
				lIEFJobInfo = mIEFJobInfo.get(sNodeID);
			}
			for (int FormatCount = 0; FormatCount < lPrevDO.size(); FormatCount++)
			{
				String sFormat = (String) lPrevDO.get(FormatCount);
				String sCADType = oNode.getCadType();
				String sNodeType = oNode.getType();
				String sSource = oNode.getSource();
				Set<String> sSymbolicType2 = oNode.getClassification();
				String sSymbolicType = getSymbolicType(sSymbolicType2);
				String sSourceCad = oNode.getCadOrigin();

				IENOXIEFType type = ENOXIEFServicesProviderFactory.createENOXIEFType(
				sCADType,
				sNodeType,
				sSource,
				sSymbolicType2,
				oNode.getFormat(),
				null,
				null
				);
				// Exchange jobs carry an empty optional-parameter list and the node's own title,
				// without the fallback used for background jobs.
				lEXCAHNGEJOB = new ENOXIEFDerivedOutputJob(
				getTitleDOJob(oNode),
				"",
				sNodeID,
				type,
				getFileExtension(oNode),
				sFormat,
				new ArrayList<Map<String, String>>(),
				sSymbolicType,
				sSourceCad,
				oNode.getTitle()
				);

				lIEFJobInfo.add(lEXCAHNGEJOB);
			}
			mIEFJobInfo.put(sNodeID, lIEFJobInfo);
		}
	}

	public Map<String,List<IENOXIEFXCADJob>> prepareXCADJobDetails(IEFXContext context,ArrayList<Object> lMatXcadJob,ArrayList<Object> lPubXcadJob, ENOIEFObjectItf oNode, Map<String, List<IENOXIEFXCADJob>> mXcadJobInfo) throws Exception
	{

		IENOXIEFXCADJob lXCAHNGEJOB;
		String sNodeID = oNode.getCvid();

		// Jobs are appended to the node's existing list when there is one, so repeated calls build
		// up jobs.
		List<IENOXIEFXCADJob> lXcadJobInfo = null;
		if (mXcadJobInfo.containsKey(sNodeID))
		{
			lXcadJobInfo = mXcadJobInfo.get(sNodeID);
		}
		else
		{
			lXcadJobInfo = new ArrayList<IENOXIEFXCADJob>();
		}

		String sTitle = oNode.getTitle();
		String sSourceCAD = oNode.getCadOrigin();
		IENOXIEFType type = ENOXIEFServicesProviderFactory.createENOXIEFType(oNode.getCadType(), oNode.getType(), oNode.getSource(), oNode.getClassification(), oNode.getFormat(), null, null);
		// At most one XCAD job is added per call, and only the list sizes are read. Both lists
		// non-empty give PUBLICATIONMATERIAL, only materials give MATERIAL, only publications give
		// PUBLICATION, and neither adds nothing.
		if (lMatXcadJob.size() > 0 && lPubXcadJob.size() > 0)
		{
				lXCAHNGEJOB = new ENOXIEFXCADJob(getTitleDOJob(oNode), "", sNodeID, type, IENOXIEFXCADJob.JOBTYPE.PUBLICATIONMATERIAL,sSourceCAD,sTitle);
				lXcadJobInfo.add(lXCAHNGEJOB);
			}
		else if (lMatXcadJob.size() > 0 )
		{
				lXCAHNGEJOB = new ENOXIEFXCADJob(getTitleDOJob(oNode), "", sNodeID, type, IENOXIEFXCADJob.JOBTYPE.MATERIAL,sSourceCAD,sTitle);
				lXcadJobInfo.add(lXCAHNGEJOB);
		}
		else if ( lPubXcadJob.size() > 0)
		{
				lXCAHNGEJOB = new ENOXIEFXCADJob(getTitleDOJob(oNode), "", sNodeID, type, IENOXIEFXCADJob.JOBTYPE.PUBLICATION,sSourceCAD,sTitle);
				lXcadJobInfo.add(lXCAHNGEJOB);
		}

		// Only non-empty lists are stored, so a node that gets no job leaves no empty entry in the
		// map.
		if (!lXcadJobInfo.isEmpty())
		{
			mXcadJobInfo.put(sNodeID, lXcadJobInfo);
		}
		return mXcadJobInfo;
	}




	@Override
	public Map<String, Object> createGenericDerivedOutputJobs(IEFXContext context, List<ENOIEFObjectItf> lNode, boolean isAsynMode, ENOIEFCheckinCriteriaObjectItf oCheckinCriteria) throws Exception
	{
		Map<String, Object> hmResult = null;
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler prof = null;
		if (preg != null)
		{
			prof = preg.get(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_CREATEGENERICDOJOBS);
		}

		Map<String, List<IENOXIEFDerivedOutputJob>> mDOJobs = null;
		List<IENOXIEFDerivedOutputJob> lDOJobs = null;
		float version = oCheckinCriteria.getCommandObject().getVersion();
		boolean isDoRuleList = oCheckinCriteria.getCommandObject().isDoRuleList();
		// The rule-based flow needs both a command version of at least 8.0 and the rule-list flag;
		// e.g. version 7.5 with the flag set, or 8.0 without it, takes the job-type flow.
		if (version >= 8.0 && isDoRuleList)
		{
			// No nested profiler starts here, but createDerivedOutputJobsRuleBased starts its own
			// when a profiler is registered.
			Map<String, List<IENOXIEFDerivedOutputJob>> hmNodeJobinfo = identifyJobsPerNodeRuleBased(context, lNode);
		
			hmResult = this.createDerivedOutputJobsRuleBased(context, hmNodeJobinfo, isAsynMode);
		}
		else {
			Map<String, List<IENOXIEFDerivedOutputJob>> hmNodeJobinfo = identifyJobsPerNode(context, lNode);
			if (prof != null)
			{
				prof.startNested(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_CREATEDOJOBS);
			}

			hmResult = this.createDerivedOutputJobs(context, hmNodeJobinfo, isAsynMode);
		}
		
		return hmResult;
	}
/*
 *  For family-like nodes (TYPE_FAMILY_LIKE) that have both a MAT job and an ExactGeometry job,
 *  the MAT job is dropped and run as a material post-process of the ExactGeometry job instead.
 */
@SuppressWarnings("unused")
private void processForSLW(List<ENOIEFObjectItf> lNode)
{
	// Each node's own job type list is edited in place and set back. identifyJobsPerNode calls
	// this first, so the material flag is set before getBackgroundJobDetails reads it.
	for (ENOIEFObjectItf oNode : lNode)
	{
		Set<String>	sClassification = oNode.getClassification();
		if (sClassification.contains("TYPE_FAMILY_LIKE"))
		{
			List<String> lJobTypeList = oNode.getJobTypeList();
			List<String> lBGDerivedOutputsJobList = oNode.getBgDerivedOutputsJobList();
			if (lJobTypeList.contains("MAT") && lBGDerivedOutputsJobList.contains("ExactGeometry"))
			{
				lJobTypeList.remove("MAT");
				oNode.setJobTypeList(lJobTypeList);
				oNode.setPostProcessMaterialJob(true);
			}

		}
	}
}



private Map<String, List<IENOXIEFDerivedOutputJob>> identifyJobsPerNode(IEFXContext context, List<ENOIEFObjectItf> lNode) throws Exception
{

	Map<String, List<IENOXIEFDerivedOutputJob>> mIEFJobInfo = new HashMap<String, List<IENOXIEFDerivedOutputJob>>();
	
	processForSLW(lNode);

	for (ENOIEFObjectItf oNode : lNode)
	{
		// Only nodes whose isSelected string equals true, ignoring case, get jobs; a null value
		// throws here.
		String sIsSelect = (oNode).isSelected();
		if (sIsSelect.equalsIgnoreCase("true"))
		{
			// Creating derived Output Back ground job
			oNode.getLevelMapping();

			List<String> lBGDerivedOutputsJobList = oNode.getBgDerivedOutputsJobList();
			List<String>lJobTypeList = oNode.getJobTypeList();
			Map<String, String> mPostProcessOrder = new HashMap<String, String>();
			// Because entries are removed, a second NoConversion entry finds nothing left to move.
			// Example: a family-like node with ExactGeometry, NoConversion and MAT already lost
			// MAT in processForSLW with the material flag set, so no branch matches here, and both
			// of its jobs later get MATERIAL.
			for (String sJobType : lBGDerivedOutputsJobList)
			{
				// MAT/PUB jobs are folded into the NoConversion job as post-processing
				if(sJobType.equalsIgnoreCase("NoConversion") && lJobTypeList.contains("MAT") && lJobTypeList.contains("PUB"))
				{
					lJobTypeList.remove("MAT");
					lJobTypeList.remove("PUB");
					oNode.setJobTypeList(lJobTypeList);
					oNode.setPostProcessMaterialPublicationJob(true);
				}
				else if(sJobType.equalsIgnoreCase("NoConversion") && lJobTypeList.contains("MAT"))
				{
				lJobTypeList.remove("MAT");
				oNode.setJobTypeList(lJobTypeList);
				oNode.setPostProcessMaterialJob(true);
				}
				else if(sJobType.equalsIgnoreCase("NoConversion") && lJobTypeList.contains("PUB"))
				{
				lJobTypeList.remove("PUB");
				oNode.setJobTypeList(lJobTypeList);
				oNode.setPostProcessPublicationJob(true);
			}
			}
			// Jobs come from the background list, not the job type list, and a node with an empty
			// background list adds no entry.
			if (!lBGDerivedOutputsJobList.isEmpty())
			{
                   mIEFJobInfo = getBackgroundJobDetails(context,mIEFJobInfo, oNode,lBGDerivedOutputsJobList);
			}
		}
	}

	ENOIEFLogger.logDebug("-IEF IEF:Job Processing: Generic Job Flow--All Jobs Map size---" + mIEFJobInfo.size());
	ENOIEFLogger.logDebug("-IEF:Job Processing: Generic Job Flow--All Jobs--EXCHANGE+SUPPLEMENTAL---" + mIEFJobInfo);
	return mIEFJobInfo;
}


private Map<String, List<IENOXIEFDerivedOutputJob>> identifyJobsPerNodeRuleBased(IEFXContext context, List<ENOIEFObjectItf> lNode) throws Exception
{

	Map<String, List<IENOXIEFDerivedOutputJob>> mIEFJobInfo = new HashMap<String, List<IENOXIEFDerivedOutputJob>>();
	

	for (ENOIEFObjectItf oNode : lNode)
	{
		String sIsSelect = (oNode).isSelected();
		if (sIsSelect.equalsIgnoreCase("true"))
		{

			Map<String,String> mRuleIDs = oNode.getRuleIDPostProcessingMap();
			// Nodes without a rule map are skipped. The rule IDs are the map's keys in its
			// iteration order, and an empty map adds no entry.
			if (null != mRuleIDs)
			{
				Iterator<String> itr = mRuleIDs.keySet().iterator();
				List<String>RuleIDList = new ArrayList<String>();
				while(itr.hasNext())
				{
					String sRuleID = itr.next();
					RuleIDList.add(sRuleID);
				}
				if (!RuleIDList.isEmpty())
				{
                   mIEFJobInfo = getBackgroundJobDetailsRuleBased(context,mIEFJobInfo, oNode,RuleIDList);
				}
			}
		}

	}


	ENOIEFLogger.logDebug("-IEF IEF:Job Processing: Generic Job Flow--All Jobs Map size---" + mIEFJobInfo.size());
	ENOIEFLogger.logDebug("-IEF:Job Processing: Generic Job Flow--All Jobs--EXCHANGE+SUPPLEMENTAL---" + mIEFJobInfo);
	return mIEFJobInfo;
}

private Map<String, List<IENOXIEFXCADJob>> identifyXCADJobsPerNode(IEFXContext context, List<ENOIEFObjectItf> lNode) throws Exception
{

	Map<String, List<IENOXIEFXCADJob>> mIEFJobInfo = new HashMap<String, List<IENOXIEFXCADJob>>();

	// Unlike the derived-output flows, every node is considered regardless of selection, and its
	// job type list must be non-null.
	for (ENOIEFObjectItf oNode : lNode)
	{
		List<String> listOfJobTypes = oNode.getJobTypeList();
		if( !listOfJobTypes.isEmpty())
		{
			ArrayList<Object> lMatXcadJob = new ArrayList();
			ArrayList<Object> lPubXcadJob = new ArrayList();
			for (String sJobType : listOfJobTypes)
			{
				if (sJobType.equalsIgnoreCase("MAT"))
				{
					lMatXcadJob.add(sJobType);
				}
				// PUB entries are only logged and never reach lPubXcadJob, so
				// prepareXCADJobDetails gets an empty publication list and can add at most a
				// MATERIAL job.
				if (sJobType.equalsIgnoreCase("PUB"))
				{	
					ENOIEFLogger.logDebug("ERROR :IEF-identifyXCADJobs:  XCAD type of PUB job creation is discontinued.The job will not be created");

				}
			}

			mIEFJobInfo = prepareXCADJobDetails(context, lMatXcadJob, lPubXcadJob, oNode, mIEFJobInfo);
		}
	}

	ENOIEFLogger.logDebug("-IEF IEF:Job Processing: Generic Job Flow--All Jobs Map size---" + mIEFJobInfo.size());
	ENOIEFLogger.logDebug("-IEF:Job Processing: Generic Job Flow--All Jobs--EXCHANGE+SUPPLEMENTAL---" + mIEFJobInfo);
	return mIEFJobInfo;
}

private Map<String, List<IENOXIEFXCADJob>> identifyXCADJobsPerNodeRuleBased(IEFXContext context, List<ENOIEFObjectItf> lNode) throws Exception
{

	Map<String, List<IENOXIEFXCADJob>> mIEFJobInfo = new HashMap<String, List<IENOXIEFXCADJob>>();
	
	for (ENOIEFObjectItf oNode : lNode)
	{
		// Reads the node's DO type list rather than its job type list; null entries inside it are
		// skipped by the checks below.
		List<String> listOfJobTypes = oNode.getDOTypeList();
		if( !listOfJobTypes.isEmpty() && null != listOfJobTypes)
		{
			ArrayList<Object> lMatXcadJob = new ArrayList<Object>();
			ArrayList<Object> lPubXcadJob = new ArrayList<Object>();
			for (String sJobType : listOfJobTypes)
			{
				if (null != sJobType && sJobType.equalsIgnoreCase("MAT"))
				{
					lMatXcadJob.add(sJobType);
				}
				if (null != sJobType && sJobType.equalsIgnoreCase("PUB"))
				{	
					ENOIEFLogger.logDebug("ERROR :IEF-identifyXCADJobs:  XCAD type of PUB job creation is discontinued.The job will not be created");

				}
			}
			// As in identifyXCADJobsPerNode, only MAT entries count, so at most one MATERIAL job
			// is prepared per node.
			mIEFJobInfo = prepareXCADJobDetails(context, lMatXcadJob, lPubXcadJob, oNode, mIEFJobInfo);
		}
	}

	ENOIEFLogger.logDebug("-IEF IEF:Job Processing: Generic Job Flow--All Jobs Map size---" + mIEFJobInfo.size());
	ENOIEFLogger.logDebug("-IEF:Job Processing: Generic Job Flow--All Jobs--EXCHANGE+SUPPLEMENTAL---" + mIEFJobInfo);
	return mIEFJobInfo;
}

@SuppressWarnings("unchecked")
public void getStatusOfDerivedOutputAndJobs(IEFXContext context, List<ENOIEFObjectItf> lCADNodes, boolean isAsynMode) throws Exception
{
	try
	{
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler prof = null;
		if (preg != null)
		{
			prof = preg.get(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_GETDOJOBSSTATUS);
		}
		// Node PHIDs are grouped by symbolic type for the adapter request, and nodes are indexed
		// by PHID so results can be written back. Two nodes with the same PHID put it in the group
		// twice, and only the later node gets updated.
		Map<String, List<String>> mPHIDbyType = new HashMap<String, List<String>>();
		Map<String, ENOIEFObjectItf> mNodebyPHID = new HashMap<String, ENOIEFObjectItf>();
		if (null != lCADNodes && !lCADNodes.isEmpty())
		{
			for (ENOIEFObjectItf oNode : lCADNodes)
			{
				List<String> lPHID = new ArrayList<String>();
				String sSource = oNode.getPhid();
				Set<String> sSymbolicType1 = oNode.getClassification();
				String sSymbolicType = getSymbolicType(sSymbolicType1);
				// An existing list is extended in place, so the put below stores the same list
				// again.
				if (mPHIDbyType.containsKey(sSymbolicType))
				{
					lPHID = mPHIDbyType.get(sSymbolicType);
					lPHID.add(sSource);
				}
				else
				{
					lPHID.add(sSource);
				}
				mPHIDbyType.put(sSymbolicType, lPHID);
				mNodebyPHID.put(sSource, oNode);
			}
		}
		if (prof != null)
		{
			prof.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_GETDERIVEDOUTPUTANDJOBDETAILS);
		}

		ENOIEFLogger.logDebug(":Input to getDerivedOutputJobs() API:<-lDOJobs->" + mPHIDbyType);
		Map<String,List<Map<?,?>>>	hmResult = null;

		// One adapter call returns both derived-output details and job details, each a list of
		// maps from PHID to that node's entries.
		hmResult = (psuObjectNavigationAdapter.getDerivedOutputAndJobDetails(context.getPSUContext(), mPHIDbyType, isAsynMode));

		ENOIEFLogger.logDebug(":Result of getDerivedOutputJobs() API:<-hmResult->" + hmResult);

		 List<Map<?,?>> lDerivedOutpuDetails =  hmResult.get(ENOXIEFConstants.sDODetails);
		 List<Map<?,?>> lDerivedOutpuJobDetails =  hmResult.get(ENOXIEFConstants.sJobDetails);


		 // First pass: rebuilds each node's format map from its derived-output properties, marking
		 // each file UPTODATE when in sync and OBSOLETE otherwise. Example: two STEP files with
		 // only one in sync give STEP mapped to UPTODATE and OBSOLETE entries.
		 for(Map<?,?> mData : lDerivedOutpuDetails)
		 {
			 Iterator<? extends Map.Entry<?, ?>> iterator = mData.entrySet().iterator();
			 for(;iterator.hasNext();)
			 {
				 Map.Entry<?, ?> entry = iterator.next();
				 // Each returned key must be a PHID sent above; an unknown key gives a null node,
				 // and the resulting exception reaches the catch.
				 ENOIEFObjectItf oNode = mNodebyPHID.get((String)entry.getKey());
				 Map<String,List<ENOIEFDerivedOutputPropertiesItf>> hmEntity = new HashMap<String,List<ENOIEFDerivedOutputPropertiesItf>>();

				 for(IENOXIEFDerivedOutputProperties oDOProperty : (List<IENOXIEFDerivedOutputProperties>)entry.getValue())
				 {
					 List<ENOIEFDerivedOutputPropertiesItf> lENODOProperties = new ArrayList<ENOIEFDerivedOutputPropertiesItf>();
					 String sFormat = oDOProperty.getFormat();
					 boolean isSync = oDOProperty.getSyncStatus();
					 String sDOFileName = oDOProperty.getDOFileName();
					 ENOIEFDerivedOutputProperties oDOProp = new ENOIEFDerivedOutputProperties();
					 if(isSync)
					 {
						 oDOProp.setComputedStatus("UPTODATE");
					 }
					 else
					 {
						 oDOProp.setComputedStatus("OBSOLETE");
					 }
					 oDOProp.setDoFileName(sDOFileName);
					 if(hmEntity.containsKey(sFormat))
					 {
						 lENODOProperties = hmEntity.get(sFormat);
						 lENODOProperties.add(oDOProp);
						 hmEntity.put(sFormat, lENODOProperties);
					 }
					 else
					 {
						 lENODOProperties.add(oDOProp);
						 hmEntity.put(sFormat, lENODOProperties);
					 }

				 }
				// Replaces whatever format map the node held before.
				oNode.setFormatToProp(hmEntity);

			 }
		 }

		 // The second pass must follow the first so job status can attach to the properties the
		 // first pass created.
		 for(Map<?,?> mData : lDerivedOutpuJobDetails)
		 {
			 Iterator<? extends Map.Entry<?, ?>> iterator = mData.entrySet().iterator();
			 for(;iterator.hasNext();)
			 {
				 Map.Entry<?, ?> entry = iterator.next();
				 ENOIEFObjectItf oNode = mNodebyPHID.get((String)entry.getKey());

				 Map<String,List<ENOIEFDerivedOutputPropertiesItf>> hmEntity = new HashMap<String,List<ENOIEFDerivedOutputPropertiesItf>>();

				 List<ENOIEFDerivedOutputPropertiesItf> lENODOProperties = null;

				 for(IENOXIEFDerivedOutputJob oDOJob : (List<IENOXIEFDerivedOutputJob>)entry.getValue())
				 {
					 String sFormat = oDOJob.getTargetFormat();
					 String sJobStatus = oDOJob.getJobStatus();
					 // Reads the node's current map on each job, so jobs for several formats of
					 // one node all end up in one map.
					 hmEntity = oNode.getFormatToProp();
					 if(null == hmEntity)
					 {
						 hmEntity = new HashMap<String, List<ENOIEFDerivedOutputPropertiesItf>>();
					 }

					 lENODOProperties = hmEntity.get(sFormat);
					 // Every property already listed under the job's target format takes its
					 // status, e.g. both STEP files above. A format with no derived output gets a
					 // new property holding only the job status. When one node has several jobs
					 // for the same format, the last status wins.
					 if(null != lENODOProperties && !lENODOProperties.isEmpty())
					 {
						 for(ENOIEFDerivedOutputPropertiesItf oENODOProp : lENODOProperties)
						 {
							 oENODOProp.setJobStatus(sJobStatus);
						 }
					 }
					 else
					 {

						 lENODOProperties = new ArrayList<ENOIEFDerivedOutputPropertiesItf>();
						 ENOIEFDerivedOutputProperties oENODOProp = new ENOIEFDerivedOutputProperties();
						 oENODOProp.setJobStatus(sJobStatus);
						 lENODOProperties.add(oENODOProp);
					 }

					 hmEntity.put(sFormat, lENODOProperties);

				}
				 oNode.setFormatToProp(hmEntity);
			 }
		 }

	}
	catch (Exception e)
	{
		// Any failure, including a missing result list, is passed to createException with the
		// job-status error key.
		ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.GetDOJobStatusFailed",
				 "mcadIntegration.Server.ErrorMessage.GetDOJobStatusFailed",null,e);
	}
}

/**
   * Common utility method to create  postprocess jobs
   *
   * @param context
   * @param cadOriginName
   * @param lCADNodes
   * @param oCheckinCriteria
   * 
   * @exception Exception
   */
@Override
public void createPostProcessJobs(IEFXContext context,String cadOriginName,List<ENOIEFObjectItf> lCADNodes,ENOIEFCheckinCriteriaObjectItf oCheckinCriteria) throws Exception
{
	// Builds one request holding a single operation with cadorigin and a data array of one entry
	// per node, then sends it in one adapter call.
	JsonObjectBuilder postProcessJsonBuilder = Json.createObjectBuilder();
	// A global post-process input is parsed once and attached to the operation, and the node
	// entries then carry no input; without it, each node's own input is parsed and attached to its
	// entry.
	if(null != oCheckinCriteria.getCommandObject().getPostProcessInputGlobal())
	{
	JsonArrayBuilder jsonArrayBuilder=Json.createArrayBuilder();
	JsonObjectBuilder operationBuilder = Json.createObjectBuilder();
	JsonArrayBuilder operationArrayBuilder=Json.createArrayBuilder();

	operationBuilder.add("cadorigin", cadOriginName);
   String sGlobalPostProcessJsonIputs = oCheckinCriteria.getCommandObject().getPostProcessInputGlobal();
   // readObject needs the text to be a JSON object; other text makes the Jakarta reader throw.
   JsonReader jReader = Json.createReader(new StringReader(sGlobalPostProcessJsonIputs));
	  JsonObject  jInputData = jReader.readObject();
	  operationBuilder.add(ENOIEFConstants.sInput, jInputData);
	  jReader.close();
	for(ENOIEFObjectItf oNode : lCADNodes)
	{

		JsonObjectBuilder dataBuilder=Json.createObjectBuilder();
		// JsonObjectBuilder.add rejects null values, so each node needs a non-null title, PHID,
		// type and post-process action.
		dataBuilder.add(ENOIEFConstants.sJobTitle, oNode.getTitle());
		dataBuilder.add(ENOIEFConstants.sID, oNode.getPhid());
		dataBuilder.add(ENOIEFConstants.sType, oNode.getType());
		dataBuilder.add(ENOIEFConstants.sJobAction, oNode.getPostProcessAction());
		jsonArrayBuilder.add(dataBuilder);

	}
	operationBuilder.add(ENOIEFConstants.sData, jsonArrayBuilder);
	operationArrayBuilder.add(operationBuilder);
	postProcessJsonBuilder.add(ENOIEFConstants.sOperations, operationArrayBuilder);

	}
	else
	{
		JsonArrayBuilder jsonArrayBuilder=Json.createArrayBuilder();
		JsonObjectBuilder operationBuilder = Json.createObjectBuilder();
		JsonArrayBuilder operationArrayBuilder=Json.createArrayBuilder();

		operationBuilder.add("cadorigin", cadOriginName);

		for(ENOIEFObjectItf oNode : lCADNodes)
		{

			JsonObjectBuilder dataBuilder=Json.createObjectBuilder();
			dataBuilder.add(ENOIEFConstants.sJobTitle, oNode.getTitle());
			dataBuilder.add(ENOIEFConstants.sID, oNode.getPhid());
			dataBuilder.add(ENOIEFConstants.sType, oNode.getType());
			dataBuilder.add(ENOIEFConstants.sJobAction, oNode.getPostProcessAction());

			String sJsonIputs = oNode.getPostProcessInput();
			// Each node must supply its own input in this branch; a null string fails when the
			// StringReader is created.
			JsonReader jReader = Json.createReader(new StringReader(sJsonIputs));
			  JsonObject  jInputData = jReader.readObject();
			  dataBuilder.add(ENOIEFConstants.sInput, jInputData);
			  jReader.close();

			jsonArrayBuilder.add(dataBuilder);

		}

		operationBuilder.add(ENOIEFConstants.sData, jsonArrayBuilder);
		operationArrayBuilder.add(operationBuilder);
		postProcessJsonBuilder.add(ENOIEFConstants.sOperations, operationArrayBuilder);
	}
	// The finished JSON is passed with the PSU context to the authoring adapter in one call.
	JsonObject json = postProcessJsonBuilder.build();

	psuObjectAuthoringAdapter.createPostProcessJobs(context.getPSUContext(),json);
}

}
