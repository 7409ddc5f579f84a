/*
 * Tests EncoderAdapter's two filters directly and the way ResultFragment turns a result row into a
 * URL. Each test encoder has ten answers, all empty except index 1, so only that answer tells them
 * apart. filter() runs a filter through Ui.filter and then reads the adapter's product list.
 */
package de.talriren.sickencoders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Filter;
import android.widget.ListView;

import de.talriren.sickencoders.adapters.EncoderAdapter;
import de.talriren.sickencoders.fragments.ResultFragment;
import de.talriren.sickencoders.models.Encoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    /**
     * Empty strings, not nulls, fill the nine other answers, so every answer can be compared as
     * text.
     */
    private static Encoder encoder(String product, String partno, String interfaceAnswer) {
        String[] answers = new String[10];
        Arrays.fill(answers, "");
        answers[1] = interfaceAnswer;
        return new Encoder(product, partno, answers, 1);
    }

    private static EncoderAdapter adapter() {
        // The adapter gets Ce, Ab, Bc in that order, while the filtered results below come back as
        // Ab, Bc, Ce.
        return new EncoderAdapter(new ArrayList<>(Arrays.asList(encoder("Ce", "1000003", "TTL"),
                encoder("Ab", "1000001", "SSI"), encoder("Bc", "1000002", "ssi"))));
    }

    private static List<String> filter(EncoderAdapter adapter, Filter filter, String constraint) {
        Ui.filter(filter, constraint);
        return adapter.getProduct();
    }

    /**
     * An empty filter value for answer 0 keeps all three encoders; "Ssi" for answer 1 keeps SSI
     * and ssi and drops TTL, so values compare ignoring case.
     */
    @Test
    public void answerFilterMatchesEmptyOrEqualIgnoringCase() {
        EncoderAdapter adapter = adapter();
        adapter.filterValues[0] = "";
        assertEquals(Arrays.asList("Ab", "Bc", "Ce"), filter(adapter, adapter.getFilter(), "REDUCE"));
        adapter.filterValues[1] = "Ssi";
        assertEquals(Arrays.asList("Ab", "Bc"), filter(adapter, adapter.getFilter(), "REDUCE"));
    }

    /**
     * "bC" matches the product Bc in any case, "003" matches inside the part number 1000003, and
     * an empty text keeps all three. getStrings numbers the rows from 1 as "n: product (partno)".
     */
    @Test
    public void productFilterMatchesProductOrPartnoInAnyCase() {
        EncoderAdapter adapter = adapter();
        Filter filter = adapter.getProductAndProdnoFilter();
        assertEquals(Arrays.asList("Bc"), filter(adapter, filter, "bC"));
        assertEquals(Arrays.asList("Ce"), filter(adapter, filter, "003"));
        assertEquals(Arrays.asList("Ab", "Bc", "Ce"), filter(adapter, filter, ""));
        assertEquals(Arrays.asList("1: Ab (1000001)", "2: Bc (1000002)", "3: Ce (1000003)"),
                adapter.getStrings());
    }

    /**
     * Row 0 opens 1234567 despite the earlier "(x)", so the part number comes from the last
     * parentheses. Row 1 has empty parentheses, so it opens the datasheet by product, without the
     * index prefix or parentheses.
     */
    @Test
    public void resultRowSplitsIntoProductAndPartno() {
        MainActivity activity = Ui.start();
        Bundle args = new Bundle();
        args.putStringArrayList("encoders",
                new ArrayList<>(Arrays.asList("1: AB (x) (1234567)", "2: No partno ()")));
        ResultFragment results = new ResultFragment();
        results.setArguments(args);
        // The fragment goes on the back stack, so onBackPressed after each row returns to the list
        // for the next click.
        activity.fragmentManager.beginTransaction().replace(R.id.fragment_holder, results)
                .addToBackStack("result").commit();
        Ui.idle();

        String[] urls = {"https://www.sick.com/1234567",
                "https://www.sick.com/goto/datasheet?producttype=No partno"};
        for (int row = 0; row < urls.length; row++) {
            shadowOf((ListView) activity.findViewById(R.id.result_list)).performItemClick(row);
            Ui.idle();
            WebView webView = activity.findViewById(R.id.webview);
            assertEquals(urls[row], shadowOf(webView).getLastLoadedUrl());
            activity.onBackPressed();
            Ui.idle();
        }
    }
}
