/*
 * Robolectric tests of the registration screen that registro opens from MainActivity's login
 * fragment. They open the consult dialogs for policía and comisaría from FragRegistrarUsuario,
 * click buttons inside list rows bound by fila, fill DialogRegistrarPolicia,
 * DialogRegistrarComisaria and DialogUbicacion, and check the result through contar, the started
 * call intent and the latest toast. Values saved through these dialogs are checked in upper case,
 * so "Rimac Norte" is looked up as 'RIMAC NORTE'.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.MainActivity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaComisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPolicia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarComisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPolicia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarUsuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.iniciar_secion_final;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking, adding, editing, deleting and calling a policía and a comisaría while registering. */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

    /**
     * setupActivity creates, starts and resumes MainActivity, whose login fragment must be
     * showing; its register button then shows FragRegistrarUsuario, where every test begins.
     */
    private MainActivity registro() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(vista(activity, iniciar_secion_final.class), R.id.btn_secion_registrar_final);
        return activity;
    }

    @Test
    public void editarEliminarYLlamarPolicia() {
        // A single policía is seeded so that row 0 of the list is this one; its celular is the
        // number the call must dial.
        insertar("Policia", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "SOTO", "grado", "S3 PNP", "cip", "9", "celular", "987654321");
        MainActivity activity = registro();
        // ACTION_CALL needs CALL_PHONE, so it is granted on the application before any call button
        // is clicked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(vista(activity, FragRegistrarUsuario.class), R.id.btn_consulta_policia);

        // The consult dialog and its row are looked up again before each click rather than reused
        // from an earlier step.
        click(fila(vista(activity, DialogConsultaPolicia.class), R.id.recyclerContenedorPolicia, 0), R.id.btn_policia_card_llamar);
        Intent llamada = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:987654321", llamada.getDataString());

        click(fila(vista(activity, DialogConsultaPolicia.class), R.id.recyclerContenedorPolicia, 0), R.id.btn_policia_card_editar);
        // The edit dialog opens filled from the chosen row, so apellido1 shows the seeded ROJAS.
        View edicion = vista(activity, DialogRegistrarPolicia.class);
        assertEquals("ROJAS", texto(edicion, R.id.txt_policia_apellido1));
        elegir(edicion, R.id.spn_policia_grado, "CAP PNP");
        click(edicion, R.id.btn_policia_registrar);
        // Saving the edit updates the same row: exactly one row must have grado 'CAP PNP' and
        // nombres 'ANA'.
        assertEquals(1, contar("SELECT count(*) FROM Policia WHERE grado='CAP PNP' AND nombres='ANA'"));

        click(fila(vista(activity, DialogConsultaPolicia.class), R.id.recyclerContenedorPolicia, 0), R.id.btn_policia_card_eliminar);
        // Deleting asks for confirmation; confirmar presses the positive button of the newest
        // alert, after which the table must be empty.
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Policia"));
    }

    @Test
    public void agregarComisariaConUbicacionYElegirla() {
        MainActivity activity = registro();
        View registro = vista(activity, FragRegistrarUsuario.class);
        click(registro, R.id.btn_consulta_comisaria);
        // The add button opens an empty DialogRegistrarComisaria on top of the consult dialog.
        click(vista(activity, DialogConsultaComisaria.class), R.id.btn_comisaria_agregar);
        View alta = vista(activity, DialogRegistrarComisaria.class);
        click(alta, R.id.btn_comisaria_ubicacion);

        View ubicacion = vista(activity, DialogUbicacion.class);
        // The departamento spinner is expected to hold 25 entries.
        assertEquals(25, ((android.widget.Spinner) ubicacion.findViewById(R.id.spn_policia_departamento)).getCount());
        // The three spinners are picked in order, departamento, provincia, distrito, as a user
        // picks them, each followed by idle.
        elegir(ubicacion, R.id.spn_policia_departamento, "Cusco");
        elegir(ubicacion, R.id.spn_policia_provincia, "Urubamba");
        elegir(ubicacion, R.id.spn_policia_distrito, "Machupicchu");
        // Seleccionar copies the three picks back into the text views of the add dialog.
        click(ubicacion, R.id.btn_ubicacion_seleccionar);
        assertEquals("Cusco", texto(alta, R.id.txv_comisaria_departamento));
        assertEquals("Urubamba", texto(alta, R.id.txv_comisaria_provincia));
        assertEquals("Machupicchu", texto(alta, R.id.txv_comisaria_distrito));

        escribir(alta, R.id.txt_comisaria_descripcion, "Comisaria Machupicchu");
        click(alta, R.id.btn_comisaria_registrar);
        // The picked "Machupicchu" is stored as 'MACHUPICCHU'.
        assertEquals(1, contar("SELECT count(*) FROM Comisaria WHERE distrito='MACHUPICCHU'"));

        click(fila(vista(activity, DialogConsultaComisaria.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_seleccionar);
        // Choosing a row fills the comisaría text with provincia, distrito and descripcion joined
        // by " - "; the departamento is not part of it.
        assertEquals("URUBAMBA - MACHUPICCHU - COMISARIA MACHUPICCHU", texto(registro, R.id.txv_registrarse_comisaria));
    }

    @Test
    public void editarEliminarYLlamarComisaria() {
        // The test relies on RIMAC getting id 1 and BRENA id 2, in insertion order.
        insertar("Comisaria", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "descripcion", "RIMAC", "celular", "014", "correo", "");
        insertar("Comisaria", "departamento", "LIMA", "provincia", "LIMA", "distrito", "BRENA", "descripcion", "BRENA", "celular", "015", "correo", "");
        // This account points at comisaria_id 2, which ties BRENA to a user and leaves RIMAC free.
        insertar("Usuario", "user", "U", "clave", "C", "policia_id", "1", "comisaria_id", "2");
        MainActivity activity = registro();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(vista(activity, FragRegistrarUsuario.class), R.id.btn_consulta_comisaria);
        // Typing in the search box filters the list, so "RIMAC" leaves one row, and row 0 is that
        // comisaría.
        escribir(vista(activity, DialogConsultaComisaria.class), R.id.txt_comisaria_busqueda, "RIMAC");
        assertEquals(1, filas(vista(activity, DialogConsultaComisaria.class), R.id.recyclerContenedorComisaria));

        click(fila(vista(activity, DialogConsultaComisaria.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_llamar);
        // The seeded celular "014" is dialed as tel:014.
        assertEquals("tel:014", shadowOf(activity).getNextStartedActivity().getDataString());

        click(fila(vista(activity, DialogConsultaComisaria.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_editar);
        View edicion = vista(activity, DialogRegistrarComisaria.class);
        escribir(edicion, R.id.txt_comisaria_descripcion, "Rimac Norte");
        click(edicion, R.id.btn_comisaria_registrar);
        // The edit keeps id 1 and stores the new description upper-cased.
        assertEquals(1, contar("SELECT count(*) FROM Comisaria WHERE id=1 AND descripcion='RIMAC NORTE'"));

        // The comisaría of an account stays; a free one is deleted.
        escribir(vista(activity, DialogConsultaComisaria.class), R.id.txt_comisaria_busqueda, "BRENA");
        click(fila(vista(activity, DialogConsultaComisaria.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_eliminar);
        // Deleting BRENA is refused with this toast and no alert to confirm.
        assertEquals("ERROR LA COMISARIA YA ESTA REGISTRADO EN UNA CUENTA", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        escribir(vista(activity, DialogConsultaComisaria.class), R.id.txt_comisaria_busqueda, "RIMAC");
        click(fila(vista(activity, DialogConsultaComisaria.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_eliminar);
        confirmar();
        // Only the free comisaría is gone; the one held by the account remains.
        assertEquals(0, contar("SELECT count(*) FROM Comisaria WHERE id=1"));
        assertEquals(1, contar("SELECT count(*) FROM Comisaria WHERE id=2"));
    }
}
