/*
 * Wraps the JDK DateFormat factory with the DEFAULT style. Each call asks the factory again, so
 * callers do not share one formatter instance.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Locale;

/**
 * The formats DateFormatter uses: the locale's default date and time styles.
 */
public final class DateFormats {
    public static DateFormat getDateFormat(Locale locale) {
        return DateFormat.getDateInstance(DateFormat.DEFAULT, locale);
    }

    public static DateFormat getTimeFormat(Locale locale) {
        return DateFormat.getTimeInstance(DateFormat.DEFAULT, locale);
    }
}
