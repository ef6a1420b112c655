package com.briradex.base.jar.core.common.toolkit;

public class WildcardMatcher {
	
	public static boolean isWildcardAll(String wildcard) {
		return (wildcard == null
				|| wildcard.trim().length() == 0
				|| wildcard.trim().equals("*.*")
				|| wildcard.trim().equals("*"));
	}

	/**
	 * Only checks that every literal piece between "*" appears somewhere in path, in any order.
	 * "*.log.1" therefore matches "x.1.log".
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
		for (int i = 0; i < checkList.length; i++) {
			if (checkList[i].trim().length() != 0 && name.indexOf(checkList[i]) == -1) {
				return false;
			}
		}

		return true;
	}

}
