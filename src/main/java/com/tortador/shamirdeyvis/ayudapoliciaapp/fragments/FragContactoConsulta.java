/*
 * Lists the current user's contact records from the local SQLite database in a RecyclerView. The
 * list reloads from a search box on fecha, a refresh button and a person-selection dialog, and an
 * add button opens a registration screen. onCreateView takes the session ids from the arguments,
 * prepares the list, loads it once with no filter and then attaches the listeners. Every reload,
 * through LlenarContacto or ActualizarRecyclerContacto, replaces itemsContacto and builds a new
 * adapter instead of notifying the old one.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCCO;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Contacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class FragContactoConsulta extends Fragment {

    /**
     * Public, so outside code can reach the current list and view. itemsContacto always holds the
     * list the latest adapter was built from.
     */
    public List<Contacto> itemsContacto = new ArrayList<>();
    public RecyclerView recyclerContacto;
    public RecyclerView.Adapter adapterContacto;
    private RecyclerView.LayoutManager lManagerContacto;
    //-----------------------------------------------------
    private View v;
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    //---------------------------------------------------------------
    ImageButton btn_agregar, btn_selecPersona, btn_actualizar;
    EditText txtBusqueda;
    /**
     * Null until onCreateView; passed unchanged into the registration fragment's Bundle.
     */
    public String ID_SECION_USUARIO, ID_SECION_POLICIA, ID_SECION_COMISARIA;

    public FragContactoConsulta(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v    = inflater.inflate(R.layout.fragment_consulta_contacto, container, false);
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB       = HelperDB.getWritableDatabase();

        //RECIBIENDO DATOS DE SESION...
        ID_SECION_USUARIO   = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA   = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");

        btn_agregar         = (ImageButton) v.findViewById(R.id.btn_contacto_consulta_agregar);
        btn_selecPersona    = (ImageButton) v.findViewById(R.id.btn_contacto_consulta_persona);
        btn_actualizar      = (ImageButton) v.findViewById(R.id.btn_contacto_consulta_actualizar);

        recyclerContacto = (RecyclerView) v.findViewById(R.id.recyclerContenedorContacto);
        recyclerContacto.setHasFixedSize(true);
        txtBusqueda = (EditText) v.findViewById(R.id.txt_contacto_busqueda);
        //----------------------------------------------------------------
        lManagerContacto = new LinearLayoutManager(v.getContext());
        recyclerContacto.setLayoutManager(lManagerContacto);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerContacto.addItemDecoration(itemDecoration);
        // The layout manager must already be set. With an empty filter the pattern is "%%", which
        // matches each row of this user whose fecha is not NULL.
        LlenarContacto("");//PRIMERA PETICION LLENAR RECYLER
        //----------------------------------------------------------------
        btn_selecPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the fragment through getThis() because 'this' here is the
                // listener.
                DialogFragment dialog = DialogConsultaPersonaFCCO.newInstance(getThis());
                dialog.show(getFragmentManager(),"dialog");
            }
        });
        //---------------------------------------------------------------
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built with a null argument and put in place of the activity's container content.
                // The back stack entry lets the user return to this list.
                final FragRegistrarContacto FRegContacto = new FragRegistrarContacto(null);
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(
                                            R.anim.enter,
                                            R.anim.exit,
                                            R.anim.pop_enter,
                                            R.anim.pop_exit
                                                            ).replace(R.id.contenedor_act_fragment, FRegContacto)
                                                                   .addToBackStack(null)
                                                                   .commit();
                //ENVIANDO POR BUNDLE LOS DATOS A REGISTROS CONTACTO CIUDADANO
                Bundle bundleRegistrarContacto = new Bundle();
                // Calling setArguments after commit() works only because commit() queues the
                // transaction for later on the main thread. Running pending transactions before
                // this point would start the registration fragment without its ids.
                bundleRegistrarContacto.putString("id_usuario",ID_SECION_USUARIO);
                bundleRegistrarContacto.putString("id_comisaria",ID_SECION_COMISARIA);
                bundleRegistrarContacto.putString("id_policia",ID_SECION_POLICIA);
                FRegContacto.setArguments(bundleRegistrarContacto);

            }
        });

        //----------------------------------------------------------------
        btn_actualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the filter in the query but leaves the search box text as it is.
                LlenarContacto("");
            }
        });
        //----------------------------------------------------------------
        txtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change in the text triggers a main-thread query and a new adapter.
                LlenarContacto(txtBusqueda.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }
    /**
     * Displays the list as given, without touching the database. The passed list itself becomes
     * itemsContacto.
     */
    public void ActualizarRecyclerContacto(List<Contacto> pContactos){
        itemsContacto = pContactos;
        adapterContacto = new ContactoAdapterConsulta(itemsContacto,this);
        recyclerContacto.setAdapter(adapterContacto);
    }
    /**
     * The argument is matched as a substring of the fecha column for the session user, so "3"
     * gives "%3%". Bound parameters keep quotes from breaking the SQL, but % and _ still behave as
     * wildcards.
     */
    public void LlenarContacto(String fecha){
        SQLiteDatabase database = HelperDB.getReadableDatabase();
        String SQL ="SELECT * FROM Contacto WHERE id_usuario=? AND fecha LIKE ?";


        Cursor cursor = database.rawQuery(SQL,new String[]{String.valueOf(ID_SECION_USUARIO), "%"+fecha+"%"});
        //------------------------------------------------------------------
        List<Contacto> items = new ArrayList<>();
        while (cursor.moveToNext()){
            // Twelve columns are read by index from SELECT *, so this relies on the Contacto
            // constructor's argument order matching the table's column order exactly.
            Contacto contacto =  new Contacto(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11)
            );
            items.add(contacto);
        }
        cursor.close();
        // Both branches install the result, so a search with no match clears the old rows. The
        // empty branch also shows a Toast each time, including on every keystroke that finds
        // nothing.
        if(items.size() != 0) {
            itemsContacto = items;
            adapterContacto = new ContactoAdapterConsulta(itemsContacto, this);
            recyclerContacto.setAdapter(adapterContacto);
        }else{
            Toast.makeText(getContext(),"NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UNA CONTACTO CIUDADANO",Toast.LENGTH_LONG).show();
            itemsContacto = items;
            adapterContacto = new ContactoAdapterConsulta(itemsContacto, this);
            recyclerContacto.setAdapter(adapterContacto);
        }
    }
    /**
     * Gives listener code a reference to the enclosing fragment.
     */
    public FragContactoConsulta getThis(){
        return this;
    }
}
