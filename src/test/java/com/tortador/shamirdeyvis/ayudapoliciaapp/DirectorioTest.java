/*
 * Robolectric tests that drive Main2Activity through the contact directory for six kinds of entry:
 * personas, policías, comisarías, autoridades, fiscales and jueces. Each test seeds rows with
 * insertar before abrir opens the list, so the list loads them on first display. It then filters
 * by search text, calls, edits, adds and deletes, and checks the results through count queries on
 * the database, list row counts and the latest toast. The queries on id=1 and id=2 rely on the
 * first seeded row of a table getting id 1 and the second getting id 2. The helpers llamar,
 * ubicar, tipo, sesion and toast hold the steps the tests repeat.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesContactos;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridadFAC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridadFFC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridadFJC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarComisariaFCC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFCP;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPoliciaFPC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragAutoridadConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragComisariaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragFiscalConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragJuezConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPersonaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPoliciaConsulta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The directory (menu VCONTACTO): search, add, edit, delete with its reference check, and call, for each kind. */
@RunWith(RobolectricTestRunner.class)
public class DirectorioTest {

    /** Opens a directory list as user 1 of policía 2 and comisaría 3, so that swapped session ids show. */
    private Main2Activity abrir(int boton) {
        // The three ids go in as String extras under the keys usuarioid, policia_id and
        // comisaria_id, not as ints.
        Intent sesion = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("usuarioid", "1").putExtra("policia_id", "2").putExtra("comisaria_id", "3");
        // Robolectric's setup() drives the activity through create, start, resume and visible
        // before get() returns it, so its views exist for the menu steps below.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, sesion).setup().get();
        idle();
        // The permission is granted on the application shadow so the call buttons clicked in
        // llamar can start an ACTION_CALL intent under Robolectric's permission checks.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The contact menu opens a DialogOpcionesContactos, and the button id passed in decides
        // which of the six lists is shown.
        menu(activity, VCONTACTO);
        click(vista(activity, DialogOpcionesContactos.class), boton);
        return activity;
    }

    /**
     * Clicks a card's call button, then checks the activity that was started. For numero "911" the
     * expected data string is "tel:911". If nothing was started, getNextStartedActivity returns
     * null and the getAction call fails the test.
     */
    private void llamar(Main2Activity activity, View tarjeta, int boton, String numero) {
        click(tarjeta, boton);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later llamar
        // only sees the intent its own click started.
        Intent llamada = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:" + numero, llamada.getDataString());
    }

    /**
     * Opens the location dialog from a form's location button, picks Cusco, Urubamba and
     * Machupicchu in that order (department, province, district), and confirms. The tests then
     * find these values in the database as CUSCO, URUBAMBA and MACHUPICCHU.
     */
    private void ubicar(Main2Activity activity, View formulario, int boton) {
        click(formulario, boton);
        View ubicacion = vista(activity, DialogUbicacion.class);
        elegir(ubicacion, R.id.spn_policia_departamento, "Cusco");
        elegir(ubicacion, R.id.spn_policia_provincia, "Urubamba");
        elegir(ubicacion, R.id.spn_policia_distrito, "Machupicchu");
        click(ubicacion, R.id.btn_ubicacion_seleccionar);
    }

    /** The tipo an autoridad form shows. */
    private static Object tipo(View formulario) {
        // getSelectedItem returns Object, so assertEquals against a String passes only when the
        // spinner's selected item is an equal String.
        return ((android.widget.Spinner) formulario.findViewById(R.id.spn_agregarAutoridad_tipo)).getSelectedItem();
    }

    /** Asserts the session ids a rebuilt list screen holds. */
    private static void sesion(String policia, String comisaria) {
        // Joining both ids into one string lets a single assert catch a wrong value or a swap.
        // Swapped ids give "3|2" instead of "2|3".
        assertEquals("2|3", policia + "|" + comisaria);
    }

    private static String toast() {
        // Robolectric keeps the latest toast's text until another toast replaces it, so each
        // assert on toast() must follow an action expected to show a new toast.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void personas() {
        // Two personas with distinct dni and celular values. The Citacion row below points at
        // id_persona 2 (LUIS), and that reference is what blocks his deletion later.
        insertar("Persona", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "SOTO", "sexo", "FEMENINO", "dni", "111", "celular", "911", "direccion", "X");
        insertar("Persona", "nombres", "LUIS", "apellido1", "PAZ", "apellido2", "VERA", "sexo", "MASCULINO", "dni", "222", "celular", "922", "direccion", "Y");
        insertar("Citacion", "fecha", "01/01/2030", "id_persona", "2", "id_usuario", "1");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_ciudadano);
        // Searching "111" matches ANA's dni only, so the filter covers the dni column as well as
        // names.
        escribir(vista(activity, FragPersonaConsulta.class), R.id.txt_persona_busqueda, "111");
        assertEquals(1, filas(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona));
        View tarjeta = fila(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona, 0);
        assertEquals("ROJAS", texto(tarjeta, R.id.txt_persona_card_apellidopaterno));
        llamar(activity, tarjeta, R.id.btn_persona_card_llamar, "911");

        // The edit form opens filled from the card's row, as the dni check shows.
        click(tarjeta, R.id.btn_persona_card_editar);
        View edicion = vista(activity, DialogRegistrarPersonaFCP.class);
        assertEquals("111", texto(edicion, R.id.txt_persona_dni));
        escribir(edicion, R.id.txt_persona_direccion, "Jr Sol");
        click(edicion, R.id.btn_persona_registrar);
        // The typed "Jr Sol" is stored as 'JR SOL', so input is uppercased. celular and sexo keep
        // their seeded values, so the edit rewrites only what changed.
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE id=1 AND direccion='JR SOL' AND celular='911' AND sexo='FEMENINO'"));
        // The fragment is fetched again after the save instead of reusing an earlier reference, so
        // the ids checked belong to the list currently shown.
        FragPersonaConsulta personas = fragmento(activity, FragPersonaConsulta.class);
        sesion(personas.ID_SECION_POLICIA, personas.ID_SECION_COMISARIA);

        click(vista(activity, FragPersonaConsulta.class), R.id.btn_persona_agregar);
        View alta = vista(activity, DialogRegistrarPersonaFCP.class);
        escribir(alta, R.id.txt_persona_nombres, "Eva");
        escribir(alta, R.id.txt_persona_apellido1, "Lima");
        escribir(alta, R.id.txt_persona_apellido2, "Cruz");
        // No sexo was picked, yet the row is stored with MASCULINO, the value the form's sexo
        // field starts with.
        click(alta, R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='EVA' AND apellido1='LIMA' AND sexo='MASCULINO'"));
        // Three rows (ANA, LUIS, EVA) although "111" was typed earlier, so the list shown after a
        // save is not filtered by the old search.
        assertEquals(3, filas(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona));
        personas = fragmento(activity, FragPersonaConsulta.class);
        sesion(personas.ID_SECION_POLICIA, personas.ID_SECION_COMISARIA);

        // LUIS has a citación: refused. ANA is free: deleted.
        escribir(vista(activity, FragPersonaConsulta.class), R.id.txt_persona_busqueda, "PAZ");
        // PAZ matches only LUIS by apellido1, so row 0 is his card.
        click(fila(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_eliminar);
        assertEquals("ERROR: EL CIUDADANO YA ESTA SIENDO USADO EN UNA DILIGENCIA ELIMINE PRIMERO PARA CONTINUAR", toast());
        escribir(vista(activity, FragPersonaConsulta.class), R.id.txt_persona_busqueda, "ROJAS");
        // ANA has no citación, so deleting her asks for confirmation. confirmar accepts it. The
        // refused delete above showed its toast without asking.
        click(fila(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Persona WHERE id=1"));
        // LUIS and EVA remain.
        assertEquals(2, filas(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona));
    }

    @Test
    public void policias() {
        // Two policías told apart by cip and celular. The Usuario row below points at policia_id
        // 1, ANA. Its comisaria_id does not matter here.
        insertar("Policia", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "SOTO", "grado", "S3 PNP", "cip", "31", "celular", "987");
        insertar("Policia", "nombres", "JOSE", "apellido1", "RIOS", "apellido2", "MEZA", "grado", "S1 PNP", "cip", "32", "celular", "988");
        insertar("Usuario", "user", "U", "clave", "C", "policia_id", "1", "comisaria_id", "1");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_policia);
        // "32" matches JOSE's cip only.
        escribir(vista(activity, FragPoliciaConsulta.class), R.id.txt_policia_busqueda, "32");
        assertEquals(1, filas(vista(activity, FragPoliciaConsulta.class), R.id.recyclerContenedorPolicia));
        View tarjeta = fila(vista(activity, FragPoliciaConsulta.class), R.id.recyclerContenedorPolicia, 0);
        llamar(activity, tarjeta, R.id.btn_policia_card_llamar, "988");

        click(tarjeta, R.id.btn_policia_card_editar);
        View edicion = vista(activity, DialogRegistrarPoliciaFPC.class);
        assertEquals("RIOS", texto(edicion, R.id.txt_policia_apellido1));
        elegir(edicion, R.id.spn_policia_grado, "CAP PNP");
        click(edicion, R.id.btn_policia_registrar);
        // Only the grado changed. cip stays '32' on row 2.
        assertEquals(1, contar("SELECT count(*) FROM Policia WHERE id=2 AND grado='CAP PNP' AND cip='32'"));
        FragPoliciaConsulta policias = fragmento(activity, FragPoliciaConsulta.class);
        sesion(policias.ID_SECION_POLICIA, policias.ID_SECION_COMISARIA);

        click(vista(activity, FragPoliciaConsulta.class), R.id.btn_policia_agregar);
        View alta = vista(activity, DialogRegistrarPoliciaFPC.class);
        escribir(alta, R.id.txt_policia_nombres, "Eva");
        escribir(alta, R.id.txt_policia_apellido1, "Lima");
        escribir(alta, R.id.txt_policia_apellido2, "Cruz");
        // The grado is picked on the new policía. Without it, the row would carry the form's
        // starting grado and the SB PNP query would find nothing.
        elegir(alta, R.id.spn_policia_grado, "SB PNP");
        click(alta, R.id.btn_policia_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Policia WHERE nombres='EVA' AND grado='SB PNP'"));
        // ANA, JOSE and EVA.
        assertEquals(3, filas(vista(activity, FragPoliciaConsulta.class), R.id.recyclerContenedorPolicia));
        policias = fragmento(activity, FragPoliciaConsulta.class);
        sesion(policias.ID_SECION_POLICIA, policias.ID_SECION_COMISARIA);

        // ANA has an account: refused. JOSE is free: deleted.
        escribir(vista(activity, FragPoliciaConsulta.class), R.id.txt_policia_busqueda, "31");
        click(fila(vista(activity, FragPoliciaConsulta.class), R.id.recyclerContenedorPolicia, 0), R.id.btn_policia_card_eliminar);
        assertEquals("ERROR EL POLICIA YA ESTA REGISTRADO EN UNA CUENTA", toast());
        // JOSE (cip 32, id 2) has no account, so his delete goes to confirmation.
        escribir(vista(activity, FragPoliciaConsulta.class), R.id.txt_policia_busqueda, "32");
        click(fila(vista(activity, FragPoliciaConsulta.class), R.id.recyclerContenedorPolicia, 0), R.id.btn_policia_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Policia WHERE id=2"));
        // ANA and EVA remain.
        assertEquals(2, filas(vista(activity, FragPoliciaConsulta.class), R.id.recyclerContenedorPolicia));
        policias = fragmento(activity, FragPoliciaConsulta.class);
        sesion(policias.ID_SECION_POLICIA, policias.ID_SECION_COMISARIA);
    }

    @Test
    public void comisarias() {
        // Two comisarías in the same department and province. The Usuario row points at
        // comisaria_id 2, BRENA, which is the one whose delete is refused.
        insertar("Comisaria", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "descripcion", "RIMAC", "celular", "014", "correo", "");
        insertar("Comisaria", "departamento", "LIMA", "provincia", "LIMA", "distrito", "BRENA", "descripcion", "BRENA", "celular", "015", "correo", "");
        insertar("Usuario", "user", "U", "clave", "C", "policia_id", "1", "comisaria_id", "2");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_comisaria);
        // "RIMAC" matches only the first row, through its distrito and descripcion.
        escribir(vista(activity, FragComisariaConsulta.class), R.id.txt_comisaria_busqueda, "RIMAC");
        assertEquals(1, filas(vista(activity, FragComisariaConsulta.class), R.id.recyclerContenedorComisaria));
        View tarjeta = fila(vista(activity, FragComisariaConsulta.class), R.id.recyclerContenedorComisaria, 0);
        llamar(activity, tarjeta, R.id.btn_comisaria_card_llamar, "014");

        click(tarjeta, R.id.btn_comisaria_card_editar);
        View edicion = vista(activity, DialogRegistrarComisariaFCC.class);
        escribir(edicion, R.id.txt_comisaria_descripcion, "Rimac Norte");
        click(edicion, R.id.btn_comisaria_registrar);
        // The descripcion becomes 'RIMAC NORTE' while distrito stays 'RIMAC', so editing one field
        // leaves the location alone.
        assertEquals(1, contar("SELECT count(*) FROM Comisaria WHERE id=1 AND descripcion='RIMAC NORTE' AND distrito='RIMAC'"));
        FragComisariaConsulta comisarias = fragmento(activity, FragComisariaConsulta.class);
        sesion(comisarias.ID_SECION_POLICIA, comisarias.ID_SECION_COMISARIA);

        click(vista(activity, FragComisariaConsulta.class), R.id.btn_comisaria_agregar);
        View alta = vista(activity, DialogRegistrarComisariaFCC.class);
        ubicar(activity, alta, R.id.btn_comisaria_ubicacion);
        // The form's province label shows the value as picked ("Urubamba"), while the saved row
        // below holds it uppercased.
        assertEquals("Urubamba", texto(alta, R.id.txv_comisaria_provincia));
        escribir(alta, R.id.txt_comisaria_celular, "084");
        click(alta, R.id.btn_comisaria_registrar);
        // No descripcion was typed, yet it is stored as 'MACHUPICCHU', the chosen distrito,
        // uppercased like the others.
        assertEquals(1, contar("SELECT count(*) FROM Comisaria WHERE departamento='CUSCO' AND distrito='MACHUPICCHU' AND descripcion='MACHUPICCHU' AND celular='084'"));
        // RIMAC, BRENA and the new Machupicchu one.
        assertEquals(3, filas(vista(activity, FragComisariaConsulta.class), R.id.recyclerContenedorComisaria));
        comisarias = fragmento(activity, FragComisariaConsulta.class);
        sesion(comisarias.ID_SECION_POLICIA, comisarias.ID_SECION_COMISARIA);

        // BRENA holds an account: refused. RIMAC is free: deleted.
        escribir(vista(activity, FragComisariaConsulta.class), R.id.txt_comisaria_busqueda, "BRENA");
        click(fila(vista(activity, FragComisariaConsulta.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_eliminar);
        assertEquals("ERROR LA COMISARIA ESTA SIENDO USADA EN UNA CUENTA NO SE PUEDE ELIMINAR", toast());
        // After the edit, row 1's descripcion is 'RIMAC NORTE' and its distrito is still 'RIMAC',
        // so this search finds it as the only match.
        escribir(vista(activity, FragComisariaConsulta.class), R.id.txt_comisaria_busqueda, "RIMAC");
        click(fila(vista(activity, FragComisariaConsulta.class), R.id.recyclerContenedorComisaria, 0), R.id.btn_comisaria_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Comisaria WHERE id=1"));
        // BRENA and MACHUPICCHU remain.
        assertEquals(2, filas(vista(activity, FragComisariaConsulta.class), R.id.recyclerContenedorComisaria));
        comisarias = fragmento(activity, FragComisariaConsulta.class);
        sesion(comisarias.ID_SECION_POLICIA, comisarias.ID_SECION_COMISARIA);
    }

    @Test
    public void autoridades() {
        // Both rows start with ANA, but the second has cargo FISCAL. The single row found below
        // shows that this list leaves out fiscales.
        insertar("Autoridad", "nombres", "ANA ROJAS", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "ALCALDE", "tipo", "TENIENTE ALCALDE", "celular", "944");
        insertar("Autoridad", "nombres", "ANA FISCAL", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "FISCAL", "tipo", "FISCAL PENAL", "celular", "945");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_autoridad);
        // Fiscales and jueces have their own lists.
        escribir(vista(activity, FragAutoridadConsulta.class), R.id.txt_autoridad_busqueda, "ANA");
        assertEquals(1, filas(vista(activity, FragAutoridadConsulta.class), R.id.recyclerContenedorAutoridad));
        View tarjeta = fila(vista(activity, FragAutoridadConsulta.class), R.id.recyclerContenedorAutoridad, 0);
        llamar(activity, tarjeta, R.id.btn_autoridad_card_llamar, "944");

        click(tarjeta, R.id.btn_autoridad_card_editar);
        View edicion = vista(activity, DialogRegistrarAutoridadFAC.class);
        assertEquals("ANA ROJAS", texto(edicion, R.id.txt_agregarAutoridad_namefull));
        // The tipo spinner opens on the stored tipo rather than its first entry.
        assertEquals("TENIENTE ALCALDE", tipo(edicion));
        escribir(edicion, R.id.txt_agregarAutoridad_celular, "950");
        click(edicion, R.id.btn_agregarAutoridad_registrar);
        // Only celular changed. cargo, tipo and distrito keep their seeded values.
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE id=1 AND celular='950' AND cargo='ALCALDE' AND tipo='TENIENTE ALCALDE' AND distrito='RIMAC'"));
        FragAutoridadConsulta autoridades = fragmento(activity, FragAutoridadConsulta.class);
        sesion(autoridades.ID_SECION_POLICIA, autoridades.ID_SECION_COMISARIA);

        click(vista(activity, FragAutoridadConsulta.class), R.id.btn_autoridad_consulta_agregar);
        View alta = vista(activity, DialogRegistrarAutoridadFAC.class);
        // The location has to be picked before saving. The last test shows an autoridad without
        // one is refused.
        ubicar(activity, alta, R.id.btn_autoridadAgregar_ubicacion);
        escribir(alta, R.id.txt_agregarAutoridad_namefull, "Eva Cruz");
        elegir(alta, R.id.spn_agregarAutoridad_cargo, "ALCALDE");
        elegir(alta, R.id.spn_agregarAutoridad_tipo, "TENIENTE ALCALDE");
        click(alta, R.id.btn_agregarAutoridad_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE nombres='EVA CRUZ' AND cargo='ALCALDE' AND tipo='TENIENTE ALCALDE' AND provincia='URUBAMBA'"));
        autoridades = fragmento(activity, FragAutoridadConsulta.class);
        sesion(autoridades.ID_SECION_POLICIA, autoridades.ID_SECION_COMISARIA);
        // ANA ROJAS and EVA CRUZ. The fiscal still does not show.
        assertEquals(2, filas(vista(activity, FragAutoridadConsulta.class), R.id.recyclerContenedorAutoridad));

        // No row references autoridad 1, and no search is active, so row 0 is ANA ROJAS and her
        // delete goes straight to confirmation.
        click(fila(vista(activity, FragAutoridadConsulta.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Autoridad WHERE id=1"));
        // Only EVA CRUZ remains.
        assertEquals(1, filas(vista(activity, FragAutoridadConsulta.class), R.id.recyclerContenedorAutoridad));
        autoridades = fragmento(activity, FragAutoridadConsulta.class);
        sesion(autoridades.ID_SECION_POLICIA, autoridades.ID_SECION_COMISARIA);
    }

    @Test
    public void fiscales() {
        // Two fiscales and one juez. The Carpeta row points at id_autoridad 2, LUIS PAZ, which
        // blocks his deletion later.
        insertar("Autoridad", "nombres", "ANA ROJAS", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "FISCAL", "tipo", "FISCAL FAMILIA", "celular", "944");
        insertar("Autoridad", "nombres", "LUIS PAZ", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "FISCAL", "tipo", "FISCAL PENAL", "celular", "945");
        insertar("Autoridad", "nombres", "ANA JUEZ", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "JUEZ", "tipo", "JUEZ PENAL", "celular", "946");
        insertar("Carpeta", "departamento", "L", "provincia", "L", "distrito", "L", "tipo", "T", "subtipo", "S", "id_autoridad", "2", "id_usuario", "1");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_fiscal);
        // "ANA" matches ANA ROJAS and ANA JUEZ, yet one row shows, so this list leaves out jueces.
        escribir(vista(activity, FragFiscalConsulta.class), R.id.txt_autoridad_busqueda, "ANA");
        assertEquals(1, filas(vista(activity, FragFiscalConsulta.class), R.id.recyclerContenedorAutoridad));
        View tarjeta = fila(vista(activity, FragFiscalConsulta.class), R.id.recyclerContenedorAutoridad, 0);
        llamar(activity, tarjeta, R.id.btn_autoridad_card_llamar, "944");

        click(tarjeta, R.id.btn_autoridad_card_editar);
        View edicion = vista(activity, DialogRegistrarAutoridadFFC.class);
        assertEquals("FISCAL FAMILIA", tipo(edicion));
        escribir(edicion, R.id.txt_agregarAutoridad_celular, "950");
        click(edicion, R.id.btn_agregarAutoridad_registrar);
        // Only celular changed. The name and tipo stay as seeded.
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE id=1 AND nombres='ANA ROJAS' AND celular='950' AND tipo='FISCAL FAMILIA'"));
        FragFiscalConsulta fiscales = fragmento(activity, FragFiscalConsulta.class);
        sesion(fiscales.ID_SECION_POLICIA, fiscales.ID_SECION_COMISARIA);

        click(vista(activity, FragFiscalConsulta.class), R.id.btn_autoridad_consulta_agregar);
        View alta = vista(activity, DialogRegistrarAutoridadFFC.class);
        ubicar(activity, alta, R.id.btn_autoridadAgregar_ubicacion);
        escribir(alta, R.id.txt_agregarAutoridad_namefull, "Eva Cruz");
        // Only the tipo is picked on this form. The query below still finds cargo='FISCAL', so the
        // fiscal form sets cargo on its own.
        elegir(alta, R.id.spn_agregarAutoridad_tipo, "FISCAL MIXTO");
        click(alta, R.id.btn_agregarAutoridad_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE nombres='EVA CRUZ' AND cargo='FISCAL' AND tipo='FISCAL MIXTO' AND distrito='MACHUPICCHU'"));
        fiscales = fragmento(activity, FragFiscalConsulta.class);
        sesion(fiscales.ID_SECION_POLICIA, fiscales.ID_SECION_COMISARIA);
        // ANA ROJAS, LUIS PAZ and EVA CRUZ. ANA JUEZ stays out.
        assertEquals(3, filas(vista(activity, FragFiscalConsulta.class), R.id.recyclerContenedorAutoridad));
        click(vista(activity, FragFiscalConsulta.class), R.id.btn_autoridad_consulta_agregar);
        alta = vista(activity, DialogRegistrarAutoridadFFC.class);
        ubicar(activity, alta, R.id.btn_autoridadAgregar_ubicacion);
        // Lowercase "eva cruz" still matches the stored 'EVA CRUZ', because the name is uppercased
        // before the duplicate check. The toast echoes the uppercased name.
        escribir(alta, R.id.txt_agregarAutoridad_namefull, "eva cruz");
        click(alta, R.id.btn_agregarAutoridad_registrar);
        assertEquals("ERROR: LA AUTORIDAD: EVA CRUZ YA EXISTE EN LA BASE DE DATOS", toast());
        // The refused add leaves one EVA CRUZ row.
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE nombres='EVA CRUZ'"));
        // The form stays open after the refusal, so it is dismissed by hand. idle() runs before
        // the list is touched again so the dismissal has taken effect.
        fragmento(activity, DialogRegistrarAutoridadFFC.class).dismiss();
        idle();

        // LUIS PAZ has a carpeta: refused. ANA is free: deleted.
        escribir(vista(activity, FragFiscalConsulta.class), R.id.txt_autoridad_busqueda, "PAZ");
        click(fila(vista(activity, FragFiscalConsulta.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_eliminar);
        assertEquals("ERROR: EL FISCAL ESTA SIENDO USADO EN UNA CARPETA FISCAL, ELIMINE LA CARPETA PRIMERO", toast());
        escribir(vista(activity, FragFiscalConsulta.class), R.id.txt_autoridad_busqueda, "ROJAS");
        click(fila(vista(activity, FragFiscalConsulta.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Autoridad WHERE id=1"));
        // LUIS PAZ and EVA CRUZ remain.
        assertEquals(2, filas(vista(activity, FragFiscalConsulta.class), R.id.recyclerContenedorAutoridad));
        fiscales = fragmento(activity, FragFiscalConsulta.class);
        sesion(fiscales.ID_SECION_POLICIA, fiscales.ID_SECION_COMISARIA);
    }

    @Test
    public void jueces() {
        // Two jueces and one fiscal. The Medida row points at id_autoridad 2, LUIS PAZ, which is
        // the juez whose delete is refused.
        insertar("Autoridad", "nombres", "ANA ROJAS", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "JUEZ", "tipo", "JUEZ DE PAZ", "celular", "944");
        insertar("Autoridad", "nombres", "LUIS PAZ", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "JUEZ", "tipo", "JUEZ PENAL", "celular", "945");
        insertar("Autoridad", "nombres", "ANA FISCAL", "departamento", "LIMA", "provincia", "LIMA", "distrito", "RIMAC", "cargo", "FISCAL", "tipo", "FISCAL PENAL", "celular", "946");
        insertar("Medida", "departamento", "L", "provincia", "L", "distrito", "L", "tipo", "T", "visita", "0", "id_autoridad", "2", "id_usuario", "1");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_juez);
        // "ANA" matches ANA ROJAS and ANA FISCAL, yet one row shows, so this list leaves out
        // fiscales.
        escribir(vista(activity, FragJuezConsulta.class), R.id.txt_autoridad_busqueda, "ANA");
        assertEquals(1, filas(vista(activity, FragJuezConsulta.class), R.id.recyclerContenedorAutoridad));
        View tarjeta = fila(vista(activity, FragJuezConsulta.class), R.id.recyclerContenedorAutoridad, 0);
        llamar(activity, tarjeta, R.id.btn_autoridad_card_llamar, "944");

        click(tarjeta, R.id.btn_autoridad_card_editar);
        View edicion = vista(activity, DialogRegistrarAutoridadFJC.class);
        assertEquals("JUEZ DE PAZ", tipo(edicion));
        escribir(edicion, R.id.txt_agregarAutoridad_celular, "950");
        click(edicion, R.id.btn_agregarAutoridad_registrar);
        // cargo and tipo keep their seeded values after the celular edit.
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE id=1 AND celular='950' AND cargo='JUEZ' AND tipo='JUEZ DE PAZ'"));
        FragJuezConsulta jueces = fragmento(activity, FragJuezConsulta.class);
        sesion(jueces.ID_SECION_POLICIA, jueces.ID_SECION_COMISARIA);

        click(vista(activity, FragJuezConsulta.class), R.id.btn_autoridad_consulta_agregar);
        View alta = vista(activity, DialogRegistrarAutoridadFJC.class);
        ubicar(activity, alta, R.id.btn_autoridadAgregar_ubicacion);
        escribir(alta, R.id.txt_agregarAutoridad_namefull, "Eva Cruz");
        elegir(alta, R.id.spn_agregarAutoridad_cargo, "JUEZ");
        elegir(alta, R.id.spn_agregarAutoridad_tipo, "JUEZ FAMILIA");
        click(alta, R.id.btn_agregarAutoridad_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE nombres='EVA CRUZ' AND cargo='JUEZ' AND tipo='JUEZ FAMILIA'"));
        jueces = fragmento(activity, FragJuezConsulta.class);
        sesion(jueces.ID_SECION_POLICIA, jueces.ID_SECION_COMISARIA);
        // ANA ROJAS, LUIS PAZ and EVA CRUZ. The fiscal stays out.
        assertEquals(3, filas(vista(activity, FragJuezConsulta.class), R.id.recyclerContenedorAutoridad));

        // LUIS PAZ has a medida: refused. ANA is free: deleted.
        escribir(vista(activity, FragJuezConsulta.class), R.id.txt_autoridad_busqueda, "PAZ");
        click(fila(vista(activity, FragJuezConsulta.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_eliminar);
        assertEquals("ERROR: EL JUEZ ESTA SIENDO USADO EN UNA MEDIDA DE PROTECCION, ELIMINE LA MEDIDA PRIMERO", toast());
        escribir(vista(activity, FragJuezConsulta.class), R.id.txt_autoridad_busqueda, "ROJAS");
        click(fila(vista(activity, FragJuezConsulta.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Autoridad WHERE id=1"));
        // LUIS PAZ and EVA CRUZ remain.
        assertEquals(2, filas(vista(activity, FragJuezConsulta.class), R.id.recyclerContenedorAutoridad));
        jueces = fragmento(activity, FragJuezConsulta.class);
        sesion(jueces.ID_SECION_POLICIA, jueces.ID_SECION_COMISARIA);
    }

    @Test
    public void formulariosRechazanDatosIncompletosRepetidosOSinCambios() {
        insertar("Persona", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "SOTO", "sexo", "FEMENINO", "dni", "111", "celular", "911", "direccion", "X");
        Main2Activity activity = abrir(R.id.btn_contactos_opciones_ciudadano);
        // With one seeded row and no search typed, row 0 is ANA.
        click(fila(vista(activity, FragPersonaConsulta.class), R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_editar);
        // Saving the edit form untouched is refused with a toast. Cancel then closes the form so
        // the add button below can open a fresh one.
        click(vista(activity, DialogRegistrarPersonaFCP.class), R.id.btn_persona_registrar);
        assertEquals("CAMBIE LOS DATOS PARA EDITAR LOS DATOS DE LA PERSONA", toast());
        click(vista(activity, DialogRegistrarPersonaFCP.class), R.id.btn_persona_cancelar);

        click(vista(activity, FragPersonaConsulta.class), R.id.btn_persona_agregar);
        View alta = vista(activity, DialogRegistrarPersonaFCP.class);
        escribir(alta, R.id.txt_persona_nombres, "ana");
        escribir(alta, R.id.txt_persona_apellido1, "rojas");
        // apellido2 is left empty. The add in personas succeeded with nombres and both apellidos
        // and no dni, so apellido2 is the required field missing here.
        click(alta, R.id.btn_persona_registrar);
        assertEquals("ERROR: LLENE LOS DATOS OBLIGATORIOS", toast());
        escribir(alta, R.id.txt_persona_apellido2, "soto");
        // "ana rojas soto" matches the stored uppercase row, so the duplicate check runs after
        // uppercasing. The count stays at the single seeded row.
        click(alta, R.id.btn_persona_registrar);
        assertEquals("LA PERSONA YA EXISTE EN LA BASE DE DATOS", toast());
        assertEquals(1, contar("SELECT count(*) FROM Persona"));

        // An autoridad is only added with a location.
        menu(activity, VCONTACTO);
        click(vista(activity, DialogOpcionesContactos.class), R.id.btn_contactos_opciones_autoridad);
        click(vista(activity, FragAutoridadConsulta.class), R.id.btn_autoridad_consulta_agregar);
        escribir(vista(activity, DialogRegistrarAutoridadFAC.class), R.id.txt_agregarAutoridad_namefull, "Eva");
        // Only a name was typed, and no location was picked.
        click(vista(activity, DialogRegistrarAutoridadFAC.class), R.id.btn_agregarAutoridad_registrar);
        assertEquals("SELECCIONE UNA UBICACION DE LA AUTORIDAD", toast());
        // The refused form stored nothing.
        assertEquals(0, contar("SELECT count(*) FROM Autoridad"));
    }
}
