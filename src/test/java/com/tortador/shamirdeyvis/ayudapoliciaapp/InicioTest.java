/*
 * Checks under Robolectric that MainActivity, once set up through its lifecycle, holds
 * iniciar_secion_final in container_fragment_main and shows the user field and the login button,
 * so the app opens on the login screen.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.MainActivity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.iniciar_secion_final;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void laAppArrancaEnElLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(iniciar_secion_final.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment_main).getClass());
        // isShown needs the view and all its ancestors visible, so this fails if the login layout
        // is attached but hidden.
        assertTrue(activity.findViewById(R.id.txt_secion_usuario_final).isShown());
        assertTrue(activity.findViewById(R.id.btn_secion_iniciar_final).isShown());
    }
}
