/*
 * Checks that WordAnalyzer's model gives a 100-value, non-zero vector, and a similarity of 1 for
 * identical words and for the same words in another order.
 */
package edu.ixtania.iislab.soremo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordAnalyzerTest {

	@Test
	public void shippedModelGivesVectorsAndSimilarities() {
		WordAnalyzer analyzer = new WordAnalyzer();
		float[] moon = analyzer.getWordVector("moon");
		assertEquals(100, moon.length);
		assertTrue(Util.cosim(moon, moon) > 0); // NaN when all zero
		assertEquals(1, analyzer.getSimilarity("moon", "moon"), 1e-6);
		assertEquals(1, analyzer.getSimilarity("moon rocket", "rocket moon"), 1e-6);
	}
}
