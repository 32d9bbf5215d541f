package com.talletor.common.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the com.talletor screens: puts a fragment into one of the screen's containers. With
 * addToBackStack true, back returns to what the container showed before.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaces whatever the container shows with the fragment.
     */
    public void loadFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    /**
     * Shows the fragment in the container in place of the one there (same as loadFragment).
     */
    public void showFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        loadFragment(fragment, containerId, addToBackStack);
    }

    /**
     * Adds the fragment on top of what the container shows; the one below stays in place.
     */
    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }
}
