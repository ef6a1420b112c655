package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.AppException;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;

/**
 * Finds the location (jar, zip or folder) from which a class was loaded.<br>
 * <br>
 * For a class inside a jar file the path of the jar file itself is returned; the
 * jar:!/ part of the class URL is stripped off.<br>
 */
public class ClassPathLocator
{
	protected static AppLog log = AppLogFactory.getLog( ClassPathLocator.class );
	
	
	/**
	 * Returns the canonical file path of the jar, zip or folder the given class was loaded from,
	 * or null if no location can be determined.<br>
	 * <br>
	 * @param clazz the class to locate
	 * @return the canonical path, or null
	 * @throws AppException if the class is null or the path cannot be resolved
	 */
	public static String getPathFromClass (Class clazz) throws AppException
	{
		String result = null;

		if(clazz == null)
		{
			log.error("getPathFromClass error: invalid class");
			throw new AppException("getPathFromClass error: invalid class");
		}//***END IF***//
	
		URL url = getClassLocationURL(clazz);
		if ( url != null )
		{
			try
			{
				// Decoding turns escapes such as %20 back into characters; a plus sign is kept, as
				// in a URL path it is no escaped space. An unsupported charset
				// would raise UnsupportedEncodingException, which is an IOException and so lands
				// in the catch below.
				String location = URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
				if ("jar".equalsIgnoreCase(url.getProtocol()))
				{
					try
					{
						// The path of a jar URL is itself a URL, e.g.
						// file:/a/b.jar!/com/x/Y.class. Parsing it again drops the file: prefix,
						// giving /a/b.jar!/com/x/Y.class. If it does not parse, the text is kept
						// and is still cut at !/ below.
						location = new URL(location).getPath();
					}
					catch (MalformedURLException e)
					{
					}
					int index = location.indexOf("!/");
					if (index != -1)
					{
						location = location.substring(0, index);
					}
				}
				// For a folder code source the URL names the .class file itself, so the returned
				// path is that file, not the folder.
				File file = new File(location);
				result = file.getCanonicalPath();
			}
			catch (IOException e)
			{
				log.error("getPathFromClass error: " + e.getMessage(), e);
				throw new AppException("getPathFromClass error: " + e.getMessage(), e );
			}
		}
		return result;
	}
	
	/**
	 * Returns the canonical path of the given file name placed in the same directory as the
	 * location (jar, zip or folder) the class was loaded from.<br>
	 * <br>
	 * @param filename
	 * @param clazz
	 * @return
	 * @throws AppException
	 */
	public static String getSiblingPath (String filename, Class clazz) throws AppException
	{
		String result = null;
		File itemFile = null;
		
		if(filename == null)
			throw new AppException("null pointer");
		
		String path = getPathFromClass( clazz );
		itemFile = new File( path );
		// Takes the parent of the located path. For /a/lib/x.jar and conf.xml this gives
		// /a/lib/conf.xml; for a class loaded from a folder the parent is the class's package
		// directory.
		String siblingPath = itemFile.getParent() + PathTk.getSeparator() + filename;
		itemFile = new File( siblingPath );
		
		try
		{
			result = itemFile.getCanonicalPath();
		}
		catch (IOException e)
		{
			log.error("getPathFromClass error: " + e.getMessage(), e);
			throw new AppException("getPathFromClass error: " + e.getMessage(), e );
		}
	
		return result;
	}

	
	public static void main(String args[]) throws Exception
	{
		
	}
	

	/*
	 * Returns a URL which points to the class file itself (or not if the class 
	 * file itself cannot be determined). 
	 * 
	 */
	private static URL getClassLocationURL (Class clazz)
	{
        if (clazz == null) {
            throw new IllegalArgumentException("null input: cls");
        }
        URL result = null;
        // Resource name of the class file, e.g. com.x.Y$Z becomes com/x/Y$Z.class.
        final String clsAsResource = clazz.getName().replace('.', '/').concat(".class");
        final ProtectionDomain pd = clazz.getProtectionDomain();
        // guard against a missing protection domain
        if (pd != null) {
        	CodeSource cs = pd.getCodeSource();
            if (cs != null)
                result = cs.getLocation();
            else
				result = null;
				
            if (result != null)
            {
                // Convert a code source location into a full class file location
                // for some common cases:
                if ("file".equals(result.getProtocol()))
                {
                    try
                    {
                        // A jar or zip is rewritten as jar:file:/a/b.jar!/com/x/Y.class so callers
                        // can cut it back to the archive at !/. A directory is resolved to the
                        // class file under it. Other protocols keep the code-source location as it
                        // is.
                        if (result.toExternalForm().endsWith(".jar") ||
                            result.toExternalForm().endsWith(".zip"))
                            result = new URL("jar:".concat(result.toExternalForm())
                                                   .concat("!/").concat(clsAsResource));
                        else if (new File(result.getFile()).isDirectory())
                            result = new URL(result, clsAsResource);
                    }
                    catch (MalformedURLException e)
                    {
						log.error("getClassLocationURL error: " + e.getMessage(), e);
					}
                }
            }
        }
        
        if (result == null)
        {
            // Try to find the class definition as a resource of its class loader
            ClassLoader clsLoader = clazz.getClassLoader();
            // A null class loader means the bootstrap loader, so the system resource lookup is
            // used instead.
            result = clsLoader != null ?
                clsLoader.getResource(clsAsResource) :
                ClassLoader.getSystemResource(clsAsResource);
        }
        
        return result;
	}
}
