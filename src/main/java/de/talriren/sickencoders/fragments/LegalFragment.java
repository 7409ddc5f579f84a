/*
 * Inflates the legal page and makes the links in its text view tappable. It then hides the action
 * bar, marks tab 4 active, centres the toolbar, and removes the search view and webview buttons
 * from the toolbar, zeroing their ids.
 */
package de.talriren.sickencoders.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;

public class LegalFragment extends Fragment {
	private Context context;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnedView = inflater.inflate(R.layout.fragment_legal,
				container, false);
		TextView linkTextView = ((TextView) returnedView
				.findViewById(R.id.textViewWithLink));
		// Without LinkMovementMethod the links in this text are drawn but do not react to taps.
		linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

		this.context = getActivity();
		final MainActivity activity = (MainActivity) context;
		// Unlike the info and result screens, this one hides the action bar instead of showing it.
		activity.actionBar.hide();
		activity.setActiveTab(4);
		activity.toolbar.setLayoutParams(activity.toolbar_lp_gravity_center);
		// Remove SearchView if exists
		if (activity.searchViewId > 0) {
			View searchViewMain = activity.toolbar
					.findViewById(activity.searchViewId);
			activity.toolbar.removeView(searchViewMain);
			activity.searchViewId = 0;
		}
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
		return returnedView;
	}
}
