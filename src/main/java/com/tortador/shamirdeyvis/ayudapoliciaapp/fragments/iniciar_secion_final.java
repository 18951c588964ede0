/*
 * Login screen fragment. When its view is created, the fields are filled from the static Usuario U
 * if one is set, and U is then cleared so it is used only once; otherwise the fields are left
 * blank. The login button looks up a Usuario row that matches the user and password in upper case.
 * On a match it writes that user's id into the Secion row with id '1' and starts Main2Activity
 * with the user's details. The register button replaces this screen with FragRegistrarUsuario and
 * adds it to the back stack.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.Main2Activity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Usuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link iniciar_secion_final#newInstance} factory method to
 * create an instance of this fragment.
 */
public class iniciar_secion_final extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * A static handoff of credentials; the next onCreateView puts them into the fields and then
     * clears this field.
     */
    public static Usuario U;

    private String mParam1;
    private String mParam2;

    EditText User,Clave;

    private OnFragmentInteractionListener mListener;

    public iniciar_secion_final() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment iniciar_secion_final.
     */
    public static iniciar_secion_final newInstance(String param1, String param2) {
        iniciar_secion_final fragment = new iniciar_secion_final();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_iniciar_secion_final, container, false);


        Button Iniciar_secion,Registrar;

        //asignando valores
        Iniciar_secion= (Button) view.findViewById(R.id.btn_secion_iniciar_final);
        Registrar= (Button) view.findViewById(R.id.btn_secion_registrar_final);
        User= (EditText) view.findViewById(R.id.txt_secion_usuario_final);
        Clave= (EditText) view.findViewById(R.id.txt_secion_clave_final);

        // Reading U and then setting it to null means the credentials are filled in only once, not
        // every time the view is recreated.
        if (U!=null)
        {
            User.setText(U.getUser());
            Clave.setText(U.getClave());
            U=null;
        }else {

            User.setText("");
            Clave.setText("");

        }

        //sqlite
        HelperDB=new sqlite_amigo_policia(getContext());


        //acciones



        Iniciar_secion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                DB=HelperDB.getReadableDatabase();

                // Both inputs are changed to upper case before the comparison, and SQLite's = on
                // text is case-sensitive, so a row matches only if it was stored in upper case.
                Cursor C= DB.rawQuery("SELECT * FROM Usuario WHERE user=? AND clave=?",new String[]{User.getText().toString().toUpperCase(), Clave.getText().toString().toUpperCase()});



                if (C.moveToNext())
                {

                    // This is an update, not an insert, so it writes only if a Secion row with id
                    // '1' already exists; otherwise no row changes.
                    DB=HelperDB.getWritableDatabase();
                    ContentValues c= new ContentValues();

                    c.put("id_usuario", C.getString(0));

                    DB.update("Secion",c,"id='1'",null );


                    //enviar a la otra actividad
                    Intent intent =new Intent(v.getContext(), Main2Activity.class);
                    // Columns 0, 1, 3 and 4 of the Usuario row are sent as the id, user name,
                    // policia_id and comisaria_id extras.
                    intent.putExtra("usuarioid",C.getString(0));
                    intent.putExtra("user", C.getString(1));
                    intent.putExtra("policia_id", C.getString(3));
                    intent.putExtra("comisaria_id", C.getString(4));
                    startActivityForResult(intent,0);

                }else
                {
                    // When no row matches, the cursor is closed and an error toast is shown.
                    C.close();


                    Toast.makeText(getContext(),"USUARIO O CLAVE INVALIDOS",Toast.LENGTH_LONG).show();
                }
            }
        });

        Registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragRegistrarUsuario FRegi = new FragRegistrarUsuario();
                // The four animations are for enter, exit, pop enter and pop exit; addToBackStack
                // lets Back return to this login screen.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.container_fragment_main, FRegi).addToBackStack(null).commit();
            }
        });

        return view;
    }

    /**
     * Forwards the Uri to the listener only while one is set; onDetach sets it to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Listener for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
