/*
 * Path-string helpers keyed to the platform separator, File.separator.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.io.File;

public class PathTk {
	
	protected static AppLog log = AppLogFactory.getLog(PathTk.class);

	public static final String SLASH = "/";
	public static final String BACKSLASH = "\\";

	/**
	 * Rewrites both slash kinds to the platform separator, drops one trailing separator and trims;
	 * on a "/" platform "a\b/" becomes "a/b", and null or blank gives "".
	 */
	public static String normalize(String path) {
		if (path == null || path.trim().length() == 0) {
			return "";
		}

		String separator = PathTk.getSeparator();
		if (separator.equals(SLASH)) {
			path = StringTk.replaceAll(path, BACKSLASH, SLASH);
		} else if (separator.equals(BACKSLASH)) {
			path = StringTk.replaceAll(path, SLASH, BACKSLASH);
		}

		if (path.lastIndexOf(separator) == (path.length() - 1)) {
			path = path.substring(0, path.lastIndexOf(separator));
		}
		return path.trim();
	}
	
	public static boolean isWindows() {
		String osName = System.getProperties().getProperty("os.name")
				.toLowerCase();
		if (osName != null) {
			return osName.indexOf("windows") > -1;
		}

		return false;
	}
	
	public static String getSeparator() {
		return File.separator;
	}

	/**
	 * On Windows everything through the first colon is dropped, then one leading slash of either
	 * kind, so "C:\data\x" becomes "data\x"; elsewhere only the leading slash goes.
	 */
	public static String stripRoot(String path) {
		if (path == null || path.trim().length() == 0) {
			return "";
		}
		
		if (PathTk.isWindows() && path.indexOf(":") != -1) {
			path = path.substring(path.indexOf(":") + 1, path.length());
		}
		
		if (path.indexOf(PathTk.BACKSLASH) == 0
				|| path.indexOf(PathTk.SLASH) == 0) {
			path = path.substring(1);
		}
		return path;
	}
}
