/* Stand-in for the host platform's IconThumbnail, written from this project's calls. */
package com.dassault_systemes.enong.foundation;

import stubs.store.Store;

/** Icons of types: the "icon" property of the type in the store, "" when it has none. */
public final class IconThumbnail {

	private static final IconThumbnail INSTANCE = new IconThumbnail();

	private IconThumbnail() {
	}

	public static IconThumbnail getInstance() {
		return INSTANCE;
	}

	public String getIcon(String typeName) {
		Store.Admin type = Store.get().findAdmin("type", typeName);
		return type == null ? "" : type.properties.getOrDefault("icon", "");
	}
}
