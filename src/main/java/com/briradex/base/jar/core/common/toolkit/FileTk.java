/*
 * File-system helpers built on normalized path strings: collecting paths that match a wildcard,
 * and copying, moving, renaming, creating and deleting files and directories. copy and move pick
 * copyFile or copyDir by whether the source is a directory, and copyDir recurses through both;
 * delete2 likewise picks deleteFile or the depth-first deleteDir. The public existence and type
 * tests return false for null or blank paths instead of throwing, and the copy and create methods
 * report failures by logging them and throwing AppException.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.AppException;
import com.briradex.base.jar.core.common.CoreConstants;
import com.briradex.base.jar.core.common.file.filter.WildcardFileFilter;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileTk {

	protected static AppLog log = AppLogFactory.getLog(FileTk.class);

	/**
	 * Appends absolute paths to target, recursing into each listed entry that is not a file. A
	 * path that names a single file adds just that path and returns 1; a blank or missing path, or
	 * a directory whose filtered listing is empty, returns 0; otherwise the result is the size of
	 * target as a whole, including entries it already held.
	 */
	public static int collectFiles(List target, String path, String wildcard, boolean walkSubdir, boolean keepDir) {
		if (path == null || path.trim().length() == 0) { return 0; }

		String root = PathTk.normalize(path);
		File dir = new File(root);
		if (!dir.exists()) { return 0; }
	
		if (dir.isFile()) {
			target.add(root);
			
			return 1;
		}
	
		// With keepDir and a match-everything wildcard, the directory itself is listed before its
		// contents.
		if (WildcardMatcher.isWildcardAll(wildcard) && keepDir) {
			target.add(root);
		}
			
		File[] allFiles = dir.listFiles(new WildcardFileFilter(wildcard, walkSubdir));
		if (allFiles == null || allFiles.length == 0) {
			return 0;
		}
	
		for (int i = 0; i < allFiles.length; i++) {
			if (allFiles[i].isFile()) {
				target.add(allFiles[i].getAbsolutePath());
			} else {
				FileTk.collectFiles(target, allFiles[i].getAbsolutePath(), wildcard, walkSubdir, keepDir);
			}
		}
	
		// the last collected entry lies below this directory
		boolean deepFound = (target.size() > 0) && ((String) target.get(target.size() - 1)).indexOf(root) == 0;
	
		// For other wildcards a directory is kept only when the last collected entry lies below
		// it, and it goes to the front of the list; e.g. "/a" with "*.log" and keepDir, after
		// "/a/x.log" is added, gives ["/a", "/a/x.log"].
		if (keepDir && deepFound) {
			if (!target.contains(root)) {
				target.add(0, root);
			}
		}
	
		return target.size();
	}	

	public static File copy(String sourcePath, String targetPath) throws AppException {
		return (FileTk.isDirectory2(sourcePath)) ?
				FileTk.copyDir(sourcePath, targetPath) :
					FileTk.copyFile(sourcePath, targetPath);
	}
	
	public static File move(String sourcePath, String targetPath) throws AppException {
		// An IO error in the copy is thrown, so the source is deleted only after a whole copy.
		File result = FileTk.copy(sourcePath, targetPath);
		FileTk.delete2(sourcePath);
		return result;
	}

	/**
	 * The returned File names sourcePath either way; a null path on either side skips the rename.
	 */
	public static File rename(String sourcePath, String targetPath) throws AppException {
		File sourcefile = new File(sourcePath);
		if (sourcePath != null && targetPath != null) {
			sourcefile.renameTo(new File(targetPath));
		}

		return sourcefile;
	}

	/**
	 * The extension is the text after the last dot: "archive.tar.gz" gives "gz", ".profile" gives
	 * "profile", and a name without a dot gives "".
	 */
	public static String getExtension(File file) {
		String fileName = file.getName();
		return (fileName.indexOf(".") > -1)
			? fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length())
				: "";
		
	}

	public static void testListLogs(String args[]) throws Exception {
		List list = new ArrayList();
		collectFiles(list, "C:\\Log", "*.log.1", false, false);
	}
	
	/**
	 * targetPath is the directory to copy into, created if missing; the file keeps its name, so
	 * copying "/src/a.txt" to "/dst" writes "/dst/a.txt" and returns that File.
	 */
	private static File copyFile(String sourcePath, String targetPath) throws AppException {
		FileInputStream in = null;

		if (!exists2(sourcePath)) {
			log.error("copyFile error: invalid source path " + sourcePath);
			throw new AppException("copyFile error: invalid source path " + sourcePath);
		}

		if (isDirectory2(sourcePath)) {
			log.error("copyFile error: source path is not a file");
			throw new AppException("copyFile error: source path is not a file");
		}

		if (!exists2(targetPath)) {
			FileTk.createDir(targetPath);
		}
		
		String sourceUrl = PathTk.normalize(sourcePath);
		String targetUrl = PathTk.normalize(targetPath);
		
		// The name starts after the last separator; a bare name without one is kept whole.
		String fileName = sourceUrl.substring(sourceUrl.lastIndexOf(PathTk.getSeparator()) + 1);
		targetPath = targetUrl + PathTk.getSeparator() + fileName;

		File target = new File(targetPath);
		File source = new File(sourceUrl);
		
		FileOutputStream out = null;
		try {
	        byte[] buffer = new byte[CoreConstants.BUFFER_SIZE];
	        int len;
	        in = new FileInputStream(source);
	        out = new FileOutputStream(target);
	        while ((len = in.read(buffer)) != -1) {
	          out.write(buffer, 0, len);
	        }
		} catch (IOException e) {
	    	log.error("copy file error: " + e.getMessage());
	    	throw new AppException("copy file error: " + e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log.error("FileInputStream close error.");
				}
			}
			
			if (out != null) {
				try {
					// Errors on flush or close are logged, not thrown, and the File is still
					// returned.
					out.flush();
					out.close();
				} catch (IOException e) {
					log.error("FileOutputStream close error.");
				}
			}
		}
		
		return target;
	}

	/**
	 * Copies the source directory as a new child of targetPath: copying "/src/docs" to "/dst"
	 * fills "/dst/docs" and returns that File.
	 */
	private static File copyDir(String sourcePath, String targetPath) throws AppException {
		if (!exists2(sourcePath)) {
			log.error("copyDir error: invalid source path " + sourcePath);
			throw new AppException("copyDir error: invalid source path " + sourcePath);
		}

		if (isFile2(sourcePath)) {
			log.error("copyDir error: source path is not a dir");
			throw new AppException("copyDir error: source path is not a dir");
		}
		
		if (!exists2(targetPath)) {
			FileTk.createDir(targetPath);
		}

		String sourceUrl = PathTk.normalize(sourcePath);
		String targetUrl = PathTk.normalize(targetPath);

		String dirName = sourceUrl.substring(sourceUrl.lastIndexOf(PathTk.getSeparator()) + 1);
		
		targetPath = targetUrl + PathTk.getSeparator() + dirName;
		
		File target = new File(targetPath);

		// list() returns null for an unreadable directory.
		String [] children = new File(sourceUrl).list();
		if (children == null) {
			log.error("copyDir error: cannot list " + sourceUrl);
			throw new AppException("copyDir error: cannot list " + sourceUrl);
		}

		for (int i = 0; i < children.length; i++) {
			String currentSrc = sourceUrl + PathTk.getSeparator() + children[i];
			if (FileTk.isDirectory2(currentSrc)) {
				// targetPath now holds the new directory, so "/src/docs/sub" lands at
				// "/dst/docs/sub"; the nested copyDir and copyFile calls create each destination
				// directory as they go, and entries that are neither file nor directory are
				// skipped.
				FileTk.copyDir(currentSrc, targetPath);
			} else if (FileTk.isFile2(currentSrc)) {
				FileTk.copyFile(currentSrc, targetPath);
			}
		}
		return target;
	}

	public static File createFile(String filepath) throws AppException {
		if (filepath == null || filepath.trim().length() < 1) {
			log.error("createFile error: invalid filepath");
			throw new AppException("createFile error: invalid filepath");
		}

		String sourceUrl = PathTk.normalize(filepath);
		// A path with no separator has no folder to create.
		String dirName = sourceUrl.substring(0, sourceUrl.lastIndexOf(PathTk.getSeparator()) + 1);

		// The prefix keeps its trailing separator, e.g. "/tmp/x/a.txt" gives "/tmp/x/", and the
		// folders are created before the file.
		if (dirName.length() > 0 && !exists2(dirName)) {
			FileTk.createDir(dirName);
		}
		
		try {
			File file = new File(sourceUrl);
			// createNewFile leaves an existing file alone, and the File is returned either way.
			file.createNewFile();
			return file;
		} catch (IOException e) {
			log.error("createFile error: " + e.getMessage(), e);
			throw new AppException("createFile error: " + e.getMessage(), e);
		}
	}

	public static File createDir(String dirpath) throws AppException {
		if (dirpath == null || dirpath.trim().length() < 1) {
			log.error("createDir error: invalid dir path");
			throw new AppException("createDir error: invalid dir path");
		}

		String sourceUrl = PathTk.normalize(dirpath);

		File file = new File(sourceUrl);
		// The File is returned whatever mkdirs reports, including when the directory already
		// existed.
		file.mkdirs();
		return file; 
	}

	/**
	 * Null or blank gives false; otherwise the path is normalized first, so either slash style
	 * works.
	 */
	public static boolean exists2(String path) {
		return (path == null || path.trim().length() <= 0) ?
				false : new File(PathTk.normalize(path)).exists();
	}
	
	public static boolean isFile2(String path) {
		return (path == null || path.trim().length() <= 0) ?
				false : new File(PathTk.normalize(path)).isFile();
	}

	public static boolean isDirectory2(String path) {
		return (path == null || path.trim().length() <= 0) ?
				false : new File(PathTk.normalize(path)).isDirectory();
	}

	private static boolean deleteFile(String filepath) throws AppException {
		return (!isFile2(filepath)) ? false : (new File(filepath)).delete();
	}

	/**
	 * Deletes depth first, children before the directory itself; the result is only the outcome of
	 * deleting dirpath, so it is false when a child was left behind or the path is not a
	 * directory.
	 */
	private static boolean deleteDir(String dirpath) throws AppException {
		boolean rc = false;

		if (isDirectory2(dirpath)) {
			String[] children = new File(dirpath).list();
			for (int i = 0; children != null && i < children.length; i++) {
				String currentSrc = dirpath + PathTk.getSeparator() + children[i];
				if (isDirectory2(currentSrc)) {
					FileTk.deleteDir(currentSrc);
				} else if (isFile2(currentSrc)) {
					FileTk.deleteFile(currentSrc);
				}
			}
			rc = (new File(dirpath)).delete();
		}
		return rc;		
	}
	
	/**
	 * Returns false for a null, blank or missing path.
	 */
	public static boolean delete2(String path) throws AppException {
		return (FileTk.isDirectory2(path)) ?
				FileTk.deleteDir(path) : (FileTk.isFile2(path) ? FileTk.deleteFile(path) : false);
	}

}
