/*
 * Trains word vectors from a text file with hierarchical softmax. learnFile counts each word into
 * wordMap and gives a new word a random syn0. buildTree then gives every word its path and codes,
 * and learn runs the lines as sentences for 100 epochs. train gathers the window context and calls
 * softmax, which nudges the syn1 of each path node and gathers the error in neu1e; train then adds
 * neu1e back onto the inputs. One Random seeded with 1 feeds both randomVector and the window
 * shrink in train, so results depend on call order.
 */
package com.pelreza;

import com.pelreza.domain.HiddenNeuron;
import com.pelreza.domain.Neuron;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;

/**
 * word2vec with hierarchical softmax over the Huffman tree of word counts, skip-gram or CBOW.
 * Every word is kept. The random source is seeded, so a run repeats.
 */
public class Learn {

	/**
	 * softmax skips a path node whose dot product lies outside (-6, 6), so that node gets no
	 * update at all.
	 */
	private static final int MAX_EXP = 6;

	/**
	 * LinkedHashMap keeps first-seen order, which is the order saveModel writes and the order the
	 * Huffman queue is filled from. It is protected so LearnDocVec can swap in a trained model.
	 */
	protected Map<String, Neuron> wordMap = new LinkedHashMap<String, Neuron>();
	private final boolean isCbow;
	protected final int layerSize;
	private final int window;
	/**
	 * The total work is 100 times the number of word positions.
	 */
	private final int iterations = 100;
	protected double startingAlpha;
	private double alpha;
	private final Random random = new Random(1);

	public Learn(Boolean isCbow, int layerSize, int window) {
		this.isCbow = isCbow;
		this.layerSize = layerSize;
		this.window = window;
		// LearnDocVec.setAlpha overwrites this start value.
		this.startingAlpha = isCbow ? 0.05 : 0.025;
	}

	/**
	 * One line a text, words split on white space.
	 */
	public void learnFile(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Every line is held in memory, because the tree needs all counts before any training
		// starts.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				lines.add(line);
				for (String word : words(line)) {
					Neuron neuron = wordMap.get(word);
					if (neuron == null) {
						neuron = new Neuron();
						// Vectors are drawn when a word is first seen, so they depend on word
						// order in the file.
						neuron.syn0 = randomVector();
						wordMap.put(word, neuron);
					}
					neuron.freq++;
				}
			}
		}
		// softmax reads path and codes, so buildTree must run after counting and before learn.
		buildTree();
		List<Neuron[]> sentences = new ArrayList<Neuron[]>();
		for (String line : lines) {
			sentences.add(toNeurons(line));
		}
		learn(sentences, null, true);
	}

	public Map<String, Neuron> getWord2VecModel() {
		return wordMap;
	}

	/**
	 * Word count, vector size, then each word with its vector; read by Word2VEC.loadJavaModel.
	 */
	public void saveModel(File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(wordMap.size());
			out.writeInt(layerSize);
			for (Map.Entry<String, Neuron> entry : wordMap.entrySet()) {
				out.writeUTF(entry.getKey());
				for (double value : entry.getValue().syn0) {
					out.writeFloat((float) value);
				}
			}
		}
	}

	private void buildTree() {
		// Neuron.compareTo orders by freq, so poll always takes the rarest node left.
		PriorityQueue<Neuron> queue = new PriorityQueue<Neuron>(wordMap.values());
		// n words give n-1 HiddenNeurons. With a single word, or none, nothing merges and each
		// path is empty.
		while (queue.size() > 1) {
			Neuron left = queue.poll();
			Neuron right = queue.poll();
			HiddenNeuron parent = new HiddenNeuron(layerSize);
			parent.freq = left.freq + right.freq;
			left.parent = parent;
			right.parent = parent;
			// The left child keeps the default code 0.
			right.code = 1;
			queue.add(parent);
		}
		for (Neuron word : wordMap.values()) {
			List<Neuron> up = new ArrayList<Neuron>();
			// Walks up from the word, collecting each node that has a parent, so the root itself
			// is left out.
			for (Neuron node = word; node.parent != null; node = node.parent) {
				up.add(node);
			}
			word.path = new HiddenNeuron[up.size()];
			word.codes = new int[up.size()];
			for (int i = 0; i < up.size(); i++) {
				// The list is read backwards so that path[0] is the root. With up = [w, h1, h2],
				// path becomes [h2.parent, h2, h1] and codes becomes [h2.code, h1.code, w.code].
				Neuron node = up.get(up.size() - 1 - i);
				word.path[i] = node.parent;
				word.codes[i] = node.code;
			}
		}
	}

	private static String[] words(String text) {
		String trimmed = text.trim();
		// A blank line gives no words rather than one empty string.
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	/**
	 * The text's words that the model holds, in order.
	 */
	protected Neuron[] toNeurons(String text) {
		List<Neuron> neurons = new ArrayList<Neuron>();
		for (String word : words(text)) {
			Neuron neuron = wordMap.get(word);
			if (neuron != null) {
				neurons.add(neuron);
			}
		}
		// Words missing from the map are dropped, so later words move closer to each other.
		return neurons.toArray(new Neuron[0]);
	}

	protected double[] randomVector() {
		double[] vector = new double[layerSize];
		for (int i = 0; i < layerSize; i++) {
			// Each value is uniform in [-0.5/layerSize, 0.5/layerSize), for example ±0.025 when
			// layerSize is 20.
			vector[i] = (random.nextDouble() - 0.5) / layerSize;
		}
		return vector;
	}

	/**
	 * Runs the epochs over the texts with a linearly falling alpha. docs, when given, holds one
	 * vector a text that learns beside the words; learnWords says whether word vectors and syn1 do.
	 */
	protected void learn(List<Neuron[]> texts, double[][] docs, boolean learnWords) {
		long total = 0;
		for (Neuron[] text : texts) {
			total += text.length;
		}
		total *= iterations;
		long done = 0;
		for (int iter = 0; iter < iterations; iter++) {
			for (int t = 0; t < texts.size(); t++) {
				Neuron[] text = texts.get(t);
				for (int pos = 0; pos < text.length; pos++) {
					// alpha falls linearly with progress, never below 0.0001 × startingAlpha.
					// Halfway through, done/total is 0.5, so alpha is startingAlpha/2. When total
					// is 0 this line is never reached.
					alpha = startingAlpha * Math.max(1 - (double) done++ / total, 0.0001);
					train(text, pos, docs == null ? null : docs[t], learnWords);
				}
			}
		}
	}

	private void train(Neuron[] text, int pos, double[] doc, boolean learnWords) {
		Neuron word = text[pos];
		// b is in [0, window) and narrows the window. With window 3 and b 1, c runs from pos-2 to
		// pos+2.
		int b = random.nextInt(window);
		double[] neu1e = new double[layerSize];
		List<double[]> context = new ArrayList<double[]>();
		for (int c = pos - window + b; c <= pos + window - b; c++) {
			if (c != pos && c >= 0 && c < text.length) {
				context.add(text[c].syn0);
			}
		}
		if (isCbow) {
			if (doc != null) {
				context.add(doc);
			}
			// CBOW with no neighbours and no doc vector trains nothing for this position.
			if (context.isEmpty()) {
				return;
			}
			double[] neu1 = new double[layerSize];
			for (double[] in : context) {
				// neu1 is the mean of the inputs.
				add(neu1, in, 1.0 / context.size());
			}
			softmax(word, neu1, neu1e, learnWords);
			if (learnWords) {
				for (double[] in : context) {
					// The same error is added to every input, including the doc vector, which is
					// in context when given.
					add(in, neu1e, 1);
				}
			} else if (doc != null) {
				add(doc, neu1e, 1);
			}
			return;
		}
		// In skip-gram, each neighbour predicts the word on its own, so neu1e is reset for each
		// one.
		if (learnWords) {
			for (double[] in : context) {
				Arrays.fill(neu1e, 0);
				softmax(word, in, neu1e, true);
				add(in, neu1e, 1);
			}
		}
		if (doc != null) {
			Arrays.fill(neu1e, 0);
			softmax(word, doc, neu1e, learnWords);
			add(doc, neu1e, 1);
		}
	}

	/**
	 * Hierarchical softmax: the input predicts the word's path; its error gathers in neu1e.
	 */
	private void softmax(Neuron word, double[] in, double[] neu1e, boolean learnSyn1) {
		for (int d = 0; d < word.path.length; d++) {
			double[] syn1 = word.path[d].syn1;
			double f = 0;
			for (int i = 0; i < layerSize; i++) {
				f += in[i] * syn1[i];
			}
			if (f <= -MAX_EXP || f >= MAX_EXP) {
				continue;
			}
			// The label is 1 - code. For code 0 and f = 0, the sigmoid is 0.5, so g = 0.5 × alpha.
			double g = (1 - word.codes[d] - 1 / (1 + Math.exp(-f))) * alpha;
			// neu1e must take syn1 before syn1 itself is updated on the next line.
			add(neu1e, syn1, g);
			if (learnSyn1) {
				add(syn1, in, g);
			}
		}
	}

	private void add(double[] to, double[] from, double scale) {
		for (int i = 0; i < layerSize; i++) {
			to[i] += scale * from[i];
		}
	}
}
