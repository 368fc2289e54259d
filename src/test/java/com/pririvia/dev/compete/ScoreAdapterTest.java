/*
 * Builds a single ScoreAdapter row for one scoring category and checks its radio buttons. The
 * tests cover which integer and decimal buttons show for the category's minimum and maximum and
 * the class's split factor, and how a saved score comes back checked.
 */
package com.pririvia.dev.compete;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// how a score row shows its category's range, the class's split factor and a saved score
@RunWith(RobolectricTestRunner.class)
public class ScoreAdapterTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own MainActivity
     * that has already been set up.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void negativeCategoryShowsItsMinimumAsANegativeMaximum() {
        View row = row("-5", "0", 1, Collections.emptyMap());
        assertEquals("-5", ((TextView) row.findViewById(R.id.score_lv_cat_sliderMaxValue)).getText().toString());
        // A minimum of -5 and a maximum of 0 show the first six of the first group's eleven
        // buttons, while the second group is squeezed to a height of 1.
        assertEquals("VVVVVVIIIII", visibility(row, R.id.score_lv_cat_score_radio_group1));
        assertEquals(1, row.findViewById(R.id.score_lv_cat_score_radio_group2).getLayoutParams().height);
    }

    @Test
    public void splitFactorChoosesTheDecimalButtons() {
        // Split 1 leaves only the first decimal button, split 2 the first and third, and split 4
        // all four.
        assertEquals("VIII", visibility(row("0", "10", 1, Collections.emptyMap()), R.id.score_lv_cat_score_decimal_radio_group));
        assertEquals("VIVI", visibility(row("0", "10", 2, Collections.emptyMap()), R.id.score_lv_cat_score_decimal_radio_group));
        assertEquals("VVVV", visibility(row("0", "10", 4, Collections.emptyMap()), R.id.score_lv_cat_score_decimal_radio_group));
    }

    @Test
    public void savedScoreAboveTenComesBackCheckedOnTheSecondRow() {
        View row = row("0", "15", 4, Collections.singletonMap("9", "12.75"));
        // The saved map is keyed by "9", the id given to the category. Child 1 of the second group
        // is checked for 12, and the first five of its ten buttons show for a maximum of 15. The
        // group is back at full height, and decimal child 3 is checked for .75 with split 4.
        assertEquals("VVVVVIIIII", visibility(row, R.id.score_lv_cat_score_radio_group2));
        assertEquals(RadioGroup.LayoutParams.WRAP_CONTENT, row.findViewById(R.id.score_lv_cat_score_radio_group2).getLayoutParams().height);
        assertTrue(child(row, R.id.score_lv_cat_score_radio_group2, 1).isChecked());
        assertTrue(child(row, R.id.score_lv_cat_score_decimal_radio_group, 3).isChecked());
        assertEquals("12.75", ((TextView) row.findViewById(R.id.score_lv_cat_sliderCurValue)).getText().toString());
    }

    private View row(String min, String max, int split, Map<String, String> saved) {
        rScoringCategory category = new rScoringCategory("9", "1", "Execution", "", min, max, "J1");
        // getView gets no convertView, so each call inflates a fresh row.
        return new ScoreAdapter(Collections.singletonList(category), activity, saved, split).getView(0, null, new FrameLayout(activity));
    }

    // V for each visible button of the group, I for each invisible one
    private String visibility(View row, int groupId) {
        RadioGroup group = row.findViewById(groupId);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            shown.append(group.getChildAt(i).getVisibility() == View.VISIBLE ? "V" : "I");
        }
        return shown.toString();
    }

    private RadioButton child(View row, int groupId, int index) {
        return (RadioButton) ((RadioGroup) row.findViewById(groupId)).getChildAt(index);
    }
}
