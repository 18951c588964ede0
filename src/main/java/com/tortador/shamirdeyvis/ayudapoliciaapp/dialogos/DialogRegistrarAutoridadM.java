/*
 * Shows a dialog that adds a new authority record to the SQLite "Autoridad" table or edits an
 * existing one, depending on which newInstance overload ran last. Each overload stores its
 * arguments in static fields, and createRegistrarAutoridad reads them to choose the mode, prefill
 * the form and pick the button icon. Choosing a cargo in the first spinner rebuilds the tipo
 * spinner, or swaps it for a free-text field when the cargo is OTROS. The location TextViews are
 * filled only through the onOkClick callback from DialogUbicacion. On save, the code validates,
 * checks for a duplicate name when adding, writes the row, closes the consulta dialog it was
 * opened from and may reopen a fresh one.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

/**
 * Dialog fragment that also implements DialogPuente, so it can receive the location the user picks
 * in DialogUbicacion.
 */
public class DialogRegistrarAutoridadM extends DialogFragment implements DialogPuente{
    /**
     * Reference to this fragment, usable inside the anonymous listeners, where this means the
     * listener instead; it is passed to DialogUbicacion as the callback target.
     */
    final DialogRegistrarAutoridadM DRA = this;
    Spinner spn_cargo,spn_tipo;
    EditText namefull, celular;
    TextView provincia, distrito, departamento;
    EditText txtTipo;

    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Authority being edited; read only when ESTADO is "E" and cleared by the cancel button.
     */
    static Autoridad A;
    /**
     * Mode flag set by the factories: "N" is a plain add, "A" is an add started from a consulta
     * dialog, "E" is an edit of A. Because it is static, the most recent newInstance call decides
     * the mode for every instance.
     */
    public static String ESTADO;
    /**
     * Consulta dialog that is dismissed after a successful save; the plain add factory sets it to
     * null.
     */
    static DialogConsultaAutoridadM DCA;
    static FragmentManager FM_C;
    /**
     * When non-null after a save, a new consulta dialog is shown on FM_C with this fragment passed
     * along.
     */
    static FragMedidaTipificar FMT;


    /**
     * Plain add mode, with no consulta dialog to close or reopen. FM_C keeps whatever an earlier
     * call stored.
     */
    public static DialogRegistrarAutoridadM newInstance(String title) {
        DialogRegistrarAutoridadM dialog = new DialogRegistrarAutoridadM();
        Bundle args = new Bundle();

        args.putString("title", title);
        dialog.setArguments(args);
        DCA = null;
        FMT = null;
        ESTADO = "N";
        return dialog;
    }

    /**
     * Add mode started from a consulta dialog: stores the dialog, its fragment manager and the
     * FragMedidaTipificar so that a save can close the dialog and reopen it.
     */
    public static DialogRegistrarAutoridadM newInstance(String title, DialogConsultaAutoridadM DAC, FragmentManager fm, FragMedidaTipificar FMTX) {
        DialogRegistrarAutoridadM dialog = new DialogRegistrarAutoridadM();
        Bundle args = new Bundle();

        args.putString("title", title);
        DCA=DAC;
        FM_C=fm;
        FMT=FMTX;
        dialog.setArguments(args);
        ESTADO = "A";
        return dialog;
    }
    /**
     * Edit mode: like the add-from-consulta overload, but it also stores the authority whose
     * fields prefill the form and whose id the update targets.
     */
    public static DialogRegistrarAutoridadM newInstance(String title, DialogConsultaAutoridadM DAC, FragmentManager fm, FragMedidaTipificar FMTX,Autoridad a) {
        DialogRegistrarAutoridadM dialog = new DialogRegistrarAutoridadM();
        Bundle args = new Bundle();

        args.putString("title", title);
        DCA=DAC;
        FM_C=fm;
        FMT=FMTX;
        A=a;
        dialog.setArguments(args);
        ESTADO = "E";
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createRegistrarAutoridad();
    }

    /**
     * Builds the form view, wires every listener and prefills the fields from A in edit mode; all
     * view fields are assigned here, so the callbacks below depend on this having run.
     */
    public AlertDialog createRegistrarAutoridad() {
        //Builder => construir
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View viewAR = inflater.inflate(R.layout.dialog_agregar_autoridad, null);
        builder.setView(viewAR);

        ImageButton btn_add_upd = (ImageButton) viewAR.findViewById(R.id.btn_agregarAutoridad_registrar);
        ImageButton btn_cancelar = (ImageButton) viewAR.findViewById(R.id.btn_agregarAutoridad_cancelar);
        ImageButton btn_ubicacion = (ImageButton) viewAR.findViewById(R.id.btn_autoridadAgregar_ubicacion);
        departamento = (TextView) viewAR.findViewById(R.id.txv_autoridadAgregar_departamento);
        provincia = (TextView) viewAR.findViewById(R.id.txv_autoridadAgregar_provincia);
        distrito = (TextView) viewAR.findViewById(R.id.txv_autoridadAgregar_distrito);
        namefull = (EditText) viewAR.findViewById(R.id.txt_agregarAutoridad_namefull);
        celular = (EditText) viewAR.findViewById(R.id.txt_agregarAutoridad_celular);
        spn_cargo = (Spinner) viewAR.findViewById(R.id.spn_agregarAutoridad_cargo);
        spn_tipo = (Spinner) viewAR.findViewById(R.id.spn_agregarAutoridad_tipo);


        // A writable handle is opened when the dialog is built; each click handler fetches its own
        // handle again before querying.
        HelperDB = new sqlite_amigo_policia(getContext());
        DB=HelperDB.getWritableDatabase();

        //AGREGAR ESPECIFICACION DE ROMPECABEZA
        LinearLayout linearLayout = (LinearLayout) viewAR.findViewById(R.id.ContenedorTipo);
        // Created in code, not in the layout, so it can share ContenedorTipo with the tipo
        // spinner; only one of the two is visible at a time.
        txtTipo = new EditText(getContext());
        txtTipo.setHint("Agregar Cargo Especifico");
        txtTipo.setTextSize(16);

        // Must run before the edit branch, because setSelection on spn_cargo needs the adapter in
        // place.
        cargarCargoGeneral();

        // Added so the field exists in the layout before any selection toggles its visibility.
        linearLayout.addView(txtTipo);


        if(ESTADO.equals("E")){

            // A value stays at -1 when A's cargo or tipo matches none of the listed strings.
            int posicionCargoGeneral = -1, posicionTipoGeneral = -1;
            if(A.getCargo().equals("OTROS")){
                // Index 5 is OTROS in the list built by cargarCargoGeneral; the free text is shown
                // in place of the tipo spinner.
                spn_cargo.setSelection(5);
                spn_tipo.setVisibility(View.GONE);
                txtTipo.setText(A.getTipo());
                txtTipo.setVisibility(View.VISIBLE);
                txtTipo.setText(A.getTipo());
            }else {
                spn_tipo.setVisibility(View.VISIBLE);
                txtTipo.setVisibility(View.GONE);
                // The indexes here must match the order of the lists in cargarCargoGeneral and
                // cargarTipo. For example, JUEZ with JUEZ DE PAZ gives cargo 1 and tipo 2.
                if (A.getCargo().equals("FISCAL")) {
                    posicionCargoGeneral = 0;
                    if (A.getTipo().equals("FISCAL PENAL")) {
                        posicionTipoGeneral = 0;
                    } else if (A.getTipo().equals("FISCAL FAMILIA")) {
                        posicionTipoGeneral = 1;
                    } else if (A.getTipo().equals("FISCAL PREVENCION")) {
                        posicionTipoGeneral = 2;
                    } else if (A.getTipo().equals("FISCAL MIXTO")) {
                        posicionTipoGeneral = 3;
                    } else if (A.getTipo().equals("OTROS")) {
                        posicionTipoGeneral = 4;
                    }
                } else if (A.getCargo().equals("JUEZ")) {
                    posicionCargoGeneral = 1;

                    if (A.getTipo().equals("JUEZ PENAL")) {
                        posicionTipoGeneral = 0;
                    } else if (A.getTipo().equals("JUEZ FAMILIA")) {
                        posicionTipoGeneral = 1;
                    } else if (A.getTipo().equals("JUEZ DE PAZ")) {
                        posicionTipoGeneral = 2;
                    } else if (A.getTipo().equals("JUEZ MIXTO")) {
                        posicionTipoGeneral = 3;
                    } else if (A.getTipo().equals("OTROS")) {
                        posicionTipoGeneral = 4;
                    }
                } else if (A.getCargo().equals("ALCALDE")) {
                    posicionCargoGeneral = 2;
                    if (A.getTipo().equals("ALCALDE DISTRITAL")) {
                        posicionTipoGeneral = 0;
                    } else if (A.getTipo().equals("ALCALDE PROVINCIAL")) {
                        posicionTipoGeneral = 1;
                    } else if (A.getTipo().equals("ALCALDE REGIONAL")) {
                        posicionTipoGeneral = 2;
                    } else if (A.getTipo().equals("TENIENTE ALCALDE")) {
                        posicionTipoGeneral = 3;
                    } else if (A.getTipo().equals("OTROS")) {
                        posicionTipoGeneral = 4;
                    }
                } else if (A.getCargo().equals("GOBERNADOR")) {
                    posicionCargoGeneral = 3;
                    if (A.getTipo().equals("GOBERNADOR DISTRITAL")) {
                        posicionTipoGeneral = 0;
                    } else if (A.getTipo().equals("GOBERNADOR PROVINCIAL")) {
                        posicionTipoGeneral = 1;
                    } else if (A.getTipo().equals("GOBERNADOR REGIONAL")) {
                        posicionTipoGeneral = 2;
                    } else if (A.getTipo().equals("OTROS")) {
                        posicionTipoGeneral = 3;
                    }
                } else if (A.getCargo().equals("SEGURIDAD CIUDADANA")) {
                    posicionCargoGeneral = 4;
                    if (A.getTipo().equals("JUNTA VECINAL")) {
                        posicionTipoGeneral = 0;
                    } else if (A.getTipo().equals("RONDA CAMPESINA")) {
                        posicionTipoGeneral = 1;
                    } else if (A.getTipo().equals("SERENAZGO")) {
                        posicionTipoGeneral = 2;
                    } else if (A.getTipo().equals("OTROS")) {
                        posicionTipoGeneral = 3;
                    }
                }

                // Selecting the cargo at once, before its listener is attached, keeps that
                // listener from rebuilding the tipo list later, so the list is loaded here.
                spn_cargo.setSelection(posicionCargoGeneral, false);
                cargarTipo(A.getCargo());
                spn_tipo.setSelection(posicionTipoGeneral);
            }

            departamento.setText(A.getDepartamento());
            provincia.setText(A.getProvincia());
            distrito.setText(A.getDistrito());
            namefull.setText(A.getNombres());
            celular.setText(A.getCelular());

            // The button shows an edit icon in edit mode and an add icon in both add modes; the
            // same button serves both actions, branching on ESTADO.
            btn_add_upd.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));

        }else{

            // In both add modes the form starts empty, and spn_cargo stays at index 0 (FISCAL).
            departamento.setText("");
            provincia.setText("");
            distrito.setText("");
            namefull.setText("");
            celular.setText("");
            btn_add_upd.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }
        // Every cargo change reloads the tipo choices. In add mode this listener is the only
        // caller of cargarTipo, so spn_tipo has no adapter until it fires.
        spn_cargo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String cargoSeleccionado = spn_cargo.getSelectedItem().toString();
                cargarTipo(cargoSeleccionado);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        btn_add_upd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location, name and free-text tipo are stored in upper case, which makes the
                // duplicate-name check below effectively case-insensitive; the phone is stored as
                // typed.
                String departamentoA = departamento.getText().toString().toUpperCase();
                String provinciaA = provincia.getText().toString().toUpperCase();
                String distritoA = distrito.getText().toString().toUpperCase();
                String tipoA;
                String cargoA = spn_cargo.getSelectedItem().toString();
                String namefullA = namefull.getText().toString().toUpperCase();
                String celularA = celular.getText().toString();

                // With cargo OTROS the tipo comes from the free-text field, otherwise from
                // spn_tipo's selected item.
                if(spn_cargo.getSelectedItem().toString().equals("OTROS")){
                   tipoA=txtTipo.getText().toString().toUpperCase();
                }else {
                    tipoA = spn_tipo.getSelectedItem().toString();
                }


                // The name is the only field required in every mode; the location is checked only
                // when adding.
                if(namefullA.equals("") ){
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }
                else{
                    // Edit mode updates the row in place and skips the location and duplicate-name
                    // checks.
                    if (ESTADO.equals("E")) {
                        DB = HelperDB.getWritableDatabase();
                        ContentValues VALORES = new ContentValues();
                        VALORES.put("departamento", departamentoA);
                        VALORES.put("provincia", provinciaA);
                        VALORES.put("distrito", distritoA);
                        VALORES.put("nombres", namefullA);
                        VALORES.put("tipo", tipoA);
                        VALORES.put("cargo", cargoA);
                        VALORES.put("celular", celularA);

                        // The match is on A's id, so renaming an authority here does not create a
                        // new row.
                        DB.update("Autoridad",VALORES, "id=?", new String[]{String.valueOf(A.getId())});

                        Toast.makeText(v.getContext(), "SE EDITO LOS DATOS: " + namefullA + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                        DCA.dismiss();

                        // With a FragMedidaTipificar present, a new consulta dialog is shown on
                        // the stored fragment manager so that it reflects the saved data.
                        if (FMT!=null){
                            DialogConsultaAutoridadM.newInstance("shit",FM_C,FMT).show(FM_C,"dialog");
                        }
                        dismiss();
                    } else if (ESTADO.equals("A") || ESTADO.equals("N")) {
                        // All three location parts come only from the DialogUbicacion callback, so
                        // an empty value means no location was chosen.
                        if (departamentoA.isEmpty() || provinciaA.isEmpty() || distritoA.isEmpty()) {
                            Toast.makeText(v.getContext(), "SELECCIONE UNA UBICACION DE LA AUTORIDAD", Toast.LENGTH_LONG).show();
                        } else {
                            DB = HelperDB.getReadableDatabase();
                            // A row counts as a duplicate when its nombres equals the upper-cased
                            // name exactly; any match blocks the insert.
                            Cursor c = DB.rawQuery("SELECT * FROM Autoridad WHERE nombres=?", new String[]{namefullA});

                            if (c.moveToNext()) {
                                c.close();
                                Toast.makeText(v.getContext(), "ERROR: LA AUTORIDAD: " + namefullA + " YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            } else {
                                DB = HelperDB.getWritableDatabase();
                                ContentValues VALORES = new ContentValues();
                                VALORES.put("departamento", departamentoA);
                                VALORES.put("provincia", provinciaA);
                                VALORES.put("distrito", distritoA);
                                VALORES.put("nombres", namefullA);
                                VALORES.put("tipo", tipoA);
                                VALORES.put("cargo", cargoA);
                                VALORES.put("celular", celularA);

                                // "id" is SQLite's nullColumnHack, used only when the values are
                                // empty; here all seven columns are always set.
                                DB.insert("Autoridad", "id", VALORES);

                                Toast.makeText(v.getContext(), "SE AGREGO LA AUTORIDAD: " + namefullA + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                                // In plain add mode there is no consulta dialog, so this dismiss
                                // is guarded, unlike the one in edit mode.
                                if (DCA!=null){DCA.dismiss();}

                                if (FMT!=null){
                                    DialogConsultaAutoridadM.newInstance("shit",FM_C,FMT).show(FM_C,"dialog");
                                }
                                dismiss();

                            }
                        }
                    }

                }
            }
        });

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the shared A means a later dialog does not keep a reference to this
                // authority.
                if(A!=null){
                    A=null;
                }
                dismiss();
            }
        });

        // Opens the location picker with this fragment as its callback; the choice comes back
        // through onOkClick.
        btn_ubicacion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Crea una instancia del dialogo
                DialogUbicacion dialog = DialogUbicacion.newInstance("shit1", getContext(), DRA);
                //REVISAR PORQUE TIENE QUE SER EL GETFRAGMENTMANAGE Y NO EL GETSUPPOR...
                dialog.show(getFragmentManager(), "dialogf");
            }
        });

        return builder.create();
    }

    /**
     * Fixed cargo list. Its order defines the indexes used by the edit prefill, where OTROS must
     * stay at 5.
     */
    private void cargarCargoGeneral() {
        ArrayList<String> dato=new ArrayList<>();

        dato.add("FISCAL");
        dato.add("JUEZ");
        dato.add("ALCALDE");
        dato.add("GOBERNADOR");
        dato.add("SEGURIDAD CIUDADANA");
        dato.add("OTROS");

        ArrayAdapter<String> adapterSpinner=new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,dato);
        spn_cargo.setAdapter(adapterSpinner);
    }

    /**
     * Fills spn_tipo with the choices for the given cargo. OTROS gets no list and switches to free
     * text; an unrecognised cargo leaves the spinner's current adapter unchanged.
     */
    private void cargarTipo(String cargo) {
        final ArrayList<String> dato=new ArrayList<>();

        spn_tipo.setVisibility(View.VISIBLE);

        if(cargo.equals("FISCAL")){
            dato.add("FISCAL PENAL");
            dato.add("FISCAL FAMILIA");
            dato.add("FISCAL PREVENCION");
            dato.add("FISCAL MIXTO");
            dato.add("OTROS");
        }else if(cargo.equals("JUEZ")){
            dato.add("JUEZ PENAL");
            dato.add("JUEZ FAMILIA");
            dato.add("JUEZ DE PAZ");
            dato.add("JUEZ MIXTO");
            dato.add("OTROS");
        }else if(cargo.equals("ALCALDE")){
            dato.add("ALCALDE DISTRITAL");
            dato.add("ALCALDE PROVINCIAL");
            dato.add("ALCALDE REGIONAL");
            dato.add("TENIENTE ALCALDE");
            dato.add("OTROS");
        }else if(cargo.equals("GOBERNADOR")){
            dato.add("GOBERNADOR DISTRITAL");
            dato.add("GOBERNADOR PROVINCIAL");
            dato.add("GOBERNADOR REGIONAL");
            dato.add("OTROS");
        }else if(cargo.equals("SEGURIDAD CIUDADANA")){
            dato.add("JUNTA VECINAL");
            dato.add("RONDA CAMPESINA");
            dato.add("SERENAZGO");
            dato.add("OTROS");
        }else if (cargo.equals("OTROS")) {
            spn_tipo.setVisibility(View.GONE);
            txtTipo.setVisibility(View.VISIBLE);
        }

        // Any non-empty list means a known cargo other than OTROS, so the spinner is shown and the
        // free-text field is hidden.
        if (!dato.isEmpty()) {
            spn_tipo.setVisibility(View.VISIBLE);
            txtTipo.setVisibility(View.GONE);
            ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, dato);
            spn_tipo.setAdapter(adapterSpinner);
        }
    }

    /**
     * DialogPuente callback from DialogUbicacion; it only fills the three location TextViews,
     * which the save handler later reads and validates.
     */
    @Override
    public void onOkClick(String dep, String prov, String dist) {
        provincia.setText(prov);
        distrito.setText(dist);
        departamento.setText(dep);
    }
}
