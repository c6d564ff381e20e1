/* Stand-in for the host platform's RegistryClient, written from this project's calls. */
package com.dassault_systemes.registry.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.store.Store;

/**
 * The service registry, read from the store page {@value #PAGE}: one service per line,
 * {@code platformId|platformName|messaging|share|serviceId|serviceName|url|public}; a platform's config
 * (messaging, share) is the one of its first line. No network.
 */
public final class RegistryClient {

	static final String PAGE = "Registry";

	private static final RegistryClient INSTANCE = new RegistryClient();

	private String url = "";
	private String compassUrl = "";

	private RegistryClient() {
	}

	public static RegistryClient getInstance() {
		return INSTANCE;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCompassUrl(String compassUrl) {
		this.compassUrl = compassUrl;
	}

	/** The services API of the compass URL set last. */
	public String getServicesForAuthenticatedUserApi() {
		return compassUrl + "/services";
	}

	/** All platforms of the registry; code "200" when there is one, "404" otherwise. */
	public PlatformsDTO getServices(String user, String proxyTicket) {
		return platforms(null);
	}

	public PlatformsDTO getServicesByPlatformNoAuth(String platformId, String serviceName) {
		return platforms(platformId);
	}

	private PlatformsDTO platforms(String platformId) {
		Map<String, PlatformDTO> byId = new LinkedHashMap<>();
		String content = Store.get().pages().get(PAGE);
		if (content != null) {
			for (String line : content.split("\\R")) {
				String[] f = line.trim().split("\\|", -1);
				if (f.length != 8 || (platformId != null && !platformId.equals(f[0])))
					continue;
				byId.computeIfAbsent(f[0], id -> new PlatformDTO(id, f[1], new ConfigDTO(Boolean.parseBoolean(f[2]), Boolean.parseBoolean(f[3]))))
						.getServices().add(new ServiceDTO(f[4], f[5], f[6], Boolean.parseBoolean(f[7])));
			}
		}
		List<PlatformDTO> list = new ArrayList<>(byId.values());
		return new PlatformsDTO(list.isEmpty() ? "404" : "200", list);
	}
}
