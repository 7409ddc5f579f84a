/*
 * Inflates the category selection layout, hides the action bar, marks tab 1 active and centres the
 * toolbar. Unlike the other screens, it leaves the search view and webview buttons in the toolbar
 * untouched.
 */
package de.talriren.sickencoders.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;

public class SelectionFragment extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final MainActivity activity = (MainActivity) getActivity();

		View returnedView = inflater.inflate(R.layout.fragment_selection,
				container, false);
		activity.actionBar.hide();
		activity.setActiveTab(1);
		activity.toolbar
				.setLayoutParams(activity.toolbar_lp_gravity_center);
		return returnedView;
	}
}
