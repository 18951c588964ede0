/*
 * Second of three form steps for a Carpeta: it collects the denunciantes and denunciados (Persona
 * lists) that go with the data from step one. The constructor taking a FragCarpetaTipificar sets
 * ESTADO to A (add). The constructor taking a Carpeta sets ESTADO to E (edit), and in that mode
 * the first view loads the folder's people through its link tables. People arrive from
 * DialogConsultaPersonaFCI through onOkClick, with a code of 1 or 2 choosing the list, and anyone
 * already in either list is refused. volver returns to step one; siguiente requires at least one
 * denunciante and hands DatosTipificar and both lists to FragCarpetaEstado. The session ids are
 * static, so every instance shares them.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PersonaAdapterImplicadosFCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.PuenteImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Carpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because both constructors take parameters. The mode, the Carpeta
 * and the step-one data live in fields set by those constructors, not in the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class FragCarpetaImplicados extends Fragment implements PuenteImplicados{

    View v;

    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;
    /**
     * These are static, so they are shared by every instance and outlive this fragment. Each
     * onCreateView overwrites them from its own arguments.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_COMISARIA;
    /**
     * NAME_FISCAL is only sent back to FragCarpetaTipificar; the Bundles built for
     * FragCarpetaEstado leave it out.
     */
    public static String NAME_FISCAL;
    private ImageButton volver;
    private ImageButton siguiente;

    private RecyclerView recyclerDenunciantes;
    private RecyclerView recyclerDenunciados;

    public  RecyclerView.Adapter adapterRecyclerDenunciantes;
    public  RecyclerView.Adapter adapterRecyclerDenunciados;

    private RecyclerView.LayoutManager lManagerRecyclerDenunciantes;
    private RecyclerView.LayoutManager lManagerRecyclerDenunciados;

    public List<Persona> itemsDenunciantes = new ArrayList<>();
    public List<Persona> itemsDenunciados = new ArrayList<>();


    private ImageButton btn_agregarDenunciantes;
    private ImageButton btn_agregarDenunciados;

    /**
     * This holds the fragment so the anonymous listeners can pass it to the dialog and to
     * FragCarpetaEstado.
     */
    final FragCarpetaImplicados FCI = this;
    /**
     * FCT is static and set only by the add-mode constructor, so in edit mode it keeps whatever an
     * earlier add-mode instance stored.
     */
    static FragCarpetaTipificar FCT;
    /**
     * This is step one's data; it is passed on unchanged to FragCarpetaEstado.
     */
    public String[] DatosTipificar;

    /**
     * ESTADO is A for a new folder and E for editing C; every branch in this class checks only for
     * E.
     */
    private String ESTADO;
    private Carpeta C;


    public FragCarpetaImplicados(FragCarpetaTipificar fragTipificar,String[] datos) {
        DatosTipificar=datos;
        FCT=fragTipificar;
        ESTADO="A";
    }

    /**
     * The edit-mode constructor leaves FCT as it was; back navigation in this mode builds a new
     * FragCarpetaTipificar from C instead.
     */
    public FragCarpetaImplicados(Carpeta temC,String[] datos) {
        DatosTipificar=datos;
        C=temC;
        ESTADO="E";
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_registrar_carpetafiscal_implicados, container, false);


        //BOTONES---
        volver = (ImageButton)v.findViewById(R.id.btn_carpeta_implicados_volver);
        siguiente = (ImageButton)v.findViewById(R.id.btn_carpeta_implicados_siguiente);
        btn_agregarDenunciados = (ImageButton)v.findViewById(R.id.btn_carpeta_implicados_addenunciado);
        btn_agregarDenunciantes = (ImageButton)v.findViewById(R.id.btn_carpeta_implicados_addenunciante);
        //------

        //RECYCLERS----
        recyclerDenunciantes = (RecyclerView)v.findViewById(R.id.recyclerContenedorCarpetaDenunciante);
        lManagerRecyclerDenunciantes = new LinearLayoutManager(v.getContext());
        recyclerDenunciantes.setLayoutManager(lManagerRecyclerDenunciantes);

        recyclerDenunciados = (RecyclerView)v.findViewById(R.id.recyclerContenedorCarpetaDenunciado);
        recyclerDenunciados.setHasFixedSize(true);
        lManagerRecyclerDenunciados = new LinearLayoutManager(v.getContext());
        recyclerDenunciados.setLayoutManager(lManagerRecyclerDenunciados);

        recyclerDenunciantes.setHasFixedSize(true);
        //--------------------



        //inicializar DB
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();
        //-------


        //INICIALIZAR IDS
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");
        NAME_FISCAL= getArguments().getString("nameFiscal");
        //

        //EVENTOS DE BOTONES---------
        volver.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // In edit mode, step one is recreated from C. In add mode, the same FCT instance
                // passed to the constructor is shown again.
                if(ESTADO.equals("E")) {
                    FragCarpetaTipificar FragTipificar = new FragCarpetaTipificar(C);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, FragTipificar)
                            .addToBackStack(null)
                            .commit();

                    Bundle args = new Bundle();
                    args.putString("id_usuario", ID_SECION_USUARIO);
                    args.putString("id_comisaria", ID_SECION_COMISARIA);
                    args.putString("id_policia", ID_SECION_POLICIA);
                    args.putString("nameFiscal", NAME_FISCAL);
                    FragTipificar.setArguments(args);

                }
                else {
                    Bundle args = new Bundle();
                    args.putString("id_usuario", ID_SECION_USUARIO);
                    args.putString("id_comisaria", ID_SECION_COMISARIA);
                    args.putString("id_policia", ID_SECION_POLICIA);
                    args.putString("nameFiscal", NAME_FISCAL);

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, FCT)
                            .addToBackStack(null)
                            .commit();

                    // The arguments are replaced after the transaction is scheduled but before it
                    // runs, so FCT reads the current session ids.
                    FCT.setArguments(args);
                }


            }

        });

        siguiente.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                if(ESTADO.equals("E")) {
                    // At least one denunciante is required to continue; the denunciados list may
                    // be empty.
                    if(itemsDenunciantes.size()!=0) {
                        // FragCarpetaEstado receives the list objects themselves, not copies,
                        // together with FCI and, in edit mode, C.
                        FragCarpetaEstado FCE = new FragCarpetaEstado(FCI,
                                DatosTipificar, itemsDenunciantes, itemsDenunciados, C);

                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.contenedor_act_fragment, FCE)
                                .addToBackStack(null)
                                .commit();

                        Bundle args = new Bundle();
                        args.putString("id_usuario", ID_SECION_USUARIO);
                        args.putString("id_comisaria", ID_SECION_COMISARIA);
                        args.putString("id_policia", ID_SECION_POLICIA);

                        FCE.setArguments(args);
                    }
                    else
                    {
                        Toast.makeText(getContext(),"DEBE HABER COMO MINIMO UN DENUNCIANTE", Toast.LENGTH_LONG).show();
                    }

                }
                else {

                    if(itemsDenunciantes.size()!=0)
                    {
                        FragCarpetaEstado FCE = new FragCarpetaEstado(FCI,
                                DatosTipificar, itemsDenunciantes, itemsDenunciados);

                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.contenedor_act_fragment, FCE)
                                .addToBackStack(null)
                                .commit();

                        Bundle args = new Bundle();
                        args.putString("id_usuario", ID_SECION_USUARIO);
                        args.putString("id_comisaria", ID_SECION_COMISARIA);
                        args.putString("id_policia", ID_SECION_POLICIA);

                        FCE.setArguments(args);
                    }
                    else
                    {
                        Toast.makeText(getContext(),"DEBE HABER COMO MINIMO UN DENUNCIANTE", Toast.LENGTH_LONG).show();
                    }


                }
            }

        });



        btn_agregarDenunciantes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FCI fills two of the dialog's parameters. The final 1 comes back as i in
                // onOkClick and routes the chosen person to itemsDenunciantes.
                DialogConsultaPersonaFCI dialog = DialogConsultaPersonaFCI.newInstance("shit",FCI,FCI,1);
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        btn_agregarDenunciados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code 2 routes the chosen person to itemsDenunciados in onOkClick.
                DialogConsultaPersonaFCI dialog = DialogConsultaPersonaFCI.newInstance("shit", FCI, FCI, 2);
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        //-------------------------------


        // The view is built again when the instance comes back through the back stack, and the
        // lists, shared with the next form, keep what was chosen. Only the first view of edit
        // mode reads them from the database.
        if(ESTADO.equals("E")) {
            // C.getId() is the folder key used to look up the linked people.
            if(adapterRecyclerDenunciantes == null) itemsDenunciantes = LlenarDenunciantes(C.getId());
            actualizarRecyclerDenunciantes();
            if(adapterRecyclerDenunciados == null) itemsDenunciados = LlenarDenunciado(C.getId());
            actualizarRecyclerDenunciados();

        Toast.makeText(getContext(),"EDITAR CARPETA: FORMULARIO 2 DE 3",Toast.LENGTH_LONG).show();
        }
        else
        {
            // In add mode, nothing is read from the database. A new instance shows empty lists,
            // and a returning instance shows what was picked before.
            actualizarRecyclerDenunciantes();
            actualizarRecyclerDenunciados();
            Toast.makeText(getContext(),"AGREGAR CARPETA: FORMULARIO 2 DE 3",Toast.LENGTH_LONG).show();
        }



        return v;
    }



    /**
     * A new PersonaAdapterImplicadosFCI is built over the list on every change instead of
     * notifying the old one, and it is also given this fragment.
     */
    public void actualizarRecyclerDenunciados()
    {
        adapterRecyclerDenunciados = new PersonaAdapterImplicadosFCI(itemsDenunciados,this);
        recyclerDenunciados.setAdapter(adapterRecyclerDenunciados);
    }

    public void actualizarRecyclerDenunciantes()
    {
        adapterRecyclerDenunciantes = new PersonaAdapterImplicadosFCI(itemsDenunciantes,this);
        recyclerDenunciantes.setAdapter(adapterRecyclerDenunciantes);
    }



    /**
     * position must be between 0 and size-1, or List.remove throws. Later items move down one
     * place, and the rebuilt adapter shows the new positions.
     */
    public void eliminarItemRecyclerDenunciantes(int position)
    {
        itemsDenunciantes.remove(position);
        actualizarRecyclerDenunciantes();
    }

    public void eliminarItemRecyclerDenunciados(int position)
    {
        itemsDenunciados.remove(position);
        actualizarRecyclerDenunciados();
    };


    /**
     * This works in two passes: it first collects every id_denunciante linked to the folder and
     * closes that cursor, then runs one Persona query per id. Ids with no Persona row add nothing.
     * Example: ids 4 and 9 give at most two Persona, in link-table order.
     */
    private List<Persona> LlenarDenunciantes(String id)
    {
        // This reassigns the DB field, which onCreateView had set to a writable handle.
        DB = HelperDB.getReadableDatabase();

        Cursor c = DB.rawQuery("SELECT id_denunciante FROM CarpetaDenunciante WHERE id_carpeta=?",new String[]{id});

        // The array is sized from the row count, so the loop fills every slot exactly once.
        String[] ids = new String[c.getCount()];

        int i = 0;
        while (c.moveToNext()) {
            ids[i]=  c.getString(0);
            i++;
        }
        c.close();

        List<Persona> temp = new ArrayList<>();

        for(String Element: ids){

            Cursor d = DB.rawQuery("SELECT * FROM Persona WHERE id=?",new String[]{Element});

            while (d.moveToNext()) {
                // The Persona table must have at least 8 columns, read by position in the order
                // the Persona constructor takes them.
                temp.add(new Persona(d.getString(0),d.getString(1),d.getString(2),d.getString(3),
                        d.getString(4),d.getString(5),d.getString(6),d.getString(7)));
            }
            d.close();

        }


        return temp;
    }



    /**
     * This mirrors LlenarDenunciantes but reads CarpetaDenunciado and id_denunciado, and uses a
     * local handle instead of the DB field.
     */
    private List<Persona> LlenarDenunciado(String id)
    {
        SQLiteDatabase DB = HelperDB.getReadableDatabase();

        Cursor c = DB.rawQuery("SELECT id_denunciado FROM CarpetaDenunciado WHERE id_carpeta=?",new String[]{id});

        String[] ids = new String[c.getCount()];

        int i = 0;
        while (c.moveToNext()) {
            ids[i]=  c.getString(0);
            i++;
        }
        c.close();

        List<Persona> temp = new ArrayList<>();

        for(String Element: ids){

            Cursor d = DB.rawQuery("SELECT * FROM Persona WHERE id=?",new String[]{Element});

            while (d.moveToNext()) {
                temp.add(new Persona(d.getString(0),d.getString(1),d.getString(2),d.getString(3),
                        d.getString(4),d.getString(5),d.getString(6),d.getString(7)));
            }
            d.close();

        }

        return temp;
    }


    /**
     * The id is checked against both lists, so the same person cannot be both denunciante and
     * denunciado. Every id already in either list must be non-null, because equals is called on
     * it.
     */
    @Override
    public void onOkClick(Persona item, int i) {

        // The loops do not stop at the first match; existe only ever changes from false to true.
        Boolean existe =false;

        ////revisar denunciantes y denunciados para ver si existe
        for(Persona Element : itemsDenunciantes){
            if(Element.getId().equals(item.getId()))
            {
                existe=true;
            }
        }

        for(Persona Element : itemsDenunciados){
            if(Element.getId().equals(item.getId()))
            {
                existe=true;
            }
        }
        ////

        if(existe)
        {
            Toast.makeText(getContext(),"ERROR: LA PERSONA YA ESTA AGREGADA", Toast.LENGTH_LONG).show();
        }
        else {

            // Example: i=2 with an id in neither list appends the person to itemsDenunciados and
            // rebuilds that recycler. Any value other than 1 or 2 adds nothing and shows no
            // message.
            switch (i) {
                case 1: {
                    itemsDenunciantes.add(item);
                    actualizarRecyclerDenunciantes();
                }
                break;
                case 2: {
                    itemsDenunciados.add(item);
                    actualizarRecyclerDenunciados();
                }
                break;
            }
        }
    }




}
