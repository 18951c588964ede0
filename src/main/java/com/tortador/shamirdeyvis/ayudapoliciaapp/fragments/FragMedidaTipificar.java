/*
 * Runs the first of three screens for adding or editing a protection measure; the constructor sets
 * the mode, "A" for add when given null or "E" for edit with the stored Medida. In add mode
 * onCreateView fills the location from the Comisaria row of the session, puts today's date in, and
 * starts the visit counter at zero; in edit mode it copies those fields, the judge name and the
 * type from the Medida. The location can then be changed through DialogUbicacion, which reports
 * back through onOkClick, and the judge field opens DialogConsultaAutoridadM with this fragment.
 * The "next" button packs the form into an eight-slot array and hands it to FragMedidaImplicados
 * together with the session ids.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaAutoridadM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogPuente;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Medida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Silences lint's check that a fragment has only a public no-argument constructor, since this
 * class takes the Medida to edit through its constructor.
 */
@SuppressLint("ValidFragment")
public class FragMedidaTipificar extends Fragment implements DialogPuente {

    View v;
    private ImageButton seleccionar_ubicacion;
    private ImageButton siguiente;
    private ImageButton mas;
    private ImageButton menos;
    private TextView efechacargo;
    private Spinner spn_tipo;
    private TextView Departamento;
    private TextView Provincia;
    private TextView Distrito;
    private EditText txt_numeroResolucion;
    private EditText txt_visitas;
    /**
     * Handed to the next screen in a fixed order: 0 to 2 are department, province and district, 3
     * is the type, 4 the date, 5 the resolution number, 6 the visits and 7 the authority id.
     */
    String[] DatosMedidaTipificar = new String[8];
    private int ano, mes, dia;

    public TextView txt_juez;
    public String ID_AUTORIDAD;
    /**
     * These are static, so every instance shares them, and each onCreateView overwrites them from
     * its own arguments.
     */
    public static String ID_SECION_USUARIO,ID_SECION_POLICIA,ID_SECION_COMISARIA;

    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Holds this fragment so that the listeners below can pass the fragment itself to the dialogs
     * and to the next screen, where a bare this would be the listener.
     */
    FragMedidaTipificar FMT;

    public String NAME_JUEZ;

    /**
     * Holds "A" for add or "E" for edit, and onCreateView and the next button branch on it; M is
     * set only in "E" mode.
     */
    public String ESTADO;

    public Medida M;

    public FragMedidaTipificar(Medida m){
        if(m==null){
            this.ESTADO = "A";
        }
        else {
            this.M = m;
            this.ESTADO = "E";
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registrar_medidas_tipificacion,container,false);

        seleccionar_ubicacion = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_ubicacion);
        siguiente = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_siguiente);
        mas = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_mas);
        menos = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_menos);

        HelperDB = new sqlite_amigo_policia(this.getContext());
        // getArguments() must already hold a Bundle when the view is built, or these calls throw a
        // NullPointerException.
        ID_SECION_USUARIO = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");
        FMT = this;
        seleccionar_ubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this fragment as its DialogPuente, and the chosen place comes
                // back through onOkClick.
                DialogUbicacion.newInstance("shit1",getContext(),FMT).show(getFragmentManager(),"dialogf");
            }
        });
        siguiente = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_siguiente);
        mas = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_mas);
        menos = (ImageButton)v.findViewById(R.id.btn_medida_tipificacion_menos);
        spn_tipo = (Spinner)v.findViewById(R.id.spn_medida_tipificacion_tipo);
        efechacargo = (TextView)v.findViewById(R.id.txt_medida_tipificacion_fecha);
        Departamento = (TextView)v.findViewById(R.id.txv_medida_tipificacion_departamento);
        Provincia = (TextView)v.findViewById(R.id.txv_medida_tipificacion_provincia);
        Distrito = (TextView)v.findViewById(R.id.txv_medida_tipificacion_distrito);
        txt_juez = (TextView)v.findViewById(R.id.txt_medida_tipificacion_juez);
        txt_numeroResolucion = (EditText)v.findViewById(R.id.txt_medida_tipificacion_numero);
        txt_visitas = (EditText)v.findViewById(R.id.txt_medida_tipificacion_visitas);
        // The counter starts at "0", and the +/- handlers read an emptied field as 0. In edit mode
        // it is overwritten with the stored visits.
        txt_visitas.setText("0");

        mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Putting "0" in front makes an empty field parse as 0 instead of throwing, and
                // "7" becomes "07", which still parses as 7.
                int numeroDeVisitas = Integer.parseInt("0" + txt_visitas.getText().toString());
                numeroDeVisitas++;
                txt_visitas.setText(String.valueOf(numeroDeVisitas));
            }
        });
        menos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numeroDeVisitas = Integer.parseInt("0" + txt_visitas.getText().toString());
                // At 0 the minus button does nothing, so the counter cannot go below zero.
                if(numeroDeVisitas != 0){
                    numeroDeVisitas--;
                    txt_visitas.setText(String.valueOf(numeroDeVisitas));
                }
            }
        });
        SQLiteDatabase baseDatos = HelperDB.getReadableDatabase();
        // Edit mode takes the judge's name from the "nameJuez" argument rather than from M, and
        // keeps it in NAME_JUEZ for the next screen.
        if(this.ESTADO.equals("E")){
            Departamento.setText(M.getDepartamento());
            Provincia.setText(M.getProvincia());
            Distrito.setText(M.getDistrito());
            txt_juez.setText(getArguments().getString("nameJuez"));
            NAME_JUEZ = getArguments().getString("nameJuez");
            efechacargo.setText(M.getFecha());
            txt_numeroResolucion.setText(M.getNumero());
            txt_visitas.setText(M.getVisita());
        }
        else {
            // If several rows match, the loop leaves the last one on screen; if none match, the
            // three labels keep their layout text.
            Cursor cursor = baseDatos.rawQuery("SELECT departamento,provincia,distrito FROM Comisaria WHERE id = ?", new String[]{String.valueOf(ID_SECION_COMISARIA)});
            while (cursor.moveToNext()){
                Departamento.setText(cursor.getString(0));
                Provincia.setText(cursor.getString(1));
                Distrito.setText(cursor.getString(2));
            }
            final Calendar c = Calendar.getInstance();
            dia = c.get(Calendar.DAY_OF_MONTH);
            mes = c.get(Calendar.MONTH);
            ano = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the month is shifted by one: day 5 with month index
            // 2 is shown as "5/3/" and the year, with no zero padding.
            efechacargo.setText(dia + "/" + (mes + 1) + "/" + ano);
        }
        // The adapter must be set before the spinner selection that follows, because setSelection
        // picks a position in this list.
        cargarTipo();

        txt_juez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The judge dialog receives this fragment and its FragmentManager; ID_AUTORIDAD is
                // public, and in add mode this class never assigns it itself.
                DialogConsultaAutoridadM.newInstance("shit",getFragmentManager(),FMT).show(getFragmentManager(), "dialog");
            }
        });

        if(this.ESTADO.equals("E")){
            ID_AUTORIDAD = M.getId_autoridad();
            int posicion = 0;
            // The positions must follow the order of the list in cargarTipo, so "OTROS" is index
            // 5, the sixth and last entry; a type not in that list gives position -1.
            if(M.getTipo().equals("OTROS")){
                spn_tipo.setSelection(5);
            }
            else {
                if(M.getTipo().equals("VIOLENCIA FISICA")){
                    posicion = 0;
                }
                else if(M.getTipo().equals("VIOLENCIA PSICOLOGICA")){
                    posicion = 1;
                }
                else if(M.getTipo().equals("VIOLENCIA ECONOMICA")){
                    posicion = 2;
                }
                else if(M.getTipo().equals("VIOLENCIA FISICA Y PSICOLOGICA")){
                    posicion = 3;
                }
                else if(M.getTipo().equals("MALTRATO INFANTIL")){
                    posicion = 4;
                }
                else posicion = -1;

                spn_tipo.setSelection(posicion);
            }
        }
        efechacargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date shown in the field.
                final Calendar c = Calendar.getInstance();
                dia = c.get(Calendar.DAY_OF_MONTH);
                mes = c.get(Calendar.MONTH);
                ano = c.get(Calendar.YEAR);
                DatePickerDialog dialogo = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int ano, int mes, int dia) {
                        efechacargo.setText(dia + "/" + (mes + 1) + "/" + ano);
                    }
                }, ano, mes, dia);
                // Limits the picker to today at the latest, so no future date can be chosen.
                dialogo.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialogo.show();
            }
        });
        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spn_tipo.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slots are read from the screen when the button is pressed, so a place set by
                // onOkClick or a date picked in the dialog is what gets saved.
                DatosMedidaTipificar[0] = Departamento.getText().toString();
                DatosMedidaTipificar[1] = Provincia.getText().toString();
                DatosMedidaTipificar[2] = Distrito.getText().toString();
                DatosMedidaTipificar[3] = spn_tipo.getSelectedItem().toString();
                DatosMedidaTipificar[4] = efechacargo.getText().toString();
                DatosMedidaTipificar[5] = txt_numeroResolucion.getText().toString();
                DatosMedidaTipificar[6] = txt_visitas.getText().toString();
                //validar
                if(ID_AUTORIDAD!=null){
                    DatosMedidaTipificar[7] = ID_AUTORIDAD;
                    if(ESTADO.equals("E")){
                        ////EDITAR
                        FragMedidaImplicados FI = new FragMedidaImplicados(M,DatosMedidaTipificar);
                        // commit() schedules the transaction rather than running it, so the Bundle
                        // can still be attached to FI on the lines just after it.
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment,FI).addToBackStack(null).commit();
                        Bundle b = new Bundle();
                        b.putString("id_usuario",ID_SECION_USUARIO);
                        b.putString("id_comisaria",ID_SECION_COMISARIA);
                        b.putString("id_policia",ID_SECION_POLICIA);
                        b.putString("nameJuez",NAME_JUEZ);
                        FI.setArguments(b);
                    }
                    else {
                        ////AGREGAR
                        FragMedidaImplicados FI = new FragMedidaImplicados(FMT,DatosMedidaTipificar);
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment,FI).addToBackStack(null).commit();
                        // In add mode the judge's name is read from the text field at this point,
                        // while in edit mode it comes from the arguments loaded at start-up.
                        NAME_JUEZ = txt_juez.getText().toString();
                        Bundle b = new Bundle();
                        b.putString("id_usuario",ID_SECION_USUARIO);
                        b.putString("id_comisaria",ID_SECION_COMISARIA);
                        b.putString("id_policia",ID_SECION_POLICIA);
                        b.putString("nameJuez",NAME_JUEZ);
                        FI.setArguments(b);
                    }
                }
                else {
                    Toast.makeText(getContext(), "Seleccione un Juez que este a Carrgo", Toast.LENGTH_LONG).show();
                }
            }
        });
        if(this.ESTADO.equals("E")){
            Toast.makeText(getContext(), "EDITAR MEDIDAS DE PROTECCION - FORMULARIO 1 DE 3", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(getContext(), "INSERTAR MEDIDAS DE PROTECCION - FORMULARIO 1 DE 3", Toast.LENGTH_LONG).show();
        }
        return v;
    }


    /**
     * Builds the six fixed type labels; the order here sets the spinner positions used in edit
     * mode and the text that goes into slot 3.
     */
    private void cargarTipo() {
        ArrayList<String> tipo = new ArrayList<>();
        tipo.add("VIOLENCIA FISICA");
        tipo.add("VIOLENCIA PSICOLOGICA");
        tipo.add("VIOLENCIA ECONOMICA");
        tipo.add("VIOLENCIA FISICA Y PSICOLOGICA");
        tipo.add("MALTRATO INFANTIL");
        tipo.add("OTROS");

        ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tipo);
        spn_tipo.setAdapter(adapterTipo);
    }

    @Override
    public void onOkClick(String departamento, String provincia, String distrito) {
        this.Departamento.setText(departamento);
        this.Provincia.setText(provincia);
        this.Distrito.setText(distrito);
    }

}
