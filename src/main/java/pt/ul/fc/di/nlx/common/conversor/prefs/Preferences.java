package pt.ul.fc.di.nlx.common.conversor.prefs;

import java.io.File;
import java.util.Comparator;

/**
 * 
 * Class that contains the properties of the configuration file.
 *
 */
public class Preferences {
	/**
	 * Names that contain this text are not parsed: both comparators put them after the others.
	 */
	public static String DIRS_TO_IGNORE = ".svn";
	
	/**
	 * These are regex fragments, not literal text. SentenceFile concatenates them into its
	 * patterns.
	 */
	public static final String START_HEADER = ";;;";
	public static final String END_HEADER = "\\(active\\)";
	public static final String START_COMPL = "\\(\\d+ ROOT";
	public static final String START_INC = "\\(CP";
	public static final String START_IGNORE = "(?:unary-root-clause|pre-root\\+sentence)";
	/**
	 * Placeholders for parentheses inside a leaf, so they are not taken as tree brackets.
	 */
	public static final String LEFT_BRACKET = "LBRK";
	public static final String RIGHT_BRACKET = "RBRK";
	
	public static String TESTSUITECONTENT_DIR = "";
	public static String TESTSUITECONTENT_FILE = "items.txt";

	/**
	 * In ManageTrees, longer leaf text is matched on its first 30 characters only.
	 */
	public static final int MAXIMUM_ROOT_LENGTH = 30;
	
	/**
	 * Method that will order the names of the files that indicate the parsings.
	 */
	public static final Comparator<File> COMPARE_FILENAMES = new Comparator<File>() {
		/**
		 * Compares two file names.
		 * @param arg0 first file.
		 * @param arg1 second file.
		 * return 0 if they are equal, 1 if arg0 is "greater" than arg1,
		 * -1 if arg0 is "smaller" than arg1.
		 */
		@Override
		public int compare(File arg0, File arg1) {
			String file1 = arg0.getName();
			String file2 = arg1.getName();
			boolean ignore1 = file1.contains(DIRS_TO_IGNORE);
			boolean ignore2 = file2.contains(DIRS_TO_IGNORE);
			if (ignore1 || ignore2){ // ignore svn files
				return Boolean.compare(ignore1, ignore2);
			}
			// Strips everything from the first '.' followed by non-space characters, so "12.gz"
			// gives 12. A prefix that is not an integer throws NumberFormatException.
			int firstFile = Integer.parseInt(file1.replaceAll("[.]\\S+",""));
			int secondFile = Integer.parseInt(file2.replaceAll("[.]\\S+",""));
			if (firstFile == secondFile){
				return 0;
			} else {
				if (firstFile > secondFile){
					return 1;
				} else {
					return -1;
				}
			}
		}
	};
	
	/**
	 * Method that will order the names of the directories that indicate the test suites.
	 */
	public static final Comparator<File> COMPARE_DIRS = new Comparator<File>() {

		/**
		 * Compares two dir names.
		 * @param arg0 first dir.
		 * @param arg1 second dir.
		 * return 0 if they are equal, 1 if arg0 is "greater" than arg1,
		 * -1 if arg0 is "smaller" than arg1.
		 */
		@Override
		public int compare(File arg0, File arg1) {
			String file1 = arg0.getName();
			String file2 = arg1.getName();
			boolean ignore1 = file1.contains(DIRS_TO_IGNORE);
			boolean ignore2 = file2.contains(DIRS_TO_IGNORE);
			if (ignore1 || ignore2){ // ignore svn files
				return Boolean.compare(ignore1, ignore2);
			}
			// Keeps the number between the dashes before "-V<digits>-", so "abc-7-V2-x" gives 7. A
			// name without this shape reaches Integer unchanged and throws NumberFormatException.
			int firstFile = Integer.parseInt(file1.replaceAll("\\S+[-](\\d+)[-]V\\d+[-]\\S+","$1"));
			int secondFile = Integer.parseInt(file2.replaceAll("\\S+[-](\\d+)[-]V\\d+[-]\\S+","$1"));
			if (firstFile == secondFile){
				return 0;
			} else {
				if (firstFile > secondFile){
					return 1;
				} else {
					return -1;
				}
			}
		}
	};
}
