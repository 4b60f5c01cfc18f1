package edu.ixtania.iislab.soremo;

/**
 * Scores how text B (second argument) relates to text A (first argument) for each relation type.
 */
public class Example {

	public static void main(String[] args) {
		RelationAnalyzer analyzer = new RelationAnalyzer();
		analyzer.printRelations();
		for (int type = 0; type < 3; type++) {
			System.out.println(analyzer.getRelationName(type) + ": " + analyzer.getRelationVerification(args[0], args[1], type));
		}
	}
}
