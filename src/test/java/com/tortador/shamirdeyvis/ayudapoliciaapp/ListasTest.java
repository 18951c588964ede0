/*
 * Drives the consulta screens for contactos, carpetas and medidas under Robolectric the way a user
 * would, then checks both the rows shown and the database. The @Before method inserts the shared
 * rows and logs in once through entrar. Each test adds its own rows with the helpers below and
 * opens a screen with abrir, which goes from menu option to options dialog to the fragment's view.
 * Assertions that name ids rely on each table giving ids 1, 2, 3 in insertion order. Rows with
 * id_usuario 2 are mixed in, and the counts expect the lists to leave them out.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaAutoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCCO;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFRCT;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFRCT;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragContactoConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/** Listing, filtering, searching by person and deleting contactos, carpetas and medidas. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    /**
     * Activity returned by entrar, set up fresh before each test; every screen and dialog is
     * reached through it.
     */
    private Main2Activity activity;

    /** Comisaría 1, policía 1 and user 1; personas 1 ANA ROJAS and 2 JUAN QUISPE; fiscal 1, juez 2. */
    @Before
    public void datos() {
        // Each insertar call names a table, then column-value pairs. The descripcion MACHUPICCHU
        // comes back on contact cards as COMISARIA PNP MACHUPICCHU. The policía's grado and names
        // come back on carpeta cards as S3 PNP LUIS PAZ VEGA.
        insertar("Comisaria", "departamento", "CUSCO", "provincia", "URUBAMBA", "distrito", "MACHUPICCHU", "descripcion", "MACHUPICCHU", "celular", "084", "correo", "");
        insertar("Policia", "nombres", "LUIS", "apellido1", "PAZ", "apellido2", "VEGA", "grado", "S3 PNP", "cip", "1", "celular", "9");
        insertar("Usuario", "user", "1", "clave", "1", "policia_id", "1", "comisaria_id", "1");
        // ANA is FEMENINO, which her cards answer with the DATOS DE LA CIUDADANA title. Her dni 41
        // is what the medida person search uses, and JUAN's celular 955222 is the number the
        // denunciado call dials.
        insertar("Persona", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "SOTO", "sexo", "FEMENINO", "dni", "41", "celular", "955111", "direccion", "JR SOL");
        insertar("Persona", "nombres", "JUAN", "apellido1", "QUISPE", "apellido2", "MAMANI", "sexo", "MASCULINO", "dni", "42", "celular", "955222", "direccion", "JR LUNA");
        // Autoridad 1 is the only FISCAL, so the fiscal picker lists one row, and every carpeta
        // points at it. Autoridad 2 is the JUEZ every medida points at.
        insertar("Autoridad", "nombres", "CARLOS MENDOZA", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "cargo", "FISCAL", "tipo", "FISCAL FAMILIA", "celular", "984111");
        insertar("Autoridad", "nombres", "ROSA LEON", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "cargo", "JUEZ", "tipo", "JUEZ FAMILIA", "celular", "984222");
        activity = entrar();
    }

    /**
     * Picks a menu option and presses a button in the options dialog shown under the tag dialogf.
     * It returns the root view of the fragment that button opens; pantalla only chooses which
     * fragment's view comes back.
     */
    private View abrir(int opcion, int boton, Class<? extends Fragment> pantalla) {
        menu(activity, opcion);
        click(vista(activity.getSupportFragmentManager().findFragmentByTag("dialogf")), boton);
        return vista(activity, pantalla);
    }

    /**
     * Only fecha, persona and usuario vary between contactos, so only those can change what a list
     * or filter shows.
     */
    private static void contacto(String fecha, String persona, String usuario) {
        insertar("Contacto", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "fecha", fecha, "hora", "10:30", "nacimiento", "1/1/1990",
                "ocupacion", "AGRICULTOR", "estado", "SOLTERO", "sugerencia", "MAS RONDAS", "id_persona", persona, "id_usuario", usuario);
    }

    /**
     * numero becomes CF- plus the tipo, e.g. CF-DEINPOL, so tests can tell cards apart without
     * relying on their order. plazo is the number of days allowed, counted from fecha.
     */
    private static void carpeta(String tipo, String fecha, String resolver, String plazo, String usuario) {
        insertar("Carpeta", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "tipo", tipo, "subtipo", "OTROS", "fecha", fecha,
                "resolver", resolver, "numero", "CF-" + tipo, "plazo", plazo, "id_autoridad", "1", "id_usuario", usuario);
    }

    /**
     * numero becomes MP- plus the visita count, e.g. MP-0. A visita of 0 is what the SIN VISITAR
     * filter picks.
     */
    private static void medida(String tipo, String visita, String usuario) {
        insertar("Medida", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "tipo", tipo, "fecha", "1/3/2024",
                "numero", "MP-" + visita, "visita", visita, "id_autoridad", "2", "id_usuario", usuario);
    }

    /**
     * Gives day/month/year with no zero padding, the same form the other rows use: 2024-03-05
     * gives 5/3/2024.
     */
    private static String fecha(LocalDate d) {
        return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
    }

    private static String hoy() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March gives 2 and the +1 makes it 3, matching
        // fecha(LocalDate) for today.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    // 17
    @Test
    public void listarContactosFiltradosPorFecha() {
        // The third contacto belongs to usuario 2, so the two rows expected are the first two, and
        // row 0 is ANA's.
        contacto("5/3/2024", "1", "1");
        contacto("9/4/2024", "2", "1");
        contacto("5/3/2024", "2", "2");
        View lista = abrir(CONTACTOC, R.id.btn_contacto_opciones_consultar, FragContactoConsulta.class);
        assertEquals(2, filas(lista, R.id.recyclerContenedorContacto));
        View tarjeta = fila(lista, R.id.recyclerContenedorContacto, 0);
        assertEquals("ANA ROJAS SOTO", texto(tarjeta, R.id.txt_contacto_card_nombreCiudadano));
        assertEquals("COMISARIA PNP MACHUPICCHU", texto(tarjeta, R.id.txt_contacto_card_comisarianame));
        assertEquals("DATOS DE LA CIUDADANA", texto(tarjeta, R.id.txt_contacto_card_tituloCiudadano));

        // Only 9/4/2024 contains 4/2024, and 2023 matches no row. The actualizar button is then
        // expected to bring back both rows even though the filter text is still there.
        escribir(lista, R.id.txt_contacto_busqueda, "4/2024");
        assertEquals(1, filas(lista, R.id.recyclerContenedorContacto));
        assertEquals("9/4/2024", texto(fila(lista, R.id.recyclerContenedorContacto, 0), R.id.txt_contacto_card_fecha));
        escribir(lista, R.id.txt_contacto_busqueda, "2023");
        assertEquals(0, filas(lista, R.id.recyclerContenedorContacto));
        click(lista, R.id.btn_contacto_consulta_actualizar);
        assertEquals(2, filas(lista, R.id.recyclerContenedorContacto));
    }

    // 18
    @Test
    public void buscarContactosPorPersona() {
        contacto("5/3/2024", "1", "1");
        contacto("9/4/2024", "2", "1");
        contacto("1/5/2024", "2", "1");
        View lista = abrir(CONTACTOC, R.id.btn_contacto_opciones_consultar, FragContactoConsulta.class);
        click(lista, R.id.btn_contacto_consulta_persona);
        View busqueda = vista(activity, DialogConsultaPersonaFCCO.class);
        // QUISPE matches only JUAN, so the picker holds one row. Selecting him lists his contactos
        // 2 and 3 and none of ANA's.
        escribir(busqueda, R.id.txt_persona_busqueda, "QUISPE");
        assertEquals(1, filas(busqueda, R.id.recyclerContenedorPersona));
        click(fila(busqueda, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);
        assertEquals(2, filas(lista, R.id.recyclerContenedorContacto));
        assertEquals("JUAN QUISPE MAMANI", texto(fila(lista, R.id.recyclerContenedorContacto, 1), R.id.txt_contacto_card_nombreCiudadano));
    }

    // 20
    @Test
    public void eliminarContacto() {
        contacto("5/3/2024", "1", "1");
        contacto("9/4/2024", "2", "1");
        View lista = abrir(CONTACTOC, R.id.btn_contacto_opciones_consultar, FragContactoConsulta.class);
        // Row 0 is the first contacto inserted, id 1. After confirmar the open list is expected to
        // drop to one row without being reopened.
        click(fila(lista, R.id.recyclerContenedorContacto, 0), R.id.btn_contacto_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Contacto WHERE id=1"));
        assertEquals(1, contar("SELECT count(*) FROM Contacto"));
        assertEquals(1, filas(vista(activity, FragContactoConsulta.class), R.id.recyclerContenedorContacto));
    }

    // 23
    @Test
    public void listarYFiltrarCarpetasConDiasQueFaltan() {
        // Carpeta 1 is dated today with plazo 10, so 0 days have passed and its card reads FALTAN
        // 10 DIAS. Carpeta 2, from 2000, is long past its 5 days. Carpeta 3 is ARCHIVADO, and
        // carpeta 4 is usuario 2's, so it is never listed.
        carpeta("DEINPOL", hoy(), "EN PROCESO", "10", "1");
        carpeta("FAMILIA", "1/1/2000", "EN PROCESO", "5", "1");
        carpeta("TRANSITO", "1/1/2000", "ARCHIVADO", "5", "1");
        carpeta("FAMILIA", hoy(), "EN PROCESO", "5", "2");
        // Carpeta 1 gets ANA as denunciante and JUAN as denunciado, so its card holds one row in
        // each nested list.
        insertar("CarpetaDenunciante", "id_carpeta", "1", "id_denunciante", "1");
        insertar("CarpetaDenunciado", "id_carpeta", "1", "id_denunciado", "2");
        View lista = abrir(CARPETA, R.id.btn_carpeta_opciones_consultar, FragCarpetaConsulta.class);
        assertEquals(3, filas(lista, R.id.recyclerContenedorCarpeta));
        View tarjeta = fila(lista, R.id.recyclerContenedorCarpeta, 0);
        assertEquals("FISCAL: CARLOS MENDOZA", texto(tarjeta, R.id.txt_carpeta_card_nombreFiscal));
        assertEquals("S3 PNP LUIS PAZ VEGA", texto(tarjeta, R.id.txt_carpeta_card_policianame));
        assertEquals("FALTAN 10 DIAS", texto(tarjeta, R.id.txt_carpeta_card_faltan));
        assertEquals("ANA ROJAS SOTO", texto(fila(tarjeta, R.id.recyclerContenedorDenunciantes, 0), R.id.txt_denunciante_card_nombrecompleto));
        // CALL_PHONE is granted first so the call button starts the tel: intent, which the shadow
        // records as the next started activity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(fila(tarjeta, R.id.recyclerContenedorDenunciados, 0), R.id.btn_denunciado_card_llamar);
        assertEquals("tel:955222", shadowOf(activity).getNextStartedActivity().getDataString());

        // FAMILIA shows only carpeta 2, since carpeta 4 is usuario 2's, and its card starts with
        // SE PASO because its plazo ran out long ago.
        elegir(lista, R.id.spn_carpeta_consulta_tipo, "BUSCAR CARPETAS FAMILIA");
        assertEquals(1, filas(lista, R.id.recyclerContenedorCarpeta));
        assertTrue(texto(fila(lista, R.id.recyclerContenedorCarpeta, 0), R.id.txt_carpeta_card_faltan).startsWith("SE PASO "));
        // ARCHIVADO counts as resolved, and its card reads RESUELTO instead of a day count. EN
        // PROCESO gives carpetas 1 and 2. No carpeta has tipo OTROS, though all have subtipo
        // OTROS, so the last filter expects none.
        elegir(lista, R.id.spn_carpeta_consulta_tipo, "BUSCAR CARPETAS RESUELTAS");
        assertEquals(1, filas(lista, R.id.recyclerContenedorCarpeta));
        assertEquals("RESUELTO", texto(fila(lista, R.id.recyclerContenedorCarpeta, 0), R.id.txt_carpeta_card_faltan));
        elegir(lista, R.id.spn_carpeta_consulta_tipo, "BUSCAR CARPETAS EN PROCESO");
        assertEquals(2, filas(lista, R.id.recyclerContenedorCarpeta));
        elegir(lista, R.id.spn_carpeta_consulta_tipo, "BUSCAR CARPETAS OTROS");
        assertEquals(0, filas(lista, R.id.recyclerContenedorCarpeta));
    }

    // 26
    // 23, days left counted by hand across month ends, a month and two months back
    @Test
    public void diasQueFaltanCruzandoFinesDeMes() {
        LocalDate hoy = LocalDate.now();
        // Going back whole months crosses month ends of different lengths. If today were
        // 2024-03-31, one month back is 2024-02-29, 31 days earlier, so the card reads FALTAN 69
        // DIAS. Two months back is 2024-01-31, 60 days earlier, so it reads FALTAN 40 DIAS.
        carpeta("DEINPOL", fecha(hoy.minusMonths(1)), "EN PROCESO", "100", "1");
        carpeta("FAMILIA", fecha(hoy.minusMonths(2)), "EN PROCESO", "100", "1");
        View lista = abrir(CARPETA, R.id.btn_carpeta_opciones_consultar, FragCarpetaConsulta.class);
        for (int i = 0; i < 2; i++) {
            View tarjeta = fila(lista, R.id.recyclerContenedorCarpeta, i);
            // The card's numero tells which carpeta it is, so the check holds whatever order the
            // list uses.
            LocalDate fecha = hoy.minusMonths(texto(tarjeta, R.id.txt_carpeta_card_numero).equals("CF-DEINPOL") ? 1 : 2);
            assertEquals("FALTAN " + (100 - ChronoUnit.DAYS.between(fecha, hoy)) + " DIAS", texto(tarjeta, R.id.txt_carpeta_card_faltan));
        }
    }

    @Test
    public void eliminarCarpetaConSusImplicados() {
        carpeta("DEINPOL", hoy(), "EN PROCESO", "10", "1");
        carpeta("FAMILIA", hoy(), "EN PROCESO", "10", "1");
        // JUAN is linked to both carpetas, so deleting carpeta 1 must remove only carpeta 1's
        // links and leave carpeta 2's.
        insertar("CarpetaDenunciante", "id_carpeta", "1", "id_denunciante", "1");
        insertar("CarpetaDenunciado", "id_carpeta", "1", "id_denunciado", "2");
        insertar("CarpetaDenunciado", "id_carpeta", "2", "id_denunciado", "2");
        View lista = abrir(CARPETA, R.id.btn_carpeta_opciones_consultar, FragCarpetaConsulta.class);
        click(fila(lista, R.id.recyclerContenedorCarpeta, 0), R.id.btn_carpeta_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Carpeta WHERE id=1"));
        assertEquals(0, contar("SELECT count(*) FROM CarpetaDenunciante"));
        assertEquals(1, contar("SELECT count(*) FROM CarpetaDenunciado WHERE id_carpeta='2'"));
        assertEquals(1, filas(vista(activity, FragCarpetaConsulta.class), R.id.recyclerContenedorCarpeta));
    }

    // 29, with the filter of violencia física y psicológica
    @Test
    public void listarYFiltrarMedidas() {
        // Medida 1 is MP-0 with no visits. Medida 4 belongs to usuario 2, so three rows are
        // listed.
        medida("VIOLENCIA FISICA", "0", "1");
        medida("VIOLENCIA FISICA Y PSICOLOGICA", "2", "1");
        medida("OTROS", "1", "1");
        medida("VIOLENCIA FISICA", "0", "2");
        insertar("MedidaDenunciante", "id_medida", "1", "id_denunciante", "1");
        View lista = abrir(MEDIDA, R.id.btn_medida_opciones_consultar, FragMedidaConsulta.class);
        assertEquals(3, filas(lista, R.id.recyclerContenedorMedida));
        View tarjeta = fila(lista, R.id.recyclerContenedorMedida, 0);
        assertEquals("JUEZ: ROSA LEON", texto(tarjeta, R.id.txt_medida_card_nombreJuez));
        assertEquals("N° VISITAS: 0 VECES", texto(tarjeta, R.id.txt_medida_card_visita));
        // Exploring the denunciante opens a dialog with ANA's data. ShadowDialog gives the latest
        // dialog, so its decor view can be searched.
        click(fila(tarjeta, R.id.recyclerContenedorDenunciantes, 0), R.id.btn_denunciante_card_explorar);
        assertEquals("ROJAS", texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_persona_card_apellidopaterno));

        // The VIOLENCIA FISICA filter must not also return VIOLENCIA FISICA Y PSICOLOGICA, so each
        // type filter gives one row. SIN VISITAR keeps only the medida with visita 0.
        elegir(lista, R.id.spn_medida_consulta_tipo, "BUSCAR MEDIDAS POR VIOLENCIA FISICA Y PSICOLOGICA");
        assertEquals(1, filas(lista, R.id.recyclerContenedorMedida));
        assertEquals("TIPO : VIOLENCIA FISICA Y PSICOLOGICA", texto(fila(lista, R.id.recyclerContenedorMedida, 0), R.id.txt_medida_card_tipo));
        elegir(lista, R.id.spn_medida_consulta_tipo, "BUSCAR MEDIDAS POR VIOLENCIA FISICA");
        assertEquals(1, filas(lista, R.id.recyclerContenedorMedida));
        elegir(lista, R.id.spn_medida_consulta_tipo, "BUSCAR MEDIDAS SIN VISITAR");
        assertEquals(1, filas(lista, R.id.recyclerContenedorMedida));
        assertEquals("MP-0", texto(fila(lista, R.id.recyclerContenedorMedida, 0), R.id.txt_medida_card_numero));
    }

    // 30
    @Test
    public void buscarMedidasPorPersona() {
        medida("VIOLENCIA FISICA", "0", "1");
        medida("OTROS", "1", "1");
        medida("VIOLENCIA ECONOMICA", "2", "1");
        // ANA is denunciante in medida 1 and denunciada in medida 2; JUAN appears only in medida
        // 3.
        insertar("MedidaDenunciante", "id_medida", "1", "id_denunciante", "1");
        insertar("MedidaDenunciado", "id_medida", "2", "id_denunciado", "1");
        insertar("MedidaDenunciado", "id_medida", "3", "id_denunciado", "2");
        // ANA is also denunciada in the first: it shows once.
        insertar("MedidaDenunciado", "id_medida", "1", "id_denunciado", "1");
        View lista = abrir(MEDIDA, R.id.btn_medida_opciones_consultar, FragMedidaConsulta.class);
        click(lista, R.id.btn_medida_consulta_selecpersona);
        View busqueda = vista(activity, DialogConsultaPersonaFCM.class);
        // 41 is ANA's dni, so the person search matches on dni too and finds one row.
        escribir(busqueda, R.id.txt_persona_busqueda, "41");
        assertEquals(1, filas(busqueda, R.id.recyclerContenedorPersona));
        click(fila(busqueda, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);
        // Medida 1 links ANA twice yet shows once, and medida 3 stays out. Rows come in id order,
        // MP-0 then MP-1.
        assertEquals(2, filas(lista, R.id.recyclerContenedorMedida));
        assertEquals("MP-0", texto(fila(lista, R.id.recyclerContenedorMedida, 0), R.id.txt_medida_card_numero));
        assertEquals("MP-1", texto(fila(lista, R.id.recyclerContenedorMedida, 1), R.id.txt_medida_card_numero));
    }

    // 32
    @Test
    public void eliminarMedidaConSusImplicados() {
        medida("VIOLENCIA FISICA", "0", "1");
        medida("OTROS", "1", "1");
        insertar("MedidaDenunciante", "id_medida", "1", "id_denunciante", "1");
        // JUAN is linked to both medidas, so deleting medida 1 must leave medida 2's link.
        insertar("MedidaDenunciado", "id_medida", "1", "id_denunciado", "2");
        insertar("MedidaDenunciado", "id_medida", "2", "id_denunciado", "2");
        View lista = abrir(MEDIDA, R.id.btn_medida_opciones_consultar, FragMedidaConsulta.class);
        click(fila(lista, R.id.recyclerContenedorMedida, 0), R.id.btn_medida_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Medida WHERE id=1"));
        assertEquals(0, contar("SELECT count(*) FROM MedidaDenunciante"));
        assertEquals(1, contar("SELECT count(*) FROM MedidaDenunciado WHERE id_medida='2'"));
        assertEquals(1, filas(vista(activity, FragMedidaConsulta.class), R.id.recyclerContenedorMedida));
    }

    // 23 and 29 after 42: the autoridad of a carpeta and a medida deleted in the directory
    @Test
    public void carpetaYMedidaSinSuAutoridad() {
        // Autoridad 3, once juez and fiscal, is now an alcalde, so the directory lets it go.
        insertar("Autoridad", "nombres", "EVA RIOS", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "cargo", "ALCALDE", "tipo", "ALCALDE PROVINCIAL", "celular", "984333");
        // Both rows belong to usuario 1 and point at autoridad 3, so after the delete the first
        // card of each list has no autoridad to show.
        insertar("Medida", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "tipo", "OTROS", "fecha", "1/3/2024",
                "numero", "MP-1", "visita", "1", "id_autoridad", "3", "id_usuario", "1");
        insertar("Carpeta", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO", "tipo", "DEINPOL", "subtipo", "OTROS", "fecha", "1/3/2024",
                "resolver", "RESUELTO", "numero", "CF-1", "plazo", "30", "id_autoridad", "3", "id_usuario", "1");
        View autoridades = abrir(VCONTACTO, R.id.btn_contactos_opciones_autoridad, com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragAutoridadConsulta.class);
        // Row 0 of the directory list is expected to be autoridad 3, whose id the next assertion
        // checks.
        click(fila(autoridades, R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Autoridad WHERE id=3"));

        View tarjeta = fila(abrir(MEDIDA, R.id.btn_medida_opciones_consultar, FragMedidaConsulta.class), R.id.recyclerContenedorMedida, 0);
        // With the autoridad gone, the card shows only the JUEZ: label. Clicking that name must
        // finish without an exception, and the carpeta card's FISCAL: label is checked the same
        // way.
        assertEquals("JUEZ: ", texto(tarjeta, R.id.txt_medida_card_nombreJuez));
        click(tarjeta, R.id.txt_medida_card_nombreJuez);
        tarjeta = fila(abrir(CARPETA, R.id.btn_carpeta_opciones_consultar, FragCarpetaConsulta.class), R.id.recyclerContenedorCarpeta, 0);
        assertEquals("FISCAL: ", texto(tarjeta, R.id.txt_carpeta_card_nombreFiscal));
        click(tarjeta, R.id.txt_carpeta_card_nombreFiscal);
    }

    // 22, the fiscal: edit, select, add and call
    @Test
    public void fiscalDeLaCarpetaEditarElegirAgregarYLlamar() {
        // The fiscal picker opened from the tipificar form lists only autoridad 1, the sole
        // FISCAL.
        View tipificar = abrir(CARPETA, R.id.btn_carpeta_opciones_agregar, FragCarpetaTipificar.class);
        click(tipificar, R.id.txt_carpeta_tipificacion_fiscal);
        View fiscales = vista(activity, DialogConsultaAutoridad.class);
        assertEquals(1, filas(fiscales, R.id.recyclerContenedorAutoridad));

        // Editing opens the form filled from the row, with the spinner on the stored tipo.
        // Changing only celular must keep nombres and tipo as they were.
        click(fila(fiscales, R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_editar);
        View edicion = vista(activity, DialogRegistrarAutoridad.class);
        assertEquals("CARLOS MENDOZA", texto(edicion, R.id.txt_agregarAutoridad_namefull));
        assertEquals("FISCAL FAMILIA", ((Spinner) edicion.findViewById(R.id.spn_agregarAutoridad_tipo)).getSelectedItem());
        escribir(edicion, R.id.txt_agregarAutoridad_celular, "984999");
        click(edicion, R.id.btn_agregarAutoridad_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE id=1 AND celular='984999' AND nombres='CARLOS MENDOZA' AND tipo='FISCAL FAMILIA'"));

        // The picker is looked up again because saving is expected to show a new list with the new
        // celular.
        fiscales = vista(activity, DialogConsultaAutoridad.class);
        assertEquals("984999", texto(fila(fiscales, R.id.recyclerContenedorAutoridad, 0), R.id.txt_autoridad_card_celular));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(fila(fiscales, R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_llamar);
        assertEquals("tel:984999", shadowOf(activity).getNextStartedActivity().getDataString());
        // Selecting writes the name into the form and sets the fragment's public ID_AUTORIDAD to
        // the row's id as a string.
        click(fila(fiscales, R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_seleccionar);
        assertEquals("CARLOS MENDOZA", texto(tipificar, R.id.txt_carpeta_tipificacion_fiscal));
        assertEquals("1", ((FragCarpetaTipificar) activity.getSupportFragmentManager().findFragmentById(R.id.contenedor_act_fragment)).ID_AUTORIDAD);

        // To add a fiscal from the picker, the location is chosen through DialogUbicacion from
        // mixed-case spinner items, while the saved row holds upper case. The cargo is expected to
        // be FISCAL with no field set for it, and the picker then lists two fiscales.
        click(tipificar, R.id.txt_carpeta_tipificacion_fiscal);
        click(vista(activity, DialogConsultaAutoridad.class), R.id.btn_autoridad_consulta_agregar);
        View alta = vista(activity, DialogRegistrarAutoridad.class);
        click(alta, R.id.btn_autoridadAgregar_ubicacion);
        View ubicacion = vista(activity, DialogUbicacion.class);
        elegir(ubicacion, R.id.spn_policia_departamento, "Cusco");
        elegir(ubicacion, R.id.spn_policia_provincia, "Urubamba");
        elegir(ubicacion, R.id.spn_policia_distrito, "Machupicchu");
        click(ubicacion, R.id.btn_ubicacion_seleccionar);
        escribir(alta, R.id.txt_agregarAutoridad_namefull, "Elena Rios");
        click(alta, R.id.btn_agregarAutoridad_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE nombres='ELENA RIOS' AND cargo='FISCAL' AND distrito='MACHUPICCHU'"));
        assertEquals(2, filas(vista(activity, DialogConsultaAutoridad.class), R.id.recyclerContenedorAutoridad));
    }

    // 16, the person: edit, select and add
    @Test
    public void personaDelContactoEditarElegirYAgregar() {
        // The same edit, select and add flow for personas in the contacto form; the search narrows
        // the picker to ANA before editing.
        View registro = abrir(CONTACTOC, R.id.btn_contacto_opciones_agregar, FragRegistrarContacto.class);
        click(registro, R.id.txt_agregarContacto_persona);
        View personas = vista(activity, DialogConsultaPersonaFRCT.class);
        escribir(personas, R.id.txt_persona_busqueda, "ROJAS");
        click(fila(personas, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_editar);
        View edicion = vista(activity, DialogRegistrarPersonaFRCT.class);
        assertEquals("ROJAS", texto(edicion, R.id.txt_persona_apellido1));
        // Typed text is stored in upper case, e.g. Av Sol 12 becomes AV SOL 12, and untouched
        // fields such as nombres keep their values.
        escribir(edicion, R.id.txt_persona_direccion, "Av Sol 12");
        click(edicion, R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE id=1 AND direccion='AV SOL 12' AND nombres='ANA'"));

        personas = vista(activity, DialogConsultaPersonaFRCT.class);
        escribir(personas, R.id.txt_persona_busqueda, "ROJAS");
        // Selecting writes nombres, apellido1 and apellido2 into the form's persona field.
        click(fila(personas, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);
        assertEquals("ANA ROJAS SOTO", texto(registro, R.id.txt_agregarContacto_persona));

        // Adds a persona from the picker's add button. The reopened picker has no search text and
        // lists all three personas.
        click(registro, R.id.txt_agregarContacto_persona);
        click(vista(activity, DialogConsultaPersonaFRCT.class), R.id.btn_persona_agregar);
        View alta = vista(activity, DialogRegistrarPersonaFRCT.class);
        escribir(alta, R.id.txt_persona_nombres, "Rosa");
        escribir(alta, R.id.txt_persona_apellido1, "Huaman");
        escribir(alta, R.id.txt_persona_apellido2, "Ccori");
        click(alta, R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='ROSA' AND apellido1='HUAMAN'"));
        assertEquals(3, filas(vista(activity, DialogConsultaPersonaFRCT.class), R.id.recyclerContenedorPersona));
    }
}
