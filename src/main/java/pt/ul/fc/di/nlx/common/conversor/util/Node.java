/*
 * Holds one tree entry: a label, its start and end values, a link to the BinaryTree containing it,
 * and the closed flag that BinaryTree printing sets and clears. The copy constructor keeps the
 * parent link and starts with closed reset.
 */
package pt.ul.fc.di.nlx.common.conversor.util;

import pt.ul.fc.di.nlx.common.conversor.prefs.Preferences;

public class Node {
	
	private String root; //root of the tree.
	private int start; //starting timestamp
	private int end; //ending timestamp
	private BinaryTree upperTree; //parent tree of this node.
	private boolean closed; //used when printing tree
	
	
	public Node (String root, int start, int end, BinaryTree upperTree) {
		this.root=root;
		this.start=start;
		this.end=end;
		this.upperTree=upperTree;
		this.closed=false;
	}
	
	public Node (Node newNode) {
		this(newNode.getRoot(), newNode.getStart(), newNode.getEnd(), newNode.getUpperTree());
	}


	@Override
	public String toString() {
		
		return root+" "+start+" "+end;
	}

	public int getEnd() {
		return end;
	}

	public String getRoot() {
		// Text matching the Preferences bracket patterns is replaced by a backslash-escaped
		// bracket; toString still uses the unescaped label.
		String newRoot=root.replaceAll(Preferences.LEFT_BRACKET, "\\\\(");
		newRoot=newRoot.replaceAll(Preferences.RIGHT_BRACKET, "\\\\)");
		return newRoot;
	}

	public int getStart() {
		return start;
	}

	public BinaryTree getUpperTree() {
		return upperTree;
	}
	public void setUpperTree(BinaryTree upperTree) {
		this.upperTree=upperTree;
	}
	
	
	public boolean hasUpperTree() {
		
		if (upperTree!=null) {
			return true;
		}
		return false;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	
	public void setRoot(String root) {
		this.root=root;
		
	}

}
