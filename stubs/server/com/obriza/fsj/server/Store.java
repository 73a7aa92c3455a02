// Part of the replacement for the app's backend: the in-memory data, seeded from seed.json.
// Each entity is a list of rows (maps); seed.json's "ids" names each entity's id key.
package com.obriza.fsj.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class Store {
	private final File seed;
	private Map<String, Object> data;
	private Map<String, String> ids;
	private final Map<String, Integer> last = new HashMap<String, Integer>();

	Store(File seed) throws Exception {
		this.seed = seed;
		reset();
	}

	/** Back to the seed's contents. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() throws Exception {
		data = new ObjectMapper().readValue(seed, LinkedHashMap.class);
		ids = (Map<String, String>) data.remove("ids");
		last.clear();
	}

	/** The live rows of an entity (empty list for an unknown one). */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> list(String name) {
		Object l = data.get(name);
		if (l == null)
			data.put(name, l = new ArrayList<Map<String, Object>>());
		return (List<Map<String, Object>>) l;
	}

	/** A single-object entry of the seed (e.g. "config"). */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> map(String name) {
		return (Map<String, Object>) data.get(name);
	}

	/** First row whose key equals value (compared as text: 1 matches "1"), or null. */
	public synchronized Map<String, Object> find(String name, String key, Object value) {
		List<Map<String, Object>> l = findAll(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public synchronized List<Map<String, Object>> findAll(String name, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : list(name))
			if (String.valueOf(row.get(key)).equals(String.valueOf(value)))
				out.add(row);
		return out;
	}

	/** Row by its id key. */
	public synchronized Map<String, Object> get(String name, Object id) {
		return find(name, ids.get(name), id);
	}

	/** Adds a row, giving it the next id when it has none; returns the row. */
	public synchronized Map<String, Object> add(String name, Map<String, Object> row) {
		if (row.get(ids.get(name)) == null)
			row.put(ids.get(name), nextId(name));
		list(name).add(row);
		return row;
	}

	public synchronized int nextId(String name) {
		Integer n = last.get(name);
		if (n == null) {
			n = 0;
			for (Map<String, Object> row : list(name))
				n = Math.max(n, (int) Double.parseDouble(String.valueOf(row.get(ids.get(name)))));
		}
		last.put(name, ++n);
		return n;
	}

	/** Removes the rows whose key equals value; returns how many. */
	public synchronized int remove(String name, String key, Object value) {
		int n = 0;
		for (Iterator<Map<String, Object>> it = list(name).iterator(); it.hasNext();)
			if (String.valueOf(it.next().get(key)).equals(String.valueOf(value))) {
				it.remove();
				n++;
			}
		return n;
	}

	/** A new map of the given keys of row (for replies). */
	public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys)
			m.put(k, row.get(k));
		return m;
	}

	/** A new map from k1, v1, k2, v2 ... */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Current time as "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
