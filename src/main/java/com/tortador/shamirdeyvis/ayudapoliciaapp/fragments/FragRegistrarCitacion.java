/*
 * Form for creating or editing a police citation row in the local SQLite Citacion table. The
 * constructor chooses the mode from whether a citation is passed in. onCreateView reads the
 * session ids from the arguments and wires the date, time, person and save listeners, then in edit
 * mode fills the form through ModoEditar, which looks up the cited person with getPersona. Saving
 * requires IdPersona to be non-empty. It then inserts or updates the row and replaces the screen
 * with FragCitacionConsulta, passing along the same three session ids.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFRCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Citacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class FragRegistrarCitacion extends Fragment {
    public String OPCION;
    /**
     * Null in add mode. In edit mode it holds the citation being changed, and its id selects the
     * row to update.
     */
    Citacion C;
    public EditText txt_referencia;
    public TextView txt_fecha;
    public TextView txt_hora;
    public TextView txt_persona;
    /**
     * The save button refuses to save while this is empty. ModoEditar fills it, and since it is
     * public, code outside this class can set it too.
     */
    public String IdPersona="";
    public Switch stch_abogado;
    ImageButton registrar;
    /**
     * These are static, so every instance shares them, and the last onCreateView to run overwrites
     * the values for all.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_COMISARIA;
    public static String ID_SECION_POLICIA;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Holds the fragment so anonymous listeners can pass it to the person dialog, because "this"
     * inside them is the listener.
     */
    final FragRegistrarCitacion FRCI=this;

    // "A" = new citation, "E" = edit the given one
    public FragRegistrarCitacion(Citacion C) {
        if(C==null) {
            this.OPCION="A";
        }else{
            this.C=C;
            this.OPCION="E";   }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registrar_citacion, container, false);
        registrar=(ImageButton)rootView.findViewById(R.id.btn_agregarCitacion_registrar);
        txt_referencia = (EditText)rootView.findViewById(R.id.txt_agregarCitacion_referencia);
        txt_fecha = (TextView)rootView.findViewById(R.id.txt_agregarCitacion_fecha);
        txt_hora = (TextView)rootView.findViewById(R.id.txt_agregarCitacion_hora);
        txt_persona = (TextView)rootView.findViewById(R.id.txt_agregarCitacion_persona);
        stch_abogado=(Switch)rootView.findViewById(R.id.swt_agregarCitacion_abogado);

        // The arguments must carry the session ids. A missing bundle makes these reads throw.
        Bundle bundle=this.getArguments();
        ID_SECION_USUARIO=bundle. getString("id_usuario");
        ID_SECION_POLICIA=bundle. getString("id_policia");
        ID_SECION_COMISARIA=bundle. getString("id_comisaria");
        HelperDB=new sqlite_amigo_policia(getContext());
        DB=HelperDB.getWritableDatabase();

        final Calendar c= Calendar.getInstance();
        int dia= c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH);
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March is 2 and is shown as "3". Today's date is
        // prefilled as day/month/year.
        txt_fecha.setText(dia + "/" + (mes + 1)+ "/" + ano);
        txt_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Calendar c = Calendar.getInstance();
                int dia = c.get(Calendar.DAY_OF_MONTH);
                int mes = c.get(Calendar.MONTH);
                int ano = c.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        txt_fecha.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, ano, mes, dia);
                // The minimum date is the current moment, so the picker does not offer days before
                // today.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() );
                datePickerDialog.show();
            }
        });

        txt_persona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConsultaPersonaFRCI DCPFRCI=DialogConsultaPersonaFRCI.newInstance("shit",FRCI);
                DCPFRCI.show(getFragmentManager(), "dialog");

            }
        });

        txt_hora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,int selectedMinute) {
                        // The picker is in 24-hour mode (last constructor argument true), so 2:30
                        // pm is written as "14:30".
                        txt_hora.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);
                mTimePicker.show();
            }
        });

        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen person nothing is written and the user only sees a toast.
                if(IdPersona.equals("")){
                    Toast.makeText(getActivity(),"SELECCIONE LA PERSONA CITADA",Toast.LENGTH_LONG).show();
                }else {
                // This checks C itself rather than OPCION. Both come from the constructor and
                // always agree.
                if(C==null) {
                    DB = HelperDB.getWritableDatabase();
                    ContentValues Valores = new ContentValues();
                    Valores.put("fecha",txt_fecha.getText().toString());
                    Valores.put("hora",txt_hora.getText().toString());
                    if(stch_abogado.isChecked()){
                        Valores.put("abogado","1");
                    }else{ Valores.put("abogado","0");}
                    Valores.put("referencia",txt_referencia.getText().toString().toUpperCase());
                    Valores.put("id_persona",IdPersona);
                    Valores.put("id_usuario",ID_SECION_USUARIO);
                    // "id" is the null-column hack, which only matters if Valores were empty. Here
                    // it always has six values.
                    DB.insert("Citacion", "id", Valores);
                    Toast.makeText(getActivity(),"SE REGISTRO LA CITACION POLICIAL EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                    FragCitacionConsulta FCC=new FragCitacionConsulta();
                    FragmentTransaction transaction= getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
                    transaction.replace(R.id.contenedor_act_fragment, FCC);
                    // With the back stack entry, Back returns to this form instead of leaving the
                    // screen.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Bundle bundle=new Bundle();
                    bundle.putString("id_usuario",ID_SECION_USUARIO);
                    bundle.putString("id_comisaria",ID_SECION_COMISARIA);
                    bundle.putString("id_policia",ID_SECION_POLICIA);
                    // The bundle is attached after commit(). It still reaches FCC because commit
                    // only schedules the transaction, so FCC's onCreateView runs later.
                    FCC.setArguments(bundle);
                }else{
                    DB = HelperDB.getWritableDatabase();
                    ContentValues Valores = new ContentValues();
                    Valores.put("fecha",txt_fecha.getText().toString());
                    Valores.put("hora",txt_hora.getText().toString());
                    Valores.put("abogado",stch_abogado.isChecked());
                    Valores.put("referencia",txt_referencia.getText().toString().toUpperCase());
                    Valores.put("id_persona",IdPersona);
                    Valores.put("id_usuario",ID_SECION_USUARIO);
                    // Only the row whose id equals the edited citation's id changes. The id is
                    // converted to text for the placeholder.
                    DB.update("Citacion", Valores, "id=?", new String[]{String.valueOf(C.getId())});
                    Toast.makeText(v.getContext(),"SE EDITO DATOS DE LA LA CITACION POLICIAL EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                    FragCitacionConsulta FCC=new FragCitacionConsulta();
                    FragmentTransaction transaction= getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
                    transaction.replace(R.id.contenedor_act_fragment, FCC);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Bundle bundle=new Bundle();
                    bundle.putString("id_usuario",ID_SECION_USUARIO);
                    bundle.putString("id_comisaria",ID_SECION_COMISARIA);
                    bundle.putString("id_policia",ID_SECION_POLICIA);
                    FCC.setArguments(bundle);
                }
             }
            }
        });

        // Edit mode fills the fields only after all views and listeners are set up, so its values
        // replace the defaults such as today's date.
        if (OPCION.equals("E")){
            ModoEditar();
        }
        return rootView;
    }

    /**
     * Copies the citation into the form. It shows the person's full name, sets the switch from the
     * stored "1", swaps the save icon for the edit icon, and sets IdPersona so saving is allowed
     * without picking a person again.
     */
    private void ModoEditar() {
        txt_fecha.setText(C.getFecha());
        txt_hora.setText(C.getHora());
        txt_referencia.setText(C.getReferencia());
        Persona P=getPersona(C.getId_persona());
        txt_persona.setText(P.getNombres()+" "+P.getApellido1()+" "+P.getApellido2());
        if(C.getAbogado().equals("1")){
            stch_abogado.setChecked(true);
        }else{stch_abogado.setChecked(false);}
        registrar.setImageResource(R.drawable.iconoeditar);
        IdPersona=C.getId_persona();
    }
    /**
     * Returns the first Persona row with the given id, built from its first eight columns in table
     * order, or null when no row matches.
     */
    private Persona getPersona(String idPersona) {
        DB = HelperDB.getReadableDatabase();
        Persona Pe;
        Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(idPersona)});
        if (cursor.moveToNext()) {
            Pe = new Persona(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            return Pe;
        }else{return null;}
    }


}
