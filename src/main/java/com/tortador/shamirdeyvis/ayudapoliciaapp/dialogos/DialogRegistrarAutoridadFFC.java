/*
 * Shows a dialog for adding or editing an authority record (name, phone, cargo, tipo and location)
 * and saves it to the SQLite table "Autoridad". Before the dialog is shown, a static factory sets
 * the shared static state: the mode flag ESTADO, the host fragment FFC and, when editing, the
 * selected authority. Building the dialog fills the cargo spinner, prefills the fields in edit
 * mode and wires the listeners. Choosing a cargo rebuilds the tipo list through cargarTipo, and
 * the location comes back from a location dialog through onOkClick. Saving updates the row by id
 * in edit mode, or inserts a new row after a duplicate-name check, and then reloads
 * FragFiscalConsulta when FFC is set.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragFiscalConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogRegistrarAutoridadFFC extends DialogFragment implements DialogPuente
{
    /**
     * Host fragment used to reach the activity's fragment manager and to copy the session ids into
     * the reloaded list. It is static, so every instance sees whichever value the last factory
     * call stored; null means the screen is not replaced after saving.
     */
    static FragFiscalConsulta      FFC;
    /**
     * Mode flag. The title factory sets "N", the single-fragment factory sets "A" and the edit
     * factory sets "E". "N" and "A" both take the insert path; only "E" updates. It is public and
     * static, so the last factory call decides the mode for any instance that is built afterwards.
     */
    public static String           ESTADO;
    /**
     * Record being edited, set only by the edit factory and cleared by the cancel button. Whenever
     * ESTADO is "E" it must be non-null, because its getters are called during building and saving
     * without a null check.
     */
    static Autoridad               autoridadSeleccionada;

    /**
     * A new helper is created each time the dialog is built, and DB is reassigned to a readable or
     * writable handle before each query.
     */
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    Spinner spn_cargo;
    Spinner spn_tipo;
    /**
     * The location views are never typed into by the user; they are filled by onOkClick or by the
     * edit prefill. In add modes all three must be non-empty before a row is inserted.
     */
    TextView departamento;
    TextView provincia;
    TextView distrito;

    /**
     * Built in code, not in the layout, and added to ContenedorTipo. It replaces spn_tipo when the
     * cargo is OTROS, and its uppercased text is then saved as the tipo.
     */
    EditText txtTipo;
    EditText namefull;
    EditText celular;

    /**
     * Keeps a reference to the dialog for use inside anonymous listeners, where "this" refers to
     * the listener.
     */
    final DialogRegistrarAutoridadFFC DRA = this;

    /**
     * All views and fields are created inside createRegistrarAutoridad, so they exist only after
     * the dialog has been created. onOkClick depends on this.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return this.createRegistrarAutoridad();
    }



    /**
     * Add mode with a title argument. FFC is cleared here, so no list is refreshed after saving.
     */
    public static DialogRegistrarAutoridadFFC newInstance(String title)
    {
        DialogRegistrarAutoridadFFC frag = new DialogRegistrarAutoridadFFC();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        FFC = null;

        ESTADO = "N";

        return frag;
    }

    /**
     * Add mode "A" with a host fragment, so the list is reloaded after an insert. No arguments
     * bundle is set here, and autoridadSeleccionada keeps whatever value it had before.
     */
    public static DialogRegistrarAutoridadFFC newInstance(FragFiscalConsulta FFCg)
    {
        DialogRegistrarAutoridadFFC frag = new DialogRegistrarAutoridadFFC();
        FFC = FFCg;

        ESTADO = "A";


        return frag;
    }

    /**
     * Edit mode "E". It stores both the host fragment and the authority whose fields are prefilled
     * and whose id selects the row to update.
     */
    public static DialogRegistrarAutoridadFFC newInstance(FragFiscalConsulta FFCg,Autoridad autoridad)
    {
        DialogRegistrarAutoridadFFC frag = new DialogRegistrarAutoridadFFC();
        FFC = FFCg;
        autoridadSeleccionada = autoridad;

        ESTADO = "E";


        return frag;
    }


    /**
     * The order of steps matters. The cargo adapter is set before any selection, and the edit
     * prefill runs before the cargo listener is registered. The returned dialog holds the inflated
     * layout; its buttons are ImageButtons in the layout, not dialog buttons.
     */
    public AlertDialog createRegistrarAutoridad()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_agregar_autoridad,null);
        builder.setView(dialogLayout);

        ImageButton add = dialogLayout.findViewById(R.id.btn_agregarAutoridad_registrar);
        ImageButton cancel = dialogLayout.findViewById(R.id.btn_agregarAutoridad_cancelar);
        ImageButton ubicaciones = dialogLayout.findViewById(R.id.btn_autoridadAgregar_ubicacion);

        departamento = dialogLayout.findViewById(R.id.txv_autoridadAgregar_departamento);
        provincia = dialogLayout.findViewById(R.id.txv_autoridadAgregar_provincia);
        distrito = dialogLayout.findViewById(R.id.txv_autoridadAgregar_distrito);
        namefull = dialogLayout.findViewById(R.id.txt_agregarAutoridad_namefull);
        celular = dialogLayout.findViewById(R.id.txt_agregarAutoridad_celular);

        spn_cargo = dialogLayout.findViewById(R.id.spn_agregarAutoridad_cargo);
        spn_tipo = dialogLayout.findViewById(R.id.spn_agregarAutoridad_tipo);
        // The helper is built from the fragment's context, so this must run while the fragment is
        // attached.
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();

        LinearLayout contenerdorTipo = dialogLayout.findViewById(R.id.ContenedorTipo);

        txtTipo = new EditText(getContext());
        txtTipo.setHint("Agregar Cargo Especifico");
        txtTipo.setTextSize(16f);

        contenerdorTipo.addView(this.txtTipo);

        // setSelection on spn_cargo only works once this adapter is in place.
        this.cargarCargoGeneral();

        //region ESTADO
        if(DialogRegistrarAutoridadFFC.ESTADO.equals("E"))
        {
            // Index 5 is the position of OTROS in cargarCargoGeneral. Here the free-text field
            // shows the stored tipo and the tipo spinner is hidden.
            if(autoridadSeleccionada.getCargo().equals("OTROS"))
            {
                this.spn_cargo.setSelection(5);
                this.spn_tipo.setVisibility(View.GONE);
                this.txtTipo.setText(autoridadSeleccionada.getTipo());
                this.txtTipo.setVisibility(View.VISIBLE);
                this.txtTipo.setText(autoridadSeleccionada.getTipo());
            }
            else
            {
                this.spn_tipo.setVisibility(View.VISIBLE);
                this.txtTipo.setVisibility(View.GONE);

                // Both indexes stay -1 when the stored text matches no known name. The tipo
                // numbers must match the list order in cargarTipo; for example, cargo JUEZ with
                // tipo "JUEZ DE PAZ" gives cargo 1 and tipo 2.
                int valorTipo = -1;
                int valorCargo = -1;

                if(autoridadSeleccionada.getCargo().equals("FISCAL"))
                {
                     if(autoridadSeleccionada.getTipo().equals("FISCAL PENAL"))
                     {
                         valorTipo = 0;

                     }
                     else if(autoridadSeleccionada.getTipo().equals("FISCAL FAMILIA"))
                     {
                         valorTipo = 1;
                     }
                     else if(autoridadSeleccionada.getTipo().equals("FISCAL PREVENCION"))
                     {
                         valorTipo = 2;
                     }
                     else if(autoridadSeleccionada.getTipo().equals("FISCAL MIXTO"))
                     {
                         valorTipo = 3;
                     }
                     else if(autoridadSeleccionada.getTipo().equals("OTROS"))
                     {
                         valorTipo = 4;
                     }

                     // FISCAL is position 0 in the cargo list, JUEZ is 1, ALCALDE 2, GOBERNADOR 3
                     // and SEGURIDAD CIUDADANA 4.
                     valorCargo = 0;

                }
                else if(autoridadSeleccionada.getCargo().equals("JUEZ"))
                {
                    if(autoridadSeleccionada.getTipo().equals("JUEZ PENAL"))
                        valorTipo = 0;
                    else if(autoridadSeleccionada.getTipo().equals("JUEZ FAMILIA"))
                        valorTipo = 1;
                    else if(autoridadSeleccionada.getTipo().equals("JUEZ DE PAZ"))
                        valorTipo = 2;
                    else if(autoridadSeleccionada.getTipo().equals("JUEZ MIXTO"))
                        valorTipo = 3;
                    else if(autoridadSeleccionada.getTipo().equals("OTROS"))
                        valorTipo = 4;

                    valorCargo = 1;
                }
                else if(autoridadSeleccionada.getCargo().equals("ALCALDE"))
                {
                    if(autoridadSeleccionada.getTipo().equals("ALCALDE DISTRITAL"))
                        valorTipo = 0;
                    else if(autoridadSeleccionada.getTipo().equals("ALCALDE PROVINCIAL"))
                        valorTipo = 1;
                    else if(autoridadSeleccionada.getTipo().equals("ALCALDE REGIONAL"))
                        valorTipo = 2;
                    else if(autoridadSeleccionada.getTipo().equals("TENIENTE ALCALDE"))
                        valorTipo = 3;
                    else if(autoridadSeleccionada.getTipo().equals("OTROS"))
                        valorTipo = 4;

                    valorCargo = 2;
                }
                else if(autoridadSeleccionada.getCargo().equals("GOBERNADOR"))
                {
                    if(autoridadSeleccionada.getTipo().equals("GOBERNADOR DISTRITAL"))
                        valorTipo = 0;
                    else if(autoridadSeleccionada.getTipo().equals("GOBERNADOR PROVINCIAL"))
                        valorTipo = 1;
                    else if(autoridadSeleccionada.getTipo().equals("GOBERNADOR REGIONAL"))
                        valorTipo = 2;
                    else if(autoridadSeleccionada.getTipo().equals("OTROS"))
                        valorTipo = 3;

                    valorCargo = 3;
                }
                else if(autoridadSeleccionada.getCargo().equals("SEGURIDAD CIUDADANA"))
                {
                    if(autoridadSeleccionada.getTipo().equals("JUNTA VECINAL"))
                        valorTipo = 0;
                    else if(autoridadSeleccionada.getTipo().equals("RONDA CAMPESINA"))
                        valorTipo = 1;
                    else if(autoridadSeleccionada.getTipo().equals("SERENAZGO"))
                        valorTipo = 2;
                    else if(autoridadSeleccionada.getTipo().equals("OTROS"))
                        valorTipo = 3;

                    valorCargo = 4;
                }


                // Selection is set on both spinners only after cargarCargoGeneral has given
                // spn_cargo its adapter. Selecting the cargo at once, before its listener is
                // attached, keeps that listener from rebuilding the tipo list later, so the list
                // is loaded here.
                this.spn_cargo.setSelection(valorCargo, false);
                this.cargarTipo(autoridadSeleccionada.getCargo());
                this.spn_tipo.setSelection(valorTipo);
            }


            // The location and contact views are filled for both edit branches. The save button's
            // icon changes to the edit icon.
            this.departamento.setText(autoridadSeleccionada.getDepartamento());
            this.provincia.setText(autoridadSeleccionada.getProvincia());
            this.distrito.setText(autoridadSeleccionada.getDistrito());
            this.namefull.setText(autoridadSeleccionada.getNombres());
            this.celular.setText(autoridadSeleccionada.getCelular());
            add.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));

        }
        else
        {
            // Add modes start with every field blank, so the location check at save time fails
            // until a place is chosen.
            this.departamento.setText("");
            this.provincia.setText("");
            this.distrito.setText("");
            this.namefull.setText("");
            this.celular.setText("");
            add.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }
        //endregion
        // This listener is registered after the edit selection above, so in add modes the first
        // selection the spinner reports fills spn_tipo. Every later change of cargo rebuilds the
        // tipo list.
        spn_cargo.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The cargo is passed by its text, because cargarTipo matches names, not
                // positions.
                String cargoSelecionado = spn_cargo.getSelectedItem().toString();
                cargarTipo(cargoSelecionado);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Reads every field, checks the name, and then updates (edit) or inserts (add). The dialog
        // stays open on any error message and closes only after a successful write.
        add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String departamentoR,provinciaR,distritoR,tipo_autoridadR,namefullR,cargoR,celularR;

                // The location and the name are uppercased before saving, and the phone is kept as
                // typed. The tipo spinner values are already uppercase.
                departamentoR = DialogRegistrarAutoridadFFC.this.departamento.getText().toString().toUpperCase();
                provinciaR = DialogRegistrarAutoridadFFC.this.provincia.getText().toString().toUpperCase();
                distritoR = DialogRegistrarAutoridadFFC.this.distrito.getText().toString().toUpperCase();
                // When the cargo is OTROS, the tipo comes from the free-text field instead of the
                // hidden spinner.
                if(DialogRegistrarAutoridadFFC.this.spn_cargo.getSelectedItem().toString().equals("OTROS"))
                    tipo_autoridadR = DialogRegistrarAutoridadFFC.this.txtTipo.getText().toString().toUpperCase();
                else
                    tipo_autoridadR = DialogRegistrarAutoridadFFC.this.spn_tipo.getSelectedItem().toString();

                cargoR = DialogRegistrarAutoridadFFC.this.spn_cargo.getSelectedItem().toString();
                namefullR = DialogRegistrarAutoridadFFC.this.namefull.getText().toString().toUpperCase();
                celularR = DialogRegistrarAutoridadFFC.this.celular.getText().toString();

                // The name is the only field checked in both modes. It is compared after
                // uppercasing, so a name made only of spaces is not empty and passes.
                if(namefullR.equals(""))
                    Toast.makeText(getContext(),"ERROR: LLENE LOS DATOS OBLIGATORIOS",Toast.LENGTH_LONG).show();
                else
                {
                    // Edit mode runs neither a duplicate-name check nor a location check, so a
                    // cleared location is saved as empty strings.
                    if (DialogRegistrarAutoridadFFC.ESTADO.equals("E"))
                    {
                        DialogRegistrarAutoridadFFC.this.DB = DialogRegistrarAutoridadFFC.this.HelperDB.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();

                        contentValues.put("departamento", departamentoR);
                        contentValues.put("provincia", provinciaR);
                        contentValues.put("distrito", distritoR);
                        contentValues.put("nombres", namefullR);
                        contentValues.put("tipo", tipo_autoridadR);
                        contentValues.put("cargo", cargoR);
                        contentValues.put("celular", celularR);



                        // The row is matched by the id of the selected authority.
                        DialogRegistrarAutoridadFFC.this.DB.update("Autoridad",contentValues, "id='"+autoridadSeleccionada.getId()+"'",null);
                        Toast.makeText(v.getContext(),"SE EDITO LOS DATOS: " + namefullR + " EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();


                        // FFC is set by the factories that take a fragment and cleared by the
                        // title one, and as a static field it keeps the last value given. When it
                        // is present, a fresh FragFiscalConsulta replaces the screen so the
                        // list is shown again with the saved data.
                        if (FFC != null)
                        {
                            // commit() schedules the transaction instead of running it at once, so
                            // the bundle set below is attached to the new fragment before it
                            // starts. The new fragment gets the session ids that the old one held.
                            FragFiscalConsulta ff = new FragFiscalConsulta();
                            FFC.getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                    .replace(R.id.contenedor_act_fragment, ff).addToBackStack(null)
                                    .commit();

                            Bundle datosEnviados = new Bundle();
                            datosEnviados.putString("id_usuario", FFC.ID_SECION_USUARIO);
                            datosEnviados.putString("id_comisaria", FFC.ID_SECION_COMISARIA);
                            datosEnviados.putString("id_policia", FFC.ID_SECION_POLICIA);
                            ff.setArguments(datosEnviados);

                        }
                        // Closes the dialog after the update whether or not a list was reloaded.
                        DialogRegistrarAutoridadFFC.this.dismiss();
                    }
                    // Both add modes share this branch. It is a separate if rather than an
                    // else-if, but ESTADO holds one value, so only one branch runs.
                    if (DialogRegistrarAutoridadFFC.ESTADO.equals("A") || DialogRegistrarAutoridadFFC.ESTADO.equals("N"))
                    {
                        // A readable handle is enough for the duplicate lookup; a writable one is
                        // taken only just before the insert.
                        DialogRegistrarAutoridadFFC.this.DB = DialogRegistrarAutoridadFFC.this.HelperDB.getReadableDatabase();
                        String query = "SELECT * FROM Autoridad WHERE nombres=?";
                        // Names are stored uppercased, so entering "Juan Perez" finds an existing
                        // "JUAN PEREZ" row and the insert is refused.
                        Cursor cursor = DialogRegistrarAutoridadFFC.this.DB.rawQuery(query, new String[]{namefullR});
                        // Any existing row with this name stops the insert, and nothing is
                        // written.
                        if (cursor.moveToNext())
                        {
                            cursor.close();
                            Toast.makeText(v.getContext(),"ERROR: LA AUTORIDAD: " + namefullR + " YA EXISTE EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                        }
                        else if(!departamentoR.isEmpty() && !provinciaR.isEmpty() && !distritoR.isEmpty())
                        {
                            DialogRegistrarAutoridadFFC.this.DB = DialogRegistrarAutoridadFFC.this.HelperDB.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("departamento", departamentoR);
                            contentValues.put("provincia", provinciaR);
                            contentValues.put("distrito", distritoR);
                            contentValues.put("nombres", namefullR);
                            contentValues.put("tipo", tipo_autoridadR);
                            contentValues.put("cargo", cargoR);
                            contentValues.put("celular", celularR);

                            // "id" is passed as the null-column hack; the content values never
                            // include an id.
                            DialogRegistrarAutoridadFFC.this.DB.insert("Autoridad","id",contentValues);
                            Toast.makeText(v.getContext(),"SE AGREGO LA AUTORIDAD: " + namefullR + " EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();

                            // When FFC is null, as after the title factory, the row is still
                            // inserted but the screen is not changed.
                            if (FFC != null)
                            {
                                FragFiscalConsulta ff = new FragFiscalConsulta();
                                FFC.getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.contenedor_act_fragment, ff).addToBackStack(null)
                                        .commit();

                                Bundle datosEnviados = new Bundle();
                                datosEnviados.putString("id_usuario", FFC.ID_SECION_USUARIO);
                                datosEnviados.putString("id_comisaria", FFC.ID_SECION_COMISARIA);
                                datosEnviados.putString("id_policia", FFC.ID_SECION_POLICIA);
                                ff.setArguments(datosEnviados);
                            }

                            DialogRegistrarAutoridadFFC.this.dismiss();
                        }
                        else
                        {
                            Toast.makeText(v.getContext(),"SELECCIONE UNA UBICACION DE LA AUTORIDAD",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Cancel clears only the selected authority. ESTADO and FFC keep their values until the
        // next factory call.
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (DialogRegistrarAutoridadFFC.autoridadSeleccionada != null)
                    DialogRegistrarAutoridadFFC.autoridadSeleccionada = null;


                DialogRegistrarAutoridadFFC.this.dismiss();
            }
        });

        // Opens the location picker over this dialog.
        ubicaciones.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // DRA is passed as the DialogPuente, so the chosen place comes back through
                // onOkClick.
                DialogUbicacion DU = DialogUbicacion.newInstance("shit1",getContext(),DRA);
                DU.show(getFragmentManager(),"dialogf");
            }
        });

        return builder.create();
    }

    /**
     * The order of this list fixes the cargo indexes used by the edit prefill (OTROS is 5). The
     * same names are compared in cargarTipo and in the save handler.
     */
    private void cargarCargoGeneral()
    {
        List<String> cargos = new ArrayList<>();
        cargos.add("FISCAL");
        cargos.add("JUEZ");
        cargos.add("ALCALDE");
        cargos.add("GOBERNADOR");
        cargos.add("SEGURIDAD CIUDADANA");
        cargos.add("OTROS");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,cargos);
        this.spn_cargo.setAdapter(adapter);
    }
    /**
     * Matches the cargo by name. A known cargo gets a fresh tipo adapter, which puts the selection
     * back on the first tipo. OTROS gets no list: the spinner is hidden and the text field shown.
     * An unknown name leaves the spinner visible and its old adapter unchanged.
     */
    private void cargarTipo(String cargo)
    {
        List<String> tipos = new ArrayList<>();

        // The spinner is shown by default; only the OTROS branch hides it again.
        spn_tipo.setVisibility(View.VISIBLE);



        if(cargo.equals("FISCAL"))
        {
            tipos.add("FISCAL PENAL");
            tipos.add("FISCAL FAMILIA");
            tipos.add("FISCAL PREVENCION");
            tipos.add("FISCAL MIXTO");
            tipos.add("OTROS");
        }
        else if(cargo.equals("JUEZ"))
        {
            tipos.add("JUEZ PENAL");
            tipos.add("JUEZ FAMILIA");
            tipos.add("JUEZ DE PAZ");
            tipos.add("JUEZ MIXTO");
            tipos.add("OTROS");
        }
        else if(cargo.equals("ALCALDE"))
        {
            tipos.add("ALCALDE DISTRITAL");
            tipos.add("ALCALDE PROVINCIAL");
            tipos.add("ALCALDE REGIONAL");
            tipos.add("TENIENTE ALCALDE");
            tipos.add("OTROS");
        }
        else if(cargo.equals("GOBERNADOR"))
        {
            tipos.add("GOBERNADOR DISTRITAL");
            tipos.add("GOBERNADOR PROVINCIAL");
            tipos.add("GOBERNADOR REGIONAL");
            tipos.add("OTROS");
        }
        else if(cargo.equals("SEGURIDAD CIUDADANA"))
        {
            tipos.add("JUNTA VECINAL");
            tipos.add("RONDA CAMPESINA");
            tipos.add("SERENAZGO");
            tipos.add("OTROS");
        }
        else if(cargo.equals("OTROS"))
        {
            spn_tipo.setVisibility(View.GONE);
            txtTipo.setVisibility(View.VISIBLE);
        }

        // Any non-empty list means a spinner-based cargo, so the free-text field is hidden.
        // Switching away from OTROS swaps the two views back.
        if(!tipos.isEmpty())
        {
            this.spn_tipo.setVisibility(View.VISIBLE);
            this.txtTipo.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,tipos);
            this.spn_tipo.setAdapter(adapter);
        }

    }

    /**
     * Called from the location dialog with the chosen department, province and district. It
     * overwrites the three location views, so it needs the dialog to have been built first.
     */
    @Override
    public void onOkClick(String dep,String prov,String dist)
    {
        this.departamento.setText(dep);
        this.provincia.setText(prov);
        this.distrito.setText(dist);
    }
}
