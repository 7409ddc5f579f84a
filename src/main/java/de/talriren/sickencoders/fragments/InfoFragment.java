/*
 * Shows one of three static info pages, chosen by the integer "infoScreen" argument, and sets a
 * matching action bar title. It also clears the search view and webview buttons that other screens
 * put in the toolbar. Any value other than 1, 2 or 3 falls back to page 1, and that includes the 0
 * that getInt returns when the key is absent.
 */
package de.talriren.sickencoders.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;

public class InfoFragment extends Fragment {
	/**
	 * Holds the hosting activity; it is reassigned on every onCreateView.
	 */
	private Context context;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		final MainActivity activity = (MainActivity) context;
		activity.actionBar.show();
		activity.setActiveTab(1);
		activity.toolbar.setLayoutParams(activity.toolbar_lp_gravity_center);
		// A positive id marks a view still in the toolbar; setting it to 0 afterwards keeps other
		// screens from looking it up again.
		if (activity.refresh_webview_button_id > 0) {
			View refresh_webview_button = activity.toolbar
					.findViewById(activity.refresh_webview_button_id);
			activity.toolbar.removeView(refresh_webview_button);
			activity.refresh_webview_button_id = 0;
		}
		if (activity.back_webview_button_id > 0) {
			View back_webview_button = activity.toolbar
					.findViewById(activity.back_webview_button_id);
			activity.toolbar.removeView(back_webview_button);
			activity.back_webview_button_id = 0;
		}
		if (activity.searchViewId > 0) {
			View searchViewMain = activity.toolbar
					.findViewById(activity.searchViewId);
			activity.toolbar.removeView(searchViewMain);
			activity.searchViewId = 0;
		}
		int infoScreen = getArguments().getInt("infoScreen");
		View returnedView;
		switch (infoScreen) {
		case 1:
			activity.actionBar.setTitle(R.string.title_activity_info1);
			returnedView = inflater.inflate(R.layout.fragment_info1, container,
					false);
			break;
		case 2:
			activity.actionBar.setTitle(R.string.title_activity_info2);
			returnedView = inflater.inflate(R.layout.fragment_info2, container,
					false);
			break;
		case 3:
			activity.actionBar.setTitle(R.string.title_activity_info3);
			returnedView = inflater.inflate(R.layout.fragment_info3, container,
					false);
			break;
		// For example, infoScreen 0 or 7 ends up here and shows the same title and layout as case
		// 1.
		default:
			activity.actionBar.setTitle(R.string.title_activity_info1);
			returnedView = inflater.inflate(R.layout.fragment_info1, container,
					false);
			break;
		}

		return returnedView;
	}
}
