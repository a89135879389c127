package com.brinotix.mediamanager.util;

/**
 * Units a byte count is shown in, see Converter.truncateSize.
 */
public enum ByteUnit {
	BYTES, KILO_BYTES, MEGA_BYTES, GIGA_BYTES
}
