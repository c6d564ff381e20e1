/* Stand-in for the host platform's PlatformsDTO, written from this project's calls. */
package com.dassault_systemes.registry.client;

import java.util.List;
import java.util.NoSuchElementException;

public class PlatformsDTO {

	private final String code;
	private final List<PlatformDTO> platforms;

	PlatformsDTO(String code, List<PlatformDTO> platforms) {
		this.code = code;
		this.platforms = platforms;
	}

	public String getCode() {
		return code;
	}

	public List<PlatformDTO> getPlatforms() {
		return platforms;
	}

	/** The URL of the named service of the platform; throws when there is no such entry. */
	public String getServiceUrl(String platformId, String serviceName) {
		for (PlatformDTO p : platforms)
			if (p.getId().equals(platformId))
				for (ServiceDTO s : p.getServices())
					if (s.getName().equals(serviceName))
						return s.getUrl();
		throw new NoSuchElementException(platformId + "/" + serviceName);
	}
}
