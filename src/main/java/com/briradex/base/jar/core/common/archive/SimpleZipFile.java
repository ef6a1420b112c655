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

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * SimpleZipFile <br>
 * archive module<br>
 */
public class SimpleZipFile
{
	/**
	 * ZIP FILE extension.
	 */
	private static final String ZIP_EXT = ".zip"; //$NON-NLS-1$

	/**
	 * TEMP FILE extension.
	 */
	private static final String TMP_EXT = ".tmp"; //$NON-NLS-1$

	/** Logger. */
	protected static AppLog log = AppLogFactory.getLog(SimpleZipFile.class);
	
	private String zipPath;
	private String tempPath;
	/**
	 * Constructor with zip file path.
	 *
	 * @param zipPath the zip file path
	 * @throws ArchiveException the archive exception
	 */
	protected SimpleZipFile(String zipPath) throws ArchiveException
	{
		String path = PathTk.normalize(zipPath);
		if (path.trim().length() < 1)
		{
			log.error("SimpleZipFile error: invalid zip file path");
			throw new ArchiveException("SimpleZipFile error: invalid zip file path");
		}
		if (!path.toLowerCase().endsWith(SimpleZipFile.ZIP_EXT)) 
		{
			this.zipPath = path + SimpleZipFile.ZIP_EXT;
		}
		else
		{
			this.zipPath = path;
		}
		this.tempPath = zipPath + SimpleZipFile.TMP_EXT;
	}

	/**
	 * Copy old zip entries to temporary file.
	 *
	 * @throws ArchiveException the archive exception
	 */
	private void copyOldEntries(ZipOutputStream zos, String srcPath) throws ArchiveException
	{
		InputStream fis = null;
		// With no archive yet there is nothing to carry over, and the temporary zip starts empty.
		if (!FileTk.exists2(this.zipPath))
			return; // the zip file has still not created.
		ZipFile zf = null;
		try
		{
			zf = new ZipFile(this.zipPath);
			for (Enumeration e = zf.getEntries(); e.hasMoreElements();) 
			{
		         ZipEntry ze = (ZipEntry)e.nextElement();
				// An old entry whose name ends the source path after a separator is skipped, so adding a
				// file again replaces its earlier entry instead of duplicating it.
				if ((PathTk.getSeparator() + srcPath).endsWith(PathTk.getSeparator() + ze.getName()))
					continue;
				//else: add it
				 zos.putNextEntry(new ZipEntry(ze.toString()));
				   fis = zf.getInputStream(ze);
		         byte[] buffer = new byte[CoreConstants.BUFFER_SIZE];
		         int len;
		         while ((len = fis.read(buffer)) != -1) 
		         {
		             zos.write(buffer, 0, len);
		         }
		         zos.closeEntry();				
			}
		}
		catch ( IOException ex )
		{
			log.error("addOldEntries error: " + ex.getMessage(), ex);
			throw new ArchiveException("addOldEntries error: " + ex.getMessage(), ex);
		} finally
		{
			try
			{
				if (fis != null)
					fis.close();
				if (zf != null)
					zf.close();
			} catch (IOException e1)
			{
				log.error("InputStream close error: " + e1.getMessage(), e1);
			}
		}
	}

	/**
	 * Return zip file's name.
	 *
	 * @return the file name
	 */
	public String getFileName()
	{
		File zf = new File(this.zipPath);
		return zf.getName();
	}

	/**
	 * Unzip all entries of the zip file to the destination folder.
	 *
	 * @return true if successful unzip
	 * @throws ArchiveException the archive exception
	 */
	public boolean unzipAll(String dstPath) throws ArchiveException
	{
		if (!FileTk.exists2(this.zipPath))
		{
			log.error("unzip error: invalid zipFile "+zipPath);
			throw new ArchiveException("unzip error: invalid zipFile "+zipPath);
		}
		// Names are collected first and the ZipFile closed before extraction, because unzipEntry
		// opens the archive again for each entry.
		List zipFileSet = new ArrayList();
		ZipFile zheader = null;
		try
		{
			zheader = new ZipFile(this.zipPath);
			for (Enumeration e = zheader.getEntries(); e.hasMoreElements();)
			{
				zipFileSet.add(e.nextElement().toString());
			}
		} catch (IOException ex)
		{
			log.error("unzip error: " + ex.getMessage(), ex);
			throw new ArchiveException("unzip error: " + ex.getMessage(), ex);
		} finally
		{
			if (zheader != null)
			{
				try
				{
					zheader.close();
				} catch (IOException e)
				{
					log.error("ZipFile close error: " + e.getMessage(), e);
				}
			}
		}
		return unzipEntries(dstPath, (String[])zipFileSet.toArray(new String[0]));
	}

	/**
	 * Unzip only one single file from zip.
	 *
	 * @param zipFilePath
	 *            entry to be unziped
	 * @return true if successful unzip
	 * @throws ArchiveException the archive exception
	 */
	public boolean unzipEntry(String dstPath, String zipFilePath) throws ArchiveException
	{
		InputStream istream = null;
		if (dstPath == null || dstPath.trim().length() < 1)
		{
			log.error("unzip error: invalid destination path");
			throw new ArchiveException("unzip error: invalid destination path");
		}
		if (!FileTk.exists2(this.zipPath))
		{
			log.error("unzip error: invalid zipFile "+zipPath);
			throw new ArchiveException("unzip error: invalid zipFile "+zipPath);
		}
		if (zipFilePath == null || zipFilePath.trim().length() < 1)
		{
			log.error("unzip error: invalid unzip zipFilePath "+zipFilePath);
			throw new ArchiveException("unzip error: invalid unzip zipFilePath "+zipFilePath);
		}
		String dstpath = PathTk.normalize(dstPath);
		try
		{
			if (!FileTk.exists2(dstpath))
				FileTk.createDir(dstpath);
		} catch (AppException ex1)
		{
			log.error("unzip error: " + ex1.getMessage(), ex1);
			throw new ArchiveException("unzip error: " + ex1.getMessage(), ex1);
		}

		ZipFile zfile = null;
		try
		{
			zfile = new ZipFile(this.zipPath);
			ZipEntry entry = zfile.getEntry(zipFilePath);
			if (entry == null)
			{
				log.error("unzip error: invalid zip entry " + zipFilePath);
				throw new ArchiveException("unzip error: invalid zip entry " + zipFilePath);
			}

			String dpath = dstpath + PathTk.getSeparator();
			String fpath = dpath + zipFilePath;
			// Entry names that resolve outside the destination, such as ones holding "..", are
			// rejected before anything is written.
			if (!isInsideDir(dstpath, fpath))
			{
				log.error("unzip error: invalid zip entry " + zipFilePath);
				throw new ArchiveException("unzip error: invalid zip entry " + zipFilePath);
			}
			// An existing file at the target is deleted and recreated, so extraction always
			// overwrites.
			if (FileTk.exists2(fpath))
			{
				FileTk.delete2(fpath);
			}
			else
			{
				FileTk.createDir(dpath);
			}
			FileTk.createFile(fpath);
			FileOutputStream ostream = null;

			try
			{
				// The output stream is closed in the finally below even when the copy fails, so
				// the file handle is released before the exception leaves.
				ostream = new FileOutputStream(fpath);
				istream = zfile.getInputStream(entry);
				byte[] buf = new byte[CoreConstants.BUFFER_SIZE];
				int n;
				while ((n = istream.read(buf)) != -1)
					ostream.write(buf, 0, n);
			} catch (IOException ex)
			{
				log.error("unzip error: " + ex.getMessage(), ex);
				throw new ArchiveException("unzip error: " + ex.getMessage(), ex);
			} finally
			{
				if (ostream != null)
				{
					try
					{
						ostream.flush();
						ostream.close();
					} catch (IOException e)
					{
						log.error("FileOutputStream close error: " + e.getMessage());
					}
				}
				if (istream != null)
				{
					try
					{
						istream.close();
					} catch (IOException e)
					{
						log.error("InputStream close error: " + e.getMessage());
					}
				}
			}
		} catch (IOException ex)
		{
			log.error("unzip error: " + ex.getMessage(), ex);
			throw new ArchiveException("unzip error: " + ex.getMessage(), ex);
		} catch (AppException ex)
		{
			log.error("unzip error: " + ex.getMessage(), ex);
			throw new ArchiveException("unzip error: " + ex.getMessage(), ex);
		} finally
		{
			if (zfile != null)
			{
				try
				{
					zfile.close();
				} catch (IOException ex)
				{
					log.error("ZipFile close error: " + ex.getMessage(), ex);
				}
			}
		}
		return true;
	}

	/**
	 * Unzip a file array from zip file.
	 *
	 * @param zipFilePathList entry array
	 * @return true if successful unzip
	 * @throws ArchiveException the archive exception
	 */
	public boolean unzipEntries(String dstPath, String[] zipFilePathList) throws ArchiveException
	{
		// Null or empty input counts as success with nothing extracted.
		if (zipFilePathList == null || zipFilePathList.length <= 0)
		{
			return true;
		}
		for (int i = 0; i < zipFilePathList.length; ++i)
		{
			// The first failing entry throws and stops the loop; entries already extracted stay on
			// disk.
			this.unzipEntry(dstPath, zipFilePathList[i]);
		}
		return true;
	}

	/**
	 * Add single file to zip file.
	 *
	 * @param addPath the add path
	 * @param saveAddPath the save add path
	 * @return true, if successful
	 * @throws ArchiveException the archive exception
	 */
	public boolean addFile(String addPath, boolean saveAddPath) throws ArchiveException
	{
		return this.addFiles(new String[]{addPath},saveAddPath);
	}

	/**
	 * Parse the multiple file path list and add them to zip file.
	 *
	 * @param addFileList the file list
	 * @param saveAddPath the save add path
	 * @return true, if successful
	 * @throws ArchiveException the archive exception
	 */
	public boolean addFiles(String[] addFileList, boolean saveAddPath) throws ArchiveException
	{
		if (addFileList == null || addFileList.length < 1)
		{
			log.error("add error: invalid source path array");
			return false;
		}
		try
		{
			// A leftover temporary file from an earlier run is discarded so the new archive starts
			// empty.
			if (FileTk.exists2(this.tempPath))
			{
				FileTk.delete2(this.tempPath);
			}
			FileTk.createFile(this.tempPath);
		} catch (AppException e2)
		{
			log.error("SimpleZipFile error: " + e2.getMessage(), e2);
			throw new ArchiveException("SimpleZipFile error: " + e2.getMessage(), e2);
		}
		for (int i = 0; i < addFileList.length; ++i)
		{
			// Returning false here leaves files earlier in the list already committed to the
			// archive.
			if (!FileTk.isFile2(addFileList[i]))
			{
				log.error("add error: invalid source path " + addFileList[i]);
				return false;
			}

			// Open the temporary zip file and initialise ZipOutputStream.
			ZipOutputStream zos = null;
			boolean written = false;
			try
			{
				// Each file gets a fresh temporary archive holding all old entries plus this one,
				// so the whole zip is rewritten once per added file.
				zos = new ZipOutputStream(new FileOutputStream(this.tempPath));
				zos.setMethod(ZipOutputStream.DEFLATED);
				this.copyOldEntries(zos, addFileList[i]);

				// Add one file at a time.
				FileInputStream fis = new FileInputStream(addFileList[i]);
				String zipEntryName = PathTk.stripRoot(addFileList[i]);
				if (!saveAddPath)
				{
					// With separator "/", "x/y/a.txt" gives lastSep 3 and the entry name "a.txt";
					// two files with the same base name then share one entry name.
					if (zipEntryName.lastIndexOf(PathTk.getSeparator()) > -1)
					{
						// If saveAddPath is false, then remove all directory
						// information from FilePath.
						// Otherwise, keep the current directory structure.
						String sep = PathTk.getSeparator();
						int lastSep = zipEntryName.lastIndexOf(sep);
						zipEntryName = zipEntryName.substring(lastSep + sep.length());
					}
				}
				// Assign the file to a zip entry
				ZipEntry ze = new ZipEntry(zipEntryName);
				zos.putNextEntry(ze);

				try
				{
					// Prepare the input buffer.
					byte[] buffer = new byte[CoreConstants.BUFFER_SIZE];
					// Stored last read count.
					int len;

					// Read the input stream into the zip output stream.
					while ((len = fis.read(buffer)) != -1)
					{
						zos.write(buffer, 0, len);
					}
					zos.closeEntry();
				} catch (IOException ex)
				{
					log.error("addFile error: " + ex.getMessage(), ex);
					throw new ArchiveException("addFile error: " + ex.getMessage(), ex);
				} finally
				{
					// Close file input stream
					fis.close();
				}
				written = true;
			} catch (IOException ex)
			{
				log.error("addFile error: " + ex.getMessage(), ex);
				throw new ArchiveException("addFile error: " + ex.getMessage(), ex);
			} finally
			{
				if (zos != null)
				{
					try
					{
						// The stream must be closed before the rename below, otherwise the
						// temporary zip lacks its central directory.
						zos.close();
					} catch (IOException e1)
					{
						log.error("ZipOutputStream close error: " + e1.getMessage(), e1);
						written = false;
					}
				}
				// Replace the zip file with the temporary file only when it was written whole; after
				// a failure the old archive stays as it was.
				if (written)
				try
				{
					FileTk.delete2(this.zipPath);
					FileTk.rename(this.tempPath,this.zipPath);
					FileTk.delete2(this.tempPath);
				} catch (AppException ex)
				{
					log.error("addFile error: " + ex.getMessage(), ex);
					throw new ArchiveException("addFile error: " + ex.getMessage(), ex);
				}
			}
		}
		return true;
	}

	public String getZipPath()
	{
		return zipPath;
	}

	/**
	 * Check whether a path resolves to a location below the given directory.
	 */
	private static boolean isInsideDir(String dir, String path) throws IOException
	{
		// Canonical paths resolve ".." and symbolic links, so the comparison is made on where the
		// files really are.
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator keeps "/data/outside" from matching base "/data/out" by plain
		// prefix.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
}
