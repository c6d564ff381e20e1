/*
 * Builds a JSON description of the registry services available to one user. getServiceInfo points
 * the registry client at the stored URL and gets a proxy ticket for the authenticated-services API
 * from the incoming HTTP request. It then fetches the user's platforms and hands them to
 * createJsonObject, which nests createJsonArray and createServiceJsonArray to produce {"code",
 * "platforms":[{"id","name","config":{"messaging","share"},"services":[...]}]}. A failure at any
 * of these steps yields an empty string rather than an exception.
 */
package com.gardalor.MCADIntegration.server.services;

import com.dassault_systemes.dspassport.cas.client.ticket.CASProxyTicketManager;
import com.dassault_systemes.registry.client.ConfigDTO;
import com.dassault_systemes.registry.client.PlatformDTO;
import com.dassault_systemes.registry.client.PlatformsDTO;
import com.dassault_systemes.registry.client.RegistryClient;
import com.dassault_systemes.registry.client.ServiceDTO;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ENOIEFServiceInfo {
    String myAppsURL = null;
    String userName = null;
    /**
     * Must hold the HttpServletRequest under LOGIN_HTTPREQUEST before getServiceInfo is called;
     * the constructor replaces this empty default with the caller's map.
     */
    private Map<String, Object> parametersTable = new Hashtable();
	
    public ENOIEFServiceInfo(String pMyAppsURL,
            String pUserName,
            Map<String, Object> pParametersTable) {
			myAppsURL = pMyAppsURL;
			userName = pUserName;
            parametersTable = pParametersTable;
        }

    public String getServiceInfo() throws Exception{
        // Je dois retourner un JSON.

        String lReturnServices = "";
        try {
            RegistryClient registryClient  = RegistryClient.getInstance();
            String lMyAppsURL = myAppsURL;
            registryClient.setCompassUrl(lMyAppsURL);

            String loginApiURL = registryClient.getServicesForAuthenticatedUserApi();
            // A value that is not an HttpServletRequest makes this cast throw, and the catch below
            // turns that into an empty result.
            HttpServletRequest lHTTPRequest = (HttpServletRequest) parametersTable.get(ENOIEFServiceInfoConstant.LOGIN_HTTPREQUEST);
            CASProxyTicketManager proxyTicketManager = new CASProxyTicketManager();
            // The ticket is requested for the authenticated-services API URL and is the credential
            // passed to getServices below.
            String proxyTicket = proxyTicketManager.getProxyTicket(lHTTPRequest, loginApiURL);
        
            // With no ticket, the registry is not queried and the empty string is returned.
            if(proxyTicket != null) {
                PlatformsDTO servicesDTO = registryClient.getServices(userName, proxyTicket);
                lReturnServices = createJsonObject(servicesDTO).toString();
            }
        }
        catch(Exception e) {
            // Exceptions are only printed, so the caller sees the empty string and not the error.
            e.printStackTrace();     
        }   
        return lReturnServices;
    }   
       
    private JsonObject createJsonObject(PlatformsDTO pPlatFormDTO) {
        // Only the first platform is used; any others are ignored.
        PlatformDTO lPlateformDTO  = (PlatformDTO) pPlatFormDTO.getPlatforms().get(0);
        JsonObjectBuilder builder = Json.createObjectBuilder();
        builder.add(ENOIEFServiceInfoConstant.SERVICEINFO_CODE,
        pPlatFormDTO.getCode());
        builder.add(ENOIEFServiceInfoConstant.SERVICEINFO_PLATFORM, 
        createJsonArray(lPlateformDTO));
        
        return builder.build();
    }
    
    /**
     * Wraps the single platform in a one-element array so that "platforms" holds an array, for
     * example [{"id":..,"name":..,"config":{"messaging":true,"share":false},"services":[..]}].
     */
    private JsonArray createJsonArray(PlatformDTO pPlateFormDTO){
        ConfigDTO lconfigDTO = pPlateFormDTO.getConfig(); 
        String lID = pPlateFormDTO.getId(); 
        String lName = pPlateFormDTO.getName();
        List<ServiceDTO> lServices = pPlateFormDTO.getServices();

        JsonObjectBuilder objetBuilder = Json.createObjectBuilder();
        objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_ID, lID);
        objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_NAME, lName);

        // Only the messaging and share flags of the config are copied.
        JsonObjectBuilder objectConfig = Json.createObjectBuilder();
        objectConfig.add(ENOIEFServiceInfoConstant.SERVICEINFO_MESSAGING,
        lconfigDTO.isMessaging());
        objectConfig.add(ENOIEFServiceInfoConstant.SERVICEINFO_SHARE,
        lconfigDTO.isShare());
        objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_CONFIG, 
        objectConfig.build());

        JsonArray lServiceArray = createServiceJsonArray(lServices);
        objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_SERVICES, lServiceArray);

        JsonObject lpJsonObject = objetBuilder.build();
        JsonArrayBuilder builder = Json.createArrayBuilder();
        builder.add(lpJsonObject);

        return builder.build();
    }

    private JsonArray createServiceJsonArray(List<ServiceDTO> pServiceList) {
        JsonArrayBuilder builder = Json.createArrayBuilder();
        // Builds one object per service, in list order; an empty list gives an empty array.
        for (ServiceDTO lService : pServiceList) {
            JsonObjectBuilder objetBuilder = Json.createObjectBuilder();
            objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_ID, lService.getId());
            objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_NAME, lService.getName());
            // Jakarta JSON's add rejects a null string, so a service without a url throws here and
            // ends in the empty result.
            objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_URL, lService.getUrl());
            objetBuilder.add(ENOIEFServiceInfoConstant.SERVICEINFO_PUBLIC, lService.isPublic());
            builder.add(objetBuilder.build());
        }
        return builder.build();
    }
}
