/*
 * Checks how HttpUtils.uploadFile frames a multipart body. A local HTTP server records the
 * boundary from Content-Type and the raw request body, then answers "{}". The delimiter counts and
 * positions are checked only after the server is stopped.
 */
package com.obriza.fsj.http;

import static org.junit.Assert.*;

import com.obriza.fsj.FsjTestCase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpUtilsTest extends FsjTestCase {

	static int count(String s, String part) {
		// A limit of -1 keeps trailing empty strings, so a match at the very end still counts;
		// e.g. "a--b--" split on "--" gives three pieces, so the count is 2.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Two files in one upload: each part after the first starts on a CRLF, so no file runs into the next delimiter. */
	@Test
	public void uploadSeparatesFileParts() throws Exception {
		final String[] got = new String[2];
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// URL is built.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// Everything up to and including "boundary=" is dropped, leaving the bare boundary
			// token.
			got[0] = ex.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
			// ISO-8859-1 maps every byte to one char, so the body string keeps CR, LF and file
			// bytes unchanged for counting.
			got[1] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		http.start();
		try {
			// LinkedHashMap keeps "one" before "two", which the ordering checks at the end rely
			// on.
			Map<String, File> files = new LinkedHashMap<String, File>();
			for (String name : new String[] {"one", "two"}) {
				File f = File.createTempFile(name, ".txt");
				Files.write(f.toPath(), name.getBytes());
				files.put(name, f);
			}
			assertEquals("{}", HttpUtils.uploadFile("http://127.0.0.1:" + http.getAddress().getPort() + "/up", null, files));
		} finally {
			http.stop(0);
		}
		String delimiter = "--" + got[0];
		assertTrue(got[1].startsWith(delimiter + "\r\n"));
		// Three delimiters in total: one opening each of the two parts plus the closing one with
		// its trailing "--".
		assertEquals(3, count(got[1], delimiter));
		assertEquals(2, count(got[1], "\r\n" + delimiter));
		assertTrue(got[1].contains("one\r\n" + delimiter + "\r\n") && got[1].endsWith("two\r\n" + delimiter + "--\r\n"));
	}
}
