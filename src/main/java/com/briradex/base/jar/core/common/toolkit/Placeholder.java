/*
 * Substitutes {key} markers in a string with values from a Container. extractKeys lists the keys
 * in order, and each key replaces the first marker still left, with the value turned to text by
 * ObjectTk.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.Container;

import java.util.ArrayList;
import java.util.List;

public class Placeholder {
	
	public static final String PREFIX = "{";
	public static final String SUFFIX = "}";

	/**
	 * A null or empty scope returns source untouched, even when it is null; with a scope, a blank
	 * source gives "". Since each key replaces one marker, "{a} and {a}" yields key "a" twice and
	 * both markers are filled.
	 */
	public static String replaceAll(String source, Container scope) {
		if (scope != null && !scope.isEmpty()) {
			if (source != null && source.trim().length() >= 1) {
				if (hasPlaceholder(source)) {
					String[] keys = extractKeys(source);
					String key;
					for (int i = 0; i < keys.length; i++) {
						key = keys[i];
						source = replaceFirst(source, key, ObjectTk.toStringValue(scope.get(key)));
					}
				}
			} else {
				source = "";
			}
		}
		return source;
	}
	
	public static String replaceFirst(String source, String placeholder, String replacement) {
		String result = null;
		if (source != null && source.trim().length() >= 1
				&& placeholder != null && placeholder.trim().length() >= 1) {
			if (replacement == null) {
				replacement = "";
			}

			// Braces are added only where missing, so "name" and "{name}" both search for
			// "{name}".
			if (!placeholder.startsWith(PREFIX)) {
				placeholder = PREFIX + placeholder;
			}
				
			if (!placeholder.endsWith(SUFFIX)) {
				placeholder += SUFFIX;
			}
			
			result =  StringTk.replaceFirst(source, placeholder, replacement);
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Returns null for a blank source; "Hi {a}, {b}" gives ["a", "b"], with each key trimmed.
	 */
	public static String[] extractKeys(String source) {
		List list = new ArrayList();
		if (source == null || source.trim().length() < 1) {
			return null;
		}

		while (source.indexOf(PREFIX) > -1 && source.indexOf(SUFFIX, source.indexOf(PREFIX)) > -1) {
			list.add(source.substring((source.indexOf(PREFIX) + 1), (source
					.indexOf(SUFFIX, source.indexOf(PREFIX)))).trim());
			// Continues after the closing brace of this key, so text between "}" and the next "{"
			// is skipped, and a "}" before any "{" is ignored.
			source = source.substring(source.indexOf(SUFFIX, source.indexOf(PREFIX)) + 1);
		}

		return (String[])list.toArray(new String[0]);
	}
	
	public static boolean hasPlaceholder(String source) {
		boolean result = true;
		if (source != null && source.trim().length() >= 1) {
			result = source.indexOf(PREFIX) > -1 && source.indexOf(SUFFIX, source.indexOf(PREFIX)) > -1;
		} else {
			result = false;
		}
		return result;
	}
}
