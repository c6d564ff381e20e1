/* Stand-in for the host platform's ENOXIEFXCADJob, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFXCADJob;

/** A CAD-side job request (material, publication or both) for one object. */
public class ENOXIEFXCADJob implements IENOXIEFXCADJob {

	private final String title;
	private final String description;
	private final String objectId;
	private final IENOXIEFType type;
	private final JOBTYPE jobType;
	private final String sourceCAD;
	private final String displayedTitle;

	public ENOXIEFXCADJob(String title, String description, String objectId, IENOXIEFType type, JOBTYPE jobType,
			String sourceCAD, String displayedTitle) {
		this.title = title;
		this.description = description;
		this.objectId = objectId;
		this.type = type;
		this.jobType = jobType;
		this.sourceCAD = sourceCAD;
		this.displayedTitle = displayedTitle;
	}

	@Override
	public String toString() {
		return "ENOXIEFXCADJob[" + objectId + ", " + jobType + ", " + type + ", " + sourceCAD + ", " + displayedTitle
				+ "]";
	}
}
