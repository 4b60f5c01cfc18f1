// Stand-in for the Korean morphological analyzer's exception, which no registry serves.
package org.apache.lucene.analysis.kr.morph;

public class MorphException extends Exception {

	public MorphException(Throwable cause) {
		super(cause);
	}
}
