package pt.ul.fc.di.nlx.common.comparator.output;

/**
 *This is responsible to hold enumerated information about semantic tags.
 */
public enum SemanticTag {
	/**
	 * Indices follow declaration order from 0 to 10, so getIndex matches ordinal(); keep both in
	 * step when adding tags.
	 */
	LOC(0),EXT(1),ADV(2),CAU(3),TMP(4),PNC(5),MNR(6),DIR(7),PRED(8),POV(9),NULL(10);
	private int index;
	private SemanticTag(int index){
		this.index=index;
	}
	/**
	 * Get the index which the instant of this enumeration belongs to
	 * @return the index of this tag
	 */
	public int getIndex(){
		return index;
	}
}
