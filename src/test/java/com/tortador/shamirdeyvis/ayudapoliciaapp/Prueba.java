package com.tortador.shamirdeyvis.ayudapoliciaapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * What the tests do as a user: click, type, find the open dialog or screen, and read the database.
 */
final class Prueba {

    static final int DENUNCIA = 0, CONTACTOC = 1, CARPETA = 2, MEDIDA = 3, CITACION = 4,
            VCONTACTO = 5, PAGINA = 6, ESTADISTICA = 7, ACERCA = 8, CERRAR = 9;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View raiz, int id) {
        raiz.findViewById(id).performClick();
        idle();
    }

    static void escribir(View raiz, int id, String texto) {
        ((TextView) raiz.findViewById(id)).setText(texto);
        idle();
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    static SQLiteDatabase db() {
        return new sqlite_amigo_policia(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static long insertar(String tabla, String... columnasYValores) {
        ContentValues valores = new ContentValues();
        for (int i = 0; i < columnasYValores.length; i += 2) {
            valores.put(columnasYValores[i], columnasYValores[i + 1]);
        }
        return db().insert(tabla, null, valores);
    }

    static long contar(String sql, String... args) {
        return android.database.DatabaseUtils.longForQuery(db(), sql, args);
    }

    /**
     * Main2Activity as the login starts it, for the user 1 of policía 1 and comisaría 1. Android
     * creates the manifest's content providers when the app starts; Robolectric leaves Picasso's
     * to the test.
     */
    static Main2Activity entrar() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.tortador.shamirdeyvis.ayudapoliciaapp.com.squareup.picasso");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("usuarioid", "1").putExtra("policia_id", "1").putExtra("comisaria_id", "1");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void menu(Main2Activity activity, int opcion) {
        shadowOf(activity).clickMenuItem(opcion);
        idle();
    }

    /** The newest fragment of that class among the activity's fragments and their children. */
    static <T extends Fragment> T fragmento(FragmentActivity activity, Class<T> clase) {
        return buscar(activity.getSupportFragmentManager().getFragments(), clase);
    }

    private static <T extends Fragment> T buscar(List<Fragment> fragmentos, Class<T> clase) {
        T hallado = null;
        for (Fragment f : fragmentos) {
            if (clase.isInstance(f) && f.isAdded()) hallado = clase.cast(f);
            T hijo = f.isAdded() ? buscar(f.getChildFragmentManager().getFragments(), clase) : null;
            if (hijo != null) hallado = hijo;
        }
        return hallado;
    }

    /** The view of a shown dialog fragment, or of a fragment. */
    static View vista(Fragment f) {
        if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
            return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        return f.getView();
    }

    static View vista(FragmentActivity activity, Class<? extends Fragment> clase) {
        return vista(fragmento(activity, clase));
    }

    /** The item view at that position of a list, laid out so that it is bound. */
    static View fila(View raiz, int idLista, int posicion) {
        RecyclerView lista = raiz.findViewById(idLista);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        return lista.getLayoutManager().findViewByPosition(posicion);
    }

    /** Selects that text in a spinner, as a user's pick does. */
    static void elegir(View raiz, int idSpinner, String valor) {
        android.widget.Spinner spinner = raiz.findViewById(idSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (valor.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(valor + " no esta en la lista");
    }

    /** Presses the positive button of the newest alert, as confirming it does. */
    static void confirmar() {
        android.app.AlertDialog alerta = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (alerta != null && alerta.isShowing()) {
            alerta.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    static int filas(View raiz, int idLista) {
        RecyclerView lista = raiz.findViewById(idLista);
        return lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount();
    }
}
