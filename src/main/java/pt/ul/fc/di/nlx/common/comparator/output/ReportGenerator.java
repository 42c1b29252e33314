/*
 * Builds and updates an Excel .xls report, through the jxl library, that compares the work of two
 * annotators. A "List" sheet holds one or more header blocks followed by a table of suite and
 * sentence numbers. A "Data" sheet holds a tag convergence matrix, or, when the tool is
 * "compAnnotLkb", sentence and agreement statistics with optional older-version columns; an
 * "Extra" sheet lists sentences lost since an older run. appendWorkBook reads the header blocks of
 * an existing report back by their column-0 labels and writes them again below the current block,
 * so the label text in writeHeaderF/writeHeaderH must match what readDataSheetF/readDataSheetH
 * look for. With previous set, loadOldStatistics, loadLostParse and loadLostRej must run before
 * the workbook is built, because the writers read oldAS, lostParse and lostRej.
 */
package pt.ul.fc.di.nlx.common.comparator.output;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Callers construct it, optionally load older statistics and the lost lists, then call
 * createWorkBook for a fresh report or appendWorkBook to carry older header blocks forward. Each
 * of those two calls sets mSheet and extraSheet to sheets of the workbook it creates; only then
 * can the Data and Extra writers run.
 */
public class ReportGenerator {
	/**
	 * Directory of the report that is written; the file is path + File.separator + fileName +
	 * ".xls".
	 */
	private String path;
	private String fileName;
	/**
	 * Header of the current run; its tool decides between the F layout ("compAnnotLkb") and the H
	 * layout, and writeStatDataF reads its statistics directly.
	 */
	private Header header;
	/**
	 * Suite pairs written one per row in the table at the bottom of the List sheet.
	 */
	private ArrayList<SuitePair> list;
	/**
	 * Header blocks read back from an older report's List sheet by appendWorkBook; readDataSheet
	 * sets it to null when that sheet has no rows, and appendDataSheet then writes no older
	 * blocks.
	 */
	private LinkedList<Header> headerList;
	/**
	 * The "Data" sheet; null until createWorkBook or appendWorkBook creates it, and written by
	 * writeStatDataF, writeStatDataH and addSeparator.
	 */
	private WritableSheet mSheet;
	/**
	 * Target sheets of the glossary writers; writeGlossaryH writes its kappa text to formSheetA,
	 * its alpha text to formSheetKO and the matrix to formSheetKS.
	 */
	private WritableSheet formSheetKS;
	private WritableSheet formSheetKO;
	private WritableSheet formSheetA;
	/**
	 * When true, the Data sheet gets older-version columns from oldAS and an "Extra" sheet is
	 * created for the lostParse and lostRej lists.
	 */
	private boolean previous = false;
	/**
	 * Statistics of an older report, set by readOldStats; writeStatDataF reads it for columns 2
	 * and 3 whenever previous is true.
	 */
	private AgreementStatistic oldAS;
	/**
	 * Sentences listed in the Extra sheet; both lists stay null until loadLostParse and
	 * loadLostRej are called.
	 */
	private ArrayList<SuitePair> lostParse;
	private ArrayList<SuitePair> lostRej;
	/**
	 * The "Extra" sheet, created only when previous is true; writeExtraData writes to it.
	 */
	private WritableSheet extraSheet;

	/**
	 * previous keeps its default of false here, so this form needs neither oldAS nor the lost
	 * lists.
	 */
	public ReportGenerator(String path, String fileName, Header header,
			ArrayList<SuitePair> list) {
		this.path = path;
		this.fileName = fileName;
		this.header = header;
		this.list = list;
		mSheet = null;
	}

	/**
	 * With previous true, the caller must still supply oldAS and both lost lists through the load
	 * methods before building the workbook.
	 */
	public ReportGenerator(String path, String fileName, Header header,
			ArrayList<SuitePair> list, boolean previous) {
		this.previous = previous;
		this.path = path;
		this.fileName = fileName;
		this.header = header;
		this.list = list;
		this.lostParse = null;
		this.lostRej = null;
		mSheet = null;
		extraSheet = null;
	}

	/**
	 * Writes a new report and returns true, or false when creating, writing or closing the
	 * workbook throws IOException or WriteException. Failures while filling cells are caught
	 * inside writeDataSheet and printed, so the method can still return true with a partly filled
	 * workbook.
	 */
	public boolean createWorkBook() {
		String filename = null;
		int sheetnum = 0;
		try {
			// For example, path "out" and fileName "r" give "out/r.xls" where the separator is
			// "/".
			filename = path + File.separator + fileName + ".xls";
			WorkbookSettings ws = new WorkbookSettings();
			// The same settings locale is used when reading reports back in appendWorkBook and
			// loadOldStatistics.
			ws.setLocale(new Locale("en", "EN"));
			WritableWorkbook workbook = Workbook.createWorkbook(new File(
					filename), ws);
			// Sheets are indexed in creation order: List 0, Data 1 and, with previous, Extra 2.
			// mSheet must exist before writeDataSheet runs, because the Data writers are called
			// from inside it.
			WritableSheet s = workbook.createSheet("List", sheetnum);
			sheetnum++;
			mSheet = workbook.createSheet("Data", sheetnum);
			sheetnum++;
			if (previous) {
				extraSheet = workbook.createSheet("Extra", sheetnum);
				sheetnum++;
			}
			// Fills the List sheet and, through writeStatDataF or writeStatDataH and writeHeaderF,
			// the Data and Extra sheets as well.
			writeDataSheet(s);
			// Cells reach the file only through write(); close() follows it, and nothing can be
			// added after it.
			workbook.write();
			workbook.close();
		} catch (IOException e) {
			e.getMessage();
			return false;
		} catch (WriteException e) {
			e.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Reads the header blocks of oldRepLocation/fileName.xls, then writes a new report at
	 * path/fileName.xls with the current block first and the older blocks below it. Returns false
	 * when any step outside the read of the List sheet throws; a failed read is printed and the
	 * report is still written with the blocks read so far.
	 */
	public boolean appendWorkBook(String oldRepLocation) {
		String filename = null;
		String oldFile = null;
		Sheet s = null;
		WritableSheet newSheet = null;
		// A fresh list for each call, so blocks from an earlier call are not carried over.
		headerList = new LinkedList<Header>();

		try {
			filename = path + File.separator + fileName + ".xls";
			oldFile = oldRepLocation + File.separator + fileName + ".xls";
			File f = new File(filename);
			File oldF = new File(oldFile);
			WorkbookSettings ws = new WorkbookSettings();
			ws.setLocale(new Locale("en", "EN"));
			// The whole read happens here, before the new file is created, so this file may be the
			// one replaced below when oldRepLocation equals path.
			Workbook wwb = Workbook.getWorkbook(oldF, ws);
			s = wwb.getSheet("List");
			// readDataSheetF and readDataSheetH parse numbers with Integer.valueOf and
			// Double.valueOf; a parse failure ends the read here, but the blocks already added to
			// headerList are kept.
			try {
				readDataSheet(s);
			} catch (Exception e) {
				System.err
						.println("Error reading existing report.\n" +
								e.getMessage() + "\n");
			}
			// The old workbook is closed before the new one is created at f; everything needed
			// from it is by then in headerList.
			wwb.close();
			int sheetnum = 0;
			WritableWorkbook workbook = Workbook.createWorkbook(f, ws);
			newSheet = workbook.createSheet("List", sheetnum);
			sheetnum++;
			mSheet = workbook.createSheet("Data", sheetnum);
			sheetnum++;
			// As in createWorkBook, extraSheet must exist before appendDataSheet reaches
			// writeHeaderF, which may call writeExtraData.
			if (previous) {
				extraSheet = workbook.createSheet("Extra", sheetnum);
				sheetnum++;
			}
			// Writes the List sheet and, through writeStatDataF or writeStatDataH, the Data sheet.
			appendDataSheet(newSheet);
			workbook.write();
			workbook.close();
			return true;
		} catch (Exception e) {
			System.err.println("Error appending: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Writes one header block starting at row x and returns the first free row after it. A block
	 * is five label rows, a grey 50% separator, the tool's statistics, then a grey 80% separator.
	 * That is 16 rows for the F layout (9 statistic rows) and 21 for the H layout (14), so a block
	 * at row 0 returns 16 or 21. The cell argument is only reused as scratch.
	 */
	private int addHeader(Header newHeader, int x, WritableSheet s,
			WritableCellFormat format, Label cell) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(false);

		WritableCellFormat form = new WritableCellFormat();
		WritableCellFormat form2 = new WritableCellFormat();

		try {

			form2.setBackground(Colour.GREY_80_PERCENT);
			form.setBackground(Colour.GREY_50_PERCENT);
			// Only this first label takes format at construction; the later labels receive it
			// through setCellFormat after being added.
			cell = new Label(0, x, "Type:", format);
			// Widens column 1 to the length of the type text, so a type of 12 characters gives a
			// width of 12.
			s.setColumnView(1, newHeader.getType().length());
			s.addCell(cell);

			cell = new Label(1, x, newHeader.getType());
			s.addCell(cell);
			x++;
			cell = new Label(0, x, "Tool used:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, newHeader.getTool());
			s.addCell(cell);

			x++;

			cell = new Label(0, x, "Date:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, newHeader.getDate());
			s.addCell(cell);
			x++;
			cell = new Label(0, x, "Initial Suite:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, newHeader.getStartSuite());
			s.addCell(cell);
			x++;

			cell = new Label(0, x, "Final Suite:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, newHeader.getEndSuite());
			s.addCell(cell);
			x++;

			// A three-cell grey 50% row ends the five label rows; addHeader puts a grey 80% row
			// after the statistics below.
			cell = new Label(0, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form);
			cell = new Label(1, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form);
			cell = new Label(2, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form);
			x++;

			// The same tool test as in appendDataSheet picks the statistic rows that
			// readDataSheetF or readDataSheetH expects to find again.
			if (newHeader.getTool().equals("compAnnotLkb")) {
				x = this.writeHeaderF(newHeader, x, cell, s);
			} else {
				x = this.writeHeaderH(newHeader, x, cell, s);
			}
			cell = new Label(0, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form2);
			cell = new Label(1, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form2);
			cell = new Label(2, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form2);
			x++;

		} catch (Exception e) {
			System.err.println("\n[" + getClass() +
					".addHeader] " +
					"Exception occured.\n" +
					e.getMessage() + "\n");
		}
		return x;
	}

	/**
	 * Writes the List sheet for appendWorkBook: the current header block, each older block from
	 * headerList, then the suite table. The row counter x is threaded through addHeader, which
	 * returns the first free row after each block.
	 */
	private void appendDataSheet(WritableSheet s) {
		int x = 0;
		WritableCellFormat format = null;
		WritableFont font = null;
		Label cell = null;
		Header auxHeader = null;
		try {
			format = new WritableCellFormat();
			font = new WritableFont(WritableFont.ARIAL, 10);
			cell = new Label(0, 0, "");
			font.setBoldStyle(WritableFont.BOLD);
			s.setColumnView(0, 20);
			// Column 1 width follows the type text, while writeDataSheet uses the date text.
			s.setColumnView(1, header.getType().length());

			// The current block starts at row 0, so writeHeaderF sees row 6 and may write the
			// Extra sheet; blocks after it start at row 16 or 21 and skip it.
			if (header.getTool().equals("compAnnotLkb")) {
				x = addHeader(header, x, s, format, cell);
				// The Data sheet is built only from the current header; older blocks add rows to
				// the List sheet alone.
				this.writeStatDataF(header);
			} else {

				x = addHeader(header, x, s, format, cell);
				this.writeStatDataH(header);
			}

			// headerList is null when the older List sheet was empty, and then only the current
			// block is written.
			if (headerList != null) {
				Iterator<Header> ite = headerList.iterator();
				while (ite.hasNext()) {
					auxHeader = ite.next();
					// Uses Header.equals to drop an older block that matches the current header,
					// so the current run is not written twice.
					if (!auxHeader.equals(header)) {
						x = addHeader(auxHeader, x, s, format, cell);
					}
				}
			}

			// Column headings of the suite table; readDataSheetF and readDataSheetH stop scanning
			// at the "Suite number" cell, which keeps this table out of the header parsing.
			cell = new Label(0, x, "Suite number");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, "Sentence number");
			s.addCell(cell);

			// "Accepted only by:" is 17 characters, so column 2 is 17 wide.
			s.setColumnView(2, "Accepted only by:".length());
			cell = new Label(2, x, "Accepted only by:");
			s.addCell(cell);
			cell.setCellFormat(format);

			// Column 3 holds only the "Comments:" heading; no suite row writes to it.
			s.setColumnView(3, 20);
			cell = new Label(3, x, "Comments:");
			s.addCell(cell);
			cell.setCellFormat(format);

			x++;

			// One row per suite pair, directly below the heading row.
			for (SuitePair sp : this.list) {
				// Without a type only the suite is shown; type "A" with suite "3" gives "A - 3".
				if (sp.getType() == null) {
					cell = new Label(0, x,
							sp.getTSuite());
				} else {
					cell = new Label(0, x,
							sp.getType() + " - " + sp.getTSuite());
				}
				s.addCell(cell);
				cell = new Label(1, x, sp.getSNumber());
				s.addCell(cell);
				// Column 2 stays empty for pairs that have no annotator.
				if (sp.getAnnotator() != null) {
					cell = new Label(2, x,
							sp.getAnnotator());
					s.addCell(cell);
				}
				x++;
			}

		} catch (Exception e) {
			System.err.println("\n[" + getClass() +
					".appendDataSheet] " +
					"Exception occured.\n" +
					e.getMessage() + "\n");
		}
	}

	/**
	 * Writes the List sheet for createWorkBook: one header block built inline with the same rows
	 * and separators as addHeader, the Data sheet content through writeStatDataF or
	 * writeStatDataH, then the suite table.
	 */
	private void writeDataSheet(WritableSheet s) {
		int x = 0;
		try {
			WritableCellFormat format = new WritableCellFormat();
			WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
			format.setFont(font);
			WritableCellFormat form = new WritableCellFormat();
			WritableCellFormat form2 = new WritableCellFormat();

			form.setBackground(Colour.GREY_50_PERCENT);
			form2.setBackground(Colour.GREY_80_PERCENT);

			Label cell;
			s.setColumnView(0, 20);
			// Column 1 width follows the date text here, while appendDataSheet uses the type text.
			s.setColumnView(1, header.getDate().length());
			// Bold is set on the font after it is attached to format; the format's cells are
			// written only when the workbook is written.
			font.setBoldStyle(WritableFont.BOLD);
			cell = new Label(0, x, "Type:");
			s.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(1, x, header.getType());
			s.addCell(cell);
			x++;
			cell.setCellFormat(format);
			cell = new Label(0, x, "Tool used:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, header.getTool());
			s.addCell(cell);
			x++;
			cell = new Label(0, x, "Date:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, header.getDate());
			s.addCell(cell);
			x++;
			cell = new Label(0, x, "Initial Suite:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, header.getStartSuite());
			s.addCell(cell);
			x++;
			cell = new Label(0, x, "Final Suite:");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, header.getEndSuite());
			s.addCell(cell);
			x++;
			// Grey 50% separator after the five label rows, leaving x at 6 for the statistic rows.
			cell = new Label(0, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form);
			cell = new Label(1, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form);
			cell = new Label(2, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form);
			x++;

			// The statistic rows go on the List sheet and the fuller statistics on the Data sheet;
			// writeHeaderF may also fill the Extra sheet because x is 6 here.
			if (header.getTool().equals("compAnnotLkb")) {
				x = this.writeHeaderF(header, x, cell, s);
				this.writeStatDataF(header);
			} else {
				x = this.writeHeaderH(header, x, cell, s);
				this.writeStatDataH(header);
			}

			// Grey 80% closing row; readDataSheetF and readDataSheetH skip it with an extra
			// increment after the last statistic.
			cell = new Label(0, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form2);
			cell = new Label(1, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form2);
			cell = new Label(2, x, "\t");
			s.addCell(cell);
			cell.setCellFormat(form2);
			x++;

			// Same suite table as in appendDataSheet; its "Suite number" cell ends the header scan
			// on a later append.
			cell = new Label(0, x, "Suite number");
			s.addCell(cell);
			cell.setCellFormat(format);

			cell = new Label(1, x, "Sentence number");
			s.addCell(cell);
			cell.setCellFormat(format);

			s.setColumnView(2, "Accepted only by:".length());
			cell = new Label(2, x, "Accepted only by:");
			s.addCell(cell);
			cell.setCellFormat(format);

			s.setColumnView(3, 20);
			cell = new Label(3, x, "Comments:");
			s.addCell(cell);
			cell.setCellFormat(format);

			x++;

			for (SuitePair sp : this.list) {
				if (sp.getType() == null) {
					cell = new Label(0, x,
							sp.getTSuite());
				} else {
					cell = new Label(0, x,
							sp.getType() + " - " + sp.getTSuite());
				}
				s.addCell(cell);
				cell = new Label(1, x, sp.getSNumber());
				s.addCell(cell);
				if (sp.getAnnotator() != null) {
					cell = new Label(2, x,
							sp.getAnnotator());
					s.addCell(cell);
				}
				x++;
			}

		} catch (Exception e) {
			System.err.println("\n[" + getClass() +
					".writeDataSheet] " +
					"Exception occured.\n" +
					e.getMessage() + "\n");
		}
	}

	/**
	 * Writes the three explanatory sheets in turn; each writer starts at row 0 of its own sheet,
	 * so their order does not change the layout.
	 */
	private void writeGlossary() throws RowsExceededException,
			WriteException {

		writeKOGlossary();
		writeKSGlossary();
		writeAlphaGlossary();
	}

	/**
	 * Writes the definitions behind the alpha coefficient to formSheetA as text: a bold title in
	 * row 0, then for each quantity a bold description row, a formula or name row and one blank
	 * row.
	 */
	private void writeAlphaGlossary() throws RowsExceededException,
			WriteException {
		int x = 0;
		WritableCellFormat format = null;
		WritableFont font = null;
		Label cell = null;
		format = new WritableCellFormat();
		font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		// Label creates a text cell, so the formulas below are shown as written and are never
		// evaluated by the spreadsheet.
		cell = new Label(0, x,
				"Calculation of Inter-annotator agreement coefficient alpha\n" +
						"on picking annotation options at tsdb() for two annotators",
				format);
		this.formSheetA.addCell(cell);
		// Two increments leave row 1 blank under the title; the first description lands on row 2.
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by both annotators with\n" +
						"convergent annotation",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBothConv");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by both annotators with\n" +
						"divergent annotation",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBothDiv");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted only by one annotator", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentByOne");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences rejected only by one annotator", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "RejectedSentByOne");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x, "% Number of sentences accepted by both annotators", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBoth");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences rejected by one annotator", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "RejectedSentByOne");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences rejected by both annotators", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "RejectedSentBoth");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Average number of options per sentence\n" +
						" % (taking A1 as reference annotator\n" +
						" % opti = number of options at sentence i",
				format);
		this.formSheetA.addCell(cell);
		x++;
		// Defines the average option count over the sentences accepted by A1, which later formulas
		// multiply by sentence counts.
		cell = new Label(0, x,
				"averOptSent = [subSumAverOptSent=]sum(1, acceptSentByA1, opti) /\n\tacceptSentByA1");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of options upon which the annotators agreed\n" +
						"% agreedOpti = number of options upon which the annotators\n" +
						"% agreed at sentence i",
				format);
		this.formSheetA.addCell(cell);
		x++;
		// The agreed-option total combines whole convergent and both-rejected sentences with
		// per-sentence agreed counts and half of the one-annotator sentences.
		cell = new Label(
						0,
						x,
						"agreedOpt =\n " +
								"\taverOptSent x (AcceptSentBothConv + RejectedSentBoth)\n " +
								"\t+\n " +
								"\t[subSumAgreedOpt=]sum(1, acceptSentBothDiv, agreedOpti)\n " +
								"\t+\n " +
								"\t½ averOptSent x acceptSentByOne");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"%Number of options upon which the annotators disagreed\n" +
						"% disagreedOpti = number of options upon which the annotators\n" +
						"% disagreed at sentence i",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x,
				"disagreedOpt =\n" +
						"\t [subSumDisagreedOpt=]sum(1, acceptSentBothDiv, disagreedOpti)\n " +
						"\t+\n" +
						"\t½ averOptSent x acceptSentByOne");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"%Total number of options considered by the annotators", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "totalSentOpt = agreedOpt + disagreedOpt");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x, "%Number of decisions where there was a rejection",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x,
				"sentWithRejectionOpts =\n " +
						"\t(2x RejectedSentBoth x averOptSent)\n" +
						"\t+\n " +
						"\tRejectedbyOne x (½ averSentOpt)");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"%Number of decisions where there was a acceptance", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x,
				"sentWithAcceptanceOpts =\n " +
						"\t(2x AcceptedSentBoth x averOptSent)\n " +
						"\t+\n " +
						"\tAcceptedbyOne x (½ averSentOpt)");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Inter annotator agreement coefficient kappa", format);
		this.formSheetA.addCell(cell);
		x++;
		// The last entry of this sheet; x is advanced but not returned, since nothing follows it.
		cell = new Label(0, x,
						"alpha = 1 – (2 x totalSentOpt -1) x\n" +
								"\t( disagreedOpt / sentWithRejectionOpts x sentWithAcceptanceOpts )");
		this.formSheetA.addCell(cell);
		x++;
	}

	/**
	 * Writes the sentence-level kappa definitions to formSheetKS in the same three-row pattern:
	 * heading, formula or name, blank row.
	 */
	private void writeKSGlossary() throws RowsExceededException, WriteException {
		int x = 0;
		WritableCellFormat format = null;
		WritableFont font = null;
		Label cell = null;
		format = new WritableCellFormat();
		font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		cell = new Label(0, x,
				"Calculation of Inter-annotator agreement coefficient kappa\n" +
						"on accepting or rejecting sentences at tsdb() for two annotators",
				format);
		this.formSheetKS.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of parsed sentences",
				format);
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(0, x, "Sentences");
		this.formSheetKS.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by both annotators with convergent annotation",
				format);
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBothConv");
		this.formSheetKS.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences rejected by both annotators",
				format);
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(0, x, "RejectedSentBoth");
		this.formSheetKS.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"%Observed agreement",
				format);
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(0, x,
				"obsAgreem =\n" +
						"\t( AcceptSentBothConv  + RejectedSentBoth )/ (sentences)");
		this.formSheetKS.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Expected agreement:\n" +
						"% given the consideration that a sentence is either accepted or rejected\n" +
						"% (2 options) the chance of picking one at chance is ½ ",
				format);
		this.formSheetKS.addCell(cell);
		x++;
		// With two choices the chance agreement is fixed at one half, so an observed agreement of
		// 0.9 gives (0.9 - 0.5) / (1 - 0.5) = 0.8 under the formula below.
		cell = new Label(0, x,
				"expAgreem = ½");
		this.formSheetKS.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Inter annotator agreement coefficient kappa", format);
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(0, x, "kappaSent = (obsAgreem – expAgreem) / (1 - expAgreem)");
		this.formSheetKS.addCell(cell);
		x++;
		x++;
	}

	/**
	 * Writes the option-level kappa definitions to formSheetKO, with the same title, heading,
	 * formula and blank-row pattern as writeAlphaGlossary.
	 */
	private void writeKOGlossary() throws RowsExceededException, WriteException {
		int x = 0;
		WritableCellFormat format = null;
		WritableFont font = null;
		Label cell = null;
		format = new WritableCellFormat();
		font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		cell = new Label(0, x,
				"Calculation of Inter-annotator agreement coefficient kappa\n" +
						"on picking annotation options at tsdb() for two annotators:\n",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by both annotators with\n" +
						"convergent annotation",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBothConv");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by both annotators with\n" +
						"divergent annotation",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBothDiv");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by both annotators",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "AcceptSentBoth");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by annotator A1",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"AcceptSentByA1");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted by annotator A2",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"AcceptSentByA2");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences accepted only by one annotator",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"AcceptSentByOne");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of sentences rejected by both annotators",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"RejectedSentBoth");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Average number of options per sentence\n" +
						" % (taking A1 as reference annotator\n" +
						" % opti = number of options at sentence i",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"averOptSent = [subSumAverOptSent=]sum(1, acceptSentByA1, opti) /\n\tacceptSentByA1");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Number of options upon which the annotators agreed\n" +
						"% agreedOpti = number of options upon which the annotators\n" +
						"% agreed at sentence i",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"agreedOpt =\n " +
						"\taverOptSent x (AcceptSentBothConv + RejectedSentBoth)\n " +
						"\t+\n" +
						"\t[subSumAgreedOpt=]sum(1, acceptSentBothDiv, agreedOpti)\n" +
						"\t+\n " +
						"\t½ averOptSent x acceptSentByOne");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"%Number of options upon which the annotators disagreed\n" +
						"% disagreedOpti = number of options upon which the annotators\n" +
						"% disagreed at sentence i",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"disagreedOpt =\n " +
						"\t[subSumDisagreedOpt=]sum(1, acceptSentBothDiv, disagreedOpti)\n" +
						"\t+\n" +
						"\t½ averOptSent x acceptSentByOne");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"%Observed agreement",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"obsAgreem = agreedOpt / (agreedOpt + diagreedOpt)");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Expected agreement\n" +
						"% average of the expected agreement of each sentence\n" +
						"% which is the probability of picking one of the subsets\n" +
						"% of its set of options except the empty (sub)set\n" +
						"% optSenti = number of options at sentence i",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		// Under this text a sentence with 3 options contributes power(2, 2) * (1/4)^2 = 4 / 16 =
		// 0.25 before the average is taken.
		cell = new Label(0, x,
				"expAgreem =\n" +
						"\t[subSumexpAgreem=]sum(1, acceptSentByAtleastOne,\n" +
						"\t\tpower(2, optSenti-1) * (1 / (power(2,optSenti-1)))^n /\n" +
						"\t\tacceptSentByAtLeastOne\n" +
						"Where n = 2, the number of annotator");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Inter annotator agreement coefficient kappa", format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "kappa = (obsAgreem – expAgreem) / (1 - expAgreem)");
		this.formSheetKO.addCell(cell);
		x++;
	}

	/**
	 * Writes the tag-level glossary: kappa text to formSheetA, alpha text to formSheetKO and the
	 * matrix to formSheetKS.
	 */
	private void writeGlossaryH() throws WriteException {
		writeHKGlossary();
		writeHAlphaGlossary();
		writeConvergencyMatrix();
	}

	/**
	 * Writes the tag alpha definitions to formSheetKO, starting at row 0 with the same heading,
	 * formula and blank-row pattern.
	 */
	private void writeHAlphaGlossary() throws WriteException {
		int x = 0;
		WritableCellFormat format = null;
		WritableFont font = null;
		Label cell = null;
		format = new WritableCellFormat();
		font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		cell = new Label(0, x,
				"Calculation of Inter-annotator agreement coefficient Alpha\n" +
						"on picking tags:\n",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		// Points the reader to the matrix written by writeConvergencyMatrix on formSheetKS.
		cell = new Label(0, x,
				"For the computation of this values we took as base a\n " +
						"convergency matrix present on the Convergency Matrix sheet",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Total number of tags selected",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "totalTags");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Observed Disagreement ",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "obsDisagreem =\n " +
				"\tsum(0, matrixOfConvergency(i,j), i = j) / totalTags");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Expected Disagreement ",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x,
				"expDisagreem =\n" +
						"\tsum(0, (totalA1, totalA2), \n" +
						"\t\t((totalA1i + totalA2i) x (totalA1j + totalA2j)) /\n" +
						"\t((2 x totalTags) x  (2 x (totalTags - 1))");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Alpha Coefficient",
				format);
		this.formSheetKO.addCell(cell);
		x++;
		cell = new Label(0, x, "Alpha = 1 - (obsDisagreem / expDisagreem)");
		this.formSheetKO.addCell(cell);
		x++;
		x++;
	}

	/**
	 * Writes a fixed 3 by 3 matrix to formSheetKS from row 1; the cell contents are literal
	 * strings, not taken from any Header. Column 5 holds row totals (46 + 6 + 0 = 52, 0 + 32 + 0 =
	 * 32, 0 + 6 + 10 = 16), and the last row holds column totals (46, 44, 10) with a grand total
	 * of 52 + 32 + 16 = 100.
	 */
	private void writeConvergencyMatrix() throws RowsExceededException, WriteException {
		int x = 1;
		Label cell;
		// Column 3, above the middle of the three data columns, labels them as A1's choices.
		cell = new Label(3, x, "A1");
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(2, x, "Stat");
		this.formSheetKS.addCell(cell);
		cell = new Label(3, x, "IReq");
		this.formSheetKS.addCell(cell);
		cell = new Label(4, x, "Check");
		this.formSheetKS.addCell(cell);
		cell = new Label(5, x, "TotalA1");
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(1, x, "Stat");
		this.formSheetKS.addCell(cell);
		cell = new Label(2, x, "46");
		this.formSheetKS.addCell(cell);
		cell = new Label(3, x, "6");
		this.formSheetKS.addCell(cell);
		cell = new Label(4, x, "0");
		this.formSheetKS.addCell(cell);
		cell = new Label(5, x, "52");
		this.formSheetKS.addCell(cell);
		x++;
		// Column 0 of the middle data row labels the rows as A2's choices, with the row names in
		// column 1.
		cell = new Label(0, x, "A2");
		this.formSheetKS.addCell(cell);
		cell = new Label(1, x, "IReq");
		this.formSheetKS.addCell(cell);
		cell = new Label(2, x, "0");
		this.formSheetKS.addCell(cell);
		cell = new Label(3, x, "32");
		this.formSheetKS.addCell(cell);
		cell = new Label(4, x, "0");
		this.formSheetKS.addCell(cell);
		cell = new Label(5, x, "32");
		this.formSheetKS.addCell(cell);
		x++;
		cell = new Label(1, x, "Chck");
		this.formSheetKS.addCell(cell);
		cell = new Label(2, x, "0");
		this.formSheetKS.addCell(cell);
		cell = new Label(3, x, "6");
		this.formSheetKS.addCell(cell);
		cell = new Label(4, x, "10");
		this.formSheetKS.addCell(cell);
		cell = new Label(5, x, "16");
		this.formSheetKS.addCell(cell);
		x++;
		// Row 6 closes the matrix with the totals; the diagonal cells sum to 46 + 32 + 10 = 88 of
		// those 100.
		cell = new Label(1, x, "TotalA1");
		this.formSheetKS.addCell(cell);
		cell = new Label(2, x, "46");
		this.formSheetKS.addCell(cell);
		cell = new Label(3, x, "44");
		this.formSheetKS.addCell(cell);
		cell = new Label(4, x, "10");
		this.formSheetKS.addCell(cell);
		cell = new Label(5, x, "100");
		this.formSheetKS.addCell(cell);
		x++;
	}

	/**
	 * Writes the tag kappa definitions to formSheetA in the same heading, formula and blank-row
	 * pattern.
	 */
	private void writeHKGlossary() throws WriteException {
		int x = 0;
		WritableCellFormat format = null;
		WritableFont font = null;
		Label cell = null;
		format = new WritableCellFormat();
		font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		cell = new Label(0, x,
				"Calculation of Inter-annotator agreement coefficient Kappa\n" +
						"on picking tags:\n",
				format);
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"For the computation of this values we took as base a\n " +
						"convergency matrix present on the Convergency Matrix sheet",
				format);
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Total number of tags selected",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "totalTags");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Agreed Tags - number of tags on which both\n" +
						"% annotators agreed",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "agreedTags");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Disagreed Tags - number of tags on which\n" +
						"% annotators disagreed",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x,
				"disagreedTags");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Observed Agreement ",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "obsAgreem = agreedTags / totalTags");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Observed Agreement ",
				format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x, "obsAgreem = agreedTags / totalTags");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Expected Agreement considering both annotators\n" +
						"% picked tags by chance alone",
				format);
		this.formSheetA.addCell(cell);
		x++;
		// Under this text, totalTags of 100 gives 2 * (1/100)^2 = 0.0002 as the expected
		// agreement.
		cell = new Label(0, x,
				"expectedAgreem = 2* (1/totalTags)^2");
		this.formSheetA.addCell(cell);
		x++;
		x++;
		cell = new Label(0, x,
				"% Kappa Coefficient", format);
		this.formSheetA.addCell(cell);
		x++;
		cell = new Label(0, x,
				"Kappa = (observedAgreem - expectedAgreem)/(1 - expectedAgreem)");
		this.formSheetA.addCell(cell);
	}

	private int writeHeaderH(Header newHeader, int x, Label cell,
			WritableSheet s) throws RowsExceededException, WriteException {
		// Writes the 14 H-layout statistic rows and returns the next free row. The column 0 labels
		// are the keys readDataSheetH looks for. nf keeps at most three fraction digits, with '.'
		// and no grouping whatever the JVM default locale, so the values read back.
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(3);
		// Column 0 is widened to the 30 characters of "# sentences annotated by both:", the
		// longest label of this layout.
		cell = new Label(0, x, "# divergent sentences:");
		s.setColumnView(0, "# sentences annotated by both:".length());
		s.addCell(cell);

		// The five sentence and tag counts are read back with Integer.valueOf into HStatistics, so
		// they must stay whole numbers.
		cell = new Label(1, x, Integer.toString(newHeader
				.getHS().getDiffEvaluation()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "# convergent sentences:");
		s.addCell(cell);

		cell = new Label(1, x, Integer.toString(newHeader
				.getHS().getSameEvaluation()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "# sentences annotated by both:");
		s.addCell(cell);

		cell = new Label(1, x, Integer.toString(newHeader
				.getHS().getPairingPhrases()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "# divergent decisions/tags:");
		s.addCell(cell);
		cell = new Label(1, x, Integer.toString(newHeader
				.getHS().getCollidingTags()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "# convergent decisions/tags:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getHS().getPairingTags()));
		s.addCell(cell);
		x++;
		// Read back as "Total Items:" and passed as the first AgreementStatistic argument in
		// readDataSheetH.
		cell = new Label(0, x, "Total Items:");
		s.addCell(cell);
		cell = new Label(1, x, (Integer.valueOf(newHeader.getAS().getTotalTags()))
				.toString());
		s.addCell(cell);
		x++;
		// Observed agreement is written for display; readDataSheetH has no branch for this label.
		cell = new Label(0, x, "Observed Agreement:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().observedAgreementS()));
		s.addCell(cell);
		x++;
		// Section rows such as " - Kappa - " match no label in readDataSheetH and are skipped one
		// row at a time.
		cell = new Label(0, x, " - Kappa - ");
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "Expected Agreement:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().expectedAgreementS()));
		s.addCell(cell);
		x++;
		// This kappa goes with the uniform chance above; readDataSheetH keeps the last "Kappa:".
		cell = new Label(0, x, "Kappa:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().KappaS()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, " - Kappa - ");
		s.addCell(cell);
		x++;
		// The second expected agreement and kappa come from expectedAgreementK and Kappa.
		cell = new Label(0, x, "Expected Agreement:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().expectedAgreementK()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "Kappa:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().Kappa()));
		s.addCell(cell);
		x++;
		// readDataSheetH adds an older block when it meets this last row.
		cell = new Label(0, x, "Alpha:");
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().alpha()));
		s.addCell(cell);
		x++;
		return x;
	}

	// TOP AREA
	private int writeHeaderF(Header newHeader, int x, Label cell,
			WritableSheet s) throws RowsExceededException, WriteException {

		// Writes the 9 F-layout statistic rows and returns the next free row.
		// setDecimalSeparatorAlwaysShown(false) writes 2.0 as "2". As in writeHeaderH, numbers
		// take '.' and no grouping, so readDataSheetF reads them back.
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(3);
		((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(false);

		// format is applied to the labels here, so every column-0 label of this layout is bold.
		WritableCellFormat format = new WritableCellFormat();
		WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		// writeExtraData runs only for the first block of a report: the inline block and
		// addHeader's first block both reach here with x = 6, while later blocks start at row 16
		// or beyond and arrive at 22 or more.
		if (x <= 10 && previous)
			writeExtraData();

		// Each label here is one that readDataSheetF matches; "Avg. K Decision:" must stay last,
		// because reaching it makes the reader add a Header.
		cell = new Label(0, x, "Parsed Sentences:", format);
		s.addCell(cell);
		cell = new Label(1, x, Integer.toString(newHeader
				.getAS().getSentences()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "Test Suite Sentences:", format);
		s.addCell(cell);
		cell = new Label(1, x, Integer.toString(newHeader
				.getAS().getSentencesCtl()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "Non Test Suite Sentences:", format);
		s.addCell(cell);
		cell = new Label(1, x, Integer.toString(newHeader
				.getAS().getSentencesNotCtl()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "Sentences accepted by at least one:", format);
		s.addCell(cell);
		cell = new Label(1, x, Integer.toString(newHeader
				.getAS().totalAccepted()));
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "Sentences rejected by at least one:", format);
		s.addCell(cell);
		cell = new Label(1, x, Integer.toString(newHeader
				.getAS().totalRejected()));
		s.addCell(cell);
		x++;
		// This section row matches no reader label and is skipped.
		cell = new Label(0, x, " - K Coefficients - ", format);
		s.addCell(cell);
		x++;
		cell = new Label(0, x, "K for Rejection:", format);
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().getKappaRejection()));
		s.addCell(cell);
		// When the statistics carry older stats, column 2 also gets the accumulated value from
		// acomKRej, acomKTM or acomKDecis; readDataSheetF reads column 1 only.
		if (newHeader.getAS().getOldStats() != null) {
			cell = new Label(2, x,
					nf.format(newHeader.getAS().acomKRej()));
			s.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Avg. K TreeMatch:", format);
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().getAverageKappaForTreeMatch()));
		s.addCell(cell);
		if (newHeader.getAS().getOldStats() != null) {
			cell = new Label(2, x,
					nf.format(newHeader.getAS().acomKTM()));
			s.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Avg. K Decision:", format);
		s.addCell(cell);
		cell = new Label(1, x, nf.format(newHeader
				.getAS().getAverageKappaForDecision()));
		s.addCell(cell);
		if (newHeader.getAS().getOldStats() != null) {
			cell = new Label(2, x,
					nf.format(newHeader
							.getAS().acomKDecis()));
			s.addCell(cell);
		}
		x++;
		return x;
	}

	// PREV VERSION

	private void writeExtraData() {
		// Fills the Extra sheet with two side-by-side lists: lostParse in columns 0 and 1, lostRej
		// in columns 2 and 3. Any exception, including a null list, is printed, and the rows
		// already written are kept.
		WritableCellFormat format = new WritableCellFormat();
		WritableCellFormat numer = new WritableCellFormat();
		WritableFont font = new WritableFont(WritableFont.ARIAL, 10);

		format.setFont(font);

		Label cell;
		int x = 0;

		try {
			numer.setAlignment(Alignment.RIGHT);

			// Each title spans two columns of half its length: "- Parsed before but no parse now
			// -" is 34 characters, so columns 0 and 1 are 17 wide; the 36-character second title
			// gives columns 2 and 3 a width of 18.
			extraSheet.setColumnView(0, "- Parsed before but no parse now -".length() / 2);
			extraSheet.setColumnView(1, "- Parsed before but no parse now -".length() / 2);
			extraSheet.setColumnView(2, "- Accepted before but rejected now -".length() / 2);
			extraSheet.setColumnView(3, "- Accepted before but rejected now -".length() / 2);

			cell = new Label(0, x, "- Parsed before but no parse now -");
			extraSheet.addCell(cell);
			cell = new Label(2, x, "- Accepted before but rejected now -");
			extraSheet.addCell(cell);
			x++;

			// Row 1 holds the column headings for both lists, so the data starts at row 2.
			cell = new Label(0, x, "Suite Number");
			extraSheet.addCell(cell);
			cell = new Label(2, x, "Suite Number");
			extraSheet.addCell(cell);
			cell = new Label(1, x, "Sentence Number");
			extraSheet.addCell(cell);
			cell = new Label(3, x, "Sentence Number");
			extraSheet.addCell(cell);
			x++;

			// rejRow starts at the same row as x, and each list keeps its own counter, so the two
			// lists may end at different rows.
			int rejRow = x;
			// Both lists must have been set with loadLostParse and loadLostRej; a null list throws
			// here and lands in the catch below.
			for (SuitePair sp : this.lostParse) {
				cell = new Label(0, x,
						sp.getTSuite());
				extraSheet.addCell(cell);
				cell = new Label(1, x,
						sp.getSNumber());
				extraSheet.addCell(cell);
				x++;
			}

			for (SuitePair sp : this.lostRej) {
				cell = new Label(2, rejRow,
						sp.getTSuite());
				extraSheet.addCell(cell);
				cell = new Label(3, rejRow,
						sp.getSNumber());
				extraSheet.addCell(cell);
				rejRow++;
			}
			cell.setCellFormat(format);
		} catch (Exception e) {
			System.err.println("An error occured while writing old version data:\n" +
					e.getMessage());
		}
	}

	// MAIN AREA
	private void writeStatDataH(Header newHeader) throws RowsExceededException,
			WriteException {
		// Writes the H-layout Data sheet from getTagStats: tag names down column 0 and across row
		// 0, counts at (j + 1, i + 1), then the pairs from getAbsDifTags under a bold title.
		// Nothing is written when getTagStats returns null. nf pads each count to at least three
		// integer digits, so 7 is written as 007.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(3);
		((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(false);

		WritableCellFormat format = new WritableCellFormat();
		WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);

		Label cell;

		if (newHeader.getHS().getTagStats() != null) {
			int index = 0;
			int x = 1;
			int y = 1;
			SemanticTag[] tags = SemanticTag.values();

			// Sets columns 0 through tags.length + 1 to 6 characters; column 0 is then widened to
			// 9 for the tag names.
			for (; index <= tags.length + 1; index++) {
				mSheet.setColumnView(index, 6);
			} // each column is 6 characters wide

			index = 0;

			// The corner cell names the axes: the first annotator down the rows, the second across
			// the columns.
			cell = new Label(0, 0, "AN1\\AN2");
			mSheet.addCell(cell);

			mSheet.setColumnView(0, 9);

			// Make the matrix structure
			while (index < tags.length) {
				// x counts label rows and y counts label columns; both start at 1 and rise
				// together, so after n tags each equals n + 1.
				if (tags[index] != null) {
					cell = new Label(0, x, tags[index].toString());
					mSheet.addCell(cell);
					cell = new Label(y, 0, tags[index].toString());
					mSheet.addCell(cell);
					x++;
					y++;
					index++;
				}
			}

			// matrix[i][j] is placed at column j + 1, row i + 1, so row i of the matrix lines up
			// with the i-th tag label in column 0.
			int[][] matrix = newHeader.getHS().getTagStats();

			for (int i = 0; i < matrix.length; i++)
				for (int j = 0; j < matrix[i].length; j++) {
					// Zero and negative counts are written as empty text, which leaves the matrix
					// showing only non-zero cells.
					if (matrix[i][j] > 0) {
						cell = new Label(j + 1, i + 1,
								nf.format(matrix[i][j]));
					} else {
						cell = new Label(j + 1, i + 1, "");
					}
					mSheet.addCell(cell);
				}

			// With n tags the matrix ends at row n, so y becomes n + 3, leaving rows n + 1 and n +
			// 2 blank; with 10 tags the title goes on row 13 and the pairs start on row 14.
			y = y + 2;

			cell = new Label(0, y, "Tag pairs with highest divergence", format);
			mSheet.addCell(cell);

			y++;

			mSheet.setColumnView(2, 6);
			String[][] difTags = newHeader.getHS().getAbsDifTags();
			for (int i = 0; i < difTags.length; i++) {
				// Entries whose first element is "empty" are skipped and take no row, so the
				// listed pairs stay contiguous.
				if (!difTags[i][0].equals("empty")) {
					cell = new Label(0, y, difTags[i][0]);
					mSheet.addCell(cell);
					cell = new Label(1, y, "<->");
					mSheet.addCell(cell);
					cell = new Label(2, y, difTags[i][1]);
					mSheet.addCell(cell);
					y++;
				}
			}
		}
	}

	/**
	 * Writes the F-layout Data sheet: labelled rows grouped into sections with grey separators,
	 * current values in columns 0 and 1 and, with previous, the same labels with values from oldAS
	 * in columns 2 and 3. Both callers pass the header field, which is what the body reads.
	 * readOldStats later reads this sheet by these labels and fixed offsets, so the row order
	 * matters.
	 */
	private void writeStatDataF(Header newHeader) throws WriteException {

		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		// Values formatted with nf are parsed back by readOldStats with Double.valueOf, which
		// accepts only plain digits and '.', so nf takes English digits whatever the JVM default
		// locale, and no grouping: 1234.5 stays "1234.5". With three fraction digits, 0.12345 is
		// stored as "0.123", so older values read back are rounded.
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(3);
		((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(false);

		WritableCellFormat format = new WritableCellFormat();
		WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
		font.setBoldStyle(WritableFont.BOLD);
		format.setFont(font);
		WritableCellFormat form = new WritableCellFormat();
		form.setBackground(Colour.GREY_50_PERCENT);

		Label cell;
		// Label columns are 27 wide and value columns 8; the older-version pair gets the same
		// widths.
		mSheet.setColumnView(0, 27);
		mSheet.setColumnView(1, 8);
		if (previous) {
			mSheet.setColumnView(2, 27);
			mSheet.setColumnView(3, 8);
		}

		// Row 0 is the version title and row 1 a separator; "- Sentences -" lands on row 2,
		// "Total:" on row 3 and "- Accepted -" on row 11.
		int x = 0;
		cell = new Label(0, x, "- Current Version -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Older Version -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		// addSeparator writes to mSheet, so this method must run after the Data sheet exists.
		this.addSeparator(0, 1, x);
		if (previous)
			this.addSeparator(2, 3, x);
		x++;

		cell = new Label(0, x, "- Sentences -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Sentences -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "Total:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS().getTotalSentences()))
				.toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Total:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			// With previous true, oldAS must already hold values, normally from loadOldStatistics;
			// a null oldAS throws, and the caller's catch prints the message.
			cell = new Label(3, x, (Integer.valueOf(this.oldAS.getTotalSentences()))
					.toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Parsed:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS().getSentences()))
				.toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Parsed:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS.getSentences()))
					.toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Sentences Crashed for at least one:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getLostSentences())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Sentences Crashed for at least one:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getLostSentences())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Test suite sentences:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS().getSentencesCtl()))
				.toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Test suite sentences:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getSentencesCtl())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Not test suite sentences:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getSentencesNotCtl())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Not test suite sentences:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getSentencesNotCtl())).toString());
			mSheet.addCell(cell);
		}
		x++;
		// readOldStats has no branch for "Valid Sentences:"; it reads its valid count from "With
		// Countable Decisions:" on the next row.
		cell = new Label(0, x, "Valid Sentences:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getValidSentences())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Valid Sentences:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getValidSentences())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "With Countable Decisions:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getValidSentDecis())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "With Countable Decisions:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getValidSentDecis())).toString());
			mSheet.addCell(cell);
		}
		x++;
		this.addSeparator(0, 1, x);
		if (previous)
			this.addSeparator(2, 3, x);
		x++;
		// readOldStats relies on this section's three value rows following its title directly, on
		// rows 12 to 14.
		cell = new Label(0, x, "- Accepted -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Accepted -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "Only by Annotator 1:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getAcceptSentByA1())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Only by Annotator 1:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getAcceptSentByA1())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Only by Annotator 2:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getAcceptSentByA2())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Only by Annotator 2:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getAcceptSentByA2())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "By Annotator 1 & 2:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getAcceptSentBoth())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "By Annotator 1 & 2:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getAcceptSentBoth())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Accepted by at least one:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.totalAccepted())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Accepted by at least one:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS.totalAccepted()))
					.toString());
			mSheet.addCell(cell);
		}
		x++;
		this.addSeparator(0, 1, x);
		// previous values
		if (previous)
			this.addSeparator(2, 3, x);
		x++;
		// As with "- Accepted -", readOldStats reads the three rows right under this title, rows
		// 18 to 20.
		cell = new Label(0, x, "- Rejected -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Rejected -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "Only by Annotator 1:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getRejectedSentByA1())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Only by Annotator 1:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getRejectedSentByA1())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Only by Annotator 2:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getRejectedSentByA2())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Only by Annotator 2:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getRejectedSentByA2())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "By Annotator 1 & 2:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.getRejectedSentByBoth())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "By Annotator 1 & 2:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS
					.getRejectedSentByBoth())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Rejected by at least one:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS()
				.totalRejected())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Rejected by at least one:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, (Integer.valueOf(this.oldAS.totalRejected()))
					.toString());
			mSheet.addCell(cell);
		}
		x++;
		this.addSeparator(0, 1, x);
		if (previous)
			this.addSeparator(2, 3, x);
		x++;
		// This title gets no bold format and no older-version copy.
		cell = new Label(0, x, "- K for rejection -");
		mSheet.addCell(cell);
		x++;

		cell = new Label(0, x, "K for rejection:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		// Doubles go through nf, so 0.12345 is written as "0.123" and 2.0 as "2".
		cell = new Label(1, x,
				nf.format(header.getAS().getKappaRejection()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "K for rejection:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getKappaRejection()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Obs. Agreement:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS()
				.getObsAgreemRej()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Obs. Agreement:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getObsAgreemRej()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Exp Agreement:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS()
				.getExpAgreemRej()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Exp Agreement:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getExpAgreemRej()));
			mSheet.addCell(cell);
		}
		x++;
		this.addSeparator(0, 1, x);
		if (previous)
			this.addSeparator(2, 3, x);
		x++;
		cell = new Label(0, x, "- Averages -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Averages -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "- TreeMatch -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- TreeMatch -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "Avg. Kappa TM:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS()
				.getAverageKappaForTreeMatch()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Avg. Kappa TM:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS
					.getAverageKappaForTreeMatch()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "- Decision -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Decision -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "Avg. Kappa Decis:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS()
				.getAverageKappaForDecision()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Avg. Kappa Decis:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS
					.getAverageKappaForDecision()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "- Statistical -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Statistical -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "Avg. # of Options:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS()
				.getAverageOptionsPerSentence()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Avg. # of Options:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS
					.getAverageOptionsPerSentence()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "Avg. # of Parses:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS()
				.getAverageNumberOfParseTrees()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "Avg. # of Parses:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS
					.getAverageNumberOfParseTrees()));
			mSheet.addCell(cell);
		}
		x++;
		this.addSeparator(0, 1, x);
		if (previous)
			this.addSeparator(2, 3, x);
		x++;
		// "- Sums -" falls on row 37; readOldStats reads the eight rows below it by offset, so no
		// row may be inserted or moved within this section.
		cell = new Label(0, x, "- Sums -");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		if (previous) {
			cell = new Label(2, x, "- Sums -");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
		}
		x++;
		cell = new Label(0, x, "sumKappaBySentTreeMatch:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS().getSumKappaTreeMatch()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumKappaBySentTreeMatch:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getSumKappaTreeMatch()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "sumKappaBySentDecis:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS().getSumKappaDecision()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumKappaBySentDecis:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getSumKappaDecision()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "sumExpAgreemTreeMatch:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS().getSumExpAgreemTreeMatch()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumExpAgreemTreeMatch:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getSumExpAgreemTreeMatch()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "sumObsAgreemTreeMatch:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS().getSumObsAgreemTreeMatch()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumObsAgreemTreeMatch:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getSumObsAgreemTreeMatch()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "sumExpAgreemDecis:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS().getSumExpAgreemDecision()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumExpAgreemDecis:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getSumExpAgreemDecision()));
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "sumObsAgreemDecis:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, nf.format(header.getAS().getSumObsAgreemDecision()));
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumObsAgreemDecis:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x, nf.format(this.oldAS.getSumObsAgreemDecision()));
			mSheet.addCell(cell);
		}
		x++;
		// Both sums are written as integers because readOldStats parses them with Integer.valueOf.
		cell = new Label(0, x, "sumValidSentOpts:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x,
				(Integer.valueOf(header.getAS().sumTotalOpts())).toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumValidSentOpts:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x,
					(Integer.valueOf(this.oldAS.sumTotalOpts())).toString());
			mSheet.addCell(cell);
		}
		x++;
		cell = new Label(0, x, "sumValidSentAvailParses:");
		mSheet.addCell(cell);
		cell.setCellFormat(format);
		cell = new Label(1, x, (Integer.valueOf(header.getAS().sumTotalParses()))
				.toString());
		mSheet.addCell(cell);
		if (previous) {
			cell = new Label(2, x, "sumValidSentAvailParses:");
			mSheet.addCell(cell);
			cell.setCellFormat(format);
			cell = new Label(3, x,
					(Integer.valueOf(this.oldAS.sumTotalParses())).toString());
			mSheet.addCell(cell);
		}
		x++;
	}

	/**
	 * Picks the reader by the current header's tool, not by the tool written in the old sheet, so
	 * an older report is parsed with the current run's layout.
	 */
	private void readDataSheet(Sheet sheet) {
		if (sheet.getRows() == 0) {
			headerList = null;
		} else if (header.getTool().equals("compAnnotLkb"))
			readDataSheetF(sheet);
		else
			readDataSheetH(sheet);
	}

	/**
	 * Scans column 0 from row 0 until the "Suite number" heading, storing the column-1 value of
	 * every known label. Reaching "Avg. K Decision:" completes a block: the stored strings are
	 * parsed into an AgreementStatistic and a new Header is added to headerList. Unknown rows,
	 * such as separators and section titles, advance one row.
	 */
	private void readDataSheetF(Sheet sheet) {
		int x = 0;
		if (sheet.getRows() != 0) {
			Cell c = sheet.getCell(0, 0);
			String tipo = null, tool = null, init = null, fin = null, date = null;
			String parsed = null, cntil = null, ncntil = null, totalA = null, totalR = null, ktm = null, kdecis = null, krej = null;
			// The loop ends only at the "Suite number" cell, which both sheet writers put under
			// the last header block.
			while (!c.getContents().equals("Suite number")) {
				if (c.getContents().equals("Type:")) {
					// Each branch reads the value next to the label, then moves c back to column 0
					// of the next row for the following test.
					c = sheet.getCell(1, x);
					tipo = c.getContents();
					x++;
					c = sheet.getCell(0, x);

				} else if (c.getContents().equals("Tool used:")) {
					c = sheet.getCell(1, x);
					tool = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Initial Suite:")) {
					c = sheet.getCell(1, x);
					init = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Date:")) {
					c = sheet.getCell(1, x);
					date = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Final Suite:")) {
					c = sheet.getCell(1, x);
					fin = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Parsed Sentences:")) {
					c = sheet.getCell(1, x);
					parsed = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Test Suite Sentences:")) {
					c = sheet.getCell(1, x);
					cntil = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents()
						.equals("Non Test Suite Sentences:")) {
					c = sheet.getCell(1, x);
					ncntil = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals(
						"Sentences accepted by at least one:")) {
					c = sheet.getCell(1, x);
					totalA = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals(
						"Sentences rejected by at least one:")) {
					c = sheet.getCell(1, x);
					totalR = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("K for Rejection:")) {
					c = sheet.getCell(1, x);
					krej = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Avg. K TreeMatch:")) {
					c = sheet.getCell(1, x);
					ktm = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Avg. K Decision:")) {
					c = sheet.getCell(1, x);
					kdecis = c.getContents();
					x++;
					c = sheet.getCell(0, x);

					// Integer.valueOf and Double.valueOf throw on a missing or non-numeric value;
					// the exception ends the scan and is caught in appendWorkBook, which keeps the
					// blocks added before it.
					headerList.add(new Header(tipo, tool, init, fin, date,
							new AgreementStatistic(Integer.valueOf(parsed)
									.intValue(), Integer.valueOf(cntil)
									.intValue(), Integer.valueOf(ncntil)
									.intValue(), Integer.valueOf(totalA)
									.intValue(), Integer.valueOf(totalR)
									.intValue(), Double.valueOf(krej)
									.doubleValue(), Double.valueOf(ktm)
									.doubleValue(), Double.valueOf(kdecis)
									.doubleValue())));
					// The extra step skips the grey 80% row; for a block at row 0, "Avg. K
					// Decision:" is row 14, the separator row 15, and the next block starts at row
					// 16.
					x++;
					c = sheet.getCell(0, x);
				} else {
					x++;
					c = sheet.getCell(0, x);
				}

			}
		} else {
			headerList = null;
		}

	}

	/**
	 * Same scan as readDataSheetF for the H layout: stored column-1 values are turned into a
	 * Header with HStatistics and AgreementStatistic when the "Alpha:" row is reached.
	 */
	private void readDataSheetH(Sheet sheet) {
		int x = 0;
		if (sheet.getRows() != 0) {
			Cell c = sheet.getCell(0, 0);
			String tipo = null, tool = null, init = null, fin = null, date = null;
			String collPair = null, diffEval = null, pairTag = null, pairS = null, sameEval = null, kappa = null, alpha = null, sentences = null;
			while (!c.getContents().equals("Suite number")) {
				if (c.getContents().equals("Type:")) {
					c = sheet.getCell(1, x);
					tipo = c.getContents();
					x++;
					c = sheet.getCell(0, x);

				} else if (c.getContents().equals("Tool used:")) {
					c = sheet.getCell(1, x);
					tool = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Initial Suite:")) {
					c = sheet.getCell(1, x);
					init = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Date:")) {
					c = sheet.getCell(1, x);
					date = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Final Suite:")) {
					c = sheet.getCell(1, x);
					fin = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("# divergent sentences:")) {
					c = sheet.getCell(1, x);
					diffEval = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("# convergent sentences:")) {
					c = sheet.getCell(1, x);
					sameEval = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals(
						"# sentences annotated by both:")) {
					c = sheet.getCell(1, x);
					pairS = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("# divergent decisions/tags:")) {
					c = sheet.getCell(1, x);
					collPair = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals(
						"# convergent decisions/tags:")) {
					c = sheet.getCell(1, x);
					pairTag = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Total Items:")) {
					c = sheet.getCell(1, x);
					sentences = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Kappa:")) {
					c = sheet.getCell(1, x);
					kappa = c.getContents();
					x++;
					c = sheet.getCell(0, x);
				} else if (c.getContents().equals("Alpha:")) {
					c = sheet.getCell(1, x);
					alpha = c.getContents();
					x++;
					c = sheet.getCell(0, x);

					// HStatistics gets null for its last two arguments, so older blocks carry only
					// the counts shown in the header rows, not a tag matrix.
					headerList.add(new Header(tipo, tool, init, fin, date,
							new HStatistics(Integer.valueOf(diffEval)
									.intValue(), Integer.valueOf(sameEval)
									.intValue(), Integer.valueOf(pairS)
									.intValue(), Integer.valueOf(collPair)
									.intValue(), Integer.valueOf(pairTag)
									.intValue(), null, null),
							new AgreementStatistic(Integer.valueOf(sentences)
									.intValue(),
									Double.valueOf(kappa).doubleValue(),
									Double.valueOf(alpha).doubleValue())));
					// Skips the grey 80% row; for a block at row 0, "Alpha:" is row 19, the
					// separator row 20, and the next block starts at row 21.
					x++;
					c = sheet.getCell(0, x);
				} else {
					x++;
					c = sheet.getCell(0, x);
				}

			}
		} else {
			headerList = null;
		}
	}

	/**
	 * Reads the Data sheet of oldFileLocation/oldFileName.xls into oldAS. Exceptions are printed
	 * and leave oldAS as it was, but readOldStats stops the JVM through System.exit when the sheet
	 * is empty or its rows are incomplete, and no catch here can intercept that.
	 */
	public void loadOldStatistics(String oldFileLocation, String oldFileName) {
		String oldFile = null;
		Sheet s = null;
		try {
			oldFile = oldFileLocation + File.separator + oldFileName + ".xls";
			File oldF = new File(oldFile);
			WorkbookSettings ws = new WorkbookSettings();
			ws.setLocale(new Locale("en", "EN"));
			Workbook wwb = Workbook.getWorkbook(oldF, ws);
			// Only the Data sheet is read; it must be in the F layout written by writeStatDataF.
			s = wwb.getSheet("Data");
			readOldStats(s);
			wwb.close();
		} catch (Exception e) {
			System.err.println("An error occured while loading the older version statistics.\n" +
					e.getMessage());
		}
	}

	/**
	 * Walks column 0 of an F-layout Data sheet and reads only column 1, so an older file's own
	 * older-version columns are ignored. Single rows are matched by label; the Accepted, Rejected
	 * and Sums sections are read by fixed offsets below their titles.
	 */
	private void readOldStats(Sheet s) {
		int x = 0;
		if (s.getRows() != 0) {
			Cell c = s.getCell(0, 0);
			String total = null, parsedSent = null, lostSent = null, aBB = null;
			String nvalidSent = null, aB1 = null, aB2 = null, rBB = null, rB1 = null, rB2 = null;
			String sKTM = null, sKDecis = null, sumEATM = null, sumOATM = null, sumOADecis = null;
			String sumVSOpt = null, sumVSAParse = null, bcint = null, nbcint = null;

			// The scan stops once the last sum is read or after row 41; "- Sums -" lies on row 37,
			// so a sheet from writeStatDataF is fully read before that limit.
			while (sumVSAParse == null && x < 42) {
				if (c.getContents().equals("Parsed:")) {
					c = s.getCell(1, x);
					parsedSent = c.getContents();
					x++;
					c = s.getCell(0, x);
				} else if (c.getContents().equals("Total:")) {
					c = s.getCell(1, x);
					total = c.getContents();
					x++;
					c = s.getCell(0, x);
				} else if (c.getContents().equals(
						"Sentences Crashed for at least one:")) {
					c = s.getCell(1, x);
					lostSent = c.getContents();
					x++;
					c = s.getCell(0, x);
				} else if (c.getContents().equals("Test suite sentences:")) {
					c = s.getCell(1, x);
					bcint = c.getContents();
					x++;
					c = s.getCell(0, x);
				} else if (c.getContents().equals("Not test suite sentences:")) {
					c = s.getCell(1, x);
					nbcint = c.getContents();
					x++;
					c = s.getCell(0, x);
				} else if (c.getContents().equals("With Countable Decisions:")) {
					c = s.getCell(1, x);
					nvalidSent = c.getContents();
					x++;
					c = s.getCell(0, x);
				} else if (c.getContents().equals("- Accepted -")) {
					x++;
					c = s.getCell(1, x);
					aB1 = c.getContents();
					x++;
					c = s.getCell(1, x);
					aB2 = c.getContents();
					x++;
					c = s.getCell(1, x);
					aBB = c.getContents();
					// c still points at a column-1 value here, which matches no label, so the next
					// pass only moves to column 0 of row 16 and the "Accepted by at least one:"
					// row is passed over.
					x++;
				} else if (c.getContents().equals("- Rejected -")) {
					x++;
					c = s.getCell(1, x);
					rB1 = c.getContents();
					x++;
					c = s.getCell(1, x);
					rB2 = c.getContents();
					x++;
					c = s.getCell(1, x);
					rBB = c.getContents();
					x++;
				} else if (c.getContents().equals("- Sums -")) {
					x++;
					c = s.getCell(1, x);
					sKTM = c.getContents();
					x++;
					c = s.getCell(1, x);
					sKDecis = c.getContents();
					x++;
					c = s.getCell(1, x);
					sumEATM = c.getContents();
					x++;
					c = s.getCell(1, x);
					sumOATM = c.getContents();
					x++;
					x++;
					c = s.getCell(1, x);
					sumOADecis = c.getContents();
					x++;
					c = s.getCell(1, x);
					sumVSOpt = c.getContents();
					x++;
					c = s.getCell(1, x);
					sumVSAParse = c.getContents();
					x++;

				} else {
					x++;
					c = s.getCell(0, x);
				}

			}
			// AgreementStatistic is built only when all nineteen values were found; each is parsed
			// with Integer.valueOf or Double.valueOf, and a failed parse throws to
			// loadOldStatistics' catch.
			if (total != null && parsedSent != null && bcint != null
					&& nbcint != null && lostSent != null && aBB != null
					&& nvalidSent != null && aB1 != null && aB2 != null
					&& rBB != null && rB1 != null && rB2 != null
					&& sKTM != null && sKDecis != null && sumEATM != null
					&& sumOATM != null && sumOADecis != null
					&& sumVSOpt != null && sumVSAParse != null)
				this.oldAS = new AgreementStatistic(Integer.valueOf(total)
						.intValue(), Integer.valueOf(parsedSent).intValue(),
						Integer.valueOf(bcint).intValue(), Integer.valueOf(
								nbcint).intValue(), Integer.valueOf(lostSent)
								.intValue(), Integer.valueOf(aBB).intValue(),
						Integer.valueOf(nvalidSent).intValue(), Integer.valueOf(
								aB1).intValue(), Integer.valueOf(aB2).intValue(),
						Integer.valueOf(rBB).intValue(), Integer.valueOf(rB1)
								.intValue(), Integer.valueOf(rB2).intValue(),
						Double.valueOf(sKTM).doubleValue(), Double.valueOf(
								sKDecis).doubleValue(), Double.valueOf(sumEATM)
								.doubleValue(), Double.valueOf(sumOATM)
								.doubleValue(), Double.valueOf(sumOADecis)
								.doubleValue(), Integer.valueOf(sumVSOpt)
								.intValue(), Integer.valueOf(sumVSAParse)
								.intValue(), null);
			else {
				System.err.println("Error loading previous report, please check the path.");
				// Stops the whole JVM with status -1 instead of returning, so no partial report is
				// written after an unreadable older report.
				System.exit(-1);
			}
		} else {
			System.err.println("Error loading previous report, please check the path.");
			System.exit(-1);
		}
	}

	/**
	 * Colours two cells of one row on the Data sheet grey 50%; writeStatDataF uses it for the
	 * current columns 0 and 1 and for the older columns 2 and 3.
	 */
	private void addSeparator(int first, int second, int line)
			throws WriteException {
		WritableCellFormat form = new WritableCellFormat();
		form.setBackground(Colour.GREY_50_PERCENT);
		Label cell = new Label(first, line, "");
		mSheet.addCell(cell);
		cell.setCellFormat(form);

		cell = new Label(second, line, "");
		mSheet.addCell(cell);
		cell.setCellFormat(form);
	}

	/**
	 * Stores the caller's list; writeExtraData reads it for the right-hand half of the Extra
	 * sheet, so it must be set before the workbook is built when previous is true.
	 */
	public void loadLostRej(ArrayList<SuitePair> lostRejList) {
		this.lostRej = lostRejList;
	}

	/**
	 * Stores the caller's list for the left-hand half of the Extra sheet; like lostRej it must be
	 * set before the workbook is built when previous is true.
	 */
	public void loadLostParse(ArrayList<SuitePair> lostParseList) {
		this.lostParse = lostParseList;
	}

	/**
	 * Returns the statistics read by loadOldStatistics, or null if none were read.
	 */
	public AgreementStatistic getOldAS() {
		return this.oldAS;
	}
}
