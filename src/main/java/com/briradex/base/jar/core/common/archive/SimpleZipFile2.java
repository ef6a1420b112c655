package com.briradex.base.jar.core.common.archive;

import com.briradex.base.jar.core.common.AppException;
import com.briradex.base.jar.core.common.CoreConstants;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.toolkit.FileTk;
import com.briradex.base.jar.core.common.toolkit.PathTk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * <p/>
 * Manages simple zip archive file (compress/decompress without excessive featuring)
 */
public class SimpleZipFile2
{
	private static final String ZIP_EXTENSION = ".zip";
	private static final String TMP_EXTENSION = ".tmp";

	protected static AppLog LOG = AppLogFactory.getLog( SimpleZipFile2.class );

	private String m_zipFilePath;
	private String m_tmpFilePath;

	/**
	 * new instance of the archive file
	 * <p/>
	 * when adding new files to the specified archive:
	 * - if an archive with the same name, defined by zipFilePath, exists, the old content will be merged with the new data
	 *
	 * @param zipFilePath - full path to the new archive file
	 */
	protected SimpleZipFile2( String zipFilePath ) throws ArchiveException
	{
		String normalizedPath = PathTk.normalize( zipFilePath );

		// check mandatory parameters

		if ( normalizedPath.trim().length() < 1 )
		{
			LOG.error( "SimpleZipFile error: invalid zip file path");
			throw new ArchiveException( "SimpleZipFile error: invalid zip file path" );
		}

		// The extension check ignores case, so a path ending in ".ZIP" is used as given.
		if ( ! normalizedPath.toLowerCase().endsWith( ZIP_EXTENSION ) )
		{
			m_zipFilePath = normalizedPath + ZIP_EXTENSION;
		}
		else
		{
			m_zipFilePath = normalizedPath;
		}
		
		// the temporary file is built from the path as given, not the normalized one
		m_tmpFilePath = zipFilePath + TMP_EXTENSION;
	}

	/**
	 * add old zip file entries to zip output stream
	 *
	 * @param out - current zip output stream
	 * @param filePath - full path to the source file to add
	 *
	 * @throws ArchiveException - thrown when any i/o error occurs during the operation
	 */
	private void addOldEntries( ZipOutputStream out, String filePath ) throws ArchiveException
	{
		// add existing zip entry to output stream

		ZipFile zipFile = null;
		InputStream in = null;

		// With no archive yet, nothing is copied and the output holds only the new entry.
		if ( FileTk.exists2( m_zipFilePath ) )
		{
			try
			{
				zipFile = new ZipFile( m_zipFilePath );

				Enumeration e = zipFile.entries();

				while ( e.hasMoreElements() )
				{
					ZipEntry entry = ( ZipEntry ) e.nextElement();

					// The entry whose name ends the path being added after a separator is left out, so
					// the new copy replaces it and the output stream never receives that name twice,
					// which ZipOutputStream rejects.
					if ( ! ( PathTk.getSeparator() + filePath ).endsWith( PathTk.getSeparator() + entry.getName() ) )
					{
						// Only the name is carried over; the data is read back uncompressed and
						// recompressed by the output stream.
						out.putNextEntry( new ZipEntry( entry.toString() ) );

						in = zipFile.getInputStream( entry );
						byte[] buf = new byte[ CoreConstants.BUFFER_SIZE ];
						int len;

						while ( ( len = in.read( buf ) ) != -1 )
						{
							out.write( buf, 0, len );
						}

						out.closeEntry();
					}
				}

			}
			catch ( IOException e )
			{
				LOG.error( "addOldEntries error: " + e.getMessage(), e );
				throw new ArchiveException( "addOldEntries error: " + e.getMessage(), e );
			}
			finally
			{
				try
				{
					if ( in != null )
					{
						in.close();
					}

					if ( zipFile != null )
					{
						zipFile.close();
					}
				}
				catch ( IOException e )
				{
					LOG.error( "InputStream close error: " + e.getMessage(), e );
				}
			}
		}
	}

	/**
	 * get zip file name
	 *
	 * @return String - zip file name
	 */
	public String getFileName()
	{
		File file = new File( m_zipFilePath );

		// Only the last path element is returned, e.g. "/data/a.zip" gives "a.zip".
		return file.getName();
	}

	/**
	 * extract all entries to the specified destination path
	 *
	 * @param destPath - full path to the destination directory
	 *
	 * @return boolean - true when all entries were extracted
	 *
	 * @throws ArchiveException - thrown when any i/o error occurs during the operation
	 */
	public boolean unzipAll( String destPath ) throws ArchiveException
	{
		// check if zip file exists

		if ( ! FileTk.exists2( m_zipFilePath ) )
		{
			LOG.error( "unzip error: invalid zipFile " + m_zipFilePath );
			throw new ArchiveException( "unzip error: invalid zipFile " + m_zipFilePath );
		}

		// get list of all entries in zip file

		List<String> entries = new ArrayList<String>();

		// The archive is opened here only to list entry names; it is closed before extraction, and
		// each entry reopens it.
		ZipFile zipFile = null;

		try
		{
			zipFile = new ZipFile( m_zipFilePath );

			Enumeration<? extends ZipEntry> ent = zipFile.entries();

			while ( ent.hasMoreElements() )
			{
				entries.add( ent.nextElement().toString() );
			}
		}
		catch ( IOException e )
		{
			LOG.error( "unzip error: " + e.getMessage(), e );
			throw new ArchiveException( "unzip error: " + e.getMessage(), e );
		}
		finally
		{
			if ( zipFile != null )
			{
				try
				{
					zipFile.close();
				}
				catch ( IOException e )
				{
					LOG.error( "ZipFile close error: " + e.getMessage(), e );
				}
			}
		}

		// Entries are extracted in archive order; the first failure throws and leaves the earlier
		// ones on disk.
		return unzipEntries( destPath, entries.toArray( new String[ 0 ] ) );
	}

	/**
	 * extract item from zip file
	 * <p/>
	 * the item is unzipped using the full path from the zip file
	 *
	 * @param destPath - full path to the destination directory
	 * @param inPath   - path to the entry to unzip
	 *
	 * @return boolean - true when the entry was extracted
	 *
	 * @throws ArchiveException - thrown when any i/o error occurs during the operation
	 */
	public boolean unzipEntry( String destPath, String inPath ) throws ArchiveException
	{
		if ( destPath == null || destPath.trim().length() < 1 )
		{
			LOG.error( "unzip error: invalid destination path" );
			throw new ArchiveException( "unzip error: invalid destination path" );
		}

		if ( ! FileTk.exists2( m_zipFilePath ) )
		{
			LOG.error( "unzip error: invalid zipFile " + m_zipFilePath );
			throw new ArchiveException( "unzip error: invalid zipFile " + m_zipFilePath );
		}

		if ( inPath == null || inPath.trim().length() < 1 )
		{
			LOG.error( "unzip error: invalid unzip zipFilePath " + inPath );
			throw new ArchiveException( "unzip error: invalid unzip zipFilePath " + inPath );
		}

		// normalize dest path

		destPath = PathTk.normalize( destPath );

		// create dest path

		try
		{
			if ( ! FileTk.exists2( destPath ) )
			{
				FileTk.createDir( destPath );
			}
		}
		catch ( AppException e )
		{
			LOG.error( "unzip error: " + e.getMessage(), e );
			throw new ArchiveException( "unzip error: " + e.getMessage(), e );
		}

		// extract zip file

		ZipFile zipFile = null;
		ZipEntry zipEntry;

		InputStream is = null;
		FileOutputStream os = null;

		try
		{
			zipFile = new ZipFile( m_zipFilePath );

			zipEntry = zipFile.getEntry( inPath );

			if ( zipEntry != null )
			{
				// The entry name is appended as stored, so a name with directories yields a nested
				// path under destPath.
				String path = destPath + PathTk.getSeparator() ;
				String filePath = path + inPath;

				String destCanonical = new File( destPath ).getCanonicalPath();
				// The trailing separator keeps a sibling such as "/data/out2" from passing the
				// prefix test for the destination "/data/out".
				String destPrefix = destCanonical.endsWith( File.separator ) ? destCanonical : destCanonical + File.separator;

				// Canonical paths resolve "..", so an entry such as "../x.txt" would land outside
				// destPath and is rejected before any file is written.
				if ( ! new File( filePath ).getCanonicalPath().startsWith( destPrefix ) )
				{
					LOG.error( "unzip error: invalid zip entry " + inPath );
					throw new ArchiveException( "unzip error: invalid zip entry " + inPath );
				}

				if ( FileTk.exists2( filePath ) )
				{
					FileTk.delete2( filePath );
				}
				else
				{
					FileTk.createDir( path );
				}

				FileTk.createFile( filePath );

				os = null;

				try
				{
					os = new FileOutputStream( filePath );

					is = zipFile.getInputStream( zipEntry );

					byte[] buffer = new byte[ CoreConstants.BUFFER_SIZE ];

					int bytesRead;

					while ( ( bytesRead = is.read( buffer ) ) != -1 )
					{
						os.write( buffer, 0, bytesRead );
					}
				}
				catch ( IOException e )
				{
					LOG.error( "unzip error: " + e.getMessage(), e );
					throw new ArchiveException( "unzip error: " + e.getMessage(), e );
				}
				finally
				{
					if ( os != null )
					{
						try
						{
							os.flush();
							os.close();
						}
						catch ( IOException e )
						{
							LOG.error( "FileOutputStream close error: " + e.getMessage() );
						}
					}

					if ( is != null )
					{
						try
						{
							is.close();
						}
						catch ( IOException e )
						{
							LOG.error( "InputStream close error: " + e.getMessage() );
						}
					}
				}
			}
			else
			{
				LOG.error( "unzip error: invalid zip entry " + inPath );
				throw new ArchiveException( "unzip error: invalid zip entry " + inPath );
			}
		}
		catch ( IOException e )
		{
			LOG.error( "unzip error: " + e.getMessage(), e );
			throw new ArchiveException( "unzip error: " + e.getMessage(), e );
		}
		catch ( AppException e )
		{
			LOG.error( "unzip error: " + e.getMessage(), e );
			throw new ArchiveException( "unzip error: " + e.getMessage(), e );
		}
		finally
		{
			if ( zipFile != null )
			{
				try
				{
					zipFile.close();
				}
				catch ( IOException e )
				{
					LOG.error( "ZipFile close error: " + e.getMessage(), e );
				}
			}
		}

		// Reached only on success; every failure throws instead of returning false.
		return true;
	}

	/**
	 * add new file entry to the archive
	 *
	 * @param srcPath      - full path to the source file to add
	 * @param keepDirTree - keep the file path (true) or only the file name (false)
	 *
	 * @return boolean - true if new file entry was added successfully, false otherwise
	 */
	public boolean addFile( String srcPath, boolean keepDirTree ) throws ArchiveException
	{
		return addFiles( new String[]{ srcPath }, keepDirTree );
	}

	/**
	 * extract the specified file entries from archive to the destination path
	 *
	 * @param destPath - full path to the destination directory
	 * @param inPaths - list of entry paths to extract
	 *
	 * @throws ArchiveException - thrown when any i/o error occurs during the operation
	 */
	public boolean unzipEntries( String destPath, String[] inPaths ) throws ArchiveException
	{
		// A null or empty list extracts nothing and still returns true.
		if ( inPaths != null && inPaths.length > 0 )
		{
			for ( int i = 0; i < inPaths.length; i++ )
			{
				// The result is not checked because unzipEntry either returns true or throws.
				unzipEntry( destPath, inPaths[ i ]);
			}

			return true;
		}
		else
		{
			return true;
		}
	}
	/**
	 * add new files to the archive
	 * 
	 * @param srcList - list of full path to the source files to add
	 * @param keepDirTree - keep the file path (true) or only the file name (false)
	 * 
	 * @return boolean - true if new file entry was added successfully, false otherwise
	 */
	public boolean addFiles( String[] srcList, boolean keepDirTree ) throws ArchiveException 
	{
		if ( srcList != null && srcList.length >= 1 )
		{
			try
			{
				// recreate the temporary zip file

				if ( FileTk.exists2( m_tmpFilePath ) )
				{
					FileTk.delete2( m_tmpFilePath );						
				}

				// The temporary file is set up once for the whole list; each pass below overwrites
				// it.
				FileTk.createFile( m_tmpFilePath );
			}
			catch ( AppException e )
			{
				LOG.error( "SimpleZipFile error: " + e.getMessage(), e );
				throw new ArchiveException( "SimpleZipFile error: " + e.getMessage(), e );
			}

			// Each source file rewrites the whole archive: the old entries plus the new one go to
			// the temporary file, which then replaces the archive, so n files mean n full copies.
			for ( int i = 0; i < srcList.length; i++ )
			{		
				// check if source file exists

				if ( !FileTk.isFile2( srcList[ i ]) )
				{
					LOG.error("add error: invalid source path " + srcList[ i ]);
					// Files earlier in the list are already committed to the archive when a later
					// one is missing; the method returns false without undoing them.
					return false;
				}
			
				// build zip file and add source path

				ZipOutputStream out = null;
				boolean written = false;

				try
				{
					// Opening the stream truncates the temporary file, so each pass starts from an
					// empty archive.
					out = new ZipOutputStream( new FileOutputStream(m_tmpFilePath ) );
				
					out.setMethod( ZipOutputStream.DEFLATED );

					// check if old entries must remain...

					addOldEntries( out, srcList[ i ] );

					// add new entry
				
					FileInputStream in = new FileInputStream( srcList[ i ] );

					String fileName = PathTk.stripRoot( srcList[ i ]);
					
					// Only the last path element is kept, e.g. "data/in/a.txt" becomes "a.txt";
					// two sources with the same file name then map to one entry, and the later one
					// replaces the earlier.
					if ( ! keepDirTree && fileName.lastIndexOf( PathTk.getSeparator() ) > -1 )
					{
						String toRemove = PathTk.getSeparator();
						int idx = fileName.lastIndexOf( toRemove );
						fileName = fileName.substring( idx + toRemove.length() ); 
					}

					out.putNextEntry( new ZipEntry( fileName ));

					// Transfer bytes from the file to the ZIP file

					try
					{
						byte[] buffer = new byte[ CoreConstants.BUFFER_SIZE ];
				
						int bytesRead;

						while ((bytesRead = in.read(buffer)) != -1)
						{
							out.write(buffer, 0, bytesRead);
						}
				
						out.closeEntry();
					}
					catch (IOException e)
					{
						LOG.error( "addFile error: " + e.getMessage(), e );
						throw new ArchiveException( "addFile error: " + e.getMessage(), e );
					}
					finally
					{
						in.close();
					}
					written = true;
				}
				catch ( IOException e )
				{
					LOG.error( "addFile error: " + e.getMessage(), e );
					throw new ArchiveException( "addFile error: " + e.getMessage(), e );
				}
				finally
				{
					if ( out != null )
					{			
						try
						{
							out.close();
						}
						catch ( IOException e )
						{
							LOG.error( "ZipOutputStream close error: " + e.getMessage(), e );
							written = false;
						}
					}

					// rename new zip file to original filename and delete old one, but only when it
					// was written whole; after a failure the old archive stays as it was
					
					if ( written )
					try
					{
						// The old archive is removed before the rename so the temporary file can
						// take its name.
						FileTk.delete2( m_zipFilePath );
						FileTk.rename( m_tmpFilePath, m_zipFilePath );
						FileTk.delete2( m_tmpFilePath );						
					}
					catch ( AppException e )
					{
						LOG.error( "addFile error: " + e.getMessage(), e );
						throw new ArchiveException( "addFile error: " + e.getMessage(), e );
					}
				}				
			}

			return true;
		}
		else
		{
			LOG.error("add error: invalid source path array");
			return false;
		}
	}	
	/**
	 * accessor method to retrieve zip file path
	 *
	 * @return zipFilePath - full path to the archive file
	 */
	public String getZipPath()
	{
		return m_zipFilePath;
	}
}
