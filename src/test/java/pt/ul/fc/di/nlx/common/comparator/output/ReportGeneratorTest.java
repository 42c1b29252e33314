/*
 * Writes Excel reports with ReportGenerator into temporary folders and reads them back with jxl,
 * pinning the cell layout. The List sheet holds a header block, its statistics and then a suite
 * list. The Data sheet holds the full sentence statistics or, for tags, the annotator matrix.
 * Appending puts the new block above the blocks of an older report without repeating an equal
 * header. The comparison mode loads an older report's statistics into a second column and lists
 * lost sentences on an Extra sheet.
 */
package pt.ul.fc.di.nlx.common.comparator.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * New reports, reports appended to older ones, and comparison with a previous
 * version, read back with jxl.
 */
public class ReportGeneratorTest {
	/**
	 * Tool names written as the second header value: F_TOOL for sentence reports, H_TOOL for tag
	 * reports.
	 */
	private static final String F_TOOL = "compAnnotLkb";
	private static final String H_TOOL = "compAnnotTags";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shows 9, 8, 1, 7, 4, 0.5, 0.8 and 0.75 on the List sheet, and Total 10 with 3.75 parses on
	 * average on the Data sheet.
	 */
	private static AgreementStatistic sentenceStats() {
		return new AgreementStatistic(10, 9, 8, 1, 1, 5, 6, 1, 1, 3, 1, 0,
				4.0, 4.5, 2.5, 4.5, 5.0, 24, 30, null);
	}

	/**
	 * Shows 4, 3, 1, 3, 2, 0, 0.5 and 0.75, with Total 4; used for the newer block when appending
	 * and for the older report when comparing.
	 */
	private static AgreementStatistic otherSentenceStats() {
		return new AgreementStatistic(4, 4, 3, 1, 0, 2, 2, 1, 0, 1, 1, 0,
				1.0, 1.5, 1.0, 2.0, 1.5, 6, 8, null);
	}

	/** A tag matrix with a NULL agreement under PNC: N = 17, alpha 0.852. */
	static int[][] matrix() {
		// Sized by SemanticTag so every getIndex fits; 15 of the 17 items lie on the diagonal, and
		// the other two are LOC/EXT and TMP/CAU.
		int n = SemanticTag.values().length;
		int[][] m = new int[n][n];
		m[SemanticTag.LOC.getIndex()][SemanticTag.LOC.getIndex()] = 5;
		m[SemanticTag.LOC.getIndex()][SemanticTag.EXT.getIndex()] = 1;
		m[SemanticTag.EXT.getIndex()][SemanticTag.EXT.getIndex()] = 3;
		m[SemanticTag.ADV.getIndex()][SemanticTag.ADV.getIndex()] = 4;
		m[SemanticTag.TMP.getIndex()][SemanticTag.TMP.getIndex()] = 2;
		m[SemanticTag.TMP.getIndex()][SemanticTag.CAU.getIndex()] = 1;
		m[SemanticTag.PNC.getIndex()][SemanticTag.PNC.getIndex()] = 1;
		return m;
	}

	/**
	 * Only the start and the divergent and same counts vary; the matrix keeps Total Items at 17,
	 * kappa at 0.848 and alpha at 0.852, and the HStatistics total is diff + same.
	 */
	private static Header tagHeader(String start, int diff, int same) {
		int[][] m = matrix();
		// The empty pair does not reach the Data sheet: TMP and CAU land on the row right after
		// LOC and EXT.
		String[][] pairs = { { "LOC", "EXT" }, { "empty", "empty" }, { "TMP", "CAU" } };
		return new Header("tags", H_TOOL, start, "9", "2026-12-01",
				new HStatistics(diff, same, diff + same, 2, 15, m, pairs), new AgreementStatistic(m));
	}

	private static ArrayList<SuitePair> pairs() {
		ArrayList<SuitePair> list = new ArrayList<SuitePair>();
		list.add(new SuitePair("12", "3", "A1", "A"));
		list.add(new SuitePair("13", "1"));
		return list;
	}

	/**
	 * Each test names its report "report", so the file read is report.xls inside the given folder.
	 */
	private Sheet sheet(File folder, String name) throws Exception {
		return Workbook.getWorkbook(new File(folder, "report.xls")).getSheet(name);
	}

	/**
	 * jxl takes the column first, then the row.
	 */
	private static String at(Sheet s, int col, int row) {
		return s.getCell(col, row).getContents();
	}

	/** Column 1 of the given rows, the values of a header block. */
	private static List<String> values(Sheet s, int... rows) {
		List<String> v = new ArrayList<String>();
		for (int r : rows) {
			v.add(at(s, 1, r));
		}
		return v;
	}

	/** The eight statistic values of a sentence block that starts at row b. */
	private static List<String> fBlock(Sheet s, int b) {
		// Row b + 11 is skipped; the eight rows match the eight List values of sentenceStats.
		return values(s, b + 6, b + 7, b + 8, b + 9, b + 10, b + 12, b + 13, b + 14);
	}

	/** The five counts, Total Items, the kappa a report keeps and Alpha of a tag block that starts at row b. */
	private static List<String> hBlock(Sheet s, int b) {
		return values(s, b + 6, b + 7, b + 8, b + 9, b + 10, b + 11, b + 18, b + 19);
	}

	/**
	 * findCell gives the first cell with that text, so a repeated label would give its first row;
	 * column 1 holds the current run and column 3 the older version.
	 */
	private static String data(Sheet s, String label, int col) {
		return at(s, col, s.findCell(label).getRow());
	}

	@Test
	public void newSentenceReport() throws Exception {
		File out = tmp.newFolder("out");
		Header h = new Header("sentences", F_TOOL, "1", "13", "2026-12-01", sentenceStats());
		assertTrue(new ReportGenerator(out.getPath(), "report", h, pairs()).createWorkBook());

		Sheet list = sheet(out, "List");
		// The header rows run type, tool, date, start, end, unlike the constructor's order of
		// start, end, date.
		assertEquals(Arrays.asList("sentences", F_TOOL, "2026-12-01", "1", "13"), values(list, 0, 1, 2, 3, 4));
		assertEquals("Parsed Sentences:", at(list, 0, 6));
		assertEquals(Arrays.asList("9", "8", "1", "7", "4", "0.5", "0.8", "0.75"), fBlock(list, 0));
		assertEquals("Suite number", at(list, 0, 16));
		// A typed pair shows as type, dash and suite, with its other values in the next columns;
		// the untyped pair on row 18 leaves column 2 empty.
		assertEquals("A - 12", at(list, 0, 17));
		assertEquals("3", at(list, 1, 17));
		assertEquals("A1", at(list, 2, 17));
		assertEquals("13", at(list, 0, 18));
		assertEquals("", list.getCell(2, 18).getContents());

		Sheet data = sheet(out, "Data");
		assertEquals("10", data(data, "Total:", 1));
		assertEquals("1", data(data, "Sentences Crashed for at least one:", 1));
		assertEquals("8", data(data, "Valid Sentences:", 1));
		assertEquals("0.5", data(data, "K for rejection:", 1));
		assertEquals("0.75", data(data, "Obs. Agreement:", 1));
		// 30 parse trees over 8 sentences.
		assertEquals("3.75", data(data, "Avg. # of Parses:", 1));
		assertEquals("30", data(data, "sumValidSentAvailParses:", 1));
		// Without comparison mode, no Extra sheet is made.
		assertNull(Workbook.getWorkbook(new File(out, "report.xls")).getSheet("Extra"));
	}

	@Test
	public void newTagReport() throws Exception {
		File out = tmp.newFolder("out");
		assertTrue(new ReportGenerator(out.getPath(), "report", tagHeader("1", 3, 7), pairs()).createWorkBook());

		Sheet list = sheet(out, "List");
		assertEquals("# divergent sentences:", at(list, 0, 6));
		// Divergent 3, same 7, total 10, then 2 and 15 as passed, 17 items, kappa 190/224 rounded
		// to 0.848, and alpha.
		assertEquals(Arrays.asList("3", "7", "10", "2", "15", "17", "0.848", "0.852"), hBlock(list, 0));
		assertEquals("Observed Agreement:", at(list, 0, 12));
		// 15 / 17 to three digits.
		assertEquals("0.882", at(list, 1, 12));
		// The first kappa goes with the uniform chance above it: (15/17 - 1/11) / (10/11).
		assertEquals(Arrays.asList("0.091", "0.871"), values(list, 14, 15));
		assertEquals("Alpha:", at(list, 0, 19));
		assertEquals("Suite number", at(list, 0, 21));
		assertEquals("A - 12", at(list, 0, 22));

		Sheet data = sheet(out, "Data");
		// The matrix has the first annotator down column 0 and the second across row 0, with LOC
		// first and NULL eleventh.
		assertEquals("AN1\\AN2", at(data, 0, 0));
		assertEquals("LOC", at(data, 0, 1));
		assertEquals("NULL", at(data, 11, 0));
		// Counts are written with three digits, and zero counts are left as empty cells.
		assertEquals("005", at(data, 1, 1));
		assertEquals("001", at(data, 2, 1));
		assertEquals("", at(data, 1, 2));
		assertEquals("001", at(data, 4, 5));
		// Divergent pairs follow from row 14, one per row, as tag, arrow, tag.
		assertEquals("Tag pairs with highest divergence", at(data, 0, 14));
		assertEquals(Arrays.asList("LOC", "<->", "EXT"), Arrays.asList(at(data, 0, 15), at(data, 1, 15), at(data, 2, 15)));
		assertEquals("TMP", at(data, 0, 16));
		assertEquals("CAU", at(data, 2, 16));
	}

	@Test
	public void appendKeepsOlderSentenceBlocks() throws Exception {
		File a = tmp.newFolder("a");
		File b = tmp.newFolder("b");
		Header h1 = new Header("sentences", F_TOOL, "1", "5", "2026-11-01", sentenceStats());
		Header h2 = new Header("sentences", F_TOOL, "6", "13", "2026-12-01", otherSentenceStats());
		assertTrue(new ReportGenerator(a.getPath(), "report", h1, pairs()).createWorkBook());
		ReportGenerator second = new ReportGenerator(b.getPath(), "report", h2, pairs());
		assertTrue(second.appendWorkBook(a.getPath()));

		Sheet list = sheet(b, "List");
		// The new block, starting at 6, comes first; the older block from a follows at row 16,
		// which pushes the suite list to row 32.
		assertEquals("6", at(list, 1, 3));
		assertEquals(Arrays.asList("4", "3", "1", "3", "2", "0", "0.5", "0.75"), fBlock(list, 0));
		assertEquals(Arrays.asList("sentences", F_TOOL, "2026-11-01", "1", "5"), values(list, 16, 17, 18, 19, 20));
		assertEquals(Arrays.asList("9", "8", "1", "7", "4", "0.5", "0.8", "0.75"), fBlock(list, 16));
		assertEquals("Suite number", at(list, 0, 32));
		assertEquals("A - 12", at(list, 0, 33));
		// The Data sheet keeps only the new statistics.
		assertEquals("4", data(sheet(b, "Data"), "Total:", 1));

		// The same header appended onto that report is not written twice.
		assertTrue(second.appendWorkBook(b.getPath()));
		list = sheet(b, "List");
		assertEquals("6", at(list, 1, 3));
		// The older block still starts at 1, and the suite list stays at row 32, so no third block
		// was added.
		assertEquals("1", at(list, 1, 19));
		assertEquals(Arrays.asList("9", "8", "1", "7", "4", "0.5", "0.8", "0.75"), fBlock(list, 16));
		assertEquals("Suite number", at(list, 0, 32));

		// A folder without report.xls makes appending fail.
		assertFalse(second.appendWorkBook(new File(tmp.getRoot(), "missing").getPath()));

		// An older block for the same suites with other statistics is kept.
		File c = tmp.newFolder("c");
		Header h3 = new Header("sentences", F_TOOL, "1", "5", "2026-12-02", otherSentenceStats());
		// Header equality also compares the statistics, so h3 does not match a's block, and both
		// blocks are written.
		assertTrue(new ReportGenerator(c.getPath(), "report", h3, pairs()).appendWorkBook(a.getPath()));
		assertEquals(Arrays.asList("9", "8", "1", "7", "4", "0.5", "0.8", "0.75"), fBlock(sheet(c, "List"), 16));
	}

	@Test
	public void appendKeepsOlderTagBlocks() throws Exception {
		File a = tmp.newFolder("a");
		File b = tmp.newFolder("b");
		// Tag blocks take 21 rows.
		assertTrue(new ReportGenerator(a.getPath(), "report", tagHeader("1", 3, 7), pairs()).createWorkBook());
		assertTrue(new ReportGenerator(b.getPath(), "report", tagHeader("10", 4, 2), pairs())
				.appendWorkBook(a.getPath()));

		Sheet list = sheet(b, "List");
		assertEquals("10", at(list, 1, 3));
		// The counts 4, 2 and 6 come from the new header; kappa and alpha are the same in both
		// blocks because both use the same matrix.
		assertEquals(Arrays.asList("4", "2", "6", "2", "15", "17", "0.848", "0.852"), hBlock(list, 0));
		assertEquals("1", at(list, 1, 24));
		assertEquals(Arrays.asList("3", "7", "10", "2", "15", "17", "0.848", "0.852"), hBlock(list, 21));
		assertEquals("Suite number", at(list, 0, 42));
	}

	@Test
	public void comparisonWithPreviousVersion() throws Exception {
		File old = tmp.newFolder("old");
		File out = tmp.newFolder("out");
		// The older report is read back although it was written where ',' separates decimals.
		Locale locale = Locale.getDefault();
		// Restored in finally so the changed default locale does not reach other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertTrue(new ReportGenerator(old.getPath(), "report",
					new Header("sentences", F_TOOL, "1", "13", "2026-11-01", otherSentenceStats()), pairs()).createWorkBook());
		} finally {
			Locale.setDefault(locale);
		}

		// The trailing true turns on comparison mode.
		ReportGenerator rg = new ReportGenerator(out.getPath(), "report",
				new Header("sentences", F_TOOL, "1", "13", "2026-12-01", sentenceStats()), pairs(), true);
		rg.loadOldStatistics(old.getPath(), "report");
		AgreementStatistic oldAS = rg.getOldAS();
		assertNotNull(oldAS);
		// The statistic read back equals the one computed, to three fraction digits.
		assertEquals(otherSentenceStats(), oldAS);
		assertEquals(4, oldAS.getTotalSentences());
		assertEquals(3, oldAS.getSentencesCtl());
		assertEquals(0, oldAS.getLostSentences());
		assertEquals(2, oldAS.getValidSentDecis());
		assertEquals(1.5, oldAS.getSumObsAgreemDecision(), 1e-9);
		assertEquals(8, oldAS.sumTotalParses());

		// Sentences parsed before but with no parse now, and one accepted before but rejected now.
		ArrayList<SuitePair> lostParse = new ArrayList<SuitePair>();
		lostParse.add(new SuitePair("12", "4"));
		lostParse.add(new SuitePair("12", "7"));
		ArrayList<SuitePair> lostRej = new ArrayList<SuitePair>();
		lostRej.add(new SuitePair("13", "2"));
		rg.loadLostParse(lostParse);
		rg.loadLostRej(lostRej);
		assertTrue(rg.createWorkBook());

		Sheet data = sheet(out, "Data");
		// The heading for the older values sits in column 2, and the older values themselves go in
		// column 3.
		assertEquals("- Older Version -", at(data, 2, 0));
		assertEquals("10", data(data, "Total:", 1));
		assertEquals("4", data(data, "Total:", 3));
		assertEquals("0", data(data, "K for rejection:", 3));
		// The older tree-match kappa sum 1.0 over its count of 2.
		assertEquals("0.5", data(data, "Avg. Kappa TM:", 3));
		Sheet extra = sheet(out, "Extra");
		assertEquals("- Parsed before but no parse now -", at(extra, 0, 0));
		assertEquals("- Accepted before but rejected now -", at(extra, 2, 0));
		// Both lists start at row 2: lost parses in columns 0 and 1, lost rejections in columns 2
		// and 3; the shorter list leaves its cells on row 3 empty.
		assertEquals(Arrays.asList("12", "4", "13", "2"), Arrays.asList(at(extra, 0, 2), at(extra, 1, 2), at(extra, 2, 2), at(extra, 3, 2)));
		assertEquals("7", at(extra, 1, 3));
		assertEquals("", extra.getCell(2, 3).getContents());
	}
}
