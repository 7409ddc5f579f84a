/*
 * Backs a flat list view of encoders, sorted by product name, showing each as a numbered line with
 * its product number. The constructor keeps the given list as the unfiltered source and shows it
 * at first. Each of two filters rebuilds encoderList from that source off the UI thread, then
 * swaps it in publishResults and refreshes the view. getFilter matches encoders against the
 * filterValues slots that callers set before filtering, while getProductAndProdnoFilter matches
 * free text. getStrings and getProduct read whichever list was published last.
 */
package de.talriren.sickencoders.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import de.talriren.sickencoders.models.Encoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EncoderAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently shown. It starts as the same object as originalEncoders and is replaced,
     * never edited, by each filter's publishResults.
     */
    public ArrayList<Encoder> encoderList;
    /**
     * Unfiltered source that each filter run starts from; it is the caller's list, sorted in place
     * by the constructor.
     */
    private ArrayList<Encoder> originalEncoders;
    /**
     * One optional answer per slot, read by EncoderFilter; a null or empty slot matches every
     * encoder. With ten slots, getEncoderAnswers is asked for indexes 0 to 9.
     */
    public String[] filterValues;
    private EncoderFilter encoderFilter;
    private ProductFilter productFilter;

    public EncoderAdapter(ArrayList<Encoder> l) {
        originalEncoders = l;
        encoderList = l;
        filterValues = new String[10];

        ///sort list alphabetically
        Collections.sort(originalEncoders, new Comparator<Encoder>() {
            @Override
            public int compare(Encoder o1, Encoder o2) {
                // Comparing upper-cased names makes the order ignore case: "ab" sorts before "AC",
                // where a plain compareTo would put "AC" first.
                return o1.getProduct().toUpperCase()
                        .compareTo(o2.getProduct().toUpperCase());
            }
        });
    }

    @Override
    public int getCount() {
        return encoderList.size();
    }

    @Override
    public Object getItem(int position) {
        return encoderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever a filter publishes a new list.
        return position;
    }

    public ArrayList<String> getStrings() {
        ArrayList<String> l = new ArrayList<>();
        for (int i = 0; i < encoderList.size(); i++) {
            // Numbering is 1-based and follows the current filtered list, the same text getView
            // draws for each row.
            l.add((i + 1) + ": " + encoderList.get(i).getProduct() + " (" +
                    encoderList.get(i).getProdno() + ")");
        }
        return l;
    }

    public ArrayList<String> getProduct() {
        ArrayList<String> l = new ArrayList<>();
        for (int i = 0; i < encoderList.size(); i++) {
            l.add(encoderList.get(i).getProduct());
        }
        return l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = parent.getContext().getResources();

        // Only a freshly inflated view gets the one-line ellipsized style; a recycled view already
        // has it and only receives new text.
        if (convertView == null) {
            convertView = inflater.inflate(resources.getLayout(android.R.layout.simple_list_item_1),
                    null);
            TextView textView = (TextView) convertView;
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
        }

        ((TextView) convertView).setText((position + 1) + ": " +
                encoderList.get(position).getProduct() + " (" +
                encoderList.get(position).getProdno() + ")");

        return convertView;
    }


    public Filter getFilter() {
        // Created on first use and reused, so later filter requests go through the same Filter
        // instance.
        if (encoderFilter == null) {
            encoderFilter = new EncoderFilter();
        }

        return encoderFilter;
    }

    public Filter getProductAndProdnoFilter() {
        if (productFilter == null) {
            productFilter = new ProductFilter();
        }

        return productFilter;
    }

    // keeps encoders whose answers match every non-empty filter value
    class EncoderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Encoder> filteredEncoders = new ArrayList<>();

            boolean matchingEncoder;

            // The constraint passed in is ignored; only filterValues decides which encoders stay.
            for (Encoder encoder : originalEncoders) {
                matchingEncoder = true;

                // Slot i is compared with the encoder's answer i, ignoring case, and any set slot
                // that differs drops the encoder. With slot 0 set to "A" and all others null, only
                // encoders whose answer 0 is "a" or "A" are kept.
                for (int i = 0; i < filterValues.length; i++) {
                    String filterValue = "";

                    if (filterValues[i] == null) {
                        filterValue = "";
                    } else {
                        filterValue = filterValues[i];
                    }

                    String encoderValue = encoder.getEncoderAnswers(i);
                    if (!filterValue.isEmpty() && !encoderValue.equalsIgnoreCase(filterValue)) {
                        matchingEncoder = false;
                    }
                }

                if (matchingEncoder) {
                    filteredEncoders.add(encoder);
                }
            }

            filterResults.count = filteredEncoders.size();
            filterResults.values = filteredEncoders;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread. The cast holds because performFiltering always stores an
            // ArrayList of encoders in values.
            encoderList = (ArrayList<Encoder>) results.values;
            EncoderAdapter.this.notifyDataSetChanged();
        }

    }

    class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty query publishes the whole source list again, as the same object
            // rather than a copy.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = originalEncoders;
                filterResults.count = originalEncoders.size();
            } else {
                // Both sides are lower-cased, so the substring test ignores case: "ab" finds a
                // name or product number containing "AB".
                String filterString = constraint.toString().toLowerCase();
                ArrayList<Encoder> filteredList = new ArrayList<>();

                for (final Encoder encoder : originalEncoders) {
                    if (encoder.getProduct().toLowerCase().contains(filterString) ||
                            encoder.getProdno().toLowerCase().contains(filterString)) {
                        filteredList.add(encoder);
                    }
                }

                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            encoderList = (ArrayList<Encoder>) results.values;
            EncoderAdapter.this.notifyDataSetChanged();
        }
    }
}
