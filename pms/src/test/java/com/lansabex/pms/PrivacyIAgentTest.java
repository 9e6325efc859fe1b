package com.lansabex.pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.lansabex.pms.util.PrivacyIReqSender;

import java.io.DataInputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrivacyIAgentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void agentChecksFilesAndStops() throws Exception {
		File docs = tmp.newFolder("docs");
		Files.write(new File(docs, "a.txt").toPath(), "800101-1234567, x900202-2345678y".getBytes("UTF-8"));
		Files.write(new File(docs, "b.txt").toPath(), "없음".getBytes("UTF-8"));
		String path = docs.getAbsolutePath();
		// Before the agent starts, nothing answers, so the request must fail with
		// ConnectException.
		assertThrows(ConnectException.class, () -> PrivacyIReqSender.getPrivacyIResult(path, "a.txt"));

		Thread agent = new Thread(() -> PrivacyIAgent.main(new String[0]));
		// As a daemon, a hung agent cannot keep the JVM running after the test.
		agent.setDaemon(true);
		agent.start();
		String found;
		// The agent binds asynchronously, so the test retries every 100 ms; on try 100 the last
		// ConnectException is rethrown, giving about ten seconds in all.
		for (int tries = 0; ; tries++) {
			try {
				found = PrivacyIReqSender.getPrivacyIResult(path, "a.txt");
				break;
			} catch (ConnectException e) {
				if (tries == 100) throw e;
				Thread.sleep(100);
			}
		}
		// Both number-like runs in a.txt are counted, including the one wedged between letters.
		assertEquals("RRN=2", found);
		assertEquals("RRN=0", PrivacyIReqSender.getPrivacyIResult(path, "b.txt"));
		// Naming the folder itself as the file gives this failure reply with etc code 21.
		assertEquals("FAIL:[errorCode:-1],[resultEtcCode:21],[올바르지 않은 파일입니다.]",
				PrivacyIReqSender.getPrivacyIResult(tmp.getRoot().getAbsolutePath(), "docs"));
		try (Socket s = new Socket("127.0.0.1", 64400)) {
			// A twelve-byte frame: a four-letter command followed by eight zeros; readFully blocks
			// until all twelve reply bytes arrive.
			s.getOutputStream().write("KEEP00000000".getBytes("UTF-8"));
			byte[] reply = new byte[12];
			new DataInputStream(s.getInputStream()).readFully(reply);
			assertEquals("OKAY00000000", new String(reply, "UTF-8"));
		}
		// Only this host's 127.0.0.1 reaches the agent, not its other addresses.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(ni.getInetAddresses())) {
				if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
					assertThrows(ConnectException.class, () -> new Socket(a, 64400).close());
				}
			}
		}

		// The agent must then stop within the ten-second join.
		PrivacyIAgentShutDown.main(new String[0]);
		agent.join(10000);
		assertFalse(agent.isAlive());
	}
}
