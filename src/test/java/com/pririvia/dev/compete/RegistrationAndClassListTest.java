/*
 * Checks the app's first steps: a new device opens on registration with the default server URL,
 * and a valid link code leads to the class list and is saved in shared preferences. Empty or wrong
 * codes keep the registration pane, and a later start authenticates again.
 */
package com.pririvia.dev.compete;

import android.support.v7.widget.CardView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// start, registration and the class list
public class RegistrationAndClassListTest extends AppTestBase {

    @Test
    public void newDeviceStartsOnRegistrationWithTheDefaultServer() {
        start();
        assertTrue(shown(R.id.paneRegister));
        assertEquals(activity.getString(R.string.default_server_url), text(R.id.editTextServerUrl));
    }

    @Test
    public void controllerRegistersAndSeesOneColouredCardPerClass() {
        registerAs(CONTROLLER);
        assertTrue(shown(R.id.paneClasses));
        assertEquals(3, rows(R.id.recyclerViewClasses));
        // The header gives two lines of event details, then a device line with id, name and role.
        assertEquals("Spring Open 2026\nRiverside Gymnastics Club, Springfield, IL\nDevice: id:1 | name:Control Tab | role:Controller",
                text(R.id.textViewClassHeader));
        assertEquals("Paused", text(R.id.recyclerViewClasses, 1, R.id.class_rv_status));
        // The second card, whose status is Paused, keeps recViewBg, while the third takes
        // CompletedItemBg.
        assertEquals(activity.getColor(R.color.recViewBg), cardColour(1));
        assertEquals(activity.getColor(R.color.CompletedItemBg), cardColour(2));
        AppUtil aUtil = new AppUtil(activity);
        assertTrue(aUtil.isAppReadyforWork());
        assertEquals("Controller", aUtil.retrieveSharedPrefs(AppUtil.DEVICE_ROLE));
        assertEquals(serverUrl(), aUtil.retrieveSharedPrefs(AppUtil.BASE_URL_KEY));
    }

    @Test
    public void emptyLinkCodeSendsNothing() {
        registerAs("");
        assertEquals("Please enter the link code", toast());
        // No API token is saved, which is how this test tells that the empty code was never sent.
        assertNull(new AppUtil(activity).retrieveSharedPrefs(AppUtil.API_TOKEN_KEY));
        assertTrue(shown(R.id.paneRegister));
    }

    @Test
    public void wrongLinkCodeShowsTheServersRefusal() {
        registerAs("NO-SUCH-CODE");
        // The server's refusal text, with the code it refused, is shown as the toast.
        assertEquals("Invalid link code: NO-SUCH-CODE", toast());
        assertFalse(new AppUtil(activity).isDeviceRegistered());
        assertTrue(shown(R.id.paneRegister));
    }

    @Test
    public void filterNarrowsTheCardsByClassIdAndResetReturnsToRegistration() throws Exception {
        registerAs(CONTROLLER);
        type(R.id.editTextClassFilter, "102");
        // The filtered row count is awaited with waitFor instead of asserted right after typing;
        // clearing the filter brings all three cards back.
        waitFor(() -> rows(R.id.recyclerViewClasses) == 1);
        assertEquals("102", text(R.id.recyclerViewClasses, 0, R.id.class_rv_id));
        type(R.id.editTextClassFilter, "");
        waitFor(() -> rows(R.id.recyclerViewClasses) == 3);

        tap(R.id.buttonResetDevice);
        assertTrue(shown(R.id.paneRegister));
        assertFalse(new AppUtil(activity).isDeviceRegistered());
    }

    @Test
    public void registeredDeviceAuthenticatesAgainOnStart() {
        registerAs(JUDGE1);
        AppUtil aUtil = new AppUtil(activity);
        String firstAuthToken = aUtil.retrieveSharedPrefs(AppUtil.DEVICE_AUTH_TOKEN_KEY);
        start();
        assertTrue(shown(R.id.paneClasses));
        assertEquals(3, rows(R.id.recyclerViewClasses));
        // A second start must replace the stored device auth token, which shows the device
        // authenticated again instead of reusing the old token.
        assertFalse(firstAuthToken.equals(aUtil.retrieveSharedPrefs(AppUtil.DEVICE_AUTH_TOKEN_KEY)));
    }

    private int cardColour(int row) {
        return ((CardView) row(R.id.recyclerViewClasses, row)).getCardBackgroundColor().getDefaultColor();
    }
}
