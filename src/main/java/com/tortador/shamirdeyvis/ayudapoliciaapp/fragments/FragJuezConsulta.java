/*
 * Lists the authorities whose cargo is JUEZ from the local SQLite database in a RecyclerView and
 * narrows them by name while the user types. onCreateView takes the session ids from the
 * arguments, prepares the list with a layout manager and dividers, loads every judge once, then
 * hooks the add button to a registration dialog and the search field to a new query on each
 * change. LlenarAutoridad is public and builds a new list and adapter on each call, relying on
 * HelperDB and recyclerJuez having been set in onCreateView first.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.AutoridadAdapterConsultaFJC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridadFJC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragJuezConsulta extends Fragment {

    /**
     * Inflated root view; its context opens the helper and builds the layout manager and divider.
     */
    private View v;

    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;

    /**
     * Session ids taken from the arguments Bundle; the queries in this class do not read them.
     */
    public String ID_SECION_USUARIO;
    public String ID_SECION_POLICIA;
    public String ID_SECION_COMISARIA;

    public Autoridad A;
    EditText txtBusqueda;

    //***DECLARANDO LISTA****
    private List<Autoridad> itemsJuez = new ArrayList<Autoridad>();

    private RecyclerView recyclerJuez;
    private RecyclerView.LayoutManager lManager;
    ImageButton btn_agregar;

    /**
     * A new adapter is assigned on every LlenarAutoridad call, so a reference held elsewhere can
     * point at a list no longer displayed.
     */
    public RecyclerView.Adapter adapter;

    public FragJuezConsulta() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_consulta_autoridad,container,false);

        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB = HelperDB.getWritableDatabase();

        //recibiendo id de secion usuario
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");

        //*****REFERENCIANDO ID DEL LAYOUT FRAGMENT ******
        btn_agregar = (ImageButton) v.findViewById(R.id.btn_autoridad_consulta_agregar);
        recyclerJuez = (RecyclerView) v.findViewById(R.id.recyclerContenedorAutoridad);
        // The RecyclerView's own size does not depend on its items, so swapping adapters need not
        // trigger a full relayout.
        recyclerJuez.setHasFixedSize(true);
        txtBusqueda = (EditText) v.findViewById(R.id.txt_autoridad_busqueda);

        lManager = new LinearLayoutManager(v.getContext());

        // *********SEPARANDO VISTAS EN EL RECYCLER VIEW*******
        recyclerJuez.setLayoutManager(lManager);
        DividerItemDecoration divider = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.separador);
        divider.setDrawable(drawable);
        // The initial load just below uses an empty filter, giving the pattern %% that matches
        // every JUEZ row with a non-null nombres; it needs recyclerJuez fully set up because it
        // installs the adapter.
        recyclerJuez.addItemDecoration(divider);

        //LLENANDO ARRAYLIST
        LlenarAutoridad("");

        //****CONTROLANDO EVENTO DEL BOTON MAS AUTORIDAD***
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within the anonymous listener this is the listener itself, so getThis() passes
                // the fragment to the dialog.
                DialogFragment newFragment = DialogRegistrarAutoridadFJC.newInstance(getThis());
                newFragment.show(getFragmentManager(), "dialogf");
            }
        });

        //*****COMPROBANDO BUSQUEDA DEL USUARIO*****
        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every insertion or deletion, so typing luz runs three queries: %l%,
                // %lu%, then %luz%.
                LlenarAutoridad(txtBusqueda.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        return v;
    }

    /**
     * Maps columns 0 to 7 of each row by position into an Autoridad, so the constructor's argument
     * order must match the Autoridad table's column order.
     */
    public void LlenarAutoridad(String dato){

        SQLiteDatabase db = HelperDB.getReadableDatabase();

        List<Autoridad> aux = new ArrayList<Autoridad>();

        // dato is bound through ?, but a % or _ in the search text still works as a LIKE wildcard;
        // SQLite's LIKE is case-insensitive for ASCII by default, so perez matches PEREZ.
        Cursor cursor = db.rawQuery("SELECT * FROM Autoridad WHERE cargo='JUEZ' AND nombres LIKE ? ", new String[]{"%"+dato+"%"});

        while (cursor.moveToNext()){
            aux.add(new Autoridad(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)));
        }
        cursor.close();
        // Both branches set an adapter over aux, so no matches leaves an empty list on screen;
        // only that case also shows a hint toast.
        if (aux.size()!=0) {
            itemsJuez = aux;

            adapter = new AutoridadAdapterConsultaFJC(itemsJuez,this);
            recyclerJuez.setAdapter(adapter);
        }else {
            Toast.makeText(getContext(),"NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UN JUEZ",Toast.LENGTH_LONG).show();
            itemsJuez = aux;

            adapter = new AutoridadAdapterConsultaFJC(itemsJuez,this);
            recyclerJuez.setAdapter(adapter);
        }
    }

    /**
     * Gives the anonymous listeners a way to reach this fragment.
     */
    public FragJuezConsulta getThis(){
        return this;
    }
}
