package com.tortador.shamirdeyvis.ayudapoliciaapp.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;

/**
 * Activity after login. It shows the dashboard, and its options menu opens the dashboard again with
 * the chosen option, which FragInfoTotal turns into a dialog or a screen.
 */
public class Main2Activity extends AppCompatActivity {

    /**
     * The "Opcion" values FragInfoTotal understands, in the order of the menu titles.
     */
    private static final String[] OPCIONES = {"DENUNCIA", "CONTACTOC", "CARPETA", "MEDIDA",
            "CITACION", "VCONTACTO", "PAGINA", "ESTADISTICA", "ACERCA", "CERRAR"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The forms keep their record in constructor arguments and cannot be rebuilt from a saved
        // state, so a recreated activity restores no screens and shows the dashboard again.
        super.onCreate(null);
        setContentView(R.layout.activity_main2);
        mostrarOpcion("ESTADISTICA");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] titulos = getResources().getStringArray(R.array.menu_opciones);
        for (int i = 0; i < OPCIONES.length; i++) {
            menu.add(Menu.NONE, i, i, titulos[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mostrarOpcion(OPCIONES[item.getItemId()]);
        return true;
    }

    /**
     * Puts a FragInfoTotal with the login's ids and the given option into the container, after
     * clearing the back stack, so Back cannot bring an earlier screen over it.
     */
    private void mostrarOpcion(String opcion) {
        Bundle arguments = new Bundle();
        arguments.putString("id_usuario", getIntent().getStringExtra("usuarioid"));
        arguments.putString("id_policia", getIntent().getStringExtra("policia_id"));
        arguments.putString("id_comisaria", getIntent().getStringExtra("comisaria_id"));
        arguments.putString("Opcion", opcion);
        FragInfoTotal fragment = new FragInfoTotal();
        fragment.setArguments(arguments);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenedor_act_fragment, fragment)
                .commit();
    }
}
