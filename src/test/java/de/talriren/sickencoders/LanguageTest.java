/*
 * Tests language switching through the language popup and through LocaleHelper. openPopup clicks
 * the language button and returns the content of the newest popup; assertMarked checks that a row
 * has white text on the selected-language background. One test picks German in the popup and
 * expects a recreated activity in German; the other calls setLocale with Chinese on the running
 * activity.
 */
package de.talriren.sickencoders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import de.talriren.sickencoders.utils.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static View openPopup(MainActivity activity) {
        Ui.click(activity, R.id.lang_select);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void assertMarked(MainActivity activity, TextView row) {
        assertEquals(activity.getResources().getColor(R.color.white), row.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.selected_lang_bg),
                ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void choosingGermanRecreatesTheAppInGerman() {
        // The controller is kept so that controller.get() after the switch returns the recreated
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertMarked(activity, openPopup(activity).findViewById(R.id.en_lang_text));

        openPopup(activity).findViewById(R.id.de_lang_text).performClick();
        Ui.idle();
        MainActivity german = controller.get();
        // A different instance shows the activity was recreated, not updated in place.
        assertNotSame(activity, german);
        assertEquals("de", LocaleHelper.getLanguage(german));
        assertEquals("Absolutwert-Encoder", german.getString(R.string.absolute_encoders));
        assertEquals("Suche", ((TextView) german.findViewById(R.id.button_search_textview)).getText().toString());
        assertMarked(german, openPopup(german).findViewById(R.id.de_lang_text));
    }

    @Test
    public void storedLanguageOrDeviceLanguageAndChineseRow() {
        MainActivity activity = Ui.start();
        // No language is stored yet, so getLanguage falls back to the device default, which is
        // English here.
        assertEquals("en", LocaleHelper.getLanguage(activity));

        LocaleHelper.setLocale(activity, "zh");
        assertEquals("zh", LocaleHelper.getLanguage(activity));
        // setLocale updates the resources in place, so the same activity already returns Chinese
        // strings.
        assertEquals("未指定", activity.getString(R.string.not_specified));
        assertMarked(activity, openPopup(activity).findViewById(R.id.cn_lang_text));
    }
}
