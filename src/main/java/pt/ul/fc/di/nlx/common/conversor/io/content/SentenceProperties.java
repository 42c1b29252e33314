/*
 * Splits a sentence header into its test suite, file name and sentence. Getters return these
 * parts.
 */
package pt.ul.fc.di.nlx.common.conversor.io.content;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Class that represents the properties of a sentence.
 *
 */
public class SentenceProperties {
	private String fileName;
	private String testSuite;
	private String completeSentence;

	public SentenceProperties(String header) {
		// The groups are the first text in `...', the next text in [...] and the next text in
		// `...'. For example, "x `a' y [b] z `c'" gives suite a, file b and sentence c.
		Pattern p = Pattern.compile(".*?`(.*?)'.*?\\[(.*?)\\].*?`(.*?)'.*");
		Matcher m = p.matcher(header);
		// Without a match, all three fields stay null.
		if (m.find()) {
			this.testSuite = m.group(1);
			this.fileName = m.group(2);
			this.completeSentence = m.group(3);
		}
	}
	
	public String getCompleteSentence() {
		return this.completeSentence;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public String getTestSuite() {
		return this.testSuite;
	}
}
