package com.briradex.base.jar.core.common.toolkit;

public class WildcardMatcher {
	
	public static boolean isWildcardAll(String wildcard) {
		return (wildcard == null
				|| wildcard.trim().length() == 0
				|| wildcard.trim().equals("*.*")
				|| wildcard.trim().equals("*"));
	}

	/**
	 * The literal pieces between "*" must appear in path in order, the first at the start and the
	 * last at the end unless wildcard starts or ends with "*".
	 */
	public static boolean matchesWildcard(final String path, String wildcard, boolean ignoreCase) {
		if (isWildcardAll(wildcard)) {
			return true;
		}

		if (path == null || path.trim().length() == 0) {
			return false;
		}
		
		String name = path;
		if (ignoreCase) {
			// Lowercasing uses the default locale.
			name = name.toLowerCase();
			wildcard = wildcard.toLowerCase();
		}
		
		String[] checkList = StringTk.split(wildcard, "*");
		int last = checkList.length - 1;
		int from = 0;
		for (int i = 0; i <= last; i++) {
			int at = (i == last && !wildcard.endsWith("*")) ? name.length() - checkList[i].length() : name.indexOf(checkList[i], from);
			if (at < from || (i == 0 && at != 0) || !name.startsWith(checkList[i], at)) {
				return false;
			}
			from = at + checkList[i].length();
		}

		return true;
	}

}
