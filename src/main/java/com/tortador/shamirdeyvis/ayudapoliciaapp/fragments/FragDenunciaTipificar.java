/*
 * Shows the first of three forms for filing or editing a police complaint: location (department,
 * province, district), type and subtype, date, time and address. The constructor picks the mode. A
 * null Denuncia means insert, and the location then comes from the Comisaria row of the session's
 * station, with date and time taken from the clock. A non-null one means edit, and every field is
 * prefilled from it, including the spinner positions. DialogUbicacion can overwrite the location
 * through onOkClick. The next button packs eight strings into DatosTipificar and swaps in
 * FragDenunciaImplicados, forwarding the three session ids as arguments.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogPuente;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lint's fragment-constructor check is suppressed because this fragment is built through a
 * constructor that takes a Denuncia rather than a no-argument one.
 */
@SuppressLint("ValidFragment")
public class FragDenunciaTipificar extends Fragment implements DialogPuente  {
    /**
     * The three session ids are static, so they are shared by every instance; onCreateView reads
     * them from the arguments and the next button forwards them.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_COMISARIA;
    public static String ID_SECION_POLICIA;
    /**
     * Slots: 0 department, 1 province, 2 district, 3 type, 4 subtype, 5 date, 6 time, 7 address;
     * filled in the next button's handler.
     */
    String[] DatosTipificar = new String[8];
    private TextView efecha, ehora, Departamento, Provincia, Distrito;
    /**
     * mes holds Calendar's zero-based month, so one is added wherever it is displayed.
     */
    private int ano, mes, dia, hora, minuto;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    View rootView;
    private ImageButton siguiente;
    /**
     * Static handle to the current instance, set in onCreateView; it is handed to the location
     * dialog and, in insert mode, to the next fragment.
     */
    static FragDenunciaTipificar FDT;
    /**
     * "A" means insert a new complaint, "E" means edit the Denuncia in D; the constructor chooses
     * between them.
     */
    public String ESTADO = "A";
    public Denuncia D;
    private ImageButton seleccionar_ubicacion;
    private EditText edireccion;
    EditText txtSubTipo;
    private Spinner spn_tipo, spn_subtipo;
    /**
     * A null argument keeps insert mode and leaves D unset; otherwise D is stored for prefilling
     * and passing on.
     */
    public FragDenunciaTipificar(Denuncia dene) {
        if (dene == null)
        {
            this.ESTADO = "A";
        }
        else
        {
            this.D = dene;
            this.ESTADO = "E";
        }
    }
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registrar_denuncia_tipificacion, container, false);
        seleccionar_ubicacion = (ImageButton)rootView.findViewById(R.id.btn_denuncia_tipificacion_ubicacion);
        siguiente = (ImageButton)rootView.findViewById(R.id.btn_denuncia_tipificacion_siguiente);
        HelperDB = new sqlite_amigo_policia(this.getContext());
        // An arguments bundle must be set by the caller before the view is created, because
        // getArguments() is dereferenced directly here.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA = getArguments().getString("id_comisaria");
        FDT = this;
        seleccionar_ubicacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // FDT is handed to the dialog as a DialogPuente; onOkClick below is that
                // interface's method, and it rewrites the three location labels.
                DialogUbicacion.newInstance("shit1",getContext(),FDT).show(getFragmentManager(), "dialogf");
            }
        });
        ImageButton btnSiguiente = (ImageButton)rootView.findViewById(R.id.btn_denuncia_tipificacion_siguiente);
        spn_tipo = (Spinner) rootView.findViewById(R.id.spn_denuncia_tipificacion_tipo);
        spn_subtipo = (Spinner) rootView.findViewById(R.id.spn_denuncia_tipificacion_subtipo);
        edireccion = (EditText)rootView.findViewById(R.id.txt_denuncia_tipificacion_direccion);
        efecha = (TextView)rootView.findViewById(R.id.txt_denuncia_tipificacion_fecha);
        ehora= (TextView)rootView.findViewById(R.id.txt_denuncia_tipificacion_hora);
        Departamento = (TextView)rootView.findViewById(R.id.txv_denuncia_tipificacion_departamento);
        Provincia = (TextView)rootView.findViewById(R.id.txv_denuncia_tipificacion_provincia);
        Distrito = (TextView)rootView.findViewById(R.id.txv_denuncia_tipificacion_distrito);
        // This read handle is used only by the Comisaria lookup in insert mode.
        SQLiteDatabase DB = HelperDB.getReadableDatabase();
        if (ESTADO.equals("E")){
            Departamento.setText(this.D.getDepartamento());
            Provincia.setText(this.D.getProvincia());
            Distrito.setText(this.D.getDistrito());
            efecha.setText(this.D.getFecha());
            ehora.setText(this.D.getHora());
            edireccion.setText(this.D.getDireccion());
        }
        else
        {
            // Looks up the location of the station whose id came in the arguments. If no row
            // matches, the labels keep their layout text; if several match, the loop leaves the
            // last row shown.
            Cursor cursor = DB.rawQuery("SELECT departamento,provincia,distrito FROM Comisaria WHERE id = ?", new String[]{String.valueOf(ID_SECION_COMISARIA)});
            while (cursor.moveToNext()) {
                Departamento.setText(cursor.getString(0));
                Provincia.setText(cursor.getString(1));
                Distrito.setText(cursor.getString(2));
            }
            // Example: day 5, Calendar.MONTH 2 (March), hour 14 and minute 30 give "5/3/<year>"
            // and "14:30".
            final Calendar calendario = Calendar.getInstance();
            dia = calendario.get(Calendar.DAY_OF_MONTH);
            mes = calendario.get(Calendar.MONTH);
            ano = calendario.get(Calendar.YEAR);
            hora = calendario.get(Calendar.HOUR_OF_DAY);
            minuto = calendario.get(Calendar.MINUTE);
            efecha.setText(dia + "/" + (mes + 1) + "/" + ano);
            ehora.setText(hora + ":" + minuto);
        }
        // The type adapter must exist before the edit branch below calls setSelection on spn_tipo.
        cargarTipo();
        LinearLayout LL= (LinearLayout)rootView.findViewById(R.id.ContenedorSubTipo);
        // The free-text subtype box is built in code and added to ContenedorSubTipo before any
        // cargarSubTipo call, because that method toggles its visibility.
        txtSubTipo = new EditText(this.getContext());
        txtSubTipo.setHint("Agregar Sub Tipo");
        // It copies the address field's colour states so the added box matches the layout's own
        // fields.
        txtSubTipo.setTextColor(edireccion.getTextColors());
        txtSubTipo.setTextSize(16);
        LL.addView(txtSubTipo);
        if (ESTADO.equals("E")){
            if (this.D.getTipo().equals("OTROS")){
                // Position 5 is "OTROS" in cargarTipo's list; that type uses the text box instead
                // of the subtype spinner.
                spn_tipo.setSelection(5);
                spn_subtipo.setVisibility(View.GONE);
                txtSubTipo.setText(this.D.getSubtipo());
                txtSubTipo.setVisibility(View.VISIBLE);
                txtSubTipo.setText(this.D.getSubtipo());
            }else {
                spn_subtipo.setVisibility(View.VISIBLE);
                txtSubTipo.setVisibility(View.GONE);
                // tp and stp are positions in the lists built by cargarTipo and cargarSubTipo, so
                // each chain below mirrors that order and must change with it. Example: FAMILIA
                // with ALIMENTOS gives tp 1 and stp 6. An unmatched value leaves -1.
                int tp = -1;
                int stp = -1;
                if (this.D.getTipo().equals("DEINPOL")){
                    tp = 0;
                    if (this.D.getSubtipo().equals("ROBO")) {
                        stp = 0;
                    }
                    else if (this.D.getSubtipo().equals("HURTO")) {
                        stp = 1;
                    }
                    else if (this.D.getSubtipo().equals("ABIGEATO")) {
                        stp = 2;
                    }
                    else if (this.D.getSubtipo().equals("AGRESION FISICA")) {
                        stp = 3;
                    }
                    else if (this.D.getSubtipo().equals("AGRESION PSICOLOGICA")) {
                        stp = 4;
                    }
                    else if (this.D.getSubtipo().equals("CONTRABANDO")) {
                        stp = 5;
                    }
                    else if (this.D.getSubtipo().equals("TID")) {
                        stp = 6;
                    }
                    else if (this.D.getSubtipo().equals("VIOLACION SEXUAL")) {
                        stp = 7;
                    }
                    else if (this.D.getSubtipo().equals("USURPACION TERRENO")) {
                        stp = 8;
                    }
                    else if (this.D.getSubtipo().equals("TRATA DE PERSONAS")) {
                        stp = 9;
                    }
                    else if (this.D.getSubtipo().equals("OTROS")) {
                        stp = 10;
                    }
                }else if (this.D.getTipo().equals("FAMILIA")){
                    tp = 1;
                    if (this.D.getSubtipo().equals("VIOLENCIA FISICA")) {
                        stp = 0;
                    }
                    else if (this.D.getSubtipo().equals("VIOLENCIA PSICOLOGICA")) {
                        stp = 1;
                    }
                    else if (this.D.getSubtipo().equals("VIOLENCIA ECONOMICA")) {
                        stp = 2;
                    }
                    else if (this.D.getSubtipo().equals("VIOLENCIA SEXUAL")) {
                        stp = 3;
                    }
                    else if (this.D.getSubtipo().equals("ABANDONO DE HOGAR")) {
                        stp = 4;
                    }
                    else if (this.D.getSubtipo().equals("MALTRATO INFANTIL")) {
                        stp = 5;
                    }
                    else if (this.D.getSubtipo().equals("ALIMENTOS")) {
                        stp = 6;
                    }
                    else if (this.D.getSubtipo().equals("OTROS")) {
                        stp = 7;
                    }
                }else if (this.D.getTipo().equals("TRANSITO")){
                    tp = 2;
                    if (this.D.getSubtipo().equals("FUGA")) {
                        stp = 0;
                    }
                    else if (this.D.getSubtipo().equals("CHOQUE")) {
                        stp = 1;
                    }
                    else if (this.D.getSubtipo().equals("PAPELETA")) {
                        stp = 2;
                    }
                    else if (this.D.getSubtipo().equals("OTROS")) {
                        stp = 3;
                    }
                }else if (this.D.getTipo().equals("PERDIDA")){
                    tp = 3;
                    if (this.D.getSubtipo().equals("ENSERES")) {
                        stp = 0;
                    }
                    else if (this.D.getSubtipo().equals("DNI")) {
                        stp = 1;
                    }
                    else if (this.D.getSubtipo().equals("TARJETA VEHICULAR")) {
                        stp = 2;
                    }
                    else if (this.D.getSubtipo().equals("PLACA RODAJE")) {
                        stp = 3;
                    }
                    else if (this.D.getSubtipo().equals("CELULAR")) {
                        stp = 4;
                    }
                    else if (this.D.getSubtipo().equals("ARMA")) {
                        stp = 5;
                    }
                    else if (this.D.getSubtipo().equals("OTROS")) {
                        stp = 6;
                    }
                }else if (this.D.getTipo().equals("CONSTATACION")){
                    tp = 4;
                    if (this.D.getSubtipo().equals("DAÑOS MATERIALES")) {
                        stp = 0;
                    }
                    else if (this.D.getSubtipo().equals("HURTO")) {
                        stp = 1;
                    }
                    else if (this.D.getSubtipo().equals("USURPACION TERRENO")) {
                        stp = 2;
                    }
                    else if (this.D.getSubtipo().equals("INVASION TERRENO")) {
                        stp = 3;
                    }
                    else if (this.D.getSubtipo().equals("OTROS")) {
                        stp = 4;
                    }
                }
                // Selecting the type at once, before its listener is attached, keeps that listener
                // from rebuilding the subtype list later, so the list is loaded here.
                spn_tipo.setSelection(tp, false);
                // The stored type's subtype list is loaded first, so that stp selects from the
                // right adapter.
                cargarSubTipo(this.D.getTipo());
                spn_subtipo.setSelection(stp);
            }
        }
        // Opens a date picker starting on today, not on the date shown. Because the listener's
        // parameters shadow the fields, the picked date goes only into the label.
        efecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                dia = c.get(Calendar.DAY_OF_MONTH);
                mes = c.get(Calendar.MONTH);
                ano = c.get(Calendar.YEAR);
                DatePickerDialog recogerFecha = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                        // The picker reports a zero-based month, so May arrives as 4 and is shown
                        // as 5.
                        final int mesActual = mes + 1;
                        efecha.setText(dia + "/" + (mesActual) + "/" + ano);
                    }
                }, ano, mes, dia);
                //Muestro el widget
                recogerFecha.getDatePicker().setMaxDate(System.currentTimeMillis());
                // The max date set just above blocks future dates, so an incident cannot be dated
                // after the moment of entry.
                recogerFecha.show();
            }
        });
        ehora.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final Calendar c = Calendar.getInstance();
                hora = c.get(Calendar.HOUR_OF_DAY);
                minuto = c.get(Calendar.MINUTE);
                // The final true argument makes the picker 24-hour, matching the HOUR_OF_DAY value
                // it is seeded with.
                TimePickerDialog recogerHora = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hora, int minuto) {
                        ehora.setText(hora + ":" + minuto);
                    }
                }, hora, minuto, true);
                recogerHora.show();
            }
        });
        // The listener is attached after the edit-mode selection. Each later type change rebuilds
        // the subtype list, and the new adapter drops any earlier subtype choice.
        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int posicion, long id) {
                // It passes the selected text rather than the position, because cargarSubTipo
                // matches on the type name.
                String tipo = spn_tipo.getSelectedItem().toString();
                cargarSubTipo(tipo);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                DatosTipificar[0] = Departamento.getText().toString();
                DatosTipificar[1] = Provincia.getText().toString();
                DatosTipificar[2] = Distrito.getText().toString();
                DatosTipificar[3] = spn_tipo.getSelectedItem().toString();
                // The visibility that cargarSubTipo set decides the source: the text box for
                // OTROS, otherwise the spinner. A visible box may still be empty.
                if (txtSubTipo.getVisibility() == View.VISIBLE)
                {
                    DatosTipificar[4] = txtSubTipo.getText().toString();
                }
                else
                {
                    DatosTipificar[4] = spn_subtipo.getSelectedItem().toString();
                }
                DatosTipificar[5] = efecha.getText().toString();
                DatosTipificar[6] = ehora.getText().toString();
                DatosTipificar[7] = edireccion.getText().toString();
                // In edit mode the next form receives the Denuncia being edited; in insert mode it
                // receives this fragment.
                if (ESTADO.equals("E")) {
                    FragDenunciaImplicados siguiente = new FragDenunciaImplicados(D, DatosTipificar);
                    // commit() only schedules the transaction, so the arguments set just after
                    // still reach the new fragment before its views are created. addToBackStack
                    // lets Back return to this form.
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, siguiente).addToBackStack(null).commit();
                    Bundle enviar2 = new Bundle();
                    enviar2.putString("id_usuario", ID_SECION_USUARIO);
                    enviar2.putString("id_comisaria", ID_SECION_COMISARIA);
                    enviar2.putString("id_policia", ID_SECION_POLICIA);
                    siguiente.setArguments(enviar2);
                }
                else
                {
                    FragDenunciaImplicados siguiente = new FragDenunciaImplicados(FDT,DatosTipificar);
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, siguiente).addToBackStack(null).commit();
                    Bundle enviar2 = new Bundle();
                    enviar2.putString("id_usuario",ID_SECION_USUARIO);
                    enviar2.putString("id_comisaria",ID_SECION_COMISARIA);
                    enviar2.putString("id_policia",ID_SECION_POLICIA);
                    siguiente.setArguments(enviar2);
                }
            }
        });
        // The toast tells the user which mode and step is showing, one of three forms.
        if (ESTADO.equals("E")) {
            Toast.makeText(this.getContext(), "EDITAR DENUNCIA - FORMULARIO 1 DE 3", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this.getContext(), "INSERTAR DENUNCIA - FORMULARIO 1 DE 3", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }
    /**
     * The order of these six types fixes the positions used in the edit mapping, where "OTROS" is
     * index 5.
     */
    private void cargarTipo() {
        ArrayList<String> tipo = new ArrayList<>();
        tipo.add("DEINPOL");
        tipo.add("FAMILIA");
        tipo.add("TRANSITO");
        tipo.add("PERDIDA");
        tipo.add("CONSTATACION");
        tipo.add("OTROS");
        ArrayAdapter<String> comboAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, tipo);
        spn_tipo.setAdapter(comboAdapter);
    }

    /**
     * Fills the subtype spinner for a type name and switches between the spinner and the free-text
     * box. txtSubTipo must already exist. An unknown name adds nothing, leaving the spinner
     * visible with its old adapter and the box unchanged.
     */
    private void cargarSubTipo(String tipo) {
        ArrayList<String> subtipo = new ArrayList<>();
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
        } else if (tipo.equals("PERDIDA")) {
            subtipo.add("ENSERES");
            subtipo.add("DNI");
            subtipo.add("TARJETA VEHICULAR");
            subtipo.add("PLACA RODAJE");
            subtipo.add("CELULAR");
            subtipo.add("ARMA");
            subtipo.add("OTROS");
        } else if (tipo.equals("CONSTATACION")) {
            subtipo.add("DAÑOS MATERIALES");
            subtipo.add("HURTO");
            subtipo.add("USURPACION TERRENO");
            subtipo.add("INVASION TERRENO");
            subtipo.add("OTROS");
        } else if (tipo.equals("OTROS")) {
            // "OTROS" has no fixed subtypes, so the spinner is hidden and the user types the
            // subtype instead.
            spn_subtipo.setVisibility(View.GONE);
            txtSubTipo.setVisibility(View.VISIBLE);
        }
        // Any type with a fixed list shows the spinner, hides the text box and installs a fresh
        // adapter.
        if (!subtipo.isEmpty()) {
            spn_subtipo.setVisibility(View.VISIBLE);
            txtSubTipo.setVisibility(View.GONE);
            ArrayAdapter<String> comboAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, subtipo);
            spn_subtipo.setAdapter(comboAdapter);
        }
    }

    /**
     * DialogPuente callback. It replaces the three location labels, which the next button later
     * copies into slots 0 to 2.
     */
    @Override
    public void onOkClick(String departamento, String provincia, String distrito) {
        Departamento.setText(departamento);
        Provincia.setText(provincia);
        Distrito.setText(distrito);
    }
}
