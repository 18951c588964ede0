/*
 * Each test seeds rows through the Prueba helpers, logs in with entrar() and drives the CITACION
 * screens of Main2Activity. It then checks the result in two places: the database, through contar,
 * and the cards of the citación list. The abrir helper is the common way in: it opens the menu and
 * the options dialog, then returns the form or the list fragment. The asserted ids, such as
 * id_persona='1' or id=1, rely on every test starting from empty tables. Seeded rows therefore get
 * ids 1, 2, … in insertion order, and the logged-in user is expected to be user 1.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFRCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCitacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFRCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCitacionConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarCitacion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Registering, listing, filtering, editing and deleting citaciones from the CITACION menu. */
@RunWith(RobolectricTestRunner.class)
public class CitacionTest {

    /**
     * Opens the CITACION menu and presses the given button of the options dialog. It returns the
     * root view of the screen that button leads to: the add button gives FragRegistrarCitacion,
     * and any other button gives FragCitacionConsulta.
     */
    private static View abrir(Main2Activity activity, int boton) {
        menu(activity, CITACION);
        click(vista(activity, DialogOpcionesCitacion.class), boton);
        return vista(activity, boton == R.id.btn_citacion_opciones_agregar ? FragRegistrarCitacion.class : FragCitacionConsulta.class);
    }

    /**
     * Formats the date as day/month/year without zero padding, the form stored in Citacion.
     * Calendar.MONTH counts from zero, so 20 January 2027 gives "20/1/2027".
     */
    private static String fecha(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /**
     * Every seeded person has apellido2 SOTO, which is why the cards read, for example, "ANA ROJAS
     * SOTO".
     */
    private static void persona(String nombres, String apellido1) {
        insertar("Persona", "nombres", nombres, "apellido1", apellido1, "apellido2", "SOTO", "sexo", "FEMENINO", "dni", "1", "celular", "9", "direccion", "");
    }

    /**
     * The hora is always "10:0". abogado takes "1" or "0", and id_usuario decides whether the
     * logged-in user owns the row.
     */
    private static void citacion(String fecha, String abogado, String referencia, String persona, String usuario) {
        insertar("Citacion", "fecha", fecha, "hora", "10:0", "abogado", abogado, "referencia", referencia, "id_persona", persona, "id_usuario", usuario);
    }

    @Test
    public void registrarCitacionConPersonaNueva() {
        Main2Activity activity = entrar();
        View form = abrir(activity, R.id.btn_citacion_opciones_agregar);
        assertEquals("", texto(form, R.id.txt_agregarCitacion_hora));
        // With no person chosen the form refuses to save: only the toast appears and no Citacion
        // row is written.
        click(form, R.id.btn_agregarCitacion_registrar);
        assertEquals("SELECCIONE LA PERSONA CITADA", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contar("SELECT count(*) FROM Citacion"));

        escribir(form, R.id.txt_agregarCitacion_fecha, "20/1/2027");
        escribir(form, R.id.txt_agregarCitacion_hora, "9:30");
        escribir(form, R.id.txt_agregarCitacion_referencia, "Oficio 12");
        // One click turns the abogado switch on, which is stored as abogado='1'.
        click(form, R.id.swt_agregarCitacion_abogado);
        click(form, R.id.txt_agregarCitacion_persona);
        click(vista(activity, DialogConsultaPersonaFRCI.class), R.id.btn_persona_agregar);
        View alta = vista(activity, DialogRegistrarPersonaFRCI.class);
        escribir(alta, R.id.txt_persona_nombres, "Luis");
        escribir(alta, R.id.txt_persona_apellido1, "Paz");
        escribir(alta, R.id.txt_persona_apellido2, "Rios");
        click(alta, R.id.btn_persona_registrar);
        // The new person is stored upper-cased and with sexo MASCULINO, although no sexo was
        // entered.
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='LUIS' AND sexo='MASCULINO'"));
        click(fila(vista(activity, DialogConsultaPersonaFRCI.class), R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_editar);
        escribir(vista(activity, DialogRegistrarPersonaFRCI.class), R.id.txt_persona_direccion, "Jr Dos");
        click(vista(activity, DialogRegistrarPersonaFRCI.class), R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='LUIS' AND direccion='JR DOS'"));
        click(fila(vista(activity, DialogConsultaPersonaFRCI.class), R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);
        assertEquals("LUIS PAZ RIOS", texto(form, R.id.txt_agregarCitacion_persona));

        click(form, R.id.btn_agregarCitacion_registrar);
        // Text is stored upper-cased, so "Oficio 12" becomes 'OFICIO 12', while fecha and hora
        // keep what was typed. id_persona 1 is the only person, created above.
        assertEquals(1, contar("SELECT count(*) FROM Citacion WHERE fecha='20/1/2027' AND hora='9:30' AND abogado='1'"
                + " AND referencia='OFICIO 12' AND id_persona='1' AND id_usuario='1'"));
        // After a successful save the app is on the citación list, whose first card is the new
        // row.
        View tarjeta = fila(vista(activity, FragCitacionConsulta.class), R.id.recyclerContenedorCitacion, 0);
        assertEquals("LUIS PAZ RIOS", texto(tarjeta, R.id.txt_citacion_card_citado));
        assertEquals("CON ABOGADO", texto(tarjeta, R.id.txt_citacion_card_abogado));
    }

    @Test
    public void listarBuscarPorFechaYDiasQueFaltan() {
        Calendar hoy = Calendar.getInstance();
        Calendar antes = (Calendar) hoy.clone();
        antes.add(Calendar.DAY_OF_MONTH, -2);
        Calendar proxima = (Calendar) hoy.clone();
        // Setting day 1 before adding a month makes proxima exactly the first of next month.
        // Adding the month first could clamp the day, e.g. 31 January plus one month becomes 28 or
        // 29 February.
        proxima.set(Calendar.DAY_OF_MONTH, 1);
        proxima.add(Calendar.MONTH, 1);
        // Counts the days from today to the first of next month: in a 30-day month on the 28th, 30
        // - 28 + 1 = 3.
        int faltan = hoy.getActualMaximum(Calendar.DAY_OF_MONTH) - hoy.get(Calendar.DAY_OF_MONTH) + 1;
        persona("ANA", "ROJAS");
        citacion(fecha(hoy), "1", "HOY", "1", "1");
        citacion(fecha(proxima), "0", "PROXIMA", "1", "1");
        citacion(fecha(antes), "0", "ANTES", "1", "1");
        // Same date as HOY but owned by user 2, so the list below must leave it out.
        citacion(fecha(hoy), "0", "AJENA", "1", "2");

        View lista = abrir(entrar(), R.id.btn_citacion_opciones_consultar);
        // Only user 1's three rows are listed, in insertion order: today, next month, two days
        // ago.
        assertEquals(3, filas(lista, R.id.recyclerContenedorCitacion));
        View primera = fila(lista, R.id.recyclerContenedorCitacion, 0);
        assertEquals("ANA ROJAS SOTO", texto(primera, R.id.txt_citacion_card_citado));
        assertEquals("CON ABOGADO", texto(primera, R.id.txt_citacion_card_abogado));
        assertEquals("ES HOY DIA", texto(primera, R.id.txt_citacion_card_falta));
        assertEquals("FALTAN " + faltan + " DIAS", texto(fila(lista, R.id.recyclerContenedorCitacion, 1), R.id.txt_citacion_card_falta));
        assertEquals("PASO 2 DIAS", texto(fila(lista, R.id.recyclerContenedorCitacion, 2), R.id.txt_citacion_card_falta));

        // Typing a date in the search box filters the list by exact fecha, without pressing any
        // button.
        escribir(lista, R.id.txt_citacion_busqueda, fecha(proxima));
        assertEquals(1, filas(lista, R.id.recyclerContenedorCitacion));
        assertEquals("PROXIMA", texto(fila(lista, R.id.recyclerContenedorCitacion, 0), R.id.txt_citacion_card_referencia));
        escribir(lista, R.id.txt_citacion_busqueda, "1/1/1999");
        assertEquals(0, filas(lista, R.id.recyclerContenedorCitacion));
    }

    @Test
    public void filtrarPorPersona() {
        persona("ANA", "ROJAS");
        persona("JUAN", "PEREZ");
        // Person 2 has one citación of user 1 and one of user 2.
        citacion("1/2/2027", "0", "DE ANA", "1", "1");
        citacion("2/2/2027", "0", "DE JUAN", "2", "1");
        citacion("3/2/2027", "0", "DE JUAN OTRO", "2", "2");
        Main2Activity activity = entrar();
        View lista = abrir(activity, R.id.btn_citacion_opciones_consultar);
        click(lista, R.id.btn_citacion_consulta_persona);
        View buscar = vista(activity, DialogConsultaPersonaFCCI.class);
        escribir(buscar, R.id.txt_persona_busqueda, "JUAN");
        assertEquals(1, filas(buscar, R.id.recyclerContenedorPersona));
        click(fila(buscar, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);

        // Filtering by person lists citaciones of every user, so both of person 2's rows appear,
        // the other user's one second.
        assertEquals(2, filas(lista, R.id.recyclerContenedorCitacion));
        View propia = fila(lista, R.id.recyclerContenedorCitacion, 0);
        View ajena = fila(lista, R.id.recyclerContenedorCitacion, 1);
        assertEquals("JUAN PEREZ SOTO", texto(propia, R.id.txt_citacion_card_citado));
        assertEquals("DE JUAN OTRO", texto(ajena, R.id.txt_citacion_card_referencia));
        // Only the user who registered a citación may edit it.
        assertEquals(View.VISIBLE, propia.findViewById(R.id.btn_citacion_card_editar).getVisibility());
        assertEquals(View.GONE, ajena.findViewById(R.id.btn_citacion_card_editar).getVisibility());
    }

    @Test
    public void editarConservaElAbogado() {
        persona("ANA", "ROJAS");
        citacion("5/3/2027", "1", "OF 1", "1", "1");
        Main2Activity activity = entrar();
        click(fila(abrir(activity, R.id.btn_citacion_opciones_consultar), R.id.recyclerContenedorCitacion, 0), R.id.btn_citacion_card_editar);
        View form = vista(activity, FragRegistrarCitacion.class);
        assertEquals("5/3/2027", texto(form, R.id.txt_agregarCitacion_fecha));
        assertEquals("ANA ROJAS SOTO", texto(form, R.id.txt_agregarCitacion_persona));
        // The stored abogado='1' is shown as a checked switch. It is left untouched here, so the
        // save must keep it.
        assertTrue(((Switch) form.findViewById(R.id.swt_agregarCitacion_abogado)).isChecked());
        escribir(form, R.id.txt_agregarCitacion_referencia, "Of 2");
        escribir(form, R.id.txt_agregarCitacion_hora, "11:15");
        click(form, R.id.btn_agregarCitacion_registrar);

        // id=1 with a count of one shows that the edit updated the same row rather than adding a
        // new one.
        assertEquals(1, contar("SELECT count(*) FROM Citacion WHERE id=1 AND referencia='OF 2' AND hora='11:15' AND abogado=1 AND id_persona='1'"));
        View tarjeta = fila(vista(activity, FragCitacionConsulta.class), R.id.recyclerContenedorCitacion, 0);
        assertEquals("CON ABOGADO", texto(tarjeta, R.id.txt_citacion_card_abogado));
        assertEquals("OF 2", texto(tarjeta, R.id.txt_citacion_card_referencia));
    }

    @Test
    public void eliminarCitacion() {
        persona("ANA", "ROJAS");
        citacion("5/3/2027", "0", "BORRAR", "1", "1");
        citacion("6/3/2027", "0", "QUEDA", "1", "1");
        Main2Activity activity = entrar();
        // Row 0 is the first inserted row, BORRAR. The delete button is followed by confirmar()
        // before the row is checked as gone.
        click(fila(abrir(activity, R.id.btn_citacion_opciones_consultar), R.id.recyclerContenedorCitacion, 0), R.id.btn_citacion_card_eliminar);
        confirmar();
        assertEquals(0, contar("SELECT count(*) FROM Citacion WHERE referencia='BORRAR'"));
        assertEquals(1, contar("SELECT count(*) FROM Citacion"));
        View lista = vista(activity, FragCitacionConsulta.class);
        // The list refreshes itself after the delete, leaving only QUEDA.
        assertEquals(1, filas(lista, R.id.recyclerContenedorCitacion));
        assertEquals("QUEDA", texto(fila(lista, R.id.recyclerContenedorCitacion, 0), R.id.txt_citacion_card_referencia));
    }
}
