/*
 * Holds a set of evaluation and tag counts, a numeric tag table and a string table, all given
 * together to the one constructor and then read or replaced through getters and setters; nothing
 * is computed here.
 */
package pt.ul.fc.di.nlx.common.comparator.output;

public class HStatistics {
	private int diffEvaluation=0;
	private int sameEvaluation=0;
	private int pairingPhrases=0;
	private int collidingTags=0;
	private int pairingTags=0;
	private int[][] tagStats;
	private String[][]absDifTags;
	/**
	 * Eight labels, the same as the first eight SemanticTag constants in the same order, leaving
	 * out PRED, POV and NULL; getTagList returns this one static array, so a change made through
	 * it shows in every instance.
	 */
	private static final String[] tagsList={ "LOC", "EXT", "ADV", "CAU", "TMP", "PNC", "MNR", "DIR"};

	public HStatistics(int diffEvaluation_, int sameEvaluation_, int pairingPhrases_, int collidingTags_, int pairingTags_, int[][] tagstats_,String[][] absTags){
		this.diffEvaluation=diffEvaluation_;
		this.sameEvaluation=sameEvaluation_;
		this.pairingPhrases=pairingPhrases_;
		this.collidingTags=collidingTags_;
		this.pairingTags=pairingTags_;
		// Both arrays are stored as given, not copied, so later changes by the caller show through
		// getTagStats and getAbsDifTags.
		this.tagStats=tagstats_;
		absDifTags=absTags;
	}

	public int getCollidingTags() {
		return collidingTags;
	}
	public void setCollidingTags(int collidingTags) {
		this.collidingTags = collidingTags;
	}
	public int getDiffEvaluation() {
		return diffEvaluation;
	}
	public void setDiffEvaluation(int diffEvaluation) {
		this.diffEvaluation = diffEvaluation;
	}
	public int getPairingPhrases() {
		return pairingPhrases;
	}
	public void setPairingPhrases(int pairingPhrases) {
		this.pairingPhrases = pairingPhrases;
	}
	public int getPairingTags() {
		return pairingTags;
	}
	public void setPairingTags(int pairingTags) {
		this.pairingTags = pairingTags;
	}
	public int getSameEvaluation() {
		return sameEvaluation;
	}
	public void setSameEvaluation(int sameEvaluation) {
		this.sameEvaluation = sameEvaluation;
	}
	public int[][] getTagStats() {
		return tagStats;
	}
	
	public String[][] getAbsDifTags() {
		return absDifTags;
	}
	public void setTagStats(int[][] tagStats) {
		this.tagStats = tagStats;
	}
	public String[] getTagList(){
		return tagsList;
	}
}
