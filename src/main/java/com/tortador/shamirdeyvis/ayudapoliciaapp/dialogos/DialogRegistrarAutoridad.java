/*
 * Lets the user add or edit an authority record in the local SQLite table Autoridad. Each static
 * newInstance overload sets shared static fields before the dialog is shown: the mode ESTADO, the
 * consulta dialog, the fragment manager, a tipificar fragment and, for editing, the Autoridad.
 * onCreateDialog then builds the form from those fields. The cargo spinner drives the tipo choices
 * through cargarTipo, and a free-text field takes the place of the tipo spinner for OTROS. Saving
 * checks the name, updates by id or inserts after a duplicate-name check, then closes the consulta
 * dialog and, when a carpeta fragment is set, opens a new one. The location comes back from
 * DialogUbicacion through onOkClick.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.annotation.SuppressLint;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

/**
 * Mode and collaborators live in static fields, not in the instance or its arguments, so the most
 * recent newInstance call decides how any shown instance behaves when it builds its form and
 * saves.
 */
public class DialogRegistrarAutoridad extends DialogFragment implements DialogPuente{

    EditText namefull, celular;
    /**
     * These start empty, or take A's values in edit mode, and are changed only by onOkClick; the
     * save handler reads them and upper-cases them.
     */
    TextView departamento, provincia, distrito;
    //les sirven para la conexion a la base de datos
    SQLiteDatabase DB;
    /**
     * Created in createRegistrarAutoridad, so recuperarComisaria and both save paths depend on the
     * dialog having been built first.
     */
    sqlite_amigo_policia HelperDB;
    /**
     * Spinner positions follow the list order in cargarCargoGeneral and cargarTipo; edit mode
     * depends on that order to preselect values.
     */
    Spinner spn_cargo, spn_tipo;

    //referenciar esta clase
    final DialogRegistrarAutoridad DRA = this;

    //EDIT EN CASO SE REQUIERA REGISTRAR UN NUEVO AUTORIDAD
    EditText txtTipo;
    //MODO DEL DIALOGO: "N" NUEVO, "A" AGREGAR DESDE LA CONSULTA, "E" EDITAR
    public static String ESTADO;
    static String DEPARTAMENTO;
    static String PROVINCIA;
    static String DISTRITO;
    //PARA CUANDO SE ESTA EDITANDO LA AUTORIDAD
    static Autoridad A;

    //LAS DIALOG
    static DialogConsultaAutoridad DCA;
    /**
     * FMT is never reset by the other overloads, so a value from an earlier call stays until
     * replaced. FCT is cleared by the overloads that do not take it.
     */
    static FragCarpetaTipificar FCT;
    static FragMedidaTipificar FMT;
    /**
     * Set by every overload except the one-argument one, and used only to show a new consulta
     * dialog after a save.
     */
    static FragmentManager FM_C;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view, spinners and listeners are rebuilt each time the framework asks for the
        // dialog, and each rebuild reads the current static state.
        return createRegistrarAutoridad();
    }

    /**
     * An empty public constructor lets the fragment framework recreate the dialog; the newInstance
     * overloads are the intended entry points.
     */
    public DialogRegistrarAutoridad(){
    }

    /**
     * Mode "N" has no consulta dialog to close or reopen. FM_C and FMT stay as earlier calls left
     * them.
     */
    public static DialogRegistrarAutoridad newInstance(String name){
        // Mode "N" clears DCA and FCT, so saving only inserts the row and closes this dialog.
        DialogRegistrarAutoridad f = new DialogRegistrarAutoridad();
        Bundle args = new Bundle();
        args.putString("title",name);
        f.setArguments(args);
        DCA=null;
        FCT=null;
        ESTADO="N";
        return f;
    }

    /**
     * Mode "A" from the carpeta screen; because FCT is set, a successful insert reopens a fresh
     * consulta dialog through fm. FMT and A keep whatever earlier calls stored.
     */
    public static DialogRegistrarAutoridad newInstance(String name, DialogConsultaAutoridad dialogConsultaAutoridad, FragmentManager fm, FragCarpetaTipificar fragCarpetaTipificar){
        DialogRegistrarAutoridad f = new DialogRegistrarAutoridad();
        Bundle args = new Bundle();
        args.putString("title",name);
        DCA=dialogConsultaAutoridad;
        FM_C=fm;
        FCT=fragCarpetaTipificar;
        f.setArguments(args);
        ESTADO="A";
        return f;
    }

    /**
     * Mode "A" from the medida screen; FCT is cleared, so after an insert the consulta dialog is
     * dismissed and not reopened.
     */
    public static DialogRegistrarAutoridad newInstance(String name, DialogConsultaAutoridad dialogConsultaAutoridad, FragmentManager fm, FragMedidaTipificar fragMedidaTipificar){
        DialogRegistrarAutoridad f = new DialogRegistrarAutoridad();
        Bundle args = new Bundle();
        args.putString("title",name);
        DCA=dialogConsultaAutoridad;
        FM_C=fm;
        FMT=fragMedidaTipificar;
        FCT=null;
        f.setArguments(args);
        ESTADO="A";
        return f;
    }

    /**
     * Edit mode from the medida screen; A supplies the prefilled values and the row id, and with
     * FCT cleared the consulta dialog is only dismissed after the update.
     */
    public static DialogRegistrarAutoridad newInstance(String name, DialogConsultaAutoridad dialogConsultaAutoridad, FragmentManager fm, FragMedidaTipificar fragMedidaTipificar, Autoridad autoridad){
        DialogRegistrarAutoridad f = new DialogRegistrarAutoridad();
        Bundle args = new Bundle();
        args.putString("title",name);
        DCA=dialogConsultaAutoridad;
        FM_C=fm;
        FMT=fragMedidaTipificar;
        FCT=null;
        A= autoridad;
        f.setArguments(args);
        ESTADO="E";
        return f;
    }

    /**
     * Edit mode from the carpeta screen; FCT is set, so after the update a new consulta dialog is
     * shown through fm. FMT is left as it was.
     */
    public static DialogRegistrarAutoridad newInstance(String name, DialogConsultaAutoridad dialogConsultaAutoridad, FragmentManager fm, FragCarpetaTipificar fragCarpetaTipificar, Autoridad autoridad){
        DialogRegistrarAutoridad f = new DialogRegistrarAutoridad();
        Bundle args = new Bundle();
        args.putString("title",name);
        DCA=dialogConsultaAutoridad;
        FM_C=fm;
        FCT=fragCarpetaTipificar;
        A= autoridad;
        f.setArguments(args);
        ESTADO="E";
        return f;
    }



    /**
     * Looks up one Comisaria by its id and builds it from the first seven columns in table order.
     * It returns null when no row matches and requires HelperDB to be set already.
     */
    private Comisaria recuperarComisaria(String Codigo){
        Comisaria r=null;
        DB = HelperDB.getReadableDatabase();
        String SQL = "SELECT * FROM Comisaria WHERE id=?";
        Cursor cursor = DB.rawQuery(SQL,new String[]{Codigo});
        // On a new cursor, moveToNext moves to the first row; with no match it returns false and r
        // stays null.
        if(cursor.moveToNext()){
            r = new Comisaria(cursor.getString(0), cursor.getString(1),cursor.getString(2),
                    cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
        }
        return r;
    }

    /**
     * Builds the form, fills the spinners, prefills the fields in edit mode and wires the save,
     * cancel and location buttons. The order matters: txtTipo must exist before any call to
     * cargarTipo.
     */
    public AlertDialog createRegistrarAutoridad(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //section to make it an AlertDialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with a null root is fine here because AlertDialog supplies the parent once
        // setView is applied.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_agregar_autoridad,null);
        builder.setView(view);

        //------- BOTONES Y DEMAS --------------

        final ImageButton select = view.findViewById(R.id.btn_agregarAutoridad_registrar);
        ImageButton cancel = view.findViewById(R.id.btn_agregarAutoridad_cancelar);

        ImageButton btn_search_ubicacion = view.findViewById(R.id.btn_autoridadAgregar_ubicacion);
        departamento = view.findViewById(R.id.txv_autoridadAgregar_departamento);
        provincia = view.findViewById(R.id.txv_autoridadAgregar_provincia);
        distrito = view.findViewById(R.id.txv_autoridadAgregar_distrito);

        namefull = view.findViewById(R.id.txt_agregarAutoridad_namefull);
        celular = view.findViewById(R.id.txt_agregarAutoridad_celular);
        spn_cargo = view.findViewById(R.id.spn_agregarAutoridad_cargo);
        spn_tipo = view.findViewById(R.id.spn_agregarAutoridad_tipo);

        // A new helper is made on each build with the fragment's context; both save paths and the
        // duplicate query use it.
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();

        LinearLayout Contenedor = view.findViewById(R.id.ContenedorTipo);
        // The tipo text field is created in code and added to ContenedorTipo; cargarTipo shows it
        // only when the cargo is OTROS and hides it otherwise.
        txtTipo = new EditText(getContext());
        txtTipo.setHint("Agregar Cargo Especifico");
        txtTipo.setTextSize(16);

        Contenedor.addView(txtTipo);

        // Sets the cargo adapter and loads the tipos for its first item, FISCAL, so a new form
        // starts with the fiscal types.
        cargarCargoGeneral();

        // Edit mode turns the stored strings back into spinner indices. For example, cargo "JUEZ"
        // with tipo "JUEZ DE PAZ" gives pos_cargo 1 and pos_tipo 2, matching the lists in
        // cargarCargoGeneral and cargarTipo.
        if(ESTADO.equals("E")){
            spn_tipo.setVisibility(View.VISIBLE);
            txtTipo.setVisibility(View.GONE);
            // Both stay -1 when a stored string matches none of the listed values; cargo OTROS
            // always leaves pos_tipo at -1.
            int pos_cargo=-1; int pos_tipo=-1;
            if(A.getCargo().equals("FISCAL")){
                pos_cargo=0;
                if(A.getTipo().equals("FISCAL PENAL")){pos_tipo=0;}
                else if(A.getTipo().equals("FISCAL FAMILIA")){pos_tipo=1;}
                else if(A.getTipo().equals("FISCAL PREVENCION")){pos_tipo=2;}
                else if(A.getTipo().equals("FISCAL MIXTO")){pos_tipo=3;}
                else if(A.getTipo().equals("OTROS")){pos_tipo=4;}
            }else if(A.getCargo().equals("JUEZ")){
                pos_cargo=1;
                if(A.getTipo().equals("JUEZ PENAL")){pos_tipo=0;}
                else if(A.getTipo().equals("JUEZ FAMILIA")){pos_tipo=1;}
                else if(A.getTipo().equals("JUEZ DE PAZ")){pos_tipo=2;}
                else if(A.getTipo().equals("JUEZ MIXTO")){pos_tipo=3;}
                else if(A.getTipo().equals("OTROS")){pos_tipo=4;}
            }else if(A.getCargo().equals("ALCALDE")){
                pos_cargo=2;
                if(A.getTipo().equals("ALCALDE DISTRITAL")){pos_tipo=0;}
                else if(A.getTipo().equals("ALCALDE PROVINCIAL")){pos_tipo=1;}
                else if(A.getTipo().equals("ALCALDE REGIONAL")){pos_tipo=2;}
                else if(A.getTipo().equals("TENIENTE ALCALDE")){pos_tipo=3;}
                else if(A.getTipo().equals("OTROS")){pos_tipo=4;}
            }else if(A.getCargo().equals("GOBERNADOR")){
                pos_cargo=3;
                if(A.getTipo().equals("GOBERNADOR DISTRITAL")){pos_tipo=0;}
                else if(A.getTipo().equals("GOBERNADOR PROVINCIAL")){pos_tipo=1;}
                else if(A.getTipo().equals("GOBERNADOR REGIONAL")){pos_tipo=2;}
                else if(A.getTipo().equals("OTROS")){pos_tipo=3;}
            }else if(A.getCargo().equals("SEGURIDAD CIUDADANA")){
                pos_cargo=4;
                if(A.getTipo().equals("JUNTA VECINAL")){pos_tipo=0;}
                else if(A.getTipo().equals("RONDA CAMPESINA")){pos_tipo=1;}
                else if(A.getTipo().equals("SERENAZGO")){pos_tipo=2;}
                else if(A.getTipo().equals("OTROS")){pos_tipo=3;}
            }else if(A.getCargo().equals("OTROS")){
                // OTROS has no tipo list, so the stored tipo goes into the free-text field instead
                // of the spinner.
                pos_cargo=5;
                spn_tipo.setVisibility(View.GONE);
                txtTipo.setText(A.getTipo());
                txtTipo.setVisibility(View.VISIBLE);
                txtTipo.setText(A.getTipo());
            }
            // Selecting the cargo at once, before its listener is attached, keeps that listener
            // from rebuilding the tipo list later, so the list is loaded here.
            spn_cargo.setSelection(pos_cargo, false);
            // For a listed cargo this replaces the tipo adapter, so the next line indexes the new
            // list; for OTROS it hides the spinner and shows txtTipo.
            cargarTipo(A.getCargo());
            spn_tipo.setSelection(pos_tipo);

            departamento.setText(A.getDepartamento());
            provincia.setText(A.getProvincia());
            distrito.setText(A.getDistrito());
            namefull.setText(A.getNombres());
            celular.setText(A.getCelular());
            // The save button shows an edit icon in this mode and an add icon in the others.
            select.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }else{
            // Modes "N" and "A" start with a blank form and no cargo-specific prefill.
            departamento.setText("");
            provincia.setText("");
            distrito.setText("");
            namefull.setText("");
            celular.setText("");
            select.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }
        // This is attached after any edit-mode preselection, and every later cargo choice rebuilds
        // the tipo list through cargarTipo.
        spn_cargo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String c = spn_cargo.getSelectedItem().toString();
                cargarTipo(c);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //ON CLICK FOR BUTTON "SELECT"
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location texts are upper-cased before comparing and storing, so they match the
                // upper-case values stored by earlier saves.
                String depar = departamento.getText().toString().toUpperCase();
                String provin = provincia.getText().toString().toUpperCase();
                String dist = distrito.getText().toString().toUpperCase();
                String tipo = "";
                String cargo = spn_cargo.getSelectedItem().toString();
                // With OTROS the tipo is the free text, upper-cased; otherwise it is the spinner's
                // value, which is already upper case.
                if(spn_cargo.getSelectedItem().toString().equals("OTROS")){
                    tipo=txtTipo.getText().toString().toUpperCase();
                }else{
                    tipo=spn_tipo.getSelectedItem().toString();
                }
                String name = namefull.getText().toString().toUpperCase();
                String cel = celular.getText().toString();
                // Only the name is required: empty location fields and an empty phone are
                // accepted. The phone is stored exactly as typed.
                if(name.equals("")){
                    Toast.makeText(getContext(), "ERROR: LLENE LOS DATOS OBLIGATORIOS", Toast.LENGTH_LONG).show();
                }else{
                    if(ESTADO.equals("E")){
                        // All seven fields must equal A's values for the no-change message; any
                        // single difference leads to the update below.
                        if(depar.equals(A.getDepartamento()) && provin.equals(A.getProvincia()) && dist.equals(A.getDistrito())
                                && name.equals(A.getNombres()) && tipo.equals(A.getTipo()) && cargo.equals(A.getCargo())
                                && cel.equals(A.getCelular())){
                            Toast.makeText(v.getContext(), "CAMBIE LOS VALORES PARA EDITAR LOS DATOS: "+name, Toast.LENGTH_LONG).show();
                        }else{
                            ContentValues valores = new ContentValues();
                            valores.put("departamento",depar);
                            valores.put("provincia",provin);
                            valores.put("distrito",dist);
                            valores.put("nombres",name);
                            valores.put("tipo",tipo);
                            valores.put("cargo",cargo);
                            valores.put("celular",cel);
                            // Overwrites all seven columns of the row whose id is A's id; nothing
                            // else selects the row.
                            HelperDB.getWritableDatabase().update("Autoridad",valores,"id=?",new String[]{String.valueOf(A.getId())});
                            Toast.makeText(v.getContext(), "SE EDITO LOS DATOS: "+name+" EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            // The consulta dialog closes first, and a new one is shown only when
                            // FCT is set, so the carpeta screen gets a consulta dialog built from
                            // scratch.
                            DCA.dismiss();
                            if(FCT!=null){
                                DialogConsultaAutoridad.newInstance("shit", FM_C, FCT).show(FM_C, "dialog");
                            }
                            DialogRegistrarAutoridad.this.dismiss();
                        }
                    }else if(ESTADO.equals("A") || ESTADO.equals("N")){
                        // The duplicate check matches only the upper-cased name exactly; any
                        // existing row with that name blocks the insert, whatever its other fields
                        // are.
                        DB = HelperDB.getReadableDatabase();
                        String SQL = "SELECT * FROM Autoridad WHERE nombres=?";
                        Cursor cursor = DB.rawQuery(SQL,new String[]{name});
                        if(cursor.moveToNext()){
                            cursor.close();
                            Toast.makeText(v.getContext(), "ERROR: LA AUTORIDAD: "+name+" YA EXISTE EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                        }else{
                            DB = HelperDB.getWritableDatabase();
                            ContentValues valores = new ContentValues();
                            valores.put("departamento",depar);
                            valores.put("provincia",provin);
                            valores.put("distrito",dist);
                            valores.put("nombres",name);
                            valores.put("tipo",tipo);
                            valores.put("cargo",cargo);
                            valores.put("celular",cel);
                            // "id" is passed as the null-column hack and is not in the values, so
                            // the database assigns the id.
                            DB.insert("Autoridad","id",valores);
                            Toast.makeText(v.getContext(), "SE AGREGO LA AUTORIDAD: "+name+" EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                            // This closes the consulta dialog, if any. When FCT is set, a new
                            // consulta dialog is shown in its place.
                            if(DCA!=null){DCA.dismiss();}
                            if(FCT!=null){
                                DialogConsultaAutoridad dialogConsulta = DialogConsultaAutoridad.newInstance("shit", FM_C, FCT);
                                dialogConsulta.show(FM_C, "dialog");
                            }
                            DialogRegistrarAutoridad.this.dismiss();
                        }
                    }
                }
            }
        });

        //ON CLICK FOR BUTTON "CANCEL"
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancel clears the shared Autoridad; a successful save leaves A set until a
                // later newInstance replaces it.
                if(A!=null){A=null;}
                DialogRegistrarAutoridad.this.dismiss();
            }
        });

        btn_search_ubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing DRA gives DialogUbicacion this dialog as its DialogPuente, so the chosen
                // location can come back through onOkClick.
                DialogUbicacion dialogUbicacion = DialogUbicacion.newInstance("shit1", getContext(),DRA);
                dialogUbicacion.show(getFragmentManager(), "dialogf");
            }
        });

        return builder.create();
    }

    /**
     * The order of this fixed list sets indices 0 to 5, which edit mode uses to preselect the
     * cargo.
     */
    private void cargarCargoGeneral(){
        ArrayList<String> list = new ArrayList<>();
        String item = "FISCAL";
        list.add(item);
        item = "JUEZ";
        list.add(item);
        item = "ALCALDE";
        list.add(item);
        item = "GOBERNADOR";
        list.add(item);
        item = "SEGURIDAD CIUDADANA";
        list.add(item);
        item = "OTROS";
        list.add(item);
        ArrayAdapter<String> adaptador= new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,list);
        spn_cargo.setAdapter(adaptador);
        // Right after setAdapter the first item, FISCAL, is selected, so the tipo spinner starts
        // with the fiscal types.
        String c = spn_cargo.getSelectedItem().toString();
        cargarTipo(c);
    }

    /**
     * Builds the tipo choices for one cargo. OTROS yields an empty list, so the spinner is hidden
     * and txtTipo shown. An unlisted cargo also yields an empty list but leaves the spinner
     * visible with its previous adapter and txtTipo unchanged.
     */
    private void cargarTipo(String cargo){
        ArrayList<String> list = new ArrayList<>();
        spn_tipo.setVisibility(View.VISIBLE);
        if(cargo.equals("FISCAL")){
            String item = "FISCAL PENAL";
            list.add(item);
            item = "FISCAL FAMILIA";
            list.add(item);
            item = "FISCAL PREVENCION";
            list.add(item);
            item = "FISCAL MIXTO";
            list.add(item);
            item = "OTROS";
            list.add(item);
        }else if(cargo.equals("JUEZ")){
            String item = "JUEZ PENAL";
            list.add(item);
            item = "JUEZ FAMILIA";
            list.add(item);
            item = "JUEZ DE PAZ";
            list.add(item);
            item = "JUEZ MIXTO";
            list.add(item);
            item = "OTROS";
            list.add(item);
        }else if(cargo.equals("ALCALDE")){
            String item = "ALCALDE DISTRITAL";
            list.add(item);
            item = "ALCALDE PROVINCIAL";
            list.add(item);
            item = "ALCALDE REGIONAL";
            list.add(item);
            item = "TENIENTE ALCALDE";
            list.add(item);
            item = "OTROS";
            list.add(item);
        }else if(cargo.equals("GOBERNADOR")){
            String item = "GOBERNADOR DISTRITAL";
            list.add(item);
            item = "GOBERNADOR PROVINCIAL";
            list.add(item);
            item = "GOBERNADOR REGIONAL";
            list.add(item);
            item = "OTROS";
            list.add(item);
        }else if(cargo.equals("SEGURIDAD CIUDADANA")){
            String item = "JUNTA VECINAL";
            list.add(item);
            item = "RONDA CAMPESINA";
            list.add(item);
            item = "SERENAZGO";
            list.add(item);
            item = "OTROS";
            list.add(item);
        }else if(cargo.equals("OTROS")){
            spn_tipo.setVisibility(View.GONE);
            txtTipo.setVisibility(View.VISIBLE);
        }
        // A non-empty list swaps the text field back to the spinner and sets a new adapter, which
        // starts at the first tipo.
        if(!list.isEmpty()){
            spn_tipo.setVisibility(View.VISIBLE);
            txtTipo.setVisibility(View.GONE);
            ArrayAdapter<String> adaptador= new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,list);
            spn_tipo.setAdapter(adaptador);
        }
    }

    /**
     * Called back with the chosen department, province and district. It only fills the three text
     * views; nothing is saved until the save button is pressed.
     */
    @Override
    public void onOkClick(String d, String p, String di) {
        departamento.setText(d);
        provincia.setText(p);
        distrito.setText(di);
    }
}
