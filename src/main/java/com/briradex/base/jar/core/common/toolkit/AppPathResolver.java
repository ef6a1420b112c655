package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.ConfigRegistry;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

/**
 * This is a very simple class that allows the programmer to resolve a relative path from the application root
 * into a real file location.<br>
 * <br>
 * The application root is read from the APP_REAL_PATH attribute of the configuration registry, which 
 * represents the actual full path on the servers filesystem(ex: /usr/local/projects/jroot/html) that represents host relative (ex:/) 
 * place within the file system that servers out the application document root with that location under it.  Therefore providing the 
 * <b>resolveAppPath</b> method with a host relative path says to it give me the actual full path name to the input path when it is 
 * resolved relative from the app root.<br>
 * 
 */
public class AppPathResolver
{
	protected static AppLog log = AppLogFactory.getLog( AppPathResolver.class );
	
	/**
	 * Resolves a path relative to the application root into a full path.<br>
	 * <br>
	 * Example of usage of this method:<br>
	 * <br>
	 * Standard NT root: "C:/apps/workspace/";<br>
	 * standard nix root: "/usr/local/projects/jax/html';<br>
	 * <br>
	 * Input Path: "/fishing/web/"<br>
	 * result (nt): "C:/apps/workspace/fishing/web/"<br>
	 * result (nix): "/usr/local/projects/jax/html/fishing/web/";<br>
	 * <br>
	 * If the input path is null or blank the application root itself (or an empty string) is returned.<br>
	 * 
	 * @param relativePath
	 * @return String representing fully qualified path location with root included.
	 */
	public static String resolveAppPath (String relativePath)
	{
		// The attribute is cast directly, so a value that is not a String raises
		// ClassCastException.
		String appPath = (String) ConfigRegistry.getAttribute("APP_REAL_PATH");

		if ((appPath == null) || (appPath.trim().length() <= 0))
			appPath = "";

		// Blank input skips normalization and returns the root, or an empty string when no root is
		// set.
		if ((relativePath != null) && (relativePath.trim().length() > 0))
		{
			// With no root configured this makes the prefix "/", so "fishing" becomes "/fishing"
			// before normalization.
			if ((!appPath.endsWith("/")) && (!appPath.endsWith("\\")))
				appPath = appPath + "/";

			// Only one leading separator is removed. Root /usr/local/projects/jax/html and
			// "/fishing/web/" join to /usr/local/projects/jax/html/fishing/web/.
			if (relativePath.indexOf("/") == 0 || relativePath.indexOf("\\") == 0)
				relativePath = relativePath.substring(1);

			relativePath = appPath + relativePath;
			appPath = PathTk.normalize(relativePath);
		}

		return appPath;
	}

}
