/*
 * Tests search over the encoder list, both through the running activity and on
 * EncoderSectionAdapter directly. The activity test types and then submits a query in the
 * toolbar's SearchView, reads the categorised result list and taps a row to open its page in the
 * WebView. The adapter tests filter through Ui.filter, which waits for the Filter result on the
 * main looper, and read the sections back as flat positions.
 */
package de.talriren.sickencoders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import de.talriren.sickencoders.adapters.EncoderSectionAdapter;
import de.talriren.sickencoders.models.Encoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds each cell's view without recycling and casts it to TextView, so header and row views
     * must both be TextViews.
     */
    private static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void submittedQueryListsMatchesByCategoryAndOpensTheTappedOne() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.button_search);
        // Opening search a second time must not add a second SearchView to the toolbar.
        Ui.click(activity, R.id.button_search);
        SearchView searchView = activity.findViewById(activity.searchViewId);
        assertSame(activity.toolbar, searchView.getParent());
        assertEquals(1, Ui.findAll(activity.toolbar, SearchView.class).size());

        ListView list = activity.findViewById(activity.searchListId);
        searchView.setQuery("60", false);
        Ui.idle();
        // Typing without submitting runs no search, so the list still has no adapter.
        assertEquals(null, list.getAdapter());

        searchView.setQuery("60", true);
        // Six cells are two category headers plus four matching rows.
        Ui.idleUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals(Arrays.asList("Absolute Encoders", "1: AM60 SSI (1032817)", "2: AT60 SSI (1034479)",
                "Incremental Encoders", "1: AS60 TTL (1035512)", "2: DS60 HTL (1037728)"),
                shownRows(list));

        // Position 4 skips the first header, its two rows and the second header, landing on AS60,
        // whose part number forms the URL.
        shadowOf(list).performItemClick(4);
        Ui.idle();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://www.sick.com/1035512", shadowOf(webView).getLastLoadedUrl());
    }

    private static Encoder encoder(String product, String partno, int category) {
        return new Encoder(product, partno, category);
    }

    /**
     * Header cells have no item, so they show up as "-".
     */
    private static List<String> search(EncoderSectionAdapter adapter, String query) {
        Ui.filter(adapter.getFilter(), query);
        List<String> products = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            products.add(item == null ? "-" : ((Encoder) item).getProduct());
        }
        return products;
    }

    @Test
    public void sectionsKeepEachCategoryTogetherWithHeaderCellsCounted() {
        EncoderSectionAdapter adapter = new EncoderSectionAdapter(new ArrayList<>(Arrays.asList(
                encoder("Ad", "1000003", 2), encoder("Ac", "1000002", 1),
                encoder("Ab", "1000001", 2), encoder("Ae", "1000004", 1))));
        // Ab and Ad are incremental, Ac and Ae absolute: sections in first-seen order.
        assertEquals(Arrays.asList("-", "Ab", "Ad", "-", "Ac", "Ae"), search(adapter, "a"));
        // Section 0 has one header and two rows, so section 1 starts at cell 3.
        assertEquals(3, adapter.numberOfCellsBeforeSection(1));
        assertEquals(6, adapter.numberOfCellsBeforeSection(2));
        assertEquals("Ac", ((Encoder) adapter.getRowItem(1, 0)).getProduct());
        // Position 3 is the header cell of section 1, which takes no clicks.
        assertEquals(false, adapter.isEnabled(3));

        // Until a later run's result reaches the UI thread, the sections count the list shown.
        adapter.getFilter().filter("ab");
        // Spins while the main looper is idle, that is until the background filter has posted its
        // result, and fails after 10 seconds.
        for (long end = System.nanoTime() + 10_000_000_000L; shadowOf(Looper.getMainLooper()).isIdle(); ) {
            assertTrue(System.nanoTime() < end);
            Thread.yield();
        }
        // That posted result has not been run yet, so the adapter still shows the six cells from
        // "a".
        assertEquals(6, adapter.getCount());
        assertEquals("Ac", ((Encoder) adapter.getItem(4)).getProduct());
        assertEquals(Arrays.asList("-", "Ab"), search(adapter, "ab"));
    }

    @Test
    public void queryMatchesPartnoAloneAndIgnoresCase() {
        EncoderSectionAdapter adapter = new EncoderSectionAdapter(new ArrayList<>(Arrays.asList(
                encoder("Wheel", "1071123", 5), encoder("Tilt", "1091123", 7))));
        // "1091" is in Tilt's part number only; Wheel's 1071123 does not contain it.
        assertEquals(Arrays.asList("-", "Tilt"), search(adapter, "1091"));
        assertEquals(Arrays.asList("-", "Wheel"), search(adapter, "wHEEL"));
    }
}
