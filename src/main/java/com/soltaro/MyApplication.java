package com.soltaro;

import android.app.Application;
import android.location.Location;

import com.soltaro.util.PreferenceUtils;

/**
 * Keeps the user's last known location for the background ping jobs.
 */
public class MyApplication extends Application {
    /**
     * Null until setLocation is first called.
     */
    private Location userCurrentLocation;

    public void setLocation(Location location) {
        this.userCurrentLocation = location;
    }

    public Location getUserCurrentLocation() {
        return userCurrentLocation;
    }

    public String getMobileNumber() {
        // Read from preferences on every call, not cached here.
        return PreferenceUtils.getContactNumber(this);
    }
}
