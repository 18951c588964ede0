/*
 * Robolectric tests of the signed-in screen Main2Activity, each starting it through entrar as user
 * 1 with policía 1 and comisaría 1. Rows are put straight into the database with insertar, the
 * navigation menu is driven with menu, and the tests then read what the screen shows: the counts
 * on FragInfoTotal, the dialog kept under the tag "dialogf", the list of pages and the intent a
 * row starts, the Back behaviour, and the sign-out that rewrites the Secion row and returns to
 * MainActivity.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.MainActivity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCarpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCerrar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCitacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesContactoc;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesContactos;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragAcerca;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPaginaConsulta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    @Test
    public void panelCuentaLosRegistrosDelUsuario() {
        // Rows for user 1 and user 2 are mixed so that every dashboard count of 1 shows only user
        // 1's rows are counted: the user 2 Denuncia has another resolver value and sidpol "1",
        // while this one is expected to count as both unresolved and lacking sidpol.
        insertar("Denuncia", "departamento", "Lima", "provincia", "Lima", "distrito", "Lima", "tipo", "T", "subtipo", "S",
                "resolver", "SIN RESOLVER", "sidpol", "0", "id_usuario", "1");
        insertar("Denuncia", "departamento", "Lima", "provincia", "Lima", "distrito", "Lima", "tipo", "T", "subtipo", "S",
                "resolver", "FISCALIA PENAL", "sidpol", "1", "id_usuario", "2");
        insertar("Carpeta", "departamento", "Lima", "provincia", "Lima", "distrito", "Lima", "tipo", "T", "subtipo", "S",
                "resolver", "EN PROCESO", "id_usuario", "1");
        insertar("Medida", "departamento", "Lima", "provincia", "Lima", "distrito", "Lima", "tipo", "T", "visita", "0", "id_usuario", "1");
        // The Policia row carries no id_usuario, and the total of policías is expected to read 1,
        // this single row.
        insertar("Policia", "nombres", "A", "apellido1", "B", "apellido2", "C", "grado", "S3 PNP", "cip", "1");
        // vista finds the newest added FragInfoTotal, so the dashboard must already be shown once
        // entrar returns, or the view is null.
        View panel = vista(entrar(), FragInfoTotal.class);
        assertEquals("1", texto(panel, R.id.txt_info_denunciaCantidadNum));
        assertEquals("1", texto(panel, R.id.txt_info_denunciaSinResolverNum));
        assertEquals("1", texto(panel, R.id.txt_info_denunciaSinSidpolNum));
        assertEquals("1", texto(panel, R.id.txt_info_carpetaEnProcesoNum));
        assertEquals("1", texto(panel, R.id.txt_info_medidaSinVisitarNum));
        // No Citacion row is inserted, so the citas total must read "0", not stay empty.
        assertEquals("0", texto(panel, R.id.txt_info_totalCitasNum));
        assertEquals("1", texto(panel, R.id.txt_otros_totalPoliciaNum));
    }

    @Test
    public void cadaOpcionDelMenuAbreSuDialogo() {
        Main2Activity activity = entrar();
        // The two arrays are paired by index: opciones[i] must open an instance of dialogos[i], so
        // reordering one without the other fails the test.
        int[] opciones = {DENUNCIA, CONTACTOC, CARPETA, MEDIDA, CITACION, VCONTACTO, CERRAR};
        Class<?>[] dialogos = {DialogOpcionesDenuncia.class, DialogOpcionesContactoc.class, DialogOpcionesCarpeta.class,
                DialogOpcionesMedida.class, DialogOpcionesCitacion.class, DialogOpcionesContactos.class, DialogOpcionesCerrar.class};
        for (int i = 0; i < opciones.length; i++) {
            menu(activity, opciones[i]);
            // Every option's dialog is expected to be added under the tag "dialogf".
            assertTrue(dialogos[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag("dialogf")));
            // ID_SECION_USUARIO, a static field of FragInfoTotal, must still hold "1", the
            // usuarioid extra from entrar, after each dialog opens.
            assertEquals("1", FragInfoTotal.ID_SECION_USUARIO);
        }
    }

    @Test
    public void paginasUtilesAbrenSuDireccion() {
        Main2Activity activity = entrar();
        menu(activity, PAGINA);
        View paginas = vista(activity, FragPaginaConsulta.class);
        // Fourteen pages are expected; fila lays the list out at 1080 by 4000 so that row 0 is
        // bound before its button is clicked.
        assertEquals(14, filas(paginas, R.id.recyclerContenedorPaginas));
        click(fila(paginas, R.id.recyclerContenedorPaginas, 0), R.id.btn_pagina_card_irPagina);
        // The page opens through an ACTION_VIEW intent, which Robolectric records instead of
        // starting, so getNextStartedActivity returns it.
        Intent abierta = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierta.getAction());
        assertEquals("https://denuncias.pnp.gob.pe/denuncias/", abierta.getDataString());
        // Back shows the dashboard, a second Back leaves.
        activity.onBackPressed();
        // idle runs the pending fragment transaction so that the pages fragment is already gone
        // when it is checked.
        idle();
        assertNull(fragmento(activity, FragPaginaConsulta.class));
        assertNotNull(vista(activity, FragInfoTotal.class));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acercaDe() {
        Main2Activity activity = entrar();
        // ACERCA replaces the dashboard with FragAcerca in the same activity.
        menu(activity, ACERCA);
        assertNotNull(vista(activity, FragAcerca.class));
        // A menu option drops the screens behind it, so Back leaves.
        menu(activity, ESTADISTICA);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cerrarSesionVuelveAlLogin() {
        Main2Activity activity = entrar();
        // The session row is first given user '1' so that the sign-out can be seen changing it to
        // '-1'.
        db().execSQL("UPDATE Secion SET id_usuario='1'");
        menu(activity, CERRAR);
        // vista returns the dialog window's decor view, where the close button lives.
        click(vista(activity, DialogOpcionesCerrar.class), R.id.btn_secion_opciones_cerrar);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Exactly one Secion row, the one with id '1', must hold id_usuario '-1' once signed out.
        assertEquals(1, contar("SELECT count(*) FROM Secion WHERE id='1' AND id_usuario='-1'"));
    }
}
