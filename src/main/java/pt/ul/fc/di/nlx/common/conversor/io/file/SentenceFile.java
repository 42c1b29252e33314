package pt.ul.fc.di.nlx.common.conversor.io.file;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import pt.ul.fc.di.nlx.common.conversor.prefs.Preferences;

/**
 * 
 * Class that reads a parsing file.
 *
 */
public class SentenceFile {

	private String fileName;  
	private String content;
	private String header;
	private String completeTree;
	private String incompleteTree;

	/**
	 * Constructor
	 * @param fileName file that is going to be read.
	 */
	public SentenceFile(String fileName){
		this.fileName = fileName;
		// Empty strings rather than null, so the getters return "" when the file does not have the
		// expected layout.
		this.header="";
		this.completeTree="";
		this.incompleteTree="";
	}

	/**
	 * Access the file with the parsing required.
	 * @return true if the file was successful read, false otherwise.
	 */
	public boolean readFile(){
		StringBuffer buffer = null;
		FileInputStream file = null;
		GZIPInputStream gzip = null;
		BufferedReader zipReader = null;

		try {
			// The input must be gzip compressed. A plain file fails here with an IOException, and
			// readFile returns false.
			file = new FileInputStream(fileName);
			gzip = new GZIPInputStream(file);
			zipReader = new BufferedReader(new InputStreamReader(gzip));
			char[] chars = new char[1024];
			int len=0;
			buffer = new StringBuffer();
			// read returns -1 only at end of stream, so every chunk, including a short final one,
			// is appended.
			while((len = zipReader.read(chars,0,chars.length)) >= 0) {
				buffer.append(chars,0,len);
			}
		} catch (IOException ioExc) {
			System.err.println("\n[" + getClass() + ".decompress]" + 
					"IO Exception occured in catch block.\n" + ioExc.getMessage() + "\n");
			return false;
		} finally {
			try {
				if (gzip != null) {
					gzip.close();
				} else if (file != null) {
					file.close();
				}
				if (zipReader != null) {
					zipReader.close();
				}
			} catch (IOException ioExc) {
				System.err.println("\n[" + getClass() + ".decompress]" + 
						"IO Exception occured in finally block.\n" + ioExc.getMessage() + "\n");
				return false;
			}
		}
		// Reached only when the whole stream was read and closed, so buffer is non-null here.
		content = buffer.toString();
		filterContent();
		return true;
	}

	/**
	 * Runs the content of the parsing file, collecting 
	 * the complete and incomplete parsing tree.
	 */
	private void filterContent(){
		// Newlines become spaces because '.' in the patterns below does not match '\n'. This lets
		// ".*?" span what were separate lines.
		content = content.replaceAll("\n", " ");
		// The header runs from ";;;" at the very start to the first "(active)". The complete tree
		// is taken from "(n ROOT" up to "(CP", and the incomplete tree from "(CP" up to the ignore
		// marker. If either pattern fails, the unmatched trees keep "".
		Pattern p = Pattern.compile("^("+Preferences.START_HEADER+".*?"+Preferences.END_HEADER+")(.*)");
		Matcher m = p.matcher(content);
		if (m.find()){
			this.header = m.group(1);
			String resto = m.group(2);
			p = Pattern.compile("(" + Preferences.START_COMPL + ".*?)(" + Preferences.START_INC + ".*?)" + 
					Preferences.START_IGNORE);
			m = p.matcher(resto);
			if (m.find()){
				this.completeTree = m.group(1);
				this.incompleteTree = m.group(2);
			}
		}
	}

	/**
	 * All the content of the parsing file.
	 * @return the complete content.
	 */
	public String getCompleteContent(){
		return this.content;
	}
	
	/**
	 * The header of the parsing file.
	 * @return the header.
	 */
	public String getHeader(){
		return this.header;
	}
	
	/**
	 * The incomplete parsing tree.
	 * @return the incomplete tree.
	 */
	public String getIncompleteTree(){
		return this.incompleteTree;
	}
	
	/**
	 * The complete parsing tree.
	 * @return the complete tree.
	 */
	public String getCompleteTree(){
		return this.completeTree;
	}
}
