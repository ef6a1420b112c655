/*
 * Opens a zip archive by path as a SimpleZipFile2; main runs an example that adds three files in
 * one call and then a fourth file to the same archive.
 */
package com.briradex.base.jar.core.common.archive;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

public class ArchiveTool
{
    /** Logger. */
	protected static AppLog log = AppLogFactory.getLog(ArchiveTool.class);
	
	/**
	 * Builds a new SimpleZipFile2 on each call and keeps no reference to it.
	 */
	public static SimpleZipFile2 open(String zipFilePath) throws ArchiveException
	{
		// Any check on the path happens in the SimpleZipFile2 constructor.
		return new SimpleZipFile2(zipFilePath);
	}
	
	
	public static void main(String[] args) throws Exception
	{
		SimpleZipFile2 file = ArchiveTool.open("e:\\abc.zip");
		file.addFiles(new String[]{"e:\\pie33.xml","e:\\dealer.ldif","e:\\dddd.txt"},false);
		file.addFile("e:\\LDIF\\allgroups.ldif",false);
	}
}
