/* Stand-in for the host platform's PlatformDTO, written from this project's calls. */
package com.dassault_systemes.registry.client;

import java.util.ArrayList;
import java.util.List;

public class PlatformDTO {

	private final String id;
	private final String name;
	private final ConfigDTO config;
	private final List<ServiceDTO> services = new ArrayList<>();

	PlatformDTO(String id, String name, ConfigDTO config) {
		this.id = id;
		this.name = name;
		this.config = config;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ConfigDTO getConfig() {
		return config;
	}

	public List<ServiceDTO> getServices() {
		return services;
	}
}
