/* Stand-in for the host platform's DomainObject, written from this project's calls. */
package com.matrixone.apps.domain;

import matrix.db.BusinessObject;

/** A business object seen through the application layer. */
public class DomainObject extends BusinessObject {

	public DomainObject(BusinessObject object) {
		super(object);
	}
}
