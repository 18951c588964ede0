/*
 * Shows a form dialog for adding or editing a row of the Persona table, opened from the
 * implicated-persons fragment or from its consultation dialog. A newInstance overload stores the
 * mode in the static ESTADO ("N" new, "E" edit from the consultation dialog, "EI" edit from the
 * fragment), along with the person and the callers, and onCreateDialog reads that shared state to
 * prefill the form. On save the inputs are upper-cased, checked and written through
 * sqlite_amigo_policia. For edits, matching entries in the fragment's two lists are replaced and
 * the chosen list is redrawn; for "N" and "E" the consultation dialog is closed and shown anew.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode, person and caller references are static, so each newInstance call overwrites them for
 * every dialog built after it, and newInstance must run before the dialog is shown. Only the
 * widgets and database handles belong to a single instance.
 */
public class DialogRegistrarPersonaFCI extends DialogFragment {
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    Spinner spn_sexo;
    EditText nombres, apellido1, apellido2, dni, celular, direccion;
    public static String ESTADO;
    static Persona P;

    static FragCarpetaImplicados FCI;
    static DialogConsultaPersonaFCI DCP;

    /**
     * Chooses which FCI list an "EI" edit redraws: 1 is the denunciantes list and 2 is the
     * denunciados list.
     */
    static int EditImplicado;

    /**
     * The fragment framework recreates dialogs through this public no-argument constructor, so all
     * setup comes from the static fields instead.
     */
    public DialogRegistrarPersonaFCI(){}
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarPersona();
    }
    /**
     * Inflates the shared person layout, fills the sex spinner, prefills or clears the fields by
     * mode, and wires both buttons.
     */
    public AlertDialog createRegistrarPersona(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater=getActivity().getLayoutInflater();
        View view=inflater.inflate(R.layout.dialog_agregar_persona,null);
        builder.setView(view);

        final ImageButton botonRegistrar= (ImageButton) view.findViewById(R.id.btn_persona_registrar);
        final ImageButton botonCancelar= (ImageButton) view.findViewById(R.id.btn_persona_cancelar);

        spn_sexo=(Spinner) view.findViewById(R.id.spn_persona_sexo);
        // The list order fixes the spinner positions: MASCULINO is 0 and FEMENINO is 1. The
        // prefill below and the saved sexo value both depend on this order.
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

        // Both edit modes load every field from P. Any other mode starts from empty fields and an
        // add icon.
        if(ESTADO.equals("E")||ESTADO.equals("EI")){
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());

            // Converts the stored sex to a spinner position, for example FEMENINO gives 1. The
            // value stays -1 when the stored text matches neither entry.
            int spn_id=-1;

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
                // Every value is upper-cased, so "ana" is stored as "ANA". The duplicate and
                // no-change checks below compare these upper-cased strings with stored values.
                String nom=nombres.getText().toString().toUpperCase();
                String a1=apellido1.getText().toString().toUpperCase();
                String a2=apellido2.getText().toString().toUpperCase();
                String sex=spn_sexo.getSelectedItem().toString().toUpperCase();
                String d=dni.getText().toString().toUpperCase();
                String cel=celular.getText().toString().toUpperCase();
                String dir=direccion.getText().toString().toUpperCase();

                // Names and both surnames are required; dni, celular and direccion may be left
                // empty.
                if(nom.equals("")||a1.equals("")||a2.equals("")){
                    Toast.makeText(getContext(),"ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }else{
                    if(ESTADO.equals("E")||ESTADO.equals("EI")){
                        // Refuses to save when all seven values equal the stored ones. The address
                        // is compared as dir.equals(...), so a null stored direccion counts as
                        // changed instead of throwing.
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

                            // Only the row whose id equals P's id is rewritten.
                            DB.update("Persona",registro,"id='"+P.getId()+"'",null);
                            Toast.makeText(v.getContext(),"SE EDITO DATOS DE LA PERSONA: "+nom+" EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            Boolean cambioAlgoRecycler=false;

                            // Keeps P's id with the new values, so list entries are matched by id
                            // below and not by name.
                            Persona pcopia=new Persona(P.getId(),nom,a1,a2,sex,d,cel,dir);

                            if(FCI!=null){
                                int i1=-1;
                                int i2=-1;
                                // The counter advances for every entry, so each entry whose id
                                // matches is replaced at its own position, in both lists.
                                for (Persona p1:FCI.itemsDenunciantes) {
                                    i1++;
                                    if(p1.getId().equals(pcopia.getId())){
                                        FCI.itemsDenunciantes.set(i1,pcopia);
                                        cambioAlgoRecycler=true;
                                    }
                                }
                                for (Persona p1:FCI.itemsDenunciados) {
                                    i2++;
                                    if(p1.getId().equals(pcopia.getId())){
                                        FCI.itemsDenunciados.set(i2,pcopia);
                                        cambioAlgoRecycler=true;
                                    }
                                }
                            }

                            // Only the list chosen by EditImplicado ("EI") or the consultation
                            // dialog is redrawn. Values other than 1 or 2 redraw nothing.
                            if(cambioAlgoRecycler){
                                switch (ESTADO.equals("EI") ? EditImplicado : DCP.opcionFragment){
                                    case 1: if(FCI!=null){
                                        FCI.actualizarRecyclerDenunciantes();
                                    } break;
                                    case 2: if(FCI!=null){
                                        FCI.actualizarRecyclerDenunciados();
                                    } break;
                                }
                            }
                            // Only "E" reopens the consultation dialog with the same
                            // opcionFragment; "EI" was opened from the fragment and just closes.
                            if(ESTADO.equals("E")){
                                DCP.dismiss();
                                if(FCI!=null){
                                    DCP.newInstance("shit",FCI,FCI,DCP.opcionFragment).show(getFragmentManager(), "dialog");
                                }
                            }
                            dismiss();
                        }
                    }else if(ESTADO.equals("A")||ESTADO.equals("N")){
                        // Treats an exact match on upper-cased name and both surnames as a
                        // duplicate and blocks the insert. The same name with a different dni
                        // still counts as a duplicate.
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

                            // "id" is passed as the nullColumnHack argument of
                            // SQLiteDatabase.insert.
                            Long res=DB.insert("Persona","id",registro);
                            Toast.makeText(v.getContext(),"SE AGREGO DATOS DE LA PERSONA: "+nom+" EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            // After an insert, the consultation dialog is closed and a new one is
                            // built with the same option, so it opens again above FCI.
                            DCP.dismiss();
                            if(FCI!=null){
                                DCP.newInstance("shit",FCI,FCI,DCP.opcionFragment).show(getFragmentManager(), "dialog");
                            }

                            dismiss();
                        }
                    }
                }
            }
        });

        botonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * New-person mode: sets FCI, DCP and ESTADO "N" and leaves the static P as the last call set
     * it.
     */
    public static DialogRegistrarPersonaFCI newInstance(String title,DialogConsultaPersonaFCI dcp,FragCarpetaImplicados fci) {
        DialogRegistrarPersonaFCI frag = new DialogRegistrarPersonaFCI();
        Bundle args = new Bundle();
        FCI=fci;
        DCP=dcp;
        args.putString("title", title);
        frag.setArguments(args);
        ESTADO="N";
        return frag;
    }
    /**
     * Edit mode for a person picked in the consultation dialog; DCP must be non-null because
     * saving dismisses and reopens it.
     */
    public static DialogRegistrarPersonaFCI newInstance(String title,DialogConsultaPersonaFCI dcp,FragCarpetaImplicados fci, Persona p) {
        DialogRegistrarPersonaFCI frag = new DialogRegistrarPersonaFCI();
        Bundle args = new Bundle();
        args.putString("title", title);
        FCI=fci;
        DCP=dcp;
        P=p;
        ESTADO="E";
        frag.setArguments(args);
        return frag;
    }
    /**
     * Edit mode started from the fragment itself; DCP is left unchanged, and saving reads
     * editImplicado instead of DCP.opcionFragment to choose the list.
     */
    public static DialogRegistrarPersonaFCI newInstance(String title,FragCarpetaImplicados fci, Persona p, int editImplicado) {
        DialogRegistrarPersonaFCI frag = new DialogRegistrarPersonaFCI();
        Bundle args = new Bundle();
        args.putString("title", title);
        FCI=fci;
        P=p;
        ESTADO="EI";
        frag.setArguments(args);
        EditImplicado=editImplicado;
        return frag;
    }
}
