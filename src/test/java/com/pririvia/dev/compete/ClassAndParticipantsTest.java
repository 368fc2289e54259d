/*
 * Drives MainActivity as several devices against the test base's backend data, re-registering by
 * link code to switch device. Each step checks the pane, list rows, header text or toast the
 * server's answer produces. Most tests start with the controller opening class 101, because that
 * open is what starts the class for the judges.
 */
package com.pririvia.dev.compete;

import android.support.v7.widget.CardView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// classes, judges, participants and the waiting list
public class ClassAndParticipantsTest extends AppTestBase {

    @Test
    public void controllerStartsPausesAndClosesAClass() {
        enterFirstClassAs(CONTROLLER);
        assertTrue(shown(R.id.paneParticipants));
        assertEquals("Class 101: Floor U12", text(R.id.textViewClassInfo));
        // Class 101 has three participants in ALL mode.
        assertEquals(3, rows(R.id.recyclerViewParticipants));

        // Pause answers with the class list, so the device is back on the classes pane.
        tap(R.id.buttonPauseClass);
        assertTrue(shown(R.id.paneClasses));
        assertEquals("Paused", text(R.id.recyclerViewClasses, 0, R.id.class_rv_status));
        // The card colour follows the status.
        assertEquals(activity.getColor(R.color.recViewBg), cardColour(0));

        // Opening the paused class as controller starts it again, because its status is not
        // "Started".
        openClass(0);
        tap(R.id.buttonParticipantsBack);
        assertEquals("Started", text(R.id.recyclerViewClasses, 0, R.id.class_rv_status));
        assertEquals(activity.getColor(R.color.InProgressItemBg), cardColour(0));

        openClass(0);
        tap(R.id.buttonCloseClass);
        assertEquals("Closed", text(R.id.recyclerViewClasses, 0, R.id.class_rv_status));
        assertEquals(activity.getColor(R.color.CompletedItemBg), cardColour(0));
    }

    @Test
    public void judgeEntersAStartedClassAndLogsOutOnBack() {
        enterFirstClassAs(CONTROLLER);
        // The controller goes first so that class 101 is started before the judge taps it.
        enterFirstClassAs(JUDGE1);
        assertEquals("Class 101: Floor U12\nJudge: Ann Lee", text(R.id.textViewClassInfo));
        assertFalse(shown(R.id.controllerControls));
        // A judge sees only the current participant, and none is selected yet.
        assertEquals(0, rows(R.id.recyclerViewParticipants));

        enterFirstClassAs(CONTROLLER);
        // Re-registering as controller shows the judge logged in with id, name and device.
        assertTrue(text(R.id.textViewJudges).contains("ID: 11 | Name: Ann Lee | Device ID: 2"));

        enterFirstClassAs(JUDGE1);
        // Back logs the judge out, so the controller's judge list is empty.
        tap(R.id.buttonParticipantsBack);
        assertTrue(shown(R.id.paneClasses));
        enterFirstClassAs(CONTROLLER);
        assertEquals("Judges logged in:\n", text(R.id.textViewJudges));
    }

    @Test
    public void judgeIsRefusedAClassNotStartedAndADeviceWithoutJudge() {
        // Only class 101 is started; 102 stays not started.
        enterFirstClassAs(CONTROLLER);
        registerAs(JUDGE1);
        openClass(1);
        assertEquals("Class 102 has not been started", toast());
        assertTrue(shown(R.id.paneClasses));

        // The spare device has no linked judge.
        registerAs(SPARE);
        openClass(0);
        assertEquals("No judge is linked to this device", toast());
        assertTrue(shown(R.id.paneClasses));
    }

    @Test
    public void controllerViewsAllFiltersAndLooksUpParticipants() throws Exception {
        enterFirstClassAs(CONTROLLER);
        // The dob column shows 11 for the first participant.
        assertEquals("11", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_dob));
        // Adapter filtering is asynchronous, so the test polls until one row remains.
        type(R.id.editTextParticipantSearch, "1002");
        waitFor(() -> rows(R.id.recyclerViewParticipants) == 1);
        assertEquals("Noah Patel", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_name));

        // In LOOKUP the typed text is sent as the participant id when the mode button is tapped.
        type(R.id.editTextParticipantSearch, "1003");
        tap(R.id.buttonModeLookup);
        assertEquals(1, rows(R.id.recyclerViewParticipants));
        assertEquals("< Add to Waiting", text(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantAddRemoveWaiting));

        tap(R.id.buttonModeWait);
        // No one is waiting yet in this test.
        assertEquals(0, rows(R.id.recyclerViewParticipants));
    }

    @Test
    public void controllerAddsToAndRemovesFromTheWaitingList() {
        enterFirstClassAs(CONTROLLER);
        addToWaitingList(0);
        assertEquals("Waiting", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_class_status));
        // Once a participant is waiting, the add button is hidden on that row.
        assertFalse(row(R.id.recyclerViewParticipants, 0).findViewById(R.id.buttonParticipantAddRemoveWaiting).isShown());

        type(R.id.editTextParticipantSearch, "1003");
        tap(R.id.buttonModeLookup);
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantAddRemoveWaiting);
        assertEquals("Waiting", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_class_status));

        // The search is cleared so the WAIT list is not filtered; both waiting participants show.
        type(R.id.editTextParticipantSearch, "");
        tap(R.id.buttonModeWait);
        assertEquals(2, rows(R.id.recyclerViewParticipants));
        // Removing the first waiting participant leaves only 1003.
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantAddRemoveWaiting);
        assertEquals(1, rows(R.id.recyclerViewParticipants));
        assertEquals("1003", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_id));
    }

    @Test
    public void startIsRefusedUntilAllJudgesAreLoggedIn() {
        enterFirstClassAs(CONTROLLER);
        addToWaitingList(0);
        // Only JUDGE1 logs in, so the start is refused.
        enterFirstClassAs(JUDGE1);
        enterFirstClassAs(CONTROLLER);
        tap(R.id.buttonModeWait);
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantStart);
        assertEquals("Not all judges of this class are logged in", toast());
        assertEquals("Current participant: none", text(R.id.textViewCurrentParticipant));
    }

    @Test
    public void controllerRunsTheCurrentParticipant() {
        selectFirstWaitingParticipant();
        assertEquals("Current participant: 1001 Mia Chen", text(R.id.textViewCurrentParticipant));
        assertTrue(text(R.id.textViewJudges).contains("Ann Lee") && text(R.id.textViewJudges).contains("Bob Ortiz"));
        assertEquals("In Progress", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_class_status));

        // The judge sees the current participant and its start button.
        enterFirstClassAs(JUDGE1);
        assertEquals("1001", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_id));
        assertTrue(row(R.id.recyclerViewParticipants, 0).findViewById(R.id.buttonParticipantStart).isShown());

        enterFirstClassAs(CONTROLLER);
        // Unselecting puts the participant back to Waiting.
        tap(R.id.buttonUnselectParticipant);
        assertEquals("Current participant: none", text(R.id.textViewCurrentParticipant));
        assertEquals("Waiting", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_class_status));

        // The participant is selected again and then closed, so ALL shows them as Completed.
        tap(R.id.buttonModeWait);
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantStart);
        tap(R.id.buttonCloseParticipant);
        assertEquals("Current participant: none", text(R.id.textViewCurrentParticipant));
        tap(R.id.buttonModeAll);
        assertEquals("Completed", text(R.id.recyclerViewParticipants, 0, R.id.participant_rv_class_status));
    }

    /**
     * Reads the colour of the class card at the given row.
     */
    private int cardColour(int row) {
        return ((CardView) row(R.id.recyclerViewClasses, row)).getCardBackgroundColor().getDefaultColor();
    }
}
