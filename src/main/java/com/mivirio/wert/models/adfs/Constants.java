/*
 * Holds mutable static strings and the last ADAL AuthenticationResult, which any code can read or
 * overwrite.
 */
package com.mivirio.wert.models.adfs;

import com.microsoft.aad.adal.AuthenticationResult;

public class Constants {
    public static String EXTRA_QP = "";
    public static String USER_HINT = "";
    public static String CORRELATION_ID = "";
    public static AuthenticationResult CURRENT_RESULT = null;
}
