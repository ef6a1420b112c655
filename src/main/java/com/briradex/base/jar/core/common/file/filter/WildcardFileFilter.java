package com.briradex.base.jar.core.common.file.filter;

import com.briradex.base.jar.core.common.toolkit.WildcardMatcher;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name matches the wildcard, and the directories when subdirectories are
 * walked.
 */
public class WildcardFileFilter implements FileFilter {
	private String wildcard;
	private boolean walkSubdir;

	public WildcardFileFilter(String wildcard, boolean walkSubdir) {
		this.wildcard = wildcard;
		this.walkSubdir = walkSubdir;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			// Directories skip the name test: all pass when walking subdirectories, none
			// otherwise.
			return walkSubdir;
		}
		// Only the file name is matched, not its path.
		return WildcardMatcher.matchesWildcard(file.getName(), wildcard, true);
	}
}
