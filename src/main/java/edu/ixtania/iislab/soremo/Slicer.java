/*
 * Cuts text into sentences at periods or into paragraphs at newlines, trimming each piece and
 * dropping blank ones; main prints both cuts of a sample text.
 */
package edu.ixtania.iislab.soremo;

import java.util.ArrayList;

//Sentence/Paragraph Slicer
public class Slicer {
	
	//한 문장 slicing (.)
    private String[] toLine(String text) {
        // Only '.' ends a sentence, not '!' or '?'. Newlines stay inside pieces unless trim strips
        // them at the edges. Every kept piece gets a period appended, even a final piece the text
        // left without one.
        String[] result_1 =  text.split("\\.");//(1단계)
        ArrayList<String> result_2 = new ArrayList<String>(); 
      
        //빈 문장은 제외
        for(int i =0; i<result_1.length; i++){
        	result_1[i] = result_1[i].trim();
        	if (!result_1[i].isEmpty()){
        		result_2.add(result_1[i]+".");
        	}
        }
        
        return result_2.toArray(new String[0]); //배열로 변환해서 리턴 (2단계)
    }
    
  //한 단락 slicing (\n)
    private String[] toParagraph(String text){
    	String[] result_1 = text.split("\n");
    	ArrayList<String> result_2 = new ArrayList<String>();
        // Whitespace-only lines are dropped, so the two halves of the sample give two paragraphs.
        for(int i =0; i<result_1.length; i++){
        	result_1[i] = result_1[i].trim();
        	if (!result_1[i].isEmpty()){
        		result_2.add(result_1[i]);
        	}
        }
    
        return result_2.toArray(new String[0]);
    }
    
    public static void main(String[] args){
    	//임의의 text data
    	String test = "  Fly me to the moon. Let me swing among those stars. Let me see what spring is like. On a, Jupiter and Mars. In other words, hold my hand. In other words, baby, kiss me.\n\n \nFill my heart with song. Let me sing for ever more. You are all I long for. All I worship and adore. In other words, please be true. In other words, I love you.  \n  \n";
    	Slicer mSlicer = new Slicer();
    	
    	//문장single slicing
    	String[] lines = mSlicer.toLine(test);
    	// The sample gives twelve sentences; the whitespace after the last period trims to empty
    	// and is skipped.
    	for (int i = 0; i <lines.length ; i++){
    		System.out.println("line " + i + ": " + lines[i]);
    	}
    	
    	System.out.println();
    	
    	//단락 slicing
    	String[] paras = mSlicer.toParagraph(test);
    	for (int i = 0; i <paras.length ; i++){
    		System.out.println("para " + i + ": " + paras[i]);
    	}
    }

    
}
