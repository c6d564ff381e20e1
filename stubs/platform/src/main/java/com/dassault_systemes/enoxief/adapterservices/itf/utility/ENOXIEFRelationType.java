/* Stand-in for the host platform's IENOXIEFRelationType implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.Objects;
import java.util.Set;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;

/** A relationship type description: CAD type, PLM type, source, classification, extensions, direction. */
final class ENOXIEFRelationType implements IENOXIEFRelationType {

	private final String cadType;
	final String type;
	private final String source;
	private final Set<String> classification;
	private final Set<String> extensions;
	private final String typingExtension;
	private final Set<String> possibleExtensions;
	final boolean reverse;

	ENOXIEFRelationType(String cadType, String type, String source, Set<String> classification,
			Set<String> extensions, String typingExtension, Set<String> possibleExtensions, boolean reverse) {
		this.cadType = cadType;
		this.type = type;
		this.source = source;
		this.classification = classification;
		this.extensions = extensions;
		this.typingExtension = typingExtension;
		this.possibleExtensions = possibleExtensions;
		this.reverse = reverse;
	}

	@Override
	public String getCADType() {
		return cadType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ENOXIEFRelationType t))
			return false;
		return reverse == t.reverse && Objects.equals(cadType, t.cadType) && Objects.equals(type, t.type)
				&& Objects.equals(source, t.source) && Objects.equals(classification, t.classification)
				&& Objects.equals(extensions, t.extensions) && Objects.equals(typingExtension, t.typingExtension)
				&& Objects.equals(possibleExtensions, t.possibleExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cadType, type, source, classification, extensions, typingExtension, possibleExtensions,
				reverse);
	}

	@Override
	public String toString() {
		return "ENOXIEFRelationType[" + cadType + ", " + type + ", " + source + ", " + classification
				+ (reverse ? ", reverse" : "") + "]";
	}
}
