package com.pelreza;

import com.pelreza.domain.Neuron;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Document vectors trained against a word model, each document's words predicted from its vector
 * (with the context words when CBOW). Words not in the model are skipped.
 */
public class LearnDocVec extends Learn {

	/** When true only the document vectors learn; word vectors and syn1 stay. */
	public boolean fix = false;

	private List<float[]> docVector = new ArrayList<float[]>();

	public LearnDocVec(Map<String, Neuron> word2vec_model, Boolean isCbow, int layerSize, int window) {
		super(isCbow, layerSize, window);
		wordMap = word2vec_model;
	}

	public void setAlpha(double alpha) {
		startingAlpha = alpha;
	}

	/**
	 * Each string is one document; its vector replaces the earlier ones, indexed 0..n-1.
	 */
	public void learnText(List<String> texts) throws IOException {
		List<Neuron[]> docs = new ArrayList<Neuron[]>();
		double[][] vectors = new double[texts.size()][];
		for (int d = 0; d < vectors.length; d++) {
			docs.add(toNeurons(texts.get(d)));
			vectors[d] = randomVector();
		}
		learn(docs, vectors, !fix);
		docVector = new ArrayList<float[]>();
		for (double[] vector : vectors) {
			float[] result = new float[layerSize];
			for (int i = 0; i < layerSize; i++) {
				result[i] = (float) vector[i];
			}
			docVector.add(result);
		}
	}

	public List<float[]> getDocVector() {
		return docVector;
	}
}
