/* Stand-in for the host platform's IENOXIEFFileAdapterServices implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;
import matrix.db.Context;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFTicketInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFFileAdapterServices;

/** File streams and tickets over the one store. */
final class ENOXIEFFileAdapter implements IENOXIEFFileAdapterServices {

	@Override
	public Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getConsolidatedCheckinTickets(Context context, Map<IENOXIEFType, Integer> fileCountPerType) {
		// One ticket for the store's vault granting the upload of the asked files: per type as many streams
		// (CAD type, format, classification, origin) as files of that type.
		List<IENOXIEFStreamInfos> streams = new java.util.ArrayList<>();
		StringBuilder ticket = new StringBuilder("checkin:");
		fileCountPerType.forEach((t, count) -> {
			ENOXIEFType type = (ENOXIEFType) t;
			for (int i = 0; i < count; i++) {
				ENOXIEFStreamInfos s = new ENOXIEFStreamInfos();
				s.cadType = type.cadType; s.format = type.format; s.cadOrigin = type.source;
				s.typeClassification = type.classification; s.streamClassification = type.classification;
				streams.add(s);
			}
			ticket.append(type.cadType).append('x').append(count).append(';');
		});
		Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> tickets = new java.util.LinkedHashMap<>();
		if (!streams.isEmpty())
			tickets.put(new Ticket(ticket.toString(), "store://" + stubs.store.Store.DEFAULT_VAULT), streams);
		return tickets;
	}

	@Override
	public void commitMultipleReceipts(Context context, Map<String, Map<String, List<IENOXIEFStreamInfos>>> streamsPerReceiptPerTicket) {
		// Per receipt and object, each committed stream becomes the object's file of that name (name, format,
		// checksum, the size of the uploaded file), replacing an older one in its place.
		streamsPerReceiptPerTicket.forEach((receipt, streamsPerObject) -> streamsPerObject.forEach((id, streams) -> {
			stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
			if (o == null)
				throw new IllegalArgumentException("receipt " + receipt + ": no object " + id);
			for (IENOXIEFStreamInfos s : streams) {
				stubs.store.Store.FileEntry f = o.files.stream().filter(e -> e.name.equals(s.getProjectionFileName())).findFirst().orElse(null);
				if (f == null) o.files.add(f = new stubs.store.Store.FileEntry());
				f.name = s.getProjectionFileName(); f.format = s.getFormat(); f.checksum = s.getFileChecksum();
				f.size = stubs.store.Store.get().uploads.getOrDefault(f.name, 0L);
			}
		}));
	}

	@Override
	public Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getMultipleCheckoutTickets(Context context, Map<String, List<IENOXIEFStreamInfos>> streamsPerObject, boolean zip) {
		// One ticket per vault of the asked objects; per asked stream the object's file of that format (the one
		// named by the stream id when one is given), without a file name where it has no such file. An object the
		// store lacks is not answered.
		Map<String, List<IENOXIEFStreamInfos>> streamsPerVault = new java.util.LinkedHashMap<>();
		streamsPerObject.forEach((id, asked) -> {
			stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
			for (IENOXIEFStreamInfos one : asked) {
				ENOXIEFStreamInfos a = (ENOXIEFStreamInfos) one, s = new ENOXIEFStreamInfos();
				s.objectId = id; s.streamCorrelationID = a.streamCorrelationID; s.streamId = a.streamId; s.format = a.format;
				s.cadOrigin = a.cadOrigin; s.cadType = a.cadType; s.typeClassification = a.typeClassification;
				s.streamClassification = a.streamClassification;
				for (stubs.store.Store.FileEntry f : o == null ? List.<stubs.store.Store.FileEntry>of() : o.files)
					if (f.format.equals(a.format) && (a.streamId == null || a.streamId.isEmpty() || f.name.equals(a.streamId))) {
						s.projectionFileName = f.name; s.fileChecksum = f.checksum; s.fileSize = String.valueOf(f.size);
						break;
					}
				if (o != null) streamsPerVault.computeIfAbsent(o.vault, v -> new java.util.ArrayList<>()).add(s);
			}
		});
		return checkoutTickets(streamsPerVault, zip);
	}

	/** A ticket: what it grants and the URL of the store location it is for. */
	record Ticket(String getsTicket, String getsActionURL) implements IENOXIEFTicketInfos {}

	/** One checkout ticket per vault, naming each stream's object and file (where it has one), with the vault's streams. */
	private static Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> checkoutTickets(Map<String, List<IENOXIEFStreamInfos>> streamsPerVault, boolean zip) {
		Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> tickets = new java.util.LinkedHashMap<>();
		streamsPerVault.forEach((vault, streams) -> {
			StringBuilder ticket = new StringBuilder(zip ? "checkout-zip:" : "checkout:");
			for (IENOXIEFStreamInfos s : streams) if (s.getProjectionFileName() != null) ticket.append(s.getObjectId()).append('/').append(s.getProjectionFileName()).append(';');
			tickets.put(new Ticket(ticket.toString(), "store://" + vault), streams);
		});
		return tickets;
	}

	@Override
	public Map<IENOXIEFTicketInfos, List<IENOXIEFStreamInfos>> getBPSDocumentsCheckoutTicket(Context context, List<String> documentIds, boolean zip) {
		// One ticket per vault of the asked documents; per document one stream (under the document's id) for each
		// file it holds or, when it holds none, each file of its active versions ("Active Version" relations).
		// A document that is missing or has no file gets one stream without a file name.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, List<IENOXIEFStreamInfos>> streamsPerVault = new java.util.LinkedHashMap<>();
		for (String id : documentIds) {
			stubs.store.Store.Obj doc = store.object(id);
			List<stubs.store.Store.FileEntry> files = new java.util.ArrayList<>(doc == null ? List.of() : doc.files);
			if (doc != null && files.isEmpty())
				for (stubs.store.Store.Rel r : store.relations(id, true, false))
					if (r.type.equals("Active Version") && store.object(r.toId) != null) files.addAll(store.object(r.toId).files);
			List<IENOXIEFStreamInfos> streams = streamsPerVault.computeIfAbsent(doc == null ? stubs.store.Store.DEFAULT_VAULT : doc.vault, v -> new java.util.ArrayList<>());
			for (int i = 0; i < Math.max(1, files.size()); i++) {
				ENOXIEFStreamInfos s = new ENOXIEFStreamInfos();
				s.objectId = id;
				if (i < files.size()) {
					stubs.store.Store.FileEntry f = files.get(i);
					s.projectionFileName = f.name; s.fileChecksum = f.checksum; s.fileSize = String.valueOf(f.size); s.format = f.format;
				}
				streams.add(s);
			}
		}
		return checkoutTickets(streamsPerVault, zip);
	}

	@Override
	public void retrieveStreamAttributes(Context context, Map<String, IENOXIEFStreamInfos> streamPerCadId) {
		// Fills each asked stream in place from its object's file of that format (the one named by the
		// stream id when one is given); synchronized when the object holds such a file.
		for (IENOXIEFStreamInfos one : streamPerCadId.values()) {
			ENOXIEFStreamInfos s = (ENOXIEFStreamInfos) one;
			stubs.store.Store.Obj o = stubs.store.Store.get().object(s.objectId);
			s.synchronizationStatus = false;
			s.isV5 = false;
			if (s.streamClassification == null) s.streamClassification = new java.util.HashSet<>();
			for (stubs.store.Store.FileEntry f : o == null ? List.<stubs.store.Store.FileEntry>of() : o.files)
				if (f.format.equals(s.format) && (s.streamId == null || s.streamId.isEmpty() || f.name.equals(s.streamId))) {
					s.projectionFileName = f.name; s.fileChecksum = f.checksum; s.fileSize = String.valueOf(f.size);
					s.streamId = f.name; s.synchronizationStatus = true;
					break;
				}
		}
	}

	@Override
	public Map<String, List<IENOXIEFStreamInfos>> retrieveAllStreamAttributes(Context context, Map<String, List<String>> objectIdsPerCadOrigin) {
		// Per asked object the streams of all its files.
		Map<String, List<IENOXIEFStreamInfos>> streams = new java.util.HashMap<>();
		for (List<String> ids : objectIdsPerCadOrigin.values())
			for (String id : ids) {
				stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
				if (o == null) continue;
				List<IENOXIEFStreamInfos> list = new java.util.ArrayList<>();
				for (stubs.store.Store.FileEntry f : o.files) {
					ENOXIEFStreamInfos s = new ENOXIEFStreamInfos();
					s.objectId = id; s.streamId = f.name; s.projectionFileName = f.name; s.fileChecksum = f.checksum;
					s.fileSize = String.valueOf(f.size); s.format = f.format; s.cadOrigin = o.cadOrigin; s.cadType = o.cadType;
					s.streamClassification = new java.util.HashSet<>(); s.synchronizationStatus = true; s.isV5 = false;
					list.add(s);
				}
				streams.put(id, list);
			}
		return streams;
	}
}
