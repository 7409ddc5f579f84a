/*
 * Shows a product page in a WebView and fits MainActivity's toolbar to it, keeping shared toolbar
 * state in public MainActivity fields that every instance of this fragment reads and updates.
 * onAttach requires the host activity to implement WebviewFragmentInterface, and onCreateView
 * casts the same activity to MainActivity and reads the "product" and "prodNo" arguments.
 * onCreateView removes any search view, shows the title, and creates the back and refresh image
 * buttons only once per activity, binding them again to this fragment's WebView. An anonymous
 * WebViewClient sends an Accept-Language header on each navigation and counts loads so the loading
 * animation hides only when they have all finished.
 */
package de.talriren.sickencoders.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;
import de.talriren.sickencoders.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activities that contain this fragment must implement the
 * {@link WebviewFragment.WebviewFragmentInterface} interface
 * to handle interaction events.
 */
public class WebviewFragment extends Fragment {
    public WebView mySickWebView;
    private Context context;

    WebviewFragmentInterface mCallback;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here, at attach time, with a message naming the
            // activity.
            mCallback = (WebviewFragmentInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement the Interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);

        // Requires arguments to have been set. Only an empty prodNo makes the page load below
        // switch to the datasheet by product.
        String product = getArguments().getString("product");
        String prodNo = getArguments().getString("prodNo");

        context = getActivity();
        final MainActivity mainActivity = (MainActivity) context;

        // A positive id means a search view is still in the toolbar; resetting it to 0 keeps a
        // later view from trying to remove it again.
        if(mainActivity.searchViewId > 0) {
            mainActivity.toolbar.removeView(mainActivity.toolbar.findViewById(mainActivity.searchViewId));
            mainActivity.searchViewId = 0;
        }

        mainActivity.actionBar.setTitle(R.string.title_activity_my_sick_com);
        mainActivity.actionBar.show();

        // the webview is showing content
        mySickWebView = (WebView) view.findViewById(R.id.webview);
        mySickWebView.getSettings().setJavaScriptEnabled(true);
        mySickWebView.getSettings().setBuiltInZoomControls(true);
        mySickWebView.getSettings().setDisplayZoomControls(false);
        mySickWebView.getSettings().setLoadWithOverviewMode(true);
        mySickWebView.getSettings().setUseWideViewPort(true);

        mySickWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        mySickWebView.setWebChromeClient(new WebChromeClient());

        // The layout's loading image must have an AnimationDrawable background, or the cast
        // throws; the animation runs until onPageFinished hides the image.
        final ImageView loadingImageView = (ImageView)view.findViewById(R.id.loading_imageview);
        if (loadingImageView != null) {
            final AnimationDrawable frameAnimation = (AnimationDrawable)loadingImageView.getBackground();
            loadingImageView.setVisibility(View.VISIBLE);
            frameAnimation.start();
        }


        // custom back button to navigate chrome back button
        if(mainActivity.back_webview_button_id == 0) {
            // An id of 0 means the button was never created; storing the new id keeps later views
            // from adding a second button. Each side is a tenth of size.y, so 1920 gives a 192 by
            // 192 square.
            mainActivity.back_webview_button = new ImageView(context);
            mainActivity.back_webview_button.setLayoutParams(new ViewGroup.LayoutParams(mainActivity.size.y / 10, mainActivity.size.y / 10));
            mainActivity.back_webview_button.setImageResource(R.drawable.ic_back);
            mainActivity.back_webview_button.setId(Utils.generateViewId());
            mainActivity.back_webview_button_id = mainActivity.back_webview_button.getId();
            mainActivity.toolbar.addView(mainActivity.back_webview_button);
        }
        // Set on every view, so a button kept from an earlier page acts on this page.
        mainActivity.back_webview_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back in this fragment's history, because the listener was bound again by
                // this view.
                mySickWebView.goBack();
            }
        });
        // custom refresh button to reload the current page
        if(mainActivity.refresh_webview_button_id == 0) {
            // Created once on the same id-of-0 rule as the back button and sized the same way.
            mainActivity.refresh_webview_button = new ImageView(context);
            mainActivity.refresh_webview_button.setLayoutParams(new ViewGroup.LayoutParams(mainActivity.size.y / 10, mainActivity.size.y / 10));
            mainActivity.refresh_webview_button.setImageResource(R.drawable.ic_refresh);
            mainActivity.refresh_webview_button.setId(Utils.generateViewId());
            mainActivity.refresh_webview_button_id = mainActivity.refresh_webview_button.getId();
            mainActivity.toolbar.addView(mainActivity.refresh_webview_button);
        }
        // Set on every view, so a button kept from an earlier page acts on this page.
        mainActivity.refresh_webview_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySickWebView.reload();
            }
        });

        // just to force right side of toolbar
        mainActivity.toolbar.setLayoutParams(mainActivity.toolbar_lp_gravity_right);
        mainActivity.setActiveTab(mainActivity.activeWebViewTab);


        // running counts pending loads: each intercepted navigation adds one, onPageStarted raises
        // it to at least 1 (the first loadUrl is not intercepted), and each onPageFinished takes
        // one away. Two redirects followed by one finish leave 1, so the animation keeps running.
        mySickWebView.setWebViewClient(new WebViewClient() {
            private int running = 0;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                running++;

                // The system locale "de_DE" becomes "de-de", and "zh_TW" is sent as "zh-cn".
                String lang = Resources.getSystem().getConfiguration().locale.toString();
                Map<String, String> headers = new HashMap<String, String>();
                lang = lang.replace("_", "-").toLowerCase();
                if(lang.equals("zh-tw")){
                    lang="zh-cn";
                }
                headers.put("Accept-Language", lang);
                view.loadUrl(url, headers);
                // Returning true stops the WebView's own load, because loadUrl with the header has
                // already started one.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                running = Math.max(running, 1);
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                if (--running == 0) {
                    // Looks the image up in the container the view was inflated into, and only
                    // once the count is back at 0.
                    ImageView loadingImageView = (ImageView)container.findViewById(R.id.loading_imageview);
                    if (loadingImageView != null) {
                        loadingImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });


        // Switch between searching prodno. and datasheet by category (notification click)
        if(!"".equals(prodNo)){
            mySickWebView.loadUrl("https://www.sick.com/" + prodNo);
        } else {
            mySickWebView.loadUrl("https://www.sick.com/goto/datasheet?producttype=" + product);
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Screen width over 1023, times 100, truncated: a width of 1080 gives 105.
     */
    private int getScale(){
        Display display = ((WindowManager) super.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width)/new Double(1023);
        val = val * 100d;
        return val.intValue();
    }

    public interface WebviewFragmentInterface {
        public void openWebViewWithString(String prodNo, String product);
    }
}
