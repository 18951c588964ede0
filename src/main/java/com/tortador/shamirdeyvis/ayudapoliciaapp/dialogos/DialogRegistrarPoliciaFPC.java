/*
 * Shows a form dialog that adds a police officer row to the SQLite "Policia" table or edits an
 * existing one. The static mode ESTADO picks between the two, and it is set by whichever of the
 * three newInstance factories ran last, before the dialog is created. Those factories also store
 * the calling list fragment FPC and, for editing, the officer P in static fields, so the latest
 * factory call decides the mode and targets for the next dialog built. createRegistrarPolicia
 * builds the form and prefills it from P in mode "E". Its register button checks the required
 * fields, upper-cases the input, and then either updates P's row by id or inserts a new row after
 * a duplicate-name check. After a successful write, if FPC is set (and, for inserts, only in mode
 * "A"), a fresh FragPoliciaConsulta replaces the screen with FPC's session ids, and the dialog
 * closes.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPoliciaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class DialogRegistrarPoliciaFPC extends DialogFragment {

    /**
     * Mode flag shared by every instance: "E" edits P, "A" inserts and rebuilds the list, "N"
     * inserts only. A factory must set it before the dialog is created, because
     * createRegistrarPolicia calls equals on it.
     */
    public static String ESTADO;
    EditText nombres, apellido1, apellido2, celular, cip;
    Spinner spn_grado;
    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;
    /**
     * List fragment whose activity hosts the refresh transaction and whose ID_SECION_* fields are
     * forwarded; when null, saving skips the refresh.
     */
    static FragPoliciaConsulta FPC;
    /**
     * Officer being edited; it is read only when ESTADO is "E", for prefilling, the no-change
     * check and the update's id.
     */
    static Policia P;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarPolicia();
    }

    /**
     * Stores the title in the arguments, but nothing shown here reads it back.
     */
    public static DialogRegistrarPoliciaFPC newInstance(String title) {
        DialogRegistrarPoliciaFPC frag = new DialogRegistrarPoliciaFPC();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        // This overload leaves FPC and P as earlier calls set them. Mode "N" takes the same insert
        // path as "A" but rebuilds no list.
        ESTADO ="N";
        return frag;
    }

    public AlertDialog createRegistrarPolicia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is applied.
        View view = inflater.inflate(R.layout.dialog_agregar_policia, null);
        builder.setView(view);


        ImageButton btn_registar_policia = (ImageButton) view.findViewById(R.id.btn_policia_registrar);
        ImageButton btn_cancelar = (ImageButton) view.findViewById(R.id.btn_policia_cancelar);

        //spinner para el grado
        spn_grado = (Spinner) view.findViewById(R.id.spn_policia_grado);

        // The order of this list defines the spinner indices that the edit-mode lookup below maps
        // grades to; for example, "ST1 PNP" is index 3 and "TNT GNRAL PNP" is index 15.
        final ArrayList<String> grados = new ArrayList();

        grados.add("S3 PNP");
        grados.add("S2 PNP");
        grados.add("S1 PNP");
        grados.add("ST1 PNP");
        grados.add("ST2 PNP");
        grados.add("ST3 PNP");
        grados.add("SB PNP");
        grados.add("SS PNP");
        grados.add("ALFRZ PNP");
        grados.add("TNTE PNP");
        grados.add("CAP PNP");
        grados.add("MAY PNP");
        grados.add("CMDTE PNP");
        grados.add("CRNL PNP");
        grados.add("GNRAL PNP");
        grados.add("TNT GNRAL PNP");


        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, grados);
        spn_grado.setAdapter(listAdapter);


        nombres = (EditText) view.findViewById(R.id.txt_policia_nombres);
        apellido1 = (EditText) view.findViewById(R.id.txt_policia_apellido1);
        apellido2 = (EditText) view.findViewById(R.id.txt_policia_apellido2);
        cip = (EditText) view.findViewById(R.id.txt_policia_cip);
        celular = (EditText) view.findViewById(R.id.txt_policia_celular);



        //llamar la instancia de helper
        HelperDB = new sqlite_amigo_policia(getContext());

        // Edit mode copies P into the form; every other mode starts with empty fields.
        if(ESTADO.equals("E")){
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());


            // posicion del grado dentro de la lista del spinner
            int POSICION = -1;
            // Maps the stored grade to its index in grados. The ST3/ST2/ST1 branches are listed in
            // reverse but still return 5, 4 and 3, matching the list. A grade matching no branch
            // leaves POSICION at -1, and that value is passed to setSelection unchanged.
            if (P.getGrado().equals("S3 PNP"))
                POSICION = 0;
            else if(P.getGrado().equals("S2 PNP"))
                POSICION = 1;
            else if(P.getGrado().equals("S1 PNP"))
                POSICION = 2;
            else if(P.getGrado().equals("ST3 PNP"))
                POSICION = 5;
            else if(P.getGrado().equals("ST2 PNP"))
                POSICION = 4;
            else if(P.getGrado().equals("ST1 PNP"))
                POSICION = 3;
            else if(P.getGrado().equals("SB PNP"))
                POSICION = 6;
            else if(P.getGrado().equals("SS PNP"))
                POSICION = 7;
            else if(P.getGrado().equals("ALFRZ PNP"))
                POSICION = 8;
            else if(P.getGrado().equals("TNTE PNP"))
                POSICION = 9;
            else if(P.getGrado().equals("CAP PNP"))
                POSICION = 10;
            else if(P.getGrado().equals("MAY PNP"))
                POSICION = 11;
            else if(P.getGrado().equals("CMDTE PNP"))
                POSICION = 12;
            else if(P.getGrado().equals("CRNL PNP"))
                POSICION = 13;
            else if(P.getGrado().equals("GNRAL PNP"))
                POSICION = 14;
            else if(P.getGrado().equals("TNT GNRAL PNP"))
                POSICION = 15;

            spn_grado.setSelection(POSICION);

            cip.setText(P.getCip());
            celular.setText(P.getCelular());
            // The button icon is the only visual cue separating edit from add, since the same
            // layout serves both.
            btn_registar_policia.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }
        else{

            // Clears the fields explicitly so an add dialog never shows leftover text.
            nombres.setText("");
            apellido1.setText("");
            apellido2.setText("");
            cip.setText("");
            celular.setText("");
            btn_registar_policia.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));

        }


        btn_registar_policia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Obtener datos para el registro
                String nombres_txt = nombres.getText().toString().toUpperCase();
                String apellido1_txt = apellido1.getText().toString().toUpperCase();
                String apellido2_txt = apellido2.getText().toString().toUpperCase();
                // Every spinner entry is already upper case, so upper-casing leaves the grade
                // unchanged and it compares directly against stored grades.
                String grado_txt = spn_grado.getSelectedItem().toString().toUpperCase();
                String cip_txt = cip.getText().toString().toUpperCase();
                String celular_txt = celular.getText().toString().toUpperCase();


                // Only the three name fields are required; cip and celular may be saved as empty
                // strings.
                if(!nombres_txt.equals("") && !apellido1_txt.equals("") && !apellido2_txt.equals("")){
                    if(ESTADO.equals("E")){
                        // Rejects an edit that changes nothing by comparing all six upper-cased
                        // form values with P. For example, changing only celular makes this
                        // condition false, so the update runs.
                        if(P.getNombres().equals(nombres_txt) && P.getApellido1().equals(apellido1_txt) && P.getApellido2().equals(apellido2_txt)
                                && P.getGrado().equals(grado_txt) && P.getCelular().equals(celular_txt) && P.getCip().equals(cip_txt))
                        {
                            Toast.makeText(getContext(), "CAMBIE LOS DATOS PARA EDITAR LOS DATOS DEL POLICIA", Toast.LENGTH_LONG).show();

                        }else{
                            //---------- REGISTRO EN LA BASE DE DATOS ------
                            //poder escribir en sqlite
                            DB = HelperDB.getWritableDatabase();

                            //Contenedor de valores por medio de llave valor
                            ContentValues values1 = new ContentValues();


                            values1.put("nombres",nombres_txt);
                            values1.put("apellido1", apellido1_txt);
                            values1.put("apellido2", apellido2_txt);
                            values1.put("grado", grado_txt);
                            values1.put("cip",cip_txt);
                            values1.put("celular",celular_txt);



                            // Updates exactly the row whose id equals P's id. The count of changed
                            // rows is not checked, so the success toast appears either way.
                            DB.update("Policia", values1, "id=?", new String[]{String.valueOf(P.getId())});
                            //----------------------------------------------

                            Toast.makeText(view.getContext(), "SE EDITO DATOS DEL POLICIA: " + nombres_txt + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();


                            // Refreshes the list by replacing the container with a new
                            // FragPoliciaConsulta on the back stack, so Back returns to the
                            // previous list.
                            if (FPC != null) {

                                FragPoliciaConsulta fragPoliciaConsulta = new FragPoliciaConsulta();
                                FragmentTransaction transaction = FPC.getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.contenedor_act_fragment, fragPoliciaConsulta)
                                        .addToBackStack(null)
                                        .commit();

                                //envio de parametros al fragmento destino para el de su activity instancia
                                Bundle bundle = new Bundle();
                                // commit() only schedules the transaction, so arguments set here
                                // after it are in place before the new fragment is attached.
                                bundle.putString("id_usuario", FPC.ID_SECION_USUARIO);
                                bundle.putString("id_comisaria", FPC.ID_SECION_COMISARIA);
                                bundle.putString("id_policia", FPC.ID_SECION_POLICIA);

                                fragPoliciaConsulta.setArguments(bundle);
                            }



                            // The dialog closes only after a write; validation failures and the
                            // no-change case leave it open so the user can correct the form.
                            dismiss();


                        }
                    }else if(ESTADO.equals("A") || ESTADO.equals("N")){


                        //hacer las consultas para hacer las inserciones
                        DB = HelperDB.getReadableDatabase();

                        // Duplicates are judged only by the three upper-cased name parts, so the
                        // same names with a different cip are still rejected.
                        Cursor fila = DB.rawQuery("SELECT * FROM Policia WHERE nombres=? AND apellido1=? AND apellido2=?",
                                new String[]{nombres_txt, apellido1_txt, apellido2_txt});

                        // A single matching row is enough to block the insert.
                        if(fila.moveToNext()){
                            fila.close();
                            Toast.makeText(getContext(), "EL POLICIA YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                        }
                        else{

                            //---------- REGISTRO EN LA BASE DE DATOS ------
                            //poder escribir en sqlite
                            DB = HelperDB.getWritableDatabase();

                            //Contenedor de valores por medio de llave valor
                            ContentValues values2 = new ContentValues();


                            values2.put("nombres",nombres_txt);
                            values2.put("apellido1", apellido1_txt);
                            values2.put("apellido2", apellido2_txt);
                            values2.put("grado", grado_txt);
                            values2.put("cip",cip_txt);
                            values2.put("celular",celular_txt);


                            // The row is inserted with id left to the database; the returned row
                            // id is not checked before the success toast.
                            DB.insert("Policia", "id", values2);
                            //----------------------------------------------

                            Toast.makeText(view.getContext(), "SE AGREGO DATOS DEL POLICIA: " + nombres_txt + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            // Mode "N" inserts but skips the list refresh even when FPC is set,
                            // because this branch requires "A".
                            if (FPC != null && ESTADO.equals("A")) {

                                FragPoliciaConsulta fragPoliciaConsulta = new FragPoliciaConsulta();
                                FragmentTransaction transaction = FPC.getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.contenedor_act_fragment, fragPoliciaConsulta)
                                        .addToBackStack(null)
                                        .commit();

                                //envio de parametros al fragmento destino para el de su activity instancia
                                Bundle bundle = new Bundle();
                                bundle.putString("id_usuario", FPC.ID_SECION_USUARIO);
                                bundle.putString("id_comisaria", FPC.ID_SECION_COMISARIA);
                                bundle.putString("id_policia", FPC.ID_SECION_POLICIA);

                                fragPoliciaConsulta.setArguments(bundle);
                            }


                            dismiss();


                        }

                    }



                }
                else{
                    // Fires when any of nombres, apellido1 or apellido2 is empty; nothing is
                    // written.
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }

            }
        });


        // Closes without writing anything.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();
    }


    /**
     * Add mode: links the list fragment for the post-insert refresh but leaves P as earlier calls
     * set it.
     */
    public static DialogRegistrarPoliciaFPC newInstance(FragPoliciaConsulta FPC) {
        DialogRegistrarPoliciaFPC frag = new DialogRegistrarPoliciaFPC();

        //vincularlo
        DialogRegistrarPoliciaFPC.FPC = FPC;

        ESTADO ="A";

        return frag;
    }

    /**
     * Edit mode: both FPC and P are replaced, and P supplies the prefill values and the id used by
     * the update.
     */
    public static DialogRegistrarPoliciaFPC newInstance(FragPoliciaConsulta FPC, Policia P) {
        DialogRegistrarPoliciaFPC frag = new DialogRegistrarPoliciaFPC();

        //vincularlo
        DialogRegistrarPoliciaFPC.FPC = FPC;
        DialogRegistrarPoliciaFPC.P = P;

        ESTADO ="E";

        return frag;
    }

}
