/*
 * Creates data model objects, relationships, composite identities and PMR objects by loading fixed
 * class names through reflection and calling their two-argument constructors. Unlike the cached
 * factories, each call builds a new instance. When a class cannot be found, instantiated or
 * accessed, the trace is printed and null is returned. Other reflection errors, such as no
 * matching constructor or a constructor that throws, propagate through the throws clause.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public class ENOIEFObjectFactory {
	private static final String sENOIEFObject = "com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject";
	private static final String sENOIEFCompositeIdentity = "com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCompositeIdentity";
	private static final String sENOIEFRel = "com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel";
	private static final String sENOIEFPMRObject = "com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFPMRObject";


	public static ENOIEFObjectItf createENOIEFObjectInstance(String id, String idTyp) throws Exception {
		ENOIEFObjectItf enoIEFobject = null;
		try {
			Class novClass = null;

			// getConstructor needs a public constructor taking exactly two Strings, passed in the
			// order id then idTyp.
			enoIEFobject = (ENOIEFObjectItf) Class.forName(sENOIEFObject).getConstructor(String.class, String.class).newInstance(id, idTyp);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return (ENOIEFObjectItf) enoIEFobject;
	}
	
	public static ENOIEFCompositeIdentityItf getCompositeIdentity(String id, String idType) throws Exception {
		ENOIEFCompositeIdentityItf enoIEFCompositeIdentity= null;
		try {
			Class novClass = null;

			enoIEFCompositeIdentity =(ENOIEFCompositeIdentityItf) Class.forName(sENOIEFCompositeIdentity).getConstructor(String.class, String.class).newInstance(id, idType);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return (ENOIEFCompositeIdentityItf) enoIEFCompositeIdentity;
	}
	
	public static ENOIEFRelItf createENOIEFRelInstance(String relname, String laid) throws Exception {
		ENOIEFRelItf enoIEFRel = null;
		try {

			// Here the two strings are passed as the relationship name then laid, in that order.
			enoIEFRel = (ENOIEFRelItf) Class.forName(sENOIEFRel).getConstructor(String.class, String.class).newInstance(relname, laid);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return (ENOIEFRelItf) enoIEFRel;

	}
	
	public static ENOIEFPMRObjectItf createENOIEFPMRObjectInstance(boolean creatingFile,String name) throws Exception {
		ENOIEFPMRObjectItf enoIEFPMRObject = null;
		try {
			// The constructor is looked up with Boolean.class, so the target must declare a
			// Boolean wrapper parameter; creatingFile is autoboxed to fit, and a primitive boolean
			// parameter would not match.
			enoIEFPMRObject = (ENOIEFPMRObjectItf) Class.forName(sENOIEFPMRObject).getConstructor(Boolean.class, String.class).newInstance(creatingFile, name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return enoIEFPMRObject;

	}

}
