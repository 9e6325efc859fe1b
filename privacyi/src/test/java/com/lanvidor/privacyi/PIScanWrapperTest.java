/*
 * Runs the scanner's command-line entry point once with a file path and once with no arguments.
 * The printed output is captured and compared line by line, using the platform line separator.
 */
package com.lanvidor.privacyi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PIScanWrapperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainScansFileAndPrintsUsage() throws Exception {
		File file = tmp.newFile("a.txt");
		Files.write(file.toPath(), "800101-1234567\nx900202-2345678y".getBytes("UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush makes each println reach the buffer before it is read.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			PIScanWrapper.main(new String[] { file.getPath() });
			PIScanWrapper.main(new String[0]);
		} finally {
			// Restored in finally so that a failing main does not leave later tests writing into
			// the buffer.
			System.setOut(console);
		}
		String n = System.lineSeparator();
		// The file's two number-like runs give RRN=2 and result code 1, and the call with no
		// arguments prints only the usage line.
		assertEquals("filepath : " + file.getPath() + n + "result : RRN=2" + n + "result code : 1" + n
				+ "result etc code : 0" + n + "error code : 0" + n + "Usage : PIScanWrapper [file_path]" + n,
				out.toString("UTF-8"));
	}
}
