/*
 * Preference entry that reads its key as a string from SharedPreferences, with null as the
 * fallback.
 */
package unnamed;

import android.content.SharedPreferences;

public final class StringPreference extends l62 {
    @Override
    public final Object c(SharedPreferences sharedPreferences) {
        return this.getStringValue(sharedPreferences);
    }

    public final String getStringValue(SharedPreferences sharedPreferences) {
        // A value of another type stored under this key throws ClassCastException, which is caught
        // and turned into null.
        try {
            return sharedPreferences.getString(this.b, (String) null);
        } catch (ClassCastException e) {
            Object key = this.b;
            String keyText = String.valueOf(key);
            String message;
            if (keyText.length() != 0) {
                message = "Invalid string value in SharedPreferences for ".concat(keyText);
            }

            return null;
        }
    }

    @Override
    public final Object j(String str) {
        // Values pass through unchanged.
        return str;
    }

    public StringPreference(a82 preferences, String name, String defaultValue) {
        super(preferences, name, defaultValue, null);
    }
}
