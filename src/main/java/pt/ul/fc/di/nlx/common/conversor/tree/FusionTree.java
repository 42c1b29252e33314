package pt.ul.fc.di.nlx.common.conversor.tree;

import pt.ul.fc.di.nlx.common.conversor.util.BinaryTree;

/**
 * 
 * Class that represents the fusion of a complete syntactic tree with the incomplete parsing tree.
 *
 */
public class FusionTree {
	private BinaryTree fusionTree;
	
	public FusionTree(BinaryTree fusionTree){
		// Keeps a new BinaryTree built from the argument, not the argument reference itself.
		this.fusionTree = new BinaryTree(fusionTree);
	}
	
	@Override
	public String toString(){
		return this.fusionTree.toString();
	}
	
	public BinaryTree getFusionTree() {
		return fusionTree;
	}
}
