/* Stand-in for the host platform's IENOXIEFFileAdapterServices, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def.v1;

import java.util.List;
import java.util.Map;
import matrix.db.Context;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFTicketInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;

public interface IENOXIEFFileAdapterServices {

	Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getConsolidatedCheckinTickets(Context context, Map<IENOXIEFType, Integer> fileCountPerType) throws Exception;

	void commitMultipleReceipts(Context context, Map<String, Map<String, List<IENOXIEFStreamInfos>>> streamsPerReceiptPerTicket) throws Exception;

	Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getMultipleCheckoutTickets(Context context, Map<String, List<IENOXIEFStreamInfos>> streamsPerObject, boolean zip) throws Exception;

	Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getBPSDocumentsCheckoutTicket(Context context, List<String> documentIds, boolean zip) throws Exception;

	void retrieveStreamAttributes(Context context, Map<String, IENOXIEFStreamInfos> streamPerCadId) throws Exception;

	Map<String, List<IENOXIEFStreamInfos>> retrieveAllStreamAttributes(Context context, Map<String, List<String>> objectIdsPerCadOrigin) throws Exception;
}
