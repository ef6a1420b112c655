/*
 * Exercises two archive classes, the SimpleZipFile2 that ArchiveTool.open returns and
 * SimpleZipFile, on files written into a JUnit temporary folder. The tests add files to a new
 * archive, replace an entry by adding the same name again, and unzip all entries, one entry or a
 * chosen set. The older class is checked for keeping the directory tree when asked. A failed add
 * must leave a damaged archive byte for byte as it was. An entry whose name climbs out of the
 * destination must be refused with ArchiveException, and adding a missing source must return
 * false.
 */
package com.briradex.base.jar.core.common.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleZipFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 to dir/name under the temporary root, creating the parent folder
	 * first, and returns the path to hand to the archive.
	 */
	private String file(String dir, String name, String text) throws IOException {
		File f = new File(tmp.getRoot(), dir + "/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	private static String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	@Test
	public void addsFilesToANewArchiveAndUnzipsAllOneOrSome() throws Exception {
		// The base path carries no extension; the archive file appears as the base plus .zip, as
		// checked below.
		String base = new File(tmp.getRoot(), "out/archive").getPath();
		SimpleZipFile2 zip = ArchiveTool.open(base);
		// With false, a.txt and b.txt come out at the top of the unzip folder even though they
		// were taken from different folders.
		assertTrue(zip.addFiles(new String[] { file("x", "a.txt", "alpha"), file("y", "b.txt", "beta") }, false));
		// data.txt ends with the name of the entry a.txt, which must stay
		assertTrue(zip.addFile(file("z", "data.txt", "data"), false));
		// the same name again replaces the entry
		assertTrue(zip.addFile(file("w", "b.txt", "beta2"), false));
		assertTrue(new File(base + ".zip").isFile());

		File all = tmp.newFolder("all");
		assertTrue(zip.unzipAll(all.getPath()));
		assertEquals("alpha", read(all, "a.txt"));
		assertEquals("beta2", read(all, "b.txt"));
		assertEquals("data", read(all, "data.txt"));

		File one = tmp.newFolder("one");
		zip.unzipEntry(one.getPath(), "data.txt");
		// Only the named entry is extracted, so the folder lists exactly data.txt.
		assertArrayEquals(new String[] { "data.txt" }, one.list());
		File some = tmp.newFolder("some");
		zip.unzipEntries(some.getPath(), new String[] { "a.txt", "b.txt" });
		assertEquals(2, some.list().length);
	}

	@Test
	public void simpleZipFileAddsAndUnzips() throws Exception {
		// The same naming holds here: getFileName below reports old.zip for the base name old.
		SimpleZipFile zip = new SimpleZipFile(new File(tmp.getRoot(), "old").getPath());
		assertTrue(zip.addFile(file("x", "a.txt", "alpha"), false));
		assertTrue(zip.addFile(file("z", "data.txt", "data"), true));
		assertEquals("old.zip", zip.getFileName());

		File all = tmp.newFolder("all");
		zip.unzipAll(all.getPath());
		// a.txt was added with false, so it lands directly in the unzip folder.
		assertEquals("alpha", read(all, "a.txt"));
		// with the directory tree kept, the entry is the path without its root
		assertEquals("data", read(all, new File(tmp.getRoot(), "z/data.txt").getPath().substring(1)));
	}

	@Test
	public void aFailedAddLeavesTheArchiveAsItWas() throws Exception {
		File zipFile = new File(tmp.getRoot(), "damaged.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			out.putNextEntry(new ZipEntry("a.txt"));
			// ZipOutputStream stores the entry with its default deflate method, so the entry data
			// is a deflate stream that the overwrite below can break.
			out.write("alpha".repeat(100).getBytes("UTF-8"));
		}
		byte[] damaged = Files.readAllBytes(zipFile.toPath());
		// the entry's data, after its 30-byte header and name, is no longer a deflate stream
		Arrays.fill(damaged, 35, 40, (byte) 0xFF);
		Files.write(zipFile.toPath(), damaged);
		String added = file("x", "b.txt", "beta");
		try {
			// The add is expected to fail with ArchiveException because the existing entry can no
			// longer be read.
			ArchiveTool.open(zipFile.getPath()).addFile(added, false);
			fail();
		} catch (ArchiveException expected) {
		}
		// The byte comparison shows that the failed attempt neither replaced nor truncated the
		// file.
		assertArrayEquals(damaged, Files.readAllBytes(zipFile.toPath()));
		try {
			new SimpleZipFile(zipFile.getPath()).addFile(added, false);
			fail();
		} catch (ArchiveException expected) {
		}
		assertArrayEquals(damaged, Files.readAllBytes(zipFile.toPath()));
	}

	@Test
	public void refusesEntriesOutsideTheDestinationAndMissingSources() throws Exception {
		File zipFile = new File(tmp.getRoot(), "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			// ZipOutputStream keeps the name as given, so the stored entry name really contains
			// the parent step.
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write(1);
		}
		SimpleZipFile2 zip = ArchiveTool.open(zipFile.getPath());
		File dest = tmp.newFolder("dest");
		try {
			zip.unzipEntry(dest.getPath(), "../escaped.txt");
			fail();
		} catch (ArchiveException expected) {
		}
		// Nothing may appear one level above dest, where the entry name points.
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		// A source path that does not exist makes addFile return false rather than throw.
		assertFalse(zip.addFile(new File(tmp.getRoot(), "none.txt").getPath(), false));
	}
}
