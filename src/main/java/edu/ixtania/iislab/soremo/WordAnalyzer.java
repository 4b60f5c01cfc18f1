/*
 * Loads the classpath resource word2vec.model into a Word2VEC lookup once, at construction, and
 * answers vector and cosine similarity queries; a term containing a space is represented by the
 * sum of its words' vectors.
 */
package edu.ixtania.iislab.soremo;

import com.pelreza.Word2VEC;

import java.io.IOException;
import java.io.InputStream;

public class WordAnalyzer {

	private Word2VEC w2v   = null;	
	
	static String modelfile = "word2vec.model";
	
	private InputStream is;
	
	public WordAnalyzer(){
		w2v = new Word2VEC();
		
		ClassLoader cl = WordAnalyzer.class.getClassLoader();
        is = cl.getResourceAsStream(modelfile);		
		
        try {
			w2v.loadJavaModel(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public float[] getWordVector(String a_word){
		
		return w2v.getWordVector(a_word);
	}

	public double getSimilarity(String aWord, String bWord){
		// Phrase vectors are assumed to have Preference.vector_size dimensions, the model's size.
		float[] last_avec = new float[Preference.vector_size];
		float[] last_bvec = new float[Preference.vector_size];
		
		// Summing rather than averaging leaves the cosine unchanged, since scaling a vector does
		// not change its direction.
		if (aWord.contains(" ")){
			for (int i = 0; i < Preference.vector_size; i++){
				last_avec[i] = 0;
			}
			
			// Consecutive spaces produce empty tokens, which are looked up like any other word.
			String[] words = aWord.split(" ");

			for (int i = 0; i < words.length; i++){
				float[] word_vector = getWordVector(words[i]);
				for (int j = 0; j < Preference.vector_size; j++){
					last_avec[j] += word_vector[j];
				}
			}
		
		}else{
			// The word's own vector replaces the preallocated array.
			last_avec = getWordVector(aWord);
		}
		
		if (bWord.contains(" ")){
			for (int i = 0; i < Preference.vector_size; i++){
				last_bvec[i] = 0;
			}
			
			String[] words = bWord.split(" ");

			for (int i = 0; i < words.length; i++){
				float[] word_vector = getWordVector(words[i]);
				for (int j = 0; j < Preference.vector_size; j++){
					last_bvec[j] += word_vector[j];
				}
			}
		
		}else{
			last_bvec = getWordVector(bWord);
		}
		return Util.cosim(last_avec, last_bvec);
		
	}
	
}
