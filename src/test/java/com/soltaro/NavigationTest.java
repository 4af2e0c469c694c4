/*
 * Checks the bottom navigation and logout. Track shows CheckInFragment and login shows
 * LoginFragment. Both signup and edit show RegistrationFragment with its WelcomeFragment step. The
 * logout test seeds a logged-in account, picks the logout item, and expects the stored login to be
 * cleared and the activity replaced by a new one.
 */
package com.soltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltaro.ui.CheckInFragment;
import com.soltaro.ui.LoginFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.ui.registration.WelcomeFragment;
import com.soltaro.util.PreferenceUtils;

import org.junit.Test;

public class NavigationTest extends AppTest {

    @Test
    public void startsOnCheckInAndTheBottomNavigationSwitchesScreens() throws Exception {
        launch();
        assertTrue(current() instanceof CheckInFragment);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_login);
        assertTrue(current() instanceof LoginFragment);
        nav.setSelectedItemId(R.id.navigation_signup);
        // Registration loads its step in a child manager, so the helper waits for that step's
        // view, not just for the parent.
        waitForWelcome();
        nav.setSelectedItemId(R.id.navigation_track);
        assertTrue(current() instanceof CheckInFragment);
        nav.setSelectedItemId(R.id.navigation_edit);
        waitForWelcome();
    }

    private void waitForWelcome() throws Exception {
        RegistrationFragment registration = waitForScreen(RegistrationFragment.class);
        waitForChild(registration, WelcomeFragment.class);
    }

    @Test
    public void logOutClearsTheAccountAndRecreates() {
        // Status 1 is what isLoggedIn reads as logged in; the account key is set beside it before
        // the activity starts.
        PreferenceUtils.writePreferenceValue(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "user.login.status", 1);
        PreferenceUtils.writePreferenceValue(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "user.account.pk", 1);
        launch();
        assertTrue(PreferenceUtils.isLoggedIn(activity));
        // Kept to check that the launched activity is torn down after logout.
        MainActivity before = activity;
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_logout);
        idle();
        assertFalse(PreferenceUtils.isLoggedIn(activity));
        // Any of the three states is accepted, since each marks the old activity as on its way
        // out.
        assertTrue(before.isFinishing() || before.isDestroyed() || before.isChangingConfigurations());
        // Only the recreated activity still listens for location fixes.
        LocationManager location = activity.getSystemService(LocationManager.class);
        assertEquals(1, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
