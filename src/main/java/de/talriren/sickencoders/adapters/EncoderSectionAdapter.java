/*
 * Backs a sectioned list of encoders, grouping the matches of a text search under one localized
 * header per category. The constructor sorts the source by product name, and getFilter creates the
 * ProductFilter, whose run builds both the filtered list and a map from category to match count.
 * Sections come from that map's insertion order and their row counts from its values. Rows are
 * found by turning a section and row into an index in encoderList, which works because the filter
 * keeps each category's encoders in one run. Until a non-empty query is published, the adapter
 * reports no sections.
 */
package de.talriren.sickencoders.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.applidium.headerlistview.SectionAdapter;

import de.talriren.sickencoders.Constants;
import de.talriren.sickencoders.R;
import de.talriren.sickencoders.models.Encoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EncoderSectionAdapter extends SectionAdapter implements Filterable {

    /**
     * The list that rows are read from; after a search it holds the matches grouped by category,
     * in the same order as the sections.
     */
    public ArrayList<Encoder> encoderList;
    /**
     * Sorted source that each search starts from; it is the caller's list, sorted in place.
     */
    private ArrayList<Encoder> originalEncoders;
    public String[] filterValues;
    private ProductFilter productFilter;

    public EncoderSectionAdapter(ArrayList<Encoder> l) {
        originalEncoders = l;

        Collections.sort(originalEncoders, new Comparator<Encoder>() {
            @Override
            public int compare(Encoder o1, Encoder o2) {
                return o1.getProduct().toUpperCase()
                        .compareTo(o2.getProduct().toUpperCase());
            }
        });

        encoderList = originalEncoders;
        filterValues = new String[10];
    }

    @Override
    public int numberOfSections() {
        // Zero before getFilter has been called and before any run has published, since in both
        // cases there is no map to count.
        return productFilter == null || productFilter.getCategoriesInResult() == null ? 0
                : productFilter.getCategoriesInResult().size();
    }

    @Override
    public int numberOfRows(int section) {
        if (productFilter == null || productFilter.getCategoriesInResult() == null) {
            return 0;
        } else {
            // Section n is the n-th category in the map's insertion order, meaning the n-th
            // category met while walking the sorted source; the entry's value is that section's
            // row count.
            Map.Entry mapEntry = getEntry(productFilter.getCategoriesInResult(), section);
            return mapEntry == null ? 0 : (int) mapEntry.getValue();
        }
    }

    @Override
    public Object getRowItem(int section, int row) {
        // The same flat index as in getRowView, so a tap gives the encoder the row shows.
        return encoderList.get(numberOfCellsBeforeSection(section) - section + row);
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = parent.getContext().getResources();

        if (convertView == null) {
            convertView = inflater.inflate(resources.getLayout(android.R.layout.simple_list_item_1),
                    null);
            TextView textView = (TextView) convertView;
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
        }

        // Row colours alternate within each section and restart at the even colour on row 0 of
        // every section.
        if (row % 2 == 1) {
            convertView.setBackgroundColor(resources.getColor(R.color.odd_row));
        } else {
            convertView.setBackgroundColor(resources.getColor(R.color.even_row));
        }

        // Subtracting one header per earlier section turns a section row into a flat index. With
        // sections of 3 and 2 rows, section 1 row 0 has 4 cells before it, minus 1, giving index
        // 3. This holds because the filter keeps each section's encoders together in encoderList.
        int encoderNumber = numberOfCellsBeforeSection(section) - section + row;

        // A lookup failure is logged, and a recycled view is cleared of the text it had.
        try {
            String productName = encoderList.get(encoderNumber).getProduct();
            String prodno = encoderList.get(encoderNumber).getProdno();

            if (convertView != null) {
                ((TextView) convertView).setText((row + 1) + ": " + productName + " (" + prodno + ")");
                ((TextView) convertView).setTextColor(resources.getColor(R.color.black));
            } else {
                Log.d("Not found", "textView");
            }
        } catch (Exception e) {
            Log.d("ERROR", "" + e);
            ((TextView) convertView).setText("");
        }

        return convertView;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section gets a header; a category without a localized name gets an empty one.
        return true;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = parent.getContext().getResources();
        if (convertView == null) {
            convertView = inflater.inflate(resources.getLayout(android.R.layout.simple_list_item_1),
                    null);
            TextView textView = (TextView) convertView;
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
        }

        // The header reads the same map as numberOfRows, so a section's title and its row count
        // refer to the same category.
        Map.Entry mapEntry = getEntry(productFilter.getCategoriesInResult(), section);

        String title = mapEntry == null ? "" :
                getLocalCategoryName(mapEntry.getKey().toString(), parent.getContext());

        TextView textView = (TextView) convertView;
        textView.setText(title);
        convertView.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark));
        textView.setTextColor(resources.getColor(R.color.white));

        return convertView;
    }

    /**
     * Walks the entries in iteration order, which for a LinkedHashMap is insertion order, until it
     * reaches position; the cost grows with the index. It returns null past the end, for example
     * position 3 in a map of 3 entries.
     */
    private Map.Entry getEntry(Map map, int position) {
        int indexCounter = 0;

        for (Object obj : map.entrySet()) {
            if (indexCounter == position) {
                return (Map.Entry) obj;
            }
            indexCounter++;
        }

        return null;
    }

    private String getLocalCategoryName(String name, Context context) {
        Resources resources = context.getResources();

        // Map keys come from getCategoryName, and only the Constants display strings have a
        // localized title; any other name yields an empty header.
        switch (name) {
            case Constants.ABS_ENC:
                return resources.getString(R.string.absolute_encoders);
            case Constants.INC_ENC:
                return resources.getString(R.string.incremental_encoders);
            case Constants.WIR_ENC:
                return resources.getString(R.string.wiredraw_encoders);
            case Constants.LIN_ENC:
                return resources.getString(R.string.linear_encoders);
            case Constants.MEA_ENC:
                return resources.getString(R.string.measuring_wheel_encoders);
            case Constants.SAF_ENC:
                return resources.getString(R.string.safety_encoders);
            case Constants.TLT_SEN:
                return resources.getString(R.string.tilt_sensors);
            case Constants.DTL_SEN:
                return resources.getString(R.string.dynamic_tilt_sensors);
            default:
                return "";
        }
    }


    @Override
    public Filter getFilter() {
        // Created on first use; the section methods check for null because they can be called
        // before this runs.
        if (productFilter == null) {
            productFilter = new ProductFilter();
        }
        return productFilter;
    }

    class ProductFilter extends Filter {
        /**
         * The published section map, read by numberOfSections, numberOfRows and
         * getSectionHeaderView; it stays null until the first run publishes.
         */
        private LinkedHashMap<String, Integer> categoriesInResults;

        /** Carries a run's section map with its list, as the run builds both off the UI thread. */
        private class SectionResults extends FilterResults {
            LinkedHashMap<String, Integer> categories;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            SectionResults filterResults = new SectionResults();
            // The map is rebuilt on every run and shown only with the list it counts. The
            // empty-query branch leaves it empty, so no sections are shown then.
            LinkedHashMap<String, Integer> categoriesInResults = new LinkedHashMap<>();
            filterResults.categories = categoriesInResults;

            if (constraint == null || constraint.length() == 0) {
                // The source list itself is published, not a copy.
                filterResults.values = originalEncoders;
                filterResults.count = originalEncoders.size();
            } else {
                // Upper-casing both sides makes the match ignore case on both the product name and
                // the product number.
                String filterString = constraint.toString().toUpperCase();
                ArrayList<Encoder> filteredList = new ArrayList<>();

                for (final Encoder encoder : originalEncoders) {
                    if (encoder.getProduct().toUpperCase().contains(filterString) ||
                            encoder.getProdno().toUpperCase().contains(filterString)) {
                        filteredList.add(encoder);

                        // Counts matches per category; a category's first match inserts it into
                        // the map, which fixes its place in the section order.
                        Integer categoryCount = categoriesInResults.get(encoder.getCategoryName());
                        if (categoryCount == null) {
                            categoriesInResults.put(encoder.getCategoryName(), 1);
                        } else {
                            categoriesInResults.put(encoder.getCategoryName(), categoryCount + 1);
                        }
                    }
                }

                // Each category's matches are kept together, in section order and alphabetical
                // within, as getRowView and getRowItem count the sections as runs of encoderList.
                final ArrayList<String> sectionOrder = new ArrayList<>(categoriesInResults.keySet());
                // Collections.sort is stable, so encoders of one category keep the alphabetical
                // order they had in originalEncoders. If matches fall in categories B, A, B in
                // that order, the result is both B encoders, then the A encoder.
                Collections.sort(filteredList, (o1, o2) -> sectionOrder.indexOf(o1.getCategoryName())
                        - sectionOrder.indexOf(o2.getCategoryName()));

                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, where the list and its sections are swapped and the view told
            // to refresh.
            encoderList = (ArrayList<Encoder>) results.values;
            // The cast holds because performFiltering always returns a SectionResults.
            categoriesInResults = ((SectionResults) results).categories;
            EncoderSectionAdapter.this.notifyDataSetChanged();
        }

        public LinkedHashMap<String, Integer> getCategoriesInResult() {
            return categoriesInResults;
        }
    }

}
