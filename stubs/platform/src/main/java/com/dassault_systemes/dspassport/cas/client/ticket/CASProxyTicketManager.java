/* Stand-in for the host platform's CASProxyTicketManager, written from this project's calls. */
package com.dassault_systemes.dspassport.cas.client.ticket;

import java.util.UUID;

import jakarta.servlet.http.HttpServletRequest;

/** Issues proxy tickets for a target service to the user of a request; no request, no ticket. */
public class CASProxyTicketManager {

	public String getProxyTicket(HttpServletRequest request, String targetService) {
		if (request == null || request.getRemoteUser() == null || targetService == null)
			return null;
		return "PT-" + UUID.nameUUIDFromBytes((request.getRemoteUser() + "|" + targetService).getBytes());
	}
}
