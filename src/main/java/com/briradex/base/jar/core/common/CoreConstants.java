package com.briradex.base.jar.core.common;

/**
 * CoreConstants<br>
 * Defines some core constants <br>
 */
public class CoreConstants
{
    /**
     * size of byte buffer to send file
     */
    public static final int BUFFER_SIZE = 2048;

    /** The Constant ISO_8859_1. */
    public static final String ISO_8859_1 = "ISO-8859-1";

    /** The Constant UTF_8. */
    public static final String UTF_8 = "UTF-8";

    /** The Constant VERSION. */
    public static final String VERSION = "1.0";

    /** The Constant CONFIGPATH environment name */
    public static final String CONF_ENV_NAME = "APP_CORE_CONF";

    /** The REAL_PATH_ENV_NAME */
    public static final String REAL_PATH_ENV_NAME = "APP_REAL_PATH";
}
