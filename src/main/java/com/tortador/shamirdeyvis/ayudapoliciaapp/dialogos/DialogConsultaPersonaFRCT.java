/*
 * Shows a searchable list of Persona rows from the local SQLite database inside an AlertDialog.
 * newInstance records the calling FragRegistrarContacto in a static field. onCreateDialog then
 * builds the view and fills the list with an empty filter. Each edit to the search box reruns
 * LlenarPersona, which installs a new PersonaAdapterConsultaFRCT built from the matching rows,
 * this dialog and that fragment. The add button opens DialogRegistrarPersonaFRCT with the same two
 * references.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaPersonaFRCT extends DialogFragment implements View.OnClickListener
{
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;

    /**
     * Holds the rows from the last LlenarPersona call. Each call replaces it with a new list,
     * which is also the list handed to the adapter.
     */
    private List<Persona> itemsPersona = new ArrayList<>();
    private RecyclerView recyclerPersona;
    private RecyclerView.LayoutManager lManager;

    EditText txtBusqueda;
    ImageButton btn_volver,btn_agregar;
    public Persona P;
    /**
     * Static, so every instance shares one value; onClick passes it to puenteImplicados together
     * with P.
     */
    public static int opcionFragment;
    static PuenteImplicados puenteImplicados;
    /**
     * Static and set only in newInstance, so creating another instance changes the fragment seen
     * by every open one.
     */
    static FragRegistrarContacto FRCT;
    /**
     * Lets the anonymous listeners refer to this dialog, since inside them this means the listener
     * object.
     */
    final DialogConsultaPersonaFRCT DCP=this;

    public DialogConsultaPersonaFRCT() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createConsultarPersona();
    }

    /**
     * Stores the title in the arguments and records the fragment in the static field before
     * returning the new dialog.
     */
    public static DialogConsultaPersonaFRCT newInstance(String title,FragRegistrarContacto fragRegistrarContacto)
    {
        DialogConsultaPersonaFRCT frag = new DialogConsultaPersonaFRCT();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        FRCT =fragRegistrarContacto;
        return frag;
    }

    public AlertDialog createConsultarPersona()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v=inflater.inflate(R.layout.dialog_consulta_persona, null);
        btn_agregar=(ImageButton) v.findViewById(R.id.btn_persona_agregar);
        btn_volver=(ImageButton) v.findViewById(R.id.btn_persona_volver);
        txtBusqueda=(EditText)v.findViewById(R.id.txt_persona_busqueda);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button does nothing unless newInstance received a fragment.
                if(FRCT!=null) {
                    DialogRegistrarPersonaFRCT.newInstance("shit",DCP, FRCT).show(getFragmentManager(),"dialog");
                }
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reruns the whole query with the full current text on every change, so the list
                // follows each keystroke.
                LlenarPersona(txtBusqueda.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {            }
        });
        HelperDB=new sqlite_amigo_policia(v.getContext());
        DB=HelperDB.getWritableDatabase();
        recyclerPersona = (RecyclerView) v.findViewById(R.id.recyclerContenedorPersona);
        recyclerPersona.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerPersona.setLayoutManager(lManager);
        DividerItemDecoration divider=new DividerItemDecoration(v.getContext(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPersona.addItemDecoration(divider);

        // An empty filter becomes the pattern "%%", which matches any row where at least one of
        // the four searched columns is not NULL.
        LlenarPersona("");
        builder.setView(v);
        return builder.create();
    }

    public void LlenarPersona(String busqueda)
    {
        SQLiteDatabase DB=HelperDB.getReadableDatabase() ;
        List<Persona> items = new ArrayList<>();

        String persquery="SELECT * FROM Persona WHERE nombres LIKE ? OR " +
                "apellido1 LIKE ? OR apellido2 LIKE ? OR dni LIKE ?";
        // Wraps the input for a substring match: "ana" becomes "%ana%", matching "Mariana" in
        // nombres. A % or _ typed by the user also acts as a wildcard.
        String patron="%"+busqueda+"%";
        Cursor persona=DB.rawQuery(persquery,new String[]{patron,patron,patron,patron});
        // Columns are read by position 0 to 7, so this depends on the column order that SELECT *
        // returns for Persona.
        while(persona.moveToNext())
        {items.add(new Persona (persona.getString(0),persona.getString(1),persona.getString(2),persona.getString(3),persona.getString(4),persona.getString(5),persona.getString(6),persona.getString(7)));}
        persona.close();

        // Both branches install a new adapter, so an empty result clears the list; the empty case
        // also shows a toast telling the user to add a person.
        if(items.size()!=0) {
            itemsPersona=items;
            PersonaAdapterConsultaFRCT adapter = new PersonaAdapterConsultaFRCT(itemsPersona,DCP,FRCT);
            recyclerPersona.setAdapter(adapter);
        }
        else{Toast.makeText(getContext(),"NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR UN CIUDADANO",Toast.LENGTH_LONG).show();
            itemsPersona=items;
            PersonaAdapterConsultaFRCT adapter = new PersonaAdapterConsultaFRCT(itemsPersona,DCP,FRCT);
            recyclerPersona.setAdapter(adapter);
        }
    }

    /**
     * Hands the current P and opcionFragment to puenteImplicados, then closes the dialog.
     */
    @Override
    public void onClick(View v)
    {
        puenteImplicados.onOkClick(P,opcionFragment);
        dismiss();
    }
}
