/*
 * Lets the user search the local Persona table and pick a person for FragCitacionConsulta.
 * newInstance stores the target fragment in a static field, and onCreateDialog delegates to
 * createConsultarPersona, which builds the view and loads every row. Each change in the search box
 * runs LlenarPersona again. Every query installs a new PersonaAdapterConsulta_Citacion built from
 * this dialog and that fragment, so the adapter handles what happens when a row is chosen.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCitacionConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.PersonaAdapterConsulta_Citacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaPersonaFCCI extends DialogFragment {
    ImageButton btn_volver;
    EditText txtBusqueda;

    private RecyclerView recyclerPersona;
    private RecyclerView.LayoutManager lManager;

    public Persona P;
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;

    /**
     * Static, so all instances share it, and it holds the fragment from the most recent
     * newInstance call.
     */
    static FragCitacionConsulta FCCI;
    private List<Persona> itemsPersona = new ArrayList<>();

    final DialogConsultaPersonaFCCI DCP = this;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarPersona();
    }

    /**
     * No arguments bundle is set, so the fragment reference lives only in the static field.
     */
    public static DialogConsultaPersonaFCCI newInstance(FragCitacionConsulta fragCitacionConsulta) {
        DialogConsultaPersonaFCCI frag = new DialogConsultaPersonaFCCI();
        FCCI = fragCitacionConsulta;
        return frag;
    }

    /**
     * HelperDB and recyclerPersona are assigned before LlenarPersona("") runs because that method
     * uses both. The text watcher is attached earlier, but it only fires once the user types into
     * the shown dialog.
     */
    public AlertDialog createConsultarPersona(){
        // Use the builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.dialog_consulta_persona_seleccionar, null);

        btn_volver = view.findViewById(R.id.btn_persona_volver);
        txtBusqueda = view.findViewById(R.id.txt_persona_busqueda);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Queries again on every edit, using the full current text rather than the changed
                // span.
                LlenarPersona(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        HelperDB = new sqlite_amigo_policia(view.getContext());
        // This handle is kept in a field, while LlenarPersona asks the same helper for a readable
        // database in a local variable.
        DB = HelperDB.getWritableDatabase();
        recyclerPersona = view.findViewById(R.id.recyclerContenedorPersona);
        recyclerPersona.setHasFixedSize(true);
        lManager = new LinearLayoutManager(view.getContext());
        recyclerPersona.setLayoutManager(lManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPersona.addItemDecoration(dividerItemDecoration);
        // An empty filter becomes the pattern %%, so the list starts with every person whose four
        // searched columns are not all NULL.
        LlenarPersona("");

        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Finds persons whose nombres, apellido1, apellido2 or dni contains the text, then swaps in a
     * new adapter. For example, where = 12 gives %12%, which is bound to all four placeholders, so
     * a row with dni 4512 matches. A NULL column never matches by itself.
     */
    public void LlenarPersona(String where){
        SQLiteDatabase DB = HelperDB.getReadableDatabase();
        List<Persona> itemP = new ArrayList<>();
        // Bound as a parameter, so typed quotes stay data; only % and _ in where act as wildcards.
        String patron = "%" + where + "%";
        Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE nombres LIKE ? OR apellido1 LIKE ? OR apellido2 LIKE ? OR dni LIKE ?",
                new String[]{patron, patron, patron, patron});
        while (cursor.moveToNext()) {
            // SELECT * returns columns in table order, so the first eight columns map by position
            // onto the Persona constructor.
            itemP.add(new Persona(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();
        // Both branches replace the adapter. The empty branch also shows a Toast and still clears
        // the rows left from the previous search.
        if (itemP.size() != 0) {
            itemsPersona = itemP;
            PersonaAdapterConsulta_Citacion adaptador = new PersonaAdapterConsulta_Citacion(itemsPersona, DCP, FCCI);
            recyclerPersona.setAdapter(adaptador);

        } else {
            Toast.makeText(getContext(), "NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR UN CIUDADANO", Toast.LENGTH_LONG).show();

            itemsPersona = itemP;
            PersonaAdapterConsulta_Citacion adaptador = new PersonaAdapterConsulta_Citacion(itemsPersona, DCP, FCCI);
            recyclerPersona.setAdapter(adaptador);

        }
    }


}
