package com.brinotix.mediamanager.util;

/**
 * A size expressed as a value in a unit, e.g. 1.5 MEGA_BYTES.
 */
public class UnitValuePair {

	public final ByteUnit unit;
	/**
	 * Measured in unit, not bytes; the constructor checks neither the range of value nor a null
	 * unit.
	 */
	public final double value;

	public UnitValuePair(ByteUnit unit, double value) {
		this.unit = unit;
		this.value = value;
	}
}
