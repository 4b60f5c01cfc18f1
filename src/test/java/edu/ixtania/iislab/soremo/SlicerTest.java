package edu.ixtania.iislab.soremo;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SlicerTest {

	@Test
	public void mainPrintsSentencesThenParagraphs() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Slicer.main(new String[0]);
		} finally {
			// Standard output is restored even if main throws.
			System.setOut(out);
		}
		// \R splits on any kind of line break.
		String[] lines = printed.toString().split("\\R");
		assertEquals(15, lines.length);
		assertEquals("line 0: Fly me to the moon.", lines[0]);
		assertEquals("line 3: On a, Jupiter and Mars.", lines[3]);
		assertEquals("line 11: In other words, I love you.", lines[11]);
		assertEquals("", lines[12]);
		assertEquals("para 1: Fill my heart with song. Let me sing for ever more. You are all I long for."
				+ " All I worship and adore. In other words, please be true. In other words, I love you.", lines[14]);
	}
}
