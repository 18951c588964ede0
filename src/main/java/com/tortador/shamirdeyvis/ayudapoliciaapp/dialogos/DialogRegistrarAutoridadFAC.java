/*
 * Shows a form for creating or editing one authority record (name, phone, cargo, tipo, department,
 * province and district) and writes it to the Autoridad table of the local SQLite database. The
 * static newInstance overloads set the static mode flag ESTADO and the static fields for the
 * record being edited and the launching fragment, before onCreateDialog builds the view.
 * createRegistrarAutoridad fills the cargo spinner and, in edit mode, maps the stored cargo and
 * tipo back to spinner positions; later cargo changes rebuild the tipo list through cargarTipo.
 * The location button opens a DialogUbicacion that calls back into onOkClick to fill the three
 * location fields. The save button then updates or inserts, and when a launching fragment is set
 * it shows a new FragAutoridadConsulta.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragAutoridadConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class DialogRegistrarAutoridadFAC extends DialogFragment implements DialogPuente {
    /**
     * Location labels, filled only by the edit prefill or by onOkClick; the save handler reads
     * their text as the department, province and district.
     */
    TextView distrito;
    TextView provincia;
    TextView departamento;

    /**
     * Helper and database handle opened when the view is built; the save handler reopens DB from
     * the helper before each update, query or insert.
     */
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Free-text tipo field built in code and shown in place of spn_tipo when the cargo is OTROS.
     */
    EditText txtTipo;
    EditText namefull;
    EditText celular;
    Spinner spn_cargo;
    Spinner spn_tipo;

    /**
     * Record being edited. It is static, so it survives between dialog instances; only the cancel
     * button clears it, and newInstance(String) leaves it unchanged.
     */
    static Autoridad selectedAuthority;

    /**
     * Static, so the last newInstance call sets the mode of every instance built afterwards. The
     * save handler treats A and N the same way, as an insert.
     */
    public static String ESTADO; //E:editar //A:agregar //N:nuevo

    /**
     * When non-null, it is the fragment whose activity gets a fresh FragAutoridadConsulta after a
     * save. The newInstance(String) overload clears it.
     */
    static FragAutoridadConsulta consultaFragment;
    /**
     * Reference to the dialog that the anonymous click listeners can pass on as the DialogPuente
     * for the location dialog.
     */
    final DialogRegistrarAutoridadFAC DRA = this;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole view, its listeners and the mode-specific prefill are built on each dialog
        // creation.
        return createRegistrarAutoridad();
    }
    /**
     * Puts the title into the arguments; no code in this class reads that argument back.
     */
    public static DialogRegistrarAutoridadFAC newInstance(String title){
        DialogRegistrarAutoridadFAC dialogRegistrarAutoridadFAC = new DialogRegistrarAutoridadFAC();
        final Bundle args = new Bundle();
        args.putString("title", title);
        dialogRegistrarAutoridadFAC.setArguments(args);
        // With no launching fragment, saving only dismisses and shows no consulta screen.
        consultaFragment = null;
        ESTADO="N";
        return dialogRegistrarAutoridadFAC;
    }
    /**
     * Add mode: after a successful insert, the given fragment's activity shows a new consulta
     * screen.
     */
    public static DialogRegistrarAutoridadFAC newInstance(FragAutoridadConsulta fragment){
        DialogRegistrarAutoridadFAC dialogRegistrarAutoridadFAC = new DialogRegistrarAutoridadFAC();
        consultaFragment = fragment;
        ESTADO="A";
        return dialogRegistrarAutoridadFAC;
    }
    /**
     * Edit mode: the dialog prefills from the given record, and saving updates the row with that
     * record's id.
     */
    public static DialogRegistrarAutoridadFAC newInstance(FragAutoridadConsulta fragment, Autoridad autoridad){
        DialogRegistrarAutoridadFAC dialogRegistrarAutoridadFAC = new DialogRegistrarAutoridadFAC();
        consultaFragment = fragment;
        selectedAuthority = autoridad;
        ESTADO="E";
        return dialogRegistrarAutoridadFAC;
    }
    /**
     * Builds the form, fills the cargo spinner, prefills the fields for the current ESTADO and
     * attaches the cargo, save, cancel and location listeners.
     */
    public AlertDialog createRegistrarAutoridad(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View myview = inflater.inflate(R.layout.dialog_agregar_autoridad, null);
        builder.setView(myview);

        ImageButton btnRegistrar = (ImageButton)myview.findViewById(R.id.btn_agregarAutoridad_registrar);
        ImageButton btnCancelar = (ImageButton)myview.findViewById(R.id.btn_agregarAutoridad_cancelar);
        ImageButton btnUbicacion = (ImageButton)myview.findViewById(R.id.btn_autoridadAgregar_ubicacion);

        departamento = (TextView)myview.findViewById(R.id.txv_autoridadAgregar_departamento);
        provincia = (TextView)myview.findViewById(R.id.txv_autoridadAgregar_provincia);
        distrito = (TextView)myview.findViewById(R.id.txv_autoridadAgregar_distrito);

        namefull = (EditText)myview.findViewById(R.id.txt_agregarAutoridad_namefull);
        celular = (EditText)myview.findViewById(R.id.txt_agregarAutoridad_celular);
        spn_cargo = (Spinner)myview.findViewById(R.id.spn_agregarAutoridad_cargo);
        spn_tipo = (Spinner)myview.findViewById(R.id.spn_agregarAutoridad_tipo);


        // Opening a writable database here also makes the helper available to the save handler,
        // which reopens from it.
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();
        LinearLayout contenedorTipo=(LinearLayout)myview.findViewById(R.id.ContenedorTipo);
        // txtTipo has no layout entry; it is appended to the ContenedorTipo container, so every
        // lookup goes through this field.
        txtTipo = new EditText(this.getContext());
        txtTipo.setHint("Agregar Cargo Especifico");
        txtTipo.setTextSize(16);
        contenedorTipo.addView(txtTipo);
        // The cargo adapter must be in place before the edit branch selects a position by index.
        cargarCargoGeneral();
        // Any other ESTADO, including A and N, takes the else branch and starts from empty fields.
        if(ESTADO.equals("E"))
        {
            //AQUI PONEMOS EL ENCASE DE TIPO Y CARGO!
            if(selectedAuthority.getCargo().equals("OTROS"))
            {
                // Index 5 is OTROS, the last entry added in cargarCargoGeneral; reordering that
                // list breaks this prefill.
                spn_cargo.setSelection(5);
                spn_tipo.setVisibility(View.GONE);
                txtTipo.setText(selectedAuthority.getTipo());
                txtTipo.setVisibility(View.VISIBLE);
                txtTipo.setText(selectedAuthority.getTipo());
            }
            else
            {
                // Each cargo and tipo index below matches the order in which cargarCargoGeneral
                // and cargarTipo add entries; for example, JUEZ gives cargo 1, and JUEZ DE PAZ
                // gives tipo 2 because it is the third entry cargarTipo adds for JUEZ.
                int position_cargo=-1;
                int position_tipo=-1;
                spn_tipo.setVisibility(View.VISIBLE);
                txtTipo.setVisibility(View.GONE);
                // Each cargo here has its own tipo list, and OTROS sits at index 4 for FISCAL,
                // JUEZ and ALCALDE but at index 3 for GOBERNADOR and SEGURIDAD CIUDADANA.
                if(selectedAuthority.getCargo().equals("FISCAL"))
                {
                    position_cargo=0;
                    if(selectedAuthority.getTipo().equals("FISCAL PENAL"))
                        position_tipo=0;
                    else if(selectedAuthority.getTipo().equals("FISCAL FAMILIA"))
                        position_tipo=1;
                    else if(selectedAuthority.getTipo().equals("FISCAL PREVENCION"))
                        position_tipo=2;
                    else if(selectedAuthority.getTipo().equals("FISCAL MIXTO"))
                        position_tipo=3;
                    else if(selectedAuthority.getTipo().equals("OTROS"))
                        position_tipo=4;
                }
                else if(selectedAuthority.getCargo().equals("JUEZ"))
                {
                    position_cargo=1;
                    if(selectedAuthority.getTipo().equals("JUEZ PENAL"))
                        position_tipo=0;
                    else if(selectedAuthority.getTipo().equals("JUEZ FAMILIA"))
                        position_tipo=1;
                    else if(selectedAuthority.getTipo().equals("JUEZ DE PAZ"))
                        position_tipo=2;
                    else if(selectedAuthority.getTipo().equals("JUEZ MIXTO"))
                        position_tipo=3;
                    else if(selectedAuthority.getTipo().equals("OTROS"))
                        position_tipo=4;
                }
                else if(selectedAuthority.getCargo().equals("ALCALDE"))
                {
                    position_cargo=2;
                    if(selectedAuthority.getTipo().equals("ALCALDE DISTRITAL"))
                        position_tipo=0;
                    else if(selectedAuthority.getTipo().equals("ALCALDE PROVINCIAL"))
                        position_tipo=1;
                    else if(selectedAuthority.getTipo().equals("ALCALDE REGIONAL"))
                        position_tipo=2;
                    else if(selectedAuthority.getTipo().equals("TENIENTE ALCALDE"))
                        position_tipo=3;
                    else if(selectedAuthority.getTipo().equals("OTROS"))
                        position_tipo=4;
                }else if(selectedAuthority.getCargo().equals("GOBERNADOR"))
                {
                    position_cargo=3;
                    if(selectedAuthority.getTipo().equals("GOBERNADOR DISTRITAL"))
                        position_tipo=0;
                    else if(selectedAuthority.getTipo().equals("GOBERNADOR PROVINCIAL"))
                        position_tipo=1;
                    else if(selectedAuthority.getTipo().equals("GOBERNADOR REGIONAL"))
                        position_tipo=2;
                    else if(selectedAuthority.getTipo().equals("OTROS"))
                        position_tipo=3;
                }else if(selectedAuthority.getCargo().equals("SEGURIDAD CIUDADANA"))
                {
                    position_cargo=4;
                    if(selectedAuthority.getTipo().equals("JUNTA VECINAL"))
                        position_tipo=0;
                    else if(selectedAuthority.getTipo().equals("RONDA CAMPESINA"))
                        position_tipo=1;
                    else if(selectedAuthority.getTipo().equals("SERENAZGO"))
                        position_tipo=2;
                    else if(selectedAuthority.getTipo().equals("OTROS"))
                        position_tipo=3;
                }
                // Selecting the cargo at once, before its listener is attached, keeps that
                // listener from rebuilding the tipo list later, so the list is loaded here.
                spn_cargo.setSelection(position_cargo, false);
                // The tipo list has to exist before spn_tipo.setSelection so that position_tipo
                // points into the matching list.
                cargarTipo(selectedAuthority.getCargo());
                spn_tipo.setSelection(position_tipo);
            }

            // Location and name come straight from the stored record, so saving without opening
            // the location dialog keeps the stored values.
            departamento.setText(selectedAuthority.getDepartamento());
            provincia.setText(selectedAuthority.getProvincia());
            distrito.setText(selectedAuthority.getDistrito());

            namefull.setText(selectedAuthority.getNombres());
            celular.setText(selectedAuthority.getCelular());

            // The edit icon is the only visual cue that the save button will update rather than
            // insert.
            btnRegistrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));

        }
        else
        {
            // Add modes start with empty location labels, which the insert path rejects until
            // onOkClick fills them.
            departamento.setText("");
            provincia.setText("");
            distrito.setText("");

            namefull.setText("");
            celular.setText("");
            btnRegistrar.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }
        // Attached after the prefill. From then on, each cargo pick rebuilds the tipo list, and
        // picking OTROS swaps in the free-text field.
        spn_cargo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Uses the spinner's current item rather than the index i, but both name the same
                // entry.
                String dat=spn_cargo.getSelectedItem().toString();
                cargarTipo(dat);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ///////////////////////////////////REGISTRAR////////////////////////////////////////////////////////////
        btnRegistrar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Location, name and free-text tipo are upper-cased; spinner values are
                        // already upper case, and the phone is stored as typed.
                        String departamento_=departamento.getText().toString().toUpperCase();
                        String provincia_=provincia.getText().toString().toUpperCase();
                        String distrito_=distrito.getText().toString().toUpperCase();

                        // For cargo OTROS the tipo comes from the free text; for other cargos it
                        // is the spinner entry, which may itself be the literal OTROS.
                        String tipo_="";
                        if(spn_cargo.getSelectedItem().toString().equals("OTROS"))
                            tipo_ =txtTipo.getText().toString().toUpperCase();
                        else
                            tipo_ = spn_tipo.getSelectedItem().toString();

                        String cargo_=spn_cargo.getSelectedItem().toString();

                        String nombres_=namefull.getText().toString().toUpperCase();
                        String celular_=celular.getText().toString();
                        // An empty name stops both update and insert; only the insert path also
                        // requires a location.
                        if(nombres_.equals(""))
                        {
                            Toast.makeText(getContext(),"ERROR: LLENE LOS DATOS OBLIGATORIOS",Toast.LENGTH_LONG).show();
                        }
                        else if(ESTADO.equals("E"))//EDITAR
                        {
                            // Reopens a writable handle before each update, as the insert path
                            // does.
                            DB = HelperDB.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("departamento",departamento_);
                            values.put("provincia",provincia_);
                            values.put("distrito",distrito_);
                            values.put("nombres",nombres_);
                            values.put("tipo",tipo_);
                            values.put("cargo",cargo_);
                            values.put("celular",celular_);

                            // Overwrites all seven columns of the row whose id equals the edited
                            // record's id.
                            DB.update("Autoridad",values,"id='"+selectedAuthority.getId()+"'",null);
                            Toast.makeText(view.getContext(),"SE EDITO LOS DATOS: "+nombres_+" EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();

                            // Replaces the activity's fragment container with a fresh consulta
                            // screen and adds the change to the back stack; the new screen
                            // receives the launching fragment's three session ids.
                            if(consultaFragment!=null)
                            {
                                FragAutoridadConsulta consulta = new FragAutoridadConsulta();
                                consultaFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.contenedor_act_fragment, consulta).addToBackStack(null).commit();
                                Bundle paquete = new Bundle();
                                paquete.putString("id_usuario" ,consultaFragment.ID_SECION_USUARIO);
                                paquete.putString("id_comisaria" ,consultaFragment.ID_SECION_COMISARIA);
                                paquete.putString("id_policia" ,consultaFragment.ID_SECION_POLICIA);
                                consulta.setArguments(paquete);
                            }
                            // selectedAuthority is left set after an edit; only cancel clears it.
                            dismiss();
                        }
                        else if(ESTADO.equals("A")||ESTADO.equals("N"))//AGREGAR
                        {
                            // Insert requires all three location labels to be non-empty, which
                            // normally means the location dialog was used.
                            if(!departamento_.isEmpty()&&!provincia_.isEmpty()&&!distrito_.isEmpty())
                            {
                                // Rejects the insert when a row with the same upper-cased name
                                // exists; any other field differing does not matter.
                                DB = HelperDB.getReadableDatabase();
                                String consulta_ = "SELECT * FROM Autoridad WHERE nombres=?";
                                Cursor cr = DB.rawQuery(consulta_,new String[]{nombres_});
                                // A single matching row is enough to count as a duplicate.
                                if(cr.moveToNext())
                                {
                                    cr.close();
                                    Toast.makeText(view.getContext(),"ERROR: LA AUTORIDAD: "+nombres_+" YA EXISTE EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    DB = HelperDB.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("departamento",departamento_);
                                    values.put("provincia",provincia_);
                                    values.put("distrito",distrito_);
                                    values.put("nombres",nombres_);
                                    values.put("tipo",tipo_);
                                    values.put("cargo",cargo_);
                                    values.put("celular",celular_);

                                    // Passes "id" as the null-column hack, so SQLite has a column
                                    // to name if the values were ever empty; here all seven are
                                    // always set.
                                    DB.insert("Autoridad","id",values);
                                    Toast.makeText(view.getContext(),"SE AGREGO LA AUTORIDAD: "+nombres_+" EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();

                                    // Same consulta refresh as in the edit path, using the same
                                    // three session ids.
                                    if(consultaFragment!=null)
                                    {
                                        FragAutoridadConsulta consulta = new FragAutoridadConsulta();
                                        consultaFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                                .replace(R.id.contenedor_act_fragment, consulta).addToBackStack(null).commit();
                                        Bundle paquete = new Bundle();
                                        paquete.putString("id_usuario" ,consultaFragment.ID_SECION_USUARIO);
                                        paquete.putString("id_comisaria" ,consultaFragment.ID_SECION_COMISARIA);
                                        paquete.putString("id_policia" ,consultaFragment.ID_SECION_POLICIA);
                                        consulta.setArguments(paquete);
                                    }
                                    dismiss();
                                }
                            }
                            else
                            {
                                // Shown when the name is filled but a location field is still
                                // empty.
                                Toast.makeText(view.getContext(),"SELECCIONE UNA UBICACION DE LA AUTORIDAD",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
        );
        //////////////////////boton cancelar//////////////////////////////
        btnCancelar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the static record means a later dialog does not inherit it; the
                        // null check itself changes nothing.
                        if(selectedAuthority!=null)
                            selectedAuthority=null;
                        dismiss();
                    }
                }
        );
        //BOTON UBICACION PARA TRAER EL DIALOG DE UBICACION
        btnUbicacion.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // DRA is passed as the DialogPuente, so the location dialog reports back
                        // through onOkClick on this instance.
                        DialogUbicacion dialog = DialogUbicacion.newInstance("shit1",getContext(),DRA);
                        dialog.show(getFragmentManager(), "dialogf");

                    }
                }
        );
        return builder.create();
    }

    /**
     * Callback from DialogUbicacion; it only sets the labels, which are read when the save button
     * is pressed.
     */
    @Override
    public void onOkClick(String departamento_, String provincia_, String distrito_) {
        departamento.setText(departamento_);
        provincia.setText(provincia_);
        distrito.setText(distrito_);
    }
    /**
     * The order of this list fixes the cargo positions used by the edit prefill; OTROS must stay
     * at index 5.
     */
    private void cargarCargoGeneral()
    {
        ArrayList<String> lista = new ArrayList<>();
        lista.add("FISCAL");
        lista.add("JUEZ");
        lista.add("ALCALDE");
        lista.add("GOBERNADOR");
        lista.add("SEGURIDAD CIUDADANA");
        lista.add("OTROS");


        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, lista);
        spn_cargo.setAdapter(adapter);

    }
    /**
     * Rebuilds the tipo choices for the given cargo; the order within each list fixes the tipo
     * positions used by the edit prefill.
     */
    private void cargarTipo(String cargo)
    {
        ArrayList<String> lista = new ArrayList<>();
        // Shown by default so that a cargo with a list always shows the spinner; OTROS hides it
        // again below.
        spn_tipo.setVisibility(View.VISIBLE);
        if(cargo.equals("FISCAL"))
        {
            lista.add("FISCAL PENAL");
            lista.add("FISCAL FAMILIA");
            lista.add("FISCAL PREVENCION");
            lista.add("FISCAL MIXTO");
            lista.add("OTROS");
        }
        else if(cargo.equals("JUEZ"))
        {
            lista.add("JUEZ PENAL");
            lista.add("JUEZ FAMILIA");
            lista.add("JUEZ DE PAZ");
            lista.add("JUEZ MIXTO");
            lista.add("OTROS");
        }
        else if(cargo.equals("ALCALDE"))
        {
            lista.add("ALCALDE DISTRITAL");
            lista.add("ALCALDE PROVINCIAL");
            lista.add("ALCALDE REGIONAL");
            lista.add("TENIENTE ALCALDE");
            lista.add("OTROS");
        }
        else if(cargo.equals("GOBERNADOR"))
        {
            lista.add("GOBERNADOR DISTRITAL");
            lista.add("GOBERNADOR PROVINCIAL");
            lista.add("GOBERNADOR REGIONAL");
            lista.add("OTROS");
        }
        else if(cargo.equals("SEGURIDAD CIUDADANA"))
        {
            lista.add("JUNTA VECINAL");
            lista.add("RONDA CAMPESINA");
            lista.add("SERENAZGO");
            lista.add("OTROS");
        }
        else if(cargo.equals("OTROS"))
        {
            // For OTROS the list stays empty, so the previous adapter is kept but hidden, and the
            // tipo comes from txtTipo.
            spn_tipo.setVisibility(View.GONE);
            txtTipo.setVisibility(View.VISIBLE);
        }
        // An unknown cargo also leaves the list empty; the spinner stays visible with its previous
        // entries, and txtTipo is not touched.
        if(!lista.isEmpty())
        {
            spn_tipo.setVisibility(View.VISIBLE);
            txtTipo.setVisibility(View.GONE);
            // A fresh adapter replaces the old one, so the tipo selection resets to the start of
            // the new list.
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, lista);
            spn_tipo.setAdapter(adapter);
        }

    }

}
