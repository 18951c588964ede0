/*
 * Searches the local Persona table and reports a chosen person back to a PuenteImplicados callback
 * for FragCarpetaImplicados. newInstance places the title in the arguments bundle and stores the
 * callback, the fragment and an option number in static fields. createConsultarPersona builds a
 * view with back, add and search controls, loads every person, and re-runs LlenarPersona on each
 * edit. Each result is shown through a PersonaAdapterConsultaFCI. onClick forwards the field P
 * with the option number to the callback and closes the dialog.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; onClick reports the current selection to puenteImplicados.
 */
public class DialogConsultaPersonaFCI extends DialogFragment implements View.OnClickListener{
    ImageButton btn_volver;
    ImageButton btn_agregar;
    EditText txtBusqueda;

    private RecyclerView recyclerPersona;
    private RecyclerView.LayoutManager lManager;

    public Persona P;
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;

    static FragCarpetaImplicados FCI;
    /**
     * Static like FCI, so the callback from the latest newInstance call applies to every instance.
     */
    static PuenteImplicados puenteImplicados;
    private List<Persona> itemsPersona = new ArrayList<>();

    final DialogConsultaPersonaFCI DCP = this;
    /**
     * Static option number that onClick passes to the callback unchanged; it is 0 until
     * newInstance sets it.
     */
    public static int opcionFragment=0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarPersona();
    }

    /**
     * The title goes into the arguments bundle, which the framework keeps with the fragment. The
     * callback, fragment and option number go into static fields shared by all instances.
     */
    public static DialogConsultaPersonaFCI newInstance(String title, PuenteImplicados puenteCarpetaImplicados, FragCarpetaImplicados fragCarpetaImplicados, int opcionFragmentLocal) {
        DialogConsultaPersonaFCI frag = new DialogConsultaPersonaFCI();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        puenteImplicados = puenteCarpetaImplicados;
        FCI = fragCarpetaImplicados;
        opcionFragment = opcionFragmentLocal;
        return frag;
    }

    /**
     * Uses the dialog_consulta_persona layout, which adds an add button to the search box and
     * list. The helper and RecyclerView are prepared before the initial LlenarPersona("") call
     * because that method uses both.
     */
    public AlertDialog createConsultarPersona(){
        // Use the builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.dialog_consulta_persona, null);

        btn_agregar = view.findViewById(R.id.btn_persona_agregar);
        btn_volver = view.findViewById(R.id.btn_persona_volver);
        txtBusqueda = view.findViewById(R.id.txt_persona_busqueda);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The registration dialog is opened only when a target fragment exists; it
                // receives this dialog and FCI.
                if (FCI!=null) {
                    DialogRegistrarPersonaFCI.newInstance("shit", DCP, FCI).show(getFragmentManager(), "dialog");
                }
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs a new query per edit, reading the full text of the box.
                LlenarPersona(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        HelperDB = new sqlite_amigo_policia(view.getContext());
        // Stored in DB, while LlenarPersona fetches a readable handle from the same helper into a
        // local variable.
        DB = HelperDB.getWritableDatabase();
        recyclerPersona = view.findViewById(R.id.recyclerContenedorPersona);
        recyclerPersona.setHasFixedSize(true);
        lManager = new LinearLayoutManager(view.getContext());
        recyclerPersona.setLayoutManager(lManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPersona.addItemDecoration(dividerItemDecoration);
        // The empty filter turns into %%, so every person whose searched columns are not all NULL
        // is listed at first.
        LlenarPersona("");

        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Lists persons whose nombres, apellido1, apellido2 or dni contains where, then installs a new
     * PersonaAdapterConsultaFCI holding this dialog and FCI. With where = Gar the pattern is
     * %Gar%, so apellido1 Garcia matches.
     */
    public void LlenarPersona(String where){
        SQLiteDatabase DB = HelperDB.getReadableDatabase();
        List<Persona> itemP = new ArrayList<>();
        // The same pattern fills all four placeholders; binding keeps the input out of the SQL
        // text, and only % and _ act as wildcards.
        String patron = "%" + where + "%";
        Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE nombres LIKE ? OR apellido1 LIKE ? OR apellido2 LIKE ? OR dni LIKE ?",
                new String[]{patron, patron, patron, patron});
        while (cursor.moveToNext()) {
            // Columns 0 to 7 of SELECT * are taken in table order as the Persona constructor
            // arguments.
            itemP.add(new Persona(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();
        // Both paths set a fresh adapter. On no match a Toast is shown and the empty list still
        // replaces the earlier rows.
        if (itemP.size() != 0) {
            itemsPersona = itemP;
            PersonaAdapterConsultaFCI adaptador = new PersonaAdapterConsultaFCI(itemsPersona, DCP, FCI);
            recyclerPersona.setAdapter(adaptador);

        } else {
            Toast.makeText(getContext(), "NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR UN CIUDADANO", Toast.LENGTH_LONG).show();

            itemsPersona = itemP;
            PersonaAdapterConsultaFCI adaptador = new PersonaAdapterConsultaFCI(itemsPersona, DCP, FCI);
            recyclerPersona.setAdapter(adaptador);

        }
    }

    @Override
    public void onClick(View view) {
        // P is forwarded as is and may be null if nothing has assigned it. Dismissing afterwards
        // closes the search once the result is reported.
        puenteImplicados.onOkClick(P, this.opcionFragment);
        dismiss();
    }
}
