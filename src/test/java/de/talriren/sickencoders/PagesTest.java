/*
 * Tests the pages outside the filter flow: the legal tab with its link, an info entry opened from
 * the grid, the font ExtTextView applies, and CustomWebViewClient keeping links in its WebView.
 * Each test starts a fresh activity except the last, which needs only a WebView.
 */
package de.talriren.sickencoders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import de.talriren.sickencoders.fragments.InfoFragment;
import de.talriren.sickencoders.fragments.LegalFragment;
import de.talriren.sickencoders.fragments.SelectionFragment;
import de.talriren.sickencoders.utils.CustomWebViewClient;
import de.talriren.sickencoders.utils.ExtTextView;
import de.talriren.sickencoders.utils.FontCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void legalTabShowsTappableLinkWithoutActionBar() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.button_search);
        Ui.click(activity, R.id.button_legal);
        assertTrue(Ui.screen(activity) instanceof LegalFragment);
        TextView text = activity.findViewById(R.id.textViewWithLink);
        // One URLSpan in the text plus LinkMovementMethod is what makes the link tappable.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(4, activity.getActiveTab());
        assertEquals(R.drawable.info_selected, shadowOf(((ImageView)
                activity.findViewById(R.id.button_legal_imageview)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void infoEntryOpensItsPageAndBackReturnsToTheGrid() {
        MainActivity activity = Ui.start();
        // The entry is found by its text, not by id; every TextView with that text is clicked, and
        // the test idles once after the loop.
        for (TextView entry : Ui.findAll(Ui.screen(activity).getView(), TextView.class)) {
            if (entry.getText().toString().equals(activity.getString(R.string.title_activity_info2))) {
                entry.performClick();
            }
        }
        Ui.idle();
        assertTrue(Ui.screen(activity) instanceof InfoFragment);
        assertEquals(activity.getString(R.string.title_activity_info2), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.info2_text),
                ((TextView) Ui.screen(activity).getView()).getText().toString());
        activity.onBackPressed();
        Ui.idle();
        assertTrue(Ui.screen(activity) instanceof SelectionFragment);
    }

    @Test
    public void extTextViewTakesTheTypefaceOfItsFontName() {
        MainActivity activity = Ui.start();
        TextView tab = activity.findViewById(R.id.button_search_textview);
        assertNotNull(tab.getTypeface());
        // assertSame shows the tab label uses the very Typeface object FontCache gives for that
        // path, so repeated lookups of one path return one object.
        assertSame(FontCache.getTypeface("fonts/SickFranklinMedium.ttf", activity), tab.getTypeface());
        // An ExtTextView built without attributes keeps the plain TextView typeface.
        assertEquals(new TextView(activity).getTypeface(), new ExtTextView(activity).getTypeface());
    }

    @Test
    public void customWebViewClientKeepsLinksInItsWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // shouldOverrideUrlLoading returns true and loads the URL into the same WebView itself.
        assertTrue(new CustomWebViewClient().shouldOverrideUrlLoading(webView, "https://www.sick.com/de"));
        assertEquals("https://www.sick.com/de", shadowOf(webView).getLastLoadedUrl());
    }
}
