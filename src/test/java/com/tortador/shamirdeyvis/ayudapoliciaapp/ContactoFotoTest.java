package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragContactoConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaEstado;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContactoFoto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Contacto photos (step 2 of 2), the contacto and denuncia photo dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ContactoFotoTest {
    private Main2Activity act;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        Context c = RuntimeEnvironment.getApplication();
        db = new sqlite_amigo_policia(c).getWritableDatabase();
        db.execSQL("INSERT INTO Comisaria VALUES(1,'LIMA','LIMA','ATE','VITARTE','','')");
        db.execSQL("INSERT INTO Policia VALUES(1,'PEDRO','PAZ','RIOS','SO3','123','')");
        db.execSQL("INSERT INTO Usuario VALUES(1,'u','c','1','1')");
        db.execSQL("INSERT INTO Persona VALUES(1,'JUAN','PEREZ','LOPEZ','MASCULINO','111','999','AV 1')");
        FragRegistrarContacto.ID_PERSONA = "";
        // The photo cards load through Picasso, whose provider gives it the context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The photo cards also put each picture in the device gallery (MediaStore) first.
        Robolectric.setupContentProvider(Galeria.class, "media");
        shadowOf(c.getContentResolver()).registerOutputStreamSupplier(Galeria.FOTO, ByteArrayOutputStream::new);
        shadowOf(c.getContentResolver()).registerInputStreamSupplier(Galeria.FOTO, () -> new ByteArrayInputStream(new byte[0]));
        Intent i = new Intent(c, Main2Activity.class)
                .putExtra("usuarioid", "1").putExtra("policia_id", "1").putExtra("comisaria_id", "1");
        act = Robolectric.buildActivity(Main2Activity.class, i).setup().get();
    }

    /** Stands in for the device gallery: every picture inserted there gets the same Uri. */
    public static class Galeria extends ContentProvider {
        static final Uri FOTO = Uri.parse("content://media/foto");
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) { return FOTO; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private Fragment actual() {
        return act.getSupportFragmentManager().findFragmentById(R.id.contenedor_act_fragment);
    }

    private View vista(int id) { return actual().getView().findViewById(id); }

    private void click(View v) { v.performClick(); idle(); }

    /** Picks an option in the activity menu, then a button of the options dialog. */
    private void opcion(int menu, int boton) {
        shadowOf(act).clickMenuItem(menu);
        idle();
        click(dialogo("dialogf").getDialog().findViewById(boton));
    }

    private DialogFragment dialogo(String tag) {
        return (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView lista(View raiz, int id) {
        RecyclerView r = raiz.findViewById(id);
        r.measure(0, 0);
        r.layout(0, 0, 1000, 4000);
        return r;
    }

    private File fichero(String kind, String name) {
        return new File(RuntimeEnvironment.getApplication().getDir(kind, Context.MODE_APPEND), name);
    }

    private static void jpg(File f) throws Exception {
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** Hands a picture to the screen as the gallery would. */
    private void galeria(Fragment f) throws Exception {
        File img = new File(act.getCacheDir(), "galeria.jpg");
        jpg(img);
        f.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
    }

    private String valor(String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        return c.getString(0);
    }

    @Test
    public void registraContactoConPersonaYFoto() throws Exception {
        opcion(1, R.id.btn_contacto_opciones_agregar);
        click(vista(R.id.txt_agregarContacto_persona));
        View persona = lista(dialogo("dialog").getDialog().getWindow().getDecorView(), R.id.recyclerContenedorPersona)
                .getChildAt(0);
        click(persona.findViewById(R.id.btn_persona_card_seleccionar));
        ((TextView) vista(R.id.txt_agregarContacto_nacimiento)).setText("01/01/1990");
        ((TextView) vista(R.id.txv_agregarContacto_departamento)).setText("CUSCO");
        ((EditText) vista(R.id.txt_agregarContacto_sugerencia)).setText("MAS PATRULLAJE");
        click(vista(R.id.btn_agregarContacto_siguiente));

        FragRegistrarContactoFoto paso2 = (FragRegistrarContactoFoto) actual();
        assertEquals(View.GONE, vista(R.id.spn_denuncia_estado_resolver).getVisibility());
        galeria(paso2);
        assertEquals(1, ((RecyclerView) vista(R.id.ContenedorCardFotoDenuncia)).getAdapter().getItemCount());
        click(vista(R.id.btn_denuncia_estado_agregar));

        assertTrue(actual() instanceof FragContactoConsulta);
        assertEquals("1|CUSCO|MAS PATRULLAJE|1", valor(
                "SELECT count(*)||'|'||departamento||'|'||sugerencia||'|'||id_persona FROM Contacto"));
        String id = valor("SELECT id FROM Contacto");
        assertTrue(fichero("contacto", id + "_0.jpg").exists());
        assertEquals("", FragRegistrarContacto.ID_PERSONA);

        View card = lista(actual().getView(), R.id.recyclerContenedorContacto).getChildAt(0);
        assertEquals("JUAN PEREZ LOPEZ", ((TextView) card.findViewById(R.id.txt_contacto_card_nombreCiudadano)).getText().toString());
        click(card.findViewById(R.id.btn_contacto_card_explorarFoto));
        DialogConsultaImagenContacto fotos = (DialogConsultaImagenContacto) dialogo("dialogf");
        RecyclerView rv = lista(fotos.getDialog().getWindow().getDecorView(), R.id.recyclerContenedorFotos);
        assertEquals(1, rv.getAdapter().getItemCount());
        click(rv.getChildAt(0).findViewById(R.id.btn_foto_contacto_card_eliminar));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(fichero("contacto", id + "_0.jpg").exists());
    }

    @Test
    public void editaContacto() throws Exception {
        db.execSQL("INSERT INTO Contacto VALUES(1,'LIMA','LIMA','ATE','1/1/2024','9:5','01/01/1990','SALUD','CASADO','ANTES','1','1')");
        jpg(fichero("contacto", "1_0.jpg"));
        jpg(fichero("contacto", "10_0.jpg"));
        opcion(1, R.id.btn_contacto_opciones_consultar);
        click(lista(actual().getView(), R.id.recyclerContenedorContacto).getChildAt(0)
                .findViewById(R.id.btn_contacto_card_editar));
        ((EditText) vista(R.id.txt_agregarContacto_sugerencia)).setText("DESPUES");
        click(vista(R.id.btn_agregarContacto_siguiente));

        Fragment paso2 = actual();
        assertEquals(1, ((RecyclerView) vista(R.id.ContenedorCardFotoDenuncia)).getAdapter().getItemCount());
        galeria(paso2);
        click(vista(R.id.btn_denuncia_estado_agregar));

        assertTrue(actual() instanceof FragContactoConsulta);
        assertEquals("1|DESPUES|CASADO|1", valor(
                "SELECT count(*)||'|'||sugerencia||'|'||estado||'|'||id_persona FROM Contacto"));
        assertTrue(fichero("contacto", "1_1.jpg").exists());
        assertTrue(fichero("contacto", "10_0.jpg").exists());
        assertEquals("", FragRegistrarContacto.ID_PERSONA);
    }

    @Test
    public void denunciaMuestraSoloSusFotos() throws Exception {
        for (String id : new String[]{"1", "10"}) {
            db.execSQL("INSERT INTO Denuncia VALUES(" + id + ",'LIMA','LIMA','ATE','DEINPOL','ROBO','AV 2','1/1/2024','10:0','SIN RESOLVER','0','0','1')");
            jpg(fichero("denuncia", id + "_0.jpg"));
        }
        db.execSQL("INSERT INTO DenunciaDenunciante(id_denuncia,id_denunciante) VALUES('1','1')");
        opcion(0, R.id.btn_denuncia_opciones_consultar);
        View card = lista(actual().getView(), R.id.recyclerContenedorDenuncia).getChildAt(0);
        click(card.findViewById(R.id.btn_denuncia_card_explorarFoto));
        DialogConsultaImagenDenuncia fotos = (DialogConsultaImagenDenuncia) dialogo("dialogf");
        assertEquals(1, lista(fotos.getDialog().getWindow().getDecorView(), R.id.recyclerContenedorFotos)
                .getAdapter().getItemCount());
        fotos.dismiss();
        idle();

        click(card.findViewById(R.id.btn_denuncia_card_editar));
        click(vista(R.id.btn_denuncia_tipificacion_siguiente));
        click(vista(R.id.btn_denuncia_implicados_siguiente));
        assertTrue(actual() instanceof FragDenunciaEstado);
        assertEquals(1, ((RecyclerView) vista(R.id.ContenedorCardFotoDenuncia)).getAdapter().getItemCount());
        click(vista(R.id.btn_denuncia_estado_agregar));
        assertTrue(fichero("denuncia", "1_0.jpg").exists());
        assertTrue(fichero("denuncia", "10_0.jpg").exists());
    }
}
