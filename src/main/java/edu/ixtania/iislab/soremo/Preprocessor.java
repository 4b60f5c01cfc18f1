/*
 * Normalizes Korean and English text before vector modeling. The constructor loads a stopword
 * table. Each getPreprocessedText call then runs one string through a fixed order: delete
 * characters outside an allowed set, lowercase, turn symbols into spaces, drop stopwords, trim,
 * then stem with the Korean morphological analyzer followed by the Porter stemmer. The
 * one-argument overload uses the object's flags, and the five-argument one takes a flag per step.
 */
package edu.ixtania.iislab.soremo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.lucene.analysis.kr.morph.AnalysisOutput;
import org.apache.lucene.analysis.kr.morph.MorphAnalyzer;
import org.apache.lucene.analysis.kr.morph.MorphException;

public class Preprocessor {
	
	public Preprocessor() {
		// getSWlist is an instance field that starts false, so every new object reads the stopword
		// file again.
		if (!getSWlist) {
			read_stopword();
			getSWlist = true;
		}
	}

	private boolean _lowercase = true;
	private boolean _punctuation = true;
	private boolean _stopwords = true;
	private boolean _whitespace = true;
	private boolean _stemming = true;
	private boolean getSWlist = false;

	private ArrayList<String> stopwords;
	private HashMap<String, Boolean> wordmap;

	private void read_stopword() {
		String sw_fname = "content_analysis_files//stopwords.txt";
			stopwords = new ArrayList<String>();
			wordmap = new HashMap<String, Boolean>();
			// The path is relative to the working directory. If the file cannot be read, the error
			// is printed and wordmap stays empty or partial, so fewer or no tokens are removed.
			try (BufferedReader br = new BufferedReader(new FileReader(sw_fname))) {
    			String line = br.readLine();
			    while (line != null) {
    		 		stopwords.add(line);
    	        wordmap.put(line, true);
    			line = br.readLine();
   				}
   			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
	}

	/**
	 * Preprocessing
	 * lowercase, punctuation, stopwords
	 */
	private String do_punctuation(String text) {
		// Symbols become spaces rather than vanishing, so "a+b" stays two words; period, comma, !
		// and ? are not in the list and are kept.
		String[] punctuation = "~{}[]();:<>-+=@#$%^&*".split("");
		for (int i = 0; i < punctuation.length; i++)
			text = text.replace(punctuation[i], " ");
		return text;
	}

	private String remove_stopwords(String text) {
		String result = "";
		// Delimiters are returned as tokens and only spaces are skipped, so punctuation such as
		// "." survives as its own word. With "the" as a stopword, "the cat." gives "cat . " with a
		// trailing space.
		StringTokenizer stok = new StringTokenizer(text, "[\\ ,.!?/]", true);
		String word;
		while (stok.hasMoreTokens()) {
			word = stok.nextToken();
			if (word.equals(" "))
				continue;
			if (!wordmap.containsKey(word))
				result += word + " ";
		}
		return result;
	}

	private String do_stemming(String text) throws MorphException {

		MorphAnalyzer maAnal = new MorphAnalyzer();
		StringTokenizer stok = new StringTokenizer(text, " ");
		StringBuilder result = new StringBuilder();

		while (stok.hasMoreTokens()) {
			String token = stok.nextToken();

			if (token.length() >= 30) {
				result.append(token);
				result.append(" ");
			}

			else if (token.equals(".")) {
				result.append(token);
				result.append(" ");
			}

			else {
				List<AnalysisOutput> outList = maAnal.analyze(token);
				// Only the first analysis counts; a token with no analysis is dropped from the
				// output.
				if (outList.size() > 0) {
					result.append(outList.get(0).getStem());
					result.append(" ");// whitespace 유지 (decompound 분석 고려)
				}
			}
		}
		
		String s = result.toString();
		if (s.endsWith(" ")) { //trim last blank
			s = s.substring(0, s.length()-1);
		}
		return s;
	}

	private String porter_algorithm(String text) {

		Stemmer stemmer = new Stemmer();
		String[] words = text.split(" ", -1);
		for (int i = 0; i < words.length; i++) {
			char[] char_text = words[i].toCharArray();
			stemmer.add(char_text, char_text.length);
			stemmer.stem();
			words[i] = stemmer.toString();
		}
		return String.join(" ", words);

	}

	public String getPreprocessedText(String text) {
		try {
			text = cleaner(text);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (_lowercase)
			text = text.toLowerCase();
		if (_punctuation)
			text = do_punctuation(text);
		if (_stopwords)
			text = remove_stopwords(text);
		// 앞뒤 공백만 제거
		text = text.trim();
		// On MorphException the text keeps its form from before this step, and the Porter stemmer
		// still runs on it.
		if (_stemming) {
			try {
				text = do_stemming(text);
			} catch (MorphException e) {
			} // MorphException은 무시
			// Each space-separated word goes to the Porter stemmer.
			text = porter_algorithm(text);
		}
		return text;
	}

	public String getPreprocessedText(String text, boolean lowercase, boolean remove_special_chars,
			boolean remove_stopwords, boolean stemming) {
		try {
			text = cleaner(text);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// A step runs when its argument equals the matching field. All four fields are true, so
		// passing true enables a step. With every argument false, only cleaner and trim apply.
		if (_lowercase == lowercase)
			text = text.toLowerCase();
		if (_punctuation == remove_special_chars)
			text = do_punctuation(text);
		if (_stopwords == remove_stopwords)
			text = remove_stopwords(text);
		// 앞뒤 공백만 제거
		text = text.trim();
		if (_stemming == stemming) {
			try {
				text = do_stemming(text);
			} catch (MorphException e) {
			} // MorphException은 무시
			text = porter_algorithm(text);
		}
		return text;
	}

	private String cleaner(String source) throws UnsupportedEncodingException {
		// Keeps '|', Hangul syllables 가 to 힣, newline, space and ASCII ! to z, which covers
		// digits, letters and most punctuation; anything else is deleted. "Hi\tthere~" becomes
		// "Hithere" because tab and '~' fall outside the set.
		return source.replaceAll("[^|가-힣|\n| |!-z]", "");
	}


	// for test
	public static void main(String[] args) {
		Preprocessor mP = new Preprocessor();
		
		String enc = new OutputStreamWriter(System.out).getEncoding();
		System.out.println("default encoding = " + enc);

		System.out.println("Text pre-processing");
		
		String fname = "file//raw_text.txt";
		
		ArrayList<String> lines = new ArrayList<>();
	
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"))) {
			String line = br.readLine();
			while (line != null) {
				lines.add(line);
				line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		try {
			FileWriter fw = new FileWriter("file//dataset_clean3.txt");
			BufferedWriter bw = new BufferedWriter(fw);

			for (int i =0; i<lines.size(); i++) {
				String temp = mP.getPreprocessedText(lines.get(i),false,false,false,false);
				bw.write(temp);
				bw.newLine();
			}
			bw.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

		// If the input file was missing or empty, lines is empty and get(0) throws
		// IndexOutOfBoundsException.
		System.out.println(mP.getPreprocessedText(lines.get(0)));	
	}
}
