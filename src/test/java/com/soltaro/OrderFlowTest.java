/*
 * Walks the screens that follow a typed check-in, against StubServer, with each test launching the
 * app and reaching its screen through checkIn. The custom form test checks required-field errors
 * and the INPUT_FIELDS posted. The order test sets quantities and a choice, moves between form and
 * preview, edits the order, tries each tip and checks the COD post. The payment test pays through
 * the web page twice, the first answer being unpaid. The completion test covers the message, the
 * saved acknowledgement image, retry and done.
 */
package com.soltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.soltaro.db.QRData;
import com.soltaro.ui.CheckInFragment;
import com.soltaro.ui.CompletionFragment;
import com.soltaro.ui.CustomFormFragment;
import com.soltaro.ui.PaymentWebFragment;
import com.soltaro.ui.order.OrderPreviewFragment;
import com.soltaro.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.StubServer;

/** Custom form, order preview, card payment page, completion screen. */
public class OrderFlowTest extends AppTest {

    @Before
    public void seedUser() {
        // Every completion message greets the user by this stored name, as in "Thanks Ann".
        PreferenceUtils.writePreferenceValue(ApplicationProvider.getApplicationContext(), "user.name", "Ann");
    }

    @Test
    public void customFormPostsFieldValuesAndBlocksEmptyFields() throws Exception {
        // This code opens a form whose first two rows are text inputs and whose third holds a
        // choice.
        View form = checkIn("SURVEY", CustomFormFragment.class);
        ViewGroup rows = form.findViewById(R.id.custom_input_form);
        EditText name = rows.getChildAt(0).findViewById(R.id.text_input_edit_text);
        EditText amount = rows.getChildAt(1).findViewById(R.id.text_input_edit_text);
        form.findViewById(R.id.done).performClick();
        idle();
        // Each empty field gets its own error, and nothing is posted while any field is empty.
        assertEquals("This field is required", String.valueOf(name.getError()));
        assertEquals("This field is required", String.valueOf(amount.getError()));
        assertTrue(current() instanceof CustomFormFragment);
        assertEquals(0, StubServer.requests("json/data_by_code.php").size());

        name.setText("Ann Lee");
        amount.setText("12.50");
        ((Spinner) ((ViewGroup) rows.getChildAt(2)).getChildAt(2)).setSelection(1);
        // With both fields filled and the choice on its second option, Done posts. That option is
        // sent as label Large in VALUE, with L in OPTIONAL_VALUE.
        form.findViewById(R.id.done).performClick();
        View done = waitForScreen(CompletionFragment.class).getView();
        // Fields are posted in row order, each with the typed text or the chosen label as VALUE.
        JSONArray fields = StubServer.requests("json/data_by_code.php").get(0).getJSONArray("INPUT_FIELDS");
        assertEquals("Ann Lee", fields.getJSONObject(0).getString("VALUE"));
        assertEquals("12.50", fields.getJSONObject(1).getString("VALUE"));
        assertEquals("Large", fields.getJSONObject(2).getString("VALUE"));
        assertEquals("L", fields.getJSONObject(2).getString("OPTIONAL_VALUE"));
        // The message is filled with the seeded name, the typed amount after the currency, and the
        // number the server gave.
        assertEquals("Thanks Ann, deposit of USD12.50 noted as 1001.", text(done, R.id.completion_text));
    }

    @Test
    public void orderPreviewQuantitiesTipsTotalsAndCashOnDelivery() throws Exception {
        // the test's own seed gives the order code a choice field as well
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        // The added list field becomes the form's third row, the Seat that seat() reads.
        seed.getJSONArray("codes").getJSONObject(2).getJSONArray("INPUT_FIELDS").put(new JSONObject("{\"DATA_TYPE\": \"LIST\", \"LABEL\": \"Seat\", "
                + "\"PK_QR_USER_INPUT_FIELD\": 12, \"OPTIONS\": [{\"LABEL\": \"Inside\", \"VALUE\": \"IN\"}, {\"LABEL\": \"Terrace\", \"VALUE\": \"TE\"}]}"));
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only around the reset that reloads the seed, so later tests start
        // from the unchanged file.
        System.setProperty("stub.seed", file.getPath());
        StubServer.reset();
        System.clearProperty("stub.seed");
        View form = checkIn("MENU", CustomFormFragment.class);
        ViewGroup rows = form.findViewById(R.id.custom_input_form);
        ((EditText) rows.getChildAt(0).findViewById(R.id.text_input_edit_text)).setText("7");
        ((EditText) rows.getChildAt(1).findViewById(R.id.text_input_edit_text)).setText("20");
        // Index 1 is Terrace, the second option.
        seat(rows).setSelection(1);
        ListView menu = find(form, ListView.class);
        // The four calls leave Coffee at 2, Tea at 1 and Bagel at 1 (two taps up, then one down).
        tap(menu, "Coffee", R.id.increase, 2);
        tap(menu, "Tea", R.id.increase, 1);
        tap(menu, "Bagel", R.id.increase, 2);
        tap(menu, "Bagel", R.id.decrease, 1);
        // 2 × 3.5 + 2.0 + 4.0 = 13.00; 10% = 1.30; flat 1.50
        assertEquals("USD 15.80", text(form, R.id.grand_total));
        // Done leads to the order preview; the next steps go back from there to the form.
        form.findViewById(R.id.done).performClick();
        // Back to change the order: each field shows its own text or choice again, the order is kept
        waitForScreen(OrderPreviewFragment.class);
        activity.onBackPressed();
        form = waitForScreen(CustomFormFragment.class).getView();
        rows = form.findViewById(R.id.custom_input_form);
        assertEquals("7", text(rows.getChildAt(0), R.id.text_input_edit_text));
        assertEquals("20", text(rows.getChildAt(1), R.id.text_input_edit_text));
        assertEquals("Terrace", seat(rows).getSelectedItem());
        assertEquals("USD 15.80", text(form, R.id.grand_total));
        form.findViewById(R.id.done).performClick();

        View preview = waitForScreen(OrderPreviewFragment.class).getView();
        ListView order = preview.findViewById(R.id.order_list);
        // All three ordered items have rows: Coffee, Tea and Bagel.
        assertEquals(3, order.getAdapter().getCount());
        // Bagel rises to 2, and the delete control takes Tea out of the total.
        tap(order, "Bagel", R.id.increase, 1);
        tap(order, "Tea", R.id.delete_btn, 1);
        // Coffee 2 × 3.5 + Bagel 2 × 4.0 = 15.00, + 1.50 + 1.50
        assertEquals(" 15.00", text(preview, R.id.total_price_without_tax));
        // The first added 1.50 is 10% of 15.00 and the second is the flat charge, matching the two
        // TAX entries posted later.
        assertEquals(" 18.00", text(preview, R.id.total_price_with_tax));
        // Each button takes its share of the 15.00 before charges: 10% is 1.50, 15% is 2.25 and
        // 20% is 3.00.
        String[] tips = {" 1.50", " 2.25", " 3.00"};
        int[] buttons = {R.id.tip_10_prcnt, R.id.tip_15_prcnt, R.id.tip_20_prcnt};
        for (int i = 0; i < 3; i++) {
            preview.findViewById(buttons[i]).performClick();
            assertEquals(tips[i], text(preview, R.id.tip));
        }
        // The last tip chosen, 20%, gives 18.00 + 3.00.
        assertEquals(" 21.00", text(preview, R.id.total_price_with_tip));
        preview.findViewById(R.id.tip_other_prcnt).performClick();
        // Switching to the typed tip while its field is empty adds no tip.
        assertEquals(" 18.00", text(preview, R.id.total_price_with_tip));
        ((EditText) preview.findViewById(R.id.other_tip)).setText(".");
        // Text that is not a number still adds nothing.
        assertEquals(" 18.00", text(preview, R.id.total_price_with_tip));
        ((EditText) preview.findViewById(R.id.other_tip)).setText("12");
        // The typed 12 is a percentage too: 12% of 15.00 is 1.80, and 18.00 + 1.80 = 19.80.
        assertEquals(" 19.80", text(preview, R.id.total_price_with_tip));
        preview.findViewById(R.id.btn_cod).performClick();

        View done = waitForScreen(CompletionFragment.class).getView();
        JSONObject post = StubServer.requests("json/data_by_code.php").get(0);
        // The COD button sends COD as 1.
        assertEquals(1, post.getInt("COD"));
        JSONArray fields = post.getJSONArray("INPUT_FIELDS");
        assertEquals("7 20", fields.getJSONObject(0).getString("VALUE") + " " + fields.getJSONObject(1).getString("VALUE"));
        assertEquals("Terrace TE", fields.getJSONObject(2).getString("VALUE") + " " + fields.getJSONObject(2).getString("OPTIONAL_VALUE"));
        // The tip is posted as an amount, 1.80, not as the 12 typed.
        assertEquals(1.8, post.getDouble("TIP_AMOUNT"), 1e-9);
        JSONArray items = post.getJSONArray("ORDER");
        assertEquals("Coffee 2", items.getJSONObject(0).getString("ITEM_NAME") + " " + items.getJSONObject(0).getInt("QUANTITY"));
        // Tea keeps its place at index 1 with quantity 0, or with none, since optInt reads a
        // missing value as 0.
        assertEquals(0, items.getJSONObject(1).optInt("QUANTITY"));
        assertEquals("Bagel 2", items.getJSONObject(2).getString("ITEM_NAME") + " " + items.getJSONObject(2).getInt("QUANTITY"));
        assertEquals(2, post.getJSONArray("TAX").length());
        assertEquals("Order 1001 placed. Thank you Ann!", text(done, R.id.completion_text));
    }

    @Test
    public void cardPaymentPageRetriesWhenUnpaidThenCompletes() throws Exception {
        View form = checkIn("DONATE", CustomFormFragment.class);
        ViewGroup rows = form.findViewById(R.id.custom_input_form);
        ((EditText) rows.getChildAt(0).findViewById(R.id.text_input_edit_text)).setText("25");
        // For this code the normal Done bar is hidden, and type2done starts the payment instead.
        assertEquals(View.GONE, ((View) form.findViewById(R.id.done).getParent()).getVisibility());
        form.findViewById(R.id.type2done).performClick();

        PaymentWebFragment page = waitForScreen(PaymentWebFragment.class);
        // Following the success link posts the payment. The wait below looks for a new
        // PaymentWebFragment instance, not this one, to see the page reopened.
        pay(page);
        // the stand-in answers unpaid: the payment page opens again
        waitFor(() -> current() instanceof PaymentWebFragment && current() != page);
        // The unpaid attempt was still posted, carrying a token with the tok_stub_ prefix.
        assertTrue(StubServer.requests("json/data_by_code.php").get(0).getString("STRIPE_TOKEN").startsWith("tok_stub_"));

        // From here StubServer answers paid, so the second attempt ends on the completion screen.
        StubServer.setPaying(true);
        pay((PaymentWebFragment) current());
        View done = waitForScreen(CompletionFragment.class).getView();
        // One post per attempt.
        assertEquals(2, StubServer.requests("json/data_by_code.php").size());
        assertEquals("Thank you for your gift of USD25. Receipt 1001.", text(done, R.id.completion_text));

        // a record with no amount field opens the page with the amount left out
        activity.replaceFragment(PaymentWebFragment.newInstance(new QRData("DONATE", "", ""), 2));
        WebView web = waitForScreen(PaymentWebFragment.class).getView().findViewById(R.id.webview);
        // The amt parameter is present but empty.
        assertEquals("https://merchant-api.example/json/payment.php?QR_CODE=DONATE&amt=", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void completionFillsMessageSavesAckImageAndRetryOrDoneReturnToCheckIn() throws Exception {
        View done = checkIn("CHECKIN", CompletionFragment.class);
        assertEquals("Welcome Ann, you are checked in. Visit 1001.", text(done, R.id.completion_text));
        // The business name comes from the code's details.
        assertEquals("Harbor Clinic", text(done, R.id.txt_business_name));

        // The same folder that ImageUtil.getFilename builds.
        File images = new File(Environment.getExternalStorageDirectory(), "android.soltaro/Images");
        // without the storage permission a tap only asks for it and promises nothing
        int toasts = ShadowToast.shownToastCount();
        done.findViewById(R.id.ack_image).performClick();
        // The tap requests write access to external storage, and no toast is shown for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With both storage permissions granted, the next tap downloads and saves the image.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        done.findViewById(R.id.ack_image).performClick();
        System.gc(); // the download's target must outlive a collection
        // the gallery toast comes once the image is written
        waitFor(() -> "Image will be available in your gallery".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one non-empty file was written.
        assertEquals(1, images.listFiles().length);
        assertTrue(images.listFiles()[0].length() > 0);

        // Retry (shown for a retry completion) reopens check-in in typed-code mode
        done.findViewById(R.id.retry).performClick();
        View checkIn = waitForScreen(CheckInFragment.class).getView();
        assertTrue(activity.isRetry());
        // A visible code field is what typed-code mode looks like.
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.code_container).getVisibility());
        ((EditText) checkIn.findViewById(R.id.scan_id)).setText("CHECKIN");
        checkIn.findViewById(R.id.go).performClick();
        done = waitForScreen(CompletionFragment.class).getView();
        // The second visit gets the next number, 1002.
        assertEquals("Welcome Ann, you are checked in. Visit 1002.", text(done, R.id.completion_text));

        done.findViewById(R.id.done).performClick();
        waitForScreen(CheckInFragment.class);
        // Done clears the retry flag that Retry set.
        assertFalse(activity.isRetry());

        // a message that names the amount, for a record with no amount field: the amount is left out
        activity.replaceFragment(CompletionFragment.newInstance(new QRData("CHECKIN", "", "Visit {order #}. Paid: {payment amount}"), 0, "1003"));
        // {order #} becomes the passed 1003, and {payment amount} becomes empty.
        assertEquals("Visit 1003. Paid: ", text(waitForScreen(CompletionFragment.class).getView(), R.id.completion_text));
    }

    /** The choice of the order form's third field, the Seat. */
    private static Spinner seat(ViewGroup rows) {
        // The Spinner is the third child of the third row, so a change to that row's layout moves
        // it.
        return (Spinner) ((ViewGroup) rows.getChildAt(2)).getChildAt(2);
    }

    /** Starts the app, checks in with a typed code and waits for the screen it leads to. */
    private View checkIn(String code, Class<? extends androidx.fragment.app.Fragment> screen) throws Exception {
        launch();
        typeCode(code);
        return waitForScreen(screen).getView();
    }

    /** Fetches the payment page the fragment loaded and follows its pay link as the browser would. */
    private void pay(PaymentWebFragment page) throws Exception {
        WebView web = page.getView().findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded page must name the DONATE code, and its amount must start with the 25 typed
        // on the form.
        assertTrue(url, url.startsWith("https://merchant-api.example/json/payment.php?QR_CODE=DONATE&amt=25"));
        String html;
        // Robolectric's WebView renders nothing, so the test reads the page's HTML itself.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the first link whose address contains success.php.
        Matcher link = Pattern.compile("href=\"([^\"]*success\\.php[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        // Hands the link to the fragment's WebViewClient, as a tap in the page would, so the
        // fragment reacts to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
    }

    /** Clicks a control of a list row found by its item name, letting the list lay out again. */
    private static void tap(ListView list, String name, int control, int times) {
        for (int t = 0; t < times; t++) {
            // Idling before each click lets the list rebind its rows after the previous click
            // changed them.
            idle();
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                // Only rows with an increase control are item rows; when several match, the last
                // one wins.
                if (r.findViewById(R.id.increase) != null && name.equals(text(r, R.id.item_name))) row = r;
            }
            if (row == null) throw new AssertionError("no row " + name + " in " + texts(list));
            row.findViewById(control).performClick();
        }
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first in child order: the root itself if it matches, else the first match
        // below it, else null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
