/*
 * Hosts one fragment container with a four-tab bar, loads the encoder and sensor catalogs from XML
 * plist resources, and swaps screens in response to taps. On creation it measures the screen,
 * builds two toolbar layout variants, wires the tab buttons, installs the selection screen as the
 * base, and then parses eight plist resources. The parsed data goes into three maps keyed by
 * category name: encoder lists, up to ten question texts, and the sorted distinct answers per
 * question. Every later navigation replaces the content of R.id.fragment_holder and pushes a
 * back-stack entry. Camera permission is requested before the scan screen opens, and a grant
 * reaches onResume through a flag.
 */
package de.talriren.sickencoders;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.talriren.sickencoders.fragments.FilterFragment;
import de.talriren.sickencoders.fragments.InfoFragment;
import de.talriren.sickencoders.fragments.LegalFragment;
import de.talriren.sickencoders.fragments.ScanFragment;
import de.talriren.sickencoders.fragments.SearchFragment;
import de.talriren.sickencoders.fragments.SelectionFragment;
import de.talriren.sickencoders.fragments.WebviewFragment;
import de.talriren.sickencoders.models.Encoder;
import de.talriren.sickencoders.utils.LocaleHelper;
import de.talriren.sickencoders.utils.PlistParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Implements WebviewFragment.WebviewFragmentInterface by opening a new WebviewFragment in the
 * content container; see openWebViewWithString.
 */
public class MainActivity extends AppCompatActivity implements WebviewFragment.WebviewFragmentInterface {

    /**
     * Set only when the camera permission is granted, then read and cleared by onResume, which
     * opens the scan screen.
     */
    private boolean mOpenScanFragment;

    /**
     * Encoder lists per category, keyed by the category name given to parseEncoders; each list
     * keeps the plist order of the entries after the first.
     */
    public HashMap<String, ArrayList> encoders = new HashMap<>();
    /**
     * Question texts per category as a ten-slot array: slot i-1 holds "frage"+i from the first
     * plist entry, or null when that key is missing or empty.
     */
    public HashMap<String, String[]> questions =  new HashMap<>();
    /**
     * Per category, ten TreeSets in question order, each holding the distinct answers of that
     * category's encoders in String sort order.
     */
    public HashMap<String, ArrayList> answers = new HashMap<>();
    /**
     * Tab number 1 to 4 (filter, scan, search, legal), set to 1 on startup and otherwise by
     * setActiveTab, which also stores numbers outside that range.
     */
    public int activeTab;
    private ImageView loadingView;
    private LinearLayout btn_filter, btn_scan, btn_search, btn_legal;
    private ImageView tab_filter_image, tab_scan_image, tab_search_image, tab_legal_image;
    private TextView tab_filter_text, tab_scan_text, tab_search_text, tab_legal_text;
    /**
     * This activity itself, kept so the anonymous click listeners can pass it to the permission
     * check.
     */
    private Context context;

    /**
     * Support fragment manager used by every transaction in this class; it is assigned in
     * setupFragments, and the tab listeners depend on that having run.
     */
    public FragmentManager fragmentManager;
    private SelectionFragment selectionFragment;
    private ScanFragment scanFragment;
    private SearchFragment searchFragment;
    private InfoFragment infoFragment;
    private FilterFragment filterFragment;
    private LegalFragment legalFragment;
    private Display dis;
    /**
     * Default display size in pixels, read once in onCreate; it sizes the toolbar margins and the
     * language popup.
     */
    public Point size;

    private Resources res;
    public Toolbar toolbar;
    public ActionBar actionBar;
    /**
     * Centered toolbar layout, applied in onCreate and again on every back press.
     */
    public AppBarLayout.LayoutParams toolbar_lp_gravity_center;
    public AppBarLayout.LayoutParams toolbar_lp_gravity_right;
    private View popUpView;
    public int activeWebViewTab;
    public ImageView refresh_webview_button;
    public int refresh_webview_button_id;
    public ImageView back_webview_button;
    public int back_webview_button_id;
    public int searchViewId;
    public int searchListId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById, or the lookups below return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dis = getWindowManager().getDefaultDisplay();
        size = new Point();
        dis.getSize(size);
        activeWebViewTab = 0;
        loadingView = (ImageView)findViewById(R.id.loading_imageview);
        context = MainActivity.this;
        // res must be assigned before setupTabs, which reads the tab colors through it.
        res = getResources();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The toolbar becomes the support action bar and is hidden at once.
        actionBar.hide();

        toolbar_lp_gravity_center = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.WRAP_CONTENT,
                AppBarLayout.LayoutParams.WRAP_CONTENT);
        toolbar_lp_gravity_center.gravity = Gravity.CENTER;
        // Negative left margin derived from screen width: with size.x = 1080, 1080/18 = 60, so the
        // toolbar shifts 60 px left of center.
        toolbar_lp_gravity_center.leftMargin = -(size.x/18);
        toolbar.setLayoutParams(toolbar_lp_gravity_center);

        toolbar_lp_gravity_right = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.WRAP_CONTENT,
                AppBarLayout.LayoutParams.WRAP_CONTENT);
        toolbar_lp_gravity_right.gravity = Gravity.RIGHT;
        // Integer division: with size.x = 1080, 1080/14 gives a right margin of 77 px.
        toolbar_lp_gravity_right.rightMargin = size.x/14;

        // The listeners read fragmentManager only when clicked, so they can be wired before
        // setupFragments assigns it.
        setupTabs();

        setupFragments();

        // Parsing runs synchronously on the main thread between start and stop, and the loading
        // view is hidden as soon as parsePlists returns.
        startLoadingAnimation();

        // If one catalog throws, parsePlists skips every later category, so those keys stay absent
        // from all three maps.
        parsePlists();

        stopLoadingAnimation();
    }

    /**
     * Looks up the four tab buttons with their icons and labels, marks the filter tab as selected
     * and attaches one click listener per tab. activeTab is set directly here, so setActiveTab's
     * repainting is not used on startup.
     */
    private void setupTabs() {
        btn_filter = (LinearLayout)findViewById(R.id.button_filter);
        tab_filter_image = (ImageView)findViewById(R.id.button_filter_imageview);
        tab_filter_text = (TextView)findViewById(R.id.button_filter_textview);
        btn_scan = (LinearLayout)findViewById(R.id.button_scan);
        tab_scan_image = (ImageView)findViewById(R.id.button_scan_imageview);
        tab_scan_text = (TextView)findViewById(R.id.button_scan_textview);
        btn_search = (LinearLayout)findViewById(R.id.button_search);
        tab_search_image = (ImageView)findViewById(R.id.button_search_imageview);
        tab_search_text = (TextView)findViewById(R.id.button_search_textview);
        btn_legal = (LinearLayout)findViewById(R.id.button_legal);
        tab_legal_image = (ImageView)findViewById(R.id.button_legal_imageview);
        tab_legal_text = (TextView)findViewById(R.id.button_legal_textview);

        // selected tab_filter on load
        tab_filter_image.setImageResource(R.drawable.filter_selected);
        tab_filter_text.setTextColor(res.getColor(R.color.tab_selected));
        activeTab = 1;

        // Reuses the SelectionFragment created in setupFragments and pushes it under "selection",
        // so each repeated tap adds another back-stack entry.
        btn_filter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open SelectionFragment from MainActivity toolbar
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_holder, selectionFragment);
                        transaction.addToBackStack("selection");
                        transaction.commit();
                    }
                }
        );
        btn_scan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without camera permission the first tap only requests it; the scan
                        // screen then opens through onRequestPermissionsResult and onResume, or on
                        // a later tap once the permission is held.
                        if ( ContextCompat.checkSelfPermission( context, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED ) {
                            ActivityCompat.requestPermissions(
                                    MainActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    Constants.SICK_PERMISSION_CAMERA);
                        } else {
                            // open ScanFragment from MainActivity toolbar
                            openScanFragment();
                        }
                    }
                }
        );
        // Like the filter tab, this reuses one SearchFragment instance and adds a back-stack entry
        // per tap.
        btn_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open SearchFragment from MainActivity toolbar
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_holder, searchFragment);
                        transaction.addToBackStack("search");
                        transaction.commit();
                    }
                }
        );
        // Reuses the single LegalFragment built in setupFragments.
        btn_legal.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open LegalFragment from MainActivity toolbar
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_holder, legalFragment);
                        transaction.addToBackStack("legal");
                        transaction.commit();
                    }
                }
        );
    }

    /**
     * Called by the scan tab when permission is already held and by onResume after a fresh grant;
     * both paths reuse the same scanFragment.
     */
    private void openScanFragment() {
        // open ScanFragment from MainActivity toolbar
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, scanFragment);
        transaction.addToBackStack("scan");
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denial, or an empty grantResults array from a cancelled request, leaves the flag false
        // so nothing opens. A grant only sets the flag; the transaction itself is committed in
        // onResume.
        if (requestCode == Constants.SICK_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mOpenScanFragment = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag makes each grant open the scan screen once; if it were left set, every
        // later resume would push another scan screen.
        if (mOpenScanFragment) {
            openScanFragment();
            mOpenScanFragment = false;
        }
    }

    /**
     * Creates the instances that the tab listeners reuse. The base selection screen is committed
     * with replace but without addToBackStack, so it has no back-stack entry of its own.
     */
    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        // MODAL
        selectionFragment = new SelectionFragment();
        // TABS
        scanFragment = new ScanFragment();
        searchFragment = new SearchFragment();
        // OTHER
        legalFragment = new LegalFragment();

        // add SelectionFragment to MainActivity
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, selectionFragment);
        transaction.commit();
    }

    /**
     * The loading view's background must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void startLoadingAnimation() {
        loadingView.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnimation = (AnimationDrawable)loadingView.getBackground();
        frameAnimation.start();
    }

    private void stopLoadingAnimation() {
        // INVISIBLE removes the view from sight but keeps its layout space.
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call reads one XML resource and stores its results under that category's name. A thrown
     * exception is only printed, and any categories after the failing one are left unparsed.
     */
    private void parsePlists() {
        try {
            // The category numbers are stored in each Encoder as its type. The names are the keys
            // that clickOnEncoderType passes on as "switchToEncoder".
            parseEncoders(Constants.ABS_ENC, Constants.ABS_ENC_CAT, res.getXml(R.xml.encoder_rotary_abs));
            parseEncoders(Constants.INC_ENC, Constants.INC_ENC_CAT, res.getXml(R.xml.encoder_rotary_inc));
            parseEncoders(Constants.WIR_ENC, Constants.WIR_ENC_CAT, res.getXml(R.xml.encoder_wire_draw));
            parseEncoders(Constants.LIN_ENC, Constants.LIN_ENC_CAT, res.getXml(R.xml.encoder_linear));
            parseEncoders(Constants.MEA_ENC, Constants.MEA_ENC_CAT, res.getXml(R.xml.encoder_measuring_wheel));
            parseEncoders(Constants.SAF_ENC, Constants.SAF_ENC_CAT, res.getXml(R.xml.encoder_safety));
            parseEncoders(Constants.TLT_SEN, Constants.TLT_SEN_CAT, res.getXml(R.xml.sensor_tilt));
            parseEncoders(Constants.DTL_SEN, Constants.DTL_SEN_CAT, res.getXml(R.xml.sensor_tilt_dynamic));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getActiveTab() {
        return activeTab;
    }

    /**
     * Repaints all four tab icons and labels so that only the given tab shows selected artwork and
     * color, then records the number. For example, setActiveTab(3) selects search and unselects
     * filter, scan and legal. A value such as 0 or 5 matches no case, so the views keep their
     * previous look while activeTab still takes that value.
     */
    public void setActiveTab(int activeTab) {
        switch (activeTab) {
            case 1: {
                tab_filter_image.setImageResource(R.drawable.filter_selected);
                tab_filter_text.setTextColor(res.getColor(R.color.tab_selected));
                tab_scan_image.setImageResource(R.drawable.scan_unselected);
                tab_scan_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_search_image.setImageResource(R.drawable.search_unselected);
                tab_search_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_legal_image.setImageResource(R.drawable.info_unselected);
                tab_legal_text.setTextColor(res.getColor(R.color.tab_unselected));
                break;
            }
            case 2: {
                tab_filter_image.setImageResource(R.drawable.filter_unselected);
                tab_filter_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_scan_image.setImageResource(R.drawable.scan_selected);
                tab_scan_text.setTextColor(res.getColor(R.color.tab_selected));
                tab_search_image.setImageResource(R.drawable.search_unselected);
                tab_search_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_legal_image.setImageResource(R.drawable.info_unselected);
                tab_legal_text.setTextColor(res.getColor(R.color.tab_unselected));
                break;
            }
            case 3: {
                tab_filter_image.setImageResource(R.drawable.filter_unselected);
                tab_filter_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_scan_image.setImageResource(R.drawable.scan_unselected);
                tab_scan_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_search_image.setImageResource(R.drawable.search_selected);
                tab_search_text.setTextColor(res.getColor(R.color.tab_selected));
                tab_legal_image.setImageResource(R.drawable.info_unselected);
                tab_legal_text.setTextColor(res.getColor(R.color.tab_unselected));
                break;
            }
            case 4: {
                tab_filter_image.setImageResource(R.drawable.filter_unselected);
                tab_filter_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_scan_image.setImageResource(R.drawable.scan_unselected);
                tab_scan_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_search_image.setImageResource(R.drawable.search_unselected);
                tab_search_text.setTextColor(res.getColor(R.color.tab_unselected));
                tab_legal_image.setImageResource(R.drawable.info_selected);
                tab_legal_text.setTextColor(res.getColor(R.color.tab_selected));
                break;
            }
        }
        this.activeTab = activeTab;
    }

    /**
     * The first plist dictionary holds the question texts; each further dictionary is one product,
     * with its answers under the same "frage"+n keys plus "Product" and "Partno". Builds one
     * Encoder per product and overwrites any earlier entry for encoderType in all three maps.
     */
    private void parseEncoders(String encoderType, int encoderTypeNum, XmlResourceParser parser) {
        List<HashMap<String, String>> tempList = PlistParser.parse(parser);
        ArrayList<Encoder> tempEncoderList = new ArrayList<>();
        // Fixed at ten questions; keys beyond "frage10" are never read.
        String[] tempQuestionList = new String[10];
        ArrayList<TreeSet> tempAnswerList = new ArrayList<>();
        TreeSet<String> answer1Set = new TreeSet<>();
        TreeSet<String> answer2Set = new TreeSet<>();
        TreeSet<String> answer3Set = new TreeSet<>();
        TreeSet<String> answer4Set = new TreeSet<>();
        TreeSet<String> answer5Set = new TreeSet<>();
        TreeSet<String> answer6Set = new TreeSet<>();
        TreeSet<String> answer7Set = new TreeSet<>();
        TreeSet<String> answer8Set = new TreeSet<>();
        TreeSet<String> answer9Set = new TreeSet<>();
        TreeSet<String> answer10Set = new TreeSet<>();

        // get questions (keys "frage1" .. "frage10")
        HashMap questions = tempList.get(0);
        // i runs from 1 to 10, and "frage"+i lands in slot i-1; for example, "frage3" goes to
        // index 2.
        for (int i=1; i<= tempQuestionList.length; i++) {
            if (questions.containsKey("frage"+i)) {
                String tempQuestionStr = questions.get("frage"+i).toString();
                // An empty question text leaves the slot null, the same as a missing key.
                if (!tempQuestionStr.isEmpty()) {
                    tempQuestionList[i-1] = tempQuestionStr;
                }
            }
        }

        // get encoders and answers
        for (int i=1; i<tempList.size(); i++) {
            // A fresh array per product, because each one is handed to its own Encoder.
            String[] tempAnswerStringArray = new String[10];
            String qStr;
            HashMap answerHash = tempList.get(i);

            // Same pattern for all ten keys. A missing key stores "" in the product's array and
            // adds nothing to the set. A present but empty value becomes "---" in both places, so
            // an explicit blank becomes a selectable answer. Example: products with frage1 "B", ""
            // and "B" yield the set [---, B], because '-' sorts before 'B'. A fourth product
            // without frage1 stores "" and adds nothing.
            if (answerHash.containsKey("frage1")) {
                qStr = answerHash.get("frage1").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer1Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[0] = qStr;

            if (answerHash.containsKey("frage2")) {
                qStr = answerHash.get("frage2").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer2Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[1] = qStr;

            if (answerHash.containsKey("frage3")) {
                qStr = answerHash.get("frage3").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer3Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[2] = qStr;

            if (answerHash.containsKey("frage4")) {
                qStr = answerHash.get("frage4").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer4Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[3] = qStr;

            if (answerHash.containsKey("frage5")) {
                qStr = answerHash.get("frage5").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer5Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[4] = qStr;

            if (answerHash.containsKey("frage6")) {
                qStr = answerHash.get("frage6").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer6Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[5] = qStr;

            if (answerHash.containsKey("frage7")) {
                qStr = answerHash.get("frage7").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer7Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[6] = qStr;

            if (answerHash.containsKey("frage8")) {
                qStr = answerHash.get("frage8").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer8Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[7] = qStr;

            if (answerHash.containsKey("frage9")) {
                qStr = answerHash.get("frage9").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer9Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[8] = qStr;

            if (answerHash.containsKey("frage10")) {
                qStr = answerHash.get("frage10").toString();
                if (qStr.isEmpty()) {
                    qStr = "---";
                }
                answer10Set.add(qStr);
            } else { qStr = ""; }
            tempAnswerStringArray[9] = qStr;

            // A missing Product or Partno is logged and replaced by "", and the Encoder is still
            // created.
            String product;
            if (answerHash.containsKey("Product")) {
                product = answerHash.get("Product").toString();
            } else {
                Log.d("ERROR", "No Product");
                product = "";
            }
            String partno;
            if (answerHash.containsKey("Partno")) {
                partno = answerHash.get("Partno").toString();
            } else {
                Log.d("ERROR", "No Partno");
                partno = "";
            }

            // encoderTypeNum becomes the Encoder's category number; the answer array index follows
            // question order.
            Encoder tempEnc = new Encoder(product, partno, tempAnswerStringArray, encoderTypeNum);
            tempEncoderList.add(tempEnc);
        }

        // collected all answers for this encoder line of questions
        tempAnswerList.add(answer1Set);
        tempAnswerList.add(answer2Set);
        tempAnswerList.add(answer3Set);
        tempAnswerList.add(answer4Set);
        tempAnswerList.add(answer5Set);
        tempAnswerList.add(answer6Set);
        tempAnswerList.add(answer7Set);
        tempAnswerList.add(answer8Set);
        tempAnswerList.add(answer9Set);
        tempAnswerList.add(answer10Set);

        // put replaces whatever an earlier parse stored under the same category name.
        encoders.put(encoderType, tempEncoderList);
        this.questions.put(encoderType, tempQuestionList);
        this.answers.put(encoderType, tempAnswerList);
    }

    /**
     * The public void signature with a View parameter matches what an android:onClick handler
     * requires; the view is not used. The popup is 80 percent of the screen width, so 1080 px
     * gives 864 px. It is centered horizontally and offset down by a quarter of the main grid's
     * height, so a grid 1600 px tall gives 400 px.
     */
    public void lang_select(View view) {

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popUpView = layoutInflater.inflate(R.layout.popup_langselect, null, false);

        LinearLayout poplang_anchor = (LinearLayout)findViewById(R.id.poplang_anchor);
        GridLayout main_grid_layout = (GridLayout)findViewById(R.id.main_grid_layout);
        // The true argument makes the popup focusable; together with setOutsideTouchable, a tap
        // outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popUpView, (int)(size.x * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(poplang_anchor, Gravity.CENTER_HORIZONTAL, 0, main_grid_layout.getHeight()/4);

        // The system locale is only logged; the highlighted row comes from
        // LocaleHelper.getLanguage. A String switch throws NullPointerException on null, so that
        // call must return a non-null code.
        Locale currLoc = Resources.getSystem().getConfiguration().locale;
        Log.d("Default-Lang", currLoc.toString());
        String currentLang = LocaleHelper.getLanguage(this);
        int langRow = -1;
        // Maps the language code to rows 0 to 5; "zh" selects the row whose view is cn_lang_text.
        // Any other code gives -1.
        switch (currentLang) {
            case "en":
                langRow = 0;
                break;
            case "fr":
                langRow = 1;
                break;
            case "es":
                langRow = 2;
                break;
            case "de":
                langRow = 3;
                break;
            case "it":
                langRow = 4;
                break;
            case "zh":
                langRow = 5;
                break;
            default:
                langRow = -1;
                break;
        }
        // Highlights exactly one row with white text on selected_lang_bg. Row -1 falls to default
        // and highlights English, the same as "en".
        switch (langRow) {
            case 0: {
                TextView en_lang_text = (TextView)popUpView.findViewById(R.id.en_lang_text);
                en_lang_text.setTextColor(res.getColor(R.color.white));
                en_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
            }
            case 1: {
                TextView fr_lang_text = (TextView)popUpView.findViewById(R.id.fr_lang_text);
                fr_lang_text.setTextColor(res.getColor(R.color.white));
                fr_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
            }
            case 2: {
                TextView es_lang_text = (TextView)popUpView.findViewById(R.id.es_lang_text);
                es_lang_text.setTextColor(res.getColor(R.color.white));
                es_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
            }
            case 3: {
                TextView de_lang_text = (TextView)popUpView.findViewById(R.id.de_lang_text);
                de_lang_text.setTextColor(res.getColor(R.color.white));
                de_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
            }
            case 4: {
                TextView it_lang_text = (TextView)popUpView.findViewById(R.id.it_lang_text);
                it_lang_text.setTextColor(res.getColor(R.color.white));
                it_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
            }
            case 5: {
                TextView cn_lang_text = (TextView)popUpView.findViewById(R.id.cn_lang_text);
                cn_lang_text.setTextColor(res.getColor(R.color.white));
                cn_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
            }
            default:
                TextView en_lang_text = (TextView)popUpView.findViewById(R.id.en_lang_text);
                en_lang_text.setTextColor(res.getColor(R.color.white));
                en_lang_text.setBackgroundColor(res.getColor(R.color.selected_lang_bg));
                break;
        }
    }

    /**
     * Each selector stores its language code through LocaleHelper and then restarts. selectLangCn
     * stores "zh", the code that lang_select maps to row 5.
     */
    public void selectLangEn(View view) {
        LocaleHelper.setLocale(this, "en");
        restartInLocale();
    }
    public void selectLangFr(View view) {
        LocaleHelper.setLocale(this, "fr");
        restartInLocale();
    }
    public void selectLangEs(View view) {
        LocaleHelper.setLocale(this, "es");
        restartInLocale();
    }
    public void selectLangDe(View view) {
        LocaleHelper.setLocale(this, "de");
        restartInLocale();
    }
    public void selectLangIt(View view) {
        LocaleHelper.setLocale(this, "it");
        restartInLocale();
    }
    public void selectLangCn(View view) {
        LocaleHelper.setLocale(this, "zh");
        restartInLocale();
    }

    /**
     * Shows the loading view and then calls recreate(), which rebuilds the activity so that
     * onCreate runs again: tabs, fragments and all eight catalogs are set up anew.
     */
    private void restartInLocale() {
        startLoadingAnimation();
        recreate();
    }

    /**
     * Maps the tapped view's id to a category name key, the same keys parsePlists fills, and to a
     * localized title; both are passed to a new FilterFragment. An id outside the eight cases
     * leaves "switchToEncoder" unset and sends an empty title.
     */
    public void clickOnEncoderType(View view) {
        Bundle args = new Bundle();
        String encoderCategory = "";
        switch (view.getId()) {
            case R.id.absolute_enc: {
                args.putString("switchToEncoder", Constants.ABS_ENC);
                encoderCategory = getString(R.string.absolute_encoders);
                break;
            }
            case R.id.incremental_enc: {
                args.putString("switchToEncoder", Constants.INC_ENC);
                encoderCategory = getString(R.string.incremental_encoders);
                break;
            }
            case R.id.wiredraw_enc: {
                args.putString("switchToEncoder", Constants.WIR_ENC);
                encoderCategory = getString(R.string.wiredraw_encoders);
                break;
            }
            case R.id.linear_enc: {
                args.putString("switchToEncoder", Constants.LIN_ENC);
                encoderCategory = getString(R.string.linear_encoders);
                break;
            }
            case R.id.measuring_wheel_enc: {
                args.putString("switchToEncoder", Constants.MEA_ENC);
                encoderCategory = getString(R.string.measuring_wheel_encoders);
                break;
            }
            case R.id.safety_enc: {
                args.putString("switchToEncoder", Constants.SAF_ENC);
                encoderCategory = getString(R.string.safety_encoders);
                break;
            }
            case R.id.sensor_tilt: {
                args.putString("switchToEncoder", Constants.TLT_SEN);
                encoderCategory = getString(R.string.tilt_sensors);
                break;
            }
            case R.id.sensor_tilt_dyn: {
                args.putString("switchToEncoder", Constants.DTL_SEN);
                encoderCategory = getString(R.string.dynamic_tilt_sensors);
                break;
            }
        }
        args.putString("encoderCategory", encoderCategory);
        // A new instance on each tap, because its arguments differ per category; the field holds
        // only the latest one.
        filterFragment = new FilterFragment();
        filterFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, filterFragment);
        transaction.addToBackStack("filterFragment");
        transaction.commit();
    }

    /**
     * Info1, Info2 and Info3 differ only in the infoScreen number (1, 2 or 3) and the back-stack
     * name. Each creates a new InfoFragment and replaces the current screen with it.
     */
    public void Info1(View view) {
        Bundle args = new Bundle();
        args.putInt("infoScreen", 1);
        infoFragment = new InfoFragment();
        infoFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, infoFragment);
        transaction.addToBackStack("info1");
        transaction.commit();
    }

    public void Info2(View view) {
        Bundle args = new Bundle();
        args.putInt("infoScreen", 2);
        infoFragment = new InfoFragment();
        infoFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, infoFragment);
        transaction.addToBackStack("info2");
        transaction.commit();
    }

    public void Info3(View view) {
        Bundle args = new Bundle();
        args.putInt("infoScreen", 3);
        infoFragment = new InfoFragment();
        infoFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, infoFragment);
        transaction.addToBackStack("info3");
        transaction.commit();
    }


    /**
     * Passes the product number and product name as arguments to a new WebviewFragment, which is
     * pushed under "webview".
     */
    @Override
    public void openWebViewWithString(String prodNo, String product) {
        Bundle args = new Bundle();
        args.putString("prodNo", prodNo);
        args.putString("product", product);
        WebviewFragment w = new WebviewFragment();
        w.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_holder, w);
        transaction.addToBackStack("webview");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        // The toolbar returns to its centered layout on every back press, before the back-stack
        // check decides between leaving and popping.
        toolbar.setLayoutParams(toolbar_lp_gravity_center);

        if (count == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }

    }

}
