package pt.ul.fc.di.nlx.common.conversor.tree;

import pt.ul.fc.di.nlx.common.conversor.util.BinaryTree;
import pt.ul.fc.di.nlx.common.conversor.util.Node;

/**
 * 
 * Class that parses the incomplete parsing tree.
 *
 */
public class IncompleteSynTree {
	private String incompleteTree;
	
	public IncompleteSynTree(String incomplete){
		this.incompleteTree = incomplete;
	}
	
	/**
	 * Creates the all structure of the parsing tree.
	 * @return the incomplete parsing tree fully parsed, or null if it is empty.
	 */
	public BinaryTree parseString (){
		// Runs of spaces collapse to one, so split(" ") gives no empty tokens between words.
		String incompleteTreeAux = this.incompleteTree.replaceAll(" +", " ");
		BinaryTree tree = null;
		// An empty incomplete tree is not parsed and null is returned.
		if(!incompleteTreeAux.equals("")){ 
			String[] splitTree = incompleteTreeAux.split(" ");
			// The first token becomes the root. formatNode drops its first character, which is
			// expected to be '('.
			tree = new BinaryTree(new Node(formatNode(splitTree[0]), -1, -1, null));
			int i, heightUp = -1;
			for (i=1; i < splitTree.length; i++){
				String joined = "";
				int iAux = 0;
				// A token with '[' but no ']' starts a leaf spanning several tokens. These are
				// joined with spaces up to the token holding ']', or the last token, and i moves
				// past them.
				if (splitTree[i].contains("[") && !splitTree[i].contains("]")){ //When a bracket is open
					while (!joined.contains("]") && i + iAux < splitTree.length){
						joined = joined + splitTree[i + iAux] + " ";
						iAux++;
					}
					i=i+iAux-1;
				} else { //Normal node
					joined = splitTree[i];
				}
				joined = joined.replaceAll("\\[", "");
				joined = joined.replaceAll("\\]", "");
				joined = joined.trim();
				// "(X" without ')' opens an inner node. "(leaf)" is added, and the token after it
				// goes to addNode with heightUp. Tokens not starting with '(' add nothing.
				if (joined.startsWith("(") && !joined.endsWith(")")){
					tree.addNode(new Node(formatNode(joined), -1, -1, null));
				} else {
					if (joined.startsWith("(") && joined.endsWith(")")){
						heightUp = numberParentesis(joined);
						tree.addNode(new Node(formatNode(joined), -1, -1, null));
						i++;
						if (i < splitTree.length){
							tree.addNode(new Node(formatNode(splitTree[i]), -1, -1, null), heightUp);
						}
					}
				}
			}
		}
		return tree;
	}
	
	
	/**
	 * Calculates how many parentesis appears ')' in the given string.
	 * 
	 * @param line the line to be verify.
	 * @return the number of parentesis appears in the given string, minus one.
	 */
	private int numberParentesis(String line){
		// Starts at -1, so "(a)" gives 0, "(a)))" gives 2, and a string without ')' gives -1.
		int parentesis = -1;
		for (int i=0; i<line.length(); i++){
			if(line.charAt(i)==')'){
				parentesis++;
			}
		}
		return parentesis;
	}
	
	/**
	 * Removes the first character (the openning parentesis '(') and all
	 * closing parentesis ')' from the given string.
	 * 
	 * @param root the string to be verified.
	 * @return the string without the parentesis
	 */
	private String formatNode(String root){
		// An empty string throws StringIndexOutOfBoundsException. For example, "(NP))" becomes
		// "NP".
		String newRoot = root.substring(1);
		newRoot = newRoot.replaceAll("\\)", "");
		return newRoot;
	}

	public String getIncompleteTree() {
		return incompleteTree;
	}
}
