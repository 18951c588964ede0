/*
 * The tests run the two-step contacto registration and the photo dialogs of contactos and
 * denuncias against a shared seed. setUp inserts one Comisaria, one Policia, a Usuario linking
 * both and Persona 1, then logs in and keeps the activity in act. Photos are files in the app's
 * private "contacto" or "denuncia" directory, named <record id>_<index>.jpg, so fichero and jpg
 * create or check them directly. galeria hands a picture to a screen the way a gallery result
 * would. Several tests seed ids 1 and 10 side by side to check that the "1_" prefix of one record
 * does not pick up the other's files.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFRCT;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesContactoc;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragContactoConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaEstado;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContactoFoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Contacto photos (step 2 of 2), the contacto and denuncia photo dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ContactoFotoTest {
    /**
     * Set in setUp for every test. fichero and galeria use it for its directories and its content
     * resolver.
     */
    private Main2Activity act;

    @Before
    public void setUp() {
        insertar("Comisaria", "departamento", "LIMA", "provincia", "LIMA", "distrito", "ATE", "descripcion", "VITARTE",
                "celular", "", "correo", "");
        insertar("Policia", "nombres", "PEDRO", "apellido1", "PAZ", "apellido2", "RIOS", "grado", "SO3", "cip", "123",
                "celular", "");
        // policia_id and comisaria_id point at the two rows just inserted, both with id 1.
        insertar("Usuario", "user", "u", "clave", "c", "policia_id", "1", "comisaria_id", "1");
        insertar("Persona", "nombres", "JUAN", "apellido1", "PEREZ", "apellido2", "LOPEZ", "sexo", "MASCULINO",
                "dni", "111", "celular", "999", "direccion", "AV 1");
        // Every test starts logged in on this activity.
        act = entrar();
    }

    private File fichero(String kind, String name) {
        // Context.getDir creates the directory if needed and names it with an "app_" prefix, so
        // fichero("contacto", "1_0.jpg") is a file in app_contacto.
        return new File(act.getDir(kind, Context.MODE_APPEND), name);
    }

    private static void jpg(File f) throws Exception {
        // A 4×4 bitmap compressed at quality 90 is enough to give a real, decodable JPEG.
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** Hands a picture to the screen as the gallery would. */
    private void galeria(Fragment f) throws Exception {
        File img = new File(act.getCacheDir(), "galeria.jpg");
        jpg(img);
        // The picture is written to the cache first and handed over as a file URI with RESULT_OK.
        // idle() then runs before the caller counts the photo cards.
        f.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
    }

    /** Photos the screens copied into the device gallery. */
    private int enGaleria() {
        // Counts the inserts recorded by Robolectric's shadow ContentResolver. Zero means that
        // showing a photo did not copy it into the device gallery.
        return shadowOf(act.getContentResolver()).getInsertStatements().size();
    }

    private static String valor(String sql) {
        // Returns the first column of the first row as a string. The queries join several columns
        // with '|' so that one assertEquals checks them together, e.g. "1|CUSCO|MAS PATRULLAJE|1".
        return DatabaseUtils.stringForQuery(db(), sql, null);
    }

    @Test
    public void registraContactoConPersonaYFoto() throws Exception {
        menu(act, CONTACTOC);
        click(vista(act, DialogOpcionesContactoc.class), R.id.btn_contacto_opciones_agregar);
        View paso1 = vista(act, FragRegistrarContacto.class);
        click(paso1, R.id.txt_agregarContacto_persona);
        click(fila(vista(act, DialogConsultaPersonaFRCT.class), R.id.recyclerContenedorPersona, 0),
                R.id.btn_persona_card_seleccionar);
        escribir(paso1, R.id.txt_agregarContacto_nacimiento, "01/01/1990");
        escribir(paso1, R.id.txv_agregarContacto_departamento, "CUSCO");
        escribir(paso1, R.id.txt_agregarContacto_sugerencia, "MAS PATRULLAJE");
        click(paso1, R.id.btn_agregarContacto_siguiente);

        View paso2 = vista(act, FragRegistrarContactoFoto.class);
        // Step 2 uses the denuncia estado view ids, and for a contacto the resolver spinner is
        // hidden.
        assertEquals(View.GONE, paso2.findViewById(R.id.spn_denuncia_estado_resolver).getVisibility());
        galeria(fragmento(act, FragRegistrarContactoFoto.class));
        // One card is shown per picked photo.
        assertEquals(1, filas(paso2, R.id.ContenedorCardFotoDenuncia));
        click(paso2, R.id.btn_denuncia_estado_agregar);

        assertNotNull(fragmento(act, FragContactoConsulta.class));
        assertEquals("1|CUSCO|MAS PATRULLAJE|1", valor(
                "SELECT count(*)||'|'||departamento||'|'||sugerencia||'|'||id_persona FROM Contacto"));
        String id = valor("SELECT id FROM Contacto");
        // The first photo of a new contacto is saved as <id>_0.jpg.
        assertTrue(fichero("contacto", id + "_0.jpg").exists());
        // The chosen person lives in a static field shared between screens, so saving must clear
        // it. nuevoContactoTrasUnaEdicionPideSuPersona checks what happens when it is not carried
        // over.
        assertEquals("", FragRegistrarContacto.ID_PERSONA);

        View card = fila(vista(act, FragContactoConsulta.class), R.id.recyclerContenedorContacto, 0);
        assertEquals("JUAN PEREZ LOPEZ", texto(card, R.id.txt_contacto_card_nombreCiudadano));
        click(card, R.id.btn_contacto_card_explorarFoto);
        View fotos = vista(act, DialogConsultaImagenContacto.class);
        assertEquals(1, filas(fotos, R.id.recyclerContenedorFotos));
        // The row is fetched once before the gallery count, so showing the photo has run by then.
        fila(fotos, R.id.recyclerContenedorFotos, 0);
        assertEquals(0, enGaleria());
        click(fila(fotos, R.id.recyclerContenedorFotos, 0), R.id.btn_foto_contacto_card_eliminar);
        // Deleting from the dialog removes both the card and the file on disk.
        assertEquals(0, filas(fotos, R.id.recyclerContenedorFotos));
        assertFalse(fichero("contacto", id + "_0.jpg").exists());
    }

    @Test
    public void editaContacto() throws Exception {
        insertar("Contacto", "departamento", "LIMA", "provincia", "LIMA", "distrito", "ATE", "fecha", "1/1/2024",
                "hora", "9:5", "nacimiento", "01/01/1990", "ocupacion", "SALUD", "estado", "CASADO",
                "sugerencia", "ANTES", "id_persona", "1", "id_usuario", "1");
        // 1_0.jpg belongs to contacto 1. 10_0.jpg belongs to a contacto 10 and must be neither
        // shown nor touched.
        jpg(fichero("contacto", "1_0.jpg"));
        jpg(fichero("contacto", "10_0.jpg"));
        menu(act, CONTACTOC);
        click(vista(act, DialogOpcionesContactoc.class), R.id.btn_contacto_opciones_consultar);
        click(fila(vista(act, FragContactoConsulta.class), R.id.recyclerContenedorContacto, 0), R.id.btn_contacto_card_editar);
        View paso1 = vista(act, FragRegistrarContacto.class);
        escribir(paso1, R.id.txt_agregarContacto_sugerencia, "DESPUES");
        click(paso1, R.id.btn_agregarContacto_siguiente);

        View paso2 = vista(act, FragRegistrarContactoFoto.class);
        // Only 1_0.jpg is shown, because the "1_" prefix does not match 10_0.jpg.
        assertEquals(1, filas(paso2, R.id.ContenedorCardFotoDenuncia));
        click(paso2, R.id.btn_denuncia_estado_volver);
        act.onBackPressed();
        idle();
        paso2 = vista(act, FragRegistrarContactoFoto.class);
        // Going back to step 1 and forward again shows the existing photo once, not twice.
        assertEquals(1, filas(paso2, R.id.ContenedorCardFotoDenuncia));
        galeria(fragmento(act, FragRegistrarContactoFoto.class));
        click(paso2, R.id.btn_denuncia_estado_agregar);

        assertNotNull(fragmento(act, FragContactoConsulta.class));
        // There is still one row, with the new sugerencia and the untouched estado, so the edit
        // updated contacto 1.
        assertEquals("1|DESPUES|CASADO|1", valor(
                "SELECT count(*)||'|'||sugerencia||'|'||estado||'|'||id_persona FROM Contacto"));
        // The added photo takes the next free index, 1. No 1_2.jpg is written, even though step 2
        // was opened twice.
        assertTrue(fichero("contacto", "1_1.jpg").exists());
        assertFalse(fichero("contacto", "1_2.jpg").exists());
        assertTrue(fichero("contacto", "10_0.jpg").exists());
        assertEquals("", FragRegistrarContacto.ID_PERSONA);
    }

    @Test
    public void nuevoContactoTrasUnaEdicionPideSuPersona() {
        insertar("Contacto", "departamento", "LIMA", "provincia", "LIMA", "distrito", "ATE", "fecha", "1/1/2024",
                "hora", "9:5", "nacimiento", "01/01/1990", "ocupacion", "SALUD", "estado", "CASADO",
                "sugerencia", "ANTES", "id_persona", "1", "id_usuario", "1");
        menu(act, CONTACTOC);
        click(vista(act, DialogOpcionesContactoc.class), R.id.btn_contacto_opciones_consultar);
        click(fila(vista(act, FragContactoConsulta.class), R.id.recyclerContenedorContacto, 0), R.id.btn_contacto_card_editar);
        // The edit form is left by back without saving. The person it loaded must not carry over
        // to a new contacto.
        act.onBackPressed();
        idle();
        click(vista(act, FragContactoConsulta.class), R.id.btn_contacto_consulta_agregar);
        View nuevo = vista(act, FragRegistrarContacto.class);
        escribir(nuevo, R.id.txt_agregarContacto_nacimiento, "01/01/1990");
        click(nuevo, R.id.btn_agregarContacto_siguiente);
        // Step 1 refuses to continue with no person chosen, so step 2 never opens.
        assertEquals("SELECCIONE UNA PERSONA AL CONTACTO", ShadowToast.getTextOfLatestToast());
        assertNull(fragmento(act, FragRegistrarContactoFoto.class));
    }

    @Test
    public void denunciaMuestraSoloSusFotos() throws Exception {
        // Denuncias get explicit ids 1 and 10, each with its own photo, to test the id prefix of
        // the photo files.
        for (String id : new String[]{"1", "10"}) {
            insertar("Denuncia", "id", id, "departamento", "LIMA", "provincia", "LIMA", "distrito", "ATE",
                    "tipo", "DEINPOL", "subtipo", "ROBO", "direccion", "AV 2", "fecha", "1/1/2024", "hora", "10:0",
                    "resolver", "SIN RESOLVER", "sidpol", "0", "riesgo", "0", "id_usuario", "1");
            jpg(fichero("denuncia", id + "_0.jpg"));
        }
        // Only denuncia 1 gets a denunciante link.
        insertar("DenunciaDenunciante", "id_denuncia", "1", "id_denunciante", "1");
        menu(act, DENUNCIA);
        click(vista(act, DialogOpcionesDenuncia.class), R.id.btn_denuncia_opciones_consultar);
        View card = fila(vista(act, FragDenunciaConsulta.class), R.id.recyclerContenedorDenuncia, 0);
        click(card, R.id.btn_denuncia_card_explorarFoto);
        // The dialog lists 1_0.jpg only.
        assertEquals(1, filas(vista(act, DialogConsultaImagenDenuncia.class), R.id.recyclerContenedorFotos));
        fila(vista(act, DialogConsultaImagenDenuncia.class), R.id.recyclerContenedorFotos, 0);
        assertEquals(0, enGaleria());
        fragmento(act, DialogConsultaImagenDenuncia.class).dismiss();
        idle();

        click(card, R.id.btn_denuncia_card_editar);
        // Editing walks through tipificar and implicados unchanged to reach the estado step with
        // its photo list.
        click(vista(act, FragDenunciaTipificar.class), R.id.btn_denuncia_tipificacion_siguiente);
        click(vista(act, FragDenunciaImplicados.class), R.id.btn_denuncia_implicados_siguiente);
        assertNotNull(fragmento(act, FragDenunciaEstado.class));
        View estado = vista(act, FragDenunciaEstado.class);
        assertEquals(1, filas(estado, R.id.ContenedorCardFotoDenuncia));
        // Back to this step from the implicados form, its photo and resolver entries show once.
        click(estado, R.id.btn_denuncia_estado_volver);
        act.onBackPressed();
        idle();
        estado = vista(act, FragDenunciaEstado.class);
        assertEquals(1, filas(estado, R.id.ContenedorCardFotoDenuncia));
        // The resolver spinner still has 9 entries after coming back, so its entries were not
        // appended a second time.
        assertEquals(9, ((Spinner) estado.findViewById(R.id.spn_denuncia_estado_resolver)).getCount());
        click(estado, R.id.btn_denuncia_estado_agregar);
        assertTrue(fichero("denuncia", "1_0.jpg").exists());
        // Saving with no new photo writes no 1_1.jpg and leaves 10_0.jpg as it was.
        assertFalse(fichero("denuncia", "1_1.jpg").exists());
        assertTrue(fichero("denuncia", "10_0.jpg").exists());
    }
}
