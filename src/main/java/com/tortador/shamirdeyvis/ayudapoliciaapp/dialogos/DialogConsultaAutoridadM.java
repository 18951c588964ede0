/*
 * Shows a searchable list of authorities from the local SQLite table Autoridad inside an
 * AlertDialog. onCreateDialog builds the dialog through createConsultarAutoridad, which wires the
 * search box, the back and add buttons and the RecyclerView, then loads the list with an empty
 * filter. Each text change calls LlenarAutoridades again, which re-queries the table and installs
 * a new adapter. The FragmentManager and FragMedidaTipificar given to the three-argument
 * newInstance sit in static fields that the add button and the adapter read. When FMT is set, the
 * query only returns rows whose cargo is JUEZ.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaAutoridadM extends DialogFragment {
    private RecyclerView recyclerAutoridad;
    private RecyclerView.LayoutManager lManager;
    public RecyclerView.Adapter adapter;

    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;

    EditText txt_busqueda;
    ImageButton btn_agregar,btn_volver;
    DialogConsultaAutoridadM DCA;
    /**
     * These fields are static, so every instance of this dialog shares them. Only the
     * three-argument newInstance sets them, and a later call replaces them for all instances.
     */
    static FragmentManager FM_C;
    static FragMedidaTipificar FMT;

    private List<Autoridad> itemsAutoridad = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarAutoridad();
    }

    /**
     * Only the title goes into the arguments and FM is not stored. FM_C and FMT keep whatever an
     * earlier three-argument call left in them.
     */
    public static DialogConsultaAutoridadM newInstance(String title,FragmentManager FM) {
        DialogConsultaAutoridadM frag = new DialogConsultaAutoridadM();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    /**
     * The static fields are assigned before the fragment exists, so the add button and the adapter
     * can use them as soon as the dialog is shown.
     */
    public static DialogConsultaAutoridadM newInstance(String title,FragmentManager FM,FragMedidaTipificar FMT_) {
        FM_C=FM;
        FMT=FMT_;
        DialogConsultaAutoridadM frag = new DialogConsultaAutoridadM();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    public AlertDialog createConsultarAutoridad() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_consulta_autoridad,null);
        // DCA keeps this instance so the anonymous listeners and the adapter can hand the dialog
        // to other classes.
        DCA=this;
        btn_agregar =(ImageButton)v.findViewById(R.id.btn_autoridad_consulta_agregar);
        btn_volver=(ImageButton) v.findViewById(R.id.btn_autoridad_consulta_volver);
        txt_busqueda=(EditText)v.findViewById(R.id.txt_autoridad_busqueda);
        txt_busqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // This reads the field's whole current text instead of s, so each edit runs a new
                // database query with the complete search string.
                LlenarAutoridades(txt_busqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogConsultaAutoridadM.this.dismiss();
            }
        });
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The registration dialog opens only when FMT was supplied. Otherwise the button
                // does nothing.
                if(FMT!=null)
                {
                    DialogRegistrarAutoridadM.newInstance("shit",DCA,FM_C,FMT).show(FM_C, "dialog");
                }
            }
        });

        // The helper is created here, so LlenarAutoridades can only run after this point, because
        // it dereferences HelperDB.
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB = HelperDB.getWritableDatabase();

        recyclerAutoridad = (RecyclerView)v.findViewById(R.id.recyclerContenedorAutoridad);
        recyclerAutoridad.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerAutoridad.setLayoutManager(lManager);
        //SEPARADOR
        DividerItemDecoration divider = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        //AGREGAR SEPARADOR
        recyclerAutoridad.addItemDecoration(divider);

        // An empty search gives the pattern "%%", which matches every row whose nombres is not
        // null.
        LlenarAutoridades("");
        builder.setView(v);
        return builder.create();
    }
    /**
     * The pattern is passed as a bound parameter rather than joined into the SQL. For example,
     * typing "ana" binds "%ana%", which matches "Juana" or "Mariana". Columns 0 to 7 go to the
     * Autoridad constructor by position, so they must follow the table's column order.
     */
    public void LlenarAutoridades(String busqueda){
        SQLiteDatabase db = HelperDB.getReadableDatabase();
        Cursor cursor;
        List<Autoridad> listAutoridades= new ArrayList<>();
        if (FMT!=null){
            cursor = db.rawQuery("SELECT * FROM Autoridad WHERE cargo='JUEZ' AND nombres LIKE ? ",new String[]{"%"+busqueda+"%"});
        }else {
            cursor = db.rawQuery("SELECT * FROM Autoridad WHERE nombres LIKE ? ",new String[]{"%"+busqueda+"%"});
        }


        while (cursor.moveToNext()){
            listAutoridades.add(new Autoridad(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)));
        }
        cursor.close();
        // A non-empty result replaces the adapter only when FMT is set. An empty result always
        // replaces it with one built over the empty list.
        if (listAutoridades.size()!=0){
            if (FMT!=null){
                this.itemsAutoridad=listAutoridades;
                this.adapter = new AutoridadAdapterConsultaM(itemsAutoridad,DCA,FM_C,FMT);
            }
        }else {
            // Besides the toast, building an adapter over the empty list clears rows left from the
            // previous search.
            Toast.makeText(getContext(),"NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR",Toast.LENGTH_LONG).show();
            this.itemsAutoridad=listAutoridades;
            this.adapter = new AutoridadAdapterConsultaM(itemsAutoridad,DCA,FM_C,FMT);
        }
        recyclerAutoridad.setAdapter(adapter);
    }
}
