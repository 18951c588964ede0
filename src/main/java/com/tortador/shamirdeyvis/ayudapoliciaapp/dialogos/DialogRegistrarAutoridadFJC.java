/*
 * Adds a new authority record, or edits an existing one, in the local SQLite table "Autoridad".
 * Each record holds a name, phone, cargo, tipo and location. One of three static factories sets
 * the static mode ESTADO ("N", "A" or "E"), and with it juezConsulta and, for editing,
 * selectedAuthority; createRegistrarAutoridad reads these while building the view, so a factory
 * has to run before the dialog is shown. The cargo spinner drives the tipo choices through
 * cargarTipo, and the location views are filled through onOkClick, which runs with this dialog
 * handed to DialogUbicacion. On save, edit mode updates the row by id; the other modes reject a
 * duplicate name and then insert; and when juezConsulta is set, a new FragJuezConsulta replaces
 * the list with the host's session ids.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragJuezConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DialogRegistrarAutoridadFJC extends DialogFragment implements DialogPuente {

    /**
     * Opened writable in createRegistrarAutoridad and reassigned before each query or write in the
     * save handler.
     */
    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;

    /**
     * Inside the anonymous listeners "this" is the listener, so this final reference is what hands
     * the dialog itself to DialogUbicacion.
     */
    final DialogRegistrarAutoridadFJC DRA = this;

    /**
     * txtTipo is not in the layout; it is built in code and takes the free-text tipo that is used
     * only when cargo is OTROS.
     */
    EditText namefull, celular, txtTipo;
    TextView departamento, provincia, distrito;

    Spinner spn_cargo, spn_tipo;

    /**
     * Static, so it outlives the instance: only the edit factory sets it and only the cancel
     * button clears it.
     */
    static Autoridad selectedAuthority;

    /**
     * Static host list; when non-null, a successful save replaces the container with a fresh
     * FragJuezConsulta.
     */
    static FragJuezConsulta juezConsulta;

    /**
     * Null until a factory runs; createRegistrarAutoridad and the save handler call ESTADO.equals,
     * so a factory call is a precondition.
     */
    public static String ESTADO = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole view, its spinners and its listeners are rebuilt each time the framework asks
        // for the dialog.
        return createRegistrarAutoridad();
    }


    /**
     * Used for a plain new entry; juezConsulta is cleared, so no list is refreshed after saving.
     */
    public static DialogRegistrarAutoridadFJC newInstance(String title) {
        DialogRegistrarAutoridadFJC frag = new DialogRegistrarAutoridadFJC();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        juezConsulta = null;

        ESTADO = "N";

        return frag;
    }

    /**
     * Add mode from the consulta list: no arguments bundle is set and selectedAuthority is left as
     * it was.
     */
    public static DialogRegistrarAutoridadFJC newInstance(FragJuezConsulta juezC) {
        DialogRegistrarAutoridadFJC frag = new DialogRegistrarAutoridadFJC();

        juezConsulta=juezC;

        ESTADO = "A";

        return frag;
    }

    /**
     * Edit mode; because all three fields are static, the last factory call decides the mode and
     * record for any instance that builds its dialog afterwards.
     */
    public static DialogRegistrarAutoridadFJC newInstance(FragJuezConsulta juezC, Autoridad authority) {
        DialogRegistrarAutoridadFJC frag = new DialogRegistrarAutoridadFJC();

        juezConsulta=juezC;
        selectedAuthority = authority; //ACTIVAR PARA QUE HABILITE EN EL DIALOGO

        ESTADO = "E";

        return frag;
    }

    public AlertDialog createRegistrarAutoridad() {

        // Uses getActivity, so the fragment must be attached when the dialog is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_agregar_autoridad, null);

        builder.setView(view);
        ImageButton btnRegistrar = (ImageButton) view.findViewById(R.id.btn_agregarAutoridad_registrar);
        ImageButton btnCancelar = (ImageButton) view.findViewById(R.id.btn_agregarAutoridad_cancelar);
        ImageButton btnUbicacion = (ImageButton) view.findViewById(R.id.btn_autoridadAgregar_ubicacion);

        departamento = view.findViewById(R.id.txv_autoridadAgregar_departamento);
        provincia = view.findViewById(R.id.txv_autoridadAgregar_provincia);
        distrito = view.findViewById(R.id.txv_autoridadAgregar_distrito);

        namefull = (EditText) view.findViewById(R.id.txt_agregarAutoridad_namefull);
        celular = (EditText) view.findViewById(R.id.txt_agregarAutoridad_celular);

        spn_cargo = (Spinner) view.findViewById(R.id.spn_agregarAutoridad_cargo);
        spn_tipo = (Spinner) view.findViewById(R.id.spn_agregarAutoridad_tipo);

        // The helper is kept in a field because the save handler reopens readable or writable
        // handles from it.
        HelperDB = new sqlite_amigo_policia(this.getContext());
        DB = HelperDB.getWritableDatabase();

        LinearLayout contenedorTipo = view.findViewById(R.id.ContenedorTipo);

        // Appended to ContenedorTipo at runtime; cargarTipo later toggles it against the tipo
        // spinner.
        txtTipo = new EditText(getContext());
        txtTipo.setHint("Agregar Cargo Especifico");
        txtTipo.setTextSize(16.0f);
        contenedorTipo.addView(txtTipo);

        //=================== CREACION DEL SPINNER CARGO Y TIPO ============================================

        cargarCargoGeneral();

        //=================== AGREGADO DE CONTENIDO SI SE VA A EDITAR D LISTA A EDITAR DE JUEZ  ============================================

        if (ESTADO.equals("E")) {

            // Index 5 is the last entry, OTROS, in the list built by cargarCargoGeneral; the tipo
            // spinner is hidden and the stored tipo is shown as free text.
            if (selectedAuthority.getCargo().equals("OTROS")) {
                spn_cargo.setSelection(5);
                spn_tipo.setVisibility(View.GONE);
                txtTipo.setText(selectedAuthority.getTipo());
                txtTipo.setVisibility(View.VISIBLE);
                txtTipo.setText(selectedAuthority.getTipo());

            } else {

                spn_tipo.setVisibility(View.VISIBLE);
                txtTipo.setVisibility(View.GONE);
                // Both start at -1 and keep it if the stored strings match no branch; otherwise
                // they are positions in the lists from cargarCargoGeneral and cargarTipo, e.g.
                // ALCALDE with TENIENTE ALCALDE gives cargo 2 and tipo 3.
                int tipo = -1, cargo = -1;

                if (selectedAuthority.getCargo().equals("FISCAL")) {

                    if (selectedAuthority.getTipo().equals("FISCAL PENAL")) {
                        tipo = 0;
                    } else if (selectedAuthority.getTipo().equals("FISCAL FAMILIA")) {
                        tipo = 1;
                    } else if (selectedAuthority.getTipo().equals("FISCAL PREVENCION")) {
                        tipo = 2;
                    } else if (selectedAuthority.getTipo().equals("FISCAL MIXTO")) {
                        tipo = 3;
                    } else if (selectedAuthority.getTipo().equals("OTROS")) {
                        tipo = 4;
                    }
                    // 0 is the position of FISCAL in cargarCargoGeneral's list.
                    cargo = 0;

                } else if (selectedAuthority.getCargo().equals("JUEZ")) {

                    if (selectedAuthority.getTipo().equals("JUEZ PENAL")) {
                        tipo = 0;
                    } else if (selectedAuthority.getTipo().equals("JUEZ FAMILIA")) {
                        tipo = 1;
                    } else if (selectedAuthority.getTipo().equals("JUEZ DE PAZ")) {
                        tipo = 2;
                    } else if (selectedAuthority.getTipo().equals("JUEZ MIXTO")) {
                        tipo = 3;
                    } else if (selectedAuthority.getTipo().equals("OTROS")) {
                        tipo = 4;
                    }
                    cargo = 1;

                } else if (selectedAuthority.getCargo().equals("ALCALDE")) {

                    if (selectedAuthority.getTipo().equals("ALCALDE DISTRITAL")) {
                        tipo = 0;
                    } else if (selectedAuthority.getTipo().equals("ALCALDE PROVINCIAL")) {
                        tipo = 1;
                    } else if (selectedAuthority.getTipo().equals("ALCALDE REGIONAL")) {
                        tipo = 2;
                    } else if (selectedAuthority.getTipo().equals("TENIENTE ALCALDE")) {
                        tipo = 3;
                    } else if (selectedAuthority.getTipo().equals("OTROS")) {
                        tipo = 4;
                    }
                    cargo = 2;

                } else if (selectedAuthority.getCargo().equals("GOBERNADOR")) {

                    if (selectedAuthority.getTipo().equals("GOBERNADOR DISTRITAL")) {
                        tipo = 0;
                    } else if (selectedAuthority.getTipo().equals("GOBERNADOR PROVINCIAL")) {
                        tipo = 1;
                    } else if (selectedAuthority.getTipo().equals("GOBERNADOR REGIONAL")) {
                        tipo = 2;
                    } else if (selectedAuthority.getTipo().equals("OTROS")) {
                        // GOBERNADOR has only four tipo entries, so OTROS is index 3 here rather
                        // than 4.
                        tipo = 3;
                    }
                    cargo = 3;

                } else if (selectedAuthority.getCargo().equals("SEGURIDAD CIUDADANA")) {

                    if (selectedAuthority.getTipo().equals("JUNTA VECINAL")) {
                        tipo = 0;
                    } else if (selectedAuthority.getTipo().equals("RONDA CAMPESINA")) {
                        tipo = 1;
                    } else if (selectedAuthority.getTipo().equals("SERENAZGO")) {
                        tipo = 2;
                    } else if (selectedAuthority.getTipo().equals("OTROS")) {
                        // SEGURIDAD CIUDADANA also has four tipo entries, so OTROS is index 3.
                        tipo = 3;
                    }
                    cargo = 4;

                }
                // Selecting the cargo at once, before its listener is attached, keeps that
                // listener from rebuilding the tipo list later, so the list is loaded here.
                spn_cargo.setSelection(cargo, false);
                // Loads the tipo list for the stored cargo so that the following
                // setSelection(tipo) has entries to index into.
                cargarTipo(selectedAuthority.getCargo());
                spn_tipo.setSelection(tipo);
            }

            // Location, name and phone are filled for both the OTROS and the spinner branches.
            departamento.setText(selectedAuthority.getDepartamento());
            provincia.setText(selectedAuthority.getProvincia());
            distrito.setText(selectedAuthority.getDistrito());
            namefull.setText(selectedAuthority.getNombres());
            celular.setText(selectedAuthority.getCelular());

            // The edit icon marks the save button as an update.
            btnRegistrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));

        } else {

            // New and add modes start with empty fields; the tipo spinner is filled only once the
            // cargo listener runs.
            departamento.setText("");
            provincia.setText("");
            distrito.setText("");
            namefull.setText("");
            celular.setText("");

            btnRegistrar.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));

        }
        // Every later cargo selection reloads the tipo choices and toggles between the tipo
        // spinner and the free-text field.
        spn_cargo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Uses the selected text, not the position, so the match in cargarTipo depends on
                // the exact strings added in cargarCargoGeneral.
                String cargoSeleccionado = spn_cargo.getSelectedItem().toString();
                cargarTipo(cargoSeleccionado);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        //******  BOTON AGREGAR DATOS TANTO COMO PARA AGREGAR O UPDATE **********

        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Location, name and free-text tipo are upper-cased before saving; spinner tipos
                // are stored exactly as listed.
                String dep = departamento.getText().toString().toUpperCase();
                String pro = provincia.getText().toString().toUpperCase();
                String dis = distrito.getText().toString().toUpperCase();

                String tipo;
                // With cargo OTROS the tipo comes from the free-text field and may be empty;
                // otherwise it is the spinner's current item.
                if (spn_cargo.getSelectedItem().toString().equals("OTROS")) {
                    tipo = txtTipo.getText().toString().toUpperCase();
                } else {
                    tipo = spn_tipo.getSelectedItem().toString();
                }

                String cargo = spn_cargo.getSelectedItem().toString();
                String nombrecompleto = namefull.getText().toString().toUpperCase();
                String cel = celular.getText().toString();
                Cursor cursor;

                // Only the full name is checked here; the location is checked only in add and new
                // modes, never when editing.
                if (nombrecompleto.equals("")) {
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                } else {
                    //=========== SI SE ESTA EDITANDO ====================
                    if (ESTADO.equals("E")) {

                        // Reopened writable before the update in case DB was last set from a
                        // readable handle.
                        DB = HelperDB.getWritableDatabase();
                        ContentValues values = new ContentValues();

                        values.put("departamento", dep);
                        values.put("provincia", pro);
                        values.put("distrito", dis);
                        values.put("nombres", nombrecompleto);
                        values.put("tipo", tipo);
                        values.put("cargo", cargo);
                        values.put("celular", cel);

                        // Updates the row whose id matches the selected authority; no
                        // duplicate-name check is done on edit, so a rename may collide with
                        // another record's name.
                        DB.update("Autoridad", values, "id='" + selectedAuthority.getId() + "'", null);

                        Toast.makeText(v.getContext(), "SE EDITO LOS DATOS: " + nombrecompleto + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                        // With a host list, refreshes by replacing the container with a new
                        // FragJuezConsulta on the back stack.
                        if (juezConsulta != null){
                            FragJuezConsulta fragmento = new FragJuezConsulta();

                            (juezConsulta.getActivity().getSupportFragmentManager()).beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                    .replace(R.id.contenedor_act_fragment, fragmento)
                                    .addToBackStack(null)
                                    .commit();

                            // commit only schedules the transaction, so arguments set after it are
                            // in place when the new fragment is created.
                            Bundle args = new Bundle();
                            args.putString("id_usuario", juezConsulta.ID_SECION_USUARIO);
                            args.putString("id_comisaria", juezConsulta.ID_SECION_COMISARIA);
                            args.putString("id_policia", juezConsulta.ID_SECION_POLICIA);

                            fragmento.setArguments(args);
                        }

                        // The dialog closes after an update whether or not a list was refreshed.
                        dismiss();

                        //**********  SI SE ESTA INGRESANEO UN NUEVO JUEZ O EL USUARIO AGREGO  A LA LISTA FG  *******************
                    } else if (ESTADO.equals("A") || ESTADO.equals("N")) {

                        // All three location fields, filled through onOkClick, must be non-empty
                        // before anything is inserted.
                        if (!dep.isEmpty() && !pro.isEmpty() && !dis.isEmpty()) {

                            DB = HelperDB.getReadableDatabase();
                            // Duplicate check on the upper-cased full name: typing "juan perez"
                            // searches for "JUAN PEREZ", matching names saved by this dialog.
                            cursor = DB.rawQuery("SELECT * FROM Autoridad WHERE nombres=?", new String[]{nombrecompleto});

                            // Any matching row blocks the insert, and the dialog stays open so the
                            // name can be changed.
                            if (cursor.moveToNext()) {
                                cursor.close();
                                Toast.makeText(v.getContext(), "ERROR: LA AUTORIDAD: " + nombrecompleto + " YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            } else {


                                DB = HelperDB.getWritableDatabase();

                                ContentValues values = new ContentValues();

                                values.put("departamento", dep);
                                values.put("provincia", pro);
                                values.put("distrito", dis);
                                values.put("nombres", nombrecompleto);
                                values.put("tipo", tipo);
                                values.put("cargo", cargo);
                                values.put("celular", cel);

                                // "id" is passed as the null-column hack; the values are never
                                // empty here because every column is put.
                                DB.insert("Autoridad", "id", values);

                                Toast.makeText(v.getContext(), "SE AGREGO LA AUTORIDAD: " + nombrecompleto + " EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                                if (juezConsulta != null){
                                    FragJuezConsulta fragmento = new FragJuezConsulta();

                                    (juezConsulta.getActivity().getSupportFragmentManager()).beginTransaction()
                                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                            .replace(R.id.contenedor_act_fragment, fragmento)
                                            .addToBackStack(null)
                                            .commit();

                                    Bundle args = new Bundle();
                                    args.putString("id_usuario", juezConsulta.ID_SECION_USUARIO);
                                    args.putString("id_comisaria", juezConsulta.ID_SECION_COMISARIA);
                                    args.putString("id_policia", juezConsulta.ID_SECION_POLICIA);

                                    fragmento.setArguments(args);
                                }

                                // Dismisses only after a successful insert; a duplicate or
                                // missing-location error keeps the dialog open.
                                dismiss();

                            }

                        }

                        else {
                            // Reached in add modes when any of the three location fields is still
                            // empty.
                            Toast.makeText(v.getContext(), "SELECCIONE UNA UBICACION DE LA AUTORIDAD", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        //******  BOTON CANCELAR DATOS SI ES QUE SE INIZIALIZO ALGUNA ************************

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the static selection on cancel so that a later dialog does not see this
                // record.
                if (selectedAuthority != null) {
                    selectedAuthority = null;
                }

                dismiss();

            }
        });
        btnUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes DRA so that the chosen location reaches onOkClick; the title string is
                // passed as it stands.
                DialogUbicacion.newInstance("shit1", getContext(), DRA).show(getFragmentManager(), "dialogf");
            }
        });

        return builder.create();
    }

    /**
     * The order of these entries fixes the cargo indices the edit branch selects; OTROS must stay
     * at position 5.
     */
    private void cargarCargoGeneral() {

        List<String> cargo = new ArrayList<String>();

        cargo.add("FISCAL");
        cargo.add("JUEZ");
        cargo.add("ALCALDE");
        cargo.add("GOBERNADOR");
        cargo.add("SEGURIDAD CIUDADANA");
        cargo.add("OTROS");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, cargo);

        // attaching data adapter to spinner
        spn_cargo.setAdapter(dataAdapter);
    }

    /**
     * Fills the tipo spinner for the given cargo. OTROS leaves the list empty and swaps to the
     * free-text field. An unmatched cargo also leaves it empty, and only shows the spinner with
     * its old adapter.
     */
    private void cargarTipo(String cargo) {

        List<String> tipo = new ArrayList<String>();

        // Shown by default; only the OTROS branch hides it again.
        spn_tipo.setVisibility(View.VISIBLE);

        if (cargo.equals("FISCAL")) {

            tipo.add("FISCAL PENAL");
            tipo.add("FISCAL FAMILIA");
            tipo.add("FISCAL PREVENCION");
            tipo.add("FISCAL MIXTO");
            tipo.add("OTROS");

        } else if (cargo.equals("JUEZ")) {

            tipo.add("JUEZ PENAL");
            tipo.add("JUEZ FAMILIA");
            tipo.add("JUEZ DE PAZ");
            tipo.add("JUEZ MIXTO");
            tipo.add("OTROS");

        } else if (cargo.equals("ALCALDE")) {

            tipo.add("ALCALDE DISTRITAL");
            tipo.add("ALCALDE PROVINCIAL");
            tipo.add("ALCALDE REGIONAL");
            tipo.add("TENIENTE ALCALDE");
            tipo.add("OTROS");

        } else if (cargo.equals("GOBERNADOR")) {

            tipo.add("GOBERNADOR DISTRITAL");
            tipo.add("GOBERNADOR PROVINCIAL");
            tipo.add("GOBERNADOR REGIONAL");
            tipo.add("OTROS");


        } else if (cargo.equals("SEGURIDAD CIUDADANA")) {

            tipo.add("JUNTA VECINAL");
            tipo.add("RONDA CAMPESINA");
            tipo.add("SERENAZGO");
            tipo.add("OTROS");

        } else if (cargo.equals("OTROS")) {

            spn_tipo.setVisibility(View.GONE);
            txtTipo.setVisibility(View.VISIBLE);

        }


        // A non-empty list shows the spinner, hides the free text and installs a new adapter,
        // which resets the tipo choice to the first item.
        if (!tipo.isEmpty()) {

            spn_tipo.setVisibility(View.VISIBLE);
            txtTipo.setVisibility(View.GONE);

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tipo);

            // attaching data adapter to spinner
            spn_tipo.setAdapter(dataAdapter1);

        }
    }

    /**
     * Writes the location exactly as received; the text is upper-cased only when the record is
     * saved.
     */
    @Override
    public void onOkClick(String dep, String prov, String dist) {

        departamento.setText(dep);
        provincia.setText(prov);
        distrito.setText(dist);

    }
}
