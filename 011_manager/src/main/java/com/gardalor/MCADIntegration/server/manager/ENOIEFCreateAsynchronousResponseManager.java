/*
 * Turns a CreateAsynchronousResponse request node into a server response. The node is parsed into
 * a criteria object, which is given to ENOIEFCreateAsynchronousResponse to build the response XML,
 * and that XML is wrapped as a "StateSuccessful" response. Any Throwable on the way goes to
 * handleAbortCommand with a generated error message and the CommandExecutionFailed key.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.Xml.ENOIEFCreateAsynchronousRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCreateAsynchronousResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateAsynchronousResponseCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Hashtable;

import matrix.db.Context;

import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCreateAsynchronousResponseManager extends ENOIEFManager {

    /**
     * Only stores the table in the inherited parametersTable field.
     */
    public ENOIEFCreateAsynchronousResponseManager(Hashtable parametersTable) throws Exception {

        this.parametersTable = parametersTable;

    }

    public IEFServerResponse createAsynchronousResponse(Hashtable aParams, Object aRequestObject,
            MCADIntegrationSessionData aSessionData) throws Exception {
        IEFServerResponse response = null;
        Context context = null;
        // The secure context is read before the try so the catch block can use it to build the
        // error message.
        context = aSessionData.getSecContext();
        String sErrorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";

        try
        {
            ProfilerRegistry pRegistry = ProfilerRegistry.getThreadContextInstance();
            if (pRegistry != null)
            {
            	 // The profiler returned here is not kept, so this method records no profiling
            	 // steps.
            	 pRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
            }

            // aRequestObject must be an IEFXmlNode; a wrong type throws ClassCastException, which
            // the Throwable catch turns into an aborted command.
            ENOIEFCreateAsynchronousResponseCriteriaObjectItf createAsynchronousResponseCriteriaObject = ENOIEFCreateAsynchronousRequest.getCreateAsynchronousResponseCriteriaObject((IEFXmlNode) aRequestObject);

            ENOIEFCreateAsynchronousResponse asynchronousResponse = new ENOIEFCreateAsynchronousResponse(createAsynchronousResponseCriteriaObject);
            IEFXmlNode responseNode = asynchronousResponse.createResponse();
            ENOIEFLogger.logDebug("[ENOIEFCreateAsynchronousResponseManager : createAsynchronousResponse] Response of CreateAsynchronousResponse command "+responseNode.getXmlString());
            response = getResponseObject(responseNode, "StateSuccessful");
        }catch (Throwable th)
        {
            // handle the failure as an aborted command
            response = handleAbortCommand(aParams, aRequestObject, aSessionData, generateErrorMessage(context, aSessionData, th), sErrorKey);

        }
        return response;
    }
}
