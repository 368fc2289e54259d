/*
 * Drives the app through AppTestBase helpers to check three features: confirming a participant's
 * option, sending a live message, and scheduling the periodic background job. Each test asserts on
 * visible views, toasts and the messages the backend recorded, not on internal state.
 */
package com.pririvia.dev.compete;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// participant options, the live message and the background job
public class OptionsMessageAndJobTest extends AppTestBase {

    @Test
    public void controllerConfirmsAPendingOptionOfTheCurrentParticipant() {
        selectFirstWaitingParticipant();
        tap(R.id.buttonOptions);
        assertTrue(shown(R.id.paneOptions));
        // The selected participant has two options: the first is Pending with a confirm button,
        // and the second is already Completed with its confirm button hidden.
        assertEquals(2, rows(R.id.listViewOptions));
        assertEquals("Pending", text(R.id.listViewOptions, 0, R.id.participant_options_rv_status));
        assertEquals("Completed", text(R.id.listViewOptions, 1, R.id.participant_options_rv_status));
        assertFalse(row(R.id.listViewOptions, 1).findViewById(R.id.participant_options_rv_button_confirm).isShown());

        tap(R.id.listViewOptions, 0, R.id.participant_options_rv_button_confirm);
        assertEquals("Completed", text(R.id.listViewOptions, 0, R.id.participant_options_rv_status));
        assertFalse(row(R.id.listViewOptions, 0).findViewById(R.id.participant_options_rv_button_confirm).isShown());

        // Leaving and reopening the pane checks that the Completed status is still shown, not only
        // changed in the row that was tapped.
        tap(R.id.buttonOptionsBack);
        tap(R.id.buttonOptions);
        assertEquals("Completed", text(R.id.listViewOptions, 0, R.id.participant_options_rv_status));
    }

    @Test
    public void liveMessageIsSentUnlessEmpty() {
        enterFirstClassAs(CONTROLLER);
        tap(R.id.buttonSendMessage);
        assertEquals("Please enter a message", toast());
        assertTrue(backend.messages().isEmpty());

        type(R.id.editTextLiveMessage, "Warm-up ends in 5 minutes");
        tap(R.id.buttonSendMessage);
        assertEquals("Message sent", toast());
        // The backend records the message with the sender's role in brackets in front of it, here
        // "[Controller] ".
        assertEquals(Collections.singletonList("[Controller] Warm-up ends in 5 minutes"), backend.messages());
    }

    @Test
    public void startSchedulesTheBackgroundJobWhichShowsItsToast() {
        start();
        List<JobInfo> jobs = activity.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertTrue(jobs.get(0).isPeriodic());
        assertEquals(JobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());

        // Robolectric builds the service and onStartJob is called directly with null parameters,
        // so the job body runs without waiting for the scheduler; the toast is its only checked
        // effect.
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
        assertEquals("JobSchedulerExecuted something !", toast());
    }
}
