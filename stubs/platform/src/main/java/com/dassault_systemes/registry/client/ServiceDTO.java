/* Stand-in for the host platform's ServiceDTO, written from this project's calls. */
package com.dassault_systemes.registry.client;

public class ServiceDTO {

	private final String id;
	private final String name;
	private final String url;
	private final boolean isPublic;

	ServiceDTO(String id, String name, String url, boolean isPublic) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.isPublic = isPublic;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPublic() {
		return isPublic;
	}
}
