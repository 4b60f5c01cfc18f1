/*
 * Wraps one snowball PorterStemmer. add sets the current word from the first len chars of w, stem
 * stems it in place, and toString returns the result.
 */
package edu.ixtania.iislab.soremo;

import org.tartarus.snowball.ext.PorterStemmer;

/**
 * Porter stemming, handed on to snowball's PorterStemmer.
 */
public class Stemmer {

	private PorterStemmer porter = new PorterStemmer();

	public void add(char[] w, int len) {
		porter.setCurrent(new String(w, 0, len));
	}

	public void stem() {
		porter.stem();
	}

	public String toString() {
		return porter.getCurrent();
	}
}
