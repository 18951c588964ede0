/*
 * Shows a form dialog that adds a person to the SQLite "Persona" table or edits one of its rows,
 * and the static fields set by the newInstance factories decide which. Those factories fill
 * ESTADO, P, DCP and FRCT before the dialog is shown, and both building the view and the save
 * handler read them, so a factory must run before show. On save the three name fields are required
 * and every value is uppercased. Edit mode updates P's row by id unless nothing changed, while add
 * mode inserts only when no row has the same three names. After a successful save the consult
 * dialog DCP is closed, a new one is shown when FRCT is set, and this dialog is dismissed.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class DialogRegistrarPersonaFRCT extends DialogFragment {

    /**
     * Form inputs, bound again on every createRegistrarPersona call and read by the register click
     * handler.
     */
    EditText nombres;
    EditText apellido1;
    EditText apellido2;
    Spinner spn_sexo;
    EditText dni;
    EditText celular;
    EditText direccion;
    ImageButton btn_registrar;
    ImageButton btn_cancelar;

    /**
     * The helper is created when the dialog is built, and DB is reassigned to a readable or
     * writable handle on each save.
     */
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Static, so every instance shares it: only the edit factory sets it, and edit mode reads it
     * to fill the form, to detect unchanged data and to get the row id.
     */
    static Persona P;

    /**
     * Mode shared by every instance: "N" comes from the add factory and "E" from the edit factory.
     * "A" and "EI" are also handled, but only outside code can set them through this public field.
     */
    public static String ESTADO;

    /**
     * DCP is dismissed after a successful save, and a non-null FRCT makes the save open a new
     * consult dialog.
     */
    static DialogConsultaPersonaFRCT DCP;
    static FragRegistrarContacto FRCT;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarPersona();
    }

    /**
     * Reads ESTADO and P, so a factory must have set them before the dialog is created.
     */
    public AlertDialog createRegistrarPersona(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_agregar_persona, null);

        builder.setView(view);

        btn_registrar = (ImageButton) view.findViewById(R.id.btn_persona_registrar);
        btn_cancelar = (ImageButton) view.findViewById(R.id.btn_persona_cancelar);

        spn_sexo = (Spinner) view.findViewById(R.id.spn_persona_sexo);

        // Index 0 is MASCULINO and 1 is FEMENINO; the prefill below relies on this order.
        ArrayList<String> lista_sexo = new ArrayList<String>();
        lista_sexo.add("MASCULINO");
        lista_sexo.add("FEMENINO");

        ArrayAdapter<CharSequence> adapter_sexo = new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_item, lista_sexo);
        spn_sexo.setAdapter(adapter_sexo);

        nombres = (EditText) view.findViewById(R.id.txt_persona_nombres);
        apellido1 = (EditText) view.findViewById(R.id.txt_persona_apellido1);
        apellido2 = (EditText) view.findViewById(R.id.txt_persona_apellido2);
        dni = (EditText) view.findViewById(R.id.txt_persona_dni);
        celular = (EditText) view.findViewById(R.id.txt_persona_celular);
        direccion = (EditText) view.findViewById(R.id.txt_persona_direccion);

        HelperDB = new sqlite_amigo_policia(getContext());

        // "E" / "EI": editing an existing person; otherwise a new one is added
        if (ESTADO.equals("E") || ESTADO.equals("EI")) {
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());
            // Maps the stored sexo back to a spinner index; any other value passes -1.
            if (P.getSexo().equals("MASCULINO")) {
                spn_sexo.setSelection(0);
            } else if (P.getSexo().equals("FEMENINO")) {
                spn_sexo.setSelection(1);
            } else {
                spn_sexo.setSelection(-1);
            }
            dni.setText(P.getDni());
            celular.setText(P.getCelular());
            direccion.setText(P.getDireccion());
            // The edit icon marks edit mode, and the add icon is set in the else branch.
            btn_registrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }else{
            nombres.setText("");
            apellido1.setText("");
            apellido2.setText("");
            dni.setText("");
            celular.setText("");
            direccion.setText("");
            btn_registrar.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }

        btn_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uppercasing makes "ana" into "ANA". The unchanged check compares these values
                // with P's fields as stored, so a stored lowercase value always counts as changed.
                String FNombres = nombres.getText().toString().toUpperCase();
                String FApellido1 = apellido1.getText().toString().toUpperCase();
                String FApellido2 = apellido2.getText().toString().toUpperCase();
                String FSexo = spn_sexo.getSelectedItem().toString().toUpperCase();
                String FDNI = dni.getText().toString().toUpperCase();
                String FCelular = celular.getText().toString().toUpperCase();
                String FDireccion = direccion.getText().toString().toUpperCase();

                // Only the three name fields are required; dni, celular and direccion may be
                // empty.
                if(!FNombres.equals("") && !FApellido1.equals("") && !FApellido2.equals("")){
                    if (ESTADO.equals("E") || ESTADO.equals("EI")) {
                        // Direccion is compared from FDireccion's side, so a null stored address
                        // counts as changed instead of throwing.
                        if (P.getNombres().equals(FNombres)
                                && P.getApellido1().equals(FApellido1)
                                && P.getApellido2().equals(FApellido2)
                                && P.getSexo().equals(FSexo)
                                && P.getDni().equals(FDNI)
                                && P.getCelular().equals(FCelular)
                                && FDireccion.equals(P.getDireccion())){
                            Toast.makeText(getContext(), "CAMBIE LOS DATOS PARA EDITAR LOS DATOS DE LA PERSONA", Toast.LENGTH_LONG).show();
                        }else{
                            DB = HelperDB.getWritableDatabase();
                            ContentValues Info = new ContentValues();
                            Info.put("nombres", FNombres);
                            Info.put("apellido1", FApellido1);
                            Info.put("apellido2", FApellido2);
                            Info.put("sexo", FSexo);
                            Info.put("dni", FDNI);
                            Info.put("celular", FCelular);
                            Info.put("direccion", FDireccion);
                            // Targets the single row whose id equals P's id.
                            DB.update("Persona", Info, "id='" + P.getId() +"'",null);

                            Toast.makeText(view.getContext(), "SE EDITO DATOS DE LA PERSONA: " + FNombres + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            // Only "E" closes and reopens the consult dialog; "EI" just dismisses
                            // this one.
                            if (ESTADO.equals("E")){
                                DCP.dismiss();
                                if(FRCT != null) {
                                    // The new consult dialog is bound to FRCT and shown through
                                    // this fragment's manager in place of the dismissed one.
                                    DialogConsultaPersonaFRCT DCPF = DialogConsultaPersonaFRCT.newInstance("shit", FRCT);
                                    DCPF.show(getFragmentManager(), "dialog");
                                }

                            }

                            dismiss();
                        }
                    }else{
                        // Any ESTADO other than E, EI, A or N makes a save do nothing.
                        if(ESTADO.equals("A") || ESTADO.equals("N")){
                            DB = HelperDB.getReadableDatabase();
                            // Duplicates are judged only by exact uppercased names:
                            // "ana"/"perez"/"diaz" is rejected when "ANA"/"PEREZ"/"DIAZ" exists,
                            // whatever the dni.
                            Cursor consulta = DB.rawQuery("SELECT * FROM Persona WHERE nombres=? " +
                                    "AND apellido1=? " +
                                    "AND apellido2=?", new String[]{FNombres, FApellido1, FApellido2});
                            if (consulta.moveToNext()){
                                consulta.close();
                                Toast.makeText(getContext(), "LA PERSONA YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            }else{
                                DB = HelperDB.getWritableDatabase();
                                ContentValues Info = new ContentValues();
                                Info.put("nombres", FNombres);
                                Info.put("apellido1", FApellido1);
                                Info.put("apellido2", FApellido2);
                                Info.put("sexo", FSexo);
                                Info.put("dni", FDNI);
                                Info.put("celular", FCelular);
                                Info.put("direccion", FDireccion);
                                // insert returns the new row id, or -1 on failure. The "id"
                                // null-column argument only matters for an empty Info, which
                                // cannot happen here.
                                Long resultado = DB.insert("Persona", "id", Info);

                                Toast.makeText(view.getContext(), "SE AGREGO DATOS DE LA PERSONA: " + FNombres + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();


                                // Unlike the police dialog, both A and N dismiss DCP here, so DCP
                                // must be set before any add.
                                DCP.dismiss();

                                if(FRCT != null) {
                                    DialogConsultaPersonaFRCT DCPF = DialogConsultaPersonaFRCT.newInstance("shit", FRCT);
                                    DCPF.show(getFragmentManager(), "dialog");
                                }
                                dismiss();
                            }
                        }
                    }
                }else{
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Closes without touching the database.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Add factory. FRCT and DCP are static, so assigning them through frag overwrites the shared
     * values, and P keeps whatever an earlier edit stored. The title goes into the arguments but
     * nothing here reads it.
     */
    public static DialogRegistrarPersonaFRCT newInstance(String title, DialogConsultaPersonaFRCT DCP, FragRegistrarContacto FRCT) {
        DialogRegistrarPersonaFRCT frag = new DialogRegistrarPersonaFRCT();
        Bundle args = new Bundle();
        frag.FRCT = FRCT;
        frag.DCP = DCP;
        args.putString("title", title);
        frag.setArguments(args);
        ESTADO = "N";
        return frag;
    }

    /**
     * Edit factory: stores the person to edit in the shared P and sets mode "E".
     */
    public static DialogRegistrarPersonaFRCT newInstance(String title, DialogConsultaPersonaFRCT DCP, FragRegistrarContacto FRCT, Persona persona) {
        DialogRegistrarPersonaFRCT frag = new DialogRegistrarPersonaFRCT();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.FRCT = FRCT;
        frag.DCP = DCP;
        frag.P = persona;
        ESTADO = "E";
        frag.setArguments(args);
        return frag;
    }

}
