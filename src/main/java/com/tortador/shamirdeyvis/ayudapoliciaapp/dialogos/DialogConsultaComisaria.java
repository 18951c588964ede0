/*
 * Lets the user browse and search police stations from the local Comisaria table inside an
 * AlertDialog, filtering on the descripcion column as they type. createConsultarComisaria, called
 * from onCreateDialog, inflates the layout, wires the search box and the back and add buttons,
 * sets up the RecyclerView with a divider and loads every row. Each call to LlenarComisaria
 * re-runs the query and installs a new ComisariaAdapterConsulta. The FragmentManager and
 * FragRegistrarUsuario given to the three-argument newInstance are kept in static fields shared by
 * all instances, and both the add button and the adapter use them.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogConsultaComisaria extends DialogFragment {
    private RecyclerView recyclerComisaria;
    private RecyclerView.LayoutManager lManager;
    public RecyclerView.Adapter adapter;
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;

    EditText txtBusqueda;
    ImageButton btn_agregar,btn_volver;
    DialogConsultaComisaria DCC;
    /**
     * These fields are static and only the three-argument newInstance assigns them. A newer call
     * overwrites the values seen by every instance.
     */
    static FragRegistrarUsuario FRU;
    static FragmentManager FM_U;
    private List<Comisaria> itemsComisaria = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarComisaria();
    }

    /**
     * This factory stores only the title and ignores FM, so FM_U and FRU keep their earlier
     * values.
     */
    public static DialogConsultaComisaria newInstance(String title, FragmentManager FM) {
        DialogConsultaComisaria frag = new DialogConsultaComisaria();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    public static DialogConsultaComisaria newInstance(String title, FragmentManager FM,FragRegistrarUsuario fragRegistrarUsuario) {
        FM_U=FM;
        FRU=fragRegistrarUsuario;
        DialogConsultaComisaria frag = new DialogConsultaComisaria();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    public AlertDialog createConsultarComisaria() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_consulta_comisaria,null);
        // DCC keeps this instance so the listeners and the adapter can pass the dialog along.
        DCC=this;


        btn_agregar =(ImageButton)v.findViewById(R.id.btn_comisaria_agregar);
        btn_volver=(ImageButton) v.findViewById(R.id.btn_comisaria_volver);
        txtBusqueda=(EditText)v.findViewById(R.id.txt_comisaria_busqueda);


        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogConsultaComisaria.this.dismiss();
            }
        });
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FM_U serves both as an argument and as the manager that shows the registration
                // dialog. There is no null check, so this relies on the three-argument newInstance
                // having run.
                DialogRegistrarComisaria.newInstance("shit", DCC, FM_U).show(FM_U, "dialog");
            }
        });
        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The whole current text is re-read on every change, so each keystroke queries the
                // database again.
                LlenarComisaria(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // HelperDB has to exist before LlenarComisaria is called at the end of this method.
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB = HelperDB.getWritableDatabase();
        recyclerComisaria = (RecyclerView)v.findViewById(R.id.recyclerContenedorComisaria);
        recyclerComisaria.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerComisaria.setLayoutManager(lManager);
        //SEPARADOR
        DividerItemDecoration divider = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        //AGREGAR SEPARADOR
        recyclerComisaria.addItemDecoration(divider);

        // The empty filter binds "%%", which lists every station whose descripcion is not null.
        LlenarComisaria("");
        builder.setView(v);
        return builder.create();
    }
    /**
     * For example, a search for "norte" binds "%norte%", which matches any descripcion containing
     * that text. Columns 0 to 6 are passed by position to the Comisaria constructor, so they must
     * follow the table's column order.
     */
    public void LlenarComisaria(String busqueda){
        SQLiteDatabase db = HelperDB.getReadableDatabase();
        List<Comisaria> Lista_Comisaria= new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Comisaria WHERE descripcion LIKE ?",new String[]{"%"+busqueda+"%"});
        while (cursor.moveToNext()){
            Lista_Comisaria.add(new Comisaria(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6)));
        }
        cursor.close();
        // Both branches install a fresh adapter over the new list. The only difference is the
        // toast when nothing matched.
        if (Lista_Comisaria.size()!=0){
            this.itemsComisaria=Lista_Comisaria;
            this.adapter = new ComisariaAdapterConsulta(itemsComisaria,DCC,FM_U,FRU);
            recyclerComisaria.setAdapter(adapter);
        }
        else {
            // The empty adapter still replaces the previous one, so rows from an older search do
            // not stay visible.
            Toast.makeText(getContext(),"NINGUN REGISTRO: DALE CLICK EN EL BOTON 'MAS' PARA AGREGAR UNA COMISARIA",Toast.LENGTH_LONG).show();
            this.itemsComisaria=Lista_Comisaria;
            this.adapter = new ComisariaAdapterConsulta(itemsComisaria,DCC,FM_U,FRU);
            recyclerComisaria.setAdapter(adapter);
        }
    }
}
