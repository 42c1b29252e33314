package pt.ul.fc.di.nlx.common.comparator.input;

/**
 * Input source whose readFile result type is up to each implementation, so callers must cast it.
 */
public interface InputI {
	
	/**
	 * Reads a file from a path.
	 * @param filePath Path to the file.
	 * @return Object with the file contents.
	 */
	Object readFile(String filePath);
	
	/**
	 * Access a list of files, for the case we try to open directly a directory.
	 * @param path Path to be listed
	 * @return List of files paths
	 */
	String[] listPath(String path);
}
