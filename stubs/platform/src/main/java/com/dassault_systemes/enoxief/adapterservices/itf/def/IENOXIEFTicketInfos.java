/* Stand-in for the host platform's IENOXIEFTicketInfos, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFTicketInfos {

	String getsTicket();

	String getsActionURL();
}
