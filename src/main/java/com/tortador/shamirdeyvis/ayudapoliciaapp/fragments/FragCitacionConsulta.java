/*
 * Lists the current user's citations from the local SQLite database in a RecyclerView. The list is
 * kept in step with a search box, a refresh button, a person-selection dialog and an add button.
 * onCreateView reads the session ids from the fragment's arguments, wires the views, runs
 * LlenarCitacion with an empty filter and then attaches the listeners. Every reload rebuilds
 * itemsCitacion and installs a fresh adapter rather than updating the old one. The add button
 * swaps in a registration fragment that carries the same session ids, so those ids must be present
 * before this fragment is shown.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.CitacionAdapterConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Citacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class FragCitacionConsulta extends Fragment {

    /**
     * itemsCitacion, recyclerCitacion and adapterCitacion are public and are reassigned together
     * on every reload. The adapter is always built from the list held in itemsCitacion at that
     * moment.
     */
    public List<Citacion> itemsCitacion = new ArrayList<>();
    public RecyclerView recyclerCitacion;
    public RecyclerView.Adapter adapterCitacion;
    private RecyclerView.LayoutManager lManagerCitacion;
    //-----------------------------------------------------
    private View v;
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    //---------------------------------------------------------------
    ImageButton btn_agregar, btn_selecPersona, btn_actualizar;
    EditText txtBusqueda;
    /**
     * Copied from the arguments in onCreateView, so they are null until then. They are forwarded
     * unchanged to the registration fragment.
     */
    public String ID_SECION_USUARIO, ID_SECION_POLICIA, ID_SECION_COMISARIA;

    public FragCitacionConsulta(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v    = inflater.inflate(R.layout.fragment_consulta_citacion, container, false);
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB       = HelperDB.getWritableDatabase();

        //RECIBIENDO DATOS DE SESION...
        ID_SECION_USUARIO   = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA   = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");

        btn_agregar         = (ImageButton) v.findViewById(R.id.btn_citacion_consulta_agregar);
        btn_selecPersona    = (ImageButton) v.findViewById(R.id.btn_citacion_consulta_persona);
        btn_actualizar      = (ImageButton) v.findViewById(R.id.btn_citacion_consulta_actualizar);

        recyclerCitacion = (RecyclerView) v.findViewById(R.id.recyclerContenedorCitacion);
        recyclerCitacion.setHasFixedSize(true);
        txtBusqueda = (EditText) v.findViewById(R.id.txt_citacion_busqueda);
        //----------------------------------------------------------------
        lManagerCitacion = new LinearLayoutManager(v.getContext());
        recyclerCitacion.setLayoutManager(lManagerCitacion);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        // The separador drawable replaces the default divider drawn between rows.
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerCitacion.addItemDecoration(itemDecoration);
        // Runs after the layout manager is set, so the first adapter lands on a ready
        // RecyclerView. An empty filter becomes the pattern "%%", which matches every row of this
        // user whose fecha is not NULL.
        LlenarCitacion("");//PRIMERA PETICION LLENAR RECYLER
        //----------------------------------------------------------------
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               final FragRegistrarCitacion FRgCitacion = new FragRegistrarCitacion(null);
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(
                                        R.anim.enter,
                                        R.anim.exit,
                                        R.anim.pop_enter,
                                        R.anim.pop_exit
                                                    ).replace(R.id.contenedor_act_fragment, FRgCitacion)
                                                     .addToBackStack(null)
                                                     .commit();
                //ENVIANDO POR BUNDLE LOS DATOS A REGISTROS CITACION
                Bundle bundleRegistrarCitacion = new Bundle();
                // The arguments are attached after commit(). This works because commit() only
                // queues the transaction to run later on the main thread, so the Bundle is in
                // place before the new fragment builds its views.
                bundleRegistrarCitacion.putString("id_usuario",ID_SECION_USUARIO);
                bundleRegistrarCitacion.putString("id_comisaria",ID_SECION_COMISARIA);
                bundleRegistrarCitacion.putString("id_policia",ID_SECION_POLICIA);
                FRgCitacion.setArguments(bundleRegistrarCitacion);
            }
        });
        //---------------------------------------------------------------
        btn_selecPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getThis() is needed because inside the anonymous listener 'this' is the
                // listener, not the fragment.
                DialogFragment dialog = DialogConsultaPersonaFCCI.newInstance(getThis());
                dialog.show(getFragmentManager(),"dialog");
            }
        });

        //----------------------------------------------------------------
        btn_actualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with an empty filter, so the full list comes back even when text is left
                // in the search box.
                LlenarCitacion("");
            }
        });
        //----------------------------------------------------------------
        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a fresh query on the main thread and replaces the adapter.
                // The text is read from the field, which holds the same value as s.
                LlenarCitacion(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }

    /**
     * Shows the given list exactly as passed, without querying or filtering. The caller's list
     * object itself becomes itemsCitacion.
     */
    public void ActualizarRecyclerCitacion(List<Citacion> pCitaciones){
        itemsCitacion = pCitaciones;
        adapterCitacion = new CitacionAdapterConsulta(itemsCitacion,this);
        recyclerCitacion.setAdapter(adapterCitacion);
    }


    /**
     * Filters on the session user and on a substring of fecha. The typed text goes in as a bound
     * parameter, so quotes cannot break the SQL, but % and _ typed by the user still act as LIKE
     * wildcards. For example, typing "05" gives "%05%", which matches any fecha containing 05.
     */
    public void LlenarCitacion(String fecha){
        SQLiteDatabase database = HelperDB.getReadableDatabase();
        String SQL ="SELECT * FROM Citacion WHERE id_usuario=? AND fecha LIKE ?";

        Cursor cursor = database.rawQuery(SQL,new String[]{String.valueOf(ID_SECION_USUARIO), "%"+fecha+"%"});
        //------------------------------------------------------------------
        List<Citacion> items = new ArrayList<Citacion>();
        while (cursor.moveToNext()){
            // Columns are read by position from SELECT *, so the seven Citacion constructor
            // arguments depend on the table's column order. A reordered or extended table shifts
            // every field.
            Citacion citacion =  new Citacion(cursor.getString(0),
                                              cursor.getString(1),
                                              cursor.getString(2),
                                              cursor.getString(3),
                                              cursor.getString(4),
                                              cursor.getString(5),
                                              cursor.getString(6)
                                              );
            items.add(citacion);
        }
        cursor.close();
        // Both branches install the new list, so an empty result still replaces the adapter and
        // old rows disappear. The empty branch also shows a Toast, which while typing appears for
        // each keystroke that finds nothing.
        if(items.size() != 0) {
            itemsCitacion = items;
            adapterCitacion = new CitacionAdapterConsulta(itemsCitacion, this);
            recyclerCitacion.setAdapter(adapterCitacion);
        }else{
            Toast.makeText(getContext(),"NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UNA CITACION",Toast.LENGTH_LONG).show();
            itemsCitacion = items;
            adapterCitacion = new CitacionAdapterConsulta(itemsCitacion, this);
            recyclerCitacion.setAdapter(adapterCitacion);
        }
    }
    /**
     * Lets listener code reach the enclosing fragment.
     */
    public FragCitacionConsulta getThis(){
        return this;
    }
}
