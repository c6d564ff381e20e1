/* Stand-in for the host platform's IENOXIEFType implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.Objects;
import java.util.Set;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;

/** A type description: CAD type, PLM type, source, classification, format and extensions. */
final class ENOXIEFType implements IENOXIEFType {

	final String cadType;
	final String type;
	final String source;
	final Set<String> classification;
	final String format;
	private final String typingExtension;
	private final Set<String> possibleExtensions;

	ENOXIEFType(String cadType, String type, String source, Set<String> classification, String format,
			String typingExtension, Set<String> possibleExtensions) {
		this.cadType = cadType;
		this.type = type;
		this.source = source;
		this.classification = classification;
		this.format = format;
		this.typingExtension = typingExtension;
		this.possibleExtensions = possibleExtensions;
	}

	@Override
	public String getCADType() {
		return cadType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ENOXIEFType t))
			return false;
		return Objects.equals(cadType, t.cadType) && Objects.equals(type, t.type) && Objects.equals(source, t.source)
				&& Objects.equals(classification, t.classification) && Objects.equals(format, t.format)
				&& Objects.equals(typingExtension, t.typingExtension)
				&& Objects.equals(possibleExtensions, t.possibleExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cadType, type, source, classification, format, typingExtension, possibleExtensions);
	}

	@Override
	public String toString() {
		return "ENOXIEFType[" + cadType + ", " + type + ", " + source + ", " + classification + ", " + format + ", "
				+ typingExtension + ", " + possibleExtensions + "]";
	}
}
