// Part of the replacement for the app's backend: one parsed request (form body, query or multipart).
package com.obriza.fsj.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
	public static class Part {
		public final String filename;
		public final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	public final String path;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	private final Map<String, Part> files = new LinkedHashMap<String, Part>();

	public Req(String path, String query, String contentType, byte[] body) {
		this.path = path;
		form(query);
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (contentType != null && contentType.startsWith("multipart/") && m.find())
			multipart(body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		else
			form(new String(body, StandardCharsets.UTF_8));
	}

	/** First value of k (text values trimmed), or null. */
	public String param(String k) {
		List<String> v = params.get(k);
		return v == null ? null : v.get(0);
	}

	/** All values of k; a value joined as "5&k=8" counts as two. */
	public List<String> params(String k) {
		List<String> out = new ArrayList<String>();
		for (String v : params.containsKey(k) ? params.get(k) : Collections.<String> emptyList())
			out.addAll(Arrays.asList(v.split("&" + Pattern.quote(k) + "=")));
		return out;
	}

	/** All non-empty values of k as ints (list parameters). */
	public List<Integer> ints(String k) {
		List<Integer> out = new ArrayList<Integer>();
		for (String v : params(k))
			if (v.trim().length() > 0)
				out.add((int) Double.parseDouble(v.trim()));
		return out;
	}

	public boolean has(String k) {
		return params.containsKey(k);
	}

	/** k as an int ("5", "5.0"); def when absent or empty. */
	public int intParam(String k, int def) {
		String v = param(k);
		return v == null || v.length() == 0 ? def : (int) Double.parseDouble(v);
	}

	public int intParam(String k) {
		return intParam(k, 0);
	}

	public double num(String k) {
		String v = param(k);
		return v == null || v.length() == 0 ? 0 : Double.parseDouble(v);
	}

	/** Uploaded file part by field name, or null. */
	public Part file(String name) {
		return files.get(name);
	}

	public Map<String, Part> files() {
		return files;
	}

	private void add(String k, String v) {
		List<String> l = params.get(k);
		if (l == null)
			params.put(k, l = new ArrayList<String>());
		l.add(v);
	}

	private void form(String s) {
		if (s == null)
			return;
		for (String kv : s.trim().split("&")) {
			if (kv.length() == 0)
				continue;
			int eq = kv.indexOf('=');
			add(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void multipart(byte[] b, byte[] delim) {
		int at = indexOf(b, delim, 0);
		while (at >= 0) {
			int start = at + delim.length, next = indexOf(b, delim, start);
			if (next < 0 || b[start] == '-')
				break;
			int end = next;
			if (end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n')
				end -= 2;
			start += 2; // CRLF after the delimiter
			int hEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(end, hEnd + 4));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find())
					files.put(name.group(1), new Part(file.group(1).replaceAll(".*[/\\\\]", ""), data));
				else
					add(name.group(1), new String(data, StandardCharsets.UTF_8).trim());
			}
			at = next;
		}
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (b[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
