/*
 * Turns text into fixed-size vectors: the constructor learns word vectors from
 * content_analysis_files//raw_text.txt, reloads them into a Word2VEC lookup, then pre-trains a
 * document learner on that file's preprocessed lines. getTextVector preprocesses input with the
 * same flags, averaging word vectors for up to four tokens and running the document learner
 * otherwise. init_word2vec must run before preTrain, which uses the document learner created
 * there.
 */
package edu.ixtania.iislab.soremo;

import com.pelreza.Learn;
import com.pelreza.LearnDocVec;
import com.pelreza.Word2VEC;
import com.pelreza.domain.Neuron;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class TextModel {

	private Preprocessor preprocessor  = null;
	private Learn wordLearner   = null;
	private LearnDocVec docLearner  = null;
	private Word2VEC w2v   = null;
	private Map<String, Neuron>  word2vec_model = null;

	
	private int vocab_size;
	private int vec_dim = Preference.vector_size;
	
	public TextModel(){

		preprocessor = new Preprocessor();
		
		try {
			this.init_word2vec("content_analysis_files//raw_text.txt");		
		} catch (IOException e) {			e.printStackTrace();		}
		
		try {
			this.preTrain("content_analysis_files//raw_text.txt");		
		} catch (IOException e) {			e.printStackTrace();		}
		
		// fix is set only after pre-training, so it applies to the later getTextVector calls and
		// not to the corpus pass.
		docLearner.fix = true;
		
	}
	
	private void init_word2vec(String text_path) throws IOException {

		File text_file  = new File(text_path);

		wordLearner = new Learn(Preference.isCbow_word, Preference.vector_size, Preference.window_size_word);
		word2vec_model = wordLearner.getWord2VecModel();
		// The document learner receives this same map object, taken from the word learner before
		// learnFile runs.
		docLearner = new LearnDocVec(word2vec_model, Preference.isCbow_doc, Preference.vector_size, Preference.window_size_doc);
		w2v = new Word2VEC();
		wordLearner.learnFile(text_file);
		vocab_size = word2vec_model.size();

		// The learned model reaches w2v only through this temporary file, which is deleted when
		// the JVM exits.
		File model_file = File.createTempFile("word2vec", ".model");
		model_file.deleteOnExit();
		wordLearner.saveModel(model_file);
		try (FileInputStream is = new FileInputStream(model_file)) {
			w2v.loadJavaModel(is);
		}
	}

	private void preTrain(String fname) throws IOException {


		ArrayList<String> text = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader( new FileInputStream( fname ) ))) {
			String line = br.readLine();

			while (line != null){

				
				String preprocessedSentence = preprocessor.getPreprocessedText(line, true, true, true, false);
				text.add(preprocessedSentence);
				
				line = br.readLine();				
			}
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();	
		}

		// Read errors above are only printed, so the lines read before the error are still passed
		// to learnText.
		docLearner.learnText(text);	

	}


	public float[] getTextVector(String sentence) {
		float[] exception_result = new float[Preference.vector_size];
		
		// Empty input returns vector_size values of -1, the same marker returned when learning fails.
		if (sentence.isEmpty()){
			for (int i = 0; i < Preference.vector_size; i++){
				exception_result[i] = -1;
			}
			return exception_result; 	
		}
		
		// Alpha is reset to 0.01 on every call, even for short texts that never reach the document
		// learner.
		docLearner.setAlpha(0.01);
		
		// get preprocessed text
		String preprocessedSentence = preprocessor.getPreprocessedText(sentence, true, true, true, false);
		String[] words = preprocessedSentence.split(" "); // naive tokenizer
		
		int len = words.length;
		if ( len <= 4){ // average of the word vectors for short texts
			
			float[] avgvec = new float[Preference.vector_size];
			for (String word: words){
				float[] vec = this.w2v.getWordVector(word);
				for (int i = 0; i < Preference.vector_size; i++){
					// Dividing each component by len averages in place: for two words whose first
					// components are 0.2 and 0.6, the result is 0.1 + 0.3 = 0.4.
					avgvec[i] += (vec[i]/len);
				}				
			}
			
			return avgvec;
		}
		
		ArrayList<String> text = new ArrayList<String>();
		text.add(preprocessedSentence);
		
		try {
			docLearner.learnText(text);
		} catch (IOException e) {
			e.printStackTrace();
			for (int i = 0; i < Preference.vector_size; i++){
				exception_result[i] = -1;
			}
			return exception_result;		
		}
		
		// The result is entry 0 of the learner's document vectors, read after learning the
		// one-element list.
		return docLearner.getDocVector().get(0);
		
	}

	
	
}
