package pt.ul.fc.di.nlx.common.conversor.tree;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.ul.fc.di.nlx.common.conversor.prefs.Preferences;
import pt.ul.fc.di.nlx.common.conversor.util.BinaryTree;
import pt.ul.fc.di.nlx.common.conversor.util.Node;

/**
 * 
 * Class that manages the creation of the fusion tree.
 *
 */
public class ManageTrees {
	private CompleteSynTree completeTree;
	private IncompleteSynTree incompleteTree;
	private FusionTree fusionTree;
	private int searchFrom;

	/**
	 * Creates the fusion tree of the two given parsing trees.
	 * @param complete string containing the complete parsing tree.
	 * @param incomplete string containing the incomplete parsing tree.
	 */
	public void createFusionTree(String complete, String incomplete){
		// Order matters. The complete tree's leaves are needed to rewrite the incomplete string
		// before it is parsed. getPosition reads completeTree, so it must be set before
		// processFusionTree.
		this.completeTree = new CompleteSynTree (complete);
		this.searchFrom = 0;
		LinkedList<String> leafs = completeTree.completeLeafs();
		String correctedIncomplete = replaceLeafs(leafs, incomplete);
		incompleteTree = new IncompleteSynTree(correctedIncomplete);
		processFusionTree();
	}
	
	/**
	 * Compares the leafs of the complete parsing 
	 * tree with the roots of the incomplete parsing tree, 
	 * adding '[]' around the root that find the match with 
	 * a leaf. It also adds parentesis '()' around the roots of 
	 * the incomplete parsing tree that allows they to be parsed.
	 * @param leafs LinkedList with the leafs of the complete parsing tree.
	 * @param incomplete String with the incomplete parsing tree.
	 * @return the correct String of the incomplete parsing tree.
	 */
	private String replaceLeafs(LinkedList<String> leafs, String incomplete){
		String correctedIncomplete = incomplete;
		Iterator<String> i = leafs.iterator();
		while (i.hasNext()){
			String current = i.next();
			// The leaf is quoted where it goes into a regex or a replacement below, so every
			// character in it stands for itself.
			String checkCurrent = current;
			if (checkCurrent.length()>Preferences.MAXIMUM_ROOT_LENGTH){
				checkCurrent = checkCurrent.substring(0, Preferences.MAXIMUM_ROOT_LENGTH);
			}
			// Only leaves made of non-space runs separated by single spaces, with optional
			// punctuation at either end, are rewritten.
			if (checkCurrent.matches("(?:\\p{Punct}+)?(\\S+? ?)+(?:\\p{Punct}+)?")){
				// "(leaf)" in the incomplete tree becomes "[leaf]". The second replace then
				// rewrites each bracketed leaf with LBRK and RBRK in place of its inner
				// parentheses.
				correctedIncomplete = correctedIncomplete.replaceAll("\\(" + Pattern.quote(checkCurrent) + "\\)", 
						"\\[" + Matcher.quoteReplacement(current) + "\\]");
				checkCurrent = "\\[" + Pattern.quote(checkCurrent) + "\\]";
				//Brackets inside the leaf are replaced by placeholders so they are not
				//taken as tree brackets later on.
				current = current.replaceAll("\\(",Preferences.LEFT_BRACKET);
				current = current.replaceAll("\\)",Preferences.RIGHT_BRACKET);
				correctedIncomplete = correctedIncomplete.replaceAll(checkCurrent, 
						"\\[" + Matcher.quoteReplacement(current) + "\\]");
			}
		}
		// Every "[...]" is wrapped as "([...])", so IncompleteSynTree reads it as a token starting
		// with '('. For example, "[de a]" becomes "([de a])".
		correctedIncomplete = correctedIncomplete.replaceAll("(\\[.*?\\])", "\\($1\\)");
		return correctedIncomplete;
	}

	/**
	 * An empty incomplete tree leaves fusionTree null, so getFusionTree can return null. Leaves
	 * get positions before updateTrees, which derives inner spans from them.
	 */
	private void processFusionTree(){
		BinaryTree fusion;
		fusion = incompleteTree.parseString();
		if (fusion == null){
			this.fusionTree = null;
		} else {
			fusion = updateLeafs(fusion);
			BinaryTree newFusion = updateTrees(fusion);
			this.fusionTree = new FusionTree(newFusion);	
		}
	}

	/**
	 * Updates the nodes and calculates new values to start and end of
	 * all nodes in fusionTree through the values in its leafs.
	 * @param tree fusionTree.
	 * @return the updated fusion tree.
	 */
	private BinaryTree updateTrees(BinaryTree tree){
		// Preorder, in place. A node's start comes from its leftmost leaf and its end from its
		// rightmost leaf. With a single child, both come from getLeftLeaf. The root keeps a null
		// upper tree.
		if(tree.getNode().getUpperTree() != null){
			if ((tree.getLeft() != null) && (tree.getRight() != null)){
				BinaryTree lastLeftLeaf = tree.getLeftLeaf();
				BinaryTree lastRightLeaf = tree.getRightLeaf();
				Node newNode = new Node (tree.getNode().getRoot(), lastLeftLeaf.getNode().getStart(), 
						lastRightLeaf.getNode().getEnd(), new BinaryTree(tree.getNode().getUpperTree()));
				tree.setNode(newNode);
			} else { //Only one child
				BinaryTree lastLeftLeaf = tree.getLeftLeaf();
				Node newNode = new Node (tree.getNode().getRoot(), lastLeftLeaf.getNode().getStart(), 
						lastLeftLeaf.getNode().getEnd(), new BinaryTree(tree.getNode().getUpperTree()));
				tree.setNode(newNode);
			}
		} else { //root node
			BinaryTree lastLeftLeaf = tree.getLeftLeaf();
			BinaryTree lastRightLeaf = tree.getRightLeaf();
			Node newNode = new Node (tree.getNode().getRoot(), lastLeftLeaf.getNode().getStart(), 
					lastRightLeaf.getNode().getEnd(), null);
			tree.setNode(newNode);
		}
		if (tree.getLeft() != null){
			updateTrees(tree.getLeft());
		}
		if (tree.getRight() != null){
			updateTrees(tree.getRight());
		}
		return tree;
	}
	
	/**
	 * Updates the leafs of incomplete parsing tree and gives 
	 * them the correct start and end values.
	 * @param tree incomplete parsing tree.
	 * @return the updated incomplete parsing tree.
	 */
	private BinaryTree updateLeafs(BinaryTree tree){
		// Only leaves receive positions. Inner nodes are handled later by updateTrees.
		if(tree.isLeaf()){
			String root = tree.getNode().getRoot();
			int[] positions = getPosition(root);
			Node newNode = new Node (root, positions[0], positions[1], tree.getNode().getUpperTree());
			if (tree.getNode().getRoot().equals(newNode.getRoot())){
				tree.setNode(newNode);
			}
		}
		if(tree.getLeft() != null){
			updateLeafs(tree.getLeft());
		}
		if(tree.getRight() != null){
			updateLeafs(tree.getRight());
		}
		return tree;
	}

	/**
	 * Calculates the position of a given root in the
	 * complete parsing tree.
	 */
	private int[] getPosition(String rootNode){
		int[] location = new int[2];
		String completeTreeString = completeTree.getCompleteTree();
		// Collapses spaces and turns \" into a plain quote, so the pattern below sees ordinary
		// quotes.
		completeTreeString = completeTreeString.replaceAll(" +", " ");
		completeTreeString = completeTreeString.replaceAll("\\\\\\\"", "\"");
		// The regex characters of the root are escaped before it is placed in the regex, all but
		// the brackets, which getRoot gives already escaped, as \( and \).
		String correctedRoot = rootNode.replaceAll("([\\[\\]{}.*+?^$|])", "\\\\$1");
		// Leaves are looked up left to right, so the search starts where the previous leaf's match
		// ended, and a repeated word gets its own span. It takes the first leaf from there whose
		// quoted text contains rootNode and reads its two numbers: ("casa" 3 4) gives start 3 and
		// end 4. Without a match, a message is printed and both stay 0.
		Pattern p = Pattern.compile("\\(\".*?" + correctedRoot + ".*?\\\" ([0-9]+) ([0-9]+)\\)");	
		Matcher m = p.matcher(completeTreeString);
		if (m.find(searchFrom)){
			searchFrom = m.end();
			location[0] = Integer.parseInt(m.group(1));
			location[1] = Integer.parseInt(m.group(2));
		} else{
			System.out.println("\n\n\tLeaf \"" + correctedRoot + "\" not found in complete tree.\n\n");
		}
		return location;
	}

	
	public FusionTree getFusionTree() {
		return fusionTree;
	}
}
