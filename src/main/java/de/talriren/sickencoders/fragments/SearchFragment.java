/*
 * Provides a search screen over all encoders, merging eight category lists from MainActivity into
 * one list behind a sectioned adapter. A SearchView is added to the activity toolbar and found
 * again through mainActivity.searchViewId; other screens remove it and zero that id, so a new one
 * is built when the lookup fails. Typing alone changes nothing. On submit, the adapter is attached
 * to the HeaderListView if needed and filtered with the query. Tapping a result opens the webview
 * with its product number and name. onPause stores the query in a private Bundle, which the next
 * onCreateView resubmits, and reapplies the toolbar layout.
 */
package de.talriren.sickencoders.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.applidium.headerlistview.HeaderListView;

import de.talriren.sickencoders.Constants;
import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;
import de.talriren.sickencoders.adapters.EncoderAdapter;
import de.talriren.sickencoders.adapters.EncoderSectionAdapter;
import de.talriren.sickencoders.models.Encoder;
import de.talriren.sickencoders.utils.Utils;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
	private SearchView searchView;
	private EncoderAdapter encoderAdapter;
	private EncoderSectionAdapter encoderSectionAdapter;
	private ListView listView;
	private HeaderListView headerListView;
	private MainActivity mainActivity;
	private ArrayList<Encoder> allEncoders;
	/**
	 * Tells whether the current headerListView already has the section adapter; onPause clears it
	 * because the next onCreateView inflates a new list that has none.
	 */
	private boolean adapterSet = false;
	/**
	 * A plain field, not framework state, so the query is restored only while this fragment object
	 * lives; it is null on the first onCreateView.
	 */
	private Bundle savedState;
	private CharSequence searchQuery;

	private SearchView.OnQueryTextListener queryTextListener;
	private Filter.FilterListener onFilterCompleteListener;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnedView = inflater.inflate(R.layout.fragment_search,
				container, false);
		FragmentActivity fragmentActivity = this.getActivity();
		this.mainActivity = (MainActivity) fragmentActivity;
		mainActivity.actionBar.show();
		mainActivity.toolbar.setTitle("");
		mainActivity.setActiveTab(3);

		final Resources resources = getResources();
		onFilterCompleteListener = new Filter.FilterListener() {
			public void onFilterComplete(int count) {
				Log.d("count COMPLETE:", encoderSectionAdapter.getCount() + "");
			}
		};

		queryTextListener = new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {

				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				Log.d("query", query);
				Log.d("getQ", searchView.getQuery().toString());
				searchQuery = searchView.getQuery();
				// Attaching the adapter is deferred until the first submit, so the list stays
				// empty until a search is made.
				if (adapterSet == false) {
					setTheAdapter();
				}
				searchView.clearFocus();
				// Passing false puts the stored text back without triggering another submit.
				searchView.setQuery(searchQuery, false);
				// Filter.filter works asynchronously; the listener receives the result count once
				// filtering is done.
				encoderSectionAdapter.getFilter().filter(query,
						onFilterCompleteListener);
				return true;
			}
		};

		allEncoders = new ArrayList<Encoder>();
		// The order of these addAll calls sets the order of allEncoders and so the order the
		// adapter receives.
		allEncoders
				.addAll(mainActivity.encoders.get(Constants.LIN_ENC));
		allEncoders
				.addAll(mainActivity.encoders.get(Constants.INC_ENC));
		allEncoders
				.addAll(mainActivity.encoders.get(Constants.ABS_ENC));
		allEncoders.addAll(mainActivity.encoders
				.get(Constants.WIR_ENC));
		allEncoders
				.addAll(mainActivity.encoders.get(Constants.SAF_ENC));
		allEncoders.addAll(mainActivity.encoders
				.get(Constants.MEA_ENC));
		allEncoders.addAll(mainActivity.encoders.get(Constants.TLT_SEN));
		allEncoders.addAll(mainActivity.encoders
				.get(Constants.DTL_SEN));

		encoderSectionAdapter = new EncoderSectionAdapter(allEncoders);

		encoderAdapter = new EncoderAdapter(allEncoders);

		// Returns null once another screen has removed the view and zeroed the id, so the branch
		// below builds a new one.
		searchView = (SearchView) mainActivity
				.findViewById(mainActivity.searchViewId);

		if (searchView == null) {
			searchView = new SearchView(fragmentActivity);
			searchView.setId(Utils.generateViewId());
			// The id is stored so this screen can find the view again and other screens can remove
			// it.
			mainActivity.searchViewId = searchView.getId();
			searchView.setQueryHint(resources
					.getString(R.string.search_query_hint));
			mainActivity.toolbar.addView(searchView);
			AppBarLayout.LayoutParams tlp = new AppBarLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tlp.gravity = android.view.Gravity.LEFT;
			// A negative margin of one eighteenth of mainActivity.size.x; for example, 1080 gives
			// a leftMargin of -60.
			tlp.leftMargin = -(mainActivity.size.x / 18);
			mainActivity.toolbar.setLayoutParams(tlp);
			android.support.v7.widget.Toolbar.LayoutParams lp = new android.support.v7.widget.Toolbar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			searchView.setLayoutParams(lp);
			mainActivity.actionBar.setTitle(null);
		}

		if (mainActivity.refresh_webview_button_id > 0) {
			View refresh_webview_button = mainActivity.toolbar
					.findViewById(mainActivity.refresh_webview_button_id);
			mainActivity.toolbar.removeView(refresh_webview_button);
			mainActivity.refresh_webview_button_id = 0;
		}
		if (mainActivity.back_webview_button_id > 0) {
			View back_webview_button = mainActivity.toolbar
					.findViewById(mainActivity.back_webview_button_id);
			mainActivity.toolbar.removeView(back_webview_button);
			mainActivity.back_webview_button_id = 0;
		}

		searchView.setIconifiedByDefault(false);

		searchView.setOnQueryTextListener(queryTextListener);
		// Generated once and then reused, so every new list view this fragment inflates gets the
		// same id.
		if (mainActivity.searchListId == 0) {
			mainActivity.searchListId = Utils.generateViewId();
		}
		headerListView = (HeaderListView) returnedView
				.findViewById(R.id.search_list);
		listView = headerListView.getListView();
		listView.setId(mainActivity.searchListId);

		// Restore State
		if (savedState != null) {
			searchQuery = savedState.getCharSequence("searchQuery");
			// Passing true re-runs onQueryTextSubmit, which attaches the adapter again (adapterSet
			// was cleared in onPause) and filters with the old query.
			searchView.setQuery(searchQuery, true);

			mainActivity.setActiveTab(3);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				searchQuery = searchView.getQuery();
				// The tapped encoder's product number and name go to the webview, with tab 3
				// marked as both the active tab and the webview tab.
				Encoder encoder = (Encoder) encoderSectionAdapter
						.getItem(position);
				String prodno = encoder.getProdno();
				String product = encoder.getProduct();
				mainActivity.setActiveTab(3);
				mainActivity.activeWebViewTab = 3;
				mainActivity.openWebViewWithString(prodno, product);

			}
		});

		return returnedView;
	}

	public void setTheAdapter() {
		headerListView.setAdapter(encoderSectionAdapter);
		adapterSet = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		savedState = new Bundle();
		// Cleared so the list inflated by the next onCreateView gets the adapter on its first
		// submit.
		adapterSet = false;
		savedState.putCharSequence("searchQuery", searchQuery);

		// Reapplies the left-aligned toolbar layout, with the same negative margin, that was set
		// when the search view was created.
		AppBarLayout.LayoutParams tlp = new AppBarLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tlp.gravity = android.view.Gravity.LEFT;
		tlp.leftMargin = -(mainActivity.size.x / 18);
		mainActivity.toolbar.setLayoutParams(tlp);
		android.support.v7.widget.Toolbar.LayoutParams lp = new android.support.v7.widget.Toolbar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		searchView.setLayoutParams(lp);

	}
}
