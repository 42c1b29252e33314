package pt.ul.fc.di.nlx.common.comparator.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Scanner;

/**
 * 
 * Class that controls the Model View. 
 *
 */
public class InfoMediator {
	Properties props;
	String filename;
	/**
	 * One Scanner for all calls, so lines it has buffered from piped input are not lost; it is
	 * made anew only when System.in has been replaced.
	 */
	private static Scanner scan;
	private static InputStream scanned;
	
	public InfoMediator(){
	}

	/**
	 * Gets text written at the keyboard by a user.
	 * @param msg the message to be presented on the terminal.
	 * @return the text the user has written at the keyboard.
	 */
	public String getInfoKeyboard(String msg) {
		// Reads one full line, so the message is printed without a newline and the reply follows
		// it on the same line. The Scanner is left open, since closing it would close System.in.
		if (scan == null || scanned != System.in) {
			scanned = System.in;
			scan = new Scanner (System.in);
		}
		System.out.print(msg);
		return scan.nextLine();
	}

	/**
	 * Creates a Properties to load the Preferences file.
	 * 
	 * @param filename path to Preferences file.
	 */
	public void loadInfo(String filename) {
		// A new Properties replaces any earlier one, so a second call drops keys that are not in
		// the new file.
		props = new Properties();
		this.filename=filename;
		
		try {
			// Any failure opening or reading the file ends the process through System.exit, so
			// callers never continue with a half-loaded Properties.
			FileInputStream fi = new FileInputStream(filename);
			try {
				props.load(fi);
				fi.close();
			} catch (Exception es) {
				System.err.println("Error on loading preferences file:\n" + es.getMessage());
				System.exit(0);
			}
		} catch (Exception e) {
			System.err.println("Application: " + getClass() +
					" encountered an error: " + e.getMessage());
			System.exit(0);
		}
	}

	/**
	 * Consults Preferences file to get the properties. 
	 * 
	 * @param prop name of the property wanted.
	 * @return property wanted.
	 */
	public String getProperty(String prop) {
		// Returns null for a key absent from the file. Throws NullPointerException if loadInfo has
		// not run.
		return props.getProperty(prop);
	}

	/**
	 * Deletes a directory.
	 * 
	 * @param dirPath path of the directory to be deleted.
	 * @return true if directory has been deleted, false otherwise.
	 */
	public boolean deleteDir(File dirPath) {
    	// Contents are removed depth first because File.delete fails on a non-empty directory. The
    	// result reflects only the final delete of dirPath itself.
    	if (dirPath.exists()) {
    		File[] files = dirPath.listFiles();
    		for (int i = 0; i < files.length; i++) {
    			if (files[i].isDirectory()) {
    				deleteDir(files[i]);
    			} else {
    				files[i].delete();
    			}
    		}
    	}
    	return (dirPath.delete());
    }
}
