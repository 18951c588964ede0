/*
 * Robolectric tests of the database and of signing in: the schema upgrade, a rejected login, and
 * the whole path of adding a policía, choosing a comisaría and registering a user on
 * FragRegistrarUsuario, then signing in from iniciar_secion_final. login types the user and
 * password and presses the sign-in button, returning the login view. A sign-in that succeeds shows
 * up as an intent to Main2Activity carrying the user id under "usuarioid".
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.MainActivity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPolicia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPolicia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarUsuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.iniciar_secion_final;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    /**
     * Each escribir and click is followed by idle, so the toast or the started intent is ready
     * when login returns.
     */
    private static View login(MainActivity activity, String user, String clave) {
        View v = vista(activity, iniciar_secion_final.class);
        escribir(v, R.id.txt_secion_usuario_final, user);
        escribir(v, R.id.txt_secion_clave_final, clave);
        click(v, R.id.btn_secion_iniciar_final);
        return v;
    }

    /** A raised version runs onUpgrade on the stored file: every table is made again, empty. */
    @Test
    public void actualizarLaBaseRehaceSusTablas() {
        // A Persona row goes in first, so an empty table afterwards shows it was made again, not
        // that it was never filled.
        insertar("Persona", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "SOTO");
        // onUpgrade is called straight away from version 1 to 2 on the open writable database.
        new com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia(org.robolectric.RuntimeEnvironment.getApplication()).onUpgrade(db(), 1, 2);
        // Every listed table must exist after the upgrade, or its count query throws instead of
        // returning 0.
        for (String tabla : new String[]{"Secion", "Comisaria", "Policia", "Usuario", "Persona", "Denuncia", "Autoridad", "Carpeta", "Citacion", "Contacto",
                "DenunciaDenunciado", "DenunciaDenunciante", "CarpetaDenunciado", "CarpetaDenunciante", "Medida", "MedidaDenunciado", "MedidaDenunciante"}) {
            assertEquals(0, contar("SELECT count(*) FROM " + tabla));
        }
    }

    @Test
    public void claveInvalidaSeRechaza() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        login(activity, "nadie", "mal");
        assertEquals("USUARIO O CLAVE INVALIDOS", ShadowToast.getTextOfLatestToast());
        // A rejected sign-in starts no activity, so no intent is recorded.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registrarPoliciaYUsuarioLuegoEntrar() {
        // The registration flow adds a policía but no comisaría, so one is seeded to be row 0 of
        // the comisaría list.
        insertar("Comisaria", "departamento", "Cusco", "provincia", "Cusco", "distrito", "Cusco", "descripcion", "COMISARIA CUSCO");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(vista(activity, iniciar_secion_final.class), R.id.btn_secion_registrar_final);
        View registro = vista(activity, FragRegistrarUsuario.class);

        click(registro, R.id.btn_consulta_policia);
        click(vista(activity, DialogConsultaPolicia.class), R.id.btn_policia_agregar);
        View alta = vista(activity, DialogRegistrarPolicia.class);
        escribir(alta, R.id.txt_policia_nombres, "Juan");
        escribir(alta, R.id.txt_policia_apellido1, "Perez");
        escribir(alta, R.id.txt_policia_apellido2, "Quispe");
        escribir(alta, R.id.txt_policia_cip, "123");
        click(alta, R.id.btn_policia_registrar);
        // Names typed in mixed case are stored upper-cased, "Juan" as 'JUAN'.
        assertEquals(1, contar("SELECT count(*) FROM Policia WHERE nombres='JUAN' AND apellido1='PEREZ'"));

        View tarjeta = fila(vista(activity, DialogConsultaPolicia.class), R.id.recyclerContenedorPolicia, 0);
        click(tarjeta, R.id.btn_policia_card_seleccionar);
        // Choosing the row fills the policía text with nombres, apellido1 and apellido2 joined by
        // single spaces.
        assertEquals("JUAN PEREZ QUISPE", texto(registro, R.id.txv_registrarse_policia));

        click(registro, R.id.btn_consulta_comisaria);
        View comisarias = vista(activity, com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaComisaria.class);
        click(fila(comisarias, R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_seleccionar);
        // contains is used because the text also carries provincia and distrito before the
        // description.
        assertTrue(texto(registro, R.id.txv_registrarse_comisaria).contains("COMISARIA CUSCO"));

        // The registration screen's user field reuses the id txt_secion_usuario_final of the login
        // field.
        escribir(registro, R.id.txt_secion_usuario_final, "jperez");
        escribir(registro, R.id.txt_registrarse_clave, "clave1");
        escribir(registro, R.id.txt_registrarse_reclave, "clave1");
        click(registro, R.id.btn_registrarse_registrar);
        // User and password are both stored upper-cased: "jperez" and "clave1" become 'JPEREZ' and
        // 'CLAVE1'.
        assertEquals(1, contar("SELECT count(*) FROM Usuario WHERE user='JPEREZ' AND clave='CLAVE1'"));

        // Back at the login, prefilled with the new account.
        View v = login(activity, "jperez", "clave1");
        Intent inicio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), inicio.getComponent().getClassName());
        // The new account is the first Usuario row, so its id is "1".
        assertEquals("1", inicio.getStringExtra("usuarioid"));
        assertNotNull(v);
    }
}
