/*
 * Second of three forms for registering or editing a protection measure: it collects two lists of
 * people, denunciantes and denunciados, each shown in its own RecyclerView. The constructor used
 * fixes the mode, "A" for adding (keeping the tipificar fragment to return to) or "E" for editing
 * (keeping the Medida, whose people are loaded from SQLite on first view). People are picked in
 * DialogConsultaPersonaFMI and arrive through the PuenteImplicados callback onOkClick; every
 * addition or removal rebuilds the matching adapter. Moving forward hands both lists and the
 * tipificar data to FragMedidaEstado, and session ids travel in argument bundles.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFMI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PersonaAdapterImplicadosFMI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PuenteImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Medida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the fragment has non-default constructors; the mode, Medida and
 * tipificar data arrive only through them, not through the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class FragMedidaImplicados extends Fragment implements PuenteImplicados {
    View v;
    /**
     * These session values are static, so they are shared by every instance; they are reread from
     * the arguments each time the view is created and forwarded in the bundles built by the
     * navigation buttons.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_COMISARIA;
    public static String ID_SECION_POLICIA;
    public static String NAME_JUEZ;
    private ImageButton volver, siguiente, btn_agregarDenunciados, btn_agregarDenunciantes;
    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;

    // ITEMS DEL DIALOGO DE AMIGO POLICIA
    // LISTAS
    public List<Persona> itemsDenunciantes = new ArrayList<>();
    /**
     * Duplicates are detected by comparing getId values across both lists in onOkClick.
     */
    public List<Persona> itemsDenunciados = new ArrayList<>();

    // ADAPTADORES DE LOS RECYCLERVIEW

    public RecyclerView.Adapter adapterRecyclerDenunciantes;
    /**
     * Both adapters stay null until the first actualizar call, and edit mode uses that null to
     * tell a first view from one rebuilt from the back stack.
     */
    public RecyclerView.Adapter adapterRecyclerDenunciados;

    // RECYCLERS PARA MIS LISTAS
    private RecyclerView recyclerDenunciantes, recyclerDenunciados;
    private RecyclerView.LayoutManager lManagerRecyclerDenunciantes, lManagerRecyclerDenunciados;

    // DATOS DE OTRO FRAGMENT
    public String[] DatosTipificar;
    /**
     * Holds "A" for adding or "E" for editing; it is set only by the constructors and picks the
     * branch in every button handler and in the initial load.
     */
    private String ESTADO;
    private Medida M;
    /**
     * Inside the anonymous listeners, this would be the listener, so the handlers use FMI to pass
     * the fragment itself.
     */
    final FragMedidaImplicados FMI = this;

    /**
     * Static, so the last add-mode constructor call wins for all instances; the edit-mode
     * constructor never sets it, and only the add-mode back button reads it.
     */
    static FragMedidaTipificar FMT;


    /**
     * Add mode: keeps the previous form so the back button can show that same instance again.
     */
    public FragMedidaImplicados(FragMedidaTipificar fragMedidaTipificar, String[] datosTipificar) {
        this.DatosTipificar = datosTipificar;
        this.FMT = fragMedidaTipificar;
        ESTADO = "A";
    }

    /**
     * Edit mode: the Medida supplies the id used to load its people and is passed on in both
     * directions.
     */
    public FragMedidaImplicados(Medida medida, String[] datosTipificar) {

        this.DatosTipificar = datosTipificar;
        this.M = medida;
        ESTADO = "E";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registrar_medida_implicados, container, false);
        volver = v.findViewById(R.id.btn_medida_implicados_volver);
        siguiente = v.findViewById(R.id.btn_medida_implicados_siguiente);
        btn_agregarDenunciados = v.findViewById(R.id.btn_medida_implicados_addenunciado);
        btn_agregarDenunciantes = v.findViewById(R.id.btn_medida_implicados_addenunciante);
        recyclerDenunciantes = v.findViewById(R.id.recyclerContenedorMedidaDenunciante);

        lManagerRecyclerDenunciantes = new LinearLayoutManager(v.getContext());
        recyclerDenunciantes.setLayoutManager(lManagerRecyclerDenunciantes);
        recyclerDenunciados = v.findViewById(R.id.recyclerContenedorMedidaDenunciado);
        recyclerDenunciados.setHasFixedSize(true);
        lManagerRecyclerDenunciados = new LinearLayoutManager(v.getContext());
        recyclerDenunciados.setLayoutManager(lManagerRecyclerDenunciados);

        recyclerDenunciantes.setHasFixedSize(true);
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();

        // Arguments must have been set before the view is created, since getArguments() returns
        // null otherwise and these calls would throw.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA = getArguments().getString("id_comisaria");
        NAME_JUEZ = getArguments().getString("nameJuez");

        volver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode a fresh tipificar form is built from M; in add mode the stored FMT
                // instance is reused, keeping whatever it already holds.
                if (ESTADO.equals("E")) {
                    FragMedidaTipificar MT = new FragMedidaTipificar(M);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, MT).addToBackStack(null).commit();
                    // Setting arguments after commit still works because commit only schedules the
                    // transaction, so the bundle is attached before the new fragment builds its
                    // view.
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    bundle.putString("nameJuez", NAME_JUEZ);
                    MT.setArguments(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    bundle.putString("nameJuez", NAME_JUEZ);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, FMT).addToBackStack(null).commit();

                    FMT.setArguments(bundle);
                }

            }
        });
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ESTADO.equals("E")) {
                    // At least one denunciante is required; the denunciados list may be empty.
                    if (itemsDenunciantes.size() != 0) {
                        // Edit mode also passes M; otherwise the same as the add branch below.
                        FragMedidaEstado FME = new FragMedidaEstado(FMI, DatosTipificar, itemsDenunciantes, itemsDenunciados, M);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.contenedor_act_fragment, FME).addToBackStack(null).commit();
                        // This bundle carries the three ids but not nameJuez.
                        Bundle bund = new Bundle();
                        bund.putString("id_usuario", ID_SECION_USUARIO);
                        bund.putString("id_comisaria", ID_SECION_COMISARIA);
                        bund.putString("id_policia", ID_SECION_POLICIA);
                        FME.setArguments(bund);
                    } else {
                        Toast.makeText(getContext(), "DEBE HABER COMO MINIMO UN DENUNCIANTE", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (itemsDenunciantes.size() != 0) {
                        FragMedidaEstado FME = new FragMedidaEstado(FMI, DatosTipificar, itemsDenunciantes, itemsDenunciados);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.contenedor_act_fragment, FME).addToBackStack(null).commit();
                        Bundle bund = new Bundle();
                        bund.putString("id_usuario", ID_SECION_USUARIO);
                        bund.putString("id_comisaria", ID_SECION_COMISARIA);
                        bund.putString("id_policia", ID_SECION_POLICIA);
                        FME.setArguments(bund);
                    } else {
                        Toast.makeText(getContext(), "DEBE HABER COMO MINIMO UN DENUNCIANTE", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // En el boton para agregar mas denunciantes, lanzamos el dialogo de amigoPolicia
        btn_agregarDenunciantes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // The trailing 1 matches case 1 in onOkClick, which adds the chosen person to the
                // denunciantes list.
                DialogConsultaPersonaFMI.newInstance("shit", FMI, FMI, 1).show(fm, "dialog");
            }
        });

        btn_agregarDenunciados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // The trailing 2 matches case 2 in onOkClick, which adds to the denunciados list.
                DialogConsultaPersonaFMI.newInstance("shit", FMI, FMI, 2).show(fm, "dialog");
            }
        });


        // The first view of edit mode replaces the lists with new objects read from the
        // database, so the adapters must be rebuilt to point at them. A view built again from the
        // back stack keeps the lists, shared with the next form, and only shows them.
        if (ESTADO.equals("E")) {
            if (adapterRecyclerDenunciantes == null) itemsDenunciantes = LlenarDenunciantes(M.getId());
            actualizarRecyclerDenunciantes();

            if (adapterRecyclerDenunciados == null) itemsDenunciados = LlenarDenunciado(M.getId());
            actualizarRecyclerDenunciados();
            Toast.makeText(getContext(), "EDITAR MEDIDAS DE PROTECCION: FORMULARIO 2 DE 3", Toast.LENGTH_LONG).show();
        } else {
            actualizarRecyclerDenunciantes();
            actualizarRecyclerDenunciados();
            Toast.makeText(getContext(), "AGREGAR MEDIDAS DE PROTECCION: FORMULARIO 2 DE 3", Toast.LENGTH_LONG).show();
        }


        return v;
    }


    /**
     * Builds a new adapter over the current list instead of notifying the old one, and leaves the
     * field non-null, which marks the list as already loaded for edit mode.
     */
    public void actualizarRecyclerDenunciados() {
        adapterRecyclerDenunciados = new PersonaAdapterImplicadosFMI(itemsDenunciados, this);
        recyclerDenunciados.setAdapter(adapterRecyclerDenunciados);
    }

    public void actualizarRecyclerDenunciantes() {
        adapterRecyclerDenunciantes = new PersonaAdapterImplicadosFMI(itemsDenunciantes, this);
        recyclerDenunciantes.setAdapter(adapterRecyclerDenunciantes);
    }


    /**
     * posicion must lie between 0 and size minus 1, otherwise List.remove throws
     * IndexOutOfBoundsException; the int overload removes by index, not by object.
     */
    public void eliminarItemRecyclerDenunciantes(int posicion) {

        itemsDenunciantes.remove(posicion);
        actualizarRecyclerDenunciantes();
    }

    public void eliminarItemRecyclerDenunciados(int posicion) {

        itemsDenunciados.remove(posicion);
        actualizarRecyclerDenunciados();
    }


    /**
     * Runs in two steps: collect the person ids linked to the measure in MedidaDenunciante, then
     * query Persona once per id. An id with no Persona row adds nothing, so the result can be
     * shorter than the link count. It also repoints the DB field at the readable database.
     */
    private List<Persona> LlenarDenunciantes(String idMedida) {
        DB = HelperDB.getReadableDatabase();
        Cursor cursor = DB.rawQuery("SELECT id_denunciante FROM MedidaDenunciante " +
                "WHERE id_medida=?", new String[]{String.valueOf(idMedida)});
        int i=0;
        // The array is sized from getCount, so i never runs past its end while the cursor is
        // walked.
        String[] ids = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            ids[i]=cursor.getString(0);

            i++;
        }
        cursor.close();

        List<Persona> lista = new ArrayList<>();
        for (String id : ids) {
            Cursor c2 = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(id)});
            while (c2.moveToNext()){
                // Columns 0 to 7 of SELECT * are passed by position, so the Persona table's column
                // order must match the constructor's parameter order.
                lista.add(new Persona(c2.getString(0),c2.getString(1),
                        c2.getString(2),c2.getString(3),c2.getString(4),c2.getString(5)
                        ,c2.getString(6),c2.getString(7)));
            }
            c2.close();
        }

        return lista;
    }

    /**
     * Same two-step lookup as LlenarDenunciantes but over MedidaDenunciado, using a local database
     * reference and leaving the DB field untouched.
     */
    private List<Persona> LlenarDenunciado(String idMedida) {
        SQLiteDatabase DBH= HelperDB.getReadableDatabase();
        Cursor cursor = DBH.rawQuery("SELECT id_denunciado FROM MedidaDenunciado " +
                "WHERE id_medida=?", new String[]{String.valueOf(idMedida)});
        int i=0;
        String[] ids = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            ids[i]=cursor.getString(0);

            i++;
        }
        cursor.close();

        List<Persona> lista = new ArrayList<>();
        for (String id : ids) {
            Cursor c2 = DBH.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(id)});
            while (c2.moveToNext()){
                lista.add(new Persona(c2.getString(0),c2.getString(1),
                        c2.getString(2),c2.getString(3),c2.getString(4),c2.getString(5)
                        ,c2.getString(6),c2.getString(7)));
            }
            c2.close();
        }

        return lista;
    }

    /**
     * Called with the person picked in the dialog and the type given when it was opened. Both
     * lists are searched, so one person cannot be both denunciante and denunciado: an id already
     * among the denunciados, sent with tipo 1, only shows the error toast. A tipo other than 1 or
     * 2 adds nothing and shows no message.
     */
    @Override
    public void onOkClick(Persona P,int tipo) {
        Boolean repetido = false;
        // recorremos la lista buscando si existe un persona con el mismo ID
        for (Persona l : itemsDenunciantes) {
            if (l.getId().equals(P.getId())) {
                repetido = true;
            }
        }
        for (Persona l : itemsDenunciados) {
            if (l.getId().equals(P.getId())) {
                repetido = true;
            }
        }
        if (!repetido) {
            switch (tipo){
                case 1:
                    itemsDenunciantes.add(P);
                    actualizarRecyclerDenunciantes();
                    break;
                case 2:
                    itemsDenunciados.add(P);
                    actualizarRecyclerDenunciados();
                    break;
            }

        } else {
            Toast.makeText(getContext(), "ERROR: LA PERSONA YA ESTA AGREGADA", Toast.LENGTH_LONG).show();
        }

    }
}
