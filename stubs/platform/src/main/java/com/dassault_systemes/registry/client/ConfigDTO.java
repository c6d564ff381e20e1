/* Stand-in for the host platform's ConfigDTO, written from this project's calls. */
package com.dassault_systemes.registry.client;

public class ConfigDTO {

	private final boolean messaging;
	private final boolean share;

	ConfigDTO(boolean messaging, boolean share) {
		this.messaging = messaging;
		this.share = share;
	}

	public boolean isMessaging() {
		return messaging;
	}

	public boolean isShare() {
		return share;
	}
}
