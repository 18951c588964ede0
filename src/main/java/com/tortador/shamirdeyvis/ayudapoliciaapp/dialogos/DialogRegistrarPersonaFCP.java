/*
 * Shows the same add/edit person form as the implicated-persons dialog, opened from the person
 * consultation fragment FPC. newInstance stores FPC, the person and the mode ("N" or "E") in
 * static fields, which createRegistrarPersona reads when the dialog is built. Saving checks the
 * upper-cased inputs and then updates or inserts the Persona row. It then swaps the visible
 * fragment for a fresh FragPersonaConsulta that carries FPC's session ids.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPersonaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode, person and caller are static, so the last newInstance call decides what any instance
 * built afterwards shows and saves.
 */
public class DialogRegistrarPersonaFCP extends DialogFragment {
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    Spinner spn_sexo;
    EditText nombres, apellido1, apellido2, dni, celular, direccion;
    public static String ESTADO;
    static Persona P;

    /**
     * Provides the activity whose fragment manager is used after saving, plus the three session
     * ids passed on to the replacement fragment.
     */
    static FragPersonaConsulta FPC;

    public DialogRegistrarPersonaFCP(){}
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarPersona();
    }
    /**
     * Builds the form view, prefills it according to the mode and wires the save and cancel
     * buttons.
     */
    public AlertDialog createRegistrarPersona(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater=getActivity().getLayoutInflater();
        View view=inflater.inflate(R.layout.dialog_agregar_persona,null);
        builder.setView(view);

        final ImageButton botonRegistrar= (ImageButton) view.findViewById(R.id.btn_persona_registrar);
        ImageButton botonCancelar= (ImageButton) view.findViewById(R.id.btn_persona_cancelar);

        spn_sexo=(Spinner) view.findViewById(R.id.spn_persona_sexo);
        // Spinner positions follow this order: MASCULINO is 0 and FEMENINO is 1, which the edit
        // prefill relies on.
        List<String> list=new ArrayList<String>();
        list.add("MASCULINO");
        list.add("FEMENINO");

        ArrayAdapter<String> dataAdapterSexo=new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_spinner_item,list);
        spn_sexo.setAdapter(dataAdapterSexo);

        nombres=(EditText) view.findViewById(R.id.txt_persona_nombres);
        apellido1=(EditText) view.findViewById(R.id.txt_persona_apellido1);
        apellido2=(EditText) view.findViewById(R.id.txt_persona_apellido2);
        dni=(EditText) view.findViewById(R.id.txt_persona_dni);
        celular=(EditText) view.findViewById(R.id.txt_persona_celular);
        direccion=(EditText) view.findViewById(R.id.txt_persona_direccion);

        HelperDB=new sqlite_amigo_policia(getContext());

        // Only "E" loads P into the fields here; any other value clears them and shows the add
        // icon.
        if(ESTADO.equals("E")){
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());

            int spn_id=-1;

            // Converts the stored sex to its spinner index, for example MASCULINO gives 0;
            // unmatched text leaves spn_id at -1.
            if(P.getSexo().equals("MASCULINO")){
                spn_id=0;
            }else if (P.getSexo().equals("FEMENINO")){
                spn_id=1;
            }

            spn_sexo.setSelection(spn_id);
            dni.setText(P.getDni());
            celular.setText(P.getCelular());
            direccion.setText(P.getDireccion());

            botonRegistrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }else{
            nombres.setText("");
            apellido1.setText("");
            apellido2.setText("");
            dni.setText("");
            celular.setText("");
            direccion.setText("");

            botonRegistrar.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }

        botonRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are upper-cased before they are compared or stored, matching the
                // upper-case spinner entries.
                String nom=nombres.getText().toString().toUpperCase();
                String a1=apellido1.getText().toString().toUpperCase();
                String a2=apellido2.getText().toString().toUpperCase();
                String sex=spn_sexo.getSelectedItem().toString().toUpperCase();
                String d=dni.getText().toString().toUpperCase();
                String cel=celular.getText().toString().toUpperCase();
                String dir=direccion.getText().toString().toUpperCase();

                // Name and both surnames are mandatory; the other three fields may be empty.
                if(nom.equals("")||a1.equals("")||a2.equals("")){
                    Toast.makeText(getContext(),"ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }else{
                    if(ESTADO.equals("E")||ESTADO.equals("EI")){
                        // A save with no change to any of the seven fields only shows a message.
                        // Because dir is the receiver of equals, a null stored address counts as
                        // changed.
                        if(P.getNombres().equals(nom)&&P.getApellido1().equals(a1)&&P.getApellido2().equals(a2)&&P.getSexo().equals(sex)&&P.getDni().equals(d)&&P.getCelular().equals(cel)&&dir.equals(P.getDireccion())){
                            Toast.makeText(getContext(),"CAMBIE LOS DATOS PARA EDITAR LOS DATOS DE LA PERSONA", Toast.LENGTH_LONG).show();
                        }else{
                            DB=HelperDB.getWritableDatabase();

                            ContentValues registro=new ContentValues();
                            registro.put("nombres",nom);
                            registro.put("apellido1",a1);
                            registro.put("apellido2",a2);
                            registro.put("sexo",sex);
                            registro.put("dni",d);
                            registro.put("celular",cel);
                            registro.put("direccion",dir);

                            // Rewrites the row whose id equals P's id with all seven values.
                            DB.update("Persona",registro,"id='"+P.getId()+"'",null);
                            Toast.makeText(v.getContext(),"SE EDITO DATOS DE LA PERSONA: "+nom+" EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            if(ESTADO.equals("E")){
                                if(FPC!=null){
                                    FragPersonaConsulta frag=new FragPersonaConsulta();
                                    // The replacement is added to the back stack, so pressing back
                                    // returns to the previous consultation screen.
                                    FPC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment,frag).addToBackStack(null).commit();
                                    // commit only schedules the transaction, so the arguments set
                                    // here are attached before the new fragment is added.
                                    Bundle args=new Bundle();
                                    args.putString("id_usuario",FPC.ID_SECION_USUARIO);
                                    args.putString("id_comisaria",FPC.ID_SECION_COMISARIA);
                                    args.putString("id_policia",FPC.ID_SECION_POLICIA);
                                    frag.setArguments(args);
                                }
                            }

                            dismiss();
                        }
                    }else if(ESTADO.equals("A")||ESTADO.equals("N")){
                        // An exact upper-cased match on name and both surnames blocks the insert.
                        DB=HelperDB.getReadableDatabase();
                        Cursor cursor=DB.rawQuery("SELECT * FROM Persona WHERE nombres=? AND apellido1=? AND apellido2=?",new String[]{nom,a1,a2});
                        if(cursor.moveToNext()){
                            cursor.close();
                            Toast.makeText(getContext(),"LA PERSONA YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                        }else{
                            DB=HelperDB.getWritableDatabase();

                            ContentValues registro=new ContentValues();
                            registro.put("nombres",nom);
                            registro.put("apellido1",a1);
                            registro.put("apellido2",a2);
                            registro.put("sexo",sex);
                            registro.put("dni",d);
                            registro.put("celular",cel);
                            registro.put("direccion",dir);

                            // "id" is the nullColumnHack argument of SQLiteDatabase.insert.
                            Long res=DB.insert("Persona","id",registro);
                            Toast.makeText(v.getContext(),"SE AGREGO DATOS DE LA PERSONA: "+nom+" EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            // After an insert the consultation screen is rebuilt with the same
                            // session ids, so the new person can be seen there.
                            if(FPC!=null){
                                FragPersonaConsulta frag=new FragPersonaConsulta();
                                FPC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment,frag).addToBackStack(null).commit();
                                Bundle args=new Bundle();
                                args.putString("id_usuario",FPC.ID_SECION_USUARIO);
                                args.putString("id_comisaria",FPC.ID_SECION_COMISARIA);
                                args.putString("id_policia",FPC.ID_SECION_POLICIA);
                                frag.setArguments(args);
                            }

                            dismiss();
                        }
                    }
                }
            }
        });

        // Cancel only closes the dialog; nothing is written.
        botonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Add mode; no arguments bundle is set, and P keeps whatever an earlier call stored.
     */
    public static DialogRegistrarPersonaFCP newInstance(FragPersonaConsulta fpc) {
        DialogRegistrarPersonaFCP frag = new DialogRegistrarPersonaFCP();
        FPC=fpc;
        ESTADO="N";
        return frag;
    }
    /**
     * Edit mode; p supplies the prefilled values and the id used for the update.
     */
    public static DialogRegistrarPersonaFCP newInstance(FragPersonaConsulta fpc, Persona p) {
        DialogRegistrarPersonaFCP frag = new DialogRegistrarPersonaFCP();
        FPC=fpc;
        P=p;
        ESTADO="E";
        return frag;
    }
}
