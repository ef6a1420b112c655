/*
 * Builds MIME content-type strings for a fixed set of image, text and office document types. Each
 * public method hands its own literal type to withCharset, which may append a charset parameter.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

public class CharsetUtil {

	protected static AppLog log = AppLogFactory.getLog(CharsetUtil.class);

	/**
	 * The charset is added whatever the type, so image types also get a charset parameter when one
	 * is given.
	 */
	public static String bmpContentType(String charset) {
		return withCharset("image/bmp", charset);
	}

	/**
	 * Appends ";charset=" plus the charset only when it is non-null and not blank. So
	 * htmlContentType("UTF-8") gives "text/html;charset=UTF-8", while null or "  " gives the bare
	 * "text/html". The check trims, but the appended value is not trimmed, so " utf-8" keeps its
	 * leading space.
	 */
	private static String withCharset(String contentType, String charset) {
		if (charset != null && charset.trim().length() > 0) {
			contentType = contentType + ";" + "charset=" + charset;
		}
		return contentType;
	}

	public static String gifContentType(String charset) {
		return withCharset("image/gif", charset);
	}

	public static String jpegContentType(String charset) {
		return withCharset("image/jpeg", charset);
	}

	public static String tiffContentType(String charset) {
		return withCharset("image/tiff", charset);
	}

	public static String dcxContentType(String charset) {
		return withCharset("image/x-dcx", charset);
	}

	public static String pcxContentType(String charset) {
		return withCharset("image/x-pcx", charset);
	}

	public static String htmlContentType(String charset) {
		return withCharset("text/html", charset);
	}

	public static String plainTextContentType(String charset) {
		return withCharset("text/plain", charset);
	}

	public static String xmlContentType(String charset) {
		return withCharset("text/xml", charset);
	}

	public static String applicationTextContentType(String charset) {
		return withCharset("application/text", charset);
	}

	public static String afpContentType(String charset) {
		return withCharset("application/afp", charset);
	}

	public static String pdfContentType(String charset) {
		return withCharset("application/pdf", charset);
	}

	public static String rtfContentType(String charset) {
		return withCharset("application/rtf", charset);
	}

	public static String wordContentType(String charset) {
		return withCharset("application/msword", charset);
	}

	public static String excelContentType(String charset) {
		return withCharset("application/vnd.ms-excel", charset);
	}

	public static String powerpointContentType(String charset) {
		return withCharset("application/vnd.ms-powerpoint", charset);
	}

	public static String wordPerfectContentType(String charset) {
		return withCharset("application/wordperfect5.1", charset);
	}

	public static String lotusWordProContentType(String charset) {
		return withCharset("application/vnd.lotus-wordpro", charset);
	}

	public static String visioContentType(String charset) {
		return withCharset("application/vnd.visio", charset);
	}

	public static String frameMakerContentType(String charset) {
		return withCharset("application/vnd.framemaker", charset);
	}

	public static String lotus123ContentType(String charset) {
		return withCharset("application/vnd.lotus-1-2-3", charset);
	}

}
