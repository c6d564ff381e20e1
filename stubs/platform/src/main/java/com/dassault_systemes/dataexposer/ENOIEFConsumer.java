/* Stand-in for the host platform's ENOIEFConsumer, written from this project's calls. */
package com.dassault_systemes.dataexposer;

import matrix.db.Context;
import stubs.store.Store;

/**
 * Receives the message waiting on a queue. A queue is the store page of the queue's name; receiving
 * takes its content off the page. An empty queue gives the empty JSON object.
 */
public class ENOIEFConsumer {

	public String receiveMessages(Context context, String queue) {
		String message = Store.get().pages().remove(queue);
		return message == null ? "{}" : message;
	}
}
