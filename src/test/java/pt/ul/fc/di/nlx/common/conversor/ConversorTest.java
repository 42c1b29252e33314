/*
 * Covers the reading side of the conversion. SentenceFile unpacks a gzipped parse file into its
 * header line and two trees, and SentenceProperties pulls the suite, file name and sentence out of
 * that header. SentenceSuiteInfoFile looks up suite items by id from an '@'-separated file under a
 * configured folder. ManageTrees fuses the labels of the bracketed tree with the word spans of the
 * numbered tree. Preferences supplies comparators that order parse files and suite folders
 * numerically.
 */
package pt.ul.fc.di.nlx.common.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.ul.fc.di.nlx.common.conversor.io.content.SentenceProperties;
import pt.ul.fc.di.nlx.common.conversor.io.file.SentenceFile;
import pt.ul.fc.di.nlx.common.conversor.io.file.SentenceSuiteInfoFile;
import pt.ul.fc.di.nlx.common.conversor.prefs.Preferences;
import pt.ul.fc.di.nlx.common.conversor.tree.ManageTrees;
import pt.ul.fc.di.nlx.common.conversor.util.BinaryTree;

/**
 * Parse files, their header, test-suite items, the fusion tree and the orderings.
 */
public class ConversorTest {
	/**
	 * Suite between the first backquotes, file name in square brackets, sentence between the
	 * second backquotes.
	 */
	private static final String HEADER = ";;; item `7' [2.gz] parse of `a casa' (active)";
	/**
	 * Numbered tree whose leaves carry quoted words with start and end positions; the fusion tree
	 * takes its spans from here.
	 */
	private static final String COMPLETE = "(1 ROOT 0 0 2 (2 NP 0 0 2 (3 D 0 0 1 (\"a\" 0 1)) "
			+ "(4 N 0 1 2 (\"casa\" 1 2))))";
	/**
	 * Bracketed tree whose labels the fusion tree keeps.
	 */
	private static final String INCOMPLETE = "(CP (NP (D (a)) (N (casa))))";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text gzip-compressed, the form SentenceFile reads.
	 */
	private String gzip(String name, String text) throws IOException {
		File f = tmp.newFile(name);
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(f))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return f.getPath();
	}

	@Test
	public void readsHeaderAndBothTreesOfAGzippedFile() throws IOException {
		SentenceFile file = new SentenceFile(gzip("2.gz",
				HEADER + "\n" + COMPLETE + "\n" + INCOMPLETE + "\nunary-root-clause\n"));
		assertTrue(file.readFile());
		assertEquals(HEADER, file.getHeader());
		// Each tree comes back with a trailing space.
		assertEquals(COMPLETE + " ", file.getCompleteTree());
		assertEquals(INCOMPLETE + " ", file.getIncompleteTree());

		SentenceFile other = new SentenceFile(gzip("3.gz",
				HEADER + "\n" + COMPLETE + "\n" + INCOMPLETE + " pre-root+sentence\n"));
		assertTrue(other.readFile());
		assertEquals(INCOMPLETE + " ", other.getIncompleteTree());

		SentenceFile noTrees = new SentenceFile(gzip("4.gz", HEADER + "\n" + COMPLETE + "\n"));
		assertTrue(noTrees.readFile());
		assertEquals(HEADER, noTrees.getHeader());
		// With a single tree line the complete tree stays empty, yet reading still succeeds.
		assertEquals("", noTrees.getCompleteTree());
	}

	@Test
	public void plainFileIsNotRead() throws IOException {
		File plain = tmp.newFile("5.gz");
		Files.write(plain.toPath(), (HEADER + "\n" + COMPLETE).getBytes(StandardCharsets.UTF_8));
		// Both an uncompressed file and a missing file make readFile return false.
		assertFalse(new SentenceFile(plain.getPath()).readFile());
		assertFalse(new SentenceFile(new File(tmp.getRoot(), "none.gz").getPath()).readFile());
	}

	@Test
	public void headerGivesSuiteFileAndSentence() {
		SentenceProperties props = new SentenceProperties(HEADER);
		assertEquals("7", props.getTestSuite());
		assertEquals("2.gz", props.getFileName());
		assertEquals("a casa", props.getCompleteSentence());

		// Without a bracketed file name all three properties are null, the suite included.
		SentenceProperties none = new SentenceProperties(";;; item `7' without file (active)");
		assertNull(none.getTestSuite());
		assertNull(none.getFileName());
		assertNull(none.getCompleteSentence());
	}

	@Test
	public void suiteItemsGiveFieldsSevenAndTenById() throws IOException {
		// The folder setting is a shared static, so it is pointed at the temporary root and
		// restored in finally.
		String old = Preferences.TESTSUITECONTENT_DIR;
		try {
			Preferences.TESTSUITECONTENT_DIR = tmp.getRoot().getPath();
			File suite = tmp.newFolder("s1");
			// Fields are split on '@': field 1 is the id, field 7 the sentence and field 10 the
			// annotation, and item 19's twelfth field is ignored.
			Files.write(new File(suite, "items.txt").toPath(), ("17@2@3@4@5@6@O gato dorme.@8@9@(S gato)@11\n"
					+ "18@2@3@4@5@6@short@8\n"
					+ "19@2@3@4@5@6@Chove.@8@9@(S chove)@11@12\n").getBytes(StandardCharsets.UTF_8));
			SentenceSuiteInfoFile info = new SentenceSuiteInfoFile("s1");
			assertTrue(info.readFile());
			assertEquals("O gato dorme.", info.getSentence("17"));
			assertEquals("(S gato)", info.getAnnotated("17"));
			assertEquals("Chove.", info.getSentence("19"));
			// Too few fields or an unknown id give an empty string, not null.
			assertEquals("", info.getSentence("18"));
			assertEquals("", info.getAnnotated("99"));

			assertFalse(new SentenceSuiteInfoFile("missing").readFile());
		} finally {
			Preferences.TESTSUITECONTENT_DIR = old;
		}
	}

	@Test
	public void fusionTreeCarriesWordSpans() {
		ManageTrees trees = new ManageTrees();
		trees.createFusionTree(COMPLETE, INCOMPLETE);
		BinaryTree tree = trees.getFusionTree().getFusionTree();
		// Labels come from the incomplete tree and spans from the complete one; printRoot drops
		// the spans, and printLeaf lists each word followed by a space.
		assertEquals(" (CP 0 2 (NP 0 2 (D 0 1 (a 0 1)) (N 1 2 (casa 1 2))))", trees.getFusionTree().toString());
		assertEquals(" (CP (NP (D (a)) (N (casa))))", tree.printRoot());
		assertEquals("a casa ", tree.printLeaf());

		// An empty incomplete tree leaves no fusion tree.
		trees.createFusionTree(COMPLETE, "");
		assertNull(trees.getFusionTree());
	}

	@Test
	public void repeatedWordGetsItsOwnSpan() {
		ManageTrees trees = new ManageTrees();
		trees.createFusionTree("(1 ROOT 0 0 4 (2 S 0 0 4 (3 NP 0 0 2 (4 D 0 0 1 (\"a\" 0 1)) (5 N 0 1 2 "
				+ "(\"casa\" 1 2))) (6 VP 0 2 4 (7 P 0 2 3 (\"para\" 2 3)) (8 D 0 3 4 (\"a\" 3 4)))))",
				"(CP (NP (D (a)) (N (casa))) (VP (P (para)) (D (a))))");
		// The second "a" gets 3 4 rather than the first one's 0 1, so the word search moves past
		// earlier matches.
		assertEquals(" (CP 0 4 (NP 0 2 (D 0 1 (a 0 1)) (N 1 2 (casa 1 2))) (VP 2 4 (P 2 3 (para 2 3)) "
				+ "(D 3 4 (a 3 4))))", trees.getFusionTree().toString());
		// A second tree is looked up from its own beginning.
		trees.createFusionTree(COMPLETE, INCOMPLETE);
		assertEquals(" (CP 0 2 (NP 0 2 (D 0 1 (a 0 1)) (N 1 2 (casa 1 2))))", trees.getFusionTree().toString());
	}

	@Test
	public void wordsWithBracketsAndSpacesSurvive() {
		ManageTrees trees = new ManageTrees();
		trees.createFusionTree("(1 ROOT 0 0 2 (2 NP 0 0 2 (3 N 0 0 1 (\"Lisboa(PT)\" 0 1)) "
				+ "(4 N 0 1 2 (\"de facto\" 1 2))))", "(CP (NP (N (Lisboa(PT))) (N (de facto))))");
		// A bracket inside a word is written with a backslash before it, and the space inside "de
		// facto" stays.
		assertEquals(" (CP 0 2 (NP 0 2 (N 0 1 (Lisboa\\(PT\\) 0 1)) (N 1 2 (de facto 1 2))))",
				trees.getFusionTree().toString());
		assertEquals("Lisboa\\(PT\\) de facto ", trees.getFusionTree().getFusionTree().printLeaf());

		// Words with regex characters are matched as they are written.
		trees.createFusionTree("(1 ROOT 0 0 3 (2 S 0 0 3 (3 NP 0 0 2 (4 N 0 0 1 (\"C++\" 0 1)) (5 N 0 1 2 (\"US$\" 1 2))) "
				+ "(6 PNT 0 2 3 (\".\" 2 3))))", "(CP (NP (N (C++)) (N (US$))) (PNT (.)))");
		assertEquals(" (CP 0 3 (NP 0 2 (N 0 1 (C++ 0 1)) (N 1 2 (US$ 1 2))) (PNT 2 3 (. 2 3)))",
				trees.getFusionTree().toString());
	}

	@Test
	public void filesAndSuiteFoldersSortNumerically() {
		File[] files = { new File("10.gz"), new File("2.gz"), new File("1.gz") };
		// File names sort by their number, so 2 comes before 10.
		Arrays.sort(files, Preferences.COMPARE_FILENAMES);
		assertEquals("[1.gz, 2.gz, 10.gz]", Arrays.toString(files));

		File[] dirs = { new File("x-10-V1-y"), new File("x-2-V1-y"), new File("x-2-V3-z") };
		Arrays.sort(dirs, Preferences.COMPARE_DIRS);
		// Folders sort by the number after the first dash, and the rest of the name is ignored, so
		// x-2-V1-y and x-2-V3-z compare equal.
		assertEquals("x-10-V1-y", dirs[2].getName());
		assertEquals(0, Preferences.COMPARE_DIRS.compare(dirs[0], dirs[1]));

		// A name starting with a dot sorts after numbered names in both comparators.
		assertEquals(1, Preferences.COMPARE_FILENAMES.compare(new File(".svn"), new File("1.gz")));
		assertEquals(-1, Preferences.COMPARE_DIRS.compare(new File("x-1-V1-y"), new File(".svn")));
	}
}
