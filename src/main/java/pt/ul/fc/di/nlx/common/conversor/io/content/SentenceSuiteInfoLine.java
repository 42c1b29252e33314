/*
 * Holds one parsed line of a test suite info file: an id, its sentence and its annotated text,
 * each returned unchanged.
 */
package pt.ul.fc.di.nlx.common.conversor.io.content;

/**
 * 
 * Class that represents a line content of the testSuiteInfoFile
 *
 */
public class SentenceSuiteInfoLine {
	private String id;
	private String sentence;
	private String annotated;

	public SentenceSuiteInfoLine(String id, String sentence, String annotated) {
		this.id = id;
		this.sentence = sentence;
		this.annotated = annotated;
	}

	@Override
	public String toString() {
		// Gives the id and sentence joined by a tab. The annotated text is left out.
		return id + "\t" + sentence;
	}

	public String getSentence() {
		return this.sentence;
	}
	
	public String getId() {
		return this.id;
	}
	
	public String getAnnotated() {
		return this.annotated;
	}
}
