/*
 * Exercises InfoMediator's key-value preferences read from a file, its reading of one line of
 * keyboard input per call from System.in, and its recursive removal of a folder.
 */
package pt.ul.fc.di.nlx.common.comparator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Preferences file, keyboard and folder removal.
 */
public class InfoMediatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void preferencesGiveAValueOrNull() throws Exception {
		File prefs = tmp.newFile("prefs.conf");
		// The "login" line is read with the spaces around '=' trimmed, the '#' line is skipped,
		// and a value keeps its ':' and '/' characters.
		Files.write(prefs.toPath(), "REPOSITORY=file:///tmp/r\n# note\nlogin = ana\n".getBytes(StandardCharsets.UTF_8));
		InfoMediator im = new InfoMediator();
		im.loadInfo(prefs.getPath());
		assertEquals("file:///tmp/r", im.getProperty("REPOSITORY"));
		assertEquals("ana", im.getProperty("login"));
		// A key absent from the file gives null.
		assertNull(im.getProperty("password"));
	}

	@Test
	public void eachKeyboardCallReadsTheNextLine() {
		InputStream in = System.in;
		try {
			// The stream is swapped for a fixed one and restored in finally; two separate
			// instances show that each call takes only its own line.
			System.setIn(new ByteArrayInputStream("first answer\nsecond\n".getBytes(StandardCharsets.UTF_8)));
			assertEquals("first answer", new InfoMediator().getInfoKeyboard("? "));
			assertEquals("second", new InfoMediator().getInfoKeyboard("? "));
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void deleteDirRemovesAFolderWithContents() throws Exception {
		File dir = tmp.newFolder("suite");
		new File(dir, "1.gz").createNewFile();
		File sub = new File(dir, "inner");
		sub.mkdir();
		new File(sub, "items.txt").createNewFile();
		// Succeeds on a folder holding a file and a nested folder, and removes them all.
		assertTrue(new InfoMediator().deleteDir(dir));
		assertFalse(dir.exists());
	}
}
