/*
 * Shows a searchable list of Policia rows from the local SQLite database inside an AlertDialog.
 * newInstance stores the calling FragRegistrarUsuario and a FragmentManager in static fields.
 * These are then handed to both the register dialog and each PoliciaAdapterConsulta. Typing in the
 * search box reruns LlenarPolicia, which matches the text against names and cip and replaces the
 * adapter. The add button opens DialogRegistrarPolicia.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarUsuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaPolicia extends DialogFragment
{
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;

    private List<Policia> itemsPolicia = new ArrayList<>();
    private RecyclerView recyclerPolicia;
    private RecyclerView.LayoutManager lManager;
    /**
     * Public and replaced on every LlenarPolicia call, so a held reference goes stale after the
     * next search.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Static, so the last newInstance call decides the fragment and manager used by every
     * instance.
     */
    static FragRegistrarUsuario FRU;
    static FragmentManager FM_U;

    EditText txtBusqueda;
    ImageButton btn_volver,btn_agregar;

    /**
     * Assigned at the start of createConsultarPolicia, before any listener or the first
     * LlenarPolicia reads it; until then it is null.
     */
    DialogConsultaPolicia DCP;

    public DialogConsultaPolicia() {  }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createConsultarPolicia();
    }

    /**
     * Records both references in the static fields first, then builds the dialog and puts the
     * title in its arguments.
     */
    public static DialogConsultaPolicia newInstance(String title,FragmentManager fm_u,FragRegistrarUsuario fragRegistrarUsuario)
    {
        FRU =fragRegistrarUsuario;
        FM_U=fm_u;
        DialogConsultaPolicia frag = new DialogConsultaPolicia();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    public AlertDialog createConsultarPolicia()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_consulta_policia, null);
        DCP=this;
        btn_agregar=(ImageButton) v.findViewById(R.id.btn_policia_agregar);
        btn_volver=(ImageButton) v.findViewById(R.id.btn_policia_volver);
        txtBusqueda=(EditText)v.findViewById(R.id.txt_policia_busqueda);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FRU!=null) {
                    // The register dialog is shown through FRU's fragment manager rather than this
                    // dialog's. It receives this dialog and FM_U.
                    DialogRegistrarPolicia.newInstance("shit",DCP,FM_U,FRU).show(FRU.getFragmentManager(),"dialog");
                }
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries again with the full current text after every change.
                LlenarPolicia(txtBusqueda.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {            }
        });

        HelperDB=new sqlite_amigo_policia(v.getContext());
        DB=HelperDB.getWritableDatabase();
        recyclerPolicia = (RecyclerView) v.findViewById(R.id.recyclerContenedorPolicia);
        recyclerPolicia.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerPolicia.setLayoutManager(lManager);
        DividerItemDecoration divider=new DividerItemDecoration(v.getContext(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPolicia.addItemDecoration(divider);

        // An empty filter becomes "%%", so the first fill lists every row with a non-NULL value in
        // any searched column.
        LlenarPolicia("");
        builder.setView(v);
        return builder.create();
    }

    public void LlenarPolicia(String busqueda)
    {
        SQLiteDatabase DB=HelperDB.getReadableDatabase() ;
        List<Policia> items = new ArrayList<>();

        String polquery="SELECT * FROM Policia WHERE nombres LIKE ? OR " +
                "apellido1 LIKE ? OR apellido2 LIKE ? OR cip LIKE ?";
        // Builds the substring pattern: "123" becomes "%123%", which matches any cip or name
        // containing 123. A typed % or _ acts as a wildcard.
        String patron="%"+busqueda+"%";
        Cursor Policia=DB.rawQuery(polquery,new String[]{patron,patron,patron,patron});
        // Reads columns 0 to 6 by position, so this depends on the column order of the Policia
        // table.
        while(Policia.moveToNext())
        {items.add(new Policia (Policia.getString(0),Policia.getString(1),Policia.getString(2),Policia.getString(3),Policia.getString(4),Policia.getString(5),Policia.getString(6)));}
        Policia.close();

        // Both branches replace the adapter, so no matches leaves an empty list plus a toast
        // telling the user to add an officer.
        if(items.size()!=0){
            itemsPolicia =items;
            adapter = new PoliciaAdapterConsulta(itemsPolicia,DCP,FM_U,FRU);
                recyclerPolicia.setAdapter(adapter);
            }
        else{Toast.makeText(getContext(),"NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR UN POLICIA",Toast.LENGTH_LONG).show();
            itemsPolicia=items;
            adapter = new PoliciaAdapterConsulta(itemsPolicia,DCP,FM_U,FRU);
            recyclerPolicia.setAdapter(adapter);
        }
    }
}
