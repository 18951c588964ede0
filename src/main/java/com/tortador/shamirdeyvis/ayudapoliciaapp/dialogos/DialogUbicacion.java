/*
 * Lets the user pick a department, province and district from the "ubigeo" table through three
 * chained spinners, then passes the three names to a DialogPuente listener. onCreateDialog first
 * calls updateDataBase on the helper and opens the database, then builds the dialog view. Choosing
 * a department reloads the provinces, and choosing a province reloads the districts. The listener
 * is a static field set by newInstance, so the latest factory call decides who receives the
 * result.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_ubicacion;

import java.io.IOException;
import java.util.ArrayList;

public class DialogUbicacion extends DialogFragment implements View.OnClickListener{
    private sqlite_ubicacion helper;
    private SQLiteDatabase mDb;
    /**
     * Receiver of onOkClick; shared by all instances and replaced on each newInstance call.
     */
    static DialogPuente escuchaDialogo;

    Spinner spn_departamentos, spn_provincias, spn_distritos;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ubicacion, null);

        // These bindings point at a view that is never shown; createSeleccionarUbicacion rebinds
        // the three fields to the view the dialog actually displays.
        spn_departamentos = (Spinner) view.findViewById(R.id.spn_policia_departamento);
        spn_provincias = (Spinner) view.findViewById(R.id.spn_policia_provincia);
        spn_distritos = (Spinner) view.findViewById(R.id.spn_policia_distrito);


        helper = new sqlite_ubicacion(view.getContext());
        // Any IOException from updateDataBase is turned into an Error, so dialog creation fails
        // instead of showing empty spinners.
        try {
            helper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }



        try {
            mDb = helper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }


        return createSeleccionarUbicacion();
    }

    /**
     * The context parameter is not stored; only the title argument and the listener are kept.
     */
    public static DialogUbicacion newInstance(String title, Context context, DialogPuente escuchaDialogo) {

        DialogUbicacion.escuchaDialogo =  escuchaDialogo;
        DialogUbicacion frag = new DialogUbicacion();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Loads each distinct department once, in whatever order SQLite returns them, since the query
     * has no ORDER BY.
     */
    private void cargarDepartamentos() {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<String> itemList = new ArrayList<String>();
        //Selecciona departamentos
        Cursor c = db.rawQuery("SELECT DISTINCT departamento FROM ubigeo", null);
        while(c.moveToNext()){
            itemList.add(c.getString(0));
        }

        // This freshly inflated view serves only as a context source for the adapter; it is never
        // displayed.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ubicacion, null);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_item,itemList);
        spn_departamentos.setAdapter(adapter);
    }

    /**
     * Replaces the province adapter, which resets the province selection and so triggers a
     * district reload through its listener.
     */
    public void cargarProvincias(String departamento){
        //cargar las provincias segun el departamento elegido
        SQLiteDatabase db = helper.getReadableDatabase();

        ArrayList<String> itemList = new ArrayList<String>();

        Cursor c = db.rawQuery("SELECT DISTINCT provincia FROM ubigeo WHERE departamento = ?", new String[]{departamento});
        while(c.moveToNext()){
            itemList.add(c.getString(0));
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ubicacion, null);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_item,
                itemList);
        spn_provincias.setAdapter(adapter);
    }

    /**
     * Filters by province name alone, so the chosen department does not narrow the districts any
     * further.
     */
    public void cargarDistritos(String provincia){
        //cargar los distritos segun la provincia elegida
        SQLiteDatabase db = helper.getReadableDatabase();

        ArrayList<String> itemList = new ArrayList<String>();

        Cursor c = db.rawQuery("SELECT DISTINCT distrito FROM ubigeo WHERE provincia = ?", new String[]{provincia});
        while(c.moveToNext()){
            itemList.add(c.getString(0));
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ubicacion, null);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
                android.R.layout.simple_spinner_item,
                itemList);
        spn_distritos.setAdapter(adapter);
    }

    public AlertDialog createSeleccionarUbicacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ubicacion, null);
        builder.setView(view);

        ImageButton btn_seleccionar = (ImageButton) view.findViewById(R.id.btn_ubicacion_seleccionar);
        ImageButton btn_cancelar = (ImageButton) view.findViewById(R.id.btn_ubicacion_cancelar);


        spn_departamentos = (Spinner) view.findViewById(R.id.spn_policia_departamento);
        spn_provincias = (Spinner) view.findViewById(R.id.spn_policia_provincia);
        spn_distritos = (Spinner) view.findViewById(R.id.spn_policia_distrito);


        // Departments load before the listeners are attached. The spinner reports its initial
        // selection once laid out, which loads the provinces and then the districts for the first
        // entries.
        cargarDepartamentos();
        //************** DEPARTAMENTOS - PROVINCIAS- DISTRITOS ***************
        spn_departamentos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // parent is the department spinner itself, so this reads the same item as
                // spn_departamentos.getSelectedItem().
                String departamento = ((Spinner)parent.findViewById(R.id.spn_policia_departamento)).getSelectedItem().toString();
                cargarProvincias(departamento);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spn_provincias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Uses the same lookup as the department listener; the province name chosen here
                // is the only filter passed to cargarDistritos.
                String provincia = ((Spinner)parent.findViewById(R.id.spn_policia_provincia)).getSelectedItem().toString();
                cargarDistritos(provincia);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //--------------------------------------------------------------------


        btn_seleccionar.setOnClickListener(this);


        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Requires all three spinners to have a selected item; an empty list gives a null item and
     * toString would fail.
     */
    public void onClick(View v) {

        String provincia = spn_provincias.getSelectedItem().toString();
        String departamento = spn_departamentos.getSelectedItem().toString();
        String distrito = spn_distritos.getSelectedItem().toString();


        // Results are passed in department, province, district order, which differs from the order
        // they are read above.
        escuchaDialogo.onOkClick(departamento, provincia, distrito);
        dismiss();
    }

}
