/*
 * Forwards each bottom-navigation selection to the activity's handleBottomNavigation with the
 * tapped item's id, and returns true so the view marks that item as selected.
 */
package com.soltaro;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final MainActivity activity;

    BottomNavigationListener(final MainActivity activity){
        this.activity= activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
       activity.handleBottomNavigation(menuItem.getItemId());
       return true;
    }
}
