/*
 * Binds a one-row ParticipantAdapter for each mix of device role, view mode and participant
 * status, then reads which of the two row buttons show and what they say. Role and mode are static
 * fields of MainActivity, so they are set before each adapter is built and bound.
 */
package com.pririvia.dev.compete;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

// which row buttons show, by device role, view mode and participant status
@RunWith(RobolectricTestRunner.class)
public class ParticipantAdapterTest {

    @Test
    public void buttonsFollowRoleModeAndStatus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each expected string is the wait button's label, a bar, then the start button's label,
        // with "-" for a hidden button; for example, a Registered participant seen by the
        // Controller in ALL mode shows only "ADD TO WAITING >".
        assertEquals("ADD TO WAITING >|-", buttons(activity, "Controller", "ALL", "Registered"));
        assertEquals("-|-", buttons(activity, "Controller", "ALL", "Waiting"));
        assertEquals("< Add to Waiting|-", buttons(activity, "Controller", "LOOKUP", "Registered"));
        assertEquals("< Remove|START ^", buttons(activity, "Controller", "WAIT", "Waiting"));
        assertEquals("-|-", buttons(activity, "Controller", "WAIT", "In Progress"));
        assertEquals("-|START ^", buttons(activity, "J1", "ALL", "Selected"));
        assertEquals("-|-", buttons(activity, "J1", "ALL", "Completed"));
    }

    private String buttons(MainActivity activity, String role, String mode, String status) {
        MainActivity.deviceRole = role;
        MainActivity.pSearchViewModeSelected = mode;
        rParticipant participant = new rParticipant("1", "1", "1", "Mia", "Chen", "2015-04-18", "Springfield", "Active",
                "Club", status, "101", null);
        ParticipantAdapter adapter = new ParticipantAdapter(new ArrayList<>(Collections.singletonList(participant)), activity,
                new rEvent("1", "1", "Open", "", "2026-04-18", ""), new HashMap<>());
        // onCreateViewHolder and onBindViewHolder are called directly, so no RecyclerView is
        // needed.
        ParticipantAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return label(holder.pWaitAddRemoveButton) + "|" + label(holder.pStartButton);
    }

    private String label(Button button) {
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "-";
    }
}
