/*
 * Parses by trying each pattern in order with a new strict English SimpleDateFormat, and takes the
 * first result that reaches the end of the string. Formatting always uses the second pattern.
 */
package date;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the machine forms of a date that feeds use: ISO 8601 (with or without milliseconds and
 * zone) and RFC 822 with a numeric zone, trying each in turn. Writes ISO 8601.
 */
class FallbackDateFormat extends DateFormat {

    /**
     * The millisecond form comes before the plain one; the plain one would stop at the dot and
     * leave text over.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "EEE, dd MMM yyyy HH:mm:ss Z"
    };

    FallbackDateFormat() {
        // DateFormat leaves these fields unset, and filling them gives its inherited getters
        // values.
        setCalendar(java.util.Calendar.getInstance());
        setNumberFormat(NumberFormat.getInstance());
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        return new SimpleDateFormat(PATTERNS[1], Locale.ENGLISH).format(date, toAppendTo, fieldPosition);
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        for (String pattern : PATTERNS) {
            // Each attempt gets its own position starting at the caller's index, so a failed
            // pattern's progress does not carry into the next.
            ParsePosition attempt = new ParsePosition(pos.getIndex());
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            Date date = format.parse(source, attempt);
            // A match that leaves characters over is rejected, so a later pattern can try the
            // whole string.
            if (date != null && attempt.getIndex() == source.length()) {
                pos.setIndex(attempt.getIndex());
                return date;
            }
        }
        // On failure the caller's index stays put and the error index marks where parsing began;
        // parse(String) then throws ParseException.
        pos.setErrorIndex(pos.getIndex());
        return null;
    }
}
