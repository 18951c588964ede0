/*
 * Puts the login fragment into its container on the first creation only, leaving restored
 * fragments to the framework.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.iniciar_secion_final;

/**
 * Launcher activity: shows the login fragment, from which the user can also open registration.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // With saved state, super.onCreate has already restored the login fragment, so adding it
        // again would place a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment_main, new iniciar_secion_final())
                    .commit();
        }
    }
}
