package com.bridato.json.me;

/**
 * A JSONStringer instance provides a <code>toString</code> method which
 * promises to return valid JSON syntax.
 */
public class JSONStringer extends JSONWriter {

	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		// Output collects in memory, so toString can return it once the writer reaches the done
		// state.
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the
	 * JSONStringer instance. It will return <code>null</code> if there was a
	 * problem in the construction of the JSON text (such as the calls to
	 * <code>array</code> were not properly balanced with calls to
	 * <code>endArray</code>).
	 * 
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Mode 'd' is only reached after the outermost array or object is closed; any other mode
		// yields null.
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
