/*
 * Shows a searchable list of the people stored in the local SQLite Persona table, with an add
 * button that opens a registration dialog. onCreateView reads three session ids from the fragment
 * arguments, sets up the RecyclerView and then calls LlenarPersonas with an empty filter. Every
 * change in the search box calls LlenarPersonas again. Each call swaps in a new adapter built from
 * that query's rows.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFCP;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragPersonaConsulta extends Fragment {
    private View v;
    private RecyclerView recyclerPersona;
    private RecyclerView.LayoutManager lManager;
    public String ID_SECION_USUARIO;
    public String ID_SECION_COMISARIA;
    public String ID_SECION_POLICIA;

    public RecyclerView.Adapter adapter;
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    /**
     * Holds the rows on screen. Each LlenarPersonas call replaces it with a new list and does not
     * change the old one in place.
     */
    private List<Persona> itemsPersona = new ArrayList<Persona>();
    ImageButton btn_agregar;
    EditText txtBusqueda;
    public Persona P;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_consulta_persona, container, false);
        HelperDB=new sqlite_amigo_policia(v.getContext());
        DB=HelperDB.getWritableDatabase();
        // Arguments must be set before the fragment is shown. Without them the bundle is null and
        // the three reads below throw.
        Bundle bundle=this.getArguments();
        ID_SECION_USUARIO=bundle. getString("id_usuario");
        ID_SECION_POLICIA=bundle. getString("id_policia");
        ID_SECION_COMISARIA=bundle. getString("id_comisaria");
        btn_agregar=(ImageButton)v.findViewById(R.id.btn_persona_agregar);
        recyclerPersona = (RecyclerView) v.findViewById(R.id.recyclerContenedorPersona);
        // A fixed size tells RecyclerView that adapter changes do not resize the view itself, so
        // it can skip re-measuring.
        recyclerPersona.setHasFixedSize(true);
        txtBusqueda=(EditText)v.findViewById(R.id.txt_persona_busqueda);

        lManager = new LinearLayoutManager(v.getContext());
        recyclerPersona.setLayoutManager(lManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPersona.addItemDecoration(itemDecor);
        // An empty filter becomes the pattern "%%", which matches every person with at least one
        // non-null searched column.
        LlenarPersonas("");
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getThis() is used because inside this anonymous listener "this" is the listener,
                // while the dialog needs the fragment itself.
                DialogRegistrarPersonaFCP DRPFCP=DialogRegistrarPersonaFCP.newInstance(getThis());
                DRPFCP.show(getFragmentManager(), "dialogf");
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every keystroke, so each typed or deleted character re-queries the
                // table and rebuilds the list.
                String dato = txtBusqueda.getText().toString();
                LlenarPersonas(dato);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }

    /**
     * Rebuilds the list from the Persona rows whose nombres, apellido1, apellido2 or dni contain
     * the given text.
     */
    public void LlenarPersonas(String busqueda){
        SQLiteDatabase db = HelperDB.getReadableDatabase();
        List<Persona> persona=new ArrayList<Persona>();
        // For example, "ram" becomes "%ram%", which matches "RAMOS" in any of the four columns,
        // because SQLite's LIKE ignores case for ASCII letters. The text is passed as a bound
        // argument, so quotes in it cannot break the SQL.
        String patron = "%" + busqueda + "%";
        Cursor cursor = db.rawQuery("SELECT * FROM Persona WHERE nombres LIKE ? OR apellido1 LIKE ? OR apellido2 LIKE ? OR dni LIKE ?", new String[]{patron, patron, patron, patron});
        while (cursor.moveToNext()){
            // This reads the first eight columns by position, so the order of the Persona table's
            // columns must match the constructor's parameter order.
            Persona nueva = new Persona(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            persona.add(nueva);
        }
        cursor.close();
        // Both branches install a new adapter, so a search with no matches empties the list. The
        // branches differ only in the toast, which appears again on every keystroke that still
        // finds nothing.
        if(persona.size()!=0){
            itemsPersona=persona;
            adapter = new PersonaAdapterConsultaFCP(itemsPersona,this);
            recyclerPersona.setAdapter(adapter);
        }else{
            Toast.makeText(getContext(),"NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UN CIUDADANO",Toast.LENGTH_LONG).show();
            itemsPersona=persona;
            adapter = new PersonaAdapterConsultaFCP(itemsPersona,this);
            recyclerPersona.setAdapter(adapter);
        }
    }

    public FragPersonaConsulta getThis(){
        return this;
    }
}
