/*
 * Shows a form dialog for a person's names, sex, DNI, phone and address, and either inserts a new
 * row into the Persona table or updates an existing one. The mode is fixed by whichever static
 * newInstance factory ran last. Each factory writes ESTADO ("N" to add, "E" to edit from the
 * consulta dialog, "EI" to edit an implicated person) and the shared static references, and
 * createRegistrarPersona reads them when it builds the view. On save, edits replace matching
 * entries in FDI's two lists and refresh one recycler. Both a successful edit in mode "E" and a
 * successful insert dismiss DCP and open a fresh consulta dialog.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogRegistrarPersonaFDI extends DialogFragment {


    /**
     * Built anew in each createRegistrarPersona call; each save click opens a readable or writable
     * database from it as the branch needs.
     */
    sqlite_amigo_policia HelperDB;

    EditText nombres;
    EditText apellido1;
    EditText apellido2;
    EditText dni;
    EditText celular;
    EditText direccion;

    Spinner spn_sexo;

    SQLiteDatabase DB;

    /**
     * Static, so every instance shares these references, and each newInstance call overwrites them
     * before the dialog is shown.
     */
    static FragDenunciaImplicados FDI;
    static DialogConsultaPersonaFDI DCP;

    //Persona Seleccionada
    static Persona P;
    static int EditImplicado; // lista de la persona implicada editada: 1 denunciantes, 2 denunciados
    /**
     * Must be non-null before onCreateDialog, since both the view setup and the click handler call
     * equals on it. The factories set "N", "E" or "EI"; the insert branch also accepts "A", which
     * no factory here sets.
     */
    public static String ESTADO;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The whole dialog, including its listeners, comes from createRegistrarPersona, so it is
        // rebuilt each time the framework asks for a dialog.
        return createRegistrarPersona();
    }// fin onCreateDialog




    public AlertDialog createRegistrarPersona()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent because AlertDialog.Builder.setView supplies the container.
        View view_dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_agregar_persona, null);

        builder.setView(view_dialog);

        final ImageButton btn_registrar  = (ImageButton) view_dialog.findViewById(R.id.btn_persona_registrar);
        ImageButton btn_cancelar  = (ImageButton) view_dialog.findViewById(R.id.btn_persona_cancelar);

        spn_sexo = (Spinner) view_dialog.findViewById(R.id.spn_persona_sexo);

        // The order matters: in edit mode the stored sex is turned into a spinner position,
        // MASCULINO at 0 and FEMENINO at 1.
        List<String> contenidoSpin = new ArrayList<>();
        contenidoSpin.add("MASCULINO");
        contenidoSpin.add("FEMENINO");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(view_dialog.getContext(), android.R.layout.simple_spinner_item, contenidoSpin);
        spn_sexo.setAdapter(adapter);

        // EditTexts
        nombres = (EditText) view_dialog.findViewById(R.id.txt_persona_nombres);
        apellido1 = (EditText) view_dialog.findViewById(R.id.txt_persona_apellido1);
        apellido2 = (EditText) view_dialog.findViewById(R.id.txt_persona_apellido2);
        dni = (EditText) view_dialog.findViewById(R.id.txt_persona_dni);
        celular = (EditText) view_dialog.findViewById(R.id.txt_persona_celular);
        direccion = (EditText) view_dialog.findViewById(R.id.txt_persona_direccion);

        HelperDB = new sqlite_amigo_policia(getContext());

        // Both edit modes fill the fields from P, so P must already be set by one of the two
        // editing factories.
        if(ESTADO.equals("E") || ESTADO.equals("EI")){
            nombres.setText(P.getNombres());
            apellido1.setText(P.getApellido1());
            apellido2.setText(P.getApellido2());
            // Stays -1 when the stored sex is neither spinner value, and that -1 is then passed to
            // setSelection.
            int posicionSeleccionado = -1;

            if(P.getSexo().equals("MASCULINO"))
            {
                posicionSeleccionado = 0;
            }
            else if(P.getSexo().equals("FEMENINO"))
            {
                posicionSeleccionado = 1;
            }
            spn_sexo.setSelection(posicionSeleccionado);

            dni.setText(P.getDni());
            celular.setText(P.getCelular());
            direccion.setText(P.getDireccion());

            // Only the icon tells the user which mode is active: edit shows iconoeditar, add shows
            // icono_agregar.
            btn_registrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }
        else
        {
            // Add mode starts every field empty, and P is not read here.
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
            public void onClick(View v) {
                // Every value is upper-cased, so typing "juan" saves and compares as "JUAN", both
                // in the unchanged-data check and in the duplicate-name query.
                String NOMBRES = nombres.getText().toString().toUpperCase();
                String AP1 = apellido1.getText().toString().toUpperCase();
                String AP2 = apellido2.getText().toString().toUpperCase();
                String SEXO = spn_sexo.getSelectedItem().toString().toUpperCase();
                String DNI = dni.getText().toString().toUpperCase();
                String CEL = celular.getText().toString().toUpperCase();
                String DIR = direccion.getText().toString().toUpperCase();


                // Only the three name fields are required. The spinner always supplies a sex, and
                // DNI, phone and address may be saved empty.
                if(!NOMBRES.equals("") && !AP1.equals("") && !AP2.equals(""))
                {
                    if(ESTADO.equals("E") || ESTADO.equals("EI")) {

                        // When all seven values equal P's, nothing is written and the dialog stays
                        // open. The address is compared as DIR.equals(...), so a null stored
                        // address counts as changed instead of failing.
                        if(P.getNombres().equals(NOMBRES) && P.getApellido1().equals(AP1) && P.getApellido2().equals(AP2) && P.getSexo().equals(SEXO) && P.getDni().equals(DNI) && P.getCelular().equals(CEL)
                                && DIR.equals(P.getDireccion())) {
                            Toast.makeText(getContext(),
                                    "CAMBIE LOS DATOS PARA EDITAR LOS DATOS DE LA PERSONA",Toast.LENGTH_LONG).show();
                        } else {
                            //EDITAR DATOS DE TABLA PERSONA
                            DB = HelperDB.getWritableDatabase();

                            // Column names must match the Persona table; all seven columns are
                            // rewritten even if only one changed.
                            ContentValues nuevoRegistro = new ContentValues();
                            nuevoRegistro.put("nombres", NOMBRES);
                            nuevoRegistro.put("apellido1", AP1);
                            nuevoRegistro.put("apellido2", AP2);
                            nuevoRegistro.put("sexo", SEXO);
                            nuevoRegistro.put("dni", DNI);
                            nuevoRegistro.put("celular", CEL);
                            nuevoRegistro.put("direccion", DIR);

                            // Rows are matched by P's id, and the success toast that follows does
                            // not depend on the returned count.
                            long registros = DB.update("Persona", nuevoRegistro, "id='" + P.getId() +"'", null);

                            Toast.makeText(v.getContext(),
                                    "SE EDITO DATOS DE LA PERSONA: " + NOMBRES + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();


                            //EDITA DATOS EN RECYCLERVIEW DE LA CLASE FRAGDENUNCIAIMPLICADOS

                            Boolean cambioAlgoRecycler =  false;

                            // Keeps P's id so the loops below can find the old entries by id and
                            // replace them in place.
                            Persona modificadoPersona = new Persona(P.getId(), NOMBRES,AP1,AP2,SEXO,DNI,CEL,DIR);

                            // Every entry with the same id is replaced in both lists, so a person
                            // listed as both denunciante and denunciado is updated in each. pos is
                            // incremented before the comparison, so it equals the current index;
                            // for the third element it is 2.
                            if(FDI != null) {
                                int pos = -1;
                                for (Persona persona : FDI.itemsDenunciantes) {
                                    pos++;

                                    if (persona.getId().equals(modificadoPersona.getId())) {
                                        FDI.itemsDenunciantes.set(pos, modificadoPersona);
                                        cambioAlgoRecycler = true;
                                    }
                                }

                                int posDenunciados = -1;
                                for (Persona persona : FDI.itemsDenunciados) {
                                    posDenunciados++;
                                    if (persona.getId().equals(modificadoPersona.getId())) {

                                        FDI.itemsDenunciados.set(posDenunciados, modificadoPersona);
                                        cambioAlgoRecycler = true;
                                    }

                                }
                            }


                            // Redraws only when at least one list entry was replaced.
                            if(cambioAlgoRecycler)
                            {
                                // Only the list chosen by EditImplicado ("EI") or opcionFragment
                                // is refreshed: 1 means denunciantes and 2 means denunciados. With
                                // any other value, nothing is redrawn, even if entries were replaced.
                                switch (ESTADO.equals("EI") ? EditImplicado : DialogConsultaPersonaFDI.opcionFragment)
                                {
                                    case 1:
                                        if(FDI != null)
                                        {
                                            FDI.actualizarRecyclerDenunciantes();
                                        }
                                        break;

                                    case 2:
                                        if(FDI != null) {
                                            FDI.actualizarRecyclerDenunciados();

                                        }
                                        break;
                                }

                            }

                            // In mode "E" the consulta dialog is closed and a new one is opened,
                            // so it shows the edited data. Mode "EI" skips this because its
                            // factory does not set DCP.
                            if(ESTADO.equals("E"))
                            {
                                DCP.dismiss();

                                if(FDI != null) {
                                    DialogConsultaPersonaFDI dialogo = DialogConsultaPersonaFDI.newInstance("shit", FDI, FDI, DialogConsultaPersonaFDI.opcionFragment);
                                    dialogo.show(getFragmentManager(), "dialog");
                                }
                            }

                            // This dialog closes last, after the database write and the list
                            // refresh.
                            dismiss();

                        }


                    }
                    else {

                        // Insert path, reached only in modes "A" and "N".
                        if(ESTADO.equals("A") || ESTADO.equals("N")) {



                                //VERIFICAR SI LA PERSONA EXISTE
                                DB = HelperDB.getReadableDatabase();
                                // Duplicates are detected by the three upper-cased names only,
                                // passed as query arguments. For example, a second "JUAN",
                                // "PEREZ", "GOMEZ" is rejected even with a different DNI.
                                Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE nombres=? AND apellido1=? AND apellido2=?", new String[]{NOMBRES, AP1, AP2});
                                if (cursor.moveToNext()) {
                                    cursor.close();
                                    Toast.makeText(getContext(),
                                            "LA PERSONA YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                                } else {


                                    //INSERTAR DATOS DE LA PERSONA
                                    DB = HelperDB.getWritableDatabase();

                                    ContentValues nuevoRegistro = new ContentValues();
                                    nuevoRegistro.put("nombres", NOMBRES);
                                    nuevoRegistro.put("apellido1", AP1);
                                    nuevoRegistro.put("apellido2", AP2);
                                    nuevoRegistro.put("sexo", SEXO);
                                    nuevoRegistro.put("dni", DNI);
                                    nuevoRegistro.put("celular", CEL);
                                    nuevoRegistro.put("direccion", DIR);

                                    // "id" is passed as SQLite's null-column hack; the new row's
                                    // id comes from the table itself.
                                    long registros = DB.insert("Persona", "id", nuevoRegistro);

                                    Toast.makeText(v.getContext(),
                                            "SE AGREGO DATOS DE LA PERSONA: " + NOMBRES + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                                    // DCP must have been set, which the add factory does, so the
                                    // consulta dialog can be closed and reopened with the new
                                    // person in it.
                                    DCP.dismiss();

                                    if(FDI != null) {
                                        DialogConsultaPersonaFDI dialogo = DialogConsultaPersonaFDI.newInstance("shit", FDI, FDI, DialogConsultaPersonaFDI.opcionFragment);
                                        dialogo.show(getFragmentManager(), "dialog");
                                    }

                                    dismiss();
                                }

                        }

                    }

                }
                else
                {
                    // Shown when any of the three name fields is empty; the form stays open so the
                    // user can complete it.
                    Toast.makeText(getContext(),
                            "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Cancel closes the dialog without touching the database or the lists.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return builder.create();
    }// fin createRegistrarPersona


    //NEW INSTANCE PARA AGREGAR UNA NUEVA PERSONA

    public static DialogRegistrarPersonaFDI newInstance(String title, DialogConsultaPersonaFDI dialogConsultaPersonaFDI, FragDenunciaImplicados f)
    {
        // Add mode: stores FDI and DCP in the static fields and sets ESTADO to "N". P keeps
        // whatever value an earlier factory gave it, and add mode does not read it.
        DialogRegistrarPersonaFDI frag = new DialogRegistrarPersonaFDI();
        Bundle args = new Bundle();

        FDI = f;
        DCP = dialogConsultaPersonaFDI;
        args.putString("title", title);
        frag.setArguments(args);
        ESTADO = "N";
        return frag;
    }

    //NEW INSTANCE PARA EDITAR DATOS DE UNA PERSONA


    public static DialogRegistrarPersonaFDI newInstance(String title, DialogConsultaPersonaFDI dialogConsultaPersonaFDI, FragDenunciaImplicados fdi, Persona persona)
    {
        // Edit mode from the consulta dialog: sets P, so the form is prefilled, and keeps DCP so a
        // successful save can close it and reopen a fresh one.
        DialogRegistrarPersonaFDI frag = new DialogRegistrarPersonaFDI();
        Bundle args = new Bundle();

        args.putString("title", title);
        FDI = fdi;
        DCP = dialogConsultaPersonaFDI;
        P = persona;
        ESTADO = "E";
        frag.setArguments(args);

        return frag;
    }

    //NEW INSTANCE PARA EDITAR PERSONA IMPLICADA SELECCIONADO

    public static DialogRegistrarPersonaFDI newInstance(String title, FragDenunciaImplicados fdi, Persona persona, int editImplicado)
    {
        // Edit mode for an implicated person: DCP is not assigned here, which is why the "EI" save
        // path never calls DCP.
        DialogRegistrarPersonaFDI frag = new DialogRegistrarPersonaFDI();
        Bundle args = new Bundle();

        args.putString("title", title);
        FDI = fdi;
        P = persona;
        ESTADO = "EI";
        frag.setArguments(args);
        // Chooses the list refreshed after an edit: 1 for denunciantes and 2 for denunciados.
        EditImplicado = editImplicado;
        return frag;
    }




}// fin clase DialogRegistrarPersonaFDI
