/*
 * Shows a form dialog that adds a police officer to the SQLite "Policia" table or edits one of its
 * rows, with the mode and callers kept in static fields set by the newInstance overloads. Those
 * overloads fill ESTADO, P, DCP, FM_U, FRU and DRC, and building the view and the save handler
 * read them afterwards, so one must run before show. On save the three name fields are required
 * and every value is uppercased. Edit mode updates P's row by id unless nothing changed, and add
 * mode inserts only when no row has the same three names. After an edit, or an add in mode "A",
 * the consult dialog DCP is dismissed, a new one is shown through FM_U when FM_U is set, and this
 * dialog closes.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarUsuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class DialogRegistrarPolicia extends DialogFragment {

    /**
     * Form inputs, bound on each createRegistrarPolicia call and read by the register click
     * handler.
     */
    EditText nombres;
    EditText apellido1;
    EditText apellido2;
    Spinner spn_grado;
    EditText cip;
    EditText celular;
    ImageButton btn_registrar;
    ImageButton btn_cancelar;

    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Shared by every instance: the two edit factories set it, and edit mode reads it to prefill
     * the form, to detect unchanged data and to get the row id.
     */
    static Policia P;

    /**
     * Mode shared by every instance: "N" plain add, "A" add from a consult dialog, "E" edit. Any
     * other value makes a save do nothing.
     */
    public static String ESTADO;

    /**
     * DCP is dismissed after an edit, or after an add in mode "A".
     */
    static DialogConsultaPolicia DCP;
    static DialogRegistrarComisaria DRC;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarPolicia();
    }

    /**
     * Depends on ESTADO and P having been set by a factory before the dialog is created.
     */
    public AlertDialog createRegistrarPolicia(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_agregar_policia, null);
        builder.setView(view);

        btn_registrar = (ImageButton) view.findViewById(R.id.btn_policia_registrar);
        btn_cancelar = (ImageButton) view.findViewById(R.id.btn_policia_cancelar);

        spn_grado = (Spinner) view.findViewById(R.id.spn_policia_grado);

        // Sixteen grades. The selected entry's text is what gets stored in the grado column.
        ArrayList<String> lista_grado = new ArrayList<String>();
        lista_grado.add("S3 PNP");
        lista_grado.add("S2 PNP");
        lista_grado.add("S1 PNP");

        lista_grado.add("ST1 PNP");
        lista_grado.add("ST2 PNP");
        lista_grado.add("ST3 PNP");

        lista_grado.add("SB PNP");
        lista_grado.add("SS PNP");
        lista_grado.add("ALFRZ PNP");

        lista_grado.add("TNTE PNP");
        lista_grado.add("CAP PNP");
        lista_grado.add("MAY PNP");

        lista_grado.add("CMDTE PNP");
        lista_grado.add("CRNL PNP");
        lista_grado.add("GNRAL PNP");
        lista_grado.add("TNT GNRAL PNP");

        ArrayAdapter<CharSequence> adapter_grado = new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_item, lista_grado);
        spn_grado.setAdapter(adapter_grado);

        nombres = (EditText) view.findViewById(R.id.txt_policia_nombres);
        apellido1 = (EditText) view.findViewById(R.id.txt_policia_apellido1);
        apellido2 = (EditText) view.findViewById(R.id.txt_policia_apellido2);
        cip = (EditText) view.findViewById(R.id.txt_policia_cip);
        celular = (EditText) view.findViewById(R.id.txt_policia_celular);

        // The helper is created once per dialog build, and DB is reassigned on each save.
        HelperDB = new sqlite_amigo_policia(getContext());

        // "E": editing an existing police officer; otherwise a new one is added
        if (ESTADO.equals("E")) {
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());
            // Indices follow the order of lista_grado
            if (P.getGrado().equals("S3 PNP")) {
                spn_grado.setSelection(0);
            } else if (P.getGrado().equals("S2 PNP")) {
                spn_grado.setSelection(1);
            } else if (P.getGrado().equals("S1 PNP")) {
                spn_grado.setSelection(2);
            } else if (P.getGrado().equals("ST1 PNP")) {
                spn_grado.setSelection(3);
            } else if (P.getGrado().equals("ST2 PNP")) {
                spn_grado.setSelection(4);
            } else if (P.getGrado().equals("ST3 PNP")) {
                spn_grado.setSelection(5);
            } else if (P.getGrado().equals("SB PNP")) {
                spn_grado.setSelection(6);
            } else if (P.getGrado().equals("SS PNP")) {
                spn_grado.setSelection(7);
            } else if (P.getGrado().equals("ALFRZ PNP")) {
                spn_grado.setSelection(8);
            } else if (P.getGrado().equals("TNTE PNP")) {
                spn_grado.setSelection(9);
            } else if (P.getGrado().equals("CAP PNP")) {
                spn_grado.setSelection(10);
            } else if (P.getGrado().equals("MAY PNP")) {
                spn_grado.setSelection(11);
            } else if (P.getGrado().equals("CMDTE PNP")) {
                spn_grado.setSelection(12);
            } else if (P.getGrado().equals("CRNL PNP")) {
                spn_grado.setSelection(13);
            } else if (P.getGrado().equals("GNRAL PNP")) {
                spn_grado.setSelection(14);
            } else if (P.getGrado().equals("TNT GNRAL PNP")) {
                spn_grado.setSelection(15);
            } else {
                // A grade outside the list passes -1.
                spn_grado.setSelection(-1);
            }
            cip.setText(P.getCip());
            celular.setText(P.getCelular());
            btn_registrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }else{
            nombres.setText("");
            apellido1.setText("");
            apellido2.setText("");
            cip.setText("");
            celular.setText("");
            btn_registrar.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }

        btn_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String FNombres = nombres.getText().toString().toUpperCase();
                String FApellido1 = apellido1.getText().toString().toUpperCase();
                String FApellido2 = apellido2.getText().toString().toUpperCase();
                // Uppercasing leaves the fixed grade strings unchanged, so an unchanged grade
                // still matches P.getGrado().
                String FGrado = spn_grado.getSelectedItem().toString().toUpperCase();
                String FCip = cip.getText().toString().toUpperCase();
                String FCelular = celular.getText().toString().toUpperCase();

                // Only the names are required; cip and celular may be empty.
                if(!FNombres.equals("") && !FApellido1.equals("") && !FApellido2.equals("")){
                    if (ESTADO.equals("E")) {
                        // All six values must match for the save to be refused as unchanged.
                        if (P.getNombres().equals(FNombres)
                                && P.getApellido1().equals(FApellido1)
                                && P.getApellido2().equals(FApellido2)
                                && P.getGrado().equals(FGrado)
                                && P.getCelular().equals(FCelular)
                                && P.getCip().equals(FCip)){
                            Toast.makeText(getContext(), "CAMBIE LOS DATOS PARA EDITAR LOS DATOS DEL POLICIA", Toast.LENGTH_LONG).show();
                        }else{
                            DB = HelperDB.getWritableDatabase();
                            ContentValues Info = new ContentValues();
                            Info.put("nombres", FNombres);
                            Info.put("apellido1", FApellido1);
                            Info.put("apellido2", FApellido2);
                            Info.put("grado", FGrado);
                            Info.put("cip", FCip);
                            Info.put("celular", FCelular);
                            // Updates the single row whose id equals P's id.
                            DB.update("Policia", Info, "id='" + P.getId() +"'",null);

                            Toast.makeText(view.getContext(), "SE EDITO DATOS DEL POLICIA: " + FNombres + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                            // Every edit dismisses DCP, so both edit factories must pass a
                            // non-null consult dialog.
                            DCP.dismiss();
                            if(FM_U != null) {
                                // The replacement consult dialog gets FM_U and FRU and is shown
                                // through FM_U, not through this fragment's manager.
                                DialogConsultaPolicia DCP_U = DialogConsultaPolicia.newInstance("shit", FM_U, FRU);
                                DCP_U.show(FM_U, "dialog");
                            }

                            dismiss();
                        }
                    }else{
                        if(ESTADO.equals("A") || ESTADO.equals("N")){
                            DB = HelperDB.getReadableDatabase();
                            // Duplicates are judged only by exact uppercased names:
                            // "juan"/"rios"/"paz" is rejected when "JUAN"/"RIOS"/"PAZ" exists,
                            // whatever the cip.
                            Cursor consulta = DB.rawQuery("SELECT * FROM Policia WHERE nombres=? " +
                                    "AND apellido1=? " +
                                    "AND apellido2=?", new String[]{FNombres, FApellido1, FApellido2});
                            if (consulta.moveToNext()){
                                consulta.close();
                                Toast.makeText(getContext(), "EL POLICIA YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            }else{
                                DB = HelperDB.getWritableDatabase();
                                ContentValues Info = new ContentValues();
                                Info.put("nombres", FNombres);
                                Info.put("apellido1", FApellido1);
                                Info.put("apellido2", FApellido2);
                                Info.put("grado", FGrado);
                                Info.put("cip", FCip);
                                Info.put("celular", FCelular);
                                // insert returns the new row id, or -1 on failure.
                                Long resultado = DB.insert("Policia", "id", Info);

                                Toast.makeText(view.getContext(), "SE AGREGO DATOS DEL POLICIA: " + FNombres + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                                // Only mode "A" comes from a consult dialog to close.
                                if(ESTADO.equals("A")) {
                                    DCP.dismiss();

                                    // FM_U is static and the DRC factories never reset it, so it
                                    // keeps whatever an earlier factory stored.
                                    if(FM_U != null) {
                                        DialogConsultaPolicia DCP_U = DialogConsultaPolicia.newInstance("shit", FM_U, FRU);
                                        DCP_U.show(FM_U, "dialog");
                                    }
                                }

                                // In mode "N" only this dialog closes.
                                dismiss();
                            }
                        }
                    }
                }else{
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Sets add mode without touching DCP, FM_U or FRU. A save then only closes this dialog.
     */
    public static DialogRegistrarPolicia newInstance(String title) {
        DialogRegistrarPolicia frag = new DialogRegistrarPolicia();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        ESTADO = "N";
        return frag;
    }

    /**
     * Set only by the FragmentManager overloads and read when a save reopens the consult dialog.
     */
    static FragmentManager FM_U;
    static FragRegistrarUsuario FRU;

    /**
     * Add factory for the user-registration flow. Setting ESTADO through frag still writes the
     * shared static field.
     */
    public static DialogRegistrarPolicia newInstance(String title, DialogConsultaPolicia DCP, FragmentManager manager, FragRegistrarUsuario FRU) {
        DialogRegistrarPolicia frag = new DialogRegistrarPolicia();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.FRU = FRU;
        frag.DCP = DCP;
        frag.FM_U = manager;
        frag.ESTADO = "A";
        frag.setArguments(args);
        return frag;
    }

    /**
     * Add factory that leaves FM_U and FRU as they were; the add handler dismisses the DCP passed
     * in.
     */
    public static DialogRegistrarPolicia newInstance(String title, DialogConsultaPolicia DCP, DialogRegistrarComisaria DRC) {
        DialogRegistrarPolicia frag = new DialogRegistrarPolicia();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.DCP = DCP;
        frag.DRC = DRC;
        frag.ESTADO = "A";
        frag.setArguments(args);
        return frag;
    }

    /**
     * Edit mode with a manager for reopening the consult dialog. FRU is the consult dialog's and
     * is passed to the new consult dialog.
     */
    public static DialogRegistrarPolicia newInstance(String title, DialogConsultaPolicia DCP, FragmentManager manager, Policia P) {
        DialogRegistrarPolicia frag = new DialogRegistrarPolicia();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.DCP = DCP;
        frag.FM_U = manager;
        // Copies the reference at factory time, so later changes to DialogConsultaPolicia.FRU do
        // not reach this dialog.
        frag.FRU = DialogConsultaPolicia.FRU;
        frag.P = P;
        frag.ESTADO = "E";
        frag.setArguments(args);
        return frag;
    }

    /**
     * Edit factory that sets DRC but not FM_U, so reopening after the save depends on an earlier
     * FM_U value.
     */
    public static DialogRegistrarPolicia newInstance(String title, DialogConsultaPolicia DCP, DialogRegistrarComisaria DRC, Policia P) {
        DialogRegistrarPolicia frag = new DialogRegistrarPolicia();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.DCP = DCP;
        frag.DRC = DRC;
        frag.P = P;
        frag.ESTADO = "E";
        frag.setArguments(args);
        return frag;
    }
}
