/*
 * Scores how two texts relate as restatement, curtailment or extension. Each text is cut into
 * sentences, each sentence is preprocessed without stemming and turned into a vector by TextModel.
 * RelationCalculator then matches the two vector sets by cosine similarity and produces
 * per-relation scores from 0 to 100. The scores live in the calculator's fields, so each
 * set_textVectors call must come before its get_relation_score.
 */
package edu.ixtania.iislab.soremo;

import java.io.IOException;

public class RelationAnalyzer {
	private Preprocessor preprocessor;
	private TextModel textModel;
	private RelationCalculator calculator;
	/**
	 * The index equals the relation code; NONE at index 3 is not a code that
	 * getRelationVerification accepts.
	 */
	private static final String[] relations = {"Restatement", "Curtailment", "Extension", "NONE"};
	
	
	public RelationAnalyzer(){
		preprocessor = new Preprocessor();
		textModel = new TextModel();
		calculator = new RelationCalculator();	
	}
	
	
	private int[] getRelation_score(String a_RD, String b_RD) throws IOException {
		
		// Splits at every period, pipe or newline, so "A. B\nC" gives three sentences.
		String[] aList_temp = a_RD.split("[.|\n]");
		String[] bList_temp = b_RD.split("[.|\n]");
		
		// The first pass trims and counts the non-empty pieces to size aList; the second pass
		// copies them in order.
		int cnt_row = 0;
		for (int i = 0; i < aList_temp.length; i++) {
			aList_temp[i] = aList_temp[i].trim();
			if (aList_temp[i].length() > 0) {
				cnt_row++;
			}
		}

		String[] aList = new String[cnt_row];
		cnt_row=0;
		for (int i = 0; i < aList_temp.length; i++) {
			if (aList_temp[i].length() > 0) {
				aList[cnt_row] = aList_temp[i];
				cnt_row++;
			}
		}
		cnt_row = 0;
		for (int i = 0; i < bList_temp.length; i++) {
			bList_temp[i] = bList_temp[i].trim();
			if (bList_temp[i].length() > 0) {
				cnt_row++;
			}
		}
		String[] bList = new String[cnt_row];
		cnt_row=0;
		for (int i = 0; i < bList_temp.length; i++) {
			if (bList_temp[i].length() > 0) {
				bList[cnt_row] = bList_temp[i];
				cnt_row++;
			}
		}
		
		float[][] avec = new float[aList.length][Preference.vector_size];// vectors for each sentences
		float[][] bvec = new float[bList.length][Preference.vector_size];
		for (int i = 0; i < aList.length; i++) { // for each sentence
			avec[i] = textModel.getTextVector(preprocessor.getPreprocessedText(aList[i], true, true, true, false));
		}
		for (int i = 0; i < bList.length; i++) {
			bvec[i] = textModel.getTextVector(preprocessor.getPreprocessedText(bList[i], true, true, true, false));
		}
				
		calculator.set_textVectors(avec, bvec);
		// This is the calculator's own relation_score array, which the next call overwrites.
		return calculator.get_relation_score();
	}
	
	private int getRelation_score(String a_RD, String b_RD, int relation) throws IOException {
		
		String[] aList_temp = a_RD.split("[.|\n]");
		String[] bList_temp = b_RD.split("[.|\n]");
		
		int cnt_row = 0;
		for (int i = 0; i < aList_temp.length; i++) {
			aList_temp[i] = aList_temp[i].trim();
			if (aList_temp[i].length() > 0) {
				cnt_row++;
			}
		}
		String[] aList = new String[cnt_row];
		cnt_row=0;
		for (int i = 0; i < aList_temp.length; i++) {
			if (aList_temp[i].length() > 0) {
				aList[cnt_row] = aList_temp[i];
				cnt_row++;
			}
		}
		cnt_row = 0;
		for (int i = 0; i < bList_temp.length; i++) {
			bList_temp[i] = bList_temp[i].trim();
			if (bList_temp[i].length() > 0) {
				cnt_row++;
			}
		}
		String[] bList = new String[cnt_row];
		cnt_row=0;
		for (int i = 0; i < bList_temp.length; i++) {
			if (bList_temp[i].length() > 0) {
				bList[cnt_row] = bList_temp[i];
				cnt_row++;
			}
		}
		
		float[][] avec = new float[aList.length][Preference.vector_size];// vectors for each sentences
		float[][] bvec = new float[bList.length][Preference.vector_size];
		for (int i = 0; i < aList.length; i++) { // for each sentence
			avec[i] = textModel.getTextVector(preprocessor.getPreprocessedText(aList[i], true, true, true, false));
		}
		for (int i = 0; i < bList.length; i++) {
			bvec[i] = textModel.getTextVector(preprocessor.getPreprocessedText(bList[i], true, true, true, false));
		}
		
		calculator.set_textVectors(avec, bvec, relation);
		// Only the requested relation can be non-zero. A sentence matches when its best cosine
		// exceeds 0.7. Restatement needs every sentence on both sides matched, curtailment needs
		// an unmatched A sentence, and extension needs an unmatched B sentence. The score is the
		// mean of A's matched cosines times 100, truncated and capped at 100, so 0.9 and 0.8 give
		// 85.
		return calculator.get_relation_score(relation);
	}
	
	public int getRelationVerification(String a_RD, String b_RD, int relation_type) {
		int result = -1;
		if (a_RD.isEmpty() || b_RD.isEmpty()) {
			return result;
		}
		if (relation_type < 0 || relation_type >= 3) {//존재하지 않는 relation type
			return result;
		}
		// Any exception is printed and -1 is returned. This includes the index of -1 the
		// calculator hits when B yields no sentences but A does.
		try {
			result = getRelation_score(a_RD, b_RD, relation_type); //relation본문을 넣으면 score를 반환하는 함수
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private int[] getRelationVerification(String a_RD, String b_RD) {
		int[] results = {-1,-1,-1,-1};
		if (a_RD.isEmpty() || b_RD.isEmpty()) {
			return results;
		}

		try {
			results = getRelation_score(a_RD, b_RD);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return results;
	}
	
	public void printRelations () {
		System.out.println("<Relations>");
		System.out.println("0: Restatement");
		System.out.println("1: Curtailment");
		System.out.println("2: Extension");
	}
	
	/**
	 * Indexes outside 0 to 3 throw ArrayIndexOutOfBoundsException.
	 */
	public String getRelationName (int i) {
		return relations[i];
	}
}
