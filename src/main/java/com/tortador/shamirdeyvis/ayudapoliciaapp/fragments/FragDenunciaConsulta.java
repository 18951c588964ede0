/*
 * Lists the complaints stored in the local SQLite Denuncia table for the user whose id arrives in
 * the fragment arguments, and lets the user narrow them by type or status. onCreateView wires the
 * views, fills the spinner and loads every row for that user. After that, the spinner and the
 * refresh button rerun LlenarDenuncias with another query, which swaps in a new itemsDenuncia list
 * and binds a fresh DenunciaAdapterConsulta. The add button moves to FragDenunciaTipificar with
 * the same three session ids, and the lens button opens DialogConsultaPersonaFDC holding this
 * fragment.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFDC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class FragDenunciaConsulta extends Fragment {
    /**
     * SQLITE
     **/
    private sqlite_amigo_policia HelperDB;
    /**
     * Opened writable when the view is created, but the queries below go through
     * HelperDB.getReadableDatabase() instead of this field.
     */
    private SQLiteDatabase DB;
    /**
     * VISTA DEL FRAGMENT
     **/
    private View v;
    /**
     * RECYCLERVIEW DENUNCIA
     **/
    private RecyclerView recyclerDenuncia;
    /**
     * Each load assigns a brand-new list here instead of clearing this one, so any earlier
     * reference to the old list keeps the old rows.
     */
    public List<Denuncia> itemsDenuncia = new ArrayList<>();
    public RecyclerView.Adapter adapterDenuncia;
    private RecyclerView.LayoutManager lManagerDenuncia;
    /**
     * LENTE CONSULTAR PERSONA
     **/
    ImageButton btn_selecPersona;
    ImageButton btn_agregar;
    ImageButton btn_actualizar;
    Spinner spn_tipo;
    /**
     * VARIABLES SECIONES INICIAR SESION
     **/
    public String ID_SECION_USUARIO;
    public String ID_SECION_POLICIA;
    public String ID_SECION_COMISARIA;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_consulta_denuncia, container, false);
        //BASE DE DATOS
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB = HelperDB.getWritableDatabase();
        // getArguments() must return a bundle here, so setArguments has to run before this
        // fragment builds its view; a missing key just leaves the field null.
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");



        btn_agregar = (ImageButton) v.findViewById(R.id.btn_denuncia_consulta_agregar);
        btn_selecPersona = (ImageButton) v.findViewById(R.id.btn_denuncia_consulta_selecpersona);
        btn_actualizar = (ImageButton) v.findViewById(R.id.btn_denuncia_consulta_actualizar);
        spn_tipo = (Spinner) v.findViewById(R.id.spn_denuncia_consulta_tipo);
        //CARGAR SPINER
        cargarTipo();
        //RECYCLERVIEW
        recyclerDenuncia=(RecyclerView)v.findViewById(R.id.recyclerContenedorDenuncia);
        recyclerDenuncia.setHasFixedSize(true);
        lManagerDenuncia= new LinearLayoutManager(v.getContext());
        recyclerDenuncia.setLayoutManager(lManagerDenuncia);
        //DIBUJA UNA LINEA HORIZONTAL
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(v.getContext(),DividerItemDecoration.VERTICAL);
        // The separator drawable replaces the default divider, and VERTICAL places it between
        // stacked rows, matching the vertical LinearLayoutManager.
        Drawable verticalDivider= this.getContext().getResources().getDrawable(R.drawable.separador);
        dividerItemDecoration.setDrawable(verticalDivider);
        recyclerDenuncia.addItemDecoration(dividerItemDecoration);
        //LLENAR ARRAY DENUNCIAS
        LlenarDenuncias("SELECT * FROM Denuncia WHERE id_usuario=?", new String[]{String.valueOf(ID_SECION_USUARIO)});
        //MOSTRAR DENUNCIAS
        ActualizarRecyclerDenuncias();
        //EVENTO BOTONES
        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CAMBIAR A FRAGMENT TIPIFICAR DENUNCIA
                FragDenunciaTipificar FDT = new FragDenunciaTipificar(null);
                // commit() only schedules the replacement, so the arguments set on FDT just below
                // are in place before the new fragment builds its view; addToBackStack(null) lets
                // Back return to this list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment,FDT)
                        .addToBackStack(null)
                        .commit();
                Bundle parametros = new Bundle();
                parametros.putString("id_usuario", ID_SECION_USUARIO);
                parametros.putString("id_comisaria", ID_SECION_COMISARIA);
                parametros.putString("id_policia", ID_SECION_POLICIA);
                FDT.setArguments(parametros);
            }
        });
        btn_selecPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getThis() is used because inside this anonymous listener plain this is the
                // OnClickListener, not the fragment the dialog receives.
                DialogConsultaPersonaFDC.newInstance(getThis()).
                        show(getFragmentManager(), "dialog");
            }});
        btn_actualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reloads the user's full list, whatever filter the spinner currently
                // shows.
                LlenarDenuncias("SELECT * FROM Denuncia WHERE id_usuario=?", new String[]{String.valueOf(ID_SECION_USUARIO)});
                ActualizarRecyclerDenuncias();
            }
        });
        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch tests one of the exact labels added in cargarTipo; a label without a
                // matching branch leaves this empty string as the query. Only the user id is bound
                // through '?', and the type values are literals in the SQL.
                String ConsultaLlenarDenuncias="";
                String Tipo=spn_tipo.getSelectedItem().toString();
                if(Tipo.equals("MOSTRAR TODOS")){
                    ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS DEINPOL")){ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE tipo='DEINPOL' AND id_usuario=?";
                } else
                if(Tipo.equals("BUSCAR DENUNCIAS FAMILIA")){ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE tipo='FAMILIA' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS TRANSITO")){ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE tipo='TRANSITO' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS PERDIDA")){ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE tipo='PERDIDA' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS CONSTATACION")){ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE tipo='CONSTATACION' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS OTROS")){ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE tipo='OTROS' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS FALTA SIDPOL")){
                    // A row counts as lacking a SIDPOL entry only when its sidpol column holds the
                    // text '0'.
                    ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE sidpol='0' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS SIN RESOLVER")){
                    ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE resolver='SIN RESOLVER' AND id_usuario=?";
                }else
                if(Tipo.equals("BUSCAR DENUNCIAS RESUELTAS")){
                    // In SQL a comparison with NULL is never true, so a row whose resolver is NULL
                    // shows up under neither the unresolved nor the resolved filter.
                    ConsultaLlenarDenuncias="SELECT * FROM Denuncia WHERE resolver!='SIN RESOLVER' AND id_usuario=?";
                }
                // String.valueOf on a null id gives the text "null", so a missing id_usuario
                // argument binds that four-letter string, not SQL NULL.
                LlenarDenuncias(ConsultaLlenarDenuncias, new String[]{String.valueOf(ID_SECION_USUARIO)});
                ActualizarRecyclerDenuncias();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return v;
    }
    //ACTUALIZAR RECYCLER DENUNCIA
    public void ActualizarRecyclerDenuncias(){
        // Builds a new adapter over whatever list itemsDenuncia points to now and hands it this
        // fragment; LlenarDenuncias already does the same, so calling this right after it rebinds
        // the same rows.
        adapterDenuncia = new DenunciaAdapterConsulta(itemsDenuncia, this);
        recyclerDenuncia.setAdapter(adapterDenuncia);
    }
    //CONSULTAR Y AGREGAR DATOS DE LAS DENUNCIAS EN EL RECYCLER DENUNCIAS
    public void LlenarDenuncias(String consulta){
        // Fits queries with no '?' placeholders, since no values are bound.
        LlenarDenuncias(consulta, null);
    }
    //IGUAL QUE LA ANTERIOR, CON VALORES ENLAZADOS A LOS '?' DE LA CONSULTA
    public void LlenarDenuncias(String consulta, String[] argumentos){
        // Columns are read by position from 0 to 12, so with SELECT * the table needs at least
        // thirteen columns in the order the Denuncia constructor takes them. For example, a schema
        // column inserted at position 3 would shift every later field by one.
        Cursor cursor = HelperDB.getReadableDatabase().rawQuery(consulta,argumentos);
        List<Denuncia> ListaPartesDenunciaVer = new ArrayList<>();
        while (cursor.moveToNext()) {
            ListaPartesDenunciaVer.add(new Denuncia(
                    cursor.getString(0),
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
                    cursor.getString(11), cursor.getString(12)));
        }
        cursor.close();

        // Both branches assign the new list and rebind; the empty case only adds a toast that
        // points to the add button, so an empty result also clears the visible list.
        if(ListaPartesDenunciaVer.size()!=0){
            itemsDenuncia=ListaPartesDenunciaVer;
            adapterDenuncia = new DenunciaAdapterConsulta(itemsDenuncia, this);
            recyclerDenuncia.setAdapter(adapterDenuncia);

        }else{
            Toast.makeText(getContext(), "NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UNA DENUNCIA",
                    Toast.LENGTH_LONG).show();
            itemsDenuncia=ListaPartesDenunciaVer;
            adapterDenuncia = new DenunciaAdapterConsulta(itemsDenuncia, this);
            recyclerDenuncia.setAdapter(adapterDenuncia);
        }


    }
    private void cargarTipo(){
        ArrayList<String>listTipo = new ArrayList<>();
        listTipo.add("MOSTRAR TODOS");
        listTipo.add("BUSCAR DENUNCIAS DEINPOL");
        listTipo.add("BUSCAR DENUNCIAS FAMILIA");
        listTipo.add("BUSCAR DENUNCIAS TRANSITO");
        listTipo.add("BUSCAR DENUNCIAS PERDIDA");
        listTipo.add("BUSCAR DENUNCIAS CONSTATACION");
        listTipo.add("BUSCAR DENUNCIAS FALTA SIDPOL");
        listTipo.add("BUSCAR DENUNCIAS SIN RESOLVER");
        listTipo.add("BUSCAR DENUNCIAS RESUELTAS");
        listTipo.add("BUSCAR DENUNCIAS OTROS");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,listTipo);
        spn_tipo.setAdapter(adapter);
    }
    /**
     * Gives anonymous classes a reference to the fragment itself, since this inside them means the
     * listener.
     */
    public FragDenunciaConsulta getThis(){
        return this;
    }
}
