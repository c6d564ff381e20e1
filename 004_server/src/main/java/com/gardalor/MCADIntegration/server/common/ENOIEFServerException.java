package com.gardalor.MCADIntegration.server.common;

import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.MCADException;

import java.util.List;

/**
 * Utility method to create ENO IEF Exceptions
 */

public class ENOIEFServerException extends MCADServerException {

    protected ENOIEFServerException(String messageKey, String extraMsg, List extraInformation, Throwable baseException) {
        super(messageKey, extraMsg, extraInformation, baseException);
    }

    /**
     * Convenience method to create ENOIEF exceptions. An MCADServerException is rethrown as is, an MCADException is
     * converted via MCADServerException.createManagedException, anything else is wrapped in a new
     * ENOIEFServerException.
     *
     * @param messageKey
     *            - string resource file key
     * @param extraMessage
     *            - extra message passed to the exception
     * @param extraInformation
     *            - passing more information about the exception to client
     * @param baseException
     *            - underlying cause, may be null
     * @throws MCADServerException
     */
    public static void createException(String messageKey, String extraMessage, List extraInformation, Throwable baseException)
            throws MCADServerException {
        // Server exceptions pass through unchanged, so their own key and message win over the
        // arguments given here.
        if (baseException != null && baseException instanceof MCADServerException) {

            throw (MCADServerException) baseException;

        } else if (baseException != null && baseException instanceof MCADException) {

            // When createManagedException throws, its exception propagates from here. This branch
            // uses the base exception's code and extra information and ignores messageKey and
            // extraMessage.
            MCADServerException.createManagedException(((MCADException) baseException).getErrorCode(), "",
                    ((MCADException) baseException).getExtraInformationList(), baseException);

        } else {

            throw new ENOIEFServerException(messageKey, extraMessage, extraInformation, baseException);

        }
    }

    /**
     * @deprecated Not Applicable - Should not be used in IEF
     */
    @Deprecated
    public static void createManagedException(String messageKey, String extraMessage, Throwable baseException)
            throws MCADServerException {
        // These overloads throw an unchecked exception so that callers must use the four-argument
        // createException.
        throw new UnsupportedOperationException();
    }

    /**
     * @deprecated Not Applicable - Should not be used in IEF
     */
    @Deprecated
    public static void createManagedException(String messageKey, Throwable baseException) throws ENOIEFServerException,
            MCADServerException {
        throw new UnsupportedOperationException();
    }

    /**
     * @deprecated Not Applicable - Should not be used in IEF
     */
    @Deprecated
    public static void createManagedException(String messageKey, String extraMessage,
            List extraInformation, Throwable baseException) throws MCADServerException {
        throw new UnsupportedOperationException();
    }

    /**
     * @deprecated Not Applicable - Should not be used in IEF
     */
    @Deprecated
    public static void createException(String messageKey, Throwable baseException) throws MCADServerException {
        throw new UnsupportedOperationException();
    }

    public String prepareErrorMessage(String extraMessage) {
        StringBuffer errorStringBuffer = new StringBuffer();
        String errorString = "";
        // With no base exception, the result is extraMessage unchanged, which may be null.
        if (baseException != null) {

            errorString = baseException.getLocalizedMessage();
            if (errorString != null) {
                errorString = errorString.trim();
            }

            // Blank, "null" or a bare NullPointerException name give no useful detail, so the
            // extra message or a generic text is used instead. For example, extra "Save" with
            // cause "disk full" gives "Save: disk full".
            if (errorString != null && !errorString.equals("null") && !errorString.equals("")  && !errorString.equals("java.lang.NullPointerException") ) {
                if (extraMessage != null && !extraMessage.equals("")) {
                    errorStringBuffer.append(extraMessage).append(": ").append(errorString);
                } else {
                    errorStringBuffer.append(errorString);
                }
            } else {
                if (extraMessage != null && !extraMessage.equals("")) {
                    errorStringBuffer.append(extraMessage);

                } else {
                    errorStringBuffer.append("Unexpected Error");
                }
            }
            errorString = errorStringBuffer.toString();
        } else {
            errorString = extraMessage;
        }
        return errorString;
    }
}
