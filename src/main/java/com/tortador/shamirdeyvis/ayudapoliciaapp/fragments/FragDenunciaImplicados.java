/*
 * Second of three steps of a complaint form: it collects the complainants (denunciantes) and the
 * accused (denunciados) as two lists of Persona, each shown in its own RecyclerView. ESTADO "A" is
 * set by the constructor taking the previous FragDenunciaTipificar and starts with empty lists;
 * ESTADO "E" is set by the constructor taking an existing Denuncia and fills the lists from the
 * DenunciaDenunciante, DenunciaDenunciado and Persona tables. onOkClick, the PuenteImplicados
 * callback, adds a chosen person, eliminarItem... removes one by position, and each change
 * rebuilds the matching adapter. The back and next buttons replace this fragment in
 * contenedor_act_fragment, forwarding the session ids read from this fragment's arguments, and
 * next hands both lists to FragDenunciaEstado.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFDI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PersonaAdapterImplicadosFDI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PuenteImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses lint's ValidFragment check, which flags fragments that declare non-default
 * constructors such as the two below.
 */
@SuppressLint("ValidFragment")
public class FragDenunciaImplicados extends Fragment implements PuenteImplicados {
    //DB
    sqlite_amigo_policia HelperDB;
    /**
     * Opened writable in onCreateView, then replaced by a readable handle inside
     * LlenarDenunciantes.
     */
    SQLiteDatabase DB;
    //VARIABLES
    public static String ID_SECION_USUARIO;
    /**
     * Like ID_SECION_USUARIO, these are static, so the values last read in onCreateView are shared
     * by every instance; they are copied into the arguments of whichever fragment is shown next.
     */
    public static String ID_SECION_COMISARIA;
    public static String ID_SECION_POLICIA;
    /**
     * Data from the first step, passed on unchanged to FragDenunciaEstado.
     */
    public String[] DatosTipificar; //VECTOR ENTRADA
    /**
     * Both lists start empty; in mode "E" they are swapped for lists loaded from the database on
     * the first view.
     */
    public List<Persona> itemsDenunciantes = new ArrayList<>();
    public List<Persona> itemsDenunciados = new ArrayList<>();
    private Denuncia D;
    /**
     * "A" for a new complaint, "E" for editing D; set only by the constructors. D stays null in
     * "A", and FDT is assigned only by the "A" constructor.
     */
    private String ESTADO;
    private ImageButton volver;
    private ImageButton siguiente;
    //FRAGMENT
    static FragDenunciaTipificar FDT;
    /**
     * Null until the first actualizar call, so onCreateView uses a null adapter to tell that the
     * matching list has not been loaded yet.
     */
    public RecyclerView.Adapter adapterRecyclerDenunciantes;
    public RecyclerView.Adapter adapterRecyclerDenunciados;
    View v;
    //COMPONENTES
    private RecyclerView recyclerDenunciantes;
    private RecyclerView recyclerDenunciados;
    private RecyclerView.LayoutManager lManagerRecyclerDenunciantes;
    private RecyclerView.LayoutManager lManagerRecyclerDenunciados;
    private ImageButton btn_agregarDenunciantes;
    private ImageButton btn_agregarDenunciados;
    //puentes
    final FragDenunciaImplicados FDI = this;

    //CONSTRUCTORES
    public FragDenunciaImplicados(FragDenunciaTipificar tipificar, String[] datos) {
        // New complaint: keeps the previous step's fragment so the back button returns to that
        // same instance with its entries. FDT is static, so every instance sees the one assigned
        // last.
        DatosTipificar = datos;
        FDT=tipificar;
        ESTADO = "A";
    }

    public FragDenunciaImplicados(Denuncia denuncia, String[] datos) {
        // Editing: D supplies the id whose implicated people are loaded and is passed on to both
        // neighbouring steps.
        DatosTipificar = datos;
        D = denuncia;
        ESTADO = "E";
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registrar_denuncia_implicados, container, false);
        //INSTANCIAS
        volver = (ImageButton) v.findViewById(R.id.btn_denuncia_implicados_volver);
        siguiente = (ImageButton) v.findViewById(R.id.btn_denuncia_implicados_siguiente);
        btn_agregarDenunciados = (ImageButton) v.findViewById(R.id.btn_denuncia_implicados_addenunciado);
        btn_agregarDenunciantes = (ImageButton) v.findViewById(R.id.btn_denuncia_implicados_addenunciante);
        //RECYCLER DENUNCIANTE
        recyclerDenunciantes = (RecyclerView) v.findViewById(R.id.recyclerContenedorDenunciante);
        lManagerRecyclerDenunciantes = new LinearLayoutManager(v.getContext());
        recyclerDenunciantes.setLayoutManager(lManagerRecyclerDenunciantes);
        //RECYCLER DENUNCIADO
        recyclerDenunciados = (RecyclerView) v.findViewById(R.id.recyclerContenedordenunciado);
        // setHasFixedSize tells each RecyclerView that its own size does not depend on the adapter
        // contents.
        recyclerDenunciados.setHasFixedSize(true);
        lManagerRecyclerDenunciados = new LinearLayoutManager(v.getContext());
        recyclerDenunciados.setLayoutManager(lManagerRecyclerDenunciados);
        recyclerDenunciantes.setHasFixedSize(true);
        //DB
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();
        //LLENADO DE INFORMACION
        ID_SECION_USUARIO = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");
        //ONCLICK
        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing builds a fresh FragDenunciaTipificar from D, while a new complaint
                // returns to the stored FDT. In both branches the bundle is attached after
                // commit(), which only schedules the transaction, so it is already in place when
                // the target fragment builds its view.
                if (ESTADO.equals("E")) {//SI ES MODIFICADO
                    FragDenunciaTipificar tipificar =new FragDenunciaTipificar(D);
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, tipificar).addToBackStack(null).commit();
                    Bundle args = new Bundle();
                    args.putString("id_usuario", ID_SECION_USUARIO);
                    args.putString("id_comisaria", ID_SECION_COMISARIA);
                    args.putString("id_policia", ID_SECION_POLICIA);
                    tipificar.setArguments(args);
                } else {//si es nuevo
                    Bundle args = new Bundle();
                    args.putString("id_usuario", ID_SECION_USUARIO);
                    args.putString("id_comisaria", ID_SECION_COMISARIA);
                    args.putString("id_policia", ID_SECION_POLICIA);
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, FDT).addToBackStack(null).commit();
                    FDT.setArguments(args);
                }

            }
        });
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ESTADO.equals("E")) { //SI ES MODIFICADO
                    // At least one complainant is required; the accused list may be empty. In this
                    // branch D is passed along with both lists.
                    if (itemsDenunciantes.size()!=0){
                        FragDenunciaEstado estado = new FragDenunciaEstado(FDI, DatosTipificar, itemsDenunciantes, itemsDenunciados, D);
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, estado).addToBackStack(null).commit();
                        Bundle args = new Bundle();
                        args.putString("id_usuario", ID_SECION_USUARIO);
                        args.putString("id_comisaria", ID_SECION_COMISARIA);
                        args.putString("id_policia", ID_SECION_POLICIA);
                        estado.setArguments(args);
                    }else{
                        Toast.makeText(getContext(),"DEBE HABER COMO MINIMO UN DENUNCIANTE",Toast.LENGTH_LONG).show();
                    }

                } else { //SI ES NUEVO
                    if (itemsDenunciantes.size()!=0){
                        //SIGUIENTE
                        FragDenunciaEstado estado = new FragDenunciaEstado(FDI, DatosTipificar, itemsDenunciantes, itemsDenunciados);
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, estado).addToBackStack(null).commit();
                        Bundle args = new Bundle();
                        args.putString("id_usuario", ID_SECION_USUARIO);
                        args.putString("id_comisaria", ID_SECION_COMISARIA);
                        args.putString("id_policia", ID_SECION_POLICIA);
                        estado.setArguments(args);
                    }else {
                        Toast.makeText(getContext(),"DEBE HABER COMO MINIMO UN DENUNCIANTE",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btn_agregarDenunciantes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type 1 here and 2 below match the cases of the switch in onOkClick, which
                // chooses the list that the person joins.
                DialogConsultaPersonaFDI.newInstance("shit", FDI,FDI,1).show(getFragmentManager(), "dialog");
            }
        });
        btn_agregarDenunciados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConsultaPersonaFDI.newInstance("shit", FDI,FDI,2).show(getFragmentManager(), "dialog");
            }
        });
        //MODIFICAR O NUEVO (VERIFICO QUE ESTADO SERA)
        // onCreateView runs again when this fragment returns from the back stack. The lists,
        // shared with FragDenunciaEstado, keep the people chosen; only the first view of "E"
        // loads them from the database.
        if (ESTADO.equals("E")) {
            // añado los denunciantes de la BD
            if (adapterRecyclerDenunciantes == null) itemsDenunciantes = LlenarDenunciantes(D.getId());
            // LlenarDenunciantes returns a new list, so the adapter has to be rebuilt to point at
            // it.
            actualizarRecyclerDenunciantes();
            // añado los denunciados de la DDB
            if (adapterRecyclerDenunciados == null) itemsDenunciados = LlenarDenunciado(D.getId());
            actualizarRecyclerDenunciados();
            Toast.makeText(getContext(), "EDITAR DENUNCIA: FORMULARIO 2 DE 3", Toast.LENGTH_LONG).show();
        } else {
            actualizarRecyclerDenunciantes();
            actualizarRecyclerDenunciados();
            Toast.makeText(getContext(), "AGREGAR DENUNCIA: FORMULARIO 2 DE 3", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    //ACTUALIZACION DEL ADAPTER
    public void actualizarRecyclerDenunciados() {
        // A new adapter is built on every change instead of notifying the existing one; a non-null
        // adapter also marks the list as loaded for onCreateView.
        adapterRecyclerDenunciados = new PersonaAdapterImplicadosFDI(itemsDenunciados, this);
        recyclerDenunciados.setAdapter(adapterRecyclerDenunciados);
    }

    public void actualizarRecyclerDenunciantes() {
        adapterRecyclerDenunciantes = new PersonaAdapterImplicadosFDI(itemsDenunciantes, this);
        recyclerDenunciantes.setAdapter(adapterRecyclerDenunciantes);
    }

    /**
     * position indexes itemsDenunciantes in display order; an out-of-range value makes List.remove
     * throw IndexOutOfBoundsException. The adapter is rebuilt afterwards so the row disappears.
     */
    public void eliminarItemRecyclerDenunciantes(int position) {
        itemsDenunciantes.remove(position);
        actualizarRecyclerDenunciantes();
    }

    public void eliminarItemRecyclerDenunciados(int position) {
        itemsDenunciados.remove(position);
        actualizarRecyclerDenunciados();
    }

    /**
     * Two-step lookup: reads the denunciante ids for the complaint from the link table, then
     * queries Persona once per id. Example: link rows holding "3" and "5" give an array of length
     * 2 and up to two Persona in that order; an id with no Persona row adds nothing. Columns are
     * read by position, so the constructor's argument order follows the first eight columns of
     * Persona.
     */
    private List<Persona> LlenarDenunciantes(String id_denuncia) {
        DB = HelperDB.getReadableDatabase();
        // obtengo id de los DENUNCIANTES
        Cursor c = DB.rawQuery("SELECT id_denunciante FROM DenunciaDenunciante WHERE id_denuncia=?", new String[]{String.valueOf(id_denuncia)});
        // getCount sizes the array to the cursor's row count, so i stays within its bounds while
        // the rows are read.
        String[] id_denunciantes = new String[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            id_denunciantes[i] = c.getString(0);
            i++;
        }
        c.close();
        List<Persona> items = new ArrayList<>();
        for (String s : id_denunciantes) {
            Cursor persona = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(s)});
            while (persona.moveToNext()) {
                items.add(new Persona(persona.getString(0), persona.getString(1),
                        persona.getString(2), persona.getString(3),
                        persona.getString(4), persona.getString(5),
                        persona.getString(6), persona.getString(7)));
            }
            persona.close();
        }
        return items;
    }

    /**
     * Same procedure as LlenarDenunciantes over DenunciaDenunciado, but through a local handle, so
     * the DB field is left as it is.
     */
    private List<Persona> LlenarDenunciado(String id_denuncia) {
        SQLiteDatabase db = HelperDB.getReadableDatabase();
        // obtengo id de los DENUNCIADOS
        Cursor c = db.rawQuery("SELECT id_denunciado FROM DenunciaDenunciado WHERE id_denuncia=?", new String[]{String.valueOf(id_denuncia)});
        String[] id_denunciados = new String[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            id_denunciados[i] = c.getString(0);
            i++;
        }
        c.close();
        List<Persona> items = new ArrayList<>();
        for (String s : id_denunciados) {
            Cursor persona = db.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(s)});
            while (persona.moveToNext()) {
                items.add(new Persona(persona.getString(0), persona.getString(1),
                        persona.getString(2), persona.getString(3),
                        persona.getString(4), persona.getString(5),
                        persona.getString(6), persona.getString(7)));
            }
            persona.close();
        }
        return items;
    }
    //DESDE DIALOGO ENVIA LA PERSONA SI ACEPTA
    @Override
    public void onOkClick(Persona per, int tipo) {
        //SI LA PERSONA ESTA REPETIDA
        Boolean repe = false;
        // Duplicates are checked by id across both lists, so one person cannot be both complainant
        // and accused. Example: id "7" is already a denunciante and is then chosen as denunciado;
        // repe becomes true and only the error toast is shown. A listed person with a null id
        // makes this comparison throw.
        for (Persona x: itemsDenunciantes){
            if(x.getId().equals(per.getId())){
                repe=true;
            }
        }
        for (Persona x: itemsDenunciados){
            if(x.getId().equals(per.getId())){
                repe=true;
            }
        }
        if(repe){
            Toast.makeText(getContext(), "ERROR: LA PERSONA YA ESTA AGREGADA", Toast.LENGTH_LONG).show();
        }else{
            // Only types 1 and 2 are handled; any other value adds nobody and shows no message.
            switch (tipo){
                case 1://Denunciante
                    itemsDenunciantes.add(per);
                    actualizarRecyclerDenunciantes();
                    break;
                case 2://Denunciado
                    itemsDenunciados.add(per);
                    actualizarRecyclerDenunciados();
                    break;
            }
        }

    }
}
