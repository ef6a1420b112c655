/*
 * Checks file, path, stream and class-path helpers of the toolkit. FileTk is run on a small tree:
 * wildcard collection with and without descent, copying a folder, moving a file, deleting a tree,
 * and a move blocked by a folder that must keep its source. A bare file name is created in the
 * working directory. Further tests cover PathTk, StreamTk over a sequence of two streams, and
 * AppPathResolver against a registered root. They also cover ClassPathLocator finding a jar or
 * class file, and ClassTk setting and reading fields by name.
 */
package com.briradex.base.jar.core.common.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briradex.base.jar.core.common.AppException;
import com.briradex.base.jar.core.common.ConfigRegistry;
import com.briradex.base.jar.core.model.ColumnDefinition;
import com.briradex.base.jar.core.model.CryptoKeyInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesPathsClassPathTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void collectsCopiesMovesAndDeletesFiles() throws Exception {
		String root = tmp.newFolder("src").getPath();
		FileTk.createFile(root + "/a.txt");
		FileTk.createFile(root + "/b.log");
		// The sub folder does not exist yet, so createFile has to make it.
		FileTk.createFile(root + "/sub/c.txt");

		List found = new ArrayList();
		// With true, collection descends into sub and finds c.txt; with false below, only a.txt is
		// found. Sorting removes any dependence on listing order.
		FileTk.collectFiles(found, root, "*.txt", true, false);
		Collections.sort(found);
		assertEquals(List.of(root + "/a.txt", root + "/sub/c.txt"), found);
		found.clear();
		FileTk.collectFiles(found, root, "*.txt", false, false);
		assertEquals(List.of(root + "/a.txt"), found);

		String target = tmp.getRoot() + "/copy";
		// The copied folder keeps its own name under the target, giving copy/src/….
		FileTk.copy(root, target);
		assertTrue(FileTk.isFile2(target + "/src/sub/c.txt"));
		// Moving into a folder that does not exist yet creates it and keeps the file name.
		FileTk.move(target + "/src/a.txt", tmp.getRoot() + "/moved");
		assertTrue(FileTk.isFile2(tmp.getRoot() + "/moved/a.txt"));
		assertFalse(FileTk.exists2(target + "/src/a.txt"));
		assertTrue(FileTk.delete2(target));
		assertFalse(FileTk.exists2(target));
	}

	@Test
	public void keepsAMovedFileThatCannotBeCopiedAndTakesBareNames() throws Exception {
		String root = tmp.newFolder("keep").getPath();
		FileTk.createFile(root + "/a.txt");
		// a folder stands where the copy would be written
		new File(root + "/to/a.txt").mkdirs();
		try {
			// The copy cannot replace the folder to/a.txt, so move throws AppException and, as
			// checked next, leaves the source file where it was.
			FileTk.move(root + "/a.txt", root + "/to");
			fail();
		} catch (AppException expected) {
		}
		assertTrue(FileTk.isFile2(root + "/a.txt"));

		// A bare name resolves against the working directory; finally deletes the file so a run
		// leaves nothing there.
		File bare = FileTk.createFile("FilesPathsClassPathTest.tmp");
		try {
			assertTrue(bare.isFile());
			FileTk.copy(bare.getPath(), root);
			assertTrue(FileTk.isFile2(root + "/FilesPathsClassPathTest.tmp"));
		} finally {
			bare.delete();
		}
	}

	@Test
	public void normalizesPathsAndReadsStreams() throws Exception {
		// Backslashes become forward slashes and the trailing slash is dropped.
		assertEquals("/a/b", PathTk.normalize("\\a\\b/"));
		assertEquals("a/b", PathTk.stripRoot("/a/b"));

		assertEquals("text", StreamTk.readString(StreamTk.toInputStream("text")));
		// The result must hold the bytes of both streams in the sequence, not just the first.
		assertArrayEquals("first part|second part".getBytes(), StreamTk.readBuffer(parts(), 2).array());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamTk.copyStream(parts(), 0, out);
		assertEquals("first part|second part", out.toString());

		// Sets the global APP_REAL_PATH root, which resolveAppPath joins with the relative path
		// after dropping its trailing slash.
		ConfigRegistry.setAttribute("APP_REAL_PATH", "/srv/html");
		assertEquals("/srv/html/fishing/web", AppPathResolver.resolveAppPath("/fishing/web/"));
	}

	private static InputStream parts() throws Exception {
		return new SequenceInputStream(StreamTk.toInputStream("first part|"), StreamTk.toInputStream("second part"));
	}

	@Test
	public void locatesClassesAndCallsThemByName() throws Exception {
		// JUnit's Test class is expected to load from a jar, so the path must name an existing
		// .jar file, and sibling paths sit in the same folder.
		String jar = ClassPathLocator.getPathFromClass(Test.class);
		assertTrue(jar, jar.endsWith(".jar") && new File(jar).isFile());
		assertEquals(new File(jar).getParent() + "/x.xml", ClassPathLocator.getSiblingPath("x.xml", Test.class));
		// A class from the project's own build resolves to its .class file.
		assertTrue(ClassPathLocator.getPathFromClass(PathTk.class).endsWith("PathTk.class"));

		Object key = ClassTk.invokeFieldsSetter(Collections.singletonMap("name", "k"), CryptoKeyInfo.class.getName());
		assertEquals("k", ClassTk.invokeFieldGetter("name", key));
		// The Integer 4 is set on valueType and reads back as 4.
		Object column = ClassTk.invokeFieldsSetter(Collections.singletonMap("valueType", 4), ColumnDefinition.class.getName());
		assertEquals(4, ClassTk.invokeFieldGetter("valueType", column));
		assertTrue(ClassTk.hasMethod(CryptoKeyInfo.class.getName(), "setValue"));
		assertEquals("ab", ClassTk.newInstance(StringBuilder.class.getName(), new Class[] { String.class }, new Object[] { "ab" }).toString());
		try {
			// An unknown class name surfaces as AppException rather than ClassNotFoundException.
			ClassTk.forName("no.such.Type");
			fail();
		} catch (AppException expected) {
		}
	}
}
