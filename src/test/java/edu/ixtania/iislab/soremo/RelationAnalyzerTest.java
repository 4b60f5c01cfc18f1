/*
 * Tests RelationAnalyzer scores for relation types 0 to 2, the -1 result for an empty text or an
 * unknown type, and TextModel's text vectors.
 */
package edu.ixtania.iislab.soremo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class RelationAnalyzerTest {

	private static final String A = "The astronauts flew a rocket to the moon and walked on its surface. "
			+ "My grandmother bakes fresh bread every morning in her kitchen. "
			+ "The striker kicked the ball past the goalkeeper and scored the winning goal.";
	private static final String A_SHORT = "The astronauts flew a rocket to the moon and walked on its surface. "
			+ "The striker kicked the ball past the goalkeeper and scored the winning goal.";
	private static RelationAnalyzer analyzer;
	private static TextModel textModel;

	/**
	 * Both objects are built once and shared by all tests.
	 */
	@BeforeClass
	public static void train() {
		analyzer = new RelationAnalyzer();
		textModel = new TextModel();
	}

	@Test
	public void scoresEachRelation() {
		assertTrue(analyzer.getRelationVerification(A, A, 0) > 0);
		assertTrue(analyzer.getRelationVerification(A, A_SHORT, 1) > 0);
		// A_SHORT is A with its middle sentence removed, so type 1 scores while type 0 scores 0.
		assertEquals(0, analyzer.getRelationVerification(A, A_SHORT, 0));
		// A plus one unrelated sentence scores for type 2.
		assertTrue(analyzer.getRelationVerification(A, A + " The fishermen sail their boats out of the harbor at dawn.", 2) > 0);
	}

	@Test
	public void emptyTextOrUnknownTypeGivesMinusOne() {
		assertEquals(-1, analyzer.getRelationVerification("", A, 0));
		assertEquals(-1, analyzer.getRelationVerification(A, A, 3));
	}

	@Test
	public void textVectors() {
		float[] minusOnes = new float[100];
		Arrays.fill(minusOnes, -1);
		// An empty text gives 100 values of -1.
		assertArrayEquals(minusOnes, textModel.getTextVector(""), 0f);
		// up to four words: the mean of the word vectors, the same model WordAnalyzer ships
		WordAnalyzer words = new WordAnalyzer();
		float[] moon = words.getWordVector("moon");
		float[] rocket = words.getWordVector("rocket");
		float[] vector = textModel.getTextVector("moon rocket");
		for (int i = 0; i < 100; i++) {
			assertEquals(moon[i] / 2 + rocket[i] / 2, vector[i], 1e-6f);
		}
	}
}
