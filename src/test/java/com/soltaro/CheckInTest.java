/*
 * Tests check-in by typed code against StubServer, which serves the code's details and receives
 * the posted check-in. The first test shows that nothing is sent before a location fix and that
 * the fix completes the visit. It then checks that the code is stored as used and offered back on
 * the check-in screen, and that backing out of the wait stops the check-in. The second test covers
 * empty and unknown codes.
 */
package com.soltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.soltaro.db.UsedQRCodeRepository;
import com.soltaro.ui.CheckInFragment;
import com.soltaro.ui.CompletionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class CheckInTest extends AppTest {

    @Test
    public void typedCodeWaitsForALocationPostsAndIsOfferedAgain() throws Exception {
        // Built without launch(), so no fix exists yet and the typed code has to wait for one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        typeCode("CHECKIN");
        idle();
        assertTrue(StubServer.requests("json/get_qr_details_by_code.php").isEmpty());
        giveFix();
        CompletionFragment done = waitForScreen(CompletionFragment.class);
        assertTrue(texts(done.getView()).toString().contains("Visit 1001."));
        JSONObject sent = StubServer.requests("json/data_by_code.php").get(0);
        assertEquals("CHECKIN", sent.getString("QR_CODE"));
        // Matches the latitude 12.5 that giveFix reports.
        assertEquals("12.5", sent.getString("LATITUDE"));

        UsedQRCodeRepository used = new UsedQRCodeRepository(activity.getApplication());
        // The used code is saved on another thread, so the test waits for it.
        waitFor(() -> used.getAll().contains("CHECKIN"));
        activity.findViewById(R.id.done).performClick();
        waitForScreen(CheckInFragment.class);
        AutoCompleteTextView field = activity.findViewById(R.id.scan_id);
        // The code just used is the field's first suggestion.
        assertEquals("CHECKIN", field.getAdapter().getItem(0));

        // Back leaves a wait that no fix ends (GPS off), and a later fix then posts nothing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        typeCode("CHECKIN");
        idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        giveFix();
        assertTrue(current() instanceof CheckInFragment);
        // The count stays at the first check-in's single request: the second typed code never
        // fetched its details.
        assertEquals(1, StubServer.requests("json/get_qr_details_by_code.php").size());
    }

    @Test
    public void emptyAndInvalidCodesStopOnTheCheckInScreen() throws Exception {
        launch();
        typeCode("");
        assertEquals("Enter a valid code to proceed", ((EditText) activity.findViewById(R.id.scan_id)).getError().toString());
        assertTrue(StubServer.requests("json/get_qr_details_by_code.php").isEmpty());

        typeCode("NO-SUCH-CODE");
        waitFor(() -> "Invalid QR / Bar Code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof CheckInFragment);
        assertTrue(StubServer.requests("json/data_by_code.php").isEmpty());
    }
}
