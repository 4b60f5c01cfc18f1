// Stand-in for the Korean morphological analyzer, which no registry serves. The work is handed to
// Lucene Nori's KoreanTokenizer: one output a Nori token, whose stem is its first morpheme.
package org.apache.lucene.analysis.kr.morph;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.ko.KoreanTokenizer;
import org.apache.lucene.analysis.ko.dict.Dictionary.Morpheme;
import org.apache.lucene.analysis.ko.tokenattributes.PartOfSpeechAttribute;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

public class MorphAnalyzer {

	/**
	 * Punctuation is discarded by Nori, so a punctuation-only input gives an empty list.
	 */
	public List<AnalysisOutput> analyze(String input) throws MorphException {
		List<AnalysisOutput> outputs = new ArrayList<AnalysisOutput>();
		try (KoreanTokenizer tokenizer = new KoreanTokenizer()) {
			CharTermAttribute term = tokenizer.addAttribute(CharTermAttribute.class);
			PartOfSpeechAttribute pos = tokenizer.addAttribute(PartOfSpeechAttribute.class);
			tokenizer.setReader(new StringReader(input));
			tokenizer.reset();
			while (tokenizer.incrementToken()) {
				Morpheme[] morphemes = pos.getMorphemes();
				outputs.add(new AnalysisOutput(morphemes == null ? term.toString() : morphemes[0].surfaceForm));
			}
			tokenizer.end();
		} catch (IOException e) {
			throw new MorphException(e);
		}
		return outputs;
	}
}
