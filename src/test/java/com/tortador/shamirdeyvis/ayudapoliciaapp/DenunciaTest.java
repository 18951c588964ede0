/*
 * Each test seeds Persona and Denuncia rows and their links, logs in through opcion() or a
 * controller it builds, and drives the DENUNCIA screens. These are a three-step form (tipificar,
 * implicados, estado) for adding or editing, and a list with filters, person search, calls and
 * deletion. Results are checked in three places: the Denuncia and link tables through contar, the
 * cards of the list, and the call intents read by llamada. Row ids follow insertion order from an
 * empty database. persona() calls make Persona 1, 2, 3 and denuncia() calls make Denuncia 1, 2, 3,
 * which enlazar and the SQL assertions refer to by those numbers.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFDC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFDI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFDI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaEstado;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering, listing, searching, editing and deleting denuncias through the menu DENUNCIA. */
@RunWith(RobolectricTestRunner.class)
public class DenunciaTest {

    /**
     * Two recycler ids used throughout: the person lookup list and the list of denuncia cards.
     */
    private static final int PERSONAS = R.id.recyclerContenedorPersona, LISTA = R.id.recyclerContenedorDenuncia;

    private static void persona(String nombres, String ap1, String ap2, String celular) {
        // dni is "4" followed by the celular, so each seeded person gets a distinct dni, e.g.
        // "911" gives "4911".
        insertar("Persona", "nombres", nombres, "apellido1", ap1, "apellido2", ap2, "sexo", "FEMENINO",
                "dni", "4" + celular, "celular", celular, "direccion", "JR UNO");
    }

    private static void denuncia(String tipo, String subtipo, String resolver, String sidpol, String usuario) {
        // The location keeps mixed case ("Lima", "Rimac") and riesgo is always "1", which a card
        // shows as CON FICHA DE RIESGO. tipo, subtipo, resolver, sidpol and the owner vary.
        insertar("Denuncia", "departamento", "Lima", "provincia", "Lima", "distrito", "Rimac", "tipo", tipo, "subtipo", subtipo,
                "direccion", "JR UNO", "fecha", "1/2/2024", "hora", "9:15", "resolver", resolver, "sidpol", sidpol,
                "riesgo", "1", "id_usuario", usuario);
    }

    private static void enlazar(String denuncia, String denunciante, String denunciado) {
        // A null side is skipped, so one call can link only a denunciante, only a denunciado, or
        // both.
        if (denunciante != null) insertar("DenunciaDenunciante", "id_denuncia", denuncia, "id_denunciante", denunciante);
        if (denunciado != null) insertar("DenunciaDenunciado", "id_denuncia", denuncia, "id_denunciado", denunciado);
    }

    private static String elegido(View raiz, int idSpinner) {
        // Reads the spinner's current selection as text. It assumes an item is selected.
        return ((Spinner) raiz.findViewById(idSpinner)).getSelectedItem().toString();
    }

    private static String llamada(Main2Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call is checked
        // once. The result is the dialed URI, e.g. "tel:911".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        return intent.getDataString();
    }

    private static Main2Activity opcion(int boton) {
        // Logs in, opens the DENUNCIA menu and presses the given option. The activity is returned
        // for later lookups.
        Main2Activity activity = entrar();
        menu(activity, DENUNCIA);
        click(vista(activity, DialogOpcionesDenuncia.class), boton);
        return activity;
    }

    /** Picks the person at that row of the lookup opened by that add button. */
    private static void elegirPersona(Main2Activity activity, View implicados, int boton, int fila) {
        // The row index follows the lookup's order, which in these tests is insertion order: row 2
        // is the third seeded person.
        click(implicados, boton);
        click(fila(vista(activity, DialogConsultaPersonaFDI.class), PERSONAS, fila), R.id.btn_persona_card_seleccionar);
    }

    /** Turning the phone keeps the open form; an activity the system rebuilds shows the dashboard. */
    @Test
    public void girarOReconstruirConElFormularioAbierto() {
        // The activity is built with the login extras directly instead of through entrar(), so the
        // same controller can later rotate and recreate it.
        ActivityController<Main2Activity> controlador = Robolectric.buildActivity(Main2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("usuarioid", "1")
                        .putExtra("policia_id", "1").putExtra("comisaria_id", "1")).setup();
        idle();
        menu(controlador.get(), DENUNCIA);
        click(vista(controlador.get(), DialogOpcionesDenuncia.class), R.id.btn_denuncia_opciones_agregar);
        // A copy of the current configuration with only the orientation changed to landscape.
        Configuration horizontal = new Configuration(controlador.get().getResources().getConfiguration());
        horizontal.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controlador.configurationChange(horizontal);
        idle();
        assertNotNull(vista(controlador.get(), FragDenunciaTipificar.class));
        controlador.recreate();
        idle();
        assertNull(fragmento(controlador.get(), FragDenunciaTipificar.class));
        assertNotNull(vista(controlador.get(), FragInfoTotal.class));
    }

    @Test
    public void registrarDenuncia() {
        persona("ANA", "ROJAS", "SOTO", "911");
        persona("LUIS", "PAZ", "VERA", "922");
        Main2Activity activity = opcion(R.id.btn_denuncia_opciones_agregar);

        View tipificar = vista(activity, FragDenunciaTipificar.class);
        // The location is chosen in the three spinners of the ubicación dialog and stored as
        // picked, e.g. 'Cusco'. The typed direccion is stored upper-cased.
        click(tipificar, R.id.btn_denuncia_tipificacion_ubicacion);
        View ubicacion = vista(activity, DialogUbicacion.class);
        elegir(ubicacion, R.id.spn_policia_departamento, "Cusco");
        elegir(ubicacion, R.id.spn_policia_provincia, "Urubamba");
        elegir(ubicacion, R.id.spn_policia_distrito, "Machupicchu");
        click(ubicacion, R.id.btn_ubicacion_seleccionar);
        elegir(tipificar, R.id.spn_denuncia_tipificacion_tipo, "FAMILIA");
        elegir(tipificar, R.id.spn_denuncia_tipificacion_subtipo, "ALIMENTOS");
        escribir(tipificar, R.id.txt_denuncia_tipificacion_direccion, "Av Sol 1");
        escribir(tipificar, R.id.txt_denuncia_tipificacion_fecha, "2/3/2024");
        escribir(tipificar, R.id.txt_denuncia_tipificacion_hora, "10:30");
        click(tipificar, R.id.btn_denuncia_tipificacion_siguiente);

        View implicados = vista(activity, FragDenunciaImplicados.class);
        // Moving on with no denunciante is refused with a toast.
        click(implicados, R.id.btn_denuncia_implicados_siguiente);
        assertEquals("DEBE HABER COMO MINIMO UN DENUNCIANTE", ShadowToast.getTextOfLatestToast());
        // Row 0 of the lookup is person 1.
        elegirPersona(activity, implicados, R.id.btn_denuncia_implicados_addenunciante, 0);
        // LUIS's celular is corrected from the lookup, then he is picked as denunciado.
        click(implicados, R.id.btn_denuncia_implicados_addenunciado);
        // Row 1 is person 2. The edit is saved to Persona before that person is picked.
        click(fila(vista(activity, DialogConsultaPersonaFDI.class), PERSONAS, 1), R.id.btn_persona_card_editar);
        escribir(vista(activity, DialogRegistrarPersonaFDI.class), R.id.txt_persona_celular, "955");
        click(vista(activity, DialogRegistrarPersonaFDI.class), R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='LUIS' AND celular='955'"));
        click(fila(vista(activity, DialogConsultaPersonaFDI.class), PERSONAS, 1), R.id.btn_persona_card_seleccionar);
        // A new person, added from the lookup, becomes a second denunciado.
        click(implicados, R.id.btn_denuncia_implicados_addenunciado);
        click(vista(activity, DialogConsultaPersonaFDI.class), R.id.btn_persona_agregar);
        View alta = vista(activity, DialogRegistrarPersonaFDI.class);
        escribir(alta, R.id.txt_persona_nombres, "Eva");
        escribir(alta, R.id.txt_persona_apellido1, "Cruz");
        escribir(alta, R.id.txt_persona_apellido2, "Mora");
        click(alta, R.id.btn_persona_registrar);
        // The person just created is person 3, and the search narrows the lookup so that person is
        // row 0.
        escribir(vista(activity, DialogConsultaPersonaFDI.class), R.id.txt_persona_busqueda, "EVA");
        click(fila(vista(activity, DialogConsultaPersonaFDI.class), PERSONAS, 0), R.id.btn_persona_card_seleccionar);
        // Both picks appear as denunciados before anything is saved.
        assertEquals(2, filas(implicados, R.id.recyclerContenedordenunciado));
        // LUIS is removed; ANA, the denunciante, gets a new direccion.
        click(fila(implicados, R.id.recyclerContenedordenunciado, 0), R.id.btn_implicado_card_eliminar);
        click(fila(implicados, R.id.recyclerContenedorDenunciante, 0), R.id.btn_implicado_card_editar);
        escribir(vista(activity, DialogRegistrarPersonaFDI.class), R.id.txt_persona_direccion, "Jr Dos");
        click(vista(activity, DialogRegistrarPersonaFDI.class), R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='ANA' AND direccion='JR DOS'"));
        // The edited direccion shows on the implicado card at once, upper-cased.
        assertEquals("JR DOS", texto(fila(implicados, R.id.recyclerContenedorDenunciante, 0), R.id.txt_implicado_card_direccion));
        assertEquals("EVA CRUZ MORA", texto(fila(implicados, R.id.recyclerContenedordenunciado, 0), R.id.txt_implicado_card_nombrecompleto));
        click(implicados, R.id.btn_denuncia_implicados_siguiente);
        // Back from the estado form, the chosen implicados are still there.
        click(vista(activity, FragDenunciaEstado.class), R.id.btn_denuncia_estado_volver);
        implicados = vista(activity, FragDenunciaImplicados.class);
        assertEquals(1, filas(implicados, R.id.recyclerContenedorDenunciante));
        assertEquals(1, filas(implicados, R.id.recyclerContenedordenunciado));
        click(implicados, R.id.btn_denuncia_implicados_siguiente);

        // The denuncia is saved only from the estado step.
        View estado = vista(activity, FragDenunciaEstado.class);
        elegir(estado, R.id.spn_denuncia_estado_resolver, "FISCALIA FAMILIA");
        // Clicking turns the sidpol switch on, stored as sidpol='1'. riesgo is expected as '0',
        // since this run of the form never set it.
        click(estado, R.id.swt_denuncia_estado_sidpol);
        click(estado, R.id.btn_denuncia_estado_agregar);

        assertEquals(1, contar("SELECT count(*) FROM Denuncia WHERE id=1 AND departamento='Cusco' AND provincia='Urubamba'"
                + " AND distrito='Machupicchu' AND tipo='FAMILIA' AND subtipo='ALIMENTOS' AND direccion='AV SOL 1'"
                + " AND fecha='2/3/2024' AND hora='10:30' AND resolver='FISCALIA FAMILIA' AND sidpol='1' AND riesgo='0'"
                + " AND id_usuario='1'"));
        assertEquals(1, contar("SELECT count(*) FROM DenunciaDenunciante WHERE id_denuncia='1' AND id_denunciante='1'"));
        // The denunciado link points at person 3; the removed person 2 has none.
        assertEquals(1, contar("SELECT count(*) FROM DenunciaDenunciado WHERE id_denuncia='1' AND id_denunciado='3'"));
        assertEquals(2, contar("SELECT count(*) FROM DenunciaDenunciante") + contar("SELECT count(*) FROM DenunciaDenunciado"));

        View lista = vista(activity, FragDenunciaConsulta.class);
        assertEquals(1, filas(lista, LISTA));
        View tarjeta = fila(lista, LISTA, 0);
        assertEquals("DELITO : FAMILIA - ALIMENTOS", texto(tarjeta, R.id.txt_denuncia_card_tiposubtipo));
        // A resolver of "FISCALIA FAMILIA" is shown prefixed with ENVIADO.
        assertEquals("ESTADO: ENVIADO FISCALIA FAMILIA", texto(tarjeta, R.id.txt_denuncia_card_estado));
        assertEquals("REGISTRADO A SIDPOL", texto(tarjeta, R.id.txt_denuncia_card_sidpol));
        assertEquals("ANA ROJAS SOTO", texto(fila(tarjeta, R.id.recyclerContenedorDenunciantes, 0), R.id.txt_denunciante_card_nombrecompleto));
        assertEquals("EVA CRUZ MORA", texto(fila(tarjeta, R.id.recyclerContenedorDenunciados, 0), R.id.txt_denunciado_card_nombrecompleto));
    }

    @Test
    public void listarFiltrarYActualizar() {
        persona("ANA", "ROJAS", "SOTO", "911");
        persona("LUIS", "PAZ", "VERA", "922");
        denuncia("DEINPOL", "ROBO", "SIN RESOLVER", "1", "1");
        denuncia("FAMILIA", "ALIMENTOS", "OBRA CONSTANCIA", "0", "1");
        // Denuncia 3 belongs to user 2, so only denuncias 1 and 2 are listed.
        denuncia("DEINPOL", "HURTO", "SIN RESOLVER", "0", "2");
        // Denuncia 1 gets person 1 as denunciante and person 2 as denunciado. The call checks
        // below use their celulares, 911 and 922.
        enlazar("1", "1", "2");
        Main2Activity activity = opcion(R.id.btn_denuncia_opciones_consultar);
        // CALL_PHONE is granted so that the call buttons below can be checked through the intents
        // they start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View lista = vista(activity, FragDenunciaConsulta.class);
        assertEquals(2, filas(lista, LISTA));

        // Choosing a filter refreshes the list at once. FAMILIA leaves only denuncia 2.
        elegir(lista, R.id.spn_denuncia_consulta_tipo, "BUSCAR DENUNCIAS FAMILIA");
        assertEquals(1, filas(lista, LISTA));
        View tarjeta = fila(lista, LISTA, 0);
        assertEquals("ESTADO: OBRA CONSTANCIA", texto(tarjeta, R.id.txt_denuncia_card_estado));
        assertEquals("SIN REGISTRAR SIDPOL", texto(tarjeta, R.id.txt_denuncia_card_sidpol));
        // Missing SIDPOL is sidpol='0', whatever the resolver.
        elegir(lista, R.id.spn_denuncia_consulta_tipo, "BUSCAR DENUNCIAS FALTA SIDPOL");
        assertEquals(1, filas(lista, LISTA));
        assertEquals("DELITO : FAMILIA - ALIMENTOS", texto(fila(lista, LISTA, 0), R.id.txt_denuncia_card_tiposubtipo));
        // Only denuncia 1 of user 1 is SIN RESOLVER. Denuncia 3 has the same resolver but another
        // owner.
        elegir(lista, R.id.spn_denuncia_consulta_tipo, "BUSCAR DENUNCIAS SIN RESOLVER");
        assertEquals(1, filas(lista, LISTA));
        tarjeta = fila(lista, LISTA, 0);
        assertEquals("ESTADO: SIN RESOLVER", texto(tarjeta, R.id.txt_denuncia_card_estado));
        assertEquals("CON FICHA DE RIESGO", texto(tarjeta, R.id.txt_denuncia_card_riesgo));

        // The card's denunciante is called; its denunciado is viewed, then called from the view.
        click(fila(tarjeta, R.id.recyclerContenedorDenunciantes, 0), R.id.btn_denunciante_card_llamar);
        assertEquals("tel:911", llamada(activity));
        click(fila(tarjeta, R.id.recyclerContenedorDenunciados, 0), R.id.btn_denunciado_card_explorar);
        // The denunciado's details open as a dialog, read through its decor view.
        Dialog ficha = ShadowDialog.getLatestDialog();
        assertEquals("LUIS", texto(ficha.getWindow().getDecorView(), R.id.txt_persona_card_nombres));
        ficha.findViewById(R.id.btn_persona_card_llamar).performClick();
        assertEquals("tel:922", llamada(activity));

        // Inserted directly into the database as denuncia 4. The list shows it only after
        // actualizar, as the last row.
        denuncia("TRANSITO", "FUGA", "OTROS", "1", "1");
        click(lista, R.id.btn_denuncia_consulta_actualizar);
        assertEquals(3, filas(lista, LISTA));
        // A resolver of "OTROS" is shown as ENVIADO A OTRAS AUTORIDADES.
        assertEquals("ESTADO: ENVIADO A OTRAS AUTORIDADES", texto(fila(lista, LISTA, 2), R.id.txt_denuncia_card_estado));
    }

    @Test
    public void buscarDenunciasPorPersona() {
        persona("ANA", "ROJAS", "SOTO", "911");
        persona("LUIS", "PAZ", "VERA", "922");
        denuncia("DEINPOL", "ROBO", "SIN RESOLVER", "1", "1");
        denuncia("FAMILIA", "ALIMENTOS", "SIN RESOLVER", "1", "1");
        denuncia("TRANSITO", "FUGA", "SIN RESOLVER", "1", "1");
        enlazar("1", "1", "2");
        // Denuncia 3 links person 2 both as denunciante and as denunciado, in two calls.
        enlazar("3", "2", null);
        enlazar("3", null, "2");
        Main2Activity activity = opcion(R.id.btn_denuncia_opciones_consultar);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View lista = vista(activity, FragDenunciaConsulta.class);
        click(lista, R.id.btn_denuncia_consulta_selecpersona);
        View busqueda = vista(activity, DialogConsultaPersonaFDC.class);
        escribir(busqueda, R.id.txt_persona_busqueda, "PAZ");
        assertEquals(1, filas(busqueda, PERSONAS));
        // The lookup's call button dials the person directly, without selecting.
        click(fila(busqueda, PERSONAS, 0), R.id.btn_persona_card_llamar);
        assertEquals("tel:922", llamada(activity));

        click(fila(busqueda, PERSONAS, 0), R.id.btn_persona_card_seleccionar);
        // LUIS filed the third and is accused in the first and the third, which shows once.
        assertEquals(2, filas(lista, LISTA));
        // In this person search denuncia 3 is listed before denuncia 1.
        assertEquals("DELITO : TRANSITO - FUGA", texto(fila(lista, LISTA, 0), R.id.txt_denuncia_card_tiposubtipo));
        assertEquals("DELITO : DEINPOL - ROBO", texto(fila(lista, LISTA, 1), R.id.txt_denuncia_card_tiposubtipo));
    }

    @Test
    public void editarDenuncia() {
        persona("ANA", "ROJAS", "SOTO", "911");
        persona("LUIS", "PAZ", "VERA", "922");
        persona("EVA", "CRUZ", "MORA", "933");
        // The resolver keeps its trailing space, which must match the spinner entry exactly to be
        // preselected in the estado step.
        denuncia("FAMILIA", "VIOLENCIA SEXUAL", "JUZGADO PENAL ", "1", "1");
        enlazar("1", "1", "2");
        Main2Activity activity = opcion(R.id.btn_denuncia_opciones_consultar);
        click(fila(vista(activity, FragDenunciaConsulta.class), LISTA, 0), R.id.btn_denuncia_card_editar);

        View tipificar = vista(activity, FragDenunciaTipificar.class);
        // Loaded values show as stored, and the distrito keeps its mixed case.
        assertEquals("Rimac", texto(tipificar, R.id.txv_denuncia_tipificacion_distrito));
        assertEquals("JR UNO", texto(tipificar, R.id.txt_denuncia_tipificacion_direccion));
        assertEquals("FAMILIA", elegido(tipificar, R.id.spn_denuncia_tipificacion_tipo));
        assertEquals("VIOLENCIA SEXUAL", elegido(tipificar, R.id.spn_denuncia_tipificacion_subtipo));
        escribir(tipificar, R.id.txt_denuncia_tipificacion_direccion, "Jr Nuevo 5");
        click(tipificar, R.id.btn_denuncia_tipificacion_siguiente);

        View implicados = vista(activity, FragDenunciaImplicados.class);
        assertEquals("ANA ROJAS SOTO", texto(fila(implicados, R.id.recyclerContenedorDenunciante, 0), R.id.txt_implicado_card_nombrecompleto));
        // The only denunciado, person 2, is removed, and row 2 of the lookup, person 3, is picked
        // instead.
        click(fila(implicados, R.id.recyclerContenedordenunciado, 0), R.id.btn_implicado_card_eliminar);
        elegirPersona(activity, implicados, R.id.btn_denuncia_implicados_addenunciado, 2);
        click(implicados, R.id.btn_denuncia_implicados_siguiente);
        // Back from the estado form, the edited implicados stay as they were left.
        activity.onBackPressed();
        idle();
        implicados = vista(activity, FragDenunciaImplicados.class);
        assertEquals("EVA CRUZ MORA", texto(fila(implicados, R.id.recyclerContenedordenunciado, 0), R.id.txt_implicado_card_nombrecompleto));
        click(implicados, R.id.btn_denuncia_implicados_siguiente);

        View estado = vista(activity, FragDenunciaEstado.class);
        // The stored resolver is preselected, trailing space included, and sidpol='1' shows as a
        // checked switch.
        assertEquals("JUZGADO PENAL ", elegido(estado, R.id.spn_denuncia_estado_resolver));
        assertTrue(((Switch) estado.findViewById(R.id.swt_denuncia_estado_sidpol)).isChecked());
        elegir(estado, R.id.spn_denuncia_estado_resolver, "FISCALIA PENAL");
        // One click turns sidpol off, which is stored as '0'.
        click(estado, R.id.swt_denuncia_estado_sidpol);
        click(estado, R.id.btn_denuncia_estado_agregar);

        // There is still one Denuncia, so saving an edit updates row 1. riesgo keeps its stored
        // '1'.
        assertEquals(1, contar("SELECT count(*) FROM Denuncia"));
        assertEquals(1, contar("SELECT count(*) FROM Denuncia WHERE id=1 AND tipo='FAMILIA' AND subtipo='VIOLENCIA SEXUAL'"
                + " AND direccion='JR NUEVO 5' AND distrito='Rimac' AND resolver='FISCALIA PENAL' AND sidpol='0' AND riesgo='1'"));
        assertEquals(1, contar("SELECT count(*) FROM DenunciaDenunciante WHERE id_denuncia='1' AND id_denunciante='1'"));
        // The old link to person 2 was deleted, leaving only the one to person 3.
        assertEquals(1, contar("SELECT count(*) FROM DenunciaDenunciado"));
        assertEquals(1, contar("SELECT count(*) FROM DenunciaDenunciado WHERE id_denuncia='1' AND id_denunciado='3'"));
        View tarjeta = fila(vista(activity, FragDenunciaConsulta.class), LISTA, 0);
        assertEquals("JR NUEVO 5", texto(tarjeta, R.id.txt_denuncia_card_direccion));
        assertEquals("EVA CRUZ MORA", texto(fila(tarjeta, R.id.recyclerContenedorDenunciados, 0), R.id.txt_denunciado_card_nombrecompleto));
    }

    @Test
    public void edicionMuestraElSubtipoGuardado() {
        // Each subtipo is stored in its own denuncia, so the loop can open both.
        String[] subtipos = {"INVASION TERRENO", "OTROS"};
        for (String subtipo : subtipos) denuncia("CONSTATACION", subtipo, "SIN RESOLVER", "1", "1");
        Main2Activity activity = opcion(R.id.btn_denuncia_opciones_consultar);
        for (int i = 0; i < subtipos.length; i++) {
            // Row i holds the denuncia with subtipos[i]. After each check, back returns to the
            // list for the next row.
            click(fila(vista(activity, FragDenunciaConsulta.class), LISTA, i), R.id.btn_denuncia_card_editar);
            // The edit form must preselect the stored subtipo for each denuncia.
            assertEquals(subtipos[i], elegido(vista(activity, FragDenunciaTipificar.class), R.id.spn_denuncia_tipificacion_subtipo));
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void eliminarDenuncia() {
        persona("ANA", "ROJAS", "SOTO", "911");
        denuncia("DEINPOL", "ROBO", "SIN RESOLVER", "1", "1");
        denuncia("FAMILIA", "ALIMENTOS", "SIN RESOLVER", "1", "1");
        // Person 1 is both denunciante and denunciado of denuncia 1, and denunciante of denuncia
        // 2.
        enlazar("1", "1", "1");
        enlazar("2", "1", null);
        Main2Activity activity = opcion(R.id.btn_denuncia_opciones_consultar);
        // Row 0 is denuncia 1, and it is deleted only after confirmar().
        click(fila(vista(activity, FragDenunciaConsulta.class), LISTA, 0), R.id.btn_denuncia_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Denuncia WHERE id=1"));
        // Both link tables lose denuncia 1's rows, while denuncia 2's link stays.
        assertEquals(0, contar("SELECT count(*) FROM DenunciaDenunciante WHERE id_denuncia='1'")
                + contar("SELECT count(*) FROM DenunciaDenunciado WHERE id_denuncia='1'"));
        assertEquals(1, contar("SELECT count(*) FROM DenunciaDenunciante WHERE id_denuncia='2'"));
        View lista = vista(activity, FragDenunciaConsulta.class);
        assertEquals(1, filas(lista, LISTA));
        assertEquals("DELITO : FAMILIA - ALIMENTOS", texto(fila(lista, LISTA, 0), R.id.txt_denuncia_card_tiposubtipo));
    }
}
