package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for org.kobjects.isodate.IsoDate of the kobjects/kSOAP2 libraries, which no Maven
 * Central package serves. Only what com.bridato.serialization.DataModelSerializer (and
 * DVOperationFactory, for a share's expiry date) uses: ISO 8601
 * date-time text ("2013-05-17T09:30:00.250Z", "...+02:00", fraction and zone optional, no zone
 * meaning the local zone) to Date, and Date to UTC text with milliseconds.
 */
public class IsoDate {

    public static final int DATE_TIME = 3;

    public static Date stringToDate(String text, int type) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
                Integer.parseInt(text.substring(8, 10)));
        if (text.length() > 10) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(11, 13)));
            c.set(Calendar.MINUTE, Integer.parseInt(text.substring(14, 16)));
            c.set(Calendar.SECOND, Integer.parseInt(text.substring(17, 19)));
            int pos = 19;
            if (pos < text.length() && text.charAt(pos) == '.') {
                int end = ++pos;
                while (end < text.length() && Character.isDigit(text.charAt(end))) {
                    end++;
                }
                String fraction = (text.substring(pos, end) + "00").substring(0, 3);
                c.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
                pos = end;
            }
            if (pos < text.length()) {
                char sign = text.charAt(pos);
                if (sign == 'Z') {
                    c.setTimeZone(TimeZone.getTimeZone("GMT"));
                } else if (sign == '+' || sign == '-') {
                    c.setTimeZone(TimeZone.getTimeZone("GMT" + text.substring(pos)));
                } else {
                    throw new IllegalArgumentException("illegal time format: " + text);
                }
            }
        }
        return c.getTime();
    }

    /**
     * The type argument is ignored here and the full UTC date-time always comes out; in kobjects,
     * DATE gives only the date part.
     */
    public static String dateToString(Date date, int type) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(date);
        return String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02d.%03dZ", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
    }
}
