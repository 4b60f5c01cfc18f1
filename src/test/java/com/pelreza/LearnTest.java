/*
 * Trains Learn on a small two-topic corpus. It checks that hierarchical softmax favours words of
 * the same topic, that a saved model loads back, and that a fixed LearnDocVec changes only
 * document vectors while placing same-topic documents closer.
 */
package com.pelreza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.pelreza.domain.Neuron;

import edu.ixtania.iislab.soremo.Util;

public class LearnTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Learn learn;
	private Map<String, Neuron> model;

	@Before
	public void learnTwoTopics() throws Exception {
		learnTwoTopics(false);
	}

	private void learnTwoTopics(boolean cbow) throws Exception {
		StringBuilder corpus = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Ten copies of two five-word lines give 10 distinct words, each seen 10 times.
			corpus.append("red apple sweet fruit tree\nfast car road engine wheel\n");
		}
		File text = new File(folder.getRoot(), "corpus.txt");
		Files.write(text.toPath(), corpus.toString().getBytes(StandardCharsets.UTF_8));
		// The layer size 20 matches the 20 hard-coded in vector and probability.
		learn = new Learn(cbow, 20, 3);
		learn.learnFile(text);
		model = learn.getWord2VecModel();
	}

	private float[] vector(String word) {
		float[] vector = new float[20];
		for (int i = 0; i < 20; i++) {
			vector[i] = (float) model.get(word).syn0[i];
		}
		return vector;
	}

	/** The probability that the hierarchical softmax gives word beside context. */
	private double probability(String word, String context) {
		Neuron target = model.get(word);
		double p = 1;
		for (int d = 0; d < target.path.length; d++) {
			double f = 0;
			for (int i = 0; i < 20; i++) {
				f += model.get(context).syn0[i] * target.path[d].syn1[i];
			}
			// Each node multiplies in a sigmoid: σ(f) for code 0 and σ(-f) for code 1, matching
			// the label 1 - code used in softmax.
			p /= 1 + Math.exp(target.codes[d] == 0 ? -f : f);
		}
		return p;
	}

	@Test
	public void wordsOfOneTopicPredictEachOther() throws Exception {
		for (boolean cbow : new boolean[] {false, true}) {
			// This replaces the learn and model that @Before set up.
			learnTwoTopics(cbow);
			assertEquals(10, model.size());
			assertTrue(probability("fruit", "apple") > 1000 * probability("engine", "apple"));
		}
	}

	@Test
	public void savedModelLoadsBackAsTheLearnedVectors() throws Exception {
		File file = folder.newFile("word2vec.model");
		learn.saveModel(file);
		Word2VEC w2v = new Word2VEC();
		try (FileInputStream in = new FileInputStream(file)) {
			w2v.loadJavaModel(in);
		}
		assertArrayEquals(vector("car"), w2v.getWordVector("car"), 0f);
		// "boat" is not in the corpus, so it loads as all zeros.
		assertArrayEquals(new float[20], w2v.getWordVector("boat"), 0f);
	}

	@Test
	public void fixedDocLearningLeavesTheWordsAlone() throws Exception {
		LearnDocVec docs = new LearnDocVec(model, false, 20, 3);
		docs.fix = true;
		float[] apple = vector("apple");
		// syn1 is updated in place, so it is cloned to keep the value from before.
		double[] syn1 = model.get("apple").path[0].syn1.clone();
		// "unknown" is not in the model and is dropped. The first and third documents share the
		// fruit words.
		docs.learnText(Arrays.asList("red apple unknown fruit", "fast car road engine", "red apple fruit"));
		assertArrayEquals(apple, vector("apple"), 0f);
		assertArrayEquals(syn1, model.get("apple").path[0].syn1, 0);
		List<float[]> vectors = docs.getDocVector();
		assertEquals(3, vectors.size());
		assertEquals(20, vectors.get(0).length);
		assertTrue(Util.cosim(vectors.get(0), vectors.get(2)) > Util.cosim(vectors.get(0), vectors.get(1)));
	}
}
