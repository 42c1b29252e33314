/*
 * Checks AgreementStatistic in two forms. The sentence-level form is built from counts and sums,
 * and can be chained to an earlier statistic whose sums feed the accumulated values. The tag-level
 * form is built from a square tag matrix, and its agreements, kappa and alpha are traced here by
 * hand.
 */
package pt.ul.fc.di.nlx.common.comparator.output;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sentence-level and tag-level agreement.
 */
public class AgreementStatisticTest {
	/**
	 * Tolerance for doubles derived by division.
	 */
	private static final double E = 1e-9;

	@Test
	public void sentenceAgreementAndAccumulatedValues() {
		AgreementStatistic old = new AgreementStatistic(4, 4, 4, 0, 0, 3, 2, 0, 0, 1, 1, 0,
				1.0, 1.5, 1.0, 2.0, 1.5, 6, 8, null);
		AgreementStatistic as = new AgreementStatistic(10, 9, 8, 1, 1, 5, 6, 1, 1, 3, 1, 0,
				4.0, 4.5, 2.5, 4.5, 5.0, 24, 30, null);
		// Three rejected by both and one by one annotator: observed 0.75 against chance 0.5.
		assertEquals(0.5, as.getKappaRejection(), E);
		// Each average divides a sum by a count: 4.0 / 5 here, 4.5 / 6 for decision, and 2.5 / 5
		// and 4.5 / 5 for the tree-match agreements.
		assertEquals(0.8, as.getAverageKappaForTreeMatch(), E);
		assertEquals(0.75, as.getAverageKappaForDecision(), E);
		assertEquals(0.5, as.getAverageExpAgreemTreeMatch(), E);
		assertEquals(0.9, as.getAverageObsAgreemTreeMatch(), E);
		assertEquals(4.0, as.getAverageOptionsPerSentence(), E);
		assertEquals(30.0 / 8, as.getAverageNumberOfParseTrees(), E);
		// 7 and 4 match 5 + 1 + 1 and 3 + 1 + 0 among the constructor counts.
		assertEquals(7, as.totalAccepted());
		assertEquals(4, as.totalRejected());
		// Without a previous statistic, the accumulated tree-match kappa is 0.0, not this run's
		// average.
		assertEquals(0.0, as.acomKTM(), E);

		AgreementStatistic chained = new AgreementStatistic(10, 9, 8, 1, 1, 5, 6, 1, 1, 3, 1, 0,
				4.0, 4.5, 2.5, 4.5, 5.0, 24, 30, old);
		// The rejection kappas of both statistics, 0.5 and 0.0, are averaged, while tree match and
		// decision pool the sums over the pooled counts.
		assertEquals((0.5 + 0.0) / 2, chained.acomKRej(), E);
		assertEquals((1.0 + 4.0) / (3 + 5), chained.acomKTM(), E);
		assertEquals((1.5 + 4.5) / (2 + 6), chained.acomKDecis(), E);
	}

	@Test
	public void tagAgreementFromTheConvergenceMatrix() {
		AgreementStatistic as = new AgreementStatistic(ReportGeneratorTest.matrix());
		assertEquals(17, as.getTotalTags());
		assertEquals(15.0 / 17, as.observedAgreementS(), E);
		assertEquals(1.0 / 11, as.expectedAgreementS(), E);
		// Row totals times column totals: 6*5 + 3*4 + 4*4 + 3*2 + 1*1 over 17*17.
		assertEquals(65.0 / 289, as.expectedAgreementK(), E);
		// Kappa = (Ao - Ae) / (1 - Ae) = (255/289 - 65/289) / (224/289) = 190/224.
		assertEquals(190.0 / 224, as.Kappa(), E);
		// Do = 2/17, De = 892/1122.
		assertEquals(1 - (2.0 / 17) / (892.0 / 1122), as.alpha(), E);
		// Rounded to three digits, this is the value a report shows.
		assertEquals(0.852, as.alpha(), 0.0005);

		// An all-zero matrix gives 0.0 rather than the 0/0 of an empty total.
		assertEquals(0.0, new AgreementStatistic(new int[11][11]).observedAgreementS(), E);
		// Agreement on the last tag counts like any other.
		int[][] withNull = new int[11][11];
		withNull[SemanticTag.LOC.getIndex()][SemanticTag.LOC.getIndex()] = 2;
		withNull[SemanticTag.NULL.getIndex()][SemanticTag.NULL.getIndex()] = 2;
		// All 4 items lie on the diagonal.
		assertEquals(1.0, new AgreementStatistic(withNull).observedAgreementS(), E);
	}
}
