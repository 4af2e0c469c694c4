package com.soltaro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.soltaro.db.SNTDatabase;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * The host's part, as Android does it at process start: the manifest's providers started, the
 * location permission granted, GPS on; then MainActivity, a GPS fix, and the servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity activity;

    @Before
    public void startHost() {
        StubServer.start();
        // Runs before every test, so each test's request lists start empty.
        StubServer.reset();
        Application app = ApplicationProvider.getApplicationContext();
        // Runs the androidx.startup initializers before any activity exists.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Granted before launch, as a user who had already allowed location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void resetSingletons() throws Exception {
        // Clears WorkManager's static instance so the next test's initializer can set it up again.
        WorkManagerImpl.setDelegate(null);
        SNTDatabase.destroyInstance();
        // Picasso has no public reset, so its private static field is nulled by reflection. If a
        // Picasso release renames the field, this line throws NoSuchFieldException.
        java.lang.reflect.Field f = Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts MainActivity and gives it a GPS fix. */
    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        giveFix();
        return activity;
    }

    protected void giveFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Tests read these values back from the posts, for example LATITUDE "12.5".
        fix.setLatitude(12.5);
        fix.setLongitude(-7.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets the app react to the fix before launch returns.
        idle();
    }

    /** Runs the main looper, layout frames included. */
    protected static void idle() {
        // Advancing 50 ms of looper time also runs delayed posts and frame callbacks due in that
        // window.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds: server calls and Room run on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails with an AssertionError after 15 s of wall time instead of hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // The sleep gives background threads time; idle then delivers what they posted to the
            // main looper.
            Thread.sleep(20);
            idle();
        }
    }

    protected Fragment current() {
        // Idles first so pending fragment transactions are committed before the lookup.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Checks in with a typed code (selection type 2), as the user does on the check-in screen. */
    protected void typeCode(String code) {
        activity.findViewById(R.id.btn_type_code).performClick();
        ((EditText) activity.findViewById(R.id.scan_id)).setText(code);
        activity.findViewById(R.id.go).performClick();
    }

    /** The registration step that RegistrationFragment shows in its child manager. */
    protected static Fragment child(Fragment parent) {
        return parent.getChildFragmentManager().findFragmentById(R.id.reg_container);
    }

    protected static <T extends Fragment> T waitForChild(Fragment parent, Class<T> type) throws Exception {
        // Also waits for the view, since the child can be added before its onCreateView has run.
        waitFor(() -> type.isInstance(child(parent)) && child(parent).getView() != null);
        return type.cast(child(parent));
    }

    /** The texts shown in a view tree, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // GONE and INVISIBLE views are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
