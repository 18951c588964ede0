/*
 * Shows a dialog that adds a new Persona row to the SQLite table "Persona" or edits an existing
 * one, on behalf of a FragMedidaImplicados screen and a DialogConsultaPersonaFMI list dialog. The
 * three newInstance factories put the person, the mode string and the callers into static fields,
 * and createRegistrarPersona and its click handler read them later. So a factory must run before
 * the dialog is built, and the latest call sets the state for every instance. Edits rewrite the
 * row by id and push the new Persona into the fragment's lists. Edits in mode "E" and all inserts
 * close the list dialog and open a new one.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class DialogRegistrarPersonaFMI extends DialogFragment {
    /**
     * Person being edited. It is set only by the "E" and "EI" factories and supplies the prefill,
     * the baseline for the unchanged check and the id used in the update.
     */
    static Persona P;
    /**
     * Mode string: "N" comes from the first factory, "E" from the second and "EI" from the third.
     * "A" also takes the insert path. It is static, so the latest factory call decides the mode.
     */
    public static String ESTADO;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    /**
     * Owning fragment, whose denunciante and denunciado lists are patched after an edit. It may be
     * null, and every use checks for that.
     */
    static FragMedidaImplicados FMI;
    /**
     * List dialog that is dismissed and replaced after an insert or an "E" edit. The "EI" factory
     * leaves it as it was.
     */
    static DialogConsultaPersonaFMI DCP;
    Spinner spn_sexo;
    EditText nombres,apellido1,apellido2,dni,celular,direccion;
    /**
     * Set only by the "EI" factory from its editImplicado argument.
     */
    static int EditImplicado;

    /**
     * Builds the whole dialog from the static state each time the fragment needs one.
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
        // Spinner index 0 is MASCULINO and index 1 is FEMENINO. The prefill below maps the stored
        // sexo back to these indexes.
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



        // The helper is created per dialog, but a database is opened only when the register button
        // is clicked.
        HelperDB = new sqlite_amigo_policia(this.getContext());
        // ESTADO must already be set by a factory. If it is still null, this call throws.
        if (ESTADO.equals("E")|| ESTADO.equals("EI")) {
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());
            // pos stays -1 when the stored sexo is neither spinner value.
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
                // Every field is uppercased before it is compared or stored. For example, typing
                // "perez" is saved and matched as "PEREZ".
                String nombres_s=nombres.getText().toString().toUpperCase();
                String apellido1_s=apellido1.getText().toString().toUpperCase();
                String apellido2_s=apellido2.getText().toString().toUpperCase();
                String sexo_s=spn_sexo.getSelectedItem().toString().toUpperCase();
                String dni_s=dni.getText().toString().toUpperCase();
                String celular_s=celular.getText().toString().toUpperCase();
                String direccion_s=direccion.getText().toString().toUpperCase();
                // Only the three name fields are required. DNI, phone and address may be saved
                // empty.
                if (nombres_s.equals("") || apellido1_s.equals("")|| apellido2_s.equals("")) {
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                } else {
                    if (ESTADO.equals("E") || ESTADO.equals("EI")) {
                        // When all seven values equal the stored ones, nothing is written. The
                        // address comparison is made from the input side, so a null stored address
                        // counts as changed instead of throwing.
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
                            // Rewrites all seven columns of the row whose id equals P's id.
                            int count = DB.update("Persona", C, "id='"+P.getId()+"'", null);
                            Toast.makeText(view.getContext(), "SE EDITO DATOS DE LA PERSONA: " + nombres_s + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            boolean flag = false;
                            // PE keeps P's id so it can replace matching entries in the fragment's
                            // lists.
                            Persona PE = new Persona(P.getId(), nombres_s, apellido1_s, apellido2_s, sexo_s, dni_s,celular_s,direccion_s);
                            if (FMI!=null) {
                                int cont = -1;
                                // Each denunciante with the same id is replaced in place at its
                                // index. flag records that at least one replacement happened.
                                for (Persona persona : FMI.itemsDenunciantes) {
                                    cont++;
                                    if (persona.getId().equals(PE.getId())) {
                                        FMI.itemsDenunciantes.set(cont, PE);
                                        flag = true;
                                    }
                                }
                                cont = -1;
                                // The denunciados list is scanned too, so a person who appears in
                                // both lists is updated in both.
                                for (Persona persona : FMI.itemsDenunciados) {
                                    cont++;
                                    if (persona.getId().equals(PE.getId())) {
                                        FMI.itemsDenunciados.set(cont, PE);
                                        flag = true;
                                    }
                                }

                            }

                            if (flag) {
                                // Only the list chosen by EditImplicado ("EI") or opcionFragment
                                // is redrawn: 1 for denunciantes, 2 for denunciados. Any other
                                // value redraws nothing.
                                switch (ESTADO.equals("EI") ? EditImplicado : DialogConsultaPersonaFMI.opcionFragment) {
                                    case 1:
                                        if (FMI!=null) {
                                            FMI.actualizarRecyclerDenunciantes();
                                        }
                                        break;
                                    case 2:
                                        if (FMI!=null) {
                                            FMI.actualizarRecyclerDenunciados();
                                        }
                                }
                            }
                            // Only mode "E" has a list dialog to refresh. It is dismissed and a
                            // new one is opened with the same fragment and opcionFragment.
                            if (ESTADO.equals("E")) {
                                DCP.dismiss();
                                if (FMI!=null) {
                                    DialogConsultaPersonaFMI.newInstance("shit", FMI, FMI, DialogConsultaPersonaFMI.opcionFragment)
                                            .show(getFragmentManager(), "dialog");
                                }
                            }
                            // Closes this dialog after either kind of edit. An unchanged form or a
                            // failed validation keeps it open.
                            dismiss();
                        }

                    } else if (ESTADO.equals("A") || ESTADO.equals("N")) {
                        // The duplicate check uses the three uppercased names only. For example, a
                        // second "ANA RUIZ SOTO" is refused even when its DNI differs.
                        DB = HelperDB.getReadableDatabase();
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
                            // "id" is given as the null-column hack. C never sets id itself.
                            long l = DB.insert("Persona", "id", C);
                            Toast.makeText(view.getContext(), "SE AGREGO DATOS DE LA PERSONA: " + nombres_s + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            // DCP must be non-null here, and the "N" factory supplies it.
                            DCP.dismiss();
                            if (FMI!=null) {
                                DialogConsultaPersonaFMI.newInstance("shit", FMI, FMI, DialogConsultaPersonaFMI.opcionFragment)
                                        .show(getFragmentManager(), "dialog");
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
     * Factory for adding a person. It sets FMI, DCP and mode "N" but leaves P unchanged, and the
     * add path never reads P. The title goes into the arguments Bundle, which
     * createRegistrarPersona does not read.
     */
    public static DialogRegistrarPersonaFMI newInstance(String title, DialogConsultaPersonaFMI dcp, FragMedidaImplicados fmi) {
        DialogRegistrarPersonaFMI f = new DialogRegistrarPersonaFMI();
        Bundle b = new Bundle();
        FMI=fmi;
        DCP=dcp;
        b.putString("title", title);
        f.setArguments(b);
        ESTADO = "N";
        return f;
    }

    /**
     * Factory for editing a person chosen in the list dialog. It sets P and mode "E", so a later
     * save dismisses and reopens dcp.
     */
    public static DialogRegistrarPersonaFMI newInstance(String title, DialogConsultaPersonaFMI dcp, FragMedidaImplicados fmi, Persona p) {
        DialogRegistrarPersonaFMI f = new DialogRegistrarPersonaFMI();
        Bundle b = new Bundle();
        b.putString("title", title);
        FMI = fmi;
        DCP = dcp;
        P = p;
        ESTADO = "E";
        f.setArguments(b);
        return f;
    }
    /**
     * Factory for editing a person straight from the fragment. It sets mode "EI" and
     * EditImplicado, which selects the list to redraw. DCP is not touched because the "EI" path
     * never uses it.
     */
    public static DialogRegistrarPersonaFMI newInstance(String title, FragMedidaImplicados fmi, Persona p, int editImplicado) {
        DialogRegistrarPersonaFMI f = new DialogRegistrarPersonaFMI();
        Bundle b = new Bundle();
        b.putString("title", title);
        FMI = fmi;
        P = p;
        ESTADO = "EI";
        f.setArguments(b);
        EditImplicado=editImplicado;
        return f;
    }

}
