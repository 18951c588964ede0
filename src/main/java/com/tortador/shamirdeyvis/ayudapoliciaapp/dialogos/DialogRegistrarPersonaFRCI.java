/*
 * Shows a dialog that adds a new Persona row to the SQLite table "Persona" or edits an existing
 * one, on behalf of a FragRegistrarCitacion screen and a DialogConsultaPersonaFRCI list dialog.
 * The two newInstance factories store the person, the mode string and the callers in static
 * fields, which createRegistrarPersona and the click handler read later. So a factory must run
 * before the dialog is built, and the latest call wins. After a successful save, the list dialog
 * is dismissed and a new one is shown for the same fragment. No in-memory list is patched.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarCitacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class DialogRegistrarPersonaFRCI extends DialogFragment {
    /**
     * Person being edited. It is set only by the second factory and supplies the prefill, the
     * unchanged check and the id of the row to update.
     */
    static Persona P;
    /**
     * Mode string: "N" for adding and "E" for editing. "EI" is also accepted on the edit path and
     * "A" on the insert path.
     */
    public static String ESTADO;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    /**
     * Citation fragment handed to each new list dialog. Null skips that reopen.
     */
    static FragRegistrarCitacion FRCI;
    /**
     * List dialog that is dismissed after every successful save.
     */
    static DialogConsultaPersonaFRCI DCP;
    Spinner spn_sexo;
    EditText nombres,apellido1,apellido2,dni,celular,direccion;

    /**
     * Rebuilds the dialog from the static fields whenever the fragment creates one.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarPersona();
    }

    public AlertDialog createRegistrarPersona() {
        AlertDialog.Builder Dbuilder = new AlertDialog.Builder(getActivity());
        View V = getActivity().getLayoutInflater().inflate(R.layout.dialog_agregar_persona, null);
        Dbuilder.setView(V);


        final ImageButton btnRegistrar = (ImageButton) V.findViewById(R.id.btn_persona_registrar);
        final ImageButton BttnCancelar = (ImageButton) V.findViewById(R.id.btn_persona_cancelar);
        spn_sexo = (Spinner) V.findViewById(R.id.spn_persona_sexo);
        // Index 0 is MASCULINO and index 1 is FEMENINO, matching the prefill mapping below.
        ArrayList<String> sexo = new ArrayList<String>();
        sexo.add("MASCULINO");
        sexo.add("FEMENINO");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(V.getContext(), android.R.layout.simple_spinner_item, sexo);
        spn_sexo.setAdapter(adapter);
        nombres = (EditText) V.findViewById(R.id.txt_persona_nombres);
        apellido1 = (EditText) V.findViewById(R.id.txt_persona_apellido1);
        apellido2 = (EditText) V.findViewById(R.id.txt_persona_apellido2);
        dni = (EditText) V.findViewById(R.id.txt_persona_dni);
        celular = (EditText) V.findViewById(R.id.txt_persona_celular);
        direccion = (EditText) V.findViewById(R.id.txt_persona_direccion);



        HelperDB = new sqlite_amigo_policia(this.getContext());
        // ESTADO must already be set by a factory. If it is null, this call throws.
        if (ESTADO.equals("E") || ESTADO.equals("EI")) {
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());
            // pos stays -1 when the stored sexo matches neither spinner entry.
            int pos=-1;
            if(P.getSexo().equals("MASCULINO")) pos=0;
            else if (P.getSexo().equals("FEMENINO")) pos=1;
            spn_sexo.setSelection(pos);
            dni.setText(P.getDni());
            celular.setText(P.getCelular());
            direccion.setText(P.getDireccion());
            btnRegistrar.setImageDrawable(this.getResources().getDrawable(R.drawable.iconoeditar));
        } else {
            nombres.setText("");
            apellido1.setText("");
            apellido2.setText("");
            dni.setText("");
            celular.setText("");
            direccion.setText("");
            btnRegistrar.setImageDrawable(this.getResources().getDrawable(R.drawable.icono_agregar));
        }
        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Input is uppercased, so stored values and all comparisons use uppercase. For
                // example, "lima" is saved as "LIMA".
                String nombres_s=nombres.getText().toString().toUpperCase();
                String apellido1_s=apellido1.getText().toString().toUpperCase();
                String apellido2_s=apellido2.getText().toString().toUpperCase();
                String sexo_s=spn_sexo.getSelectedItem().toString().toUpperCase();
                String dni_s=dni.getText().toString().toUpperCase();
                String celular_s=celular.getText().toString().toUpperCase();
                String direccion_s=direccion.getText().toString().toUpperCase();
                // Only the names are mandatory. The other three fields may be saved empty.
                if (nombres_s.equals("") || apellido1_s.equals("")|| apellido2_s.equals("")) {
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                } else {
                    if (ESTADO.equals("E") || ESTADO.equals("EI")) {
                        // All seven values unchanged means no write. A null stored address makes
                        // the last test false, so the save goes ahead.
                        if(P.getNombres().equals(nombres_s) && P.getApellido1().equals(apellido1_s) && P.getApellido2().equals(apellido2_s) && P.getSexo().equals(sexo_s) && P.getDni().equals(dni_s) && P.getCelular().equals(celular_s) && direccion_s.equals(P.getDireccion())){
                            Toast.makeText(getContext(), "CAMBIE LOS DATOS PARA EDITAR LOS DATOS DE LA PERSONA", Toast.LENGTH_LONG).show();
                        }else {
                            DB = HelperDB.getWritableDatabase();
                            ContentValues C = new ContentValues();
                            C.put("nombres", nombres_s);
                            C.put("apellido1", apellido1_s);
                            C.put("apellido2", apellido2_s);
                            C.put("sexo", sexo_s);
                            C.put("dni", dni_s);
                            C.put("celular", celular_s);
                            C.put("direccion", direccion_s);
                            // Overwrites every column of the row whose id equals P's id.
                            int count = DB.update("Persona", C, "id='"+P.getId()+"'", null);
                            Toast.makeText(view.getContext(), "SE EDITO DATOS DE LA PERSONA: " + nombres_s + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            // Only mode "E" has a list dialog to refresh. "EI" just closes this
                            // dialog.
                            if (ESTADO.equals("E")) {
                                DCP.dismiss();
                                if (FRCI!=null) {
                                    DialogConsultaPersonaFRCI.newInstance("shit", FRCI).show(getFragmentManager(), "dialog");
                                }
                            }
                            dismiss();
                        }

                    } else if (ESTADO.equals("A") || ESTADO.equals("N")) {
                        DB = HelperDB.getReadableDatabase();
                        // The duplicate check matches only the three uppercased names, so a person
                        // with the same names but another DNI is refused.
                        Cursor c = DB.rawQuery("SELECT * FROM Persona WHERE nombres=? AND apellido1=? AND apellido2=?",
                                new String[]{nombres_s, apellido1_s, apellido2_s});
                        if (c.moveToNext()) {
                            c.close();
                            Toast.makeText(getContext(), "LA PERSONA YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                        } else {
                            DB = HelperDB.getWritableDatabase();
                            ContentValues C = new ContentValues();
                            C.put("nombres", nombres_s);
                            C.put("apellido1", apellido1_s);
                            C.put("apellido2", apellido2_s);
                            C.put("sexo", sexo_s);
                            C.put("dni", dni_s);
                            C.put("celular", celular_s);
                            C.put("direccion", direccion_s);
                            // "id" is the null-column hack. No id is put into C.
                            long l = DB.insert("Persona", "id", C);
                            Toast.makeText(view.getContext(), "SE AGREGO DATOS DE LA PERSONA: " + nombres_s + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            // DCP must be set here, and the "N" factory does that.
                            DCP.dismiss();
                            if (FRCI!=null) {
                                DialogConsultaPersonaFRCI.newInstance("shit", FRCI).show(getFragmentManager(), "dialog");
                            }
                            dismiss();
                        }
                    }
                }
            }
        });
        BttnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        return Dbuilder.create();

    }

    /**
     * Factory for adding a person. It sets FRCI, DCP and mode "N" and leaves P as it was. The
     * title goes into the arguments Bundle, which is not read here.
     */
    public static DialogRegistrarPersonaFRCI newInstance(String title, DialogConsultaPersonaFRCI dcp, FragRegistrarCitacion frci) {
        DialogRegistrarPersonaFRCI f = new DialogRegistrarPersonaFRCI();
        Bundle b = new Bundle();
        FRCI=frci;
        DCP=dcp;
        b.putString("title", title);
        f.setArguments(b);
        ESTADO = "N";
        return f;
    }

    /**
     * Factory for editing a person. It sets P and mode "E", so a save dismisses dcp and opens a
     * new list dialog for frci.
     */
    public static DialogRegistrarPersonaFRCI newInstance(String title, DialogConsultaPersonaFRCI dcp, FragRegistrarCitacion frci, Persona p) {
        DialogRegistrarPersonaFRCI f = new DialogRegistrarPersonaFRCI();
        Bundle b = new Bundle();
        b.putString("title", title);
        FRCI = frci;
        DCP = dcp;
        P = p;
        ESTADO = "E";
        f.setArguments(b);
        return f;
    }

}
