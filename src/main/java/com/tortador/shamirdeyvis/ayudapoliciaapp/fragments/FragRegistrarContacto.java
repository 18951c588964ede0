/*
 * Drives the first of two forms for recording a citizen contact, either a new one or an edit of an
 * existing `Contacto`. `onCreateView` reads the session ids from the fragment arguments and fills
 * the location from the police station row. It defaults the date and time to now, loads the two
 * spinners and wires the pickers and dialogs. In edit mode it then copies the contact's values
 * over those defaults. The location comes back through `onOkClick`. When Next is pressed, the form
 * checks that a person and a birth date are set, packs eleven values into `DatosTipificar`, and
 * replaces itself with `FragRegistrarContactoFoto`, passing along this fragment and, when editing,
 * the contact.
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
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFRCT;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogPuente;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogUbicacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Contacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class FragRegistrarContacto extends Fragment implements DialogPuente {
    private ImageButton siguiente,seleccionar_ubicacion;
    public TextView txt_persona;
    private Spinner spn_estado,spn_ocupacion;
    private EditText sugerencia;
    private TextView efecha,nacimiento,ehora;

    /**
     * Filled from the arguments in each `onCreateView`, then copied into the arguments of the next
     * form. Being static, they are shared by every instance of this class.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_COMISARIA;
    View rootView;
    /**
     * Static handle to the instance whose view was last created. It is passed to the person
     * dialog, the location dialog and the next form, so they work against this form.
     */
    static FragRegistrarContacto FRCT;
    private TextView Departamento, Provincia, Distrito;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;
    /**
     * Slot order read by the next form: 0–2 department, province and district; 3 date; 4 time; 5
     * birth date; 6 occupation; 7 marital status; 8 suggestion; 9 person id; 10 user id. The same
     * array is refilled on every valid Next press.
     */
    String[]DatosTipificar=new String[11];
    /**
     * An empty value means no person is chosen yet, and the Next handler refuses to continue. The
     * add-mode constructor resets it, and `modoEditar` sets it from the contact. Being static, it
     * keeps its value across instances until one of these writes it.
     */
    public static String ID_PERSONA ="";

    // "A": nuevo contacto, "E": edicion de un contacto existente
    public String ESTADO="A";
    public Contacto C;

    /**
     * A null contact means add mode ("A"), which starts with no person chosen. Otherwise the
     * contact is kept in C and the form opens in edit mode ("E").
     */
    @SuppressLint("ValidFragment")
    public FragRegistrarContacto(Contacto contacto) {
        if (contacto==null) {
            ESTADO="A";
            ID_PERSONA="";
        } else {
            C=contacto;
            ESTADO = "E";
        }
    }

    /**
     * Shared scratch fields for the pickers: each click handler reloads them with the current date
     * or time before opening its dialog.
     */
    private int dia, mes, ano, hora, minuto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registrar_contacto, container, false);
        seleccionar_ubicacion= rootView.findViewById(R.id.btn_agregarContacto_natural);
        siguiente= (ImageButton) rootView.findViewById(R.id.btn_agregarContacto_siguiente);
        HelperDB=new sqlite_amigo_policia(getContext());
        // The arguments must be set before the view is created, because `getArguments()` returns
        // null when none were given.
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");
        FRCT=this;

        ImageButton siguiente = (ImageButton) rootView.findViewById(R.id.btn_agregarContacto_siguiente);

        spn_estado = (Spinner) rootView.findViewById(R.id.spn_agregarContacto_civil);
        spn_ocupacion = (Spinner) rootView.findViewById(R.id.spn_agregarContacto_ocupacion);
        sugerencia = (EditText) rootView.findViewById(R.id.txt_agregarContacto_sugerencia);
        efecha=(TextView)rootView.findViewById(R.id.txt_agregarContacto_fecha);
        ehora=(TextView)rootView.findViewById(R.id.txt_agregarContacto_hora);
        nacimiento=(TextView)rootView.findViewById(R.id.txt_agregarContacto_nacimiento);
        txt_persona=(TextView)rootView.findViewById(R.id.txt_agregarContacto_persona);

        Departamento = (TextView)rootView.findViewById(R.id.txv_agregarContacto_departamento);
        Provincia = (TextView)rootView.findViewById(R.id.txv_agregarContacto_provincia);
        Distrito = (TextView)rootView.findViewById(R.id.txv_agregarContacto_distrito);

        SQLiteDatabase db = HelperDB.getReadableDatabase();
        // `ID_SECION_COMISARIA` selects the station row. The loop writes each returned row, so
        // with no match the three fields keep their layout text.
        Cursor cursor = db.rawQuery("SELECT departamento,provincia,distrito FROM Comisaria WHERE id = ?", new String[]{String.valueOf(ID_SECION_COMISARIA)});
        while (cursor.moveToNext()){
            Departamento.setText(cursor.getString(0));
            Provincia.setText(cursor.getString(1));
            Distrito.setText(cursor.getString(2));
        }
        txt_persona.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // FRCT is passed so the person lookup dialog works against this form, whose
                // `txt_persona` and `ID_PERSONA` are public.
                DialogConsultaPersonaFRCT alertDialog = DialogConsultaPersonaFRCT.newInstance("shit",FRCT);
                alertDialog.show(getFragmentManager(), "dialog");
            }
        });

        Calendar calendar = Calendar.getInstance();
        dia = calendar.get(Calendar.DAY_OF_MONTH);
        mes = calendar.get(Calendar.MONTH);
        ano = calendar.get(Calendar.YEAR);
        hora = calendar.get(Calendar.HOUR_OF_DAY);
        minuto = calendar.get(Calendar.MINUTE);
        // `Calendar.MONTH` is zero-based, so it is shifted by one for display. Neither value is
        // zero-padded: month index 2 shows as 3, and 9 hours 5 minutes in the next line shows as
        // "9:5".
        efecha.setText(dia + "/" + (mes + 1) + "/" + ano);
        ehora.setText(hora + ":" + minuto);
        // The spinners must be loaded before `modoEditar` runs, because it selects by position,
        // and their item order is the one its index mapping assumes.
        cargarEstadoCivil();
        cargarOcupacion();

        efecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                dia = calendar.get(Calendar.DAY_OF_MONTH);
                mes = calendar.get(Calendar.MONTH);
                ano = calendar.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        efecha.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, ano, mes, dia);
                // The contact date can't be set later than the current moment.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        nacimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                dia = calendar.get(Calendar.DAY_OF_MONTH);
                mes = calendar.get(Calendar.MONTH);
                ano = calendar.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        nacimiento.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, ano, mes, dia);
                // The same no-future limit applies to the birth date, which starts unset in add
                // mode and is one of the two fields Next insists on.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        seleccionar_ubicacion.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // FRCT is given as the `DialogPuente` target. This class's `onOkClick` writes the
                // chosen department, province and district into the three location fields.
                DialogUbicacion dialogUbicacion = DialogUbicacion.newInstance("shit1",getContext(),FRCT);
                dialogUbicacion.show(fm, "dialogf");
            }
        });
        ehora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                hora = calendar.get(Calendar.HOUR_OF_DAY);
                minuto = calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        ehora.setText(hourOfDay + ":" + minute);
                    }
                }, hora, minuto, true);
                timePickerDialog.show();
            }
        });

        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Validation runs in a fixed order and stops at the first failure: the person
                    // first, then the birth date. Date, time and location are not checked because
                    // they always hold the start values or picked ones.
                    if (ID_PERSONA.isEmpty()){
                        Toast.makeText(getContext(), "SELECCIONE UNA PERSONA AL CONTACTO", Toast.LENGTH_LONG).show();
                    }else if (nacimiento.getText().toString().isEmpty()){
                        Toast.makeText(getContext(), "INGRESE LA FECHA DE NACIMIENTO", Toast.LENGTH_LONG).show();
                    }else {
                        DatosTipificar[0] = Departamento.getText().toString();
                        DatosTipificar[1] = Provincia.getText().toString();
                        DatosTipificar[2] = Distrito.getText().toString();
                        DatosTipificar[3] = efecha.getText().toString();
                        DatosTipificar[4] = ehora.getText().toString();
                        DatosTipificar[5] = nacimiento.getText().toString();
                        // Both spinners always have adapters with items, so a selected item exists
                        // here.
                        DatosTipificar[6] = spn_ocupacion.getSelectedItem().toString();
                        DatosTipificar[7] = spn_estado.getSelectedItem().toString();
                        DatosTipificar[8] = sugerencia.getText().toString();
                        DatosTipificar[9] = ID_PERSONA;
                        DatosTipificar[10] = ID_SECION_USUARIO;

                        // In edit mode the original contact goes to the next form as well, along
                        // with the packed values and this fragment.
                        if (ESTADO.equals("E")) {
                            FragRegistrarContactoFoto contactoFoto = new FragRegistrarContactoFoto(FRCT, DatosTipificar, C);
                            // The transaction is added to the back stack, so Back returns to this
                            // form with its entries intact.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                    .replace(R.id.contenedor_act_fragment, contactoFoto)
                                    .addToBackStack(null)
                                    .commit();
                            // commit() only schedules the transaction, so contactoFoto is not
                            // attached yet and can still receive its arguments here.
                            Bundle args = new Bundle();
                            args.putString("id_usuario", ID_SECION_USUARIO);
                            args.putString("id_comisaria", ID_SECION_COMISARIA);
                            args.putString("id_policia", ID_SECION_POLICIA);
                            contactoFoto.setArguments(args);
                        } else {
                            FragRegistrarContactoFoto contactoFoto = new FragRegistrarContactoFoto(FRCT, DatosTipificar);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                    .replace(R.id.contenedor_act_fragment, contactoFoto)
                                    .addToBackStack(null)
                                    .commit();
                            Bundle args = new Bundle();
                            args.putString("id_usuario", ID_SECION_USUARIO);
                            args.putString("id_comisaria", ID_SECION_COMISARIA);
                            args.putString("id_policia", ID_SECION_POLICIA);
                            contactoFoto.setArguments(args);
                        }


                    }
            }
        });
        // Edit values are applied last, overwriting the current date and time set above with the
        // stored ones.
        if (ESTADO.equals("E")){
            Toast.makeText(getContext(),"EDITAR CONTACTO CIUDADANO - FORMULARIO 1 DE 2",Toast.LENGTH_LONG).show();
            modoEditar();
        }else {
            Toast.makeText(getContext(),"INSERTAR CONTACTO CIUDADANO - FORMULARIO 1 DE 2",Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * Copies the stored contact into the form fields. It also sets `ID_PERSONA` so Next passes
     * validation, and shows the person's full name looked up by id.
     */
    private void modoEditar(){
        Departamento.setText(C.getDepartamento());
        Provincia.setText(C.getProvincia());
        Distrito.setText(C.getDistrito());
        ID_PERSONA = C.getId_persona();
        Persona p = getPersona(C.getId_persona());
        txt_persona.setText(p.getNombres()+" "+p.getApellido1()+" "+p.getApellido2());
        efecha.setText(C.getFecha());
        ehora.setText(C.getHora());
        sugerencia.setText(C.getSugerencia());
        nacimiento.setText(C.getNacimiento());
        int estado = -1;
        int Ocupacion = -1;

        // Maps the stored occupation to its position in `cargarOcupacion`, so the two lists must
        // stay in the same order. For example, "AGRICULTOR" gives 2. A value that matches none
        // gives -1.
        Ocupacion = (C.getOcupacion().equals("SU CASA"))?0:
                (C.getOcupacion().equals("COMERCIANTE"))?1:
                        (C.getOcupacion().equals("AGRICULTOR"))?2:
                                (C.getOcupacion().equals("TRABAJADOR PUBLICO"))?3:
                                        (C.getOcupacion().equals("TRABAJADOR PRIVADO"))?4:
                                                (C.getOcupacion().equals("TRABAJADOR INDEPENDIENTE"))?5:
                                                        (C.getOcupacion().equals("EDUCACION"))?6:
                                                                (C.getOcupacion().equals("SALUD"))?7:
                                                                        (C.getOcupacion().equals("ABOGADO"))?8:
                                                                                (C.getOcupacion().equals("INGENIERO"))?9:
                                                                                        (C.getOcupacion().equals("CONTADOR"))?10:
                                                                                                (C.getOcupacion().equals("OTROS"))?11:-1;
        // Maps the stored marital status to its position in `cargarEstadoCivil` the same way. For
        // example, "VIUDO" gives 3, and an unmatched value gives -1.
        estado = (C.getEstado().equals("SOLTERO"))?0:
                (C.getEstado().equals("CASADO"))?1:
                        (C.getEstado().equals("CONVIVIENTE"))?2:
                                (C.getEstado().equals("VIUDO"))?3:
                                        (C.getEstado().equals("DIVORCIADO"))?4:-1;
        spn_ocupacion.setSelection(Ocupacion);
        spn_estado.setSelection(estado);
    }
    /**
     * Reads the first `Persona` row with the given id and builds the object from its first eight
     * columns in table order. It returns null when no row matches.
     */
    private Persona getPersona(String id){
        Persona per;
        // The opened database is kept in the DB field rather than a local.
        DB = HelperDB.getReadableDatabase();
        Cursor cursor_persona = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(id)});
        while (cursor_persona.moveToNext()) {
            per = new Persona(cursor_persona.getString(0),
                    cursor_persona.getString(1),
                    cursor_persona.getString(2),
                    cursor_persona.getString(3),
                    cursor_persona.getString(4),
                    cursor_persona.getString(5),
                    cursor_persona.getString(6),
                    cursor_persona.getString(7)
            );
            return per;
        }
        return null;
    }

    /**
     * Item order here defines the indexes `modoEditar` uses for marital status; adding or
     * reordering entries needs the same change there.
     */
    private void cargarEstadoCivil() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("SOLTERO");
        strings.add("CASADO");
        strings.add("CONVIVIENTE");
        strings.add("VIUDO");
        strings.add("DIVORCIADO");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, strings);
        spn_estado.setAdapter(adapter);
    }

    /**
     * Item order here defines the indexes `modoEditar` uses for occupation, from "SU CASA" at 0 to
     * "OTROS" at 11.
     */
    private void cargarOcupacion() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("SU CASA");
        strings.add("COMERCIANTE");
        strings.add("AGRICULTOR");
        strings.add("TRABAJADOR PUBLICO");
        strings.add("TRABAJADOR PRIVADO");
        strings.add("TRABAJADOR INDEPENDIENTE");
        strings.add("EDUCACION");
        strings.add("SALUD");
        strings.add("ABOGADO");
        strings.add("INGENIERO");
        strings.add("CONTADOR");
        strings.add("OTROS");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, strings);
        spn_ocupacion.setAdapter(adapter);

    }

    /**
     * The `DialogPuente` callback writes the three chosen location names over the station
     * defaults. Next reads them from these fields, not from the database.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onOkClick(String departamento, String provincia, String distrito) {
        Departamento.setText(departamento);
        Provincia.setText(provincia);
        Distrito.setText(distrito);
    }
}
