/* Stand-in for the host platform's IENOXIEFFileAdapterServices implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;
import matrix.db.Context;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFTicketInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFFileAdapterServices;

/** File streams and tickets over the one store; a method throws until a job needs it for real. */
final class ENOXIEFFileAdapter implements IENOXIEFFileAdapterServices {

	@Override
	public Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getConsolidatedCheckinTickets(Context context, Map<IENOXIEFType, Integer> fileCountPerType) {
		throw new UnsupportedOperationException("IENOXIEFFileAdapterServices.getConsolidatedCheckinTickets");
	}

	@Override
	public void commitMultipleReceipts(Context context, Map<String, Map<String, List<IENOXIEFStreamInfos>>> streamsPerReceiptPerTicket) {
		throw new UnsupportedOperationException("IENOXIEFFileAdapterServices.commitMultipleReceipts");
	}

	@Override
	public Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getMultipleCheckoutTickets(Context context, Map<String, List<IENOXIEFStreamInfos>> streamsPerObject, boolean zip) {
		throw new UnsupportedOperationException("IENOXIEFFileAdapterServices.getMultipleCheckoutTickets");
	}

	@Override
	public Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getBPSDocumentsCheckoutTicket(Context context, List<String> documentIds, boolean zip) {
		throw new UnsupportedOperationException("IENOXIEFFileAdapterServices.getBPSDocumentsCheckoutTicket");
	}

	@Override
	public void retrieveStreamAttributes(Context context, Map<String, IENOXIEFStreamInfos> streamPerCadId) {
		throw new UnsupportedOperationException("IENOXIEFFileAdapterServices.retrieveStreamAttributes");
	}

	@Override
	public Map<String, List<IENOXIEFStreamInfos>> retrieveAllStreamAttributes(Context context, Map<String, List<String>> objectIdsPerCadOrigin) {
		throw new UnsupportedOperationException("IENOXIEFFileAdapterServices.retrieveAllStreamAttributes");
	}
}
