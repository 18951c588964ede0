/*
 * Shows a searchable list of police officers from the local SQLite Policia table, with an add
 * button that opens a registration dialog. onCreateView reads the session ids from the fragment
 * arguments, configures the RecyclerView and fills it once. After that, each edit of the search
 * box calls LlenarPolicias again. That method runs a LIKE query and replaces the adapter with a
 * new one over the result.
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

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPoliciaFPC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PoliciaAdapterConsultaFPC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragPoliciaConsulta extends Fragment {
    private View v;
    private RecyclerView recyclerPolicia;
    private RecyclerView.LayoutManager lManager;
    public String ID_SECION_USUARIO;
    public String ID_SECION_COMISARIA;
    public String ID_SECION_POLICIA;

    public RecyclerView.Adapter adapter;
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    /**
     * Holds the rows on screen. Each LlenarPolicias call replaces it with a new list.
     */
    private List<Policia> itemsPolicia = new ArrayList<Policia>();
    ImageButton btn_agregar;
    EditText txtBusqueda;
    public Persona P;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_consulta_policia, container, false);
        HelperDB=new sqlite_amigo_policia(v.getContext());
        DB=HelperDB.getWritableDatabase();
        // The arguments bundle must be present. If it is null, the getString calls below throw.
        Bundle bundle=this.getArguments();
        ID_SECION_USUARIO=bundle. getString("id_usuario");
        ID_SECION_POLICIA=bundle. getString("id_policia");
        ID_SECION_COMISARIA=bundle. getString("id_comisaria");
        btn_agregar=(ImageButton)v.findViewById(R.id.btn_policia_agregar);
        recyclerPolicia = (RecyclerView) v.findViewById(R.id.recyclerContenedorPolicia);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerPolicia.setHasFixedSize(true);
        txtBusqueda=(EditText)v.findViewById(R.id.txt_policia_busqueda);

        lManager = new LinearLayoutManager(v.getContext());
        recyclerPolicia.setLayoutManager(lManager);

        DividerItemDecoration itemDecor = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPolicia.addItemDecoration(itemDecor);
        // An empty string lists all rows.
        LlenarPolicias("");
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getThis() supplies the fragment, because "this" inside the anonymous listener
                // refers to the listener.
                DialogRegistrarPoliciaFPC DRPFPC=DialogRegistrarPoliciaFPC.newInstance(getThis());
                DRPFPC.show(getFragmentManager(), "dialogf");
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on each character change, so the table is queried again for every
                // keystroke.
                String dato = txtBusqueda.getText().toString();
                LlenarPolicias(dato);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }
    /**
     * Lists the Policia rows whose nombres, apellido1, apellido2 or cip contain the given text.
     */
    public void LlenarPolicias(String busqueda){
        SQLiteDatabase db = HelperDB.getReadableDatabase();
        List<Policia> policia=new ArrayList<Policia>();

        // For example, "45" becomes "%45%", matching any officer whose cip contains 45. Bound
        // arguments keep the user's text out of the SQL string.
        String patron = "%" + busqueda + "%";
        Cursor cursor = db.rawQuery("SELECT * FROM Policia WHERE nombres LIKE ? OR apellido1 LIKE ? OR apellido2 LIKE ? OR cip LIKE ?", new String[]{patron, patron, patron, patron});
        while (cursor.moveToNext()){
            // This reads seven columns by position, so the table's column order must match the
            // Policia constructor's parameters.
            Policia nueva = new Policia(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
            policia.add(nueva);
        }
        cursor.close();

        // An empty result still installs a new adapter, so the list clears without any message.
        itemsPolicia=policia;
        adapter = new PoliciaAdapterConsultaFPC(itemsPolicia,this);
        recyclerPolicia.setAdapter(adapter);
    }

    public FragPoliciaConsulta getThis(){
        return this;
    }
}
