package pt.ul.fc.di.nlx.common.comparator.algorithm;

import java.util.LinkedList;

import pt.ul.fc.di.nlx.common.comparator.output.SuitePair;

/**
 * Helper operations for comparing reports: sorting suite/sentence pairs and collecting them into a
 * linked list.
 */
public interface AUtilI {
	
	/**
	 * Gets the first and last line of a report.
	 * @return An array with just the first and last line of a report.
	 */
	String[] firstAndLast();


	/**
	 * Appends a sorted list of sentences to a LinkedList of sentences.
	 * @param elements Vector of sentences to be appended.
	 * @param linkedL List to where the sentences will be appended.
	 */
	void appendLinkedList(SuitePair[] elements, LinkedList<SuitePair> linkedL);
	
	/**
	 * Sorts a list of sentences.
	 * @param array Array to be sorted.
	 * @param beggined Index of the beggining of the list.
	 * @param end Index of the end of the list.
	 */
	void quicksort(SuitePair array[], int beggined, int end);
}
