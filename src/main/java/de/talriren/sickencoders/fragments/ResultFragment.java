/*
 * Lists the encoder strings passed in the "encoders" argument, with alternating row colours and
 * single-line rows cut off at the end. Tapping a row parses a product name and asset number out of
 * its text and asks MainActivity to open the webview with them, marking tab 1 as active. The
 * toolbar gets the same cleanup as the other screens, and the action bar shows the category from
 * "encoderCategory".
 */
package de.talriren.sickencoders.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;

import java.util.ArrayList;

public class ResultFragment extends Fragment {
	private ListView listView;
	private Context context;
	private ArrayAdapter<String> encoderAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		final MainActivity mainActivity = (MainActivity) context;
		String encoderCategory = getArguments().getString("encoderCategory");
		mainActivity.actionBar.setTitle(encoderCategory);
		mainActivity.actionBar.show();
		mainActivity.setActiveTab(1);
		mainActivity.toolbar
				.setLayoutParams(mainActivity.toolbar_lp_gravity_center);
		if (mainActivity.searchViewId > 0) {
			View searchViewMain = mainActivity.toolbar
					.findViewById(mainActivity.searchViewId);
			mainActivity.toolbar.removeView(searchViewMain);
			mainActivity.searchViewId = 0;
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
		View returnedView = inflater.inflate(R.layout.fragment_result,
				container, false);

		ArrayList<String> encoders = getArguments().getStringArrayList(
				"encoders");
		// Overrides getView only to restyle the row the base adapter built; simple_list_item_1
		// produces a TextView, which the cast below relies on.
		this.encoderAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1, encoders) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				View view = super.getView(position, convertView, parent);
				// Row 0 gets the even colour, row 1 the odd colour, row 2 the even colour again,
				// and so on.
				if(position % 2 == 1 ){
					view.setBackgroundColor(getResources().getColor(R.color.odd_row));
				} else{
					view.setBackgroundColor(getResources().getColor(R.color.even_row));
				}
				TextView listItem = (TextView) view;
				// Together with setMaxLines(1), a long entry is cut off with an ellipsis instead
				// of wrapping onto further lines.
				listItem.setEllipsize(TextUtils.TruncateAt.END);
				listItem.setMaxLines(1);
				
				return view;
			}
		};
		listView = (ListView) returnedView.findViewById(R.id.result_list);
		listView.setAdapter(this.encoderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				// For example, "Type: ABC (1234567)" has ": " at index 4 and " (" at 9, so the
				// product is substring(6, 9) = "ABC". Without " (" the whole text is used as the
				// product.
				String productString = a.getItemAtPosition(position).toString();
				int indexStartProduct = productString.indexOf(": ");
				int indexStartAssetNumber = productString.indexOf(" (");
				String product = productString;
				if(indexStartAssetNumber != -1){
					product = productString.substring(indexStartProduct+2, indexStartAssetNumber) ;
				} 
				// The greedy ".*" strips everything through the last "(", and the ")" is then
				// removed: "Type: ABC (1234567)" becomes "1234567". If the text has no "(",
				// nothing is stripped, so the whole text minus any ")" is passed on.
				String regex = "^(.*)\\(";
				String assetNumber = productString.replaceAll(regex, "").replace(")", "");
				Log.i("<<<<<<Product>>>>>>",
						product);
				mainActivity.setActiveTab(1);
				// Set to 1, the same tab marked active, before the webview is opened.
				mainActivity.activeWebViewTab = 1;
				mainActivity.openWebViewWithString(assetNumber, product);
			}
		});

		return returnedView;
	}
}
