/*
 * Presents a searchable list of stored persons so one can be chosen for FragContactoConsulta.
 * newInstance keeps the caller fragment in a static field, and onCreateDialog builds the view
 * through createConsultarPersona. That method shows all persons at first and re-queries on each
 * edit of the search box. Each result set is wrapped in a new PersonaAdapterConsulta_Contacto that
 * receives this dialog and the stored fragment, so the adapter handles the selection.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragContactoConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.PersonaAdapterConsulta_Contacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaPersonaFCCO extends DialogFragment {
    ImageButton btn_volver;
    EditText txtBusqueda;

    private RecyclerView recyclerPersona;
    private RecyclerView.LayoutManager lManager;

    public Persona P;
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;

    /**
     * Shared by every instance of this class; a later newInstance call overwrites it for all of
     * them.
     */
    static FragContactoConsulta FCCO;
    private List<Persona> itemsPersona = new ArrayList<>();

    final DialogConsultaPersonaFCCO DCP = this;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarPersona();
    }

    /**
     * Returns a dialog without arguments; the fragment passed here is reachable only through the
     * static field.
     */
    public static DialogConsultaPersonaFCCO newInstance(FragContactoConsulta fragContactoConsulta) {
        DialogConsultaPersonaFCCO frag = new DialogConsultaPersonaFCCO();
        FCCO = fragContactoConsulta;
        return frag;
    }

    /**
     * The database helper and the RecyclerView are set up before the first LlenarPersona call,
     * which would otherwise dereference null fields. The builder receives the view only after it
     * has been filled.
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
                // Every keystroke triggers a new database query with the whole contents of the
                // box.
                LlenarPersona(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        HelperDB = new sqlite_amigo_policia(view.getContext());
        // Kept in the DB field; LlenarPersona opens its own readable handle from HelperDB instead.
        DB = HelperDB.getWritableDatabase();
        recyclerPersona = view.findViewById(R.id.recyclerContenedorPersona);
        recyclerPersona.setHasFixedSize(true);
        lManager = new LinearLayoutManager(view.getContext());
        recyclerPersona.setLayoutManager(lManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPersona.addItemDecoration(dividerItemDecoration);
        // Passing "" yields %%, so the dialog opens with every person whose searched columns are
        // not all NULL.
        LlenarPersona("");

        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Substring search over nombres, apellido1, apellido2 and dni that replaces the RecyclerView
     * adapter. Typing ana gives %ana%, which matches a row whose apellido2 is Santana even when
     * the other three columns do not match.
     */
    public void LlenarPersona(String where){
        SQLiteDatabase DB = HelperDB.getReadableDatabase();
        List<Persona> itemP = new ArrayList<>();
        // Goes through bound arguments, so the text cannot change the SQL. The characters % and _
        // still behave as LIKE wildcards.
        String patron = "%" + where + "%";
        Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE nombres LIKE ? OR apellido1 LIKE ? OR apellido2 LIKE ? OR dni LIKE ?",
                new String[]{patron, patron, patron, patron});
        while (cursor.moveToNext()) {
            // Relies on the table's column order, because SELECT * is read positionally into the
            // eight Persona constructor arguments.
            itemP.add(new Persona(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();
        // An empty result still installs an adapter over the empty list, so old rows vanish, and a
        // Toast tells the user nothing matched.
        if (itemP.size() != 0) {
            itemsPersona = itemP;
            PersonaAdapterConsulta_Contacto adaptador = new PersonaAdapterConsulta_Contacto(itemsPersona, DCP, FCCO);
            recyclerPersona.setAdapter(adaptador);

        } else {
            Toast.makeText(getContext(), "NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR UN CIUDADANO", Toast.LENGTH_LONG).show();

            itemsPersona = itemP;
            PersonaAdapterConsulta_Contacto adaptador = new PersonaAdapterConsulta_Contacto(itemsPersona, DCP, FCCO);
            recyclerPersona.setAdapter(adaptador);

        }
    }


}
