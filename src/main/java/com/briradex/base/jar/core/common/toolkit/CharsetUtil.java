package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

/**
 * Builds MIME content-type strings, each optionally followed by a charset parameter.
 */
public class CharsetUtil {

	protected static AppLog log = AppLogFactory.getLog(CharsetUtil.class);

	/**
	 * Image and binary types also get a charset appended when one is given; pass null to get the
	 * bare type.
	 */
	public static String bmpContentType(String charset) {
		String contentType = "image/bmp";
		return withCharset(contentType, charset);
	}

	/**
	 * The charset is appended only when it is non-blank, and it is neither trimmed nor checked.
	 * With "UTF-8", text/html gives "text/html;charset=UTF-8", with no space after the semicolon.
	 * Null or blank gives the bare type.
	 */
	private static String withCharset(String contentType, String charset) {
		if (charset != null && charset.trim().length() > 0) {
			contentType = contentType + ";" + "charset=" + charset;
		}
		return contentType;
	}

	public static String gifContentType(String charset) {
		String contentType = "image/gif";
		return withCharset(contentType, charset);
	}

	public static String jpegContentType(String charset) {
		String contentType = "image/jpeg";
		return withCharset(contentType, charset);
	}

	public static String tiffContentType(String charset) {
		String contentType = "image/tiff";
		return withCharset(contentType, charset);
	}

	public static String dcxContentType(String charset) {
		String contentType = "image/x-dcx";
		return withCharset(contentType, charset);
	}

	public static String pcxContentType(String charset) {
		String contentType = "image/x-pcx";
		return withCharset(contentType, charset);
	}

	public static String htmlContentType(String charset) {
		String contentType = "text/html";
		return withCharset(contentType, charset);
	}

	public static String plainTextContentType(String charset) {
		String contentType = "text/plain";
		return withCharset(contentType, charset);
	}

	public static String xmlContentType(String charset) {
		String contentType = "text/xml";
		return withCharset(contentType, charset);
	}

	public static String applicationTextContentType(String charset) {
		String contentType = "application/text";
		return withCharset(contentType, charset);
	}

	public static String afpContentType(String charset) {
		String contentType = "application/afp";
		return withCharset(contentType, charset);
	}

	public static String pdfContentType(String charset) {
		String contentType = "application/pdf";
		return withCharset(contentType, charset);
	}

	public static String rtfContentType(String charset) {
		String contentType = "application/rtf";
		return withCharset(contentType, charset);
	}

	public static String wordContentType(String charset) {
		String contentType = "application/msword";
		return withCharset(contentType, charset);
	}

	public static String excelContentType(String charset) {
		String contentType = "application/vnd.ms-excel";
		return withCharset(contentType, charset);
	}

	public static String powerpointContentType(String charset) {
		String contentType = "application/vnd.ms-powerpoint";
		return withCharset(contentType, charset);
	}

	public static String wordPerfectContentType(String charset) {
		String contentType = "application/wordperfect5.1";
		return withCharset(contentType, charset);
	}

	public static String lotusWordProContentType(String charset) {
		String contentType = "application/vnd.lotus-wordpro";
		return withCharset(contentType, charset);
	}

	public static String visioContentType(String charset) {
		String contentType = "application/vnd.visio";
		return withCharset(contentType, charset);
	}

	public static String frameMakerContentType(String charset) {
		String contentType = "application/vnd.framemaker";
		return withCharset(contentType, charset);
	}

	public static String lotus123ContentType(String charset) {
		String contentType = "application/vnd.lotus-1-2-3";
		return withCharset(contentType, charset);
	}

}
