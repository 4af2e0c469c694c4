/*
 * Tests login, business sign-up, editing a saved code and the card form, each starting from
 * launch() against StubServer. Screens are reached through the bottom navigation with tab, and the
 * type and click helpers act on a fragment's views; click runs idle afterwards, type does not.
 * When the app is recreated, the activity field still points at the destroyed instance, so
 * recreated reads the new one from Robolectric's controller and the test stores it back into
 * activity.
 */
package com.soltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltaro.db.QRData;
import com.soltaro.ui.LoginFragment;
import com.soltaro.ui.PaymentFragment;
import com.soltaro.ui.QRListFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.ui.registration.AccountFragment;
import com.soltaro.ui.registration.BarCodeTypeSelectionFragment;
import com.soltaro.ui.registration.CodeCreationFragment;
import com.soltaro.ui.registration.MsgPreferenceFragment;
import com.soltaro.ui.registration.RegistrationCompletionFragment;
import com.soltaro.ui.registration.UserAcknowledgementFragment;
import com.soltaro.ui.registration.WelcomeFragment;
import com.soltaro.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/** Log in, sign up with a business code, the logged-in code list and edit, Back, the card form. */
public class RegistrationTest extends AppTest {

    /** A wrong password is refused on the field; the right one recreates the app logged in. */
    @Test
    public void logInRecreatesTheAppAsLoggedIn() throws Exception {
        launch();
        tab(R.id.navigation_login);
        Fragment login = waitForScreen(LoginFragment.class);
        type(login, R.id.input_email, "ann@example.com");
        type(login, R.id.input_password, "wrong1");
        click(login, R.id.btn_login);
        EditText password = login.getView().findViewById(R.id.input_password);
        // The refusal shows on the password field, not as a toast.
        waitFor(() -> password.getError() != null);
        assertEquals(activity.getString(R.string.error_incorrect_password), password.getError().toString());
        // A refused login leaves the stored state logged out.
        assertFalse(PreferenceUtils.isLoggedIn(activity));

        password.setText("secret1");
        click(login, R.id.btn_login);
        // The old instance is kept, so the wait below can tell when a new activity replaces it.
        MainActivity before = activity;
        waitFor(() -> recreated() != before);
        activity = recreated();
        // The login destroyed the old activity rather than only changing its screen.
        assertTrue(before.isDestroyed());
        assertTrue(PreferenceUtils.isLoggedIn(activity));
        // The stored account and user keys both come out as 1 for this login.
        assertEquals(1, PreferenceUtils.getAccount(activity));
        assertEquals(1, PreferenceUtils.getUser(activity));
    }

    /**
     * A screen rotated before its texts come is let go; Sign Up walks welcome →
     * type (Back returns to welcome) → account → code, where a used code shows the server's message
     * and stays, → acknowledgement (Back returns to the same code form) → message → create →
     * completion with the QR image, saved once storage is granted.
     */
    @Test
    public void signUpRegistersABusinessCode() throws Exception {
        launch();
        // Rotated before the texts come: the left screen's late answer is let go
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_signup);
        // Running the pending transaction attaches the sign-up screen before recreate(), so a
        // screen is really left behind with a request still out.
        activity.getSupportFragmentManager().executePendingTransactions();
        MainActivity rotated = activity;
        activity.recreate();
        waitFor(() -> recreated() != rotated);
        activity = recreated();
        // The tab is chosen again on the new activity, and the test continues as if the late
        // answer had never come.
        tab(R.id.navigation_signup);
        RegistrationFragment reg = waitForScreen(RegistrationFragment.class);
        Fragment welcome = waitForChild(reg, WelcomeFragment.class);
        click(welcome, R.id.btn_next);
        waitForChild(reg, BarCodeTypeSelectionFragment.class);
        activity.onBackPressed();
        // Back pops the type step and returns the same welcome instance, not a new one.
        assertSame(welcome, waitForChild(reg, WelcomeFragment.class));
        // Back inside sign-up stays on the registration screen instead of leaving it.
        assertSame(reg, current());

        click(welcome, R.id.btn_next);
        click(waitForChild(reg, BarCodeTypeSelectionFragment.class), R.id.business);
        Fragment account = waitForChild(reg, AccountFragment.class);
        type(account, R.id.input_business_name, "Bob's Bakery");
        type(account, R.id.input_email, "bob@example.com");
        type(account, R.id.input_pwd, "secret2");
        click(account, R.id.btn_done);

        Fragment code = waitForChild(reg, CodeCreationFragment.class);
        // The account key 2 is stored once the business account is created, before any code is
        // sent.
        assertEquals(2, PreferenceUtils.getAccount(activity));
        type(code, R.id.input_code, "ANNCAFE");
        click(code, R.id.btn_done);
        EditText codeField = code.getView().findViewById(R.id.input_code);
        waitFor(() -> codeField.getError() != null);
        // A taken code shows the server's message on the code field and the step stays on screen.
        assertEquals("This tracking code is already taken", codeField.getError().toString());
        assertSame(code, child(reg));

        codeField.setText("BOBBAKERY");
        click(code, R.id.btn_done);
        waitForChild(reg, UserAcknowledgementFragment.class);
        // Back to the code step: one form, still holding the code; a taken code is refused again
        activity.onBackPressed();
        assertSame(code, waitForChild(reg, CodeCreationFragment.class));
        // Back returns to the same code fragment holding a single child form, not a second copy
        // added on top.
        assertEquals(1, code.getChildFragmentManager().getFragments().size());
        EditText again = code.getView().findViewById(R.id.input_code);
        assertEquals("BOBBAKERY", again.getText().toString());
        again.setText("ANNCAFE");
        click(code, R.id.btn_done);
        waitFor(() -> again.getError() != null);
        assertEquals("This tracking code is already taken", again.getError().toString());
        again.setText("BOBBAKERY");
        click(code, R.id.btn_done);
        Fragment ack = waitForChild(reg, UserAcknowledgementFragment.class);
        type(ack, R.id.input_ack, "Thanks for visiting Bob's");
        click(ack, R.id.btn_next);
        Fragment msg = waitForChild(reg, MsgPreferenceFragment.class);
        type(msg, R.id.input_text_msg, "Someone scanned BOBBAKERY");
        click(msg, R.id.btn_done);

        Fragment done = waitForChild(reg, RegistrationCompletionFragment.class);
        List<JSONObject> created = StubServer.requests("json/create_qr_code.php");
        // Only the final accepted code created anything; the refused attempts sent no create
        // request.
        assertEquals(1, created.size());
        assertEquals("BOBBAKERY", created.get(0).getString("TRACKING_CODE"));
        assertEquals(2, created.get(0).getInt("PK_ACCOUNT"));
        assertEquals(1, created.get(0).getInt("QR_TYPE"));
        assertEquals("Thanks for visiting Bob's", created.get(0).getString("ACK_MSG"));
        assertEquals("Someone scanned BOBBAKERY", created.get(0).getString("TEXT_MSG"));
        assertTrue(texts(done.getView()).toString(), texts(done.getView()).toString().contains("BOBBAKERY"));
        ImageView qr = done.getView().findViewById(R.id.qr_image);
        // The QR image must be drawn and the progress indicator gone before downloading.
        waitFor(() -> qr.getDrawable() != null && done.getView().findViewById(R.id.homeprogress).getVisibility() == View.GONE);

        // Download: the first tap only asks for storage; once granted, "saved" comes after the write
        int toasts = ShadowToast.shownToastCount();
        click(done, R.id.qr_image_download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The first tap only asks for storage permission and shows no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(done, R.id.qr_image_download);
        // System.gc() runs before each count check while waiting for the saved toast.
        waitFor(() -> { System.gc(); return ShadowToast.shownToastCount() > toasts; });
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("Image is saved in path - "));
        // The path is cut from the toast text, and the file there must exist with some content.
        assertTrue(new File(saved.substring("Image is saved in path - ".length())).length() > 0);
    }

    /** Logged in, Edit lists the account's codes with "Add New" (also after Back while the
     *  list loads); one opens prefilled and is saved. */
    @Test
    public void loggedInEditsASavedCode() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        // These preference keys are written before launch(), so the app starts logged in as
        // account 1 and user 1.
        PreferenceUtils.writePreferenceValue(ctx, "user.account.pk", 1);
        PreferenceUtils.writePreferenceValue(ctx, "user.pk", 1);
        PreferenceUtils.writePreferenceValue(ctx, "user.login.status", 1);
        launch();
        // Back while the list's request is out: its late answer is dropped; Edit lists the codes again
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks are queued into held instead of running, so the test picks when each request
        // is answered.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tab(R.id.navigation_edit);
        RegistrationFragment reg = waitForScreen(RegistrationFragment.class);
        // The first queued task is the screen's texts request.
        held.remove(0).run(); // the texts
        Fragment gone = waitForChild(reg, QRListFragment.class);
        activity.onBackPressed();
        // Waits until the list fragment is detached, so its request is answered after it is gone.
        waitFor(() -> gone.getContext() == null);
        // Restoring the executor lets later tasks run on their own.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The late answer must be dropped without touching the detached list.
        held.remove(0).run(); // the list's request, answered after Back
        tab(R.id.navigation_edit);
        // Edit returns the same registration instance, now with a fresh code list.
        assertSame(reg, waitForScreen(RegistrationFragment.class));
        Fragment list = waitForChild(reg, QRListFragment.class);
        GridView grid = list.getView().findViewById(R.id.gridView);
        // Three cells: the account's two codes and, last, Add New.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("[Codes of Ann's Cafe, ANNCAFE, ANNBAR, Add New]", texts(list.getView()).toString());

        grid.getChildAt(0).performClick();
        Fragment code = waitForChild(reg, CodeCreationFragment.class);
        // Opening the first cell asks for the code with key "1".
        assertEquals("1", StubServer.requests("json/get_qr_code.php").get(0).getString("PK_QR_MASTER"));
        assertEquals("ANNCAFE", ((TextView) code.getView().findViewById(R.id.input_code)).getText().toString());
        assertTrue(texts(code.getView()).contains("Your name"));
        // The saved code is sent as it was loaded; only the message is changed later.
        click(code, R.id.btn_done);
        Fragment ack = waitForChild(reg, UserAcknowledgementFragment.class);
        assertEquals("Thanks for visiting Ann's Cafe", ((TextView) ack.getView().findViewById(R.id.input_ack)).getText().toString());
        click(ack, R.id.btn_next);
        Fragment msg = waitForChild(reg, MsgPreferenceFragment.class);
        type(msg, R.id.input_text_msg, "Ann's Cafe was scanned");
        click(msg, R.id.btn_done);

        waitForChild(reg, RegistrationCompletionFragment.class);
        // Saving an opened code sends an edit request, never a create.
        assertTrue(StubServer.requests("json/create_qr_code.php").isEmpty());
        List<JSONObject> edits = StubServer.requests("json/edit_qr_code.php");
        assertEquals(1, edits.size());
        assertEquals(1, edits.get(0).getInt("PK_QR_MASTER"));
        assertEquals("ANNCAFE", edits.get(0).getString("TRACKING_CODE"));
        // The field label loaded with the code goes back as the first INPUT_FIELDS entry.
        assertEquals("Your name", edits.get(0).getJSONArray("INPUT_FIELDS").getJSONObject(0).getString("LABEL"));
        assertEquals("Ann's Cafe was scanned", edits.get(0).getString("TEXT_MSG"));
    }

    /** The card form opens, and pay with no card shows the toast without going further. */
    @Test
    public void cardFormRefusesAnEmptyCard() throws Exception {
        launch();
        QRData qr = new QRData("104", "", "");
        qr.setPublishableKey("pk_test_stub");
        // The card screen is opened directly, without going through the flows above.
        activity.replaceFragment(PaymentFragment.newInstance(qr, "PAY", null));
        Fragment pay = waitForScreen(PaymentFragment.class);
        assertNotNull(pay.getView().findViewById(R.id.cardInputWidget));
        // Paying with an empty card widget is refused with a toast.
        click(pay, R.id.payButton);
        assertEquals("Please enter valid card details", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the card screen current.
        assertSame(pay, current());
    }

    private void tab(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // idle lets the tab's fragment transaction run before the caller looks for the screen.
        idle();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    /** The activity instance that Robolectric's controller now holds (a new one after recreate()). */
    private MainActivity recreated() {
        // The shadow's controller field holds the activity the controller now manages, which after
        // recreate() is the new instance.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return (MainActivity) controller.get();
    }
}
