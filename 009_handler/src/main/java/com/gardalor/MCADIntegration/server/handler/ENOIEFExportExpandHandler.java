/*
 * Expands a product structure for export through ENOIEFExportExpander. The constructor stores the
 * contexts, the global config, the criteria and the input structure. expand builds the structure
 * on the main context, then completes mapping and validation on cvContext when one was given,
 * otherwise on the main context. It returns the newly built structure.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFExportExpander;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

public class ENOIEFExportExpandHandler {

  /**
   * cvContext may be null; expand then falls back to context for validation.
   */
  private IEFXContext context, cvContext;
  private ENOIEFGlobalConfigObjectItf gco;
  private ENOIEFCheckoutCriteriaObjectItf criteriaObject;
  private ENOIEFProductStructureItf expandStructure;

  /**
   * Constructor
   *
   * @param cvContext
   * @param context
   * @param gco
   * @param criteriaObject
   * @param expandStructure
   * @throws Exception
   */
  public ENOIEFExportExpandHandler(IEFXContext cvContext, IEFXContext context, ENOIEFGlobalConfigObjectItf gco, ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFProductStructureItf expandStructure) throws Exception {
    this.cvContext = cvContext;
    this.context = context;
    this.gco = gco;
    this.criteriaObject = criteriaObject;
    this.expandStructure = expandStructure;
  }

  /**
   * Expand the objects for export
   *
   * @throws Exception
   */
  public ENOIEFProductStructureItf expand() throws Exception {

    ENOIEFExportExpander enoiefExportExpander    = new ENOIEFExportExpander(gco, criteriaObject, expandStructure);
    // This local shadows the field. The field is only the expander's input, and the method returns
    // this new result instead.
    ENOIEFProductStructureItf expandStructure = enoiefExportExpander.expand(context);

    // Only the mapping and validation step switches context; the expansion itself always uses
    // context.
    if(cvContext != null) {
      enoiefExportExpander.completeMappingAndValidationCheck(cvContext, expandStructure, gco);
    } else {
      enoiefExportExpander.completeMappingAndValidationCheck(context, expandStructure, gco);
    }
    return expandStructure;
  }
}
