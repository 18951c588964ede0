/*
 * Shows a searchable list of Persona table rows in an AlertDialog for the FragDenunciaConsulta
 * screen. newInstance stores that fragment in a static field. onCreateDialog then builds the view,
 * wires the back button and the search box, and fills the list with an empty filter. Each text
 * change reruns LlenarPersona, which queries the table, replaces itemsPersona and installs a new
 * PersonaAdapterConsulta_Denuncia that receives this dialog and the stored fragment.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.PersonaAdapterConsulta_Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaPersonaFDC extends DialogFragment{

    ImageButton btn_volver;
    EditText txtBusqueda;

    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    private List<Persona> itemsPersona=new ArrayList<>();
    private RecyclerView recyclerPersona;
    private RecyclerView.LayoutManager lManager;

    public Persona P;

    /**
     * Holds this dialog so it can be handed to each adapter as the dialog itself.
     */
    final DialogConsultaPersonaFDC DCP=this;

    /**
     * Static, so all instances share it and each newInstance call replaces it, including for a
     * dialog that is already open.
     */
    static FragDenunciaConsulta FDC;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarPersona();
    }

    public static DialogConsultaPersonaFDC newInstance(FragDenunciaConsulta fragDenunciaConsulta)
    {
        DialogConsultaPersonaFDC f = new DialogConsultaPersonaFDC();
        // Has to be set before the dialog is shown, because createConsultarPersona passes it to
        // every adapter it builds.
        FDC=fragDenunciaConsulta;
        return f;
    }

    public AlertDialog createConsultarPersona(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater=getActivity().getLayoutInflater();
        // Inflated with a null parent because the dialog window does not exist yet; the builder
        // attaches the view further down.
        final View view=inflater.inflate(R.layout.dialog_consulta_persona_seleccionar,null);

        ///Obtenemos los componentes del dialogo
        btn_volver=(ImageButton)view.findViewById(R.id.btn_persona_volver);
        txtBusqueda=(EditText)view.findViewById(R.id.txt_persona_busqueda);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConsultaPersonaFDC.this.dismiss();

            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text, so each keystroke or deletion runs a new query
                // over the full table on the UI thread.
                LlenarPersona(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The helper must exist before the first LlenarPersona call at the end of this method,
        // which reads through it.
        HelperDB=new sqlite_amigo_policia(view.getContext());
        DB=HelperDB.getWritableDatabase();

        recyclerPersona=(RecyclerView) view.findViewById(R.id.recyclerContenedorPersona);

        recyclerPersona.setHasFixedSize(true);
        lManager=new LinearLayoutManager(view.getContext());
        recyclerPersona.setLayoutManager(lManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                view.getContext(),
                DividerItemDecoration.VERTICAL
        );
        mDividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPersona.addItemDecoration(mDividerItemDecoration);

        ///Llenamos la lista con la tabla Persona
        LlenarPersona("");

        builder.setView(view);
        return builder.create();
    }

    /**
     * Rebuilds the list from rows whose nombres, apellido1, apellido2 or dni contains busqueda.
     * For busqueda "ana" the pattern is "%ana%", bound to all four placeholders, so quotes in the
     * text cannot change the SQL, while a typed % or _ still acts as a LIKE wildcard. An empty
     * busqueda gives "%%", which matches rows with a non-null value in any searched column.
     */
    public void LlenarPersona(String busqueda){

        SQLiteDatabase db = HelperDB.getReadableDatabase();
        List<Persona> miLista=new ArrayList<Persona>();

        String patron = "%"+busqueda+"%";
        Cursor cursor = db.rawQuery( "SELECT * FROM Persona WHERE nombres LIKE ? OR apellido1 LIKE ? OR apellido2 LIKE ? OR dni LIKE ?",
                new String[]{patron, patron, patron, patron});

        while (cursor.moveToNext()) {
            // Columns are read by position, so the first eight columns of Persona must stay in the
            // order the Persona constructor expects.
            Persona m = new Persona(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            miLista.add(m);
        }
        cursor.close();

        // Both branches install a new adapter, so an empty result clears the old rows instead of
        // leaving them. Only the empty case also shows a long toast, and this includes the first
        // fill when the table is empty.
        if(miLista.size()!=0) {
            itemsPersona = miLista;
            PersonaAdapterConsulta_Denuncia mAdapter = new PersonaAdapterConsulta_Denuncia(itemsPersona, DCP, FDC);
            recyclerPersona.setAdapter(mAdapter);
        }
        else{
            Toast.makeText(getContext(),"NINGUN REGISTRO: DALE CLICK EN EL BOTON \'MAS\' PARA AGREGAR UN CIUDADANO",Toast.LENGTH_LONG).show();
            itemsPersona = miLista;
            PersonaAdapterConsulta_Denuncia mAdapter = new PersonaAdapterConsulta_Denuncia(itemsPersona, DCP, FDC);
            recyclerPersona.setAdapter(mAdapter);
        }
    }
}
