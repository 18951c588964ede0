/*
 * Android fragment for the first of three forms that insert or edit a "carpeta" record. It
 * collects location, tipo and subtipo, a date, a number, txt_plazo and a fiscal. The constructor
 * picks the mode: a null Carpeta means insert ("A"), any other means edit ("E"). onCreateView
 * fills the fields from C, or from the session's Comisaria row and today's date, then wires the
 * listeners. The siguiente button packs the values into a nine-slot array and replaces this
 * fragment with FragCarpetaImplicados, passing on the session arguments. The location and
 * authority dialogs receive this fragment as their DialogPuente, and onOkClick writes the chosen
 * location back into the labels.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaAutoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogPuente;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Carpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Silences the lint check that flags a Fragment without a public no-argument constructor; this
 * class only has the Carpeta constructor.
 */
@SuppressLint("ValidFragment")
public class FragCarpetaTipificar extends Fragment  implements DialogPuente {

    private ImageButton seleccionar_ubicacion, siguiente;

    /**
     * Location labels, set from C, from the Comisaria query or from onOkClick; siguiente reads
     * them back into slots 0 to 2.
     */
    private TextView Departamento, Provincia, Distrito, txt_Fiscal;
    /**
     * spn_tipo holds the four entries from cargarTipo; cargarSubTipo swaps spn_subtipo's adapter
     * whenever the tipo changes.
     */
    private Spinner spn_tipo, spn_subtipo;
    /**
     * txt_plazo must be non-empty before siguiente moves on; txt_numeroCarpeta is copied without
     * any check.
     */
    private EditText txt_numeroCarpeta,txt_plazo;
    /**
     * Shows the date as day/month/year with a 1-based month and no zero padding.
     */
    private TextView efechacargo;

    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Static, so every instance shares these; each onCreateView overwrites them from its
     * arguments, and siguiente forwards them to the next fragment.
     */
    public static String ID_SECION_USUARIO, ID_SECION_COMISARIA, ID_SECION_POLICIA;

    /**
     * This class only sets this from C in edit mode. In insert mode it stays null until
     * something outside this class assigns it, and until then siguiente only shows a toast.
     */
    public String ID_AUTORIDAD;

    /**
     * Slots: 0 to 2 location, 3 tipo, 4 subtipo, 5 date, 6 number, 7 plazo, 8 ID_AUTORIDAD. Each
     * siguiente click refills the same array before handing it on.
     */
    String DatosCarpetaTipificar[] = new String[9];

    /**
     * In edit mode this comes from the "nameFiscal" argument; in insert mode siguiente copies it
     * from txt_Fiscal's text.
     */
    public String NAME_FISCAL;
    /**
     * mes holds Calendar.MONTH, which is 0-based, so the displayed text adds 1.
     */
    private int dia, mes, ano;

    View v;
    /**
     * "A" means insert and "E" means edit; both onCreateView and the siguiente handler branch on
     * it.
     */
    public String ESTADO = "A";
    /**
     * Stays null in insert mode, so the code reads C only after checking ESTADO equals "E".
     */
    public Carpeta C;
    /**
     * Lets the anonymous listeners pass this fragment to the dialogs as their DialogPuente. In
     * insert mode it is also passed to FragCarpetaImplicados.
     */
    FragCarpetaTipificar FCT;

    /**
     * Free-text subtipo used for "OTROS". siguiente reads this field instead of spn_subtipo when
     * it is visible.
     */
    EditText txtSubTipo;

    public FragCarpetaTipificar(Carpeta C) {
        if(C==null){
            ESTADO="A";
        }
        else{
            this.C = C;
            ESTADO = "E";
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registrar_carpetafiscal_tipificacion, container, false);
        seleccionar_ubicacion = (ImageButton)v.findViewById(R.id.btn_carpeta_tipificacion_ubicacion);
        siguiente = (ImageButton)v.findViewById(R.id.btn_carpeta_tipificacion_siguiente);
        HelperDB = new sqlite_amigo_policia(getContext());
        // The fragment needs its arguments set before it is shown, because these three ids are
        // read from them here.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA = getArguments().getString("id_comisaria");

        FCT=this;

        seleccionar_ubicacion.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // FCT goes in as the DialogPuente receiver; onOkClick at the end of this class is
                // how the picked location comes back.
                DialogUbicacion.newInstance("shit1",getContext(),FCT).show(getFragmentManager(), "dialogf");
            }
        });

        // This local shadows the siguiente field, but it looks up the same view id, so the
        // listener set below lands on the same button.
        ImageButton siguiente=(ImageButton)v.findViewById(R.id.btn_carpeta_tipificacion_siguiente);
        spn_tipo = (Spinner)v.findViewById(R.id.spn_carpeta_tipificacion_tipo);
        spn_subtipo = (Spinner)v.findViewById(R.id.spn_carpeta_tipificacion_subtipo);
        efechacargo = (TextView)v.findViewById(R.id.txt_carpeta_tipificacion_fecha);
        Departamento = (TextView)v.findViewById(R.id.txv_carpeta_tipificacion_departamento);
        Provincia = (TextView)v.findViewById(R.id.txv_carpeta_tipificacion_provincia);
        Distrito = (TextView)v.findViewById(R.id.txv_carpeta_tipificacion_distrito);
        txt_Fiscal =   (TextView) v.findViewById(R.id.txt_carpeta_tipificacion_fiscal);

        txt_numeroCarpeta = (EditText)v.findViewById(R.id.txt_carpeta_tipificacion_numero);
        txt_plazo=(EditText)v.findViewById(R.id.txt_carpeta_tipificacion_plazo);


        // Built in code and appended to ContenedorSubTipo. It stays visible until cargarSubTipo or
        // the edit branch hides it.
        txtSubTipo = new EditText(getContext());
        txtSubTipo.setHint("Agregar Sub Tipo");
        txtSubTipo.setTextSize(16);
        LinearLayout ContenedorSubTipo = (LinearLayout)v.findViewById(R.id.ContenedorSubTipo);
        ContenedorSubTipo.addView(txtSubTipo);

        // Only the insert branch queries this handle.
        SQLiteDatabase db = HelperDB.getReadableDatabase();
        if (ESTADO.equals("E")) {
            Departamento.setText(C.getDepartamento());
            Provincia.setText(C.getProvincia());
            Distrito.setText(C.getDistrito());
            txt_Fiscal.setText(getArguments().getString("nameFiscal"));
            NAME_FISCAL = getArguments().getString("nameFiscal");
            efechacargo.setText(C.getFecha());
            txt_numeroCarpeta.setText(C.getNumero());
            txt_plazo.setText(C.getPlazo());
        } else {
            // Looks up the Comisaria row by the session id. If several rows match, the last one
            // wins; if none match, the labels keep their layout text.
            Cursor cursor = db.rawQuery("SELECT departamento,provincia,distrito FROM Comisaria WHERE id = ?",
                    new String[]{String.valueOf(ID_SECION_COMISARIA)});
            while (cursor.moveToNext()) {
                Departamento.setText(cursor.getString(0));
                Provincia.setText(cursor.getString(1));
                Distrito.setText(cursor.getString(2));
            }
            // Insert mode starts from today's date, for example month index 0 displayed as 1.
            final Calendar c = Calendar.getInstance();
            dia = c.get(Calendar.DAY_OF_MONTH);
            mes = c.get(Calendar.MONTH);
            ano = c.get(Calendar.YEAR);
            efechacargo.setText(dia + "/" + (mes + 1) + "/" + ano);
        }

        // The tipo adapter has to be in place before the edit branch below calls
        // spn_tipo.setSelection.
        cargarTipo();

        txt_Fiscal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Tapping the fiscal text opens the authority lookup dialog, with FCT as its
                // receiver.
                DialogConsultaAutoridad.newInstance("shit",getFragmentManager(),FCT).show(getFragmentManager(), "dialog");
            }
        });

        if (ESTADO.equals("E")) {
            ID_AUTORIDAD = C.getId_autoridad();
            // "OTROS" is index 3 in cargarTipo's list. It has no subtipo list, so the spinner is
            // hidden and the saved subtipo goes into the free-text field.
            if(C.getTipo().equals("OTROS")){
                spn_tipo.setSelection(3);
                spn_subtipo.setVisibility(View.GONE);
                txtSubTipo.setText(C.getSubtipo());
                txtSubTipo.setVisibility(View.VISIBLE);
                txtSubTipo.setText(C.getSubtipo());

            }else{
                spn_subtipo.setVisibility(View.VISIBLE);
                txtSubTipo.setVisibility(View.GONE);

                // Both indices stay -1 when nothing matches. Each value must match the item order
                // in cargarTipo and cargarSubTipo; for example, FAMILIA with "ALIMENTOS" gives
                // tipo 1 and subtipo 7.
                int index_tipo=-1,index_subtipo=-1;

                if (C.getTipo().equals("DEINPOL")) {
                    index_tipo = 0;

                    if (C.getSubtipo().equals("ROBO")) {
                        index_subtipo = 0;
                    } else if (C.getSubtipo().equals("HURTO")) {
                        index_subtipo = 1;
                    } else if (C.getSubtipo().equals("ABIGEATO")) {
                        index_subtipo = 2;
                    } else if (C.getSubtipo().equals("AGRESION FISICA")) {
                        index_subtipo = 3;
                    } else if (C.getSubtipo().equals("AGRESION PSICOLOGICA")) {
                        index_subtipo = 4;
                    } else if (C.getSubtipo().equals("CONTRABANDO")) {
                        index_subtipo = 5;
                    } else if (C.getSubtipo().equals("TID")) {
                        index_subtipo = 6;
                    } else if (C.getSubtipo().equals("VIOLACION SEXUAL")) {
                        index_subtipo = 7;
                    } else if (C.getSubtipo().equals("USURPACION TERRENO")) {
                        index_subtipo = 8;
                    } else if (C.getSubtipo().equals("TRATA DE PERSONAS")) {
                        index_subtipo = 9;
                    } else if (C.getSubtipo().equals("OTROS")) {
                        index_subtipo = 10;
                    }
                } else if (C.getTipo().equals("FAMILIA")) {
                    index_tipo = 1;
                    if (C.getSubtipo().equals("VIOLENCIA FISICA")) {
                        index_subtipo = 0;
                    } else if (C.getSubtipo().equals("VIOLENCIA PSICOLOGICA")) {
                        index_subtipo = 1;
                    } else if (C.getSubtipo().equals("VIOLENCIA FISICA Y PSICOLOGICA")) {
                        index_subtipo = 2;
                    } else if (C.getSubtipo().equals("VIOLENCIA ECONOMICA")) {
                        index_subtipo = 3;
                    } else if (C.getSubtipo().equals("VIOLENCIA SEXUAL")) {
                        index_subtipo = 4;
                    } else if (C.getSubtipo().equals("ABANDONO DE HOGAR")) {
                        index_subtipo = 5;
                    } else if (C.getSubtipo().equals("MALTRATO INFANTIL")) {
                        index_subtipo = 6;
                    } else if (C.getSubtipo().equals("ALIMENTOS")) {
                        index_subtipo = 7;
                    } else if (C.getSubtipo().equals("OTROS")) {
                        index_subtipo = 8;
                    }
                } else if (C.getTipo().equals("TRANSITO")) {
                    index_tipo = 2;
                    if (C.getSubtipo().equals("FUGA")) {
                        index_subtipo = 0;
                    } else if (C.getSubtipo().equals("CHOQUE")) {
                        index_subtipo = 1;
                    } else if (C.getSubtipo().equals("PAPELETA")) {
                        index_subtipo = 2;
                    } else if (C.getSubtipo().equals("OTROS")) {
                        index_subtipo = 3;
                    }
                }

                // Selecting the tipo at once, before its listener is attached, keeps that listener
                // from rebuilding the subtype list later, so the list is loaded here.
                spn_tipo.setSelection(index_tipo, false);
                // Loads the list for C's tipo so that index_subtipo points into the matching
                // adapter.
                cargarSubTipo(C.getTipo());
                spn_subtipo.setSelection(index_subtipo);
            }

        }

        // Each tap resets dia, mes and ano to today, so the picker opens on today rather than on
        // the shown date.
        efechacargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                dia = c.get(Calendar.DAY_OF_MONTH);
                mes = c.get(Calendar.MONTH);
                ano = c.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                efechacargo.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                            }
                        }, ano, mes, dia);
                // Caps the picker at the current time, so no future date can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Each tipo selection rebuilds the subtipo list through cargarSubTipo. A new adapter puts
        // spn_subtipo back on its first item, so an earlier subtipo choice is lost.
        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String x = spn_tipo.getSelectedItem().toString();
                cargarSubTipo(x);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatosCarpetaTipificar[0] = Departamento.getText().toString();
                DatosCarpetaTipificar[1] = Provincia.getText().toString();
                DatosCarpetaTipificar[2] = Distrito.getText().toString();
                DatosCarpetaTipificar[3] = spn_tipo.getSelectedItem().toString();
                // Visibility decides the subtipo source: cargarSubTipo shows txtSubTipo only for
                // "OTROS" and hides it for the three tipos that have lists.
                if(txtSubTipo.getVisibility()==View.VISIBLE){
                    DatosCarpetaTipificar[4] = txtSubTipo.getText().toString();
                }else{
                    DatosCarpetaTipificar[4] = spn_subtipo.getSelectedItem().toString();
                }

                DatosCarpetaTipificar[5] = efechacargo.getText().toString();
                DatosCarpetaTipificar[6] = txt_numeroCarpeta.getText().toString();
                DatosCarpetaTipificar[7] = txt_plazo.getText().toString();

                // Only ID_AUTORIDAD and txt_plazo are checked; the other slots go on even when
                // empty.
                if (ID_AUTORIDAD != null && !txt_plazo.getText().toString().isEmpty()) {
                    DatosCarpetaTipificar[8] = ID_AUTORIDAD;
                    if(ESTADO.equals("E")) {
                        // Edit mode passes the original Carpeta along with the new values.
                        FragCarpetaImplicados FCI = new FragCarpetaImplicados(C, DatosCarpetaTipificar);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.contenedor_act_fragment, FCI)
                                .addToBackStack(null)
                                .commit();
                        // commit only schedules the transaction, so FCI has not been added yet
                        // when its arguments are set just below.
                        Bundle args = new Bundle();
                        args.putString("id_usuario"   ,ID_SECION_USUARIO);
                        args.putString("id_comisaria" ,ID_SECION_COMISARIA);
                        args.putString("id_policia"   ,ID_SECION_POLICIA);
                        args.putString("nameFiscal"   ,NAME_FISCAL);
                        FCI.setArguments(args);
                    }else{
                        // Insert mode passes this fragment itself in place of a Carpeta.
                        FragCarpetaImplicados FCI = new FragCarpetaImplicados(FCT,
                                DatosCarpetaTipificar);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.contenedor_act_fragment, FCI)
                                .addToBackStack(null)
                                .commit();
                        // Insert mode takes the fiscal name from the label text, whatever the
                        // dialog left there.
                        NAME_FISCAL = txt_Fiscal.getText().toString();
                        Bundle args = new Bundle();
                        args.putString("id_usuario"   ,ID_SECION_USUARIO);
                        args.putString("id_comisaria" ,ID_SECION_COMISARIA);
                        args.putString("id_policia"   ,ID_SECION_POLICIA);
                        args.putString("nameFiscal"   ,NAME_FISCAL);

                        FCI.setArguments(args);
                    }
                } else if(txt_plazo.getText().toString().isEmpty()){
                    Toast.makeText(getContext(), "SELECCIONAR UN PLAZO", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getContext(), "SELECCIONAR UN FISCAL A CARGO", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Tells the user which mode the form opened in.
        if(ESTADO.equals("E")){
            Toast.makeText(getContext(),"EDITAR CARPETA FISCAL - FORMULARIO 1 DE 3",Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getContext(),"INSERTAR CARPETA FISCAL - FORMULARIO 1 DE 3",Toast.LENGTH_LONG).show();
        }
        return v;
    }

    /**
     * This order fixes the tipo indices used in edit mode: DEINPOL 0, FAMILIA 1, TRANSITO 2, OTROS
     * 3.
     */
    private void cargarTipo() {
        List<String> tipo = new ArrayList<String>();
        tipo.add("DEINPOL");
        tipo.add("FAMILIA");
        tipo.add("TRANSITO");
        tipo.add("OTROS");

        ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tipo);
        spn_tipo.setAdapter(adapterTipo);
    }

    /**
     * The three tipos with lists get a fresh adapter. "OTROS" swaps the spinner for txtSubTipo.
     * Any other string only makes the spinner visible and leaves its old adapter in place.
     */
    private void cargarSubTipo(String tipo) {
        List<String> subtipo = new ArrayList<String>();
        spn_subtipo.setVisibility(View.VISIBLE);
        if (tipo.equals("DEINPOL")) {
            subtipo.add("ROBO");
            subtipo.add("HURTO");
            subtipo.add("ABIGEATO");
            subtipo.add("AGRESION FISICA");
            subtipo.add("AGRESION PSICOLOGICA");
            subtipo.add("CONTRABANDO");
            subtipo.add("TID");
            subtipo.add("VIOLACION SEXUAL");
            subtipo.add("USURPACION TERRENO");
            subtipo.add("TRATA DE PERSONAS");
            subtipo.add("OTROS");
        } else if (tipo.equals("FAMILIA")) {
            subtipo.add("VIOLENCIA FISICA");
            subtipo.add("VIOLENCIA PSICOLOGICA");
            subtipo.add("VIOLENCIA FISICA Y PSICOLOGICA");
            subtipo.add("VIOLENCIA ECONOMICA");
            subtipo.add("VIOLENCIA SEXUAL");
            subtipo.add("ABANDONO DE HOGAR");
            subtipo.add("MALTRATO INFANTIL");
            subtipo.add("ALIMENTOS");
            subtipo.add("OTROS");
        } else if (tipo.equals("TRANSITO")) {
            subtipo.add("FUGA");
            subtipo.add("CHOQUE");
            subtipo.add("PAPELETA");
            subtipo.add("OTROS");
        }else if(tipo.equals("OTROS")){
            spn_subtipo.setVisibility(View.GONE);
            txtSubTipo.setVisibility(View.VISIBLE);
        }

        // An empty list means "OTROS" or an unknown tipo, so the visibility set above is kept and
        // the adapter is left alone.
        if(!subtipo.isEmpty()){
            spn_subtipo.setVisibility(View.VISIBLE);
            txtSubTipo.setVisibility(View.GONE);
            ArrayAdapter<String> adapterSubTipo = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, subtipo);
            spn_subtipo.setAdapter(adapterSubTipo);
        }

    }



    /**
     * DialogPuente callback: it overwrites the three location labels with the dialog's values,
     * without checking them.
     */
    @Override
    public void onOkClick(String departamento, String provincia, String distrito) {
        Departamento.setText(departamento);
        Provincia.setText(provincia);
        Distrito.setText(distrito);
    }
}
