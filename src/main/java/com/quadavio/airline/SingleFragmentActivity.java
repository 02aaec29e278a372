/*
 * Base activity that inflates activity_fragment and hosts one fragment in fragmentContainer.
 * Subclasses supply it through createFragment, which is called only when the container is empty,
 * so after recreation the fragment restored by the FragmentManager is reused rather than a second
 * one being added.
 */
package com.quadavio.airline;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;

public abstract class SingleFragmentActivity extends FragmentActivity {

    protected AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_fragment);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }

    protected abstract Fragment createFragment();
}
