package de.talriren.sickencoders.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Stores the language the user picked and applies it to the app's resources, so that a recreated
 * activity loads its strings in that language.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "selected_language";

    /**
     * The stored language code, or the device's language when none is stored.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SELECTED_LANGUAGE, language).apply();

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // The application's resources are updated too, as the recreated activity takes its
        // configuration from them.
        for (Resources resources : new Resources[] {context.getResources(),
                context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
