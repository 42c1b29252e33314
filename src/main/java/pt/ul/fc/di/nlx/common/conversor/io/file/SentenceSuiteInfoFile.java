package pt.ul.fc.di.nlx.common.conversor.io.file;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.ul.fc.di.nlx.common.conversor.io.content.SentenceSuiteInfoLine;
import pt.ul.fc.di.nlx.common.conversor.prefs.Preferences;

/**
 * 
 * Class that reads a testSuiteInfoFile.
 *
 */
public class SentenceSuiteInfoFile {
	private String testSuiteDir;
	private LinkedList<SentenceSuiteInfoLine> content;

	public SentenceSuiteInfoFile (String currentTestSuite){
		this.content = new LinkedList<SentenceSuiteInfoLine>();
		this.testSuiteDir = currentTestSuite;
	}

	/**
	 * Access the file with the information of the test suite required.
	 * @return true if the file was successfully read, false otherwise.
	 */
	public boolean readFile(){
		File file;
		try{
			// Path is TESTSUITECONTENT_DIR, the suite directory and items.txt, joined by the
			// separator. With TESTSUITECONTENT_DIR left empty, the path begins with the separator.
			file = new File(Preferences.TESTSUITECONTENT_DIR + File.separator + this.testSuiteDir + 
					File.separator + Preferences.TESTSUITECONTENT_FILE);
			Scanner input = new Scanner(file);

			while(input.hasNext()){
				String line = input.nextLine();
				// Fields are '@' separated. The pattern keeps the digits before the first '@' as
				// id, field 7 as the sentence and field 10 as the annotation. Lines with fewer
				// than ten '@' do not match and are skipped.
				Pattern p = Pattern.compile("([0-9]+)@.*?@.*?@.*?@.*?@.*?@(.*?)@.*?@.*?@(.*?)@.*");
				Matcher m = p.matcher(line);
				if (m.find()){
					SentenceSuiteInfoLine corpusLine = new SentenceSuiteInfoLine(m.group(1), m.group(2), m.group(3));
					content.add(corpusLine);
				}
			}
			input.close();
			return true;
		} catch(Exception e){
			System.err.println("\n[" + getClass() + ".readFile]" + 
					"IO Exception occured in finally block.\n" + e.getMessage() + "\n");
			return false;
		}
	}

	/**
	 * All the content of the file with the information of the test suite required.
	 * @return the complete content.
	 */
	public LinkedList<SentenceSuiteInfoLine> getContent(){
		// Returns the internal list itself, not a copy.
		return this.content;
	}

	/**
	 * Consults the file with the information of the test suite and returns the corresponding 
	 * sentence of the id.
	 * @param id id of the tree that is being searched.
	 * @return the sentence of the id.
	 */
	public String getSentence(String id){
		// Returns "" when no line has this id. With duplicate ids, the first line read wins.
		String sentence = "";
		Iterator<SentenceSuiteInfoLine> c = content.iterator();
		boolean found = false;
		while(c.hasNext() && !found){
			SentenceSuiteInfoLine ssil = c.next();
			if(ssil.getId().equals(id)){
				sentence = ssil.getSentence();
				found = true;
			}
		}
		return sentence;
	}
	
	/**
	 * Consults the file with the information of the test suite and returns the corresponding 
	 * annotated.
	 * @param id id of the tree that is being searched.
	 * @return the annotated of the id.
	 */
	public String getAnnotated(String id){
		// Same lookup as getSentence. Returns "" when the id is absent, and the first match on
		// duplicates.
		String annotated = "";
		Iterator<SentenceSuiteInfoLine> c = content.iterator();
		boolean found = false;
		while(c.hasNext() && !found){
			SentenceSuiteInfoLine ssil = c.next();
			if(ssil.getId().equals(id)){
				annotated = ssil.getAnnotated();
				found = true;
			}
		}
		return annotated;
	}
}
