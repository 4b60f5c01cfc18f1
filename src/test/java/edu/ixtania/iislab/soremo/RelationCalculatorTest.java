/*
 * Tests RelationCalculator scores against hand-made sentence vectors, and Util.cosim on mismatched
 * lengths.
 */
package edu.ixtania.iislab.soremo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RelationCalculatorTest {

	private final RelationCalculator calculator = new RelationCalculator();

	private static float[][] vectors(float[]... rows) {
		return rows;
	}

	@Test
	public void similarityMustExceedThreshold() {
		// cosine of exactly 0.7, then 0.7016
		calculator.set_textVectors(vectors(new float[] {0, 1, 1}), vectors(new float[] {1, 0, 7}));
		// A cosine of exactly 0.7 does not pass; 0.7016 scores 70.
		assertArrayEquals(new int[] {0, 0, 0}, calculator.get_relation_score());
		calculator.set_textVectors(vectors(new float[] {0, 1, 1}), vectors(new float[] {1, 0, 8}));
		assertArrayEquals(new int[] {70, 0, 0}, calculator.get_relation_score());
	}

	@Test
	public void restatementOrCurtailmentAndExtension() {
		float[] x = {1, 0}, y = {0, 1}, z = {-1, 0};
		calculator.set_textVectors(vectors(x, y), vectors(x, y));
		assertArrayEquals(new int[] {100, 0, 0}, calculator.get_relation_score());
		calculator.set_textVectors(vectors(x, y), vectors(x, z));
		// The second sentence is orthogonal to y, so the scores move from index 0 to indexes 1 and
		// 2.
		assertArrayEquals(new int[] {0, 100, 100}, calculator.get_relation_score());
		// With the third argument 2, only index 2 is scored, and get_score returns that score.
		calculator.set_textVectors(vectors(x, y), vectors(x, z), 2);
		assertArrayEquals(new int[] {0, 0, 100}, calculator.get_relation_score());
		assertEquals(100, calculator.get_score());
	}

	@Test
	public void cosimOfDifferentLengths() {
		// Vectors of different lengths give -12345.
		assertEquals(-12345.0, Util.cosim(new float[2], new float[3]), 0);
	}
}
