package cn.briradex.ecp_android.im.group.utils;

public class FileUtils {

	/**
	 * The file name's extension with its dot, e.g. ".pdf", or "" when it has none.
	 */
	public static String getExtension(String filename) {
		// Only the last dot counts: "a.tar.gz" gives ".gz".
		int dot = filename.lastIndexOf(".");
		return dot >= 0 ? filename.substring(dot) : "";
	}
}
