/*
 * Builds a filter screen for one encoder category. It reads the category key and title from the
 * fragment arguments, takes that category's encoders, questions and answer sets from maps on
 * MainActivity, and hands them to a FragenView. The FragenView's scroll view is then placed in the
 * inflated layout's content area. Before that, the toolbar is reset by removing any search view or
 * webview buttons other screens added and zeroing their stored ids. Filter values last across view
 * recreation on the same instance: onDestroyView stores them in a private Bundle, and the next
 * onCreateView applies them to the new FragenView.
 */
package de.talriren.sickencoders.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;
import de.talriren.sickencoders.models.Encoder;
import de.talriren.sickencoders.views.FragenView;

import java.util.ArrayList;
import java.util.Set;

public class FilterFragment extends Fragment {
	private FragenView fragenView;
	/**
	 * A plain field rather than the framework's instance state, so it lasts only as long as this
	 * fragment object; it is null on the first onCreateView.
	 */
	private Bundle savedState;
	private ArrayList<Encoder> categoryEncoders;
	private String[] questionsArray;
	private ArrayList<Set> answersList;
	private String[] setFilters;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final MainActivity activity = (MainActivity) getActivity();
		// "switchToEncoder" is the key into the three MainActivity maps, while "encoderCategory"
		// serves only as the title and as a FragenView argument.
		final String switchToEncoder = getArguments().getString(
				"switchToEncoder");
		final String encoderCategory = getArguments().getString(
				"encoderCategory");
		activity.actionBar.setTitle(encoderCategory);
		activity.actionBar.show();
		activity.setActiveTab(1);
		activity.toolbar.setLayoutParams(activity.toolbar_lp_gravity_center);
		// Remove SearchView if exists
		if (activity.searchViewId > 0) {
			View searchViewMain = activity.toolbar
					.findViewById(activity.searchViewId);
			activity.toolbar.removeView(searchViewMain);
			activity.searchViewId = 0;
		}
		// An id above 0 means the view is in the toolbar; resetting it to 0 after removal stops
		// later screens from trying to remove it again.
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

		this.categoryEncoders = activity.encoders.get(switchToEncoder);
		this.questionsArray = activity.questions.get(switchToEncoder);
		this.answersList = activity.answers.get(switchToEncoder);
		View returnedView = inflater.inflate(R.layout.fragment_filter,
				container, false);
		fragenView = new FragenView(questionsArray, answersList,
				categoryEncoders, encoderCategory, activity);

		ScrollView returnedScrollView = fragenView.getReturnedScrollView();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are raw pixels, so this is 14 px above and below regardless of
		// screen density.
		lp.topMargin = 14;
		lp.bottomMargin = 14;

		// Restore FilterValues
		if (savedState != null) {
			// Applied only after the new FragenView exists, so the stored values land on the view
			// that is about to be shown.
			setFilters = savedState.getStringArray("setFilters");
			fragenView.setFilterValues(setFilters);

			activity.actionBar.show();
			activity.setActiveTab(1);
		}

		RelativeLayout layoutContent = (RelativeLayout) returnedView
				.findViewById(R.id.content);
		layoutContent.addView(returnedScrollView);
		// addView gives the scroll view default parameters, and this line then replaces them with
		// the full-width, wrap-height ones built above.
		returnedScrollView.setLayoutParams(lp);
		return returnedView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Save filters
		setFilters = fragenView.getFilterValues();
		savedState = new Bundle();
		savedState.putStringArray("setFilters", setFilters);
	}
}
