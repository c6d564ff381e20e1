/*
 * Sends debug and error messages to one shared SLF4J extended logger and, when the IEF_ENABLE_LOG
 * environment variable is set, also prints them to standard output. Callers store a per-thread
 * session string with setSessionInfo; each logDebug or logError call then parses it into MDC
 * key-value pairs before logging, so the pairs appear with that thread's messages. The logging
 * methods are synchronized on the class, so concurrent calls run one at a time.
 */
package com.gardalor.MCADIntegration.server.common;

import org.slf4j.MDC;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Enovia specific class for logging
 */
final public class ENOIEFLogger {

    private static ThreadLocal<String> threadLocal = new ThreadLocal<String>();

    private static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Logger");

    // Any value of this environment variable also echoes log messages to stdout
    private static String sLoggingToStdoutEnvVar      = System.getenv("IEF_ENABLE_LOG");

    private ENOIEFLogger() {
    };

    private static synchronized void initialize() {
        putMDCVariables();
    }

    public static synchronized void logDebug(String message) {
        initialize();
        loggerProfiling.debug(message);

        if (isLoggingToStdoutEnabled()) {
            System.out.println(message);
        }

    }

    public static boolean isDebugTraceEnabled() {
        return (loggerProfiling.isDebugEnabled() || isLoggingToStdoutEnabled()) ? true : false;
    }

    public static boolean isErrorTraceEnabled() {
        return (loggerProfiling.isErrorEnabled() || isLoggingToStdoutEnabled()) ? true : false;
    }

    private static boolean isLoggingToStdoutEnabled() {

        // The variable is read once when the class loads, so setting it later has no effect.
        return sLoggingToStdoutEnvVar != null ;

    }
    public static synchronized void logError(String message, Throwable throwable) {
        initialize();

        if (null != throwable) {
            loggerProfiling.error(message, throwable);
            if (isLoggingToStdoutEnabled()) {

                System.out.println(message + ":" + throwable.getMessage());
            }

        } else {
            loggerProfiling.error(message);

            if (isLoggingToStdoutEnabled()) {
                System.out.println(message);
            }

        }
    }

    public void entry() {
        loggerProfiling.entry(new Object[0]);
    }

    public void exit() {
        loggerProfiling.exit();
    }

    /**
     * Adding MDC variables into current MDC Thread for the application.
     * The session info is a '|' separated list of alternating keys and values.
     */
    private static synchronized void putMDCVariables() {
        // For "k1|v1|k2|v2" the loop puts k1=v1 and k2=v2, while an odd count such as "k1|v1|k2"
        // puts nothing; this class never removes what it puts, so earlier keys stay in the
        // thread's MDC.
        String sessionInfo = threadLocal.get();
        if (sessionInfo != null) {
            String[] result = sessionInfo.split("\\|");

            if (null != result && result.length % 2 == 0) {
                for (int i = 0; i < result.length; i = i + 2) {
                    MDC.put(result[i], result[i + 1]);
                }
            }

        }
    }

    public static void setSessionInfo(String sessionInfo) {
        threadLocal.set(sessionInfo);
    }

}
