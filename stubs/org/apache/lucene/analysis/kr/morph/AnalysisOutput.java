// Stand-in for the Korean morphological analyzer's result, which no registry serves.
package org.apache.lucene.analysis.kr.morph;

public class AnalysisOutput {

	private final String stem;

	public AnalysisOutput(String stem) {
		this.stem = stem;
	}

	public String getStem() {
		return stem;
	}
}
