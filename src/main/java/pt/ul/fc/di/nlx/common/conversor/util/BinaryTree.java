/*
 * Builds a binary tree in which each subtree holds one Node, and each Node links back to the
 * subtree that contains it. The add methods store copies of the incoming Node whose link names the
 * new parent, and removeNode and printBrackets climb those links upward. Printing walks the tree
 * in preorder and sets the closed flag on Nodes as it goes. That flag must be cleared with
 * resetClosed before the next print, which toString and printRoot both do.
 */
package pt.ul.fc.di.nlx.common.conversor.util;

public class BinaryTree {

	private Node node;
	private BinaryTree left;
	private BinaryTree right;
	
			
	public BinaryTree(Node node, BinaryTree left, BinaryTree right) {
		this.node=node;
		this.left=left;
		this.right=right;
	}
		
	public BinaryTree (Node node) {
		this(node, null, null);
	}
	
	public BinaryTree (BinaryTree tree) {
		this(tree.getNode(), tree.getLeft(), tree.getRight());
	}
	

	/**
	 * Follows one downward path, taking the right child where there is one and the left one
	 * otherwise, and counts its levels; a tree with no left child counts as 1 even if it has a
	 * right child.
	 */
	public int leftTreeHeight() {

		if (this.left==null) {
			
			return 1;
		}
		if (this.right==null) {
			
			return 1+this.left.leftTreeHeight();
		}
		return 1+this.right.leftTreeHeight();
	}
		
	/**
	 * Counts the levels of the given tree, with 0 for null; the receiver is not used.
	 */
	public int height(BinaryTree tree) {
		int hl, hr;
		if (tree == null) {
			return 0; 
		}
		
		
		hl = height(tree.left);
		hr = height(tree.right);
		
		return 1 + Math.max (hl, hr);
	}
	
	
		
	public void addNode(Node node, int height) {
		BinaryTree newTree=this;
		int currentHeight=height(this);
		int currentLeftHeight=leftTreeHeight();
		
		
		// Worked case: with height 3, leftTreeHeight 3 and a height argument of 1, this gives
		// 3-1-1 = 1, so getTreeToAdd returns this and the node becomes the root's right child; an
		// argument of 0 gives 2 and descends one level first.
		int removedHeight = (Math.min(currentHeight, currentLeftHeight)-height)  ;
		
		removedHeight=removedHeight-1;
		
		
		newTree = getTreeToAdd(newTree, removedHeight);
		
		
		addRight(newTree, node);
			
	}

	/**
	 * Descends height-1 levels, preferring the right child when both exist; a tree with no left
	 * child stays put while the count still drops, and a height of 1 or less returns the tree
	 * unchanged.
	 */
	private BinaryTree getTreeToAdd(BinaryTree tree, int height)  {
		
		
		
		if (height>1) {
			if (tree.getLeft()!=null) {
				if (tree.getRight()==null) {
					tree=tree.getLeft();
				}
				else {
					tree=tree.getRight();
				}
			}
			
			height--;
			tree=getTreeToAdd(tree, height);
		}
		
		return tree;	
	}	
	
	private void addRight(BinaryTree tree, Node node) {
		BinaryTree upperTree = tree;
		Node n= new Node(node.getRoot(), node.getStart(), node.getEnd(), upperTree);
		
		tree.right= new BinaryTree(n) ;

	}
	
	
	/**
	 * Follows right children where present and left ones otherwise until it reaches a tree with no
	 * left child; the copy becomes that tree's left child, with that tree as its parent.
	 */
	public void addNode(Node node) {
		
		if (this.left==null) {
			Node n= new Node(node.getRoot(), node.getStart(), node.getEnd(), this);
			this.left= new BinaryTree(n);
		}
		
		else {
			if (this.right!=null) {this.right.addNode(node);
			}
			else
				
			{
				this.left.addNode(node);
			}
		}
	}
	

	
	
	/**
	 * Splices out the direct children: left is replaced by its own left, and right by its own
	 * right, either of which may be null. The parent is read before any change and returned.
	 */
	public BinaryTree removeNode() {
		
		BinaryTree upperTree=this.getNode().getUpperTree();
		if (this.left!=null) {
			this.setLeft(this.left.getLeft());
			if (this.left!=null) {
				this.left.getNode().setUpperTree(this);
			}
		}
		if (this.right!=null) {
			this.setRight(this.right.getRight());
			if (this.right!=null) {
				this.right.getNode().setUpperTree(this);
			}
		}
		
		return upperTree;
		
	}
	
	/**
	 * Follows left links down; a subtree that has only a right child is returned even though it is
	 * not a leaf.
	 */
	public BinaryTree getLeftLeaf() {
		
		if (this.isLeaf()) {
			return this;
		}
		if (this.left!=null) {
			return this.left.getLeftLeaf();
		}
				
		return this;
	}
	
	public BinaryTree getRightLeaf() {
		
		if (this.isLeaf()) {
			return this;
		}
		if (this.right!=null) {
			return this.right.getRightLeaf();
		}
		if(this.left!=null) {
			return this.left.getRightLeaf();
		}
		
		return this;
	}
	
	
	/**
	 * Preorder accumulation: complete mode writes Node.toString, otherwise the escaped root. For a
	 * parentless root A with one leaf child B, printRoot yields " (A (B)" here and then " (A (B))"
	 * after its final bracket.
	 */
	private String print(String print, boolean complete) {

		if (complete) {
			print += " ("+node.toString();
		}
		else {
			print += " ("+node.getRoot();
		}

		
		

		

		if (this.isLeaf()) {
			String brackets=this.printBrackets();
			print+=brackets;
			node.setClosed(true);
		}
		
		
		
		if (this.left != null) {
			print=this.left.print(print, complete);
		}

		if (this.right != null) {
			print=this.right.print(print, complete);

		}		
		
		
		return print;
	}
	
	
	/**
	 * Climbs from this leaf through parent links, adding ")" for each subtree that is now
	 * finished. It stops at a subtree whose right child is still open, or at the topmost tree,
	 * whose bracket the caller adds. Left and right are told apart by comparing root text, so a
	 * right child labelled like its left sibling is handled as a left child.
	 */
	private String printBrackets() {
		
		String brackets="";

		boolean found=false;
		
		
		BinaryTree current=this;
		
		
			
			while (current.getNode().getUpperTree()!=null && !found) {		
				
				
				if (current.isLeaf()) {
					brackets+=")";
					current.getNode().setClosed(true);
				}
				
				else { 				
					if(current.isLeft()) {
						if (current.getRight()==null ) {
							brackets+=")";
							current.getNode().setClosed(true);
						}
						else {
							if (current.getRight().getNode().isClosed()) {
								brackets+=")";
								current.getNode().setClosed(true);
							}
							else {
								found=true;
								
							}
						}
						
					}
					else { //is right
						if (current.getRight()==null) {
							brackets+=")";
							current.getNode().setClosed(true);
						}
						else {
							if (!current.getRight().getNode().isClosed()) {
								 found=true;
								
							}
							else { 
								if (current.getNode().getUpperTree().getLeft().getNode().isClosed()) {
									brackets+=")";
									current.getNode().setClosed(true);
								}
								
							}					
						}
					}
				}
				
				current=current.getNode().getUpperTree();	
				

			}
			return brackets;
	}
	
	
	private void resetClosed() {
		node.setClosed(false);
		if (left!=null) {
			left.resetClosed();
		}
		if (right!=null) {
			right.resetClosed();
		}
		
	}
	
	@Override
	public String toString() {
		
		String toString = this.print("", true)+")";
		
		// Without clearing, flags left over from this print would change which brackets the next
		// print emits.
		resetClosed();
		
		return toString;	
	}
	
	public String printRoot() {
			
		String toString = this.print("", false)+")";
		
		resetClosed();
		
		return toString;
	
	}
	

	public String printLeaf() {
		String print="";
		return this.printLeaf(print);
	}
	
	/**
	 * Each child calls the public printLeaf and so starts from an empty string; the result lists
	 * leaf roots from left to right, each followed by a space.
	 */
	private String printLeaf(String print) {
		
		if (this.isLeaf()) {
			print+=node.getRoot()+" ";
			return print;			
		}
		
		if (left!=null) {
			print+=this.left.printLeaf();
		}
		
		if (right!=null) {
			print+=this.right.printLeaf();
		}
		
		
		return print;
		
	}
		
	
	public boolean isRight() {
		if (node!=null && node.getUpperTree()!=null && node.getUpperTree().getLeft()!=null && node.getUpperTree().getRight()!=null && 
				node.getUpperTree().getRight().getNode().getRoot().equals(node.getRoot())) {
			return true;
		}
		return false;
	}
	
	public boolean isLeft() {
		if (node!=null && node.getUpperTree()!=null && node.getUpperTree().getLeft()!=null &&
				node.getUpperTree().getLeft().getNode().getRoot().equals(node.getRoot())) {
			return true;
		}
		return false;
	}
	
	public boolean isLeaf() {
		if (node!=null && left==null && right==null)
			return true;
		return false;
		
	}
	public boolean isEmpty() {
		if (node==null)
			return true;
		return false;
	}

	
	public BinaryTree getLeft() {
		return left;
	}
	public void setLeft(BinaryTree left) {
		this.left = left;
	}
	public BinaryTree getRight() {
		return right;
	}
	public void setRight(BinaryTree right) {
		this.right = right;
	}
	public void setNode(Node node) {
		this.node=node;
		
	}
	public Node getNode() {
		return node;
	}
	
	
	

}
