/*
 * Shows comisarias from the local SQLite database in a RecyclerView and narrows them as the user
 * types in a search box. onCreateView reads the session ids from the arguments, sets up the list
 * and loads every row through LlenarComisarias with an empty pattern. It also wires an add button
 * that opens a registration dialog holding a reference to this fragment. Unlike the citation and
 * contact lists, this query is not filtered by any session id.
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

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.ComisariaAdapterConsultaFCC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarComisariaFCC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences lint's ValidFragment check for this class, which keeps a public no-argument
 * constructor.
 */
@SuppressLint("ValidFragment")
public class FragComisariaConsulta extends Fragment {

    private List<Comisaria> itemsComisaria = new ArrayList<>();
    //-----------------------------------------------------
    private View v;
    private RecyclerView recyclerComisaria;
    /**
     * Public, and replaced wholesale on each reload rather than notified of changes.
     */
    public RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager lManager;
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    ImageButton btn_agregar;
    EditText txtBusqueda;
    /**
     * Read from the arguments in onCreateView. LlenarComisarias does not use them.
     */
    public String ID_SECION_USUARIO, ID_SECION_POLICIA, ID_SECION_COMISARIA;
    //---------------------------------------------------------------
    public Comisaria C;

    public FragComisariaConsulta(){}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_consulta_comisaria, container, false);
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB = HelperDB.getWritableDatabase();

        //RECIBIENDO DATOS DE SESION...
        ID_SECION_USUARIO   = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA   = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");

        btn_agregar = (ImageButton) v.findViewById(R.id.btn_comisaria_agregar);
        recyclerComisaria = (RecyclerView) v.findViewById(R.id.recyclerContenedorComisaria);
        recyclerComisaria.setHasFixedSize(true);
        txtBusqueda = (EditText) v.findViewById(R.id.txt_comisaria_busqueda);
        //----------------------------------------------------------------
        lManager = new LinearLayoutManager(v.getContext());
        recyclerComisaria.setLayoutManager(lManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        Drawable dr =getContext().getResources().getDrawable(R.drawable.separador);
        dividerItemDecoration.setDrawable(dr);
        recyclerComisaria.addItemDecoration(dividerItemDecoration);
        // Runs once the layout manager and divider are in place. The empty string becomes "%%", so
        // every row with a non-NULL value in at least one of the four searched columns is shown.
        LlenarComisarias("");//primera peticion sql
        //----------------------------------------------------------------
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getThis() supplies the fragment, since 'this' inside the listener is the
                // anonymous OnClickListener.
                DialogFragment dialogFragment = DialogRegistrarComisariaFCC.newInstance(getThis());
                dialogFragment.show(getFragmentManager(),"dialogf");

            }
        });
        //----------------------------------------------------------------
        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reruns the query on the main thread and swaps in a new
                // adapter.
                LlenarComisarias(txtBusqueda.getText().toString());

            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        return v;
    }

    /**
     * The same pattern is bound four times and the conditions are joined with OR, so a row appears
     * when any of descripcion, departamento, provincia or distrito contains the text. For example,
     * "sur" becomes "%sur%". SQLite's LIKE ignores case for ASCII letters, and % or _ in the input
     * act as wildcards.
     */
    public void LlenarComisarias(String busqueda){
        SQLiteDatabase sqLiteDatabase = HelperDB.getReadableDatabase();
        List<Comisaria> comisarias = new ArrayList<>();
        String SQL = "SELECT * FROM Comisaria "+
                     "WHERE descripcion LIKE ? OR "+
                     "departamento LIKE ? OR "+
                     "provincia LIKE ? OR "+
                     "distrito LIKE ?";
        String patron = "%"+busqueda+"%";
        Cursor cursor = sqLiteDatabase.rawQuery(SQL,new String[]{patron, patron, patron, patron});
        //ya se relleno la consulta entonces crear una lista de comisaria
        while (cursor.moveToNext()){
           // Columns are taken by position from SELECT *, so the seven constructor arguments
           // follow the table's column order.
           Comisaria comisaria = new Comisaria(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6)
                );
        comisarias.add(comisaria);

        }//fin del while
        cursor.close();
        //EL USUARIO BUSCO COMISARIAS Y ASI QUEDARAN...
        itemsComisaria = comisarias;
        // There is no empty-result message here. An empty list simply installs an empty adapter,
        // which clears the previous rows.
        adapter =  new ComisariaAdapterConsultaFCC(itemsComisaria, this);
        recyclerComisaria.setAdapter(adapter);
    }
    public FragComisariaConsulta getThis(){
        return this;
    }
}
