package com.pririvia.dev.compete;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.dev.compete.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;

/**
 * Runs MainActivity against the backend stand-in on a free port, with the app's calls made
 * synchronous, and taps and types as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Link codes of devices in the backend data. SPARE is a device with no judge linked.
     */
    static final String CONTROLLER = "CTRL-2026", JUDGE1 = "JUDGE1-2026", JUDGE2 = "JUDGE2-2026", SPARE = "SPARE-2026";

    BackendStandIn backend;
    MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn(0, "stubs/backend-data.json");
        // Trampoline runs each call on the calling thread, so a tap's whole request chain finishes
        // before performClick returns. The handlers must be set before the activity starts.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Resets the scheduler handlers so later test classes get the real ones.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    String serverUrl() {
        // Retrofit refuses a base URL whose path does not end in "/".
        return "http://127.0.0.1:" + backend.port() + "/";
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    // a new device: its stored registration is wiped, then it registers with the link code
    void registerAs(String linkCode) {
        // All devices in a test share one app's preferences, so a device switch wipes the last
        // device's registration first.
        new AppUtil(RuntimeEnvironment.getApplication()).resetSharedPrefs();
        start();
        type(R.id.editTextServerUrl, serverUrl());
        type(R.id.editTextLinkCode, linkCode);
        tap(R.id.buttonRegister);
    }

    // opens the class card at row, as the current device
    void openClass(int row) {
        row(R.id.recyclerViewClasses, row).performClick();
        idle();
    }

    // the controller opens class 101 (starting it), or a judge enters it
    void enterFirstClassAs(String linkCode) {
        registerAs(linkCode);
        openClass(0);
    }

    // the controller puts the participant of row in ALL on the waiting list
    void addToWaitingList(int row) {
        tap(R.id.buttonModeAll);
        tap(R.id.recyclerViewParticipants, row, R.id.buttonParticipantAddRemoveWaiting);
    }

    // with both judges logged in, the controller makes the first waiting participant current
    void selectFirstWaitingParticipant() {
        enterFirstClassAs(CONTROLLER);
        addToWaitingList(0);
        enterFirstClassAs(JUDGE1);
        enterFirstClassAs(JUDGE2);
        enterFirstClassAs(CONTROLLER);
        tap(R.id.buttonModeWait);
        tap(R.id.recyclerViewParticipants, 0, R.id.buttonParticipantStart);
    }

    void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Up to 200 × 10 ms, about 2 s, for adapter filtering, which publishes its result through the
     * main looper later.
     */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    void tap(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    void tap(int listId, int row, int viewId) {
        row(listId, row).findViewById(viewId).performClick();
        idle();
    }

    void type(int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
        idle();
    }

    String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    String text(int listId, int row, int viewId) {
        return ((TextView) row(listId, row).findViewById(viewId)).getText().toString();
    }

    boolean shown(int viewId) {
        return activity.findViewById(viewId).isShown();
    }

    // the row views of a RecyclerView or ListView, once laid out
    View row(int listId, int row) {
        View list = activity.findViewById(listId);
        return list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(row)
                : ((ListView) list).getChildAt(row);
    }

    int rows(int listId) {
        View list = activity.findViewById(listId);
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((ListView) list).getCount();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
