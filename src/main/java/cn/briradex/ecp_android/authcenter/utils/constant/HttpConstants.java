/*
 * Lowercase names of two HTTP headers, cache-control and expires.
 */
package cn.briradex.ecp_android.authcenter.utils.constant;

public class HttpConstants {
    public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES = "expires";
}
