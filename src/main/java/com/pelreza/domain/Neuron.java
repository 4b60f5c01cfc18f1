package com.pelreza.domain;

/**
 * A node of the Huffman tree over word counts. Inner nodes are HiddenNeurons; a word's node holds
 * the word's vector and its path from the root, with the code taken at each step.
 */
public class Neuron implements Comparable<Neuron> {
	public int freq;
	public HiddenNeuron parent;
	public int code; // 0 or 1: which child of parent this node is
	public double[] syn0;
	public HiddenNeuron[] path;
	public int[] codes;

	public int compareTo(Neuron other) {
		return Integer.compare(freq, other.freq);
	}
}
