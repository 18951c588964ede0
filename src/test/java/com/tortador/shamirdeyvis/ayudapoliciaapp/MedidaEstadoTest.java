/*
 * Walks a medida de protección through its three forms, tipificar, implicados and estado, under
 * Robolectric. It then checks the Medida, MedidaDenunciante and MedidaDenunciado rows and the
 * photo files in the app's medida directory. Before each test, the @Before method logs in through
 * entrar and inserts a comisaría, juez 1, and personas 1 ANA and 2 LUIS. Each form's siguiente
 * opens the next one, and estado's agregar saves and shows the consulta list. The tests check that
 * volver and the back press step back one form without losing choices. Photos are named by medida
 * id and index, e.g. 2_0.jpg.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static com.tortador.shamirdeyvis.ayudapoliciaapp.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaAutoridadM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFMI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridadM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFMI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaEstado;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Registers and edits a medida de proteccion through its three forms, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MedidaEstadoTest {
    private Main2Activity act;
    /**
     * Private app directory named medida, where saved photos are expected as medida id,
     * underscore, index, .jpg.
     */
    private File dir;

    @Before
    public void setUp() {
        act = entrar();
        insertar("Comisaria", "departamento", "LIMA", "provincia", "LIMA", "distrito", "SURCO", "descripcion", "SUR");
        insertar("Autoridad", "nombres", "JUEZ UNO", "departamento", "LIMA", "provincia", "LIMA", "distrito", "SURCO",
                "cargo", "JUEZ", "tipo", "FAMILIA", "celular", "");
        insertar("Persona", "nombres", "ANA", "apellido1", "ROJAS", "apellido2", "PAZ", "sexo", "FEMENINO", "dni", "111",
                "celular", "", "direccion", "");
        insertar("Persona", "nombres", "LUIS", "apellido1", "VEGA", "apellido2", "SOTO", "sexo", "MASCULINO", "dni", "222",
                "celular", "", "direccion", "");
        // getDir creates the directory if it is missing and returns it; MODE_APPEND is only the
        // mode flag passed along.
        dir = act.getDir("medida", Context.MODE_APPEND);
    }

    /**
     * Returns the first column of the first row as a string, with args bound to the ? placeholders
     * in order. stringForQuery throws if the query yields no row.
     */
    private static String valor(String sql, String... args) {
        return DatabaseUtils.stringForQuery(db(), sql, args);
    }

    /** Gives the photo form a picture as the gallery would. */
    private void pickPhoto(Fragment f) throws Exception {
        // Writes a real 4 by 4 PNG to the cache so the form can decode it, then delivers it as a
        // file Uri with request code 10 and RESULT_OK. idle is called so the photo list can update
        // before the caller counts it.
        File png = new File(act.getCacheDir(), "foto.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        f.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    private void openMedidas(int boton) {
        menu(act, MEDIDA);
        click(vista(act, DialogOpcionesMedida.class), boton);
    }

    @Test
    public void registraMedidaConImplicadosYFoto() throws Exception {
        // A medida already in the table makes the new one get id 2, which the saved row and the
        // 2_0.jpg file name check.
        insertar("Medida", "departamento", "X", "provincia", "X", "distrito", "X", "tipo", "OTROS", "fecha", "1/1/2020",
                "numero", "OTRA", "visita", "1", "id_autoridad", "1", "id_usuario", "1");
        openMedidas(R.id.btn_medida_opciones_agregar);
        assertNotNull(fragmento(act, FragMedidaTipificar.class));
        View v = vista(act, FragMedidaTipificar.class);
        escribir(v, R.id.txt_medida_tipificacion_numero, "R-77");
        // An emptied visit count is counted up from 0.
        escribir(v, R.id.txt_medida_tipificacion_visitas, "");
        // Two clicks from an empty field give 2, stored as visita 2 and shown later as N° VISITAS:
        // 2 VECES.
        click(v, R.id.btn_medida_tipificacion_mas);
        click(v, R.id.btn_medida_tipificacion_mas);
        click(v, R.id.txt_medida_tipificacion_juez);
        click(fila(vista(act, DialogConsultaAutoridadM.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_seleccionar);
        click(v, R.id.btn_medida_tipificacion_siguiente);

        assertNotNull(fragmento(act, FragMedidaImplicados.class));
        v = vista(act, FragMedidaImplicados.class);
        // ANA, row 0 of the picker, becomes denunciante, and LUIS, row 1, becomes denunciado.
        click(v, R.id.btn_medida_implicados_addenunciante);
        click(fila(vista(act, DialogConsultaPersonaFMI.class), R.id.recyclerContenedorPersona, 0), R.id.btn_persona_card_seleccionar);
        click(v, R.id.btn_medida_implicados_addenunciado);
        click(fila(vista(act, DialogConsultaPersonaFMI.class), R.id.recyclerContenedorPersona, 1), R.id.btn_persona_card_seleccionar);
        // ANA, the denunciante, gets a new direccion from her card.
        click(fila(v, R.id.recyclerContenedorMedidaDenunciante, 0), R.id.btn_implicado_card_editar);
        escribir(vista(act, DialogRegistrarPersonaFMI.class), R.id.txt_persona_direccion, "Jr Dos");
        click(vista(act, DialogRegistrarPersonaFMI.class), R.id.btn_persona_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Persona WHERE nombres='ANA' AND direccion='JR DOS'"));
        assertEquals("JR DOS", texto(fila(v, R.id.recyclerContenedorMedidaDenunciante, 0), R.id.txt_implicado_card_direccion));
        click(v, R.id.btn_medida_implicados_siguiente);
        // Back from the estado form, the chosen implicados are still there.
        click(vista(act, FragMedidaEstado.class), R.id.btn_denuncia_estado_volver);
        v = vista(act, FragMedidaImplicados.class);
        assertEquals(1, filas(v, R.id.recyclerContenedorMedidaDenunciante));
        assertEquals(1, filas(v, R.id.recyclerContenedorMedidaDenunciado));
        click(v, R.id.btn_medida_implicados_siguiente);

        FragMedidaEstado estado = fragmento(act, FragMedidaEstado.class);
        assertNotNull(estado);
        v = vista(estado);
        // For a medida, the estado form hides the resolver spinner and the SIDPOL switch.
        assertEquals(View.GONE, v.findViewById(R.id.spn_denuncia_estado_resolver).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.swt_denuncia_estado_sidpol).getVisibility());
        pickPhoto(estado);
        assertEquals(1, filas(v, R.id.ContenedorCardFotoDenuncia));
        click(v, R.id.btn_denuncia_estado_agregar);

        // The test never chooses a tipo, so the saved VIOLENCIA FISICA is what the form stores
        // when nothing is chosen.
        String id = valor("SELECT id FROM Medida WHERE numero=? AND visita=? AND tipo=? AND distrito=? AND id_autoridad=? AND id_usuario=?",
                "R-77", "2", "VIOLENCIA FISICA", "SURCO", "1", "1");
        assertEquals("2", id);
        assertEquals("1", valor("SELECT id_denunciante FROM MedidaDenunciante WHERE id_medida=?", id));
        assertEquals("2", valor("SELECT id_denunciado FROM MedidaDenunciado WHERE id_medida=?", id));
        // Going back and forward did not add links twice: there is one MedidaDenunciante row in
        // all.
        assertEquals(1, contar("SELECT count(*) FROM MedidaDenunciante"));
        // The single picked photo is saved as index 0 of medida 2.
        assertTrue(new File(dir, "2_0.jpg").exists());

        FragMedidaConsulta consulta = fragmento(act, FragMedidaConsulta.class);
        assertNotNull(consulta);
        View lista = vista(consulta);
        // Row 1 is the new medida, after the one inserted first. Its photo dialog opens under the
        // dialogf tag and shows the one saved photo, and it is dismissed before the search.
        assertEquals(2, filas(lista, R.id.recyclerContenedorMedida));
        click(fila(lista, R.id.recyclerContenedorMedida, 1), R.id.btn_medida_card_explorarFoto);
        assertTrue(consulta.getFragmentManager().findFragmentByTag("dialogf") instanceof DialogConsultaImagenMedida);
        assertEquals(1, filas(vista(act, DialogConsultaImagenMedida.class), R.id.recyclerContenedorFotos));
        fragmento(act, DialogConsultaImagenMedida.class).dismiss();
        idle();

        // Searching by the denunciado lists only the new medida.
        click(lista, R.id.btn_medida_consulta_selecpersona);
        // Row 1 of the picker is LUIS, and the card shows the two visits counted in tipificar.
        click(fila(vista(act, DialogConsultaPersonaFCM.class), R.id.recyclerContenedorPersona, 1), R.id.btn_persona_card_seleccionar);
        assertEquals(1, filas(lista, R.id.recyclerContenedorMedida));
        assertEquals("N° VISITAS: 2 VECES", texto(fila(lista, R.id.recyclerContenedorMedida, 0), R.id.txt_medida_card_visita));
    }

    @Test
    public void editaJuezDesdeLaMedidaConservaSuTipo() {
        // The tipo is set straight in the database to a value the edit spinner must find and
        // select. Saving after a name change must keep cargo JUEZ and that tipo, with the name in
        // upper case.
        db().execSQL("UPDATE Autoridad SET tipo='JUEZ DE PAZ' WHERE id=1");
        openMedidas(R.id.btn_medida_opciones_agregar);
        click(vista(act, FragMedidaTipificar.class), R.id.txt_medida_tipificacion_juez);
        click(fila(vista(act, DialogConsultaAutoridadM.class), R.id.recyclerContenedorAutoridad, 0), R.id.btn_autoridad_card_editar);
        View edicion = vista(act, DialogRegistrarAutoridadM.class);
        assertEquals("JUEZ DE PAZ", ((Spinner) edicion.findViewById(R.id.spn_agregarAutoridad_tipo)).getSelectedItem());
        escribir(edicion, R.id.txt_agregarAutoridad_namefull, "Juez Uno Paz");
        click(edicion, R.id.btn_agregarAutoridad_registrar);
        assertEquals(1, contar("SELECT count(*) FROM Autoridad WHERE id=1 AND nombres='JUEZ UNO PAZ' AND cargo='JUEZ' AND tipo='JUEZ DE PAZ'"));
    }

    @Test
    public void editaMedidaReemplazaImplicadosYFotos() throws Exception {
        insertar("Medida", "departamento", "LIMA", "provincia", "LIMA", "distrito", "SURCO", "tipo", "OTROS", "fecha", "1/1/2020",
                "numero", "R-1", "visita", "0", "id_autoridad", "1", "id_usuario", "1");
        // Medida 1 starts with ANA as denunciante and LUIS as denunciado.
        insertar("MedidaDenunciante", "id_medida", "1", "id_denunciante", "1");
        insertar("MedidaDenunciado", "id_medida", "1", "id_denunciado", "2");
        // Two photos belong to medida 1. 11_0.jpg belongs to another id and must stay untouched,
        // even though its name also begins with 1.
        for (String name : new String[]{"1_0.jpg", "1_1.jpg", "11_0.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        }
        openMedidas(R.id.btn_medida_opciones_consultar);
        click(fila(vista(act, FragMedidaConsulta.class), R.id.recyclerContenedorMedida, 0), R.id.btn_medida_card_editar);
        View v = vista(act, FragMedidaTipificar.class);
        // One click from visita 0 gives 1, which the update must store.
        click(v, R.id.btn_medida_tipificacion_mas);
        click(v, R.id.btn_medida_tipificacion_siguiente);

        v = vista(act, FragMedidaImplicados.class);
        // The denunciado is removed from the links.
        click(fila(v, R.id.recyclerContenedorMedidaDenunciado, 0), R.id.btn_implicado_card_eliminar);
        click(v, R.id.btn_medida_implicados_siguiente);
        // Back from the estado form the removal stays; then back to estado from the next form.
        act.onBackPressed();
        idle();
        v = vista(act, FragMedidaImplicados.class);
        assertEquals(0, filas(v, R.id.recyclerContenedorMedidaDenunciado));
        click(v, R.id.btn_medida_implicados_siguiente);

        assertNotNull(fragmento(act, FragMedidaEstado.class));
        v = vista(act, FragMedidaEstado.class);
        // Only 1_0.jpg and 1_1.jpg are loaded for medida 1, not 11_0.jpg.
        assertEquals(2, filas(v, R.id.ContenedorCardFotoDenuncia));
        // Leaving the estado form and coming back must not load the photos a second time: there
        // are still two cards.
        click(v, R.id.btn_denuncia_estado_volver);
        act.onBackPressed();
        idle();
        v = vista(act, FragMedidaEstado.class);
        assertEquals(2, filas(v, R.id.ContenedorCardFotoDenuncia));
        // One photo is removed before saving. After saving, 1_0.jpg is expected to remain, 1_1.jpg
        // to be gone and 11_0.jpg to be untouched.
        click(fila(v, R.id.ContenedorCardFotoDenuncia, 0), R.id.btn_foto_medida_card_eliminar);
        click(v, R.id.btn_denuncia_estado_agregar);

        // Saving an edit updates medida 1 in place: visita becomes 1, there is still one Medida
        // row, the denunciante link stays and the denunciado link is gone.
        assertEquals("1", valor("SELECT visita FROM Medida WHERE id=?", "1"));
        assertEquals(1, contar("SELECT count(*) FROM Medida"));
        assertEquals(1, contar("SELECT count(*) FROM MedidaDenunciante WHERE id_medida=?", "1"));
        assertEquals(0, contar("SELECT count(*) FROM MedidaDenunciado WHERE id_medida=?", "1"));
        assertTrue(new File(dir, "1_0.jpg").exists());
        assertFalse(new File(dir, "1_1.jpg").exists());
        assertTrue(new File(dir, "11_0.jpg").exists());

        // The card's photo dialog shows the one photo left; deleting it there removes the file.
        click(fila(vista(act, FragMedidaConsulta.class), R.id.recyclerContenedorMedida, 0), R.id.btn_medida_card_explorarFoto);
        View enDialogo = vista(act, DialogConsultaImagenMedida.class);
        assertEquals(1, filas(enDialogo, R.id.recyclerContenedorFotos));
        click(fila(enDialogo, R.id.recyclerContenedorFotos, 0), R.id.btn_foto_medida_card_eliminar);
        // Deleting in the dialog confirms with a toast and removes the file at once, with no
        // further save.
        assertEquals("SE ELIMINO LA IMAGEN", ShadowToast.getTextOfLatestToast());
        assertEquals(0, filas(vista(act, DialogConsultaImagenMedida.class), R.id.recyclerContenedorFotos));
        assertFalse(new File(dir, "1_0.jpg").exists());
        assertTrue(new File(dir, "11_0.jpg").exists());
    }
}
