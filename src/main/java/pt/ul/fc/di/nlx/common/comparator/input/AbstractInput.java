package pt.ul.fc.di.nlx.common.comparator.input;

import java.io.File;

/**
 * Base class for inputs, providing the shared directory listing.
 */
public abstract class AbstractInput implements InputI{
	/**
	 * Lists the files in a path.
	 * @param path Path to the directory.
	 * @return List of file names, or null if the path is not a directory.
	 */
	public String[] listPath(String path){
		File dir = new File(path);

		// File.list gives null when the path is not a directory or cannot be read, and that null
		// is returned unchanged.
		return dir.list();
	}
}
