/*
 * Formats epoch milliseconds as a date or a time string with the format DateFormats supplies for a
 * locale; the overloads without a locale read the default locale on each call.
 */
package unnamed;

import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String formatDate(final long millis) {
        return formatDate(millis, Locale.getDefault());
    }

    public static String formatDate(final long millis, Locale locale) {
        return DateFormats.getDateFormat(locale).format(new Date(millis));
    }

    public static String formatTime(final long millis) {
        return formatTime(millis, Locale.getDefault());
    }

    public static String formatTime(final long millis, Locale locale) {
        return DateFormats.getTimeFormat(locale).format(new Date(millis));
    }
}
