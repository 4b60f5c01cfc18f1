package edu.ixtania.iislab.soremo;

/**
 * RelationAnalyzer sizes each sentence vector row by vector_size, so this must match TextModel's
 * output length.
 */
public class Preference {
	/**
	 * 1. Text Modeling
	 * */
	public static final int vector_size = 100;//dimension of word vector
	public static final int window_size_word = 5;//size of word context window 
	public static final int window_size_doc = 4;//size of document context window
	public static final Boolean isCbow_word = false;//true for CBOW
	public static final Boolean isCbow_doc = false;//true for CBOW
}
