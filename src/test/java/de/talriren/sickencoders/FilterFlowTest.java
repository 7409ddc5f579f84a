/*
 * Tests the filter flow of MainActivity under Robolectric, from a category tile through the
 * question spinners and the result list to the product web page. Each test starts a fresh activity
 * with Ui.start and acts through clicks, spinner picks and the back key, then checks the current
 * screen from Ui.screen and the views it holds. A pick changes the options of the other spinners,
 * so the tests wait with idleUntil on an adapter count before they assert. The last test also
 * checks which bottom tab is marked and which layout params the toolbar uses on a product page.
 */
package de.talriren.sickencoders;

import static de.talriren.sickencoders.Ui.findAll;
import static de.talriren.sickencoders.Ui.idle;
import static de.talriren.sickencoders.Ui.idleUntil;
import static de.talriren.sickencoders.Ui.items;
import static de.talriren.sickencoders.Ui.pick;
import static de.talriren.sickencoders.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.talriren.sickencoders.fragments.FilterFragment;
import de.talriren.sickencoders.fragments.LegalFragment;
import de.talriren.sickencoders.fragments.ResultFragment;
import de.talriren.sickencoders.fragments.ScanFragment;
import de.talriren.sickencoders.fragments.SearchFragment;
import de.talriren.sickencoders.fragments.SelectionFragment;
import de.talriren.sickencoders.fragments.WebviewFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterFlowTest {

    /**
     * Collects the spinners of the current screen; the tests address questions by index in this
     * list, so in the absolute category index 1 is the question whose answers include SSI.
     */
    private static List<Spinner> spinners(MainActivity activity) {
        return findAll(screen(activity).getView(), Spinner.class);
    }

    /**
     * Clicks the first Button on the current screen, the control the tests use to show results,
     * then idles so the next screen is in place before any assertion.
     */
    private static void showResults(MainActivity activity) {
        findAll(screen(activity).getView(), Button.class).get(0).performClick();
        idle();
    }

    /**
     * Fails unless the web page screen is showing, and returns the URL the WebView shadow loaded
     * last, which tells which product page opened.
     */
    private static String loadedUrl(MainActivity activity) {
        assertTrue(screen(activity) instanceof WebviewFragment);
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * The three arrays are parallel, so tile i is checked against titles[i] and questions[i]; back
     * after each tile returns to the grid so the next tile can be clicked.
     */
    @Test
    public void eachTileOpensItsCategoryQuestions() {
        MainActivity activity = Ui.start();
        int[] tiles = {R.id.absolute_enc, R.id.incremental_enc, R.id.wiredraw_enc, R.id.linear_enc,
                R.id.measuring_wheel_enc, R.id.safety_enc, R.id.sensor_tilt, R.id.sensor_tilt_dyn};
        int[] titles = {R.string.absolute_encoders, R.string.incremental_encoders,
                R.string.wiredraw_encoders, R.string.linear_encoders,
                R.string.measuring_wheel_encoders, R.string.safety_encoders, R.string.tilt_sensors,
                R.string.dynamic_tilt_sensors};
        // The absolute and incremental categories show four question spinners and the other six
        // show three.
        int[] questions = {4, 4, 3, 3, 3, 3, 3, 3};
        for (int i = 0; i < tiles.length; i++) {
            Ui.click(activity, tiles[i]);
            assertTrue(screen(activity) instanceof FilterFragment);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
            assertEquals(questions[i], spinners(activity).size());
            activity.onBackPressed();
            idle();
        }
        // The safety category's first question offers not specified, SIL2 and SIL3, and not
        // specified starts out selected.
        Ui.click(activity, R.id.safety_enc);
        assertEquals(Arrays.asList("not specified", "SIL2", "SIL3"),
                items(spinners(activity).get(0).getAdapter()));
        assertEquals("not specified", spinners(activity).get(0).getSelectedItem());
    }

    /**
     * In the absolute category, SSI for the second question cuts the first question to 60 mm and
     * the third to two shaft types, and not specified for it brings the full lists back.
     */
    @Test
    public void pickingAnAnswerNarrowsAndNotSpecifiedWidens() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.absolute_enc);
        List<Spinner> spinners = spinners(activity);
        assertEquals(Arrays.asList("not specified", "36 mm", "58 mm", "60 mm"),
                items(spinners.get(0).getAdapter()));

        pick(spinners.get(1), "SSI");
        // The test waits for two entries, not specified plus 60 mm, instead of checking right
        // after the pick.
        idleUntil(() -> spinners.get(0).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("not specified", "60 mm"), items(spinners.get(0).getAdapter()));
        assertEquals(Arrays.asList("not specified", "Blind hollow shaft", "Solid shaft"),
                items(spinners.get(2).getAdapter()));
        assertEquals("SSI", spinners.get(1).getSelectedItem());
        // A question whose options shrink keeps not specified selected, and the pick stays
        // selected on its own spinner.
        assertEquals("not specified", spinners.get(0).getSelectedItem());

        pick(spinners.get(1), "not specified");
        // Four entries mark the first question back at not specified plus its three sizes; the
        // second question lists all three interfaces again, in alphabetical order.
        idleUntil(() -> spinners.get(0).getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("not specified", "CANopen", "PROFINET", "SSI"),
                items(spinners.get(1).getAdapter()));
        assertEquals("not specified", spinners.get(1).getSelectedItem());
    }

    /**
     * SSI leaves two absolute encoders, listed as "index: product (part number)". Back restores
     * the pick, and a second pick that leaves one encoder opens that encoder's page instead of a
     * list; 1032817 is the AM60 SSI part number from the list.
     */
    @Test
    public void resultsListTheEncodersLeftAndThePicksComeBack() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.absolute_enc);
        pick(spinners(activity).get(1), "SSI");
        idleUntil(() -> spinners(activity).get(0).getAdapter().getCount() == 2);

        showResults(activity);
        assertTrue(screen(activity) instanceof ResultFragment);
        ListView list = activity.findViewById(R.id.result_list);
        assertEquals(Arrays.asList("1: AM60 SSI (1032817)", "2: AT60 SSI (1034479)"),
                items(list.getAdapter()));

        activity.onBackPressed();
        // Back builds the filter screen again, so the wait covers both the screen type and the
        // narrowed first question before the SSI pick is checked.
        idleUntil(() -> screen(activity) instanceof FilterFragment
                && spinners(activity).get(0).getAdapter().getCount() == 2);
        assertEquals("SSI", spinners(activity).get(1).getSelectedItem());

        // A second pick leaves one encoder, whose page opens at once.
        pick(spinners(activity).get(2), "Blind hollow shaft");
        // Waits until the fourth spinner holds two entries, the sign that the second pick was
        // applied.
        idleUntil(() -> spinners(activity).get(3).getAdapter().getCount() == 2);
        showResults(activity);
        assertEquals("https://www.sick.com/1032817", loadedUrl(activity));
    }

    /**
     * Row 1 of the incremental results opens part 1036684. The test then checks the loading image,
     * the toolbar's back and refresh buttons and link handling, and last the datasheet URL for a
     * product without a part number.
     */
    @Test
    public void resultRowOpensTheProductPageWithItsToolbarButtons() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.incremental_enc);
        showResults(activity);
        shadowOf((ListView) activity.findViewById(R.id.result_list)).performItemClick(1);
        idle();
        assertEquals("https://www.sick.com/1036684", loadedUrl(activity));

        WebView webView = activity.findViewById(R.id.webview);
        View loading = ((View) webView.getParent()).findViewById(R.id.loading_imageview);
        // The loading image shows while the page loads and is hidden by INVISIBLE, not GONE, once
        // onPageFinished runs.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The host reports the page load to the fragment's client.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals(View.INVISIBLE, loading.getVisibility());

        assertSame(activity.toolbar, activity.back_webview_button.getParent());
        assertSame(activity.toolbar, activity.refresh_webview_button.getParent());
        // A link on the page stays in the WebView, so Back has a page to go back to.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.sick.com/de");
        assertEquals("https://www.sick.com/de", shadowOf(webView).getLastLoadedUrl());
        // Two history entries give the WebView a previous page; the clicks are expected to give
        // exactly one goBack and one reload.
        shadowOf(webView).pushEntryToHistory("https://www.sick.com/1036684");
        shadowOf(webView).pushEntryToHistory("https://www.sick.com/de");
        activity.back_webview_button.performClick();
        activity.refresh_webview_button.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Without a part number the datasheet is opened by product.
        activity.openWebViewWithString("", "DR22 TTL");
        idle();
        // The product name goes into the datasheet query as it is, space included.
        assertEquals("https://www.sick.com/goto/datasheet?producttype=DR22 TTL", loadedUrl(activity));
        // The toolbar buttons kept from the first page act on the page now shown.
        activity.refresh_webview_button.performClick();
        assertEquals(1, shadowOf((WebView) activity.findViewById(R.id.webview)).getReloadInvocations());
    }

    /**
     * The tabs are clicked as scan, search, legal, filter, while images, texts and icons list
     * filter, scan, search, legal, and marked holds the 1-based position in that second order of
     * the tab that should be selected. After that, a product page sets the toolbar's right-gravity
     * params and back to the results sets the centre ones.
     */
    @Test
    public void tabsMarkTheirOwnIconAndBackReturnsCentred() {
        MainActivity activity = Ui.start();
        // The camera permission is granted first, so the scan tab opens its screen instead of only
        // asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int[] tabs = {R.id.button_scan, R.id.button_search, R.id.button_legal, R.id.button_filter};
        Class<?>[] screens = {ScanFragment.class, SearchFragment.class, LegalFragment.class,
                SelectionFragment.class};
        int[] images = {R.id.button_filter_imageview, R.id.button_scan_imageview,
                R.id.button_search_imageview, R.id.button_legal_imageview};
        int[] texts = {R.id.button_filter_textview, R.id.button_scan_textview,
                R.id.button_search_textview, R.id.button_legal_textview};
        int[][] icons = {{R.drawable.filter_unselected, R.drawable.filter_selected},
                {R.drawable.scan_unselected, R.drawable.scan_selected},
                {R.drawable.search_unselected, R.drawable.search_selected},
                {R.drawable.info_unselected, R.drawable.info_selected}};
        int[] marked = {2, 3, 4, 1};
        for (int t = 0; t < tabs.length; t++) {
            Ui.click(activity, tabs[t]);
            assertTrue(screens[t].isInstance(screen(activity)));
            for (int i = 0; i < 4; i++) {
                // on is 1 only for the marked tab: for t = 0, the scan tab, marked is 2, so i = 1
                // expects scan_selected and the selected colour, and the other three expect
                // unselected ones.
                int on = i + 1 == marked[t] ? 1 : 0;
                ImageView image = activity.findViewById(images[i]);
                assertEquals(icons[i][on], shadowOf(image.getDrawable()).getCreatedFromResId());
                assertEquals(activity.getResources().getColor(
                        on == 1 ? R.color.tab_selected : R.color.tab_unselected),
                        ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
            }
        }

        Ui.click(activity, R.id.linear_enc);
        showResults(activity);
        shadowOf((ListView) activity.findViewById(R.id.result_list)).performItemClick(0);
        idle();
        // assertSame checks identity, so the activity switches between two kept LayoutParams
        // objects instead of building new ones.
        assertSame(activity.toolbar_lp_gravity_right, activity.toolbar.getLayoutParams());
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof ResultFragment);
        assertSame(activity.toolbar_lp_gravity_center, activity.toolbar.getLayoutParams());
    }
}
