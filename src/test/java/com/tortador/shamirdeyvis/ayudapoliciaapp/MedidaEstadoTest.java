package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaEstado;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Registers and edits a medida de proteccion through its three forms, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MedidaEstadoTest {
    private Main2Activity act;
    private SQLiteDatabase db;
    private File dir;

    @Before
    public void setUp() {
        Intent login = new Intent().putExtra("usuarioid", "1").putExtra("policia_id", "1").putExtra("comisaria_id", "1");
        act = Robolectric.buildActivity(Main2Activity.class, login).setup().get();
        db = new sqlite_amigo_policia(act).getWritableDatabase();
        db.execSQL("INSERT INTO Comisaria(departamento,provincia,distrito,descripcion) VALUES('LIMA','LIMA','SURCO','SUR')");
        db.execSQL("INSERT INTO Autoridad(nombres,departamento,provincia,distrito,cargo,tipo,celular) VALUES('JUEZ UNO','LIMA','LIMA','SURCO','JUEZ','FAMILIA','')");
        db.execSQL("INSERT INTO Persona(nombres,apellido1,apellido2,sexo,dni,celular,direccion) VALUES('ANA','ROJAS','PAZ','FEMENINO','111','','')");
        db.execSQL("INSERT INTO Persona(nombres,apellido1,apellido2,sexo,dni,celular,direccion) VALUES('LUIS','VEGA','SOTO','MASCULINO','222','','')");
        dir = act.getDir("medida", Context.MODE_APPEND);
        // The photo cards load through Picasso, which takes its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tortador.shamirdeyvis.ayudapoliciaapp.com.squareup.picasso");
        // Each card also copies its bitmap into MediaStore; these streams stand in for the files
        // it would write there (the rows it inserts are numbered from 1).
        for (int i = 1; i < 100; i++) {
            shadowOf(act.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), ByteArrayOutputStream::new);
        }
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private Fragment screen() { return act.getSupportFragmentManager().findFragmentById(R.id.contenedor_act_fragment); }

    private void click(View root, int id) { root.findViewById(id).performClick(); idle(); }

    private Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /** Lays out a list so that its rows exist as views, and returns one row. */
    private View row(RecyclerView rv, int row) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(row);
    }

    private void clickRow(RecyclerView rv, int row, int id) { click(row(rv, row), id); }

    private RecyclerView list(View root, int id) { return (RecyclerView) root.findViewById(id); }

    private String one(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        String s = c.moveToNext() ? c.getString(0) : null;
        c.close();
        return s;
    }

    /** Gives the photo form a picture as the gallery would. */
    private void pickPhoto(Fragment f) throws Exception {
        File png = new File(act.getCacheDir(), "foto.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        f.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    private void openMedidas(int boton) {
        shadowOf(act).clickMenuItem(3);
        idle();
        click(dialog().getWindow().getDecorView(), boton);
    }

    @Test
    public void registraMedidaConImplicadosYFoto() throws Exception {
        db.execSQL("INSERT INTO Medida(departamento,provincia,distrito,tipo,fecha,numero,visita,id_autoridad,id_usuario) VALUES('X','X','X','OTROS','1/1/2020','OTRA','1','1','1')");
        openMedidas(R.id.btn_medida_opciones_agregar);
        View v = screen().getView();
        assertTrue(screen() instanceof FragMedidaTipificar);
        ((TextView) v.findViewById(R.id.txt_medida_tipificacion_numero)).setText("R-77");
        click(v, R.id.btn_medida_tipificacion_mas);
        click(v, R.id.btn_medida_tipificacion_mas);
        click(v, R.id.txt_medida_tipificacion_juez);
        clickRow(list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorAutoridad), 0, R.id.btn_autoridad_card_seleccionar);
        click(v, R.id.btn_medida_tipificacion_siguiente);

        v = screen().getView();
        assertTrue(screen() instanceof FragMedidaImplicados);
        click(v, R.id.btn_medida_implicados_addenunciante);
        clickRow(list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorPersona), 0, R.id.btn_persona_card_seleccionar);
        click(v, R.id.btn_medida_implicados_addenunciado);
        clickRow(list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorPersona), 1, R.id.btn_persona_card_seleccionar);
        click(v, R.id.btn_medida_implicados_siguiente);

        Fragment estado = screen();
        assertTrue(estado instanceof FragMedidaEstado);
        assertEquals(View.GONE, estado.getView().findViewById(R.id.spn_denuncia_estado_resolver).getVisibility());
        assertEquals(View.GONE, estado.getView().findViewById(R.id.swt_denuncia_estado_sidpol).getVisibility());
        pickPhoto(estado);
        assertEquals(1, list(estado.getView(), R.id.ContenedorCardFotoDenuncia).getAdapter().getItemCount());
        click(estado.getView(), R.id.btn_denuncia_estado_agregar);

        String id = one("SELECT id FROM Medida WHERE numero=? AND visita=? AND tipo=? AND distrito=? AND id_autoridad=? AND id_usuario=?",
                "R-77", "2", "VIOLENCIA FISICA", "SURCO", "1", "1");
        assertEquals("2", id);
        assertEquals("1", one("SELECT id_denunciante FROM MedidaDenunciante WHERE id_medida=?", id));
        assertEquals("2", one("SELECT id_denunciado FROM MedidaDenunciado WHERE id_medida=?", id));
        assertEquals("1", one("SELECT count(*) FROM MedidaDenunciante"));
        assertTrue(new File(dir, "2_0.jpg").exists());

        Fragment consulta = screen();
        assertTrue(consulta instanceof FragMedidaConsulta);
        RecyclerView medidas = list(consulta.getView(), R.id.recyclerContenedorMedida);
        assertEquals(2, medidas.getAdapter().getItemCount());
        clickRow(medidas, 1, R.id.btn_medida_card_explorarFoto);
        assertTrue(consulta.getFragmentManager().findFragmentByTag("dialogf") instanceof DialogConsultaImagenMedida);
        assertEquals(1, list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorFotos).getAdapter().getItemCount());
        dialog().dismiss();
        idle();

        // Searching by the denunciado lists only the new medida.
        click(consulta.getView(), R.id.btn_medida_consulta_selecpersona);
        clickRow(list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorPersona), 1, R.id.btn_persona_card_seleccionar);
        medidas = list(consulta.getView(), R.id.recyclerContenedorMedida);
        assertEquals(1, medidas.getAdapter().getItemCount());
        assertEquals("N° VISITAS: 2 VECES", ((TextView) row(medidas, 0).findViewById(R.id.txt_medida_card_visita)).getText().toString());
    }

    @Test
    public void editaMedidaReemplazaImplicadosYFotos() throws Exception {
        db.execSQL("INSERT INTO Medida(departamento,provincia,distrito,tipo,fecha,numero,visita,id_autoridad,id_usuario) VALUES('LIMA','LIMA','SURCO','OTROS','1/1/2020','R-1','0','1','1')");
        db.execSQL("INSERT INTO MedidaDenunciante(id_medida,id_denunciante) VALUES('1','1')");
        db.execSQL("INSERT INTO MedidaDenunciado(id_medida,id_denunciado) VALUES('1','2')");
        for (String name : new String[]{"1_0.jpg", "1_1.jpg", "11_0.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        }
        openMedidas(R.id.btn_medida_opciones_consultar);
        clickRow(list(screen().getView(), R.id.recyclerContenedorMedida), 0, R.id.btn_medida_card_editar);
        View v = screen().getView();
        click(v, R.id.btn_medida_tipificacion_mas);
        click(v, R.id.btn_medida_tipificacion_siguiente);

        v = screen().getView();
        // The denunciado is removed from the links.
        clickRow(list(v, R.id.recyclerContenedorMedidaDenunciado), 0, R.id.btn_implicado_card_eliminar);
        click(v, R.id.btn_medida_implicados_siguiente);

        Fragment estado = screen();
        assertTrue(estado instanceof FragMedidaEstado);
        RecyclerView fotos = list(estado.getView(), R.id.ContenedorCardFotoDenuncia);
        assertEquals(2, fotos.getAdapter().getItemCount());
        clickRow(fotos, 0, R.id.btn_foto_medida_card_eliminar);
        click(estado.getView(), R.id.btn_denuncia_estado_agregar);

        assertEquals("1", one("SELECT visita FROM Medida WHERE id=?", "1"));
        assertEquals("1", one("SELECT count(*) FROM Medida"));
        assertEquals("1", one("SELECT count(*) FROM MedidaDenunciante WHERE id_medida=?", "1"));
        assertEquals("0", one("SELECT count(*) FROM MedidaDenunciado WHERE id_medida=?", "1"));
        assertTrue(new File(dir, "1_0.jpg").exists());
        assertFalse(new File(dir, "1_1.jpg").exists());
        assertTrue(new File(dir, "11_0.jpg").exists());

        // The card's photo dialog shows the one photo left; deleting it there removes the file.
        RecyclerView medidas = list(screen().getView(), R.id.recyclerContenedorMedida);
        clickRow(medidas, 0, R.id.btn_medida_card_explorarFoto);
        RecyclerView enDialogo = list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorFotos);
        assertEquals(1, enDialogo.getAdapter().getItemCount());
        clickRow(enDialogo, 0, R.id.btn_foto_medida_card_eliminar);
        assertEquals("SE ELIMINO LA IMAGEN", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(dialog().getWindow().getDecorView(), R.id.recyclerContenedorFotos).getAdapter().getItemCount());
        assertFalse(new File(dir, "1_0.jpg").exists());
        assertTrue(new File(dir, "11_0.jpg").exists());
    }
}
