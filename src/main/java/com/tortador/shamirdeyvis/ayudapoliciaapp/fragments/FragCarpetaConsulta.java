/*
 * Lists the Carpeta rows that belong to the session's user, and lets that user filter them by tipo
 * or by resolver state, reload them, start a new one, or open a person lookup dialog. onCreateView
 * reads three session ids from the arguments, builds the spinner and the RecyclerView, and then
 * loads every row for the user. Each filter or refresh builds a SQL string and hands it to
 * LlenarCarpetas. That method reads the matching rows into a new list, replaces itemsCarpeta and
 * attaches a fresh CarpetaAdapterConsulta. ActualizarRecyclerCarpetas then builds another adapter
 * over that same list.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Carpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class FragCarpetaConsulta extends Fragment {

    private View v;

    private SQLiteDatabase DB;
    /**
     * The helper is created once per view; LlenarCarpetas asks it for a readable database on every
     * query instead of reusing the DB field.
     */
    private sqlite_amigo_policia HelperDB;

    /**
     * These are copied from the arguments in onCreateView. Every query filters on
     * ID_SECION_USUARIO, and all three are forwarded to FragCarpetaTipificar when a new folder is
     * started.
     */
    public String ID_SECION_USUARIO;
    public String ID_SECION_POLICIA;
    public String ID_SECION_COMISARIA;

    private RecyclerView recyclerCarpeta;
    /**
     * LlenarCarpetas replaces this list with a new one on each query rather than changing it in
     * place, so any earlier reference to it keeps the old rows.
     */
    public List<Carpeta> itemsCarpeta = new ArrayList<>();
    public RecyclerView.Adapter adapterCarpeta;
    private RecyclerView.LayoutManager lManagerCarpeta;

    ImageButton btn_agregar;
    ImageButton btn_SelecPersona;
    ImageButton btn_actualizar;

    Spinner spn_tipo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_consulta_carpeta, container, false);

        //inicializar DB
        HelperDB = new sqlite_amigo_policia(v.getContext());
        DB = HelperDB.getWritableDatabase();

        //REOCIBIR IDS
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");


        //inialisar botones
        btn_agregar = (ImageButton)v.findViewById(R.id.btn_carpeta_consulta_agregar);
        btn_SelecPersona = (ImageButton)v.findViewById(R.id.btn_carpeta_consulta_persona);
        btn_actualizar = (ImageButton)v.findViewById(R.id.btn_carpeta_consulta_actualizar);
        spn_tipo = (Spinner)v.findViewById(R.id.spn_carpeta_consulta_tipo);

        //TIPO
        cargarTipo();


        //recycler
        recyclerCarpeta = (RecyclerView)v.findViewById(R.id.recyclerContenedorCarpeta);
        recyclerCarpeta.setHasFixedSize(true);
        lManagerCarpeta = new LinearLayoutManager(v.getContext());
        recyclerCarpeta.setLayoutManager(lManagerCarpeta);

        DividerItemDecoration itemDecoration=new DividerItemDecoration(v.getContext(),DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerCarpeta.addItemDecoration(itemDecoration);

        //LLENAR ITEMS DEL RECYCLER, EN ESTE CASO CON CARPETAS
        LlenarCarpetas("SELECT * FROM Carpeta WHERE id_usuario='" + ID_SECION_USUARIO+"'");
        ActualizarRecyclerCarpetas();

       //eventos------------
        btn_agregar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The Carpeta argument is null here. When FragCarpetaImplicados navigates back in
                // edit mode, it passes its Carpeta instead.
                FragCarpetaTipificar FragTipificar = new FragCarpetaTipificar(null);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, FragTipificar)
                        .addToBackStack(null)
                        .commit();

                // commit only schedules the transaction, so these arguments are attached before
                // the new fragment runs onCreateView. Unlike the back navigation in
                // FragCarpetaImplicados, no nameFiscal is sent from here.
                Bundle args = new Bundle();
                args.putString("id_usuario", ID_SECION_USUARIO);
                args.putString("id_comisaria", ID_SECION_COMISARIA);
                args.putString("id_policia", ID_SECION_POLICIA);
                FragTipificar.setArguments(args);

            }

        });


        btn_SelecPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inside the anonymous listener, this would be the listener itself, so getThis
                // supplies the fragment to the dialog.
                DialogConsultaPersonaFCC dialog = DialogConsultaPersonaFCC.newInstance(getThis());
                dialog.show(getFragmentManager(), "dialog");

            }
        });


        btn_actualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A refresh always reloads every folder of the user, whatever filter the spinner
                // currently shows.
                LlenarCarpetas("SELECT * FROM Carpeta WHERE id_usuario='" + ID_SECION_USUARIO+"'");
                ActualizarRecyclerCarpetas();
            }
        });




        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String consulta = "";

                // The branches compare the exact text added in cargarTipo. If an entry is renamed
                // in one place only, no branch matches and consulta stays "" when it reaches
                // LlenarCarpetas.
                String selecion = spn_tipo.getSelectedItem().toString();

                // Example: with user id 7, choosing BUSCAR CARPETAS FAMILIA builds SELECT * FROM
                // Carpeta WHERE tipo='FAMILIA' AND id_usuario='7'.
                if(selecion.equals("MOSTRAR TODOS"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE id_usuario='" + ID_SECION_USUARIO+"'";
                }
                else if(selecion.equals("BUSCAR CARPETAS DEINPOL"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE tipo='"+"DEINPOL"+"'";
                    consulta +=" AND id_usuario='" + ID_SECION_USUARIO+"'";
                }
                else if(selecion.equals("BUSCAR CARPETAS FAMILIA"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE tipo='"+"FAMILIA"+"'";
                    consulta +=" AND id_usuario='" + ID_SECION_USUARIO+"'";
                }
                else if(selecion.equals("BUSCAR CARPETAS TRANSITO"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE tipo='"+"TRANSITO"+"'";
                    consulta +=" AND id_usuario='" + ID_SECION_USUARIO+"'";
                }
                else if(selecion.equals("BUSCAR CARPETAS OTROS"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE tipo='"+"OTROS"+"'";
                    consulta +=" AND id_usuario='" + ID_SECION_USUARIO+"'";
                }
                else if(selecion.equals("BUSCAR CARPETAS EN PROCESO"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE resolver='"+"EN PROCESO"+"'";
                    consulta +=" AND id_usuario='" + ID_SECION_USUARIO+"'";
                }
                else if(selecion.equals("BUSCAR CARPETAS RESUELTAS"))
                {
                    consulta = "SELECT * FROM Carpeta WHERE resolver!='"+"EN PROCESO"+"'";
                    consulta +=" AND id_usuario='" + ID_SECION_USUARIO+"'";
                }





                LlenarCarpetas(consulta);
                ActualizarRecyclerCarpetas();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
      //-------------------------

        return v;
    }





    /**
     * This builds a new adapter over the current itemsCarpeta instead of notifying the old one.
     * After LlenarCarpetas it replaces the adapter that method has just attached.
     */
    public void ActualizarRecyclerCarpetas()
    {
        adapterCarpeta = new CarpetaAdapterConsulta(itemsCarpeta,this);
        recyclerCarpeta.setAdapter(adapterCarpeta);
    }


    /**
     * The query must return at least 12 columns, in the order the Carpeta constructor takes them,
     * because columns 0 to 11 are read by position as strings. SELECT * returns them in the
     * table's declared column order.
     */
    public void LlenarCarpetas(String consulta)
    {
        // This local variable shadows the DB field, so the writable handle opened in onCreateView
        // is not used here.
        SQLiteDatabase DB = HelperDB.getReadableDatabase();
        Cursor c = DB.rawQuery(consulta,null);

        List<Carpeta> tempcarpetas = new ArrayList<>();

        while (c.moveToNext()){
            tempcarpetas.add(new Carpeta(c.getString(0),c.getString(1),c.getString(2),c.getString(3),
                    c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                    c.getString(8),c.getString(9),c.getString(10),c.getString(11)));
        }
        c.close();

        // Both branches store the list and reattach an adapter. An empty result also clears the
        // screen; the only extra step is the message.
        if(tempcarpetas.size()!=0)
        {
            itemsCarpeta = tempcarpetas;
            adapterCarpeta = new CarpetaAdapterConsulta(itemsCarpeta,this);
            recyclerCarpeta.setAdapter(adapterCarpeta);
        }
        else
        {
            // This message also appears when a filter matches nothing, even if the user has
            // folders of other kinds.
            Toast.makeText(getContext(),"NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UNA CARPETA",Toast.LENGTH_LONG).show();
            itemsCarpeta = tempcarpetas;
            adapterCarpeta = new CarpetaAdapterConsulta(itemsCarpeta,this);
            recyclerCarpeta.setAdapter(adapterCarpeta);
        }
    }



    private void cargarTipo() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("MOSTRAR TODOS");
        list.add("BUSCAR CARPETAS DEINPOL");
        list.add("BUSCAR CARPETAS FAMILIA");
        list.add("BUSCAR CARPETAS TRANSITO");
        list.add("BUSCAR CARPETAS OTROS");
        list.add("BUSCAR CARPETAS EN PROCESO");
        list.add("BUSCAR CARPETAS RESUELTAS");

        // A raw ArrayAdapter is used with the platform's simple_spinner_item layout, and no
        // separate drop-down layout is set.
        ArrayAdapter<CharSequence> adp = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, list);
        spn_tipo.setAdapter(adp);

    }




    public FragCarpetaConsulta getThis() {
        return this;
    }

}
