/*
 * Hands out the service implementations behind their interface types, each built lazily and then
 * reused. Each implementation is named only as a fully qualified class-name constant, built
 * through getInstance with its no-argument constructor, and kept in a matching static Object
 * field. Every getter is static synchronized, so all of them share the lock on the
 * ENOIEFAppSerFactory class object, and two threads cannot both see a null field and each create
 * an object. The new-object getter builds a fresh object on every call, and the
 * concurrent-engineering getter keeps one cached object per mode.
 */
package com.gardalor.MCADIntegration.server.services.itf;

/**
 * This class creates the object of all the classes of ENOIEF.
 */
public class ENOIEFAppSerFactory {

	/**
	 * Class.forName resolves these names at run time through the class loader that loaded this
	 * factory, so a misspelled or absent class only shows up when its getter is first called, as a
	 * printed stack trace and a null result.
	 */
	private static final String sENOIEFObjectCheckoutServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFObjectCheckoutServices";
	private static final String sENOIEFFileServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFFileServices";
	private static final String sENOIEFObjectServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFObjectServices";
	private static final String sENOIEFSearchServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFSearchServices";
	private static final String sENOIEFExistingObject = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFExistingObject";
	private static final String sENOIEFNewObject = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFNewObject";
	private static final String sENOIEFLockUnlockServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFLockUnlockServices";
	private static final String sENOIEFConnectionServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFConnectionServices";
	private static final String sENOIEFFolderServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFFolderServices";
	private static final String sENOIEFAdminSchemaServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFAdminSchemaServices";
	private static final String sENOIEFObjectDeleteServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFObjectDeleteServices";
	private static final String sENOIEFValidationServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFValidationServices";
	private static final String sENOIEFResourceBundleServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFResourceBundleServices";
	private static final String sENOIEFJobServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFJobServices";
	private static final String sENOIEFGraphicalPropertiesServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFGraphicalPropertiesServices";
	private static final String sENOIEFStreamInfoServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFStreamInfoServices";
	/**
	 * These two names point into the services.db package rather than services.impl; only the
	 * string differs, and the lookup works the same way.
	 */
	private static final String sENOIEFUserInfoServices = "com.gardalor.MCADIntegration.server.services.db.ENOIEFUserInfoServices";
	private static final String sENOIEFServerResourceServices = "com.gardalor.MCADIntegration.server.services.db.ENOIEFServerResourceServices";
	private static final String sENOIEFSyncLocalRecognitionServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFSyncLocalRecognitionServices";
	private static final String sENOIEFcheckConcurrentEngServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFcheckConcurrentEngServices";
	/**
	 * Loaded only for mode "Checkin" in getENOIEFcheckConcurrentEngServices, while the constant
	 * above serves mode "default".
	 */
	private static final String sENOIEFcheckConcurrentEngServicesCheckin = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFcheckConcurrentEngForCheckin";
	private static final String sENOIEFLoginDetailsServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFLoginDetailsServices";
	private static final String sENOIEFFindObjectsServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFFindObjectsServices";
	private static final String sENOIEFPLMConnectionServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFPLMConnectionServices";
	private static final String sENOIEFManageLifeCycleStateServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFManageLifeCycleStateServices";
	private static final String sENOIEFManagePMRServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFManagePMRServices";
	private static final String sENOIEFIpClassificationServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFIpClassificationServices";
	private static final String sENOIEFGCOServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFGCOServices";
	private static final String sENOIEFLCOServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFLCOServices";
	private static final String sENOIEFTableInformationServices = "com.gardalor.MCADIntegration.server.services.impl.ENOIEFTableInformationServices";

	/**
	 * One cache slot per getter, typed as Object so the reflective result can be stored before the
	 * cast. A slot stays null until its class has been created successfully, and the slots are
	 * only read and written inside synchronized getters, which gives these non-volatile static
	 * fields their visibility across threads.
	 */
	private static Object objectCheckoutServInstance = null;
	private static Object fileServInstance = null;
	private static Object objectServInstance = null;
	private static Object searchServInstance = null;
	private static Object existingObjectServInstance = null;
	private static Object newObjectServInstance = null;
	private static Object lockUnlockServInstance = null;
	private static Object connectionServInstance = null;
	private static Object folderServInstance = null;
	private static Object adminSchemaServInstance = null;
	private static Object objectDeleteServInstance = null;
	private static Object validationServInstance = null;
	private static Object resBundleServInstance = null;
	private static Object jobServInstance = null;
	private static Object graphicalPropertiesInstance = null;
	private static Object streamInfoServInstance = null;
	private static Object userInfoServInstance = null;
	private static Object serverResourceServInstance = null;
	private static Object syncLocalRecognitionInstance = null;
	private static Object checkConcurrentEngInstance=null;
	private static Object checkConcurrentEngCheckinInstance=null;
	private static Object loginDetailsInstance=null;
	private static Object findObjectsServInstance=null;
	private static Object plmConnectionObjectsServInstance = null;
	private static Object manageLifeCycleStateServInstance = null;
	private static Object managePMRServInstance = null;
	private static Object ipClassificationServInstance = null;
	private static Object gcoServiceInstance = null;
	private static Object lcoServiceInstance = null;
	private static Object tableInformationServiceInstance = null;
	
	/**
	 * Creates one object of the named class through its no-argument constructor. A missing class,
	 * an abstract class or interface, a class with no no-argument constructor, or an inaccessible
	 * constructor is caught, printed to standard error and turned into a null return, so callers
	 * must cope with null. Anything the constructor itself throws is not caught and propagates to
	 * the getter's caller.
	 */
	private static Object getInstance(String className) {
        Object instance = null;
        try {
            Object sInstance = null;
            instance = Class.forName(className).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // Only the printed trace records which failure happened; the getter receives the same
            // null whether the class was missing or could not be instantiated.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return instance;
    }
	
	/**
	 * This is the pattern shared by the cached getters: create on the first call, reuse
	 * afterwards. If getInstance returned null, the slot stays null, so the next call tries the
	 * lookup again, and meanwhile the caller receives null rather than an exception.
	 */
	public synchronized static ENOIEFObjectCheckoutServicesItf getENOIEFObjectCheckoutServices() throws Exception {
        if (objectCheckoutServInstance == null) {
            objectCheckoutServInstance = getInstance(sENOIEFObjectCheckoutServices);
        }
		// The type is checked here, not at creation. If the loaded class does not implement the
		// interface, a ClassCastException is thrown, and because the object is already stored in
		// the slot, every later call throws the same way.
		return (ENOIEFObjectCheckoutServicesItf) objectCheckoutServInstance;
	}


	public synchronized static ENOIEFFileServicesItf getENOIEFFileServices() throws Exception {
        if (fileServInstance == null) {
            fileServInstance = getInstance(sENOIEFFileServices);
        }
		return (ENOIEFFileServicesItf) fileServInstance;
	}

	public synchronized static ENOIEFObjectServicesItf getENOIEFObjectServices() throws Exception {
        if (objectServInstance == null) {
            objectServInstance = getInstance(sENOIEFObjectServices);
        }
		return (ENOIEFObjectServicesItf) objectServInstance;
	}
	
	public synchronized static ENOIEFConnectionServicesItf getENOIEFConnectionServices() throws Exception {
        if (connectionServInstance == null) {
            connectionServInstance = getInstance(sENOIEFConnectionServices);
        }
		return (ENOIEFConnectionServicesItf) connectionServInstance;
	}
	
	public synchronized static ENOIEFSearchServicesItf getENOIEFSearchServices() throws Exception {
        if (searchServInstance == null) {
            searchServInstance = getInstance(sENOIEFSearchServices);
        }
		return (ENOIEFSearchServicesItf) searchServInstance;
	}
	
	public synchronized static ENOIEFExistingObjectItf getENOIEFExistingObject() throws Exception {
        if (existingObjectServInstance == null)
        {
        	existingObjectServInstance = getInstance(sENOIEFExistingObject);
        }
		return (ENOIEFExistingObjectItf) existingObjectServInstance;
	}
	
	/**
	 * Unlike the other getters, this one does not check the slot. Each call builds a new object
	 * and overwrites the field, so callers get a distinct object every time and the field only
	 * holds the most recent one.
	 */
	public synchronized static ENOIEFNewObjectItf getENOIEFNewObject() throws Exception {
		newObjectServInstance = getInstance(sENOIEFNewObject);
		return (ENOIEFNewObjectItf) newObjectServInstance;
	}
	
	public synchronized static ENOIEFLockUnlockItf getENOIEFLockUnlockServices() throws Exception {
        if (lockUnlockServInstance == null) {
            lockUnlockServInstance = getInstance(sENOIEFLockUnlockServices);
        }
		return (ENOIEFLockUnlockItf) lockUnlockServInstance;
	}

	public synchronized static ENOIEFFolderServicesItf getENOIEFFolderServices() throws Exception {
        if (folderServInstance == null) {
        	folderServInstance = getInstance(sENOIEFFolderServices);
        }
		return (ENOIEFFolderServicesItf) folderServInstance;
	}

	public synchronized static ENOIEFAdminSchemaServicesItf getENOIEFAdminSchemaServices() throws Exception {
        if (adminSchemaServInstance == null) {
        	adminSchemaServInstance = getInstance(sENOIEFAdminSchemaServices);
        }
		return (ENOIEFAdminSchemaServicesItf) adminSchemaServInstance;
	}

	public synchronized static  ENOIEFObjectDeleteServicesItf getENOIEFObjectDeleteServices() throws Exception {
        if (objectDeleteServInstance == null) {
        	objectDeleteServInstance = getInstance(sENOIEFObjectDeleteServices);
        }
		return (ENOIEFObjectDeleteServicesItf) objectDeleteServInstance;
	}

	/**
	 * Declared without throws Exception, as are the resource-bundle, job, IP-classification, GCO,
	 * LCO and table-information getters. The body is the same as in the others, so callers of
	 * either form see failures as a null result, not as a checked exception.
	 */
	public synchronized static ENOIEFValidationServicesItf getENOIEFValidationServices() {
        if (validationServInstance == null) {
        	validationServInstance = getInstance(sENOIEFValidationServices);
        }
		return (ENOIEFValidationServicesItf) validationServInstance;
	}

	public synchronized static ENOIEFResourceBundleServicesItf getENOIEFResourceBundleServices() {
        if (resBundleServInstance == null) {
        	resBundleServInstance = getInstance(sENOIEFResourceBundleServices);
        }
		return (ENOIEFResourceBundleServicesItf) resBundleServInstance;
	}
	
	public synchronized static ENOIEFJobServicesItf getENOIEFJobServices() {
        if (jobServInstance == null) {
        	jobServInstance = getInstance(sENOIEFJobServices);
        }
        return (ENOIEFJobServicesItf) jobServInstance;
	}
	
	public synchronized static ENOIEFGraphicalPropertiesServicesItf getENOIEFGraphicalPropertiesService() throws Exception {
        if (graphicalPropertiesInstance == null) {
        	graphicalPropertiesInstance = getInstance(sENOIEFGraphicalPropertiesServices);
        }
        return (ENOIEFGraphicalPropertiesServicesItf) graphicalPropertiesInstance;
	}
	
	public synchronized static  ENOIEFStreamInfoServicesItf getENOIEFStreamInfoServices() throws Exception {
        if (streamInfoServInstance == null) {
        	streamInfoServInstance = getInstance(sENOIEFStreamInfoServices);
        }
		return (ENOIEFStreamInfoServicesItf) streamInfoServInstance;
	}
	
	public synchronized static  ENOIEFUserInfoServicesItf getENOIEFUserInfoServices() throws Exception {
        if (userInfoServInstance == null) {
        	userInfoServInstance = getInstance(sENOIEFUserInfoServices);
        }
		return (ENOIEFUserInfoServicesItf) userInfoServInstance;
	}
	
	public synchronized static  ENOIEFServerResourceServicesItf getENOIEFServerResourceServices() throws Exception {
        if (serverResourceServInstance == null) {
        	serverResourceServInstance = getInstance(sENOIEFServerResourceServices);
        }
		return (ENOIEFServerResourceServicesItf) serverResourceServInstance;
	}
	
	public synchronized static  ENOIEFSyncLocalRecognitionItf getENOIEFSyncLocalRecognitionServices() throws Exception {
        if (syncLocalRecognitionInstance == null) {
        	syncLocalRecognitionInstance = getInstance(sENOIEFSyncLocalRecognitionServices);
        }
		return (ENOIEFSyncLocalRecognitionItf) syncLocalRecognitionInstance;
	}
	
	/**
	 * 
	 * @param mode "Checkin" or "default"
	 * @return ENOIEFcheckConcurrentEngItf instance
	 * @throws Exception
	 */
	public synchronized static  ENOIEFcheckConcurrentEngItf getENOIEFcheckConcurrentEngServices(String mode) throws Exception {
        	// Each mode caches its own instance. A null mode throws NullPointerException here. The
        	// comparison is case-sensitive, so "checkin" matches neither branch.
        	if(mode.equals("Checkin")) 
        	{
        		// The check-in object is created at most once and returned directly, without
        		// touching the default-mode slot.
        		if (checkConcurrentEngCheckinInstance == null)
        			checkConcurrentEngCheckinInstance = getInstance(sENOIEFcheckConcurrentEngServicesCheckin);
        		return (ENOIEFcheckConcurrentEngItf) checkConcurrentEngCheckinInstance;
        	}
        	else if(mode.equals("default") && checkConcurrentEngInstance == null) 
        	{
        		checkConcurrentEngInstance = getInstance(sENOIEFcheckConcurrentEngServices);
        	}
		// Reached for "default" and for every mode other than "Checkin", so an unknown mode
		// returns whatever "default" has cached so far, which is null until some caller has asked
		// for "default".
		return (ENOIEFcheckConcurrentEngItf) checkConcurrentEngInstance;
	}
	
	
	public synchronized static  ENOIEFLoginDetailsServicesItf getENOIEFLoginDetailsServices() throws Exception {
        if (loginDetailsInstance == null) {
        	loginDetailsInstance = getInstance(sENOIEFLoginDetailsServices);
        }
		return (ENOIEFLoginDetailsServicesItf) loginDetailsInstance;
	}

	public synchronized static  ENOIEFFindObjectsServicesItf getENOIEFFindObjectsServices() throws Exception {
        if (findObjectsServInstance == null) {
        	findObjectsServInstance = getInstance(sENOIEFFindObjectsServices);
        }
		return (ENOIEFFindObjectsServicesItf) findObjectsServInstance;
	}
	
	public synchronized static ENOIEFPLMConnectionServicesItf getENOIEFPLMConnectionObjectServices() throws Exception {
        if (plmConnectionObjectsServInstance == null) {
        	plmConnectionObjectsServInstance = getInstance(sENOIEFPLMConnectionServices);
        }
		return (ENOIEFPLMConnectionServicesItf) plmConnectionObjectsServInstance;
	}
	
	/**
	 * This getter and the PMR getter return interface types ending in Ift rather than Itf; the
	 * lookup and caching are the same as in the others.
	 */
	public synchronized static  ENOIEFManageLifeCycleStateIft getENOIEFManageLifeCycleStateServices() throws Exception {
        if (manageLifeCycleStateServInstance == null) {
        	manageLifeCycleStateServInstance = getInstance(sENOIEFManageLifeCycleStateServices);
        }
		return (ENOIEFManageLifeCycleStateIft) manageLifeCycleStateServInstance;
	}
	
	public synchronized static ENOIEFManagePMRIft getENOIEFManagePMRServices() throws Exception {
        if (managePMRServInstance == null) {
        	managePMRServInstance = getInstance(sENOIEFManagePMRServices);
        }
		return (ENOIEFManagePMRIft) managePMRServInstance;
	}
	
	/**
	 * The brace-less if guards only the assignment; the return runs on every call, whether or not
	 * a new object was created.
	 */
	public synchronized static ENOIEFIpClassificationServicesItf getENOIEFIpClassificationService(){
        if (ipClassificationServInstance == null)
        	ipClassificationServInstance = getInstance(sENOIEFIpClassificationServices);
		return (ENOIEFIpClassificationServicesItf) ipClassificationServInstance;
	}
	
	public synchronized static ENOIEFGCOServicesItf getENOIEFGCOService(){
        if (gcoServiceInstance == null)
        	gcoServiceInstance = getInstance(sENOIEFGCOServices);
		return (ENOIEFGCOServicesItf) gcoServiceInstance;
	}
	
	public synchronized static ENOIEFLCOServicesItf getENOIEFLCOService(){
        if (lcoServiceInstance == null)
        	lcoServiceInstance = getInstance(sENOIEFLCOServices);
		return (ENOIEFLCOServicesItf) lcoServiceInstance;
	}
	
	/**
	 * Nothing in this class lists the constants, so adding a service takes a name constant, a
	 * cache slot and a getter that follows the pattern above.
	 */
	public synchronized static ENOIEFTableInformationServicesItf getENOIEFTableInformationServices() {
        if (tableInformationServiceInstance == null)
        	tableInformationServiceInstance = getInstance(sENOIEFTableInformationServices);
		return (ENOIEFTableInformationServicesItf) tableInformationServiceInstance;
	}
	
}
