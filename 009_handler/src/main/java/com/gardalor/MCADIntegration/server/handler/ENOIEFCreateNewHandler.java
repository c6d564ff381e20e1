/*
 * Handles the createObjects command. The constructor only stores the database context, the
 * IEFXContext, the integration name, the session data and the create criteria. execute hands the
 * list of expanded objects to createObjects, which builds an ENOIEFBulkObject from the stored
 * state and creates the objects from a template in one bulk call. MCADServerException passes
 * through unchanged. Any other exception is handed to the managed exception factory under the
 * create-objects-failed message key.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFBulkObject;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;

import matrix.db.Context;

/**
 * This class implements the command handler for 'createObjects' command.
 *
 *
 */
public class ENOIEFCreateNewHandler {

  /**
   * Both contexts and the criteria are passed unchanged to the bulk object on each call.
   */
  private Context context;
  private IEFXContext enoxcontext;
  private String integrationName;
  private MCADIntegrationSessionData integSessionData;
  private ENOIEFCreateNewCriteriaObjectItf criteriaObjectCreateNew;

  /**
   * Constructor.
   *
   * @param context
   * @param enoxcontext
   * @param integrationName
   * @param integSessionData
   * @param criteriaObjectCreateNew
   */
  public ENOIEFCreateNewHandler(Context context, com.matrixone.MCADIntegration.server.beans.IEFXContext enoxcontext, String integrationName, MCADIntegrationSessionData integSessionData,
          ENOIEFCreateNewCriteriaObjectItf criteriaObjectCreateNew) {

    this.context = context;
    this.enoxcontext = enoxcontext;
    this.integrationName = integrationName;
    this.integSessionData = integSessionData;
    this.criteriaObjectCreateNew = criteriaObjectCreateNew;
  }

  /**
   * Main method that creates the objects for 'createObjects' command.
   *
   * @param alAllExpandedObject
   * @throws MCADServerException
   */
  public void execute(List<ENOIEFObjectItf> alAllExpandedObject) throws MCADServerException {
    // Only MCADServerException is caught here, and it is rethrown as is.
    try {

      // Now create/populate the object passed by command
      createObjects(alAllExpandedObject);

    } catch (MCADServerException mcadEx) {
      throw mcadEx;
    }
  }

  /**
   * template based create
   *
   * @param alAllExpandedObject
   * @throws MCADServerException
   */
  private void createObjects(List<ENOIEFObjectItf> alAllExpandedObject) throws MCADServerException {

    try {
      // A new bulk object is built on every call, so no state is kept between executions.
      ENOIEFBulkObject bulkObject = new ENOIEFBulkObject(context, enoxcontext, integSessionData, integrationName, criteriaObjectCreateNew);
      bulkObject.createObjectsBulkFromTemplate(alAllExpandedObject);
    } catch (MCADServerException me) {
      throw me;
    } catch (Exception exp) {
      // Unexpected failures are reported under the create-objects-failed message key.
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", null, exp);
    }
  }
}
