/*
 * Computes cosine similarity as the dot product divided by both norms, returning -12345.0 when the
 * lengths differ.
 */
package edu.ixtania.iislab.soremo;

public class Util {

	public static double cosim(float[] a, float[]  b){
		if ( a.length != b.length) return -12345.0;
		int len = a.length;
		
		double aa = 0, ab = 0, bb = 0;
		for (int i = 0; i < len; i++){
			ab += a[i]*b[i];
			aa += a[i]*a[i];
			bb += b[i]*b[i];
		}
		
		return (ab/Math.sqrt(aa)/Math.sqrt(bb));
	
	}
	
	
	
	
}
