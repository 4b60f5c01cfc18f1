/*
 * Tests Preprocessor: the full pipeline, four flags that pick steps, and main, which reads
 * file/raw_text.txt, writes file/dataset_clean3.txt and prints the first line stemmed.
 */
package edu.ixtania.iislab.soremo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class PreprocessorTest {

	private final Preprocessor preprocessor = new Preprocessor();

	@Test
	public void fullPreprocessingLowercasesDropsStopwordsAndStems() {
		assertEquals("dog run", preprocessor.getPreprocessedText("The Dogs are (RUNNING)"));
		// A Korean word is expected back as its shorter stem.
		assertEquals("사랑", preprocessor.getPreprocessedText("사랑합니다"));
	}

	@Test
	public void flagsSelectTheSteps() {
		assertEquals("hello , world !", preprocessor.getPreprocessedText("Hello, {the} [World]!", true, true, true, false));
		assertEquals("Hello, the World!", preprocessor.getPreprocessedText("  Hello, the World!~ ", false, false, false, false));
		// stemming alone keeps the space after a lone period
		assertEquals("cat . dog", preprocessor.getPreprocessedText("cats . dogs", false, false, false, true));
	}

	@Test
	public void mainWritesCleanedLinesAndPrintsTheFirstStemmed() throws Exception {
		Path input = Paths.get("file", "raw_text.txt");
		Path output = Paths.get("file", "dataset_clean3.txt");
		Files.createDirectories(input.getParent());
		// Any existing input file is saved so it can be restored afterwards.
		byte[] saved = Files.exists(input) ? Files.readAllBytes(input) : null;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			Files.write(input, " Cats are RUNNING \nDogs {bark} loudly!\n".getBytes(StandardCharsets.UTF_8));
			System.setOut(new PrintStream(printed, true));
			Preprocessor.main(new String[0]);
		} finally {
			System.setOut(out);
			if (saved != null) {
				Files.write(input, saved);
			} else {
				// The input did not exist before this test, so it is removed.
				Files.delete(input);
			}
		}
		// Line separators are normalised so the check holds on any platform.
		assertEquals("Cats are RUNNING\nDogs bark loudly!\n", new String(Files.readAllBytes(output), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n"));
		assertTrue(printed.toString().endsWith("cat run" + System.lineSeparator()));
	}
}
