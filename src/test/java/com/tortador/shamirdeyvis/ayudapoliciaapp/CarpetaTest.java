/*
 * Drives the carpeta screens of Main2Activity under Robolectric, starting from rows inserted
 * straight into the database. Each test then checks the Carpeta, CarpetaDenunciante and
 * CarpetaDenunciado tables, the photo files and the views on screen. The Prueba helpers insert
 * rows, navigate and read views; the local helpers build the fixtures. The literal ids in the SQL
 * checks ('1', '2', '3') rely on rows being numbered from 1 in insertion order within each test.
 * Photos are files named by carpeta id and index, such as 1_0.jpg for carpeta 1's first photo.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaAutoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenCarpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCarpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaEstado;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaTipificar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Registering, editing, viewing the photos of and searching by person a carpeta fiscal. */
@RunWith(RobolectricTestRunner.class)
public class CarpetaTest {

    /**
     * The app-private directory where carpeta photos are expected, named <carpeta id>_<index>.jpg.
     */
    private static File fotos() {
        return RuntimeEnvironment.getApplication().getDir("carpeta", Context.MODE_APPEND);
    }

    /**
     * Fixed values fill the columns the tests don't check. Only the name and dni vary, and dni is
     * what implicado() searches by.
     */
    private static void persona(String nombres, String apellido1, String dni) {
        insertar("Persona", "nombres", nombres, "apellido1", apellido1, "apellido2", "X", "sexo", "FEMENINO", "dni", dni, "celular", "", "direccion", "");
    }

    /** A carpeta of user 1 with fiscal 1, as FragCarpetaEstado saves it. */
    private static void carpeta(String numero, String denunciante, String denunciado) throws Exception {
        // The returned id links the two join rows below and names the photo file.
        long id = insertar("Carpeta", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "WANCHAQ", "tipo", "DEINPOL",
                "subtipo", "HURTO", "fecha", "1/1/2024", "resolver", "EN PROCESO", "numero", numero, "plazo", "30",
                "id_autoridad", "1", "id_usuario", "1");
        insertar("CarpetaDenunciante", "id_carpeta", "" + id, "id_denunciante", denunciante);
        insertar("CarpetaDenunciado", "id_carpeta", "" + id, "id_denunciado", denunciado);
        // A 4x4 JPEG saved as the carpeta's first photo, id_0.jpg, so the edit flow finds one
        // stored photo.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(new File(fotos(), id + "_0.jpg")));
    }

    /**
     * The only Autoridad row, so it gets id 1, matching id_autoridad "1", and it is row 0 in the
     * fiscal dialog.
     */
    private static void fiscal() {
        insertar("Autoridad", "nombres", "FISCAL UNO", "departamento", "CUSCO", "provincia", "CUSCO", "distrito", "CUSCO",
                "cargo", "FISCAL", "tipo", "PENAL");
    }

    /**
     * Opens the carpeta menu, chooses consultar and returns the list fragment's root view.
     */
    private static View consulta(Main2Activity activity) {
        menu(activity, CARPETA);
        click(vista(activity, DialogOpcionesCarpeta.class), R.id.btn_carpeta_opciones_consultar);
        return vista(activity, FragCarpetaConsulta.class);
    }

    /** Picks, in the implicados' person dialog, the one person matching the text. */
    private static void implicado(Main2Activity activity, int boton, String busqueda) {
        // Row 0 is picked after filtering, so the search text must leave the intended person
        // first. The dni values 111, 222 and 333 each match one person.
        click(vista(activity, FragCarpetaImplicados.class), boton);
        View dialogo = vista(activity, DialogConsultaPersonaFCI.class);
        escribir(dialogo, R.id.txt_persona_busqueda, busqueda);
        click(fila(dialogo, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);
    }

    @Test
    public void registrarCarpetaConImplicadosYFotoYVerla() throws Exception {
        // Fiscal id 1, ANA id 1 and LUIS id 2, as the join-table checks below expect.
        fiscal();
        persona("ANA", "RIOS", "111");
        persona("LUIS", "PAZ", "222");
        Main2Activity activity = entrar();
        // Camera and storage permissions are granted before the photo steps.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(activity, CARPETA);
        click(vista(activity, DialogOpcionesCarpeta.class), R.id.btn_carpeta_opciones_agregar);

        View tipificar = vista(activity, FragCarpetaTipificar.class);
        escribir(tipificar, R.id.txv_carpeta_tipificacion_departamento, "CUSCO");
        escribir(tipificar, R.id.txv_carpeta_tipificacion_provincia, "CUSCO");
        escribir(tipificar, R.id.txv_carpeta_tipificacion_distrito, "WANCHAQ");
        elegir(tipificar, R.id.spn_carpeta_tipificacion_subtipo, "HURTO");
        escribir(tipificar, R.id.txt_carpeta_tipificacion_numero, "77-2024");
        escribir(tipificar, R.id.txt_carpeta_tipificacion_plazo, "30");
        // Tapping the fiscal field opens DialogConsultaAutoridad, where row 0 is the single
        // fiscal.
        click(tipificar, R.id.txt_carpeta_tipificacion_fiscal);
        click(fila(vista(activity, DialogConsultaAutoridad.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_seleccionar);
        click(tipificar, R.id.btn_carpeta_tipificacion_siguiente);

        implicado(activity, R.id.btn_carpeta_implicados_addenunciante, "111");
        implicado(activity, R.id.btn_carpeta_implicados_addenunciado, "222");
        // ANA, the denunciante, gets a new direccion from her card.
        View implicados = vista(activity, FragCarpetaImplicados.class);
        click(fila(implicados, R.id.recyclerContenedorCarpetaDenunciante, 0), R.id.btn_implicado_card_editar);
        escribir(vista(activity, DialogRegistrarPersonaFCI.class), R.id.txt_persona_direccion, "Jr Dos");
        click(vista(activity, DialogRegistrarPersonaFCI.class), R.id.btn_persona_registrar);
        // The typed "Jr Dos" comes back upper-cased, in both the table and the card.
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='ANA' AND direccion='JR DOS'"));
        assertEquals("JR DOS", texto(fila(implicados, R.id.recyclerContenedorCarpetaDenunciante, 0), R.id.txt_implicado_card_direccion));
        click(implicados, R.id.btn_carpeta_implicados_siguiente);
        // Back from the estado form, the chosen implicados are still there.
        click(vista(activity, FragCarpetaEstado.class), R.id.btn_denuncia_estado_volver);
        implicados = vista(activity, FragCarpetaImplicados.class);
        assertEquals(1, filas(implicados, R.id.recyclerContenedorCarpetaDenunciante));
        assertEquals(1, filas(implicados, R.id.recyclerContenedorCarpetaDenunciado));
        click(implicados, R.id.btn_carpeta_implicados_siguiente);

        // The gallery answers the "Elegir de Galeria" choice with a picture file.
        View estado = vista(activity, FragCarpetaEstado.class);
        // The estado form reuses the denuncia ids, and its sidpol switch must stay hidden for a
        // carpeta.
        assertEquals(View.GONE, estado.findViewById(R.id.swt_denuncia_estado_sidpol).getVisibility());
        click(estado, R.id.btn_denuncia_estado_agregarFoto);
        AlertDialog opciones = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry of the options list.
        opciones.getListView().performItemClick(null, 1, 1);
        idle();
        // The picture file must exist before the result carrying its URI is delivered.
        File imagen = new File(activity.getCacheDir(), "galeria.jpg");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(imagen));
        Intent galeria = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent wraps the real gallery request in EXTRA_INTENT, so the type and data
        // are read from the inner intent.
        Intent pedido = galeria.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pedido.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pedido.getData());
        shadowOf(activity).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagen)));
        idle();
        assertEquals(1, filas(estado, R.id.ContenedorCardFotoDenuncia));
        click(estado, R.id.btn_denuncia_estado_agregar);

        // Resolver was never chosen, so the default 'EN PROCESO' is expected. id_usuario '1' is
        // the user signed in by entrar().
        assertEquals(1, contar("SELECT count(*) FROM Carpeta WHERE numero='77-2024' AND subtipo='HURTO' AND plazo='30'"
                + " AND resolver='EN PROCESO' AND id_autoridad='1' AND id_usuario='1' AND distrito='WANCHAQ'"));
        assertEquals(1, contar("SELECT count(*) FROM CarpetaDenunciante WHERE id_carpeta='1' AND id_denunciante='1'"));
        assertEquals(1, contar("SELECT count(*) FROM CarpetaDenunciado WHERE id_carpeta='1' AND id_denunciado='2'"));
        // The first carpeta gets id 1, so its only photo is 1_0.jpg.
        assertTrue(new File(fotos(), "1_0.jpg").exists());

        View lista = vista(activity, FragCarpetaConsulta.class);
        // After saving, the consulta list is shown, with the new carpeta as row 0.
        View tarjeta = fila(lista, R.id.recyclerContenedorCarpeta, 0);
        assertEquals("77-2024", texto(tarjeta, R.id.txt_carpeta_card_numero));
        // The card prefixes the stored resolver with "ESTADO: ".
        assertEquals("ESTADO: EN PROCESO", texto(tarjeta, R.id.txt_carpeta_card_estado));
        assertEquals(1, filas(tarjeta, R.id.recyclerContenedorDenunciantes));
        assertEquals(1, filas(tarjeta, R.id.recyclerContenedorDenunciados));

        // The card's photo dialog lists the photo; deleting it there removes its file.
        click(tarjeta, R.id.btn_carpeta_card_explorarFoto);
        View dialogo = vista(activity, DialogConsultaImagenCarpeta.class);
        assertEquals(1, filas(dialogo, R.id.recyclerContenedorFotos));
        click(fila(dialogo, R.id.recyclerContenedorFotos, 0), R.id.btn_foto_carpeta_card_eliminar);
        assertEquals(0, filas(dialogo, R.id.recyclerContenedorFotos));
        // Deleting from the dialog removes the file itself, not just the row.
        assertFalse(new File(fotos(), "1_0.jpg").exists());
    }

    @Test
    public void editarCarpetaReemplazaImplicadosYEstado() throws Exception {
        fiscal();
        persona("ANA", "RIOS", "111");
        persona("LUIS", "PAZ", "222");
        persona("MARIO", "LUNA", "333");
        // Carpeta 1 has ANA as denunciante, LUIS as denunciado and photo 1_0.jpg.
        carpeta("77-2024", "1", "2");
        // The photo of another carpeta whose id starts with the same digit stays apart.
        new File(fotos(), "12_0.jpg").createNewFile();
        Main2Activity activity = entrar();

        click(fila(consulta(activity), R.id.recyclerContenedorCarpeta, 0), R.id.btn_carpeta_card_editar);
        View tipificar = vista(activity, FragCarpetaTipificar.class);
        // Edit mode restores the stored subtipo into the spinner.
        assertEquals("HURTO", ((Spinner) tipificar.findViewById(R.id.spn_carpeta_tipificacion_subtipo)).getSelectedItem());
        escribir(tipificar, R.id.txt_carpeta_tipificacion_numero, "78-2024");
        click(tipificar, R.id.btn_carpeta_tipificacion_siguiente);

        // LUIS is no longer denunciado, MARIO is.
        View implicados = vista(activity, FragCarpetaImplicados.class);
        // LUIS is the only denunciado, so he is row 0.
        click(fila(implicados, R.id.recyclerContenedorCarpetaDenunciado, 0), R.id.btn_implicado_card_eliminar);
        implicado(activity, R.id.btn_carpeta_implicados_addenunciado, "333");
        click(vista(activity, FragCarpetaImplicados.class), R.id.btn_carpeta_implicados_siguiente);

        View estado = vista(activity, FragCarpetaEstado.class);
        // Only 1_0.jpg is loaded. Matching on the prefix "1" alone would also pick up 12_0.jpg and
        // show 2.
        assertEquals(1, filas(estado, R.id.ContenedorCardFotoDenuncia));
        // Back to this step from the implicados form, its photo and resolver entries show once.
        click(estado, R.id.btn_denuncia_estado_volver);
        activity.onBackPressed();
        idle();
        estado = vista(activity, FragCarpetaEstado.class);
        assertEquals(1, filas(estado, R.id.ContenedorCardFotoDenuncia));
        // If re-entering appended the entries again, these checks would read 2 photos and 4
        // resolver entries.
        assertEquals(2, ((Spinner) estado.findViewById(R.id.spn_denuncia_estado_resolver)).getCount());
        elegir(estado, R.id.spn_denuncia_estado_resolver, "RESUELTO");
        click(estado, R.id.btn_denuncia_estado_agregar);

        // Editing updates row 1 in place instead of inserting a second carpeta.
        assertEquals(1, contar("SELECT count(*) FROM Carpeta"));
        assertEquals(1, contar("SELECT count(*) FROM Carpeta WHERE id=1 AND numero='78-2024' AND subtipo='HURTO' AND resolver='RESUELTO'"));
        // The join rows are replaced, not added to: one denunciante, and the single denunciado is
        // MARIO (3).
        assertEquals(1, contar("SELECT count(*) FROM CarpetaDenunciante WHERE id_carpeta='1'"));
        assertEquals(1, contar("SELECT count(*) FROM CarpetaDenunciado WHERE id_carpeta='1'"));
        assertEquals(1, contar("SELECT count(*) FROM CarpetaDenunciado WHERE id_carpeta='1' AND id_denunciado='3'"));
        // The existing photo keeps its name and is not saved again as 1_1.jpg. The other carpeta's
        // 12_0.jpg is left untouched.
        assertTrue(new File(fotos(), "1_0.jpg").exists());
        assertFalse(new File(fotos(), "1_1.jpg").exists());
        assertTrue(new File(fotos(), "12_0.jpg").exists());
        View tarjeta = fila(vista(activity, FragCarpetaConsulta.class), R.id.recyclerContenedorCarpeta, 0);
        assertEquals("ESTADO: RESUELTO", texto(tarjeta, R.id.txt_carpeta_card_estado));
        assertEquals("78-2024", texto(tarjeta, R.id.txt_carpeta_card_numero));
    }

    @Test
    public void buscarCarpetasPorPersona() throws Exception {
        fiscal();
        persona("ANA", "RIOS", "111");
        persona("LUIS", "PAZ", "222");
        persona("MARIO", "LUNA", "333");
        // Carpeta 1 is ANA against LUIS, and carpeta 2 is MARIO against LUIS.
        carpeta("77-2024", "1", "2");
        carpeta("99-2024", "3", "2");
        // MARIO is denunciante and denunciado in 99-2024: it shows once.
        insertar("CarpetaDenunciado", "id_carpeta", "2", "id_denunciado", "3");
        Main2Activity activity = entrar();
        View lista = consulta(activity);
        // With no person chosen, the list shows every carpeta.
        assertEquals(2, filas(lista, R.id.recyclerContenedorCarpeta));

        click(lista, R.id.btn_carpeta_consulta_persona);
        View dialogo = vista(activity, DialogConsultaPersonaFCC.class);
        assertEquals(3, filas(dialogo, R.id.recyclerContenedorPersona));
        escribir(dialogo, R.id.txt_persona_busqueda, "LUNA");
        // "LUNA" matches only MARIO's apellido1.
        assertEquals(1, filas(dialogo, R.id.recyclerContenedorPersona));
        click(fila(dialogo, R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);

        // Choosing a person closes the dialog.
        assertNull(fragmento(activity, DialogConsultaPersonaFCC.class));
        // One card, not two, even though MARIO has two join rows in carpeta 2.
        assertEquals(1, filas(lista, R.id.recyclerContenedorCarpeta));
        assertEquals("99-2024", texto(fila(lista, R.id.recyclerContenedorCarpeta, 0), R.id.txt_carpeta_card_numero));
    }
}
