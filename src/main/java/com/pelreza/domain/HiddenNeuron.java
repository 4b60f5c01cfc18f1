/*
 * Neuron subclass holding a syn1 array of layerSize zero-initialized doubles.
 */
package com.pelreza.domain;

public class HiddenNeuron extends Neuron {
	public double[] syn1;

	public HiddenNeuron(int layerSize){
		syn1 = new double[layerSize];
	}
}
