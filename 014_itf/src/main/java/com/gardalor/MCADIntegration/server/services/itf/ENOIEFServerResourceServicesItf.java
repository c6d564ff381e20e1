/*
 * Declares string lookups for URLs, date formats, a search query type, framework strings by key
 * and page content by action id. Only the two URL methods take a matrix.db.Context and declare
 * Exception; the rest take an IEFXContext and declare no checked exception.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import matrix.db.Context;

public interface ENOIEFServerResourceServicesItf 
{
	public String getMyAppsURL(Context context,String ostr) throws Exception;
    public String getFullTextSearchQueryType(IEFXContext iefcontext);
    public String getFrameworkStringResource(IEFXContext iefcontext, String sKey);
    public String getDateDisplayFormat(IEFXContext iefcontext);
    public String getMatrixDateFormat(IEFXContext iefcontext);
    public String getMatrixInputDateFormat(IEFXContext iefcontext) ;
    public String getIntegrationPageContent(IEFXContext iefcontext,String actionId);
    public String getRegistryURL(Context context) throws Exception;

           
}
