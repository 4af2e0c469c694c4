/*
 * Drives the app under Robolectric through each way of checking in: a camera scan, a picture
 * picked from the gallery, and a scan queued while offline that is sent once the network returns.
 * It also runs a ping job through WorkManager. Most tests call launch and then scan, which grants
 * camera permission, opens the scanner screen and hands it a decoded QR result as if the camera
 * had seen it. The assertions read what StubServer recorded for each path, so they depend on the
 * order of the app's posts. Native graphics mode gives real Bitmap pixels, which the gallery test
 * needs so that its drawn code can be decoded.
 */
package com.soltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.soltaro.db.QRCodeJOB;
import com.soltaro.db.QRCodeRepository;
import com.soltaro.db.QRJobRepository;
import com.soltaro.ui.CheckInFragment;
import com.soltaro.ui.CompletionFragment;
import com.soltaro.ui.ScannerFragment;
import com.soltaro.util.InternetBroadcastReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/** Check-in by camera scan and gallery picture, the offline queue and the ping jobs (jobs 3, 4, 5, 10, 11). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTest {

    /**
     * Builds an app code as JSON text. SNTCodeID carries the code text and QRCodeID the id, and
     * RETURN_MSG holds an "{order #}" placeholder. The offline test expects "Entry  saved" with
     * two spaces, which means the placeholder was left empty there.
     */
    private static String appCode(String text, String id) {
        return "{\"SNTCodeID\":\"" + text + "\",\"QRCodeID\":\"" + id + "\",\"RETURN_MSG\":\"Entry {order #} saved\"}";
    }

    /** Opens the scanner from the check-in screen and lets the camera "see" the text. */
    private void scan(String text) throws Exception {
        // Camera permission is granted to the shadow application before the click, so opening the
        // scanner does not wait on a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_type_scan).performClick();
        ScannerFragment scanner = waitForScreen(ScannerFragment.class);
        // Calls the fragment's barcodeResult callback directly with a QR_CODE Result. It has no
        // raw bytes, no result points and no source data.
        scanner.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Runs the queued work so that the caller's next waitForScreen sees the app's reaction to
        // the scan.
        idle();
    }

    @Test
    public void appCodesFromTheCameraCheckIn() throws Exception {
        String json = appCode("CHECKIN", "101");
        // The same code in three forms: raw JSON, the JSON URL-encoded as parameter a of a link,
        // and a link that carries only QR_ID=101. Every form must resolve to id 101.
        String[] scans = {json, "https://backend.example/s?a=" + URLEncoder.encode(json, "UTF-8"), "https://backend.example/s?QR_ID=101"};
        for (int i = 0; i < scans.length; i++) {
            launch();
            scan(scans[i]);
            CompletionFragment done = waitForScreen(CompletionFragment.class);
            // After reset, the stub's order counter starts at 1001 and adds one for each accepted
            // data.php post. Each scan here posts once, so scan i shows 1001 + i. For example, the
            // QR_ID link (i = 2) shows "Visit 1003.".
            assertTrue(scans[i], texts(done.getView()).toString().contains("Visit " + (1001 + i) + "."));
            // Requests build up across the launches in this one test, so entry i belongs to scan
            // i. The details lookup sends the code's id as "id".
            assertEquals("101", StubServer.requests("json/get_qr_details.php").get(i).getString("id"));
            assertEquals("101", StubServer.requests("json/data.php").get(i).getString("QRCodeID"));
        }
    }

    @Test
    public void foreignTextIsShownParsed() throws Exception {
        // Text that is not an app code: plain text is shown as it is, and a tel: link is shown
        // without its scheme.
        String[][] scans = {{"hello world", "hello world"}, {"tel:+15550100", "+15550100"}};
        // One dialog title per scan, in the same order as scans.
        int[] titles = {R.string.result_text, R.string.result_tel};
        for (int i = 0; i < scans.length; i++) {
            launch();
            scan(scans[i][0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(titles[i]), shadowOf(dialog).getTitle().toString());
            assertEquals(scans[i][1], shadowOf(dialog).getMessage().toString());
        }
        // None of the foreign texts reached the details lookup.
        assertTrue(StubServer.requests("json/get_qr_details.php").isEmpty());
    }

    @Test
    public void offlineScanIsQueuedAndSentWhenTheNetworkReturns() throws Exception {
        // A scan queued by the app's version 6 database is kept when the app upgrades it.
        File path = ApplicationProvider.getApplicationContext().getDatabasePath("snt-database");
        // The databases folder may not exist before the app has opened a database, so it is
        // created first.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The three tables are written exactly as the version 6 schema spells them, so the app's
        // upgrade starts from that layout.
        old.execSQL("CREATE TABLE `QRData` (`pkId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `sntId` TEXT, `qrMessage` TEXT, `lattitude` TEXT, `longitude` TEXT, `fieldType` INTEGER, `skipScanningCompletionScreen` INTEGER, `formTitle` TEXT)");
        old.execSQL("CREATE TABLE `UsedQRCode` (id INTEGER NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `QRCodeJoB` (id INTEGER NOT NULL, `startQRCode` TEXT NOT NULL,`startTextCode` TEXT NOT NULL,`stopQRCode` TEXT NOT NULL,`stopTextCode` TEXT NOT NULL,`pingInterval` INTEGER NOT NULL,`jobID` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // One queued row for id 100 at 1.5 / 2.5. Its other columns stay null.
        old.execSQL("INSERT INTO `QRData` (`id`, `sntId`, `qrMessage`, `lattitude`, `longitude`) VALUES (?, ?, ?, ?, ?)", new Object[]{"100", "CHECKIN", "", "1.5", "2.5"});
        // Version 6 makes the app's own open of snt-database run its upgrade, which must keep this
        // row.
        old.setVersion(6);
        old.close();
        launch();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        scan(appCode("CHECKIN", "101"));
        assertTrue(texts(waitForScreen(CompletionFragment.class).getView()).contains("Entry  saved"));
        QRCodeRepository queue = new QRCodeRepository(activity.getApplication());
        // waitFor polls until both rows are present: the migrated row for 100 and the new scan for
        // 101.
        waitFor(() -> queue.getAll().size() == 2);
        ComponentName receiver = new ComponentName(activity, InternetBroadcastReceiver.class);
        // While rows wait, the connectivity receiver is enabled so that a later network change can
        // flush them.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(receiver));
        // Offline, the app sends no details lookup for the scan.
        assertTrue(StubServer.requests("json/get_qr_details.php").isEmpty());

        // Connected Wi-Fi, so the receiver finds a network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is delivered by calling onReceive directly with CONNECTIVITY_ACTION.
        new InternetBroadcastReceiver().onReceive(activity.getApplicationContext(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The queue empties only after every queued row has been posted.
        waitFor(() -> queue.getAll().isEmpty());
        // The migrated row is posted before the new scan.
        assertEquals("100", StubServer.requests("json/data.php").get(0).getString("QRCodeID"));
        JSONObject sent = StubServer.requests("json/data.php").get(1);
        assertEquals("101", sent.getString("QRCodeID"));
        // The new scan's post carries LATITUDE 12.5, not the 1.5 stored in the migrated row.
        assertEquals("12.5", sent.getString("LATITUDE"));
    }

    @Test
    public void galleryPictureChecksInByItsCode() throws Exception {
        launch();
        // Encodes CHECKIN as a 240 by 240 matrix. Each module is then painted black on white, one
        // pixel at a time.
        BitMatrix matrix = new QRCodeWriter().encode("CHECKIN", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoder reads exactly the drawn modules. The quality
            // argument does not matter for PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.btn_type_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).peekNextStartedActivityForResult();
        // The app starts a chooser that wraps the pick request in EXTRA_INTENT. That inner intent
        // asks for any image type.
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Hands the file's URI back as the chosen picture, as if the user had picked it.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForScreen(CompletionFragment.class);
        // Once the completion screen is up, the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The decoded text itself is sent as id. The stub's lookup by id also matches a code's
        // text, so "CHECKIN" resolves.
        assertEquals("CHECKIN", StubServer.requests("json/get_qr_details.php").get(0).getString("id"));
        assertEquals("CHECKIN", StubServer.requests("json/data.php").get(0).getString("QRCodeID"));
    }

    /** WorkManager reads System.currentTimeMillis(): instrumented, it follows the looper's clock. */
    @Test
    @Config(instrumentedPackages = "androidx.work")
    public void pingJobPostsReschedulesNotifiesAndStopsOnItsStopCode() throws Exception {
        launch();
        // Code SHIFT with id 105 starts a ping job rather than a single check-in.
        scan(appCode("SHIFT", "105"));
        waitForScreen(CompletionFragment.class);
        QRJobRepository jobs = new QRJobRepository(activity.getApplication());
        waitFor(() -> jobs.findByStartCode("SHIFT") != null);
        // The job row stores the WorkManager request's UUID as a string.
        UUID first = UUID.fromString(jobs.findByStartCode("SHIFT").getJobID());
        WorkManager work = WorkManager.getInstance();
        // The request waits in ENQUEUED until its delay has passed on the looper's clock.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfoById(first).get().getState());

        // Fifteen minutes later WorkManager runs the worker: it posts, reschedules and notifies.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        // The stub also records each request under its host, so this count covers only the posts
        // to scanservice.example.
        waitFor(() -> StubServer.requests("scanservice.example/json/data.php").size() == 1);
        assertEquals("105", StubServer.requests("scanservice.example/json/data.php").get(0).getString("QRCodeID"));
        // The worker enqueues a fresh request and stores its id, so the stored id moves away from
        // the first one.
        waitFor(() -> !first.toString().equals(jobs.findByStartCode("SHIFT").getJobID()));
        UUID next = UUID.fromString(jobs.findByStartCode("SHIFT").getJobID());
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfoById(next).get().getState());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification note = shadowOf(notifications).getAllNotifications().get(0);
        // The notification text is the code's id followed by " has been sent".
        assertEquals("105 has been sent", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Its start code again while it runs; then its stop code ends it.
        activity.findViewById(R.id.done).performClick();
        waitForScreen(CheckInFragment.class);
        // Typing the start code while its job exists gives a toast and no second job.
        typeCode("SHIFT");
        waitFor(() -> "The process has been initiated already...".equals(ShadowToast.getTextOfLatestToast()));
        // SHIFTEND is the job's stop code. It deletes the job row and cancels the pending request.
        typeCode("SHIFTEND");
        waitForScreen(CompletionFragment.class);
        List<QRCodeJOB> left = jobs.getAll();
        // The remaining rows are the failure message, so any leftover job shows up in the report.
        assertTrue(left.toString(), left.isEmpty());
        // The request that gets cancelled is the one rescheduled by the worker, not the first.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfoById(next).get().getState());
    }
}
