/*
 * Shows a registration form for a user name, a password typed twice, and a police officer and a
 * station picked through two dialogs. Both dialogs are given this fragment through FRU, and the
 * register handler later reads IdPolicia, IdComisaria and the two selection labels. On register,
 * the input is validated and checked against the Usuario table with three queries, and then a row
 * is inserted. The new Usuario is handed to iniciar_secion_final through that class's static U
 * field before the container is swapped to it. Cancel performs the same swap without setting U.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaComisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPolicia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Usuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

public class FragRegistrarUsuario extends Fragment {

    ImageButton cancelar, agregarUsuario, consultaComisaria, consultaPolicia;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    public EditText User, Clave, ReClave;
    /**
     * These ids are never assigned in this class, but the register handler stores them as the
     * chosen officer and station. If one is still null, String.valueOf turns it into the text
     * "null" for the query.
     */
    public String IdComisaria, IdPolicia;
    public TextView Selec_Policia, Selec_Comisaria;
    public Usuario U;
    /**
     * Holds the fragment itself so the anonymous listeners below can pass it on, since inside a
     * listener this refers to the listener.
     */
    public FragRegistrarUsuario FRU;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View vRegistrarUsuario = inflater.inflate(R.layout.fragment_registrarse, container, false);

        cancelar           = (ImageButton) vRegistrarUsuario.findViewById(R.id.btn_registrarse_cancelar);
        consultaComisaria  = (ImageButton) vRegistrarUsuario.findViewById(R.id.btn_consulta_comisaria);
        consultaPolicia    = (ImageButton) vRegistrarUsuario.findViewById(R.id.btn_consulta_policia);
        agregarUsuario     = (ImageButton) vRegistrarUsuario.findViewById(R.id.btn_registrarse_registrar);
        User               = (EditText) vRegistrarUsuario.findViewById(R.id.txt_secion_usuario_final);
        Clave              = (EditText) vRegistrarUsuario.findViewById(R.id.txt_registrarse_clave);
        ReClave            = (EditText) vRegistrarUsuario.findViewById(R.id.txt_registrarse_reclave);
        Selec_Policia      = (TextView) vRegistrarUsuario.findViewById(R.id.txv_registrarse_policia);
        Selec_Comisaria    = (TextView) vRegistrarUsuario.findViewById(R.id.txv_registrarse_comisaria);

        HelperDB = new sqlite_amigo_policia(getContext());
        // Opens the database when the view is built, and the register handler reassigns DB before
        // each use.
        DB = HelperDB.getWritableDatabase();
        FRU = this;

        consultaComisaria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FRU != null) {
                    // The dialog gets the fragment manager and this fragment, and it is shown
                    // under the tag "dialog".
                    DialogConsultaComisaria.newInstance("shit", getFragmentManager(), FRU).show(getFragmentManager(), "dialog");
                }
            }
        });

        consultaPolicia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FRU != null) {
                    DialogConsultaPolicia.newInstance("shit", getFragmentManager(), FRU).show(getFragmentManager(), "dialog");
                }
            }
        });

        agregarUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the labels and inputs are non-empty, not that IdPolicia or
                // IdComisaria were set.
                if ( !Selec_Policia.getText().toString().equals("") && !Selec_Comisaria.getText().toString().equals("") && !Selec_Comisaria.getText().toString().equals("") &&
                          !User.getText().toString().equals("") &&  !Clave.getText().toString().equals("") &&  !ReClave.getText().toString().equals("")) {

                        // The passwords are compared as typed, before upper-casing. For example,
                        // "abc" and "ABC" are rejected as different even though both would be
                        // stored as "ABC".
                        if (Clave.getText().toString().equals(ReClave.getText().toString())) {

                            // Name and password are stored and queried in upper case, so "juan"
                            // and "JUAN" count as the same user.
                            String name  = User.getText().toString().toUpperCase();
                            String clave = Clave.getText().toString().toUpperCase();
                            String policia = IdPolicia;
                            String comisaria = IdComisaria;

                            DB = HelperDB.getReadableDatabase();
                            // cu looks for the same officer and station pair, cu1 for the same
                            // name and password, and cu2 for the same name alone.
                            Cursor cu = DB.rawQuery("SELECT * FROM Usuario WHERE policia_id=? AND comisaria_id=?", new String[]{String.valueOf(policia), String.valueOf(comisaria)});
                            Cursor cu1 = DB.rawQuery("SELECT * FROM Usuario WHERE user=? AND clave=?", new String[]{name, clave});
                            Cursor cu2 = DB.rawQuery("SELECT * FROM Usuario WHERE user=?", new String[]{name});

                            // If the officer and station pair is taken, the message depends on
                            // whether the credentials also match. If the pair is free but the name
                            // exists, the user is rejected. Only when all checks find no row is a
                            // new row inserted.
                            if (cu.moveToNext()) {
                                if (cu1.moveToNext()) {
                                    cu1.close();
                                    Toast.makeText(getContext(), "EL USUARIO " + name + " YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                                } else {
                                    cu.close();
                                    Toast.makeText(getContext(), "EL POLICIA YA EXISTE EN LA COMISARIA", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (cu2.moveToNext()) {
                                    Toast.makeText(getContext(), "EL USUARIO YA EXISTE", Toast.LENGTH_LONG).show();
                                } else {
                                    DB = HelperDB.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("user", name);
                                    values.put("clave", clave);
                                    values.put("policia_id", policia);
                                    values.put("comisaria_id", comisaria);
                                    // insert returns the new row id, or -1 if the insert fails;
                                    // "id" is passed as the null-column hack.
                                    Long Id = DB.insert("Usuario", "id", values);

                                    // The row id is converted to text to become the Usuario's id.
                                    U = new Usuario(Id.toString(), name, clave, policia, comisaria);

                                    iniciar_secion_final IniSecionFinal = new iniciar_secion_final();
                                    // Assigned through the class name, so U is static on
                                    // iniciar_secion_final and shared by every instance of it, not
                                    // only IniSecionFinal.
                                    iniciar_secion_final.U = U;
                                    // Replaces the main container with custom animations, and
                                    // addToBackStack lets Back return to this form.
                                    getActivity().getSupportFragmentManager().beginTransaction().
                                            setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).
                                            replace(R.id.container_fragment_main, IniSecionFinal).addToBackStack(null).commit();
                                }
                            }
                        } else {
                            Toast.makeText(getContext(), "LAS CLAVES NO COINCIDEN VUELVA A INTENTARLO", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "COMPLETE LOS CAMPOS OBLIGATORIOS PARA REGISTRARSE", Toast.LENGTH_LONG).show();
                    }
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same navigation as a successful registration but leaves
                // iniciar_secion_final.U untouched, so it keeps whatever value it held before.
                iniciar_secion_final IniSecionFinal = new iniciar_secion_final();
                getActivity().getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).
                        replace(R.id.container_fragment_main, IniSecionFinal).addToBackStack(null).commit();
            }
        });

        return vRegistrarUsuario;
    }

}
