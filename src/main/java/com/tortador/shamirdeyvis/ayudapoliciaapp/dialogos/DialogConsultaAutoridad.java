/*
 * Dialog that lists Autoridad rows from SQLite, filters them by name as the user types, and offers
 * back and add buttons. createConsultarAutoridad inflates the view, wires the listeners and fills
 * the list once; LlenarAutoridades then runs on each text change and builds a new
 * AutoridadAdapterConsulta from the query. The FragmentManager and FragCarpetaTipificar live in
 * static fields set by the three-argument factory: when FCT is set only FISCAL rows appear and the
 * add button opens DialogRegistrarAutoridad. The two-argument factory leaves those fields as they
 * were.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaAutoridad extends DialogFragment {
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;
    private RecyclerView recyclerAutoridad;
    public RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager lManager;
    private List<Autoridad> itemsAutoridad = new ArrayList<>();
    /**
     * Static, so shared by every instance; assigned only by the three-argument newInstance and
     * read to choose the FISCAL filter and to enable adding.
     */
    static FragCarpetaTipificar FCT;
    static FragmentManager FM_C;
    /**
     * This dialog itself, stored in createConsultarAutoridad so the listeners and each new adapter
     * can reach it.
     */
    DialogConsultaAutoridad DCA;

    ImageButton btn_agregar;
    ImageButton btn_volver;
    EditText txt_busqueda;

    /**
     * Builds the whole dialog through createConsultarAutoridad.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState){return createConsultarAutoridad();}

    public static DialogConsultaAutoridad newInstance(String title, FragmentManager FM_U){
        DialogConsultaAutoridad DCA = new DialogConsultaAutoridad();
        Bundle args = new Bundle();
        args.putString("title",title);
        DCA.setArguments(args);
        return DCA;
    }

    /**
     * Stores the FragmentManager and fragment in the static fields before creating the dialog,
     * which switches every later list to FISCAL rows and lets the add button open
     * DialogRegistrarAutoridad.
     */
    public static DialogConsultaAutoridad newInstance(String title, FragmentManager FM_U, FragCarpetaTipificar FrCT){
        FM_C =FM_U;
        FCT = FrCT;
        DialogConsultaAutoridad DCA = new DialogConsultaAutoridad();
        Bundle args = new Bundle();
        args.putString("title",title);
        DCA.setArguments(args);
        return DCA;
    }

    public android.app.AlertDialog createConsultarAutoridad(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_consulta_autoridad, null);
        DCA = this;
        btn_agregar = (ImageButton) view.findViewById(R.id.btn_autoridad_consulta_agregar);
        btn_volver = (ImageButton) view.findViewById(R.id.btn_autoridad_consulta_volver);
        txt_busqueda = (EditText) view.findViewById(R.id.txt_autoridad_busqueda);

        txt_busqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each keystroke queries again with the field's full text and installs a new
                // adapter.
                LlenarAutoridades(txt_busqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogConsultaAutoridad.this.dismiss();
            }
        });

        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is offered only when a FragCarpetaTipificar was stored; otherwise the tap
                // does nothing.
                if (FCT != null){
                    DialogRegistrarAutoridad.newInstance("shit",DCA,FM_C,FCT).show(FM_C,"dialog");
                }
            }
        });

        //Configuramos el Recycler de Autoridad
        HelperDB = new sqlite_amigo_policia(view.getContext());
        // This handle is kept in the field; LlenarAutoridades opens its own readable one for each
        // query.
        DB = HelperDB.getWritableDatabase();
        recyclerAutoridad = (RecyclerView) view.findViewById(R.id.recyclerContenedorAutoridad);
        recyclerAutoridad.setHasFixedSize(true);
        lManager = new LinearLayoutManager(view.getContext());
        recyclerAutoridad.setLayoutManager(lManager);

        DividerItemDecoration separador = new DividerItemDecoration(view.getContext(),LinearLayoutManager.VERTICAL);
        separador.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerAutoridad.addItemDecoration(separador);

        // The empty search gives the pattern %%, which matches every row whose nombres is not
        // null.
        LlenarAutoridades("");
        builder.setView(view);
        return builder.create();
    }

    /**
     * busqueda is bound as a parameter inside '%busqueda%', so it matches anywhere in nombres;
     * "ana" matches "Juana". A % or _ typed in busqueda acts as a wildcard. When FCT is set, only
     * rows with cargo 'FISCAL' are listed.
     */
    public void LlenarAutoridades(String busqueda){
        SQLiteDatabase DB = HelperDB.getReadableDatabase();
        Cursor C;
        List<Autoridad> listAutoridades = new ArrayList<>();
        if (FCT != null){
            C = DB.rawQuery("SELECT * FROM Autoridad WHERE cargo='FISCAL' AND nombres LIKE ? ",new String[]{"%"+busqueda+"%"});
        }else {
            C = DB.rawQuery("SELECT * FROM Autoridad WHERE nombres LIKE ? ",new String[]{"%"+busqueda+"%"});
        }

        // Each row becomes an Autoridad from its first eight columns, in table order.
        while (C.moveToNext()){
            listAutoridades.add(new Autoridad(C.getString(0),C.getString(1),C.getString(2),C.getString(3),C.getString(4),C.getString(5),C.getString(6),C.getString(7)));
        }
        C.close();
        if(listAutoridades.size() != 0){
            if (FCT != null){
                this.itemsAutoridad = listAutoridades;
                adapter = new AutoridadAdapterConsulta(itemsAutoridad,DCA,FM_C,FCT);
            }else {
                this.itemsAutoridad = listAutoridades;
                adapter = new AutoridadAdapterConsulta(itemsAutoridad,DCA,FM_C,FCT);
            }
        }else {
            // With no match a toast asks to add one, and an empty adapter is still installed so
            // earlier results are cleared; the toast appears again on every keystroke that finds
            // nothing.
            Toast.makeText(getContext(), "NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR", Toast.LENGTH_LONG).show();
            this.itemsAutoridad = listAutoridades;
            adapter = new AutoridadAdapterConsulta(itemsAutoridad,DCA,FM_C,FCT);
        }
        recyclerAutoridad.setAdapter(adapter);
    }


}
