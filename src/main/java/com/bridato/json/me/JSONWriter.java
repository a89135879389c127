package com.bridato.json.me;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes one JSON text to a Writer, in order: object()/endObject() and array()/endArray() nest,
 * key() names the next value inside an object, value() adds a value. The mode is 'i' before the
 * text, 'o' in an object awaiting a key, 'k' after a key, 'a' in an array and 'd' once the
 * outermost array or object is closed.
 */
public class JSONWriter {
	private boolean comma;
	protected char mode = 'i';
	private final StringBuffer stack = new StringBuffer();
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.writer = w;
	}

	private JSONWriter append(String s) throws JSONException {
		if (mode == 'o' || mode == 'd') {
			throw new JSONException("Value out of sequence.");
		}
		try {
			if (comma && mode == 'a') {
				writer.write(',');
			}
			writer.write(s);
		} catch (IOException e) {
			throw new JSONException(e.getMessage());
		}
		if (mode == 'k') {
			mode = 'o';
		}
		comma = true;
		return this;
	}

	private JSONWriter open(char m, String c) throws JSONException {
		append(c);
		stack.append(mode);
		mode = m;
		comma = false;
		return this;
	}

	private JSONWriter close(char m, char c) throws JSONException {
		if (mode != m) {
			throw new JSONException(m == 'a' ? "Misplaced endArray." : "Misplaced endObject.");
		}
		try {
			writer.write(c);
		} catch (IOException e) {
			throw new JSONException(e.getMessage());
		}
		mode = stack.charAt(stack.length() - 1);
		stack.setLength(stack.length() - 1);
		if (mode == 'i') {
			mode = 'd';
		}
		comma = true;
		return this;
	}

	public JSONWriter array() throws JSONException {
		return open('a', "[");
	}

	public JSONWriter endArray() throws JSONException {
		return close('a', ']');
	}

	public JSONWriter object() throws JSONException {
		return open('o', "{");
	}

	public JSONWriter endObject() throws JSONException {
		return close('o', '}');
	}

	public JSONWriter key(String s) throws JSONException {
		if (mode != 'o' || s == null) {
			throw new JSONException("Misplaced key.");
		}
		try {
			if (comma) {
				writer.write(',');
			}
			writer.write(JSONObject.quote(s));
			writer.write(':');
		} catch (IOException e) {
			throw new JSONException(e.getMessage());
		}
		mode = 'k';
		comma = false;
		return this;
	}

	/**
	 * Numbers and booleans are written as they are, a JSONString as its own text, anything else
	 * as a quoted string.
	 */
	public JSONWriter value(Object o) throws JSONException {
		if (o instanceof Number || o instanceof Boolean) {
			return append(o.toString());
		}
		if (o instanceof JSONString) {
			return append(((JSONString) o).toJSONString());
		}
		return append(o == null ? "null" : JSONObject.quote(o.toString()));
	}
}
