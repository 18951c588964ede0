/*
 * Lists the session user's protection measures (Medida rows) from the local SQLite database in a
 * RecyclerView, and lets the user filter them by type or by unvisited status through a spinner.
 * onCreateView reads the session ids from the fragment arguments, wires the views and loads every
 * row whose id_usuario matches the session user. Every query goes through LlenarMedidas, which
 * copies the cursor into a fresh list, swaps it into itemsMedida and binds a new
 * MedidaAdapterConsulta. The add button swaps in FragMedidaTipificar with the same session ids,
 * and the select button opens DialogConsultaPersonaFCM with this fragment.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Medida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment para consultar los registros de medidas de proteccion del usuario.
 */

public class FragMedidaConsulta extends Fragment
{
    private View rootView;
    ImageButton btn_agregar,btn_seleccionar,btn_actualizar;
    Spinner spn_tipo;

    /**
     * Para el llenado del RecyclerView
     */
    private RecyclerView recyclerMedida;
    public RecyclerView.Adapter adapterMedida;
    private RecyclerView.LayoutManager lManagerMedida;
    /**
     * Replaced by a new list on every load rather than cleared, so any holder of an earlier
     * reference keeps the old rows.
     */
    public List<Medida> itemsMedida = new ArrayList<>();

    /**
     * Para la conexion con la base de datos
     */
    private sqlite_amigo_policia HelperDB;
    private SQLiteDatabase DB;
    /**
     * Copied from the arguments in onCreateView; the user id scopes every query, and all three are
     * passed on to FragMedidaTipificar.
     */
    public String ID_SECION_USUARIO,ID_SECION_POLICIA,ID_SECION_COMISARIA;

    /**
     * Metodo que iniciara cada vez quese necesite mostrar la informarcion de este Fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_consulta_medida, container, false);

        /**
         * instanciar la conexion en la base de datos
         */
        HelperDB = new sqlite_amigo_policia(rootView.getContext());
        DB = HelperDB.getWritableDatabase();

        // getArguments() must be non-null here or this line throws a NullPointerException; a
        // missing key leaves the id null, which string concatenation turns into the text null
        // inside the queries.
        ID_SECION_USUARIO = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");

        /**
         * Buscar los elmentos Visuales
         */
        btn_agregar = (ImageButton) rootView.findViewById(R.id.btn_medida_consulta_agregar);
        spn_tipo = (Spinner) rootView.findViewById(R.id.spn_medida_consulta_tipo);
        btn_seleccionar = (ImageButton) rootView.findViewById(R.id.btn_medida_consulta_selecpersona);
        btn_actualizar = (ImageButton) rootView.findViewById(R.id.btn_medida_consulta_actualizar);

        cargarTipo();

        /**
         * Configuracion del RecyclerView para ser llenado
         */
        recyclerMedida = (RecyclerView) rootView.findViewById(R.id.recyclerContenedorMedida);
        recyclerMedida.setHasFixedSize(true);
        lManagerMedida = new LinearLayoutManager(rootView.getContext());
        recyclerMedida.setLayoutManager(lManagerMedida);
        DividerItemDecoration dec = new DividerItemDecoration(rootView.getContext(),LinearLayout.VERTICAL);
        dec.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerMedida.addItemDecoration(dec);

        // Must follow the RecyclerView setup above, because LlenarMedidas calls setAdapter on
        // recyclerMedida.
        LlenarMedidas("SELECT * FROM Medida WHERE id_usuario='"+ID_SECION_USUARIO+"'");

        /**
         * Llenar el recyclerView
         */
        ActualizarRecyclerMedida();

        /**
         * Clicks en los botones y elmentos visuales
         */
        btn_agregar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragMedidaTipificar FragTipificar = new FragMedidaTipificar(null);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, FragTipificar).addToBackStack(null).commit();

                // The arguments are attached after commit(), which only schedules the transaction,
                // so they are in place before FragMedidaTipificar builds its view.
                Bundle args = new Bundle();
                args.putString("id_usuario",ID_SECION_USUARIO);
                args.putString("id_comisaria",ID_SECION_COMISARIA);
                args.putString("id_policia",ID_SECION_POLICIA);
                FragTipificar.setArguments(args);
            }
        });

        btn_seleccionar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getThis() supplies the fragment, because inside this anonymous listener "this"
                // is the OnClickListener.
                DialogConsultaPersonaFCM dialogSelecPer =  DialogConsultaPersonaFCM.newInstance(getThis());
                dialogSelecPer.show(getFragmentManager(), "dialog");
            }
        });

        btn_actualizar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Always reloads all of the user's measures, whatever filter the spinner still
                // shows.
                LlenarMedidas("SELECT * FROM Medida WHERE id_usuario='"+ID_SECION_USUARIO+"'");
                ActualizarRecyclerMedida();
            }
        });

        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Each label compared below must match its entry in cargarTipo() exactly. If a
                // label is changed in only one place, no branch matches and Consulta stays an
                // empty string.
                String tipo_comparar = spn_tipo.getSelectedItem().toString();
                String Consulta = "";
                if (tipo_comparar.equals("MOSTRAR TODOS"))
                {
                    Consulta = "SELECT * FROM Medida WHERE id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS POR VIOLENCIA FISICA"))
                {
                    // The tipo column is matched by exact equality, so this branch returns rows
                    // tagged 'VIOLENCIA FISICA' but not those tagged 'VIOLENCIA FISICA Y
                    // PSICOLOGICA'.
                    Consulta = "SELECT * FROM Medida WHERE tipo='VIOLENCIA FISICA' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS POR VIOLENCIA PSICOLOGICA"))
                {
                    Consulta = "SELECT * FROM Medida WHERE tipo='VIOLENCIA PSICOLOGICA' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS POR VIOLENCIA ECONOMICA"))
                {
                    Consulta = "SELECT * FROM Medida WHERE tipo='VIOLENCIA ECONOMICA' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS POR VIOLENCIA FISICA Y PSICOLOGICA"))
                {
                    Consulta = "SELECT * FROM Medida WHERE tipo='VIOLENCIA FISICA Y PSICOLOGICA' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS POR MALTRATO INFANTIL"))
                {
                    Consulta = "SELECT * FROM Medida WHERE tipo='MALTRATO INFANTIL' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS POR OTROS"))
                {
                    Consulta = "SELECT * FROM Medida WHERE tipo='OTROS' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                else if(tipo_comparar.equals("BUSCAR MEDIDAS SIN VISITAR"))
                {
                    // Compares visita with the text '0', so rows holding any other value in that
                    // column are left out.
                    Consulta = "SELECT * FROM Medida WHERE visita='0' AND id_usuario='"+ID_SECION_USUARIO+"'";
                }
                // After these two calls itemsMedida holds only the filtered rows, so anything that
                // reads the list afterwards sees the filter's result.
                LlenarMedidas(Consulta);
                ActualizarRecyclerMedida();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        return rootView;
    }

    /**
     * Metodo que vuelve a asignar al RecyclerView el adaptador con la lista actual de medidas
     */
    public void ActualizarRecyclerMedida()
    {
        // Creates a new adapter each time instead of notifying the existing one; it shows whatever
        // list itemsMedida points to at that moment.
        adapterMedida = new MedidaAdapterConsulta(itemsMedida,this);
        recyclerMedida.setAdapter(adapterMedida);
    }

    /**
     * Metodo que va a jalar la informacion de la base de datos con respecto a los medida de proteccion.
     */
    public void LlenarMedidas(String Consulta)
    {
        // Opens a readable database from the helper and runs Consulta as given. With SELECT * the
        // first ten columns are read by position, so the Medida table's column order must match
        // the order in which Medida's constructor takes them, and a row with fewer than ten
        // columns makes getString throw.
        Cursor res = HelperDB.getReadableDatabase().rawQuery(Consulta,null);
        List<Medida> temp = new ArrayList<>();
        while(res.moveToNext())
        {
            Medida item = new Medida(res.getString(0),res.getString(1),res.getString(2),res.getString(3),res.getString(4),res.getString(5),res.getString(6),res.getString(7),res.getString(8),res.getString(9));
            temp.add(item);
        }
        // Closed only after every row has been copied into temp, so the list stays valid without
        // the cursor.
        res.close();

        // Both branches end the same way: the new list and a new adapter replace the old ones, so
        // an empty result clears the rows shown before. The empty branch also shows a long Toast
        // pointing to the add button.
        if(temp.size() != 0)
        {
            itemsMedida = temp;
            adapterMedida = new MedidaAdapterConsulta(itemsMedida,this);
            recyclerMedida.setAdapter(adapterMedida);
        }
        else
        {
            Toast.makeText(getContext(), "NINGUN REGISTRO HAGA CLICK EN EL BOTON 'MAS' PARA AGREGAR UN MEDIDA DE PROTECCION", Toast.LENGTH_LONG).show();
            itemsMedida = temp;
            adapterMedida = new MedidaAdapterConsulta(itemsMedida,this);
            recyclerMedida.setAdapter(adapterMedida);
        }
    }

    private void cargarTipo()
    {
        ArrayList<String> options = new ArrayList<>();
        /**
         * Opciones
         */
        options.add("MOSTRAR TODOS");
        options.add("BUSCAR MEDIDAS POR VIOLENCIA FISICA");
        options.add("BUSCAR MEDIDAS POR VIOLENCIA PSICOLOGICA");
        options.add("BUSCAR MEDIDAS POR VIOLENCIA ECONOMICA");
        options.add("BUSCAR MEDIDAS POR VIOLENCIA FISICA Y PSICOLOGICA");
        options.add("BUSCAR MEDIDAS POR MALTRATO INFANTIL");
        options.add("BUSCAR MEDIDAS POR OTROS");
        options.add("BUSCAR MEDIDAS SIN VISITAR");

        // The list order fixes each option's position, and every string must equal the one
        // compared in the spinner listener.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,options);
        spn_tipo.setAdapter(adapter);
    }


    /**
     * Returns the fragment itself so anonymous listeners can pass it on, as the select button does
     * for the dialog.
     */
    public FragMedidaConsulta getThis()
    {
        return this;
    }
}
