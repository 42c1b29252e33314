package pt.ul.fc.di.nlx.common.conversor.tree;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Class that represents the complete syntactic tree.
 *
 */
public class CompleteSynTree {
	private String completeTree;

	public CompleteSynTree(String completeTree){
		this.completeTree = completeTree;
	}

	public String getCompleteTree(){
		return this.completeTree;
	}
	
	/**
	 * Collects the leafs of the complete syntactic tree.
	 * @return a LinkedList with the leafs of the complete syntactic tree.
	 */
	public LinkedList<String> completeLeafs(){
		LinkedList<String> list = new LinkedList<String>();
		// Takes the shortest text between "(\"" and the next quote followed by a space, then
		// searches only the remainder. Leaves therefore come out in tree order: ("a" 0 1) ("b" 1
		// 2) gives [a, b].
		Pattern p = Pattern.compile("\\(\"(.*?)\\\" (.*)");
		Matcher m = p.matcher(completeTree);

		while (m.find()){
			list.add(m.group(1));
			m = p.matcher(m.group(2));
		}

		return list;
	}
}
