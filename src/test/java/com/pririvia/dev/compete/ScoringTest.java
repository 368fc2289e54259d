/*
 * Walks judges and the controller through one participant's score sheet. Each judge sees only
 * their own categories, picks are saved and checked again on reopening, and a final submit and
 * unlock show in the controller's score view. A recycled row must not send a value the judge never
 * picked.
 */
package com.pririvia.dev.compete;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// the judge's score sheet, final score and unlock, the controller's score view
public class ScoringTest extends AppTestBase {

    @Test
    public void judgeScoresTheirOwnCategoriesAndFindsThemSaved() {
        selectFirstWaitingParticipant();
        openScoreSheetAs(JUDGE1);
        assertEquals("Participant 1001: Mia Chen", text(R.id.textViewScoreParticipant));
        assertEquals(2, rows(R.id.listViewScores));
        assertEquals("Execution", text(R.id.listViewScores, 0, R.id.score_lv_cat_name));
        assertEquals("Deductions", text(R.id.listViewScores, 1, R.id.score_lv_cat_name));

        // Integer button 3 with decimal button 2 makes 3.5 on Execution; on Deductions the decimal
        // is picked first and the integer 5 after, and the result is -5.0.
        pick(0, R.id.score_lv_cat_score_radio_group1, 3);
        pick(0, R.id.score_lv_cat_score_decimal_radio_group, 2);
        pick(1, R.id.score_lv_cat_score_decimal_radio_group, 2);
        pick(1, R.id.score_lv_cat_score_radio_group1, 5);
        assertEquals("3.5", text(R.id.listViewScores, 0, R.id.score_lv_cat_sliderCurValue));
        assertEquals("-5.0", text(R.id.listViewScores, 1, R.id.score_lv_cat_sliderCurValue));

        tap(R.id.buttonScoreBack);
        // Starting the same participant again reloads the sheet, where the picks come back checked
        // and the Deductions decimal is back at button 0.
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantStart);
        assertTrue(checked(0, R.id.score_lv_cat_score_radio_group1, 3));
        assertTrue(checked(0, R.id.score_lv_cat_score_decimal_radio_group, 2));
        assertTrue(checked(1, R.id.score_lv_cat_score_radio_group1, 5));
        assertTrue(checked(1, R.id.score_lv_cat_score_decimal_radio_group, 0));
        assertEquals("-5.0", text(R.id.listViewScores, 1, R.id.score_lv_cat_sliderCurValue));

        // A second judge on the same participant gets a different pair of categories.
        openScoreSheetAs(JUDGE2);
        assertEquals("Difficulty", text(R.id.listViewScores, 0, R.id.score_lv_cat_name));
        assertEquals("Artistry", text(R.id.listViewScores, 1, R.id.score_lv_cat_name));
    }

    @Test
    public void submitAndUnlockShowInTheControllersScoreView() {
        selectFirstWaitingParticipant();
        openScoreSheetAs(JUDGE1);
        pick(0, R.id.score_lv_cat_score_radio_group1, 7);
        tap(R.id.buttonSubmitScore);
        assertEquals("Final score submitted", toast());

        enterFirstClassAs(CONTROLLER);
        tap(R.id.buttonScores);
        assertTrue(shown(R.id.paneScoreView));
        // One line per judge shows the judge id, the saved scores as JSON (here only 7.0, from
        // button 7 picked alone) and the submitted flag.
        assertEquals("Scores of participant 1001\nJudge 11: {\"1\":\"7.0\"} | submitted: 1\n", text(R.id.textViewScoreLogs));

        openScoreSheetAs(JUDGE1);
        tap(R.id.buttonUnlockScore);
        assertEquals("Final score unlocked", toast());
        enterFirstClassAs(CONTROLLER);
        tap(R.id.buttonScores);
        assertTrue(text(R.id.textViewScoreLogs).contains("submitted: 0"));
    }

    @Test
    public void aRecycledScoreRowSendsNoScoreTheJudgeDidNotPick() {
        selectFirstWaitingParticipant();
        openScoreSheetAs(JUDGE1);
        pick(0, R.id.score_lv_cat_score_radio_group1, 3);
        pick(0, R.id.score_lv_cat_score_decimal_radio_group, 2);
        ListView list = activity.findViewById(R.id.listViewScores);
        // Binding position 1 into row 0's view copies ListView recycling. The reused view must
        // show button 0 checked, and the controller must still see only the 3.5 picked on the
        // first row, with nothing for the second.
        list.getAdapter().getView(1, row(R.id.listViewScores, 0), list);
        assertTrue(checked(0, R.id.score_lv_cat_score_radio_group1, 0));

        enterFirstClassAs(CONTROLLER);
        tap(R.id.buttonScores);
        assertEquals("Scores of participant 1001\nJudge 11: {\"1\":\"3.5\"} | submitted: 0\n", text(R.id.textViewScoreLogs));
    }

    private void openScoreSheetAs(String judgeLinkCode) {
        enterFirstClassAs(judgeLinkCode);
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantStart);
        assertTrue(shown(R.id.paneScore));
    }

    private void pick(int row, int groupId, int button) {
        ((RadioGroup) row(R.id.listViewScores, row).findViewById(groupId)).getChildAt(button).performClick();
        // performClick checks the button and fires its listeners as a tap would; idle() follows
        // before the next step reads the sheet.
        idle();
    }

    private boolean checked(int row, int groupId, int button) {
        return ((RadioButton) ((RadioGroup) row(R.id.listViewScores, row).findViewById(groupId)).getChildAt(button)).isChecked();
    }
}
