/*
 * Stand-in for com.applidium.headerlistview.SectionAdapter, which no registry serves here.
 * Written from its callers in this app: lays the sections out as flat list positions, each
 * section as an optional header cell followed by its rows.
 */
package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter {
    private static final int HEADER = 0;
    private static final int ROW = 1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract boolean hasSectionHeaderView(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /** Cells of all sections before this one, header cells included. */
    public int numberOfCellsBeforeSection(int section) {
        int cells = 0;
        for (int i = 0; i < section; i++) {
            cells += cellsInSection(i);
        }
        return cells;
    }

    private int cellsInSection(int section) {
        return (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
    }

    /** The section of a flat position and the row in it, or -1 as row for a header cell. */
    private int[] sectionAndRow(int position) {
        int section = 0;
        for (int cells; position >= (cells = cellsInSection(section)); section++) {
            position -= cells;
        }
        return new int[] {section, hasSectionHeaderView(section) ? position - 1 : position};
    }

    @Override
    public int getCount() {
        return numberOfCellsBeforeSection(numberOfSections());
    }

    @Override
    public Object getItem(int position) {
        int[] at = sectionAndRow(position);
        return at[1] < 0 ? null : getRowItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAndRow(position)[1] < 0 ? HEADER : ROW;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /** Header cells take no clicks; only rows stand for an item. */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = sectionAndRow(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getRowView(at[0], at[1], convertView, parent);
    }
}
