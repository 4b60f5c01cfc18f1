package com.pelreza;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Word vectors read from the model that Learn.saveModel writes.
 */
public class Word2VEC {

	private Map<String, float[]> wordMap = new HashMap<String, float[]>();
	private int size;

	public void loadJavaModel(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		int words = data.readInt();
		size = data.readInt();
		for (int w = 0; w < words; w++) {
			String word = data.readUTF();
			float[] vector = new float[size];
			for (int i = 0; i < size; i++) {
				vector[i] = data.readFloat();
			}
			wordMap.put(word, vector);
		}
	}

	/**
	 * A word not in the model gives all zeros.
	 */
	public float[] getWordVector(String word) {
		float[] vector = wordMap.get(word);
		return vector == null ? new float[size] : vector;
	}
}
