/*
 * Converts API strings into booleans, numbers, dates, paths and calendars, formats dates, sizes
 * and lengths for display, and encodes or decodes URL text. Incoming timestamps are parsed by
 * trying a fixed list of UTC patterns in order, while display formatting uses the device's default
 * time zone. Encoding either applies URLEncoder directly or first prefixes each configured special
 * character with a backslash. The decoding helpers keep their input when an escape sequence is
 * malformed. All members are static, so every caller shares the same formatter instances.
 */
package com.brinotix.mediamanager.util;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class Converter {
	
	private static final String CLASS_NAME = "Converter";
	/**
	 * Divisor applied once per step in truncateSize to move from bytes to K, M and G.
	 */
	private static long SIZE_UNIT = 1024;
	private static final long TIME_UNIT = 60; // 60 seconds - minute
	/**
	 * Seconds below this value get a leading zero in formatLength, so 5 seconds prints as ":05".
	 */
	private static final long FORMAT_TIME_UNIT = 10;
	public static final String US_DATE_FORMAT = "MM/dd/yyyy";
	public static final String US_DATE_AND_TIME_FORMAT = "MM/dd/yyyy h:mm a";

	/**
	 * stringDateToDate tries these parsing patterns in list order. All are set to UTC below, so
	 * timestamps without a zone marker are also read as UTC.
	 */
	private static List<SimpleDateFormat> mListOfDateFormaters;
	private static SimpleDateFormat mUSDateFormater;
	private static SimpleDateFormat mUSDateAndTimeFormater;

	static {
		mListOfDateFormaters = new ArrayList<>();
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'"));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'"));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS"));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss"));
		for (SimpleDateFormat sdf: mListOfDateFormaters) {
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		// The US formatters get no zone here; dateToString and dateAndTimeToString set the default
		// zone before each use.
		mUSDateFormater = new SimpleDateFormat(US_DATE_FORMAT);
		mUSDateAndTimeFormater = new SimpleDateFormat(US_DATE_AND_TIME_FORMAT);
	}	
	
	
	/**
	 * Boolean.valueOf yields true only for "true" in any letter case; null and any other text give
	 * false.
	 */
	public static boolean stringToBoolean(String value) {		
		return Boolean.valueOf(value);
	}
	
	
	public static Path stringToPath(String value) {		
		return new Path(value);
	}
	
	
	/**
	 * A NumberFormatException, including the one for null input, becomes a ParseException with
	 * error offset 0, so callers handle a single checked exception type.
	 */
	public static long stringToLong(String value)throws ParseException {		
		long returnedLongValue;
		try {
			returnedLongValue = Long.valueOf(value);
		} catch (NumberFormatException nfe) {			
			throw new ParseException(nfe.getMessage(),0);
		}
		return returnedLongValue;
	}
	
	
	/**
	 * Unparseable or null input yields 0, which callers cannot tell apart from a real "0".
	 */
	public static int stringToInt(String value) {		
		int returnedInt = 0;
		try {
			returnedInt = Integer.valueOf(value);
		} catch (NumberFormatException nfe) {
			returnedInt = 0;
		}		
		return returnedInt;
	}

	
	/**
	 * Returns the result of the first pattern that parses. SimpleDateFormat.parse reads from the
	 * start of the text, so characters after a match are ignored. When every pattern fails, a
	 * ParseException with offset 1 is thrown.
	 */
	public static Date stringDateToDate(String value) throws ParseException {
		for (SimpleDateFormat sdf: mListOfDateFormaters) {
			try {
				Date date = sdf.parse(value);	
				return date;
			}
			catch (ParseException e) { }
		}
				
		throw new ParseException("Date parse exception", 1);
	}

	public static String dateToString(Date date) {
		String ret;
		// A null date gives an empty string rather than null.
		if (date == null)
			ret = new String();
		else {
			try {
				// Resetting the zone on every call makes the output follow the current device
				// zone, so an instant parsed as UTC is shown in local time.
				mUSDateFormater.setTimeZone(TimeZone.getDefault());
				ret = mUSDateFormater.format(date);
			}
			catch (NullPointerException ex) {
				ret = new String();
			}
		}
		return ret;
	}

	public static String dateAndTimeToString(Date date) {
		String ret;
		if (date == null)
			ret = new String();
		else {
			try {
				mUSDateAndTimeFormater.setTimeZone(TimeZone.getDefault());
				ret = mUSDateAndTimeFormater.format(date);
			}
			catch (NullPointerException ex) {
				ret = new String();
			}
		}
		return ret;
	}

	/**
	 * Milliseconds since the epoch of the instant parsed by stringDateToDate; a failed parse
	 * propagates its ParseException.
	 */
	public static long stringDateToLong(String value) throws ParseException {	
		Date date = stringDateToDate(value);
		return date.getTime();
	}	
	

	public static GregorianCalendar stringToGregorianCalendar(String value) throws ParseException {	
		Date date = stringDateToDate(value);
		// The new calendar uses the default zone and locale; only its instant comes from the
		// parsed date.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);		
		return cal;
	}
	
	
	/**
	 * readLine drops line terminators, so "a\nb" comes back as "ab". Bytes are decoded with the
	 * platform default charset, and the stream stays open for the caller.
	 */
	public static String streamToString(InputStream inputStream) throws IOException {
	    BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
	    StringBuffer buf = new StringBuffer(); 
	    String line;
		
	    while ((line = rd.readLine()) != null) {
	    	buf.append(line);
	    }
		
	    return buf.toString();
	}	
	
	
	/**
	 * Null stays null. URLDecoder turns "+" into a space and "%xx" into bytes, and a malformed
	 * escape such as a lone "%" leaves the input unchanged.
	 */
	public static String decodeUrl(String value) {
		String decoded = null;
		if (value != null) {
			decoded = value;
			try {
				Log.d(CLASS_NAME, "[decodeUrl] input value: "+value);
				decoded = URLDecoder.decode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.d(CLASS_NAME, "[decodeUrl] "+e.getMessage());
			} catch (IllegalArgumentException e) {
				//malformed escape sequence, keep the input as it is
			}
			Log.d(CLASS_NAME, "[decodeUrl] output value: "+decoded);
		}
		
		return decoded;
	}	

	/**
	 * The order of replacements matters: a literal "+" is protected as "%2B" first, then "%20"
	 * becomes "+" so it decodes to a space, and "%5C" is dropped. For example, "a+b%20c%5Cd"
	 * becomes "a%2Bb+cd" and decodes to "a+b cd".
	 */
	public static String decodeUrlWithEscapeCharacters(String value) {
		String decoded = null;
		if (value != null) {
			//try workaround for url encoded "+"
			decoded = value.replace("+", "%2B");
			//try workaround for url encoded" "
			decoded = decoded.replace("%20", "+");
			//try workaround for url encoded escape character
			decoded = decoded.replace("%5C", "");

			try {
				Log.d(CLASS_NAME, "[decodeUrl] input value: "+decoded);
				decoded = URLDecoder.decode(decoded, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.d(CLASS_NAME, "[decodeUrl] "+e.getMessage());
			} catch (IllegalArgumentException e) {
				//malformed escape sequence, keep the prepared value
			}
			Log.d(CLASS_NAME, "[decodeUrl] output value: "+decoded);
		}

		return decoded;
	}


	/**
	 * @param escapeCharactersNeded - escape the configured special characters before encoding
	 */
	public static String encodeUrl(String value, boolean escapeCharactersNeded) {
		// True selects the backslash-escaping path and false selects plain URLEncoder encoding;
		// the one-argument overload passes false.
		String encoded;
		if (escapeCharactersNeded)
			encoded = encodeUrlwithEscapeCharacters(value);
		else
			encoded = simpleEncodeUrl(value);

		return encoded;
	}

	public static String encodeUrl(String value) {
		return encodeUrl(value, false);
	}

	/**
	 * Null or empty input returns null. Text is encoded only when it is not a parsable URL, or
	 * when decoding yields nothing or the same text ignoring case. A parsable URL that already
	 * holds escapes is returned as it is.
	 */
	private static String encodeUrlwithEscapeCharacters(String value) {
		String encoded = null;
		if (value != null && value.length() > 0) {
			Log.d(CLASS_NAME, "[encodeUrl] input value: "+value);
			encoded = value;
			
			String decoded = decodeUrlWithEscapeCharacters(value);
			URL url = null;
			
			try {
				// Used only as a test: url stays null when the text is not a valid URL, and
				// StringIndexOutOfBoundsException is treated the same way.
				url = new URL(value);
			}
			catch (MalformedURLException | StringIndexOutOfBoundsException e) {		
				//checking if it is a URL for encoding reasons
			}
			
			if (decoded == null || decoded.length() == 0 || (value.equalsIgnoreCase(decoded)) || url == null) { 
				//special characters from the API configuration
				ArrayList<String> mSpecialCharactersList = ApiConfigManager.getInstance().getSpecialCharacters();

				for (String element: mSpecialCharactersList) {
					encoded = encoded.replace(element, "\\" + element);
				}
				// After encoding, an escaped space "%5C+" is written as "%5C%20" and every "%25"
				// becomes "%2525". For example, with no special characters configured, "50%" fails
				// to decode, matches its input, encodes to "50%25" and ends as "50%2525".
				encoded = URLEncoder.encode(encoded).replace("%5C+", "%5C%20").replace("%25","%2525");
			}

			Log.d(CLASS_NAME, "[encodeUrl] output value: " + encoded);
		}
		
		return encoded;
	}


	/**
	 * Encodes an element path, turning already encoded slashes back into "/" first
	 */
	public static String simpleEncodeElementPath(String value){
		// Turning "%2F" back into "/" before encoding keeps it from being encoded twice: "a%2Fb"
		// becomes "a/b" and then "a%2Fb", not "a%252Fb".
		String encoded = value;
		if (encoded != null) {
			encoded = encoded.replace("%2F","/");
			encoded = URLEncoder.encode(encoded);
		}
		Log.d(CLASS_NAME, "[encodeUrl] output value: "+encoded);
		return  encoded;
	}

	private static String simpleEncodeUrl(String value) {
		String encoded = value;
		if (encoded != null) {
			encoded = URLEncoder.encode(encoded);
		}
		Log.d(CLASS_NAME, "[encodeUrl] output value: "+encoded);
		return  encoded;
	}
	
	
	/**
	 * Only spaces are replaced; every other character is left as it is.
	 */
	public static String encodeUrlSpaces(String value) {
		String encoded = null;
		if (value != null) {
			encoded = value.replace(" ", "%20");
		}
		return encoded;
	}	
	
	
	public static String encodeUrlQuotation(String value) {
		String encoded = null;
		if (value != null) {
			encoded = value.replace("\"", "%22");
		}
		return encoded;
	}	
	
	
	/**
	 * Every occurrence of the scheme text is replaced, not only a leading one.
	 */
	public static String http2https(String value) {
		String output = null;
		if (value != null) {
			output = value.replace("http://", "https://");
		}
		return output;
	}
	
	
	public static String https2http(String value) {
		String output = null;
		if (value != null) {
			output = value.replace("https://", "http://");
		}
		return output;
	}
	
	
	/**
	 * Divides by 1024 until the value drops below 1024 and picks the unit of that step. Kilobytes
	 * round to a whole number, while megabytes and gigabytes round to one decimal: 1536 gives 2 K
	 * and 1572864 gives 1.5 M. Negative input stays in bytes, and 1024 G or more leaves the unit
	 * null with value -1.
	 */
	public static UnitValuePair truncateSize(long passvalue) {
		double value = passvalue;
		ByteUnit unit = null;
		double unitValue = -1;
		if (value < SIZE_UNIT) {
			unit = ByteUnit.BYTES;
			unitValue = value;
			/*
			 * < 1024B
			 * ==> B
			 */
		} 
		else {
			value = value / SIZE_UNIT;
			if (value < SIZE_UNIT) {
				unit = ByteUnit.KILO_BYTES;
				unitValue = Math.round(value);
				/*
				 * >= 1024B  <  1024K
				 * ==> K
				 */
			} 
			else {
				value = value / SIZE_UNIT;
				if (value < SIZE_UNIT) {
					unit = ByteUnit.MEGA_BYTES;
					unitValue = Math.round(value * 10) / 10.0;
					/*
					 * >= 1024K  <  1024M
					 * ==> M
					 */
				}
				else {
					value = value / SIZE_UNIT;
					if (value < SIZE_UNIT) {
						unit = ByteUnit.GIGA_BYTES;
						unitValue = Math.round(value * 10) / 10.0;
						/*
						 * >= 1024M  <  1024G
						 * ==> G
						 */
					}				
				}
			}
		}
		return new UnitValuePair(unit, unitValue);
	}	
	
	
	/**
	 * Formats a length given in milliseconds as minutes:seconds, e.g. 2:00
	 */
	public static String formatLength(String length) {
		String s = null;
		
		
		if (length == null) {
			return s;
		}
		
		// Input is milliseconds, and a non-numeric string throws NumberFormatException. For
		// example, "125000" is 125 seconds, which is 2 minutes and 5 seconds, printed "2:05";
		// minutes are not wrapped into hours.
		long secondsAll = Long.parseLong(length) / 1000;
		long seconds = secondsAll % TIME_UNIT;
		long minutes = secondsAll / TIME_UNIT;
		
		s = "" + minutes + ((seconds < FORMAT_TIME_UNIT) ? ":0" : ":") + seconds;
		
		return s;
	}	
	
}
