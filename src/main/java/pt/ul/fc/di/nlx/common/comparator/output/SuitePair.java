package pt.ul.fc.di.nlx.common.comparator.output;

import java.util.Objects;

/**
 * equals compares annotator, sentence number and suite; type takes no part in it.
 */
public class SuitePair implements Comparable<SuitePair>{
	private String sNumber;
	private String tSuite;
	private String type;
	private String annotator;
	public SuitePair(String suite_, String number_){
		tSuite= suite_;
		sNumber=number_;
		annotator=null;
		type=null;
	}
	
	/**
	 * Creates a pair that also holds the annotator and the type of the suite.
	 * @param suite_
	 * @param number_
	 * @param annotator_
	 * @param type_
	 */
	public SuitePair(String suite_, String number_, String annotator_, String type_){
		tSuite= suite_;
		sNumber=number_;
		annotator=annotator_;
		type=type_;
	}
	
	public String getTSuite() {
		return tSuite;
	}
	public String getSNumber() {
		return sNumber;
	}
	public String getAnnotator() {
		return annotator;
	}

	public String getType() {
		return type;
	}
	public void setTSuite(String suite) {
		tSuite= suite;
	}

	public void setSNumber(String number) {
		sNumber = number;
	}
	
	public void setAnnotator(String annotator) {
		this.annotator= annotator;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SuitePair other = (SuitePair) obj;
		if (annotator == null) {
			if (other.annotator != null)
				return false;
		} else if (!annotator.equals(other.annotator))
			return false;
		if (sNumber == null) {
			if (other.sNumber != null)
				return false;
		} else if (!sNumber.equals(other.sNumber))
			return false;
		if (tSuite == null) {
			if (other.tSuite != null)
				return false;
		} else if (!tSuite.equals(other.tSuite))
			return false;
		return true;
	}

	/**
	 * Built from the fields that equals compares.
	 */
	public int hashCode() {
		return Objects.hash(annotator, sNumber, tSuite);
	}
	public String toString(){
		return "Test Suite number: "+tSuite+" " +
				"Sentence number: "+sNumber; 
	}
	
	
	/**
	 * Compares this object with the specified object for order.
	 * Pairs without a type come after typed ones; then pairs are ordered by type,
	 * and then by descending suite and sentence number.
	 * @return 0 if both have the same type, suite and sentence number, 1 or -1 otherwise.
	 */
	public int compareTo(SuitePair other) {

		if (this == other)
			return 0;
		if (other == null)
			return -1;

		// Untyped pairs sort after typed ones; types order ascending by String.compareTo.
		if (type==null && other.type!=null)
			return 1;
		if (other.type==null && type!=null)
			return -1;
		if (type!=null && other.type!=null){
			if (type.compareTo(other.type)>0)
				return 1;
			else if (type.compareTo(other.type)<0)
				return -1;
		}

		// tSuite and sNumber must be decimal integer strings, or Integer.valueOf throws
		// NumberFormatException. Suites compare numerically and in descending order, so suite 10
		// comes before suite 9.
		if(Integer.valueOf(tSuite).intValue() > Integer.valueOf(other.tSuite).intValue())
			return -1;
		if(Integer.valueOf(tSuite).intValue() < Integer.valueOf(other.tSuite).intValue())
			return 1;
		// Within one suite, the higher sentence number comes first, e.g. sentence 7 before
		// sentence 2.
		if(Integer.valueOf(sNumber).intValue() < Integer.valueOf(other.getSNumber()).intValue())
			return 1;
		if(Integer.valueOf(sNumber).intValue() > Integer.valueOf(other.getSNumber()).intValue())
			return -1;

		return 0;
	}
}
