/*
 * Turns date strings in many layouts into a Date plus a display string. parseFlexible walks
 * PARSERS in order, and each DateRule runs its filters, then its parser, then formats the Date
 * with the shared date-only formatter. A rule signals failure only by throwing, and parseFlexible
 * catches that and moves on, so the first rule that succeeds wins and null means none matched. The
 * formatter objects are built once when the class loads and are reused on every call.
 */
package date;

import androidx.core.util.Pair;

import function.Function2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    /**
     * Date-only formatter in the default locale; every rule formats through it, so the returned
     * string has no time of day even when the Date does.
     */
    public static final DateFormat DEFAULT_DATE_FORMAT = DateFormat.getDateInstance();

    /**
     * formatter for dates
     */
    @Deprecated
    public static SimpleDateFormat[] FORMATS = {
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH),
            new SimpleDateFormat("MMMMM dd, yyyy - HH:mm a z", Locale.ENGLISH),
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm z", Locale.ENGLISH),
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH),
            new SimpleDateFormat("yyyy-MM-dd (HH:mm)", Locale.ENGLISH),
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH),
            new SimpleDateFormat(". (MM-dd HH:mm)", Locale.ENGLISH),
            new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
            new SimpleDateFormat("dd MMM yyyy hh:mm aa", new Locale("ms")),
            new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH),
            new SimpleDateFormat("MMMM-MM-dd'T'HH:mm:ss"),
            new SimpleDateFormat("yyyyMMdd")
    };

    private static final Function2<Date, String> FORMAT_TO_STRING = new Function2<Date, String>() {
        @Override
        public String apply(Date date) {
            return DEFAULT_DATE_FORMAT.format(date);
        }
    };

    private static final Function2<String, Date> STRING_TO_DATE = new Function2<String, Date>() {
        @Override
        public Date apply(String dateString) {
            // A new FallbackDateFormat is built per call, so no parser state carries over between
            // inputs.
            DateFormat dateFormat = new FallbackDateFormat();
            Date date = null;
            try {
                date = dateFormat.parse(dateString);
            } catch (ParseException e) {
                // unparseable input yields null
            }
            // DateRule.parse turns this null into a ParseFailedException, which sends
            // parseFlexible on to the next rule.
            return date;
        }
    };

    private static class DateRule {
        private String name;
        private Function2<String, Date> parser;
        private List<Function2<String, Boolean>> filters;
        private Function2<Date, String> formatter;

        public DateRule(String name, Function2<String, Date> parser, List<Function2<String, Boolean>> filters, Function2<Date, String> formatter) {
            this.name = name;
            this.parser = parser;
            // The filters are copied into a new list, so later changes to the caller's list leave
            // this rule unchanged.
            this.filters = new ArrayList<>(filters);
            this.formatter = formatter;
        }

        /**
         * A filter returning false throws FilterRejectedException before the parser runs, and a
         * parser that throws or returns null gives ParseFailedException; both are unchecked, so
         * they pass through Function2 calls.
         */
        public Pair<String, Date> parse(String dateString) {
            for (Function2<String, Boolean> filter : filters) {
                if (!filter.apply(dateString)) {
                    throw new FilterRejectedException();
                }
            }

            Date date;
            try {
                date = parser.apply(dateString);
            } catch (Exception e) {
                throw new ParseFailedException();
            }
            if (date == null) {
                throw new ParseFailedException();
            }

            String formatted = formatter.apply(date);
            return new Pair<>(formatted, date);
        }
    }

    private static class ParseFailedException extends RuntimeException {
    }

    private static class FilterRejectedException extends RuntimeException {
    }

    /**
     * parseFlexible stops at the first rule that succeeds, so list position, not name, sets
     * precedence. This initializer reads STRING_TO_DATE and FORMAT_TO_STRING, which works because
     * those fields are declared above it; moved below, they would still be null here.
     */
    private static List<DateRule> PARSERS = new ArrayList<DateRule>() {{
        add(new DateRule(
                "t0",
                STRING_TO_DATE,
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t1",
                createParser(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t2",
                createParser(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t3",
                createParser(new SimpleDateFormat("MMMMM dd, yyyy - HH:mm a z", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t4",
                createParser(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm z", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t4",
                createParser(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t5",
                createParser(new SimpleDateFormat("yyyy-MM-dd (HH:mm)", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t6",
                createParser(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t7",
                createParser(new SimpleDateFormat(". (MM-dd HH:mm)", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        // This is the only rule with a filter, and it lets the parser run only when the trimmed
        // input is longer than eight characters; 12345678 has length 8, so the filter returns
        // false and the rule throws FilterRejectedException.
        add(new DateRule(
                "t8",
                createParser(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(Arrays.asList(
                        new Function2<String, Boolean>() {
                            @Override
                            public Boolean apply(String dateString) {
                                return dateString == null || dateString.trim().length() > 8;
                            }
                        }
                )),
                FORMAT_TO_STRING
        ));

        // Month names and the AM/PM marker are matched in the ms locale, not English.
        add(new DateRule(
                "t9",
                createParser(new SimpleDateFormat("dd MMM yyyy hh:mm aa", new Locale("ms"
                ))),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        add(new DateRule(
                "t9",
                createParser(new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
        // No locale is given here, so this pattern uses the device's default locale.
        add(new DateRule(
                "t10",
                createParser(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")),
                new ArrayList<Function2<String, Boolean>>(),
                FORMAT_TO_STRING
        ));
    }};

    /**
     * Adapts a SimpleDateFormat to Function2 and maps ParseException to null, which DateRule.parse
     * then reports as a failure; the same format object serves every call.
     */
    private static Function2<String, Date> createParser(
            final SimpleDateFormat format) {
        return new Function2<String, Date>() {
            @Override
            public Date apply(String dateString) {
                Date date;
                try {
                    // DateFormat.parse(String) may stop before the end of the text, so extra
                    // characters after a matching prefix don't make this fail.
                    date = format.parse(dateString);
                } catch (ParseException e) {
                    date = null;
                }
                return date;
            }
        };
    }


    /**
     * Returns null for null input or when every rule fails. For example, text in yyyy-MM-dd HH:mm
     * form that t0 rejects fails t1 on the weekday, t2 for lack of seconds, t3 and both t4 rules,
     * and t5 at the missing parenthesis; t6 then succeeds and the loop stops.
     */
    public static Pair<String, Date> parseFlexible(String dateString) {
        if (dateString == null) {
            return null;
        }

        Pair<String, Date> parsed = null;
        for (int i = 0; i < PARSERS.size(); i++) {
            DateRule dateRule = PARSERS.get(i);
            // Exceptions are caught per rule, so one failing rule never ends the search.
            try {
                parsed = dateRule.parse(dateString);
            } catch (Exception e) {
                // rule did not match, try the next one
            }
            // parsed is set only when DateRule.parse returns normally, and it never returns null,
            // so non-null means this rule matched.
            if (parsed != null) {
                break;
            }
        }
        return parsed;
    }

}
