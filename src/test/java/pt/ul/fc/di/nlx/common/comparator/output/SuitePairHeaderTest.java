/*
 * Pins down how SuitePair orders and compares, and when two Header objects are equal. A Header's
 * equality can also hinge on its AgreementStatistic, which is compared at the three fraction
 * digits a report keeps.
 */
package pt.ul.fc.di.nlx.common.comparator.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The order and equality of suite pairs, and header equality.
 */
public class SuitePairHeaderTest {

	@Test
	public void typedFirstThenHigherSuiteThenHigherSentence() {
		List<SuitePair> list = new ArrayList<SuitePair>(Arrays.asList(new SuitePair("2", "1"),
				new SuitePair("1", "1", null, "B"), new SuitePair("1", "1", null, "A"),
				new SuitePair("10", "1"), new SuitePair("2", "5")));
		// Typed pairs come first, ordered by type; then suites in descending numeric order, so 10
		// precedes 2, and then sentence numbers in descending order.
		Collections.sort(list);
		List<String> order = new ArrayList<String>();
		for (SuitePair sp : list) {
			order.add(sp.getType() + ":" + sp.getTSuite() + "/" + sp.getSNumber());
		}
		assertEquals(Arrays.asList("A:1/1", "B:1/1", "null:10/1", "null:2/5", "null:2/1"), order);

		// Equality ignores the type but compares suite, sentence and the third value; hashCode
		// agrees with it, so the set keeps a single pair.
		assertTrue(new SuitePair("1", "2", "A1", "X").equals(new SuitePair("1", "2", "A1", "Y")));
		assertFalse(new SuitePair("1", "2", "A1", null).equals(new SuitePair("1", "2", "A2", null)));
		assertFalse(new SuitePair("1", "2").equals(new SuitePair("1", "3")));
		assertEquals(1, new HashSet<SuitePair>(Arrays.asList(new SuitePair("1", "2", "A1", "X"),
				new SuitePair("1", "2", "A1", "Y"))).size());
	}

	@Test
	public void headerEqualityIgnoresTheDate() {
		AgreementStatistic as = new AgreementStatistic(4, 0.5, 0.6);
		Header h = new Header("sentences", "compAnnotLkb", "1", "5", "2026-11-01", as);
		// A different date still gives equality, while a different end, type or tool each breaks
		// it.
		assertTrue(h.equals(new Header("sentences", "compAnnotLkb", "1", "5", "2026-12-01", as)));
		assertFalse(h.equals(new Header("sentences", "compAnnotLkb", "1", "6", "2026-11-01", as)));
		assertFalse(h.equals(new Header("tags", "compAnnotLkb", "1", "5", "2026-11-01", as)));
		assertFalse(h.equals(new Header("sentences", "other", "1", "5", "2026-11-01", as)));

		// Computed statistics match the ones a report keeps, three fraction digits, both ways;
		// other statistics do not. Rejection kappa 1/3, tree match 0.8, decision 0.75.
		Header computed = new Header("sentences", "compAnnotLkb", "1", "5", "2026-11-01",
				new AgreementStatistic(10, 9, 8, 1, 1, 5, 6, 1, 1, 2, 1, 0, 4.0, 4.5, 2.5, 4.5, 5.0, 24, 30, null));
		Header read = new Header("sentences", "compAnnotLkb", "1", "5", "2026-12-01",
				new AgreementStatistic(9, 8, 1, 7, 3, 0.333, 0.8, 0.75));
		assertTrue(computed.equals(read));
		assertTrue(read.equals(computed));
		Header otherDecision = new Header("sentences", "compAnnotLkb", "1", "5", "2026-12-01",
				new AgreementStatistic(9, 8, 1, 7, 3, 0.333, 0.8, 0.7));
		// 0.7 against 0.75 differs even after rounding, so the headers are unequal both ways.
		assertFalse(computed.equals(otherDecision));
		assertFalse(otherDecision.equals(computed));
	}
}
