/*
 * Shows a dashboard of record counts from the local SQLite database, then opens the menu option
 * named in the arguments. onCreateView binds the count TextViews, copies the session ids and the
 * Opcion string into static fields, fills each TextView from one of the counting helpers, and on
 * the first view of each instance calls cargarDialogoOpcion. That method shows an options dialog
 * bound to this fragment, replaces the container with another fragment on the back stack, or shows
 * a toast. The Denuncia, Carpeta, Medida, Citacion and Contacto counts are limited to the current
 * id_usuario; the others cover the whole table.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCarpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCerrar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesCitacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesContactoc;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesContactos;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogOpcionesMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

public class FragInfoTotal extends Fragment {
    /**
     * Count labels; each gets its text once in onCreateView and this class does not refresh them
     * afterwards.
     */
    public TextView policias_total, autoridades_total, ciudadanos_total,comisarias_total;
    public TextView carpeta_total,carpeta_proceso;
    public TextView medida_total,medida_sinVisitas;
    public TextView citaciones_total;
    public TextView denuncia_total,denuncia_faltaSidPol;
    public TextView denuncia_sinResolver;
    public TextView contacto_total;

    /**
     * Static, so every FragInfoTotal instance shares them and each onCreateView overwrites them
     * with its own arguments; the counting queries and the Bundles built in cargarDialogoOpcion
     * read these shared values.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_COMISARIA;
    /**
     * Menu option key, such as DENUNCIA or PAGINA, matched case-sensitively in
     * cargarDialogoOpcion; it must be present, since calling equals on a null value throws.
     */
    public static String MODE_OPTION;

    /**
     * Each counting helper reassigns this to the readable database before querying.
     */
    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;

    ImageButton registrar;
    // The option runs once per instance: popping the back stack re-creates the view, and Back
    // must then show the dashboard, not the option again.
    private boolean opcionCargada;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_informacion,container,false);

//****************************************************************************************
        denuncia_total = (TextView) view.findViewById(R.id.txt_info_denunciaCantidadNum);
        denuncia_sinResolver = (TextView) view.findViewById(R.id.txt_info_denunciaSinResolverNum);
        denuncia_faltaSidPol = (TextView) view.findViewById(R.id.txt_info_denunciaSinSidpolNum);

        carpeta_total = (TextView) view.findViewById(R.id.txt_info_carpetaCantidadNum);
        carpeta_proceso = (TextView) view.findViewById(R.id.txt_info_carpetaEnProcesoNum);

        medida_total = (TextView) view.findViewById(R.id.txt_info_medidaCantidadNum);
        medida_sinVisitas = (TextView) view.findViewById(R.id.txt_info_medidaSinVisitarNum);

        citaciones_total = (TextView) view.findViewById(R.id.txt_info_totalCitasNum);
        contacto_total = (TextView) view.findViewById(R.id.txt_otros_totalContactoNum);
//****************************************************************************************
        comisarias_total = (TextView) view.findViewById(R.id.txt_otros_totalComisariaNum);
        ciudadanos_total = (TextView) view.findViewById(R.id.txt_otros_totalCiudadanoNum);
        autoridades_total =(TextView) view.findViewById(R.id.txt_otros_totalAutoridadNum);
        policias_total = (TextView) view.findViewById(R.id.txt_otros_totalPoliciaNum);

        //CAPTURANO LA SECCION DE USUARIO
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");
        MODE_OPTION=getArguments().getString("Opcion");

        //DECLARANTO LA BASE DE DATOS SQLITE
        HelperDB = new sqlite_amigo_policia(getContext());
        // HelperDB has to exist before the counts below, since every counting helper reopens DB
        // through it.
        DB = HelperDB.getWritableDatabase();

        //*********************************************************************************
        denuncia_total.setText(""+getCantRegistros("Denuncia"));
        denuncia_sinResolver.setText(""+getSinResolverDenuncia("Denuncia"));
        denuncia_faltaSidPol.setText(""+getSinSidpolDenuncia("Denuncia"));

        carpeta_total.setText(""+getCantRegistros("Carpeta"));
        carpeta_proceso.setText(""+getEnProcesoCarpeta("Carpeta"));

        medida_total.setText(""+getCantRegistros("Medida"));
        medida_sinVisitas.setText(""+getSinVisitasMedida("Medida"));

        citaciones_total.setText(""+getCantRegistros("Citacion"));
        contacto_total.setText(""+getCantRegistros("Contacto"));

        comisarias_total.setText(""+getCantRegistros("Comisaria"));
        autoridades_total.setText(""+getCantRegistros("Autoridad"));
        ciudadanos_total.setText(""+getCantRegistros("Persona"));
        policias_total.setText(""+getCantRegistros("Policia"));
        //*********************************************************************************

        //invocacion de opcion a fragment
        if (!opcionCargada) {
            opcionCargada = true;
            cargarDialogoOpcion(MODE_OPTION);
        }

        return view;
    }

    /**
     * Picks one action by exact match on opcion: six dialog options and CERRAR each show a
     * DialogFragment tagged dialogf and given this fragment; PAGINA and ACERCA swap the screen;
     * ESTADISTICA and any unmatched value, for example denuncia in lower case, show the same
     * statistics toast.
     */
    public void cargarDialogoOpcion(String opcion){
        if (opcion.equals("DENUNCIA")){
            DialogFragment newFragment = DialogOpcionesDenuncia.newInstance(this);
            newFragment.show(getFragmentManager(), "dialogf");
        }else {
            if (opcion.equals("CONTACTOC")){
                DialogFragment newFragment = DialogOpcionesContactoc.newInstance(this);
                newFragment.show(getFragmentManager(), "dialogf");
            }else {
                if (opcion.equals("CARPETA")){
                    DialogFragment newFragment = DialogOpcionesCarpeta.newInstance(this);
                    newFragment.show(getFragmentManager(), "dialogf");
                }else {
                    if (opcion.equals("MEDIDA")){
                        DialogFragment newFragment = DialogOpcionesMedida.newInstance(this);
                        newFragment.show(getFragmentManager(), "dialogf");
                    }else {
                        if (opcion.equals("CITACION")){
                            DialogFragment newFragment = DialogOpcionesCitacion.newInstance(this);
                            newFragment.show(getFragmentManager(), "dialogf");
                        }else {
                            if (opcion.equals("VCONTACTO")){
                                DialogFragment newFragment = DialogOpcionesContactos.newInstance(this);
                                newFragment.show(getFragmentManager(), "dialogf");
                            }else {
                                if (opcion.equals("PAGINA")){

                                    FragPaginaConsulta fra = new FragPaginaConsulta();
                                    // Uses the activity's fragment manager to replace
                                    // contenedor_act_fragment, and addToBackStack lets Back return
                                    // to this dashboard, whose view is then rebuilt without
                                    // reopening the option.
                                    android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.setCustomAnimations(
                                            R.anim.enter, R.anim.exit,
                                            R.anim.pop_enter, R.anim.pop_exit)
                                            .replace(R.id.contenedor_act_fragment, fra)
                                            .addToBackStack(null)
                                            .commit();

                                    // commit() only schedules the transaction, so the Bundle set
                                    // right after it is in place before FragPaginaConsulta builds
                                    // its view; it carries the same three session ids this
                                    // fragment received.
                                    Bundle arguments = new Bundle();
                                    arguments.putString("id_usuario",ID_SECION_USUARIO);
                                    arguments.putString("id_comisaria",ID_SECION_COMISARIA);
                                    arguments.putString("id_policia",ID_SECION_POLICIA);
                                    fra.setArguments(arguments);

                                }else {
                                    if (opcion.equals("ESTADISTICA")){
                                        Toast.makeText(getContext(),"ESTADISTICAS DE LA APLICACION!!",Toast.LENGTH_LONG).show();
                                    }else {
                                        if (opcion.equals("ACERCA")){
                                            // Same pattern as PAGINA: replace the container with
                                            // the same animations, keep this dashboard on the back
                                            // stack, then hand the session ids to the new
                                            // fragment.
                                            FragAcerca fra = new FragAcerca();
                                            android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.setCustomAnimations(
                                                    R.anim.enter, R.anim.exit,
                                                    R.anim.pop_enter, R.anim.pop_exit)
                                                    .replace(R.id.contenedor_act_fragment, fra)
                                                    .addToBackStack(null)
                                                    .commit();

                                            Bundle arguments = new Bundle();
                                            arguments.putString("id_usuario",ID_SECION_USUARIO);
                                            arguments.putString("id_comisaria",ID_SECION_COMISARIA);
                                            arguments.putString("id_policia",ID_SECION_POLICIA);
                                            fra.setArguments(arguments);
                                        }else {
                                            if (opcion.equals("CERRAR")){
                                                DialogFragment newFragment = DialogOpcionesCerrar.newInstance(this);
                                                newFragment.show(getFragmentManager(), "dialogf");
                                            }else {
                                                // Fallback for any option not matched above,
                                                // including a value that differs only in case.
                                                Toast.makeText(getContext(),"ESTADISTICAS DE LA APLICACION!!",Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //*****************************************************************************************************************
//CANTIDAD DE REGISTROS
    private int getCantRegistros(String tabla){
        // The five tables listed first count only rows with the current id_usuario. Any other
        // name, such as Comisaria, Autoridad, Persona or Policia, counts all rows. tabla is pasted
        // in as the table name, so callers pass only fixed table names.
        DB=HelperDB.getReadableDatabase();
        Cursor cursor;
        if (tabla.equals("Denuncia")) {
            // The user id goes inside single quotes, so an id of 5 gives WHERE id_usuario='5' and
            // the column is compared with the text 5.
            cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE id_usuario='"+ID_SECION_USUARIO+"'",null);
        }else {
            if (tabla.equals("Carpeta")) {
                cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE id_usuario='"+ID_SECION_USUARIO+"'",null);
            }else {
                if (tabla.equals("Medida")) {
                    cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE id_usuario='"+ID_SECION_USUARIO+"'",null);
                }else {
                    if (tabla.equals("Citacion")) {
                        cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE id_usuario='"+ID_SECION_USUARIO+"'",null);
                    }else {
                        if (tabla.equals("Contacto")) {
                            cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE id_usuario='"+ID_SECION_USUARIO+"'",null);
                        }else {
                            cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla,null);
                        }
                    }
                }
            }
        }

        // Stays -1 only if the cursor returns no row; otherwise the single COUNT(*) value is read
        // as text and parsed, so 12 becomes 12.
        int cantidad=-1;
        if (cursor.moveToNext()){
            cantidad=Integer.parseInt(cursor.getString(0));
        }
        return cantidad;
    }

//ATENDIDO O SIN ATENDER
    private int getSinResolverDenuncia(String tabla){
        // Counts this user's rows whose resolver is exactly SIN RESOLVER; it is called only with
        // Denuncia, and falls back to -1 like getCantRegistros.
        DB=HelperDB.getReadableDatabase();
        Cursor cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE resolver='SIN RESOLVER' AND id_usuario='"+ID_SECION_USUARIO+"'",null);
        int cantidad=-1;
        if (cursor.moveToNext()){
            cantidad=Integer.parseInt(cursor.getString(0));
        }
        return cantidad;
    }

    private int getSinSidpolDenuncia(String tabla){
        DB=HelperDB.getReadableDatabase();
        // sidpol is compared with the text 0, so only rows storing exactly that value count as
        // lacking one; the result fills denuncia_faltaSidPol.
        Cursor cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE sidpol='0' AND id_usuario='"+ID_SECION_USUARIO+"'",null);
        int cantidad=-1;
        if (cursor.moveToNext()){
            cantidad=Integer.parseInt(cursor.getString(0));
        }
        return cantidad;
    }

//CANTIDAD DE MEDIDAS NO VISITADAS
    private int getSinVisitasMedida(String tabla){
        DB=HelperDB.getReadableDatabase();
        // Counts this user's Medida rows whose visita is 0, shown in medida_sinVisitas.
        Cursor cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE visita='0' AND id_usuario='"+ID_SECION_USUARIO+"'",null);
        int cantidad=-1;
        if (cursor.moveToNext()){
            cantidad=Integer.parseInt(cursor.getString(0));
        }
        return cantidad;
    }

//EN PROCESO O SIN PROCESO
    private int getEnProcesoCarpeta(String tabla){
        DB=HelperDB.getReadableDatabase();
        // Carpeta rows count as in process only when resolver equals EN PROCESO exactly; any other
        // value, including a different case, is left out.
        Cursor cursor= DB.rawQuery("SELECT Count(*) FROM "+tabla+" WHERE resolver='EN PROCESO' AND id_usuario='"+ID_SECION_USUARIO+"'",null);
        int cantidad=-1;
        if (cursor.moveToNext()){
            cantidad=Integer.parseInt(cursor.getString(0));
        }
        return cantidad;
    }

}
