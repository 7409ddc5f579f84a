/*
 * Builds a form of ten questions, each with a dropdown, and uses it to narrow a list of encoders.
 * getReturnedScrollView must run first: it creates the ten spinners, each listing the
 * not_specified string followed by that question's answers, and it shows only questions that have
 * at least one answer. One SpinnerInteractionListener, armed by a touch and shared by all
 * spinners, writes each user choice into encoderAdapter.filterValues and starts the adapter's
 * filter with "REDUCE" or "EXPAND". When filtering completes, setSpinnerAnswers rebuilds every
 * spinner from the answers of the encoders left in encoderAdapter.encoderList and restores each
 * selection from not_specified_selected and filterValues. getFilterValues and setFilterValues read
 * and reapply the chosen answers, and the result button either opens a web view for a single
 * remaining encoder or shows a ResultFragment.
 */
package de.talriren.sickencoders.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;
import de.talriren.sickencoders.adapters.EncoderAdapter;
import de.talriren.sickencoders.fragments.ResultFragment;
import de.talriren.sickencoders.models.Encoder;
import de.talriren.sickencoders.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the ten spinners, their generated IDs and the per-question not_specified flags as state
 * shared by view building, the selection listener and the filter callback. Every question is
 * handled by its own parallel block indexed 0 to 9, so a change to how one question is handled has
 * to be repeated in each of the ten blocks.
 */
public class FragenView {

    /**
     * One container per question. In getReturnedScrollView each one receives the question TextView
     * and the spinner wrapper, and only those whose question has answers are attached to
     * nestedLinearLayout.
     */
    public LinearLayout innerLinearLayout1;
    public LinearLayout innerLinearLayout2;
    public LinearLayout innerLinearLayout3;
    public LinearLayout innerLinearLayout4;
    public LinearLayout innerLinearLayout5;
    public LinearLayout innerLinearLayout6;
    public LinearLayout innerLinearLayout7;
    public LinearLayout innerLinearLayout8;
    public LinearLayout innerLinearLayout9;
    public LinearLayout innerLinearLayout10;
    /**
     * Outermost view handed back by getReturnedScrollView. A ScrollView accepts a single direct
     * child, so every question block goes into nestedLinearLayout first.
     */
    public ScrollView returnedScrollView;
    /**
     * Question texts are read by index 0 to 9 while building; an array with fewer than ten entries
     * makes getReturnedScrollView throw ArrayIndexOutOfBoundsException.
     */
    private String[] questions;
    /**
     * Initial answer choices per question, read with answers.get(0) to get(9); a list holding
     * fewer than ten sets makes building throw IndexOutOfBoundsException. These sets fill the
     * spinners only at build time, and afterwards setSpinnerAnswers takes the choices from the
     * filtered encoders instead.
     */
    private ArrayList<Set> answers;
    /**
     * Spinner n belongs to index n-1 in questions, answers, not_specified_selected and
     * encoderAdapter.filterValues. The fields stay null until getReturnedScrollView runs, so
     * checkSelection, getFilterValues, setFilterValues and setSpinnerAnswers must not be called
     * before it.
     */
    private Spinner antwortenSpinner1,antwortenSpinner2,antwortenSpinner3,antwortenSpinner4,antwortenSpinner5,antwortenSpinner6,antwortenSpinner7,antwortenSpinner8,antwortenSpinner9,antwortenSpinner10;
    /**
     * IDs generated for the ten spinners. The single shared listener compares parent.getId()
     * against them to tell which question a selection belongs to.
     */
    private int idAS1,idAS2,idAS3,idAS4,idAS5,idAS6,idAS7,idAS8,idAS9,idAS10;
    /**
     * Raw list passed straight to the EncoderAdapter, which does the filtering.
     */
    private ArrayList encoders;
    private String encoderCategory;
    /**
     * Holds the filter state for the whole form: its filterValues array is written here per
     * question, and its filtered encoderList is read by setSpinnerAnswers.
     */
    private EncoderAdapter encoderAdapter;
    private Context context;
    /**
     * Callback run when the adapter's filter finishes; it is what links each filter run to the
     * refresh of the spinners.
     */
    private Filter.FilterListener onFilterCompleteListener;
    /**
     * Set from context in getReturnedScrollView and then used for the screen width, the fragment
     * manager and the web view.
     */
    private MainActivity mainActivity;
    /**
     * One flag per question, true while that question's spinner shows the not_specified entry.
     * setSpinnerAnswers uses it to decide which entry to reselect after replacing the spinner's
     * adapter.
     */
    private boolean[] not_specified_selected;
    /**
     * Vertical column that holds every visible question block, its divider and the result button.
     */
    public LinearLayout nestedLinearLayout;
    /**
     * A single instance serves as both touch listener and selection listener for all ten spinners,
     * so its userSelect flag is shared among them.
     */
    private SpinnerInteractionListener onItemSelectedListener;

    /**
     * Only stores its inputs and wires up the adapter and the listeners. No views exist until
     * getReturnedScrollView is called, and context must be a MainActivity for that call to work.
     */
    public FragenView(String[] questions, ArrayList<Set> answers, ArrayList encoders, String encoderCategory, Context context){
        this.questions = questions;
        this.answers = answers;
        this.encoders = encoders;
        this.encoderCategory = encoderCategory;
        this.context = context;
        // Ten entries, one per question. They all start false here and are set true for every
        // question when the spinners are built.
        not_specified_selected = new boolean[10];
        // The adapter receives the full encoder list. Its filter later narrows encoderList, which
        // decides the choices the spinners offer.
        encoderAdapter = new EncoderAdapter(encoders);
        // Android's Filter runs performFiltering on a worker thread and calls this listener back
        // on the thread that called filter, here the UI thread, so the spinners can be rebuilt
        // directly inside it.
        onFilterCompleteListener = new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                Log.d("count COMPLETE:",""+encoderAdapter.getCount());
               // Rebuilding after every filter run keeps the choices in step with the encoders
               // that remain. For example, once the filter has narrowed encoderList, question 2
               // offers only the answers those encoders still carry at index 1.
               setSpinnerAnswers();
            }
        };
        // Created once here and attached to every spinner in getReturnedScrollView.
        onItemSelectedListener = new SpinnerInteractionListener();
    }


    /**
     * Re-derives each not_specified flag from what its spinner currently shows; a spinner with no
     * selected item leaves its flag as it was. It runs at the end of every selection the listener
     * handles.
     */
    public void checkSelection(){
        // The comparison uses the displayed text, so any item whose text equals the not_specified
        // string counts as not specified.
        if(antwortenSpinner1.getSelectedItem() != null){
            if(antwortenSpinner1.getSelectedItem().toString().equals(context.getString(R.string.not_specified))){
                not_specified_selected[0] = true;
            }else {
                not_specified_selected[0] = false;
            }
        }

        if(antwortenSpinner2.getSelectedItem() != null) {
            if (antwortenSpinner2.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[1] = true;
            } else {
                not_specified_selected[1] = false;
            }
        }

        if(antwortenSpinner3.getSelectedItem() != null) {
            if (antwortenSpinner3.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[2] = true;
            } else {
                not_specified_selected[2] = false;
            }
        }

        if(antwortenSpinner4.getSelectedItem() != null) {
            if (antwortenSpinner4.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[3] = true;
            } else {
                not_specified_selected[3] = false;
            }
        }

        if(antwortenSpinner5.getSelectedItem() != null) {
            if (antwortenSpinner5.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[4] = true;
            } else {
                not_specified_selected[4] = false;
            }
        }

        if(antwortenSpinner6.getSelectedItem() != null) {
            if (antwortenSpinner6.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[5] = true;
            } else {
                not_specified_selected[5] = false;
            }
        }

        if(antwortenSpinner7.getSelectedItem() != null) {
            if (antwortenSpinner7.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[6] = true;
            } else {
                not_specified_selected[6] = false;
            }
        }

        if(antwortenSpinner8.getSelectedItem() != null) {
            if (antwortenSpinner8.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[7] = true;
            } else {
                not_specified_selected[7] = false;
            }
        }

        if(antwortenSpinner9.getSelectedItem() != null) {
            if (antwortenSpinner9.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[8] = true;
            } else {
                not_specified_selected[8] = false;
            }
        }

        if(antwortenSpinner10.getSelectedItem() != null) {
            if (antwortenSpinner10.getSelectedItem().toString().equals(context.getString(R.string.not_specified))) {
                not_specified_selected[9] = true;
            } else {
                not_specified_selected[9] = false;
            }
        }
    }

    /**
     * Runs from the filter callback. It gathers, for each question, the distinct answers of the
     * encoders still in encoderAdapter.encoderList, replaces every spinner's adapter with
     * not_specified followed by those answers, and then selects either not_specified or the answer
     * stored in encoderAdapter.filterValues.
     */
    private void setSpinnerAnswers(){

        //For every encoder filter the possible answers
        TreeSet<String> sortedAnswers1 = new TreeSet<>();
        // TreeSets drop duplicate answers and sort them in natural String order. For example, "10
        // V", "24 V" and "5 V" appear in that character order, not in numeric order.
        TreeSet<String> sortedAnswers2 = new TreeSet<>();
        TreeSet<String> sortedAnswers3 = new TreeSet<>();
        TreeSet<String> sortedAnswers4 = new TreeSet<>();
        TreeSet<String> sortedAnswers5 = new TreeSet<>();
        TreeSet<String> sortedAnswers6 = new TreeSet<>();
        TreeSet<String> sortedAnswers7 = new TreeSet<>();
        TreeSet<String> sortedAnswers8 = new TreeSet<>();
        TreeSet<String> sortedAnswers9 = new TreeSet<>();
        TreeSet<String> sortedAnswers10 = new TreeSet<>();

        // Each encoder adds at most one answer for each question index 0 to 9.
        // getEncoderAnswers(i) is called twice per index, once for the null check and once for the
        // add.
        for (Encoder en : encoderAdapter.encoderList) {
            // The null check is required because a TreeSet with natural ordering throws
            // NullPointerException on a null element. An encoder with no answer for a question
            // simply adds nothing for that question.
            if (en.getEncoderAnswers(0) != null) {
                sortedAnswers1.add(en.getEncoderAnswers(0));
            }
            if (en.getEncoderAnswers(1) != null) {
                sortedAnswers2.add(en.getEncoderAnswers(1));
            }
            if (en.getEncoderAnswers(2) != null) {
                sortedAnswers3.add(en.getEncoderAnswers(2));
            }
            if (en.getEncoderAnswers(3) != null) {
                sortedAnswers4.add(en.getEncoderAnswers(3));
            }
            if (en.getEncoderAnswers(4) != null) {
                sortedAnswers5.add(en.getEncoderAnswers(4));
            }
            if (en.getEncoderAnswers(5) != null) {
                sortedAnswers6.add(en.getEncoderAnswers(5));
            }
            if (en.getEncoderAnswers(6) != null) {
                sortedAnswers7.add(en.getEncoderAnswers(6));
            }
            if (en.getEncoderAnswers(7) != null) {
                sortedAnswers8.add(en.getEncoderAnswers(7));
            }
            if (en.getEncoderAnswers(8) != null) {
                sortedAnswers9.add(en.getEncoderAnswers(8));
            }
            if (en.getEncoderAnswers(9) != null) {
                sortedAnswers10.add(en.getEncoderAnswers(9));
            }

        }

        // Reused for all ten selections below.
        int position;
        //adapt the spinner to the filtered answernumbers
        LinkedHashSet<String> linkedHashSet1 = new LinkedHashSet<>();
        // Adding not_specified first to a LinkedHashSet keeps it at position 0, and it stays a
        // single entry even if an encoder answer has the same text.
        linkedHashSet1.add(context.getString(R.string.not_specified));
        linkedHashSet1.addAll(sortedAnswers1);
        // The adapter is built from a fresh array each time, so the previous choices are replaced
        // completely rather than merged with the new ones.
        ArrayAdapter<String> adapter1 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet1.toArray());
        antwortenSpinner1.setAdapter(adapter1);

        // In onItemSelected and setFilterValues the flag is cleared in the same step that stores
        // the chosen answer in encoderAdapter.filterValues, so the else branch looks up that
        // answer in the new list.
        if(not_specified_selected[0]){
            //set the selected item to the users non specified selection
            position = adapter1.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter1.getPosition(encoderAdapter.filterValues[0]);
        }
        // Replacing the adapter and setting the selection can fire onItemSelected. The listener
        // acts on such callbacks only while its userSelect flag is set by a touch, and it clears
        // that flag after each handled selection. That is what stops this refresh from starting
        // filter runs by itself.
        antwortenSpinner1.setSelection(position);

        LinkedHashSet<String> linkedHashSet2 = new LinkedHashSet<>();
        linkedHashSet2.add(context.getString(R.string.not_specified));
        linkedHashSet2.addAll(sortedAnswers2);
        ArrayAdapter<String> adapter2 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet2.toArray());
        antwortenSpinner2.setAdapter(adapter2);

        if(not_specified_selected[1]){
            //set the selected item to the users non specified selection
            position = adapter2.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter2.getPosition(encoderAdapter.filterValues[1]);
        }
        antwortenSpinner2.setSelection(position);

        LinkedHashSet<String> linkedHashSet3 = new LinkedHashSet<>();
        linkedHashSet3.add(context.getString(R.string.not_specified));
        linkedHashSet3.addAll(sortedAnswers3);
        ArrayAdapter<String> adapter3 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet3.toArray());
        antwortenSpinner3.setAdapter(adapter3);

        if(not_specified_selected[2]){
            //set the selected item to the users non specified selection
            position = adapter3.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter3.getPosition(encoderAdapter.filterValues[2]);
        }
        antwortenSpinner3.setSelection(position);



        LinkedHashSet<String> linkedHashSet4 = new LinkedHashSet<>();
        linkedHashSet4.add(context.getString(R.string.not_specified));
        linkedHashSet4.addAll(sortedAnswers4);
        ArrayAdapter<String> adapter4 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet4.toArray());
        antwortenSpinner4.setAdapter(adapter4);

        if(not_specified_selected[3]){
            //set the selected item to the users non specified selection
            position = adapter4.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter4.getPosition(encoderAdapter.filterValues[3]);
        }
        antwortenSpinner4.setSelection(position);



        LinkedHashSet<String> linkedHashSet5 = new LinkedHashSet<>();
        linkedHashSet5.add(context.getString(R.string.not_specified));
        linkedHashSet5.addAll(sortedAnswers5);
        ArrayAdapter<String> adapter5 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet5.toArray());
        antwortenSpinner5.setAdapter(adapter5);

        if(not_specified_selected[4]){
            //set the selected item to the users non specified selection
            position = adapter5.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter5.getPosition(encoderAdapter.filterValues[4]);
        }
        antwortenSpinner5.setSelection(position);


        LinkedHashSet<String> linkedHashSet6 = new LinkedHashSet<>();
        linkedHashSet6.add(context.getString(R.string.not_specified));
        linkedHashSet6.addAll(sortedAnswers6);
        ArrayAdapter<String> adapter6 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet6.toArray());
        antwortenSpinner6.setAdapter(adapter6);

        if(not_specified_selected[5]){
            //set the selected item to the users non specified selection
            position = adapter6.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter6.getPosition(encoderAdapter.filterValues[5]);
        }
        antwortenSpinner6.setSelection(position);


        LinkedHashSet<String> linkedHashSet7 = new LinkedHashSet<>();
        linkedHashSet7.add(context.getString(R.string.not_specified));
        linkedHashSet7.addAll(sortedAnswers7);
        ArrayAdapter<String> adapter7 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet7.toArray());
        antwortenSpinner7.setAdapter(adapter7);

        if(not_specified_selected[6]){
            //set the selected item to the users non specified selection
            position = adapter7.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter7.getPosition(encoderAdapter.filterValues[6]);
        }
        antwortenSpinner7.setSelection(position);


        LinkedHashSet<String> linkedHashSet8 = new LinkedHashSet<>();
        linkedHashSet8.add(context.getString(R.string.not_specified));
        linkedHashSet8.addAll(sortedAnswers8);
        ArrayAdapter<String> adapter8 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet8.toArray());
        antwortenSpinner8.setAdapter(adapter8);

        if(not_specified_selected[7]){
            //set the selected item to the users non specified selection
            position = adapter8.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter8.getPosition(encoderAdapter.filterValues[7]);
        }
        antwortenSpinner8.setSelection(position);


        LinkedHashSet<String> linkedHashSet9 = new LinkedHashSet<>();
        linkedHashSet9.add(context.getString(R.string.not_specified));
        linkedHashSet9.addAll(sortedAnswers9);
        ArrayAdapter<String> adapter9 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet9.toArray());
        antwortenSpinner9.setAdapter(adapter9);

        if(not_specified_selected[8]){
            //set the selected item to the users non specified selection
            position = adapter9.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter9.getPosition(encoderAdapter.filterValues[8]);
        }
        antwortenSpinner9.setSelection(position);


        LinkedHashSet<String> linkedHashSet10 = new LinkedHashSet<>();
        linkedHashSet10.add(context.getString(R.string.not_specified));
        linkedHashSet10.addAll(sortedAnswers10);
        ArrayAdapter<String> adapter10 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet10.toArray());
        antwortenSpinner10.setAdapter(adapter10);

        if(not_specified_selected[9]){
            //set the selected item to the users non specified selection
            position = adapter10.getPosition(context.getString(R.string.not_specified));
        }else {
            //set the selected item to the item already selected by the user
            position = adapter10.getPosition(encoderAdapter.filterValues[9]);
        }
        antwortenSpinner10.setSelection(position);

    }

     /**
      * Builds the whole form and must run before any other method that touches the spinners. Each
      * call creates new views and overwrites the spinner fields and IDs, so later calls to the
      * other methods act on the most recently built set. A question block is attached only when
      * its spinner has more than one entry.
      */
     public ScrollView getReturnedScrollView() {


        // The cast throws ClassCastException unless the context given to the constructor is a
        // MainActivity.
        mainActivity = (MainActivity) context;

        //Create Views to show all questions an spinners for answer selection

        nestedLinearLayout = new LinearLayout(context);
        innerLinearLayout1 = new LinearLayout(context);
        innerLinearLayout2 = new LinearLayout(context);
        innerLinearLayout3 = new LinearLayout(context);
        innerLinearLayout4 = new LinearLayout(context);
        innerLinearLayout5 = new LinearLayout(context);
        innerLinearLayout6 = new LinearLayout(context);
        innerLinearLayout7 = new LinearLayout(context);
        innerLinearLayout8 = new LinearLayout(context);
        innerLinearLayout9 = new LinearLayout(context);
        innerLinearLayout10 = new LinearLayout(context);

        // The margin is one sixteenth of the screen width in mainActivity.size.x, using integer
        // division. For example, a width of 1080 px gives 67 px on each side of every question
        // block and above the button.
        int margins = mainActivity.size.x / 16;

        ViewGroup.LayoutParams spinnerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams innerLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all ten question blocks, so changing it later would
        // affect every block.
        innerLinearLayoutParams.setMargins(margins, margins, margins, margins);

        // Each question gets a plain TextView with 20 px of padding below it, which separates it
        // from its spinner.
        TextView frage1 = new TextView(context);
        frage1.setText(questions[0]);
        frage1.setPadding(0,0,0,20);

        // not_specified is inserted before the question's answers, so it lands at index 0 and any
        // answer with the same text is dropped. After that, the set keeps the iteration order of
        // answers.get(0).
        LinkedHashSet<String> linkedHashSet1 = new LinkedHashSet<>();
        linkedHashSet1.add(context.getString(R.string.not_specified));
        linkedHashSet1.addAll(answers.get(0));

        // The closed spinner shows its items with simple_list_item_1, while the open list uses
        // simple_spinner_dropdown_item.
        ArrayAdapter<String> adapter1 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet1.toArray());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner1 = new Spinner(context);
        antwortenSpinner1.setAdapter(adapter1);
        //Preselect the not specified entry
        int position = adapter1.getPosition(context.getString(R.string.not_specified));
        // Starting on not_specified means no filter value is set for any question when the form
        // opens.
        antwortenSpinner1.setSelection(position);
        // Matches the preselection above, so setSpinnerAnswers will reselect not_specified for
        // this question until the user picks an answer.
        not_specified_selected[0] = true;
        // The listener is registered for touches as well, so a user's touch sets userSelect before
        // the selection callback arrives. The same object is used for all ten spinners.
        antwortenSpinner1.setOnTouchListener(onItemSelectedListener
        );
        antwortenSpinner1.setOnItemSelectedListener(onItemSelectedListener);
        // The views are created in code, so each spinner needs a generated ID. The shared listener
        // tells the spinners apart only by this ID, which is stored in idAS1.
        antwortenSpinner1.setId(Utils.generateViewId());
        idAS1 = antwortenSpinner1.getId();


        // Questions 2 to 10 repeat the steps of question 1, each using index n-1 into questions,
        // answers and not_specified_selected, and each storing its ID in its own idAS field.
        TextView frage2 = new TextView(context);
        frage2.setText(questions[1]);
        frage2.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet2 = new LinkedHashSet<>();
        linkedHashSet2.add(context.getString(R.string.not_specified));
        linkedHashSet2.addAll(answers.get(1));

        ArrayAdapter<String> adapter2 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet2.toArray());
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner2 = new Spinner(context);
        antwortenSpinner2.setAdapter(adapter2);
        position = adapter2.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner2.setSelection(position);

        not_specified_selected[1] = true;
        antwortenSpinner2.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner2.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner2.setId(Utils.generateViewId());
        idAS2 = antwortenSpinner2.getId();


        TextView frage3 = new TextView(context);
        frage3.setText(questions[2]);
        frage3.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet3 = new LinkedHashSet<>();
        linkedHashSet3.add(context.getString(R.string.not_specified));
        linkedHashSet3.addAll(answers.get(2));

        ArrayAdapter<String> adapter3 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet3.toArray());
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner3 = new Spinner(context);
        antwortenSpinner3.setAdapter(adapter3);
        position = adapter3.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner3.setSelection(position);
        not_specified_selected[2] = true;
        antwortenSpinner3.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner3.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner3.setId(Utils.generateViewId());
               idAS3 = antwortenSpinner3.getId();


        TextView frage4 = new TextView(context);
        frage4.setText(questions[3]);
        frage4.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet4 = new LinkedHashSet<>();
        linkedHashSet4.add(context.getString(R.string.not_specified));
        linkedHashSet4.addAll(answers.get(3));

        ArrayAdapter<String> adapter4 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet4.toArray());
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner4 = new Spinner(context);
        antwortenSpinner4.setAdapter(adapter4);
        position = adapter4.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner4.setSelection(position);
        not_specified_selected[3] = true;
        antwortenSpinner4.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner4.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner4.setId(Utils.generateViewId());
                idAS4 = antwortenSpinner4.getId();


        TextView frage5 = new TextView(context);
        frage5.setText(questions[4]);
        frage5.setPadding(0,0,0,20);
        LinkedHashSet<String> linkedHashSet5 = new LinkedHashSet<>();
        linkedHashSet5.add(context.getString(R.string.not_specified));
        linkedHashSet5.addAll(answers.get(4));

        ArrayAdapter<String> adapter5 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet5.toArray());
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner5 = new Spinner(context);
        antwortenSpinner5.setAdapter(adapter5);
        position = adapter5.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner5.setSelection(position);
        not_specified_selected[4] = true;
        antwortenSpinner5.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner5.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner5.setId(Utils.generateViewId());
                idAS5 = antwortenSpinner5.getId();


        TextView frage6 = new TextView(context);
        frage6.setText(questions[5]);
        frage6.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet6 = new LinkedHashSet<>();
        linkedHashSet6.add(context.getString(R.string.not_specified));
        linkedHashSet6.addAll(answers.get(5));

        ArrayAdapter<String> adapter6 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet6.toArray());
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner6 = new Spinner(context);
        antwortenSpinner6.setAdapter(adapter6);
        position = adapter6.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner6.setSelection(position);
        not_specified_selected[5] = true;
        antwortenSpinner6.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner6.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner6.setId(Utils.generateViewId());
                idAS6 = antwortenSpinner6.getId();


        TextView frage7 = new TextView(context);
        frage7.setText(questions[6]);
        frage7.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet7 = new LinkedHashSet<>();
        linkedHashSet7.add(context.getString(R.string.not_specified));
        linkedHashSet7.addAll(answers.get(6));

        ArrayAdapter<String> adapter7 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet7.toArray());
        adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        antwortenSpinner7 = new Spinner(context);
        antwortenSpinner7.setAdapter(adapter7);
        position = adapter7.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner7.setSelection(position);
        not_specified_selected[6] = true;
        antwortenSpinner7.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner7.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner7.setId(Utils.generateViewId());
               idAS7 = antwortenSpinner7.getId();


        TextView frage8 = new TextView(context);
        frage8.setText(questions[7]);
        frage8.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet8 = new LinkedHashSet<>();
        linkedHashSet8.add(context.getString(R.string.not_specified));
        linkedHashSet8.addAll(answers.get(7));

        ArrayAdapter<String> adapter8 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet8.toArray());
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner8 = new Spinner(context);
        antwortenSpinner8.setAdapter(adapter8);
        position = adapter8.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner8.setSelection(position);
        not_specified_selected[7] = true;
        antwortenSpinner8.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner8.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner8.setId(Utils.generateViewId());
          idAS8 = antwortenSpinner8.getId();


        TextView frage9 = new TextView(context);
        frage9.setText(questions[8]);
        frage9.setPadding(0,0,0,20);

        LinkedHashSet<String> linkedHashSet9 = new LinkedHashSet<>();
        linkedHashSet9.add(context.getString(R.string.not_specified));
        linkedHashSet9.addAll(answers.get(8));

        ArrayAdapter<String> adapter9 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet9.toArray());
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner9 = new Spinner(context);
        antwortenSpinner9.setAdapter(adapter9);
        position = adapter9.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner9.setSelection(position);
        not_specified_selected[8] = true;
        antwortenSpinner9.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner9.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner9.setId(Utils.generateViewId());
        idAS9 =  antwortenSpinner9.getId();


        TextView frage10 = new TextView(context);
        frage10.setText(questions[9]);
        frage10.setPadding(0, 0, 0, 20);

        LinkedHashSet<String> linkedHashSet10 = new LinkedHashSet<>();
        linkedHashSet10.add(context.getString(R.string.not_specified));
        linkedHashSet10.addAll(answers.get(9));

        ArrayAdapter<String> adapter10 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, linkedHashSet10.toArray());
        adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        antwortenSpinner10 = new Spinner(context);
        antwortenSpinner10.setAdapter(adapter10);
        position = adapter10.getPosition(context.getString(R.string.not_specified));
        antwortenSpinner10.setSelection(position);
        not_specified_selected[9] = true;
        antwortenSpinner10.setOnTouchListener(onItemSelectedListener);
        antwortenSpinner10.setOnItemSelectedListener(onItemSelectedListener);
        antwortenSpinner10.setId(Utils.generateViewId());
        idAS10 = antwortenSpinner10.getId();


        // Every spinner fills the width of its block and sizes its height to its content.
        antwortenSpinner1.setLayoutParams(spinnerParams);
        antwortenSpinner2.setLayoutParams(spinnerParams);
        antwortenSpinner3.setLayoutParams(spinnerParams);
        antwortenSpinner4.setLayoutParams(spinnerParams);
        antwortenSpinner5.setLayoutParams(spinnerParams);
        antwortenSpinner6.setLayoutParams(spinnerParams);
        antwortenSpinner7.setLayoutParams(spinnerParams);
        antwortenSpinner8.setLayoutParams(spinnerParams);
        antwortenSpinner9.setLayoutParams(spinnerParams);
        antwortenSpinner10.setLayoutParams(spinnerParams);

        innerLinearLayout1.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout2.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout3.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout4.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout5.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout6.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout7.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout8.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout9.setLayoutParams(innerLinearLayoutParams);
        innerLinearLayout10.setLayoutParams(innerLinearLayoutParams);

        View dividerView1 = new View(context);
        View dividerView2 = new View(context);
        View dividerView3 = new View(context);
        View dividerView4 = new View(context);
        View dividerView5 = new View(context);
        View dividerView6 = new View(context);
        View dividerView7 = new View(context);
        View dividerView8 = new View(context);
        View dividerView9 = new View(context);
        View dividerView10 = new View(context);

        // Dividers are 5 px tall and full width. They get their white background only when their
        // question is shown.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                5);

        dividerView1.setLayoutParams(layoutParams);
        dividerView2.setLayoutParams(layoutParams);
        dividerView3.setLayoutParams(layoutParams);
        dividerView4.setLayoutParams(layoutParams);
        dividerView5.setLayoutParams(layoutParams);
        dividerView6.setLayoutParams(layoutParams);
        dividerView7.setLayoutParams(layoutParams);
        dividerView8.setLayoutParams(layoutParams);
        dividerView9.setLayoutParams(layoutParams);
        dividerView10.setLayoutParams(layoutParams);

        // Each spinner sits inside a RelativeLayout that carries the spinner_background drawable,
        // while the spinner's own background is replaced by the pfeil_nach_unten drawable.
        RelativeLayout relativeLayout1 = new RelativeLayout(context);
        relativeLayout1.addView(antwortenSpinner1);
        antwortenSpinner1.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout1.setBackgroundResource(R.drawable.spinner_background);
        // Padding is reset after the background is set, because setting a background drawable can
        // apply that drawable's own padding to the view.
        antwortenSpinner1.setPadding(0,0,0,0);

        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        relativeLayout2.addView(antwortenSpinner2);
        antwortenSpinner2.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout2.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner2.setPadding(0,0,0,0);

        RelativeLayout relativeLayout3 = new RelativeLayout(context);
        relativeLayout3.addView(antwortenSpinner3);
        antwortenSpinner3.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout3.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner3.setPadding(0,0,0,0);

        RelativeLayout relativeLayout4 = new RelativeLayout(context);
        relativeLayout4.addView(antwortenSpinner4);
        antwortenSpinner4.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout4.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner4.setPadding(0,0,0,0);

        RelativeLayout relativeLayout5 = new RelativeLayout(context);
        relativeLayout5.addView(antwortenSpinner5);
        antwortenSpinner5.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout5.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner5.setPadding(0,0,0,0);

        RelativeLayout relativeLayout6 = new RelativeLayout(context);
        relativeLayout6.addView(antwortenSpinner6);
        antwortenSpinner6.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout6.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner6.setPadding(0,0,0,0);

        RelativeLayout relativeLayout7 = new RelativeLayout(context);
        relativeLayout7.addView(antwortenSpinner7);
        antwortenSpinner7.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout7.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner7.setPadding(0,0,0,0);

        RelativeLayout relativeLayout8 = new RelativeLayout(context);
        relativeLayout8.addView(antwortenSpinner8);
        antwortenSpinner8.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout8.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner8.setPadding(0,0,0,0);

        RelativeLayout relativeLayout9 = new RelativeLayout(context);
        relativeLayout9.addView(antwortenSpinner9);
        antwortenSpinner9.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout9.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner9.setPadding(0,0,0,0);

        RelativeLayout relativeLayout10 = new RelativeLayout(context);
        relativeLayout10.addView(antwortenSpinner10);
        antwortenSpinner10.setBackgroundResource(R.drawable.pfeil_nach_unten);
        relativeLayout10.setBackgroundResource(R.drawable.spinner_background);
        antwortenSpinner10.setPadding(0,0,0,0);

        // A count above 1 means there is at least one answer besides not_specified. For example,
        // answers {"A","B"} give 3 entries and the question is shown, while an empty set gives 1
        // and the question is hidden. Visibility is decided only here: setSpinnerAnswers later
        // replaces adapters but never adds or removes blocks.
        if(antwortenSpinner1.getAdapter().getCount() > 1) {
            innerLinearLayout1.addView(frage1);
            innerLinearLayout1.addView(relativeLayout1);
            nestedLinearLayout.addView(innerLinearLayout1);
            nestedLinearLayout.addView(dividerView1);
            dividerView1.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner2.getAdapter().getCount() > 1){
            innerLinearLayout2.addView(frage2);
            innerLinearLayout2.addView(relativeLayout2);
            nestedLinearLayout.addView(innerLinearLayout2);
            nestedLinearLayout.addView(dividerView2);
            dividerView2.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner3.getAdapter().getCount() > 1){
            innerLinearLayout3.addView(frage3);
            innerLinearLayout3.addView(relativeLayout3);
            nestedLinearLayout.addView(innerLinearLayout3);
            nestedLinearLayout.addView(dividerView3);
            dividerView3.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner4.getAdapter().getCount() > 1){
            innerLinearLayout4.addView(frage4);
            innerLinearLayout4.addView(relativeLayout4);
            nestedLinearLayout.addView(innerLinearLayout4);
            nestedLinearLayout.addView(dividerView4);
            dividerView4.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner5.getAdapter().getCount() > 1) {
            innerLinearLayout5.addView(frage5);
            innerLinearLayout5.addView(relativeLayout5);
            nestedLinearLayout.addView(innerLinearLayout5);
            nestedLinearLayout.addView(dividerView5);
            dividerView5.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner6.getAdapter().getCount() > 1) {
            innerLinearLayout6.addView(frage6);
            innerLinearLayout6.addView(relativeLayout6);
            nestedLinearLayout.addView(innerLinearLayout6);
            nestedLinearLayout.addView(dividerView6);
            dividerView6.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner7.getAdapter().getCount() > 1){
            innerLinearLayout7.addView(frage7);
            innerLinearLayout7.addView(relativeLayout7);
            nestedLinearLayout.addView(innerLinearLayout7);
            nestedLinearLayout.addView(dividerView7);
            dividerView7.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner8.getAdapter().getCount() > 1) {
            innerLinearLayout8.addView(frage8);
            innerLinearLayout8.addView(relativeLayout8);
            nestedLinearLayout.addView(innerLinearLayout8);
            nestedLinearLayout.addView(dividerView8);
            dividerView8.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner9.getAdapter().getCount() > 1) {
            innerLinearLayout9.addView(frage9);
            innerLinearLayout9.addView(relativeLayout9);
            nestedLinearLayout.addView(innerLinearLayout9);
            nestedLinearLayout.addView(dividerView9);
            dividerView9.setBackgroundResource(R.drawable.white_background);
        }

        if(antwortenSpinner10.getAdapter().getCount() > 1) {
            innerLinearLayout10.addView(frage10);
            innerLinearLayout10.addView(relativeLayout10);
            nestedLinearLayout.addView(innerLinearLayout10);
            nestedLinearLayout.addView(dividerView10);
            dividerView10.setBackgroundResource(R.drawable.white_background);
        }

        // The result button is added to the column after all question blocks, so it stays at the
        // bottom.
        Button showResultButton = new Button(context);
        showResultButton.setText(R.string.show_results);
        showResultButton.setTextColor(context.getResources().getColor(R.color.button_text_color));

        LinearLayout.LayoutParams  buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.setMargins(0, margins, 0, 0);
        showResultButton.setLayoutParams(buttonLayoutParams);

        nestedLinearLayout.addView(showResultButton);
        // Orientation is set after the children are added. LinearLayout applies it when it lays
        // out its children, so this order has no effect on the result.
        nestedLinearLayout.setOrientation(LinearLayout.VERTICAL);

        innerLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout2.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout4.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout5.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout6.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout7.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout8.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout9.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout10.setOrientation(LinearLayout.VERTICAL);

        // The ScrollView takes the single column as its only child. It is kept in
        // returnedScrollView as well as returned.
        returnedScrollView = new ScrollView(context);
        returnedScrollView.addView(nestedLinearLayout);


        // The click reads encoderAdapter at click time, so the outcome reflects all filtering done
        // up to that moment.
        showResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // getStrings() is called up to three times per click, and the bundle is only
                // passed on in the branch with several results.
                bundle.putStringArrayList("encoders", encoderAdapter.getStrings());
                bundle.putString("encoderCategory",encoderCategory);
                // With exactly one encoder left, the form skips the result list. With zero or
                // several left, it opens ResultFragment.
                if(encoderAdapter.getStrings().size() == 1){
                    String resultLine = encoderAdapter.getStrings().get(0);
                    String product = encoderAdapter.getProduct().get(0);

                    // The greedy regex removes everything up to and including the last "(", and
                    // then every ")" is removed. For example, "Encoder XY (1234567)" becomes
                    // "1234567", which is passed to the web view together with the first entry of
                    // getProduct().
                    mainActivity.openWebViewWithString(resultLine.replaceAll("^(.*)\\(","").replace(")",""),product);
                }else {
                    // The bundle carries the encoder strings under "encoders" and the category
                    // under "encoderCategory" for ResultFragment to read.
                    ResultFragment resultFragment = new ResultFragment();
                    resultFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = mainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_holder, resultFragment);
                    // Adding the transaction to the back stack under "result" lets the back button
                    // return to the fragment that was in fragment_holder before.
                    fragmentTransaction.addToBackStack("result");
                    fragmentTransaction.commit();
                }
            }
        });

        return returnedScrollView;
    }

    /**
     * Returns ten entries, one per question. An entry is null when its spinner has no selection,
     * shows not_specified or shows an empty string; otherwise it holds the selected text. The
     * array can be fed back into setFilterValues.
     */
    public String[] getFilterValues(){
        String[] filterValues = new String[10];
        if(antwortenSpinner1.getSelectedItem() != null && !antwortenSpinner1.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner1.getSelectedItem().toString().isEmpty()) {
            filterValues[0] = antwortenSpinner1.getSelectedItem().toString();
        }
        if(antwortenSpinner2.getSelectedItem() != null && !antwortenSpinner2.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner2.getSelectedItem().toString().isEmpty()) {
            filterValues[1] = antwortenSpinner2.getSelectedItem().toString();
        }
        if(antwortenSpinner3.getSelectedItem()!= null && !antwortenSpinner3.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner3.getSelectedItem().toString().isEmpty()) {
            filterValues[2] = antwortenSpinner3.getSelectedItem().toString();
        }
        if(antwortenSpinner4.getSelectedItem() != null && !antwortenSpinner4.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner4.getSelectedItem().toString().isEmpty()) {
            filterValues[3] = antwortenSpinner4.getSelectedItem().toString();
        }
        if(antwortenSpinner5.getSelectedItem() != null && !antwortenSpinner5.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner5.getSelectedItem().toString().isEmpty()) {
            filterValues[4] = antwortenSpinner5.getSelectedItem().toString();
        }
        if(antwortenSpinner6.getSelectedItem() != null && !antwortenSpinner6.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner6.getSelectedItem().toString().isEmpty()) {
            filterValues[5] = antwortenSpinner6.getSelectedItem().toString();
        }
        if(antwortenSpinner7.getSelectedItem() != null && !antwortenSpinner7.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner7.getSelectedItem().toString().isEmpty()) {
            filterValues[6] = antwortenSpinner7.getSelectedItem().toString();
        }
        if(antwortenSpinner8.getSelectedItem() != null && !antwortenSpinner8.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner8.getSelectedItem().toString().isEmpty()) {
            filterValues[7] = antwortenSpinner8.getSelectedItem().toString();
        }
        if(antwortenSpinner9.getSelectedItem() != null && !antwortenSpinner9.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner9.getSelectedItem().toString().isEmpty()) {
            filterValues[8] = antwortenSpinner9.getSelectedItem().toString();
        }
        if(antwortenSpinner10.getSelectedItem() != null && !antwortenSpinner10.getSelectedItem().toString().equals(context.getString(R.string.not_specified)) && !antwortenSpinner10.getSelectedItem().toString().isEmpty()) {
            filterValues[9] = antwortenSpinner10.getSelectedItem().toString();
        }
        return filterValues;
    }

    /**
     * Reapplies saved answers. Each non-null entry clears that question's flag, moves its spinner
     * to the matching entry and stores the value in encoderAdapter.filterValues. Null entries
     * leave the spinner, the flag and the stored filter untouched. The array needs at least ten
     * entries, and the spinners must already exist.
     */
    public void setFilterValues(String[] filterValues){
        if(filterValues[0] != null) {
            this.not_specified_selected[0] = false;
            // getIndex falls back to 0, the not_specified entry, when the value is not among the
            // spinner's current choices. The value is still stored as a filter value on the next
            // line.
            antwortenSpinner1.setSelection(getIndex(antwortenSpinner1, filterValues[0]));
            encoderAdapter.filterValues[0] = filterValues[0];
        }
        if(filterValues[1] != null) {
            this.not_specified_selected[1] = false;
            antwortenSpinner2.setSelection(getIndex(antwortenSpinner2, filterValues[1]));
            encoderAdapter.filterValues[1] = filterValues[1];
        }
        if(filterValues[2] != null) {
            this.not_specified_selected[2] = false;
            antwortenSpinner3.setSelection(getIndex(antwortenSpinner3, filterValues[2]));
            encoderAdapter.filterValues[2] = filterValues[2];
        }
        if(filterValues[3] != null) {
            this.not_specified_selected[3] = false;
            antwortenSpinner4.setSelection(getIndex(antwortenSpinner4, filterValues[3]));
            encoderAdapter.filterValues[3] = filterValues[3];
        }
        if(filterValues[4] != null) {
            this.not_specified_selected[4] = false;
            antwortenSpinner5.setSelection(getIndex(antwortenSpinner5, filterValues[4]));
            encoderAdapter.filterValues[4] = filterValues[4];
        }
        if(filterValues[5] != null) {
            this.not_specified_selected[5] = false;
            antwortenSpinner6.setSelection(getIndex(antwortenSpinner6, filterValues[5]));
            encoderAdapter.filterValues[5] = filterValues[5];
        }
        if(filterValues[6] != null) {
            this.not_specified_selected[6] = false;
            antwortenSpinner7.setSelection(getIndex(antwortenSpinner7, filterValues[6]));
            encoderAdapter.filterValues[6] = filterValues[6];
        }
        if(filterValues[7] != null) {
            this.not_specified_selected[7] = false;
            antwortenSpinner8.setSelection(getIndex(antwortenSpinner8, filterValues[7]));
            encoderAdapter.filterValues[7] = filterValues[7];
        }
        if(filterValues[8] != null) {
            this.not_specified_selected[8] = false;
            antwortenSpinner9.setSelection(getIndex(antwortenSpinner9, filterValues[8]));
            encoderAdapter.filterValues[8] = filterValues[8];
        }
        if(filterValues[9] != null) {
            this.not_specified_selected[9] = false;
            antwortenSpinner10.setSelection(getIndex(antwortenSpinner10, filterValues[9]));
            encoderAdapter.filterValues[9] = filterValues[9];
        }

  // One filter run follows all ten updates. Its completion rebuilds every spinner through
  // setSpinnerAnswers, which reselects the stored values because their flags are now false.
  encoderAdapter.getFilter().filter("REDUCE",onFilterCompleteListener
   );
    }

    /**
     * A linear scan that compares each item with equals. If several items matched, the last one
     * would win, but the spinners' lists are built from LinkedHashSets and so hold each text only
     * once. Returns 0 when nothing matches or the spinner is empty.
     */
    private int getIndex(Spinner spinner, String myString){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).equals(myString)){
                index = i;
            }
        }
        return index;
    }

    /**
     * Attached to all ten spinners as both touch listener and selection listener. It acts only on
     * selections that follow a touch, which separates user choices from the selection callbacks
     * caused by setAdapter and setSelection in setSpinnerAnswers and setFilterValues.
     */
    class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        /**
         * Shared by all ten spinners: a touch on any of them sets it, and the next handled
         * selection clears it.
         */
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // drop-down.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Without this check, the selection callbacks fired while setSpinnerAnswers rebuilds
            // the spinners would also write filter values and start filter runs.
            if (userSelect) {
                Log.d("Selected",""+parent.getId());
                // Any entry other than not_specified counts as an answer and narrows the filter
                // with "REDUCE". Picking not_specified clears that question's value and runs the
                // filter with "EXPAND".
                if(!parent.getItemAtPosition(pos).equals(context.getString(R.string.not_specified))){
                  //User changed the items in a spinner
                        if(parent.getId() == idAS1){
                            not_specified_selected[0] = false;
                            encoderAdapter.filterValues[0] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS2){
                            not_specified_selected[1] = false;
                            encoderAdapter.filterValues[1] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS3){
                            not_specified_selected[2] = false;
                            encoderAdapter.filterValues[2] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS4){
                            not_specified_selected[3] = false;
                            encoderAdapter.filterValues[3] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS5){
                            not_specified_selected[4] = false;
                            encoderAdapter.filterValues[4] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS6){
                            not_specified_selected[5] = false;
                            encoderAdapter.filterValues[5] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS7){
                            not_specified_selected[6] = false;
                            encoderAdapter.filterValues[6] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS8){
                            not_specified_selected[7] = false;
                            encoderAdapter.filterValues[7] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS9){
                            not_specified_selected[8] = false;
                            encoderAdapter.filterValues[8] = (String) parent.getItemAtPosition(pos);
                        }

                        if(parent.getId() == idAS10){
                            not_specified_selected[9] = false;
                            encoderAdapter.filterValues[9] = (String) parent.getItemAtPosition(pos);
                        }
                    // The filter runs once per user selection, whichever spinner it came from, and
                    // onFilterCompleteListener then rebuilds all spinners.
                    encoderAdapter.getFilter().filter("REDUCE",onFilterCompleteListener
                    );

                }else {
                    //User removed  the items in a spinner
                    Log.d("Expand","Expand");
                    // The question's stored value becomes an empty string rather than null, and
                    // its flag is set so that setSpinnerAnswers reselects not_specified after the
                    // rebuild.
                    if (parent.getId() == idAS1) {
                        not_specified_selected[0] = true;
                        encoderAdapter.filterValues[0] = "";
                    }

                    if (parent.getId() == idAS2) {
                        not_specified_selected[1] = true;
                        encoderAdapter.filterValues[1] = "";
                    }

                    if (parent.getId() == idAS3) {
                        not_specified_selected[2] = true;
                        encoderAdapter.filterValues[2] = "";
                    }

                    if (parent.getId() == idAS4) {
                        not_specified_selected[3] = true;
                        encoderAdapter.filterValues[3] = "";
                    }

                    if (parent.getId() == idAS5) {
                        not_specified_selected[4] = true;
                        encoderAdapter.filterValues[4] = "";
                    }

                    if (parent.getId() == idAS6) {
                        not_specified_selected[5] = true;
                        encoderAdapter.filterValues[5] = "";
                    }

                    if (parent.getId() == idAS7) {
                        not_specified_selected[6] = true;
                        encoderAdapter.filterValues[6] = "";
                    }

                    if (parent.getId() == idAS8) {
                        not_specified_selected[7] = true;
                        encoderAdapter.filterValues[7] = "";
                    }

                    if (parent.getId() == idAS9) {
                        not_specified_selected[8] = true;
                        encoderAdapter.filterValues[8] = "";
                    }

                    if (parent.getId() == idAS10) {
                        not_specified_selected[9] = true;
                        encoderAdapter.filterValues[9] = "";
                    }

                    encoderAdapter.getFilter().filter("EXPAND",onFilterCompleteListener
                    );

                }

                // Cleared after each handled selection, so the callbacks from the rebuild that
                // follows are ignored until the next touch.
                userSelect = false;
                // Runs before the filter, which works on a worker thread, has finished. It
                // therefore reads the selections the user sees now, before setSpinnerAnswers swaps
                // the adapters.
                checkSelection();
            }
        }

        /**
         * Nothing is done when a spinner loses its selection, so the stored filter values stay as
         * they are.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
