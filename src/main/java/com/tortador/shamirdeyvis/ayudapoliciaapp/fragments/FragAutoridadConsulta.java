/*
 * Lists Autoridad rows from the local SQLite database, leaving out any whose cargo is FISCAL or
 * JUEZ, and filters them by a name search box. onCreateView opens the database, reads the session
 * ids from the arguments, sets up the RecyclerView and fills it once with an empty filter. After
 * that, each text change calls LlenarAutoridad again. It runs the query, builds a new
 * AutoridadAdapterConsultaFAC and swaps it in. The add button opens DialogRegistrarAutoridadFAC
 * with this fragment, and the adapter also receives this fragment.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.AutoridadAdapterConsultaFAC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarAutoridadFAC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragAutoridadConsulta extends Fragment
{
    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;
    private RecyclerView recyclerAutoridad;
    /**
     * The list is replaced as a whole on each refill, never edited in place.
     */
    private List<Autoridad> itemsAutoridad = new ArrayList<>();
    private RecyclerView.LayoutManager lManager;
    /**
     * This always points to the adapter currently set on the RecyclerView, and a new one is
     * assigned on every refill.
     */
    public RecyclerView.Adapter adapter;
    ImageButton btn_agregar;
    EditText txtBusqueda;
    public Autoridad A;
    /**
     * The session ids are copied from the argument keys id_usuario, id_policia and id_comisaria,
     * and each is null when its key is absent.
     */
    public String ID_SECION_USUARIO;
    public String ID_SECION_POLICIA;
    public String ID_SECION_COMISARIA;
    private View v;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_consulta_autoridad, container, false);
        HelperDB = new sqlite_amigo_policia(v.getContext());
        // DB is opened here, but the queries in LlenarAutoridad go through
        // HelperDB.getReadableDatabase().
        DB = HelperDB.getWritableDatabase();
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");
        btn_agregar=(ImageButton)v.findViewById(R.id.btn_autoridad_consulta_agregar);
        recyclerAutoridad = (RecyclerView)v.findViewById(R.id.recyclerContenedorAutoridad);
        // This tells the RecyclerView that its own size does not depend on the adapter's contents,
        // so item changes need not resize it.
        recyclerAutoridad.setHasFixedSize(true);
        txtBusqueda = (EditText)v.findViewById(R.id.txt_autoridad_busqueda);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerAutoridad.setLayoutManager(lManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        // The separador drawable replaces the default divider between rows.
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerAutoridad.addItemDecoration(dividerItemDecoration);
        // The first fill uses an empty filter, so the pattern becomes "%%" and matches every
        // non-null nombres.
        LlenarAutoridad("");
        btn_agregar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getThis() is needed because inside the anonymous listener, this refers to the
                // listener, not to the fragment.
                DialogRegistrarAutoridadFAC.newInstance(getThis()).show(getFragmentManager(), "dialogf");
            }
        });

        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The whole field is read on each change, so every query filters from scratch, not
                // from the previous results.
                LlenarAutoridad(txtBusqueda.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        return v;
    }

    public void LlenarAutoridad(String autoridadnombre)
    {
        String query;
        SQLiteDatabase Database = HelperDB.getReadableDatabase();
        List<Autoridad> listaAutoridad=new ArrayList<>();
        // The cargo != tests also drop rows whose cargo is NULL, because comparisons with NULL are
        // never true in SQL.
        query="SELECT * FROM Autoridad WHERE cargo!='FISCAL' AND cargo!='JUEZ' AND nombres LIKE ? ";
        // The search text is bound as a parameter and wrapped in %, so "ram" matches any nombres
        // containing it, and SQLite's default LIKE ignores ASCII case.
        Cursor cursor = Database.rawQuery(query, new String[]{"%"+autoridadnombre+"%"});
        while (cursor.moveToNext())
        {
            // Columns are read by position 0 to 7 from SELECT *, so the table's column order must
            // match the order of the Autoridad constructor's parameters.
            Autoridad A = new Autoridad(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
            listaAutoridad.add(A);
        }
        // The cursor is closed once all rows have been copied into Autoridad objects and before
        // the UI is touched.
        cursor.close();
        // Both branches install a new adapter, so an empty result clears the old rows, and the
        // empty case also shows a long toast.
        if(listaAutoridad.size()!=0)
        {
            itemsAutoridad=listaAutoridad;
            adapter = new AutoridadAdapterConsultaFAC(itemsAutoridad, this);
            recyclerAutoridad.setAdapter(adapter);
        }
        else
        {
            Toast.makeText(getContext(), "NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UNA AUTORIDAD", Toast.LENGTH_LONG).show();
            itemsAutoridad=listaAutoridad;
            adapter = new AutoridadAdapterConsultaFAC(itemsAutoridad, this);
            recyclerAutoridad.setAdapter(adapter);
        }
    }

    /**
     * This returns the fragment for code inside anonymous classes, where this means the inner
     * object.
     */
    public FragAutoridadConsulta getThis()
    {
        return this;
    }
}
