/*
 * Builds one list row per scoring category and turns radio-button taps into a score that is
 * reported to the hosting MainActivity. getView parses the category's integer range and looks up
 * any saved score by the category's scoreId. It then shows as many whole-number buttons as the
 * range needs, spread over two radio groups of up to 21 buttons in all, and shows fractional
 * buttons according to the split factor. With listeners detached, it checks the buttons that match
 * the saved score. Finally it attaches listeners that rebuild the score from the checked buttons
 * via getScoreFromButtons and pass it, keyed by the row's id text, to scoreSheetUpdateHandler.
 */
package com.pririvia.dev.compete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class ScoreAdapter extends BaseAdapter {

    /**
     * Must be a MainActivity: every listener casts it to call scoreSheetUpdateHandler, so any
     * other Context throws ClassCastException on the first tap.
     */
    private Context context;
    private List<rScoringCategory> items;
    /**
     * Saved scores keyed by category scoreId, each a float string; a category with no entry starts
     * at 0. Only read here: new selections go to scoreSheetUpdateHandler, not into this map.
     */
    private Map<String,String> mExistingLoggedScore;
    /**
     * At least 1 after the constructor; 2 shows the first and third fractional buttons, 4 shows
     * all four, and any other value shows only the first.
     */
    private Integer scoreSplitBy;

    /**
     * Looks up the row's eight child views by id from an inflated row; getView performs the same
     * lookups itself on every call.
     */
    public class ViewHolder {
        public TextView id;
        public TextView name;
        public TextView desc;
        public RadioGroup rGroup1;
        public RadioGroup rGroup2;
        public RadioGroup rGroupDeci;
        public TextView scoreValue;
        public TextView scoreMax;

        public ViewHolder(View view) {
            this.id = view.findViewById(R.id.score_lv_cat_id);
            this.name = view.findViewById(R.id.score_lv_cat_name);
            this.desc = view.findViewById(R.id.score_lv_cat_description);

            this.rGroup1 = view.findViewById(R.id.score_lv_cat_score_radio_group1);
            this.rGroup2 = view.findViewById(R.id.score_lv_cat_score_radio_group2);
            this.rGroupDeci = view.findViewById(R.id.score_lv_cat_score_decimal_radio_group);

            this.scoreValue = view.findViewById(R.id.score_lv_cat_sliderCurValue);
            this.scoreMax = view.findViewById(R.id.score_lv_cat_sliderMaxValue);
        }
    }

    public ScoreAdapter(List<rScoringCategory> items, Context context, Map<String,String> loggedScore, int scrSplitter) {
        this.context = context;
        this.items = items;
        this.mExistingLoggedScore = loggedScore;
        this.scoreSplitBy = (scrSplitter < 1) ? 1 : scrSplitter;        // making scrSplitter = 1 if less than 1
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public rScoringCategory getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their old listeners and checked buttons until they are cleared
        // below.
        if (convertView == null) {
            //map int view resources to the java class variable
            convertView = LayoutInflater.from(context).inflate(R.layout.scoring_list_item_view, parent, false);
        }

        rScoringCategory mScoreCat = getItem(position);
        int minScore, maxScore;
        float curScore = 0;
        int noOfPrimaryButtonsToDisplay;
        int maxScoreToDisplay;
        float scoreToDisplay;

                // Both bounds must be integer strings; Integer.parseInt throws
                // NumberFormatException otherwise, for example on "10.5".
                minScore = Integer.parseInt(mScoreCat.minScore);
                maxScore = Integer.parseInt(mScoreCat.maxScore);

                String savedScore = mExistingLoggedScore.get(mScoreCat.scoreId);

                if (savedScore != null) {
                    // The sign is dropped because button positions count up from 0; a negative
                    // category puts the sign back only in the displayed text.
                    curScore = Math.abs(Float.parseFloat(savedScore));
                }

                // if negative score category then show only negative properly otherwise treat negative as positive
                scoreToDisplay = curScore;
                maxScoreToDisplay = maxScore;
                noOfPrimaryButtonsToDisplay = maxScore + 1;

                // Only a range with a negative minimum and a maximum of exactly 0 counts as
                // negative. With min -5, max 0 and a saved "-2.5", curScore is 2.5, the display
                // shows -2.5 with maximum -5, and 6 buttons (0 to 5) appear. A range of -5 to 10
                // takes the positive path with 11 buttons.
                if (minScore < 0 && maxScore == 0) {        // negative category
                    scoreToDisplay = -scoreToDisplay;
                    maxScoreToDisplay = minScore;
                    noOfPrimaryButtonsToDisplay = Math.abs(minScore) + 1;
                }

         TextView id;
         TextView name;
         TextView desc;
        RadioGroup rGroup1;
        RadioGroup rGroup2;
        RadioGroup rGroupDeci;
         TextView scoreValue;
         TextView scoreMax;

         id = convertView.findViewById(R.id.score_lv_cat_id);
         name = convertView.findViewById(R.id.score_lv_cat_name);
         desc = convertView.findViewById(R.id.score_lv_cat_description);

        rGroup1 = convertView.findViewById(R.id.score_lv_cat_score_radio_group1);
        rGroup2 = convertView.findViewById(R.id.score_lv_cat_score_radio_group2);
        rGroupDeci = convertView.findViewById(R.id.score_lv_cat_score_decimal_radio_group);

        scoreValue = convertView.findViewById(R.id.score_lv_cat_sliderCurValue);
        scoreMax = convertView.findViewById(R.id.score_lv_cat_sliderMaxValue);

            // initialize scoring item ids
            id.setText(mScoreCat.scoreId);

            // initialize scoring item name and description
            name.setText(mScoreCat.scoreName);
            desc.setText(mScoreCat.scoreDesc);

            // initialize current scoring value
            scoreValue.setText(Float.toString(scoreToDisplay));

            // initialize maximum score
            scoreMax.setText(Integer.toString(maxScoreToDisplay));

            // iterate over all 21 primary buttons: show those below noOfPrimaryButtonsToDisplay, hide the rest
            for (int i=0; i <= 20; i++) {
                // Indices 0-10 map to rGroup1's children and 11-20 to rGroup2's children 0-9, so
                // the layout must give the groups at least 11 and 10 children, and a range needing
                // more than 21 buttons still shows only 21. For 16 buttons, all of rGroup1 is
                // visible and rGroup2 shows children 0-4.
                if (i < noOfPrimaryButtonsToDisplay) {
                    if (i <= 10) {
                        rGroup1.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {      // second set of buttons
                        rGroup2.getChildAt(i-11).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (i <= 10) {
                        rGroup1.getChildAt(i).setVisibility(View.INVISIBLE);
                    } else {
                        rGroup2.getChildAt(i-11).setVisibility(View.INVISIBLE);
                    }
                }
            }

            // collapse the second row of buttons to a height of 1 when it isn't needed
        RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rGroup2.getLayoutParams();
        // rGroup1 holds indices 0-10, so only a 12th button or more needs the second row at its
        // normal height.
        if (noOfPrimaryButtonsToDisplay > 11) {
            params.height = RadioGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 1;
        }
        rGroup2.setLayoutParams(params);


        // setScoreOnButtons matches children 0-3 to fractions .0, .25, .5 and .75, so a split of 2
        // offers .0 and .5, giving half points.
        if (scoreSplitBy == 2) {
            rGroupDeci.getChildAt(0).setVisibility(View.VISIBLE);
            rGroupDeci.getChildAt(1).setVisibility(View.INVISIBLE);
            rGroupDeci.getChildAt(2).setVisibility(View.VISIBLE);
            rGroupDeci.getChildAt(3).setVisibility(View.INVISIBLE);
        } else if (scoreSplitBy == 4) {
            rGroupDeci.getChildAt(0).setVisibility(View.VISIBLE);
            rGroupDeci.getChildAt(1).setVisibility(View.VISIBLE);
            rGroupDeci.getChildAt(2).setVisibility(View.VISIBLE);
            rGroupDeci.getChildAt(3).setVisibility(View.VISIBLE);
        } else {    // zero or no decimal points
                rGroupDeci.getChildAt(0).setVisibility(View.VISIBLE);
                rGroupDeci.getChildAt(1).setVisibility(View.INVISIBLE);
                rGroupDeci.getChildAt(2).setVisibility(View.INVISIBLE);
                rGroupDeci.getChildAt(3).setVisibility(View.INVISIBLE);
        }

        // drop a recycled row's listeners and whole-score check, then set the saved score on the
        // buttons before the listeners are attached
        rGroup1.setOnCheckedChangeListener(null);
        rGroup2.setOnCheckedChangeListener(null);
        rGroupDeci.setOnCheckedChangeListener(null);
        rGroup1.clearCheck();
        rGroup2.clearCheck();
        // Because the listeners are detached above, the checks made here don't send the saved
        // score to scoreSheetUpdateHandler as if the user had picked it.
        setScoreOnButtons(rGroup1, rGroup2, rGroupDeci, curScore, mScoreCat.scoreName);

        // Clearing the other whole group keeps a single whole value checked across both rows. That
        // clear fires the other group's listener with id -1, for which findViewById returns null,
        // so the null check keeps it from reporting.
        rGroup1.setOnCheckedChangeListener((rG, cId) -> {
            RadioButton cButton = rG.findViewById(cId);
            if (cButton != null) {
                if (cButton.isChecked()) {
                    rGroup2.clearCheck();

                    String curScoreTplItemId = id.getText().toString();
                    // Row id and maximum are read back from the TextViews at tap time. For a
                    // negative category the maximum text is the negative minimum, which
                    // getScoreFromButtons uses to negate the result.
                    Integer maxValueForCurrentScrCat = Integer.parseInt(scoreMax.getText().toString());

                    float scrToSave = getScoreFromButtons(maxValueForCurrentScrCat, rGroup1, rGroup2, rGroupDeci);
                    scoreValue.setText(Float.toString(scrToSave));     // display value on same widget

                    ((MainActivity) context).scoreSheetUpdateHandler(curScoreTplItemId, Float.toString(scrToSave));

                }
            }
        });
        rGroup2.setOnCheckedChangeListener((rG, cId) -> {
            RadioButton cButton = rG.findViewById(cId);
            if (cButton != null) {
                if (cButton.isChecked()) {
                    rGroup1.clearCheck();

                    String curScoreTplItemId = id.getText().toString();
                    Integer maxValueForCurrentScrCat = Integer.parseInt(scoreMax.getText().toString());

                    float scrToSave = getScoreFromButtons(maxValueForCurrentScrCat, rGroup1, rGroup2, rGroupDeci);
                    scoreValue.setText(Float.toString(scrToSave));     // display value on same widget

                    ((MainActivity) context).scoreSheetUpdateHandler(curScoreTplItemId, Float.toString(scrToSave));
                }
            }
        });
        // A fractional tap keeps the current whole selection and recomputes the combined score
        // from both.
        rGroupDeci.setOnCheckedChangeListener((rG, cId) -> {
            RadioButton cButton = rG.findViewById(cId);
            if (cButton != null) {
                if (cButton.isChecked()) {
                    String curScoreTplItemId = id.getText().toString();
                    Integer maxValueForCurrentScrCat = Integer.parseInt(scoreMax.getText().toString());

                    float scrToSave = getScoreFromButtons(maxValueForCurrentScrCat, rGroup1, rGroup2, rGroupDeci);
                    scoreValue.setText(Float.toString(scrToSave));     // display value on same widget

                    ((MainActivity) context).scoreSheetUpdateHandler(curScoreTplItemId, Float.toString(scrToSave));

                }
            }
        });

        return convertView;
    }

    /**
     * Takes the whole button checked in rG1, else rG2, or "0" if neither is checked. It appends
     * the checked fractional button's text and parses the joined string, so texts "3" and ".5"
     * give 3.5. A negative maximum then flips the sign, so max -5 with those buttons gives -3.5.
     */
    private float getScoreFromButtons(Integer maxValueForCurrentScrCat, RadioGroup rG1, RadioGroup rG2, RadioGroup rGroupDeci) {
        float scrToSave;
        String curButtonText = "0";
        String curDecimalText = "0";

        int bId1 = rG1.getCheckedRadioButtonId();
        int bId2 = rG2.getCheckedRadioButtonId();
        if (bId1 != -1) {
            RadioButton cBtn = rG1.findViewById(bId1);
            curButtonText = cBtn.getText().toString();
        } else if (bId2 != -1) {
            RadioButton cBtn = rG2.findViewById(bId2);
            curButtonText = cBtn.getText().toString();
        }

        // if button selected is the maximum button then make decimal button to .0
        if (Math.abs(maxValueForCurrentScrCat) == Integer.parseInt(curButtonText)) { // if maximum score, then don't use decimal score
            RadioButton cBtnDec = (RadioButton) rGroupDeci.getChildAt(0);
            cBtnDec.setChecked(true);    // set decimal value to .0 forcefully
        }

        // getting checked decimal button
        int bDId = rGroupDeci.getCheckedRadioButtonId();
        if (bDId != -1) {
            RadioButton cBtnD = rGroupDeci.findViewById(bDId);
            curDecimalText = cBtnD.getText().toString();
        }
        double scrTotal = Double.valueOf(curButtonText + curDecimalText);       // new logged score
        scrToSave = (float) scrTotal;
        if (maxValueForCurrentScrCat < 0) scrToSave = -scrToSave;             // negative score for negative max values

        return scrToSave;
    }

    /**
     * Checks the buttons for a non-negative score: the integer part picks a whole button and the
     * text after the point in Float.toString picks a fractional one. For 12.25 that is rGroup2
     * child 1 and fractional child 1. A whole part above 20, or a fraction such as .3 (giving
     * "3"), leaves that group unchanged. Always returns true.
     */
    private boolean setScoreOnButtons(RadioGroup rG1, RadioGroup rG2, RadioGroup rGroupDeci, float curScore, String scoreName) {
        int whole = (int) curScore; // get +ve whole # between 0-20
        String decimal = String.valueOf(curScore).split("\\.")[1];  // get decimal value

            if (whole >= 0 && whole <= 10 ) {
                RadioButton wholeButton = (RadioButton)rG1.getChildAt(whole);
                wholeButton.setChecked(true);
            } else if (whole > 10 && whole <= 20) {
                RadioButton wholeButton = (RadioButton)rG2.getChildAt(whole-11);
                wholeButton.setChecked(true);
            }

            switch (decimal) {
                case "00":
                case "0":
                    RadioButton zeroButton = (RadioButton)rGroupDeci.getChildAt(0);
                    zeroButton.setChecked(true);
                    break;
                case "25":
                    RadioButton quarterButton = (RadioButton)rGroupDeci.getChildAt(1);
                    quarterButton.setChecked(true);
                    break;
                case "5":
                case "50":
                    RadioButton halfButton = (RadioButton)rGroupDeci.getChildAt(2);
                    halfButton.setChecked(true);
                    break;
                case "75":
                    RadioButton threeQuarterButton = (RadioButton)rGroupDeci.getChildAt(3);
                    threeQuarterButton.setChecked(true);
                    break;
            }

        return true;
    }
}
