/*
 * Shows police citations as cards with date, time, lawyer flag, reference, a days-left badge and
 * the cited person's full name. Each card also handles delete, edit and a view of the person.
 * onBindViewHolder fills a holder from one Citacion, loads the person row through the holder's
 * RecuperarPersona, and shows the edit button only when the citation's user id equals the session
 * user held by FragCitacionConsulta. Deleting removes the Citacion row after a confirmation, then
 * swaps in a fresh consultation fragment; editing swaps in FragRegistrarCitacion. Both pass the
 * session user, station and police ids as arguments. Tapping the name opens a dialog with the
 * person's card and a call button.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCitacionConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarCitacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Citacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CitacionAdapterConsulta extends RecyclerView.Adapter<CitacionAdapterConsulta.CitacionViewHolder>{

    /**
     * Backing list, shared with the caller rather than copied; getItemCount and onBindViewHolder
     * index into it directly.
     */
    private List<Citacion> itemsCitacion;
    FragCitacionConsulta FCC ;

    /**
     * FCC supplies the session ids compared in onBindViewHolder and the context, inflater and
     * activity that the holders use.
     */
    public CitacionAdapterConsulta(List<Citacion> itemsCitacion, FragCitacionConsulta F) {
        this.itemsCitacion = itemsCitacion;
        FCC =F;
    }

    @Override
    public int getItemCount() {
        return itemsCitacion.size();
    }

    public List<Citacion> getItemsCitacion(){
        return itemsCitacion;
    }


    @Override
    public CitacionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.citacion_card, viewGroup, false);
        // Every holder gets the same fragment, and from it opens its own database helper in its
        // constructor.
        return new CitacionViewHolder(v,FCC);
    }

    @Override
    public void onBindViewHolder(CitacionViewHolder citacionViewHolder, int i) {

        citacionViewHolder.fecha.setText(itemsCitacion.get(i).getFecha());
        citacionViewHolder.hora.setText(itemsCitacion.get(i).getHora());

        // A stored flag of "1" means the person comes with a lawyer; any other value, "0"
        // included, is shown as without one.
        if(itemsCitacion.get(i).getAbogado().equals("1")){
            citacionViewHolder.abogado.setText("CON ABOGADO");
        }else{
            citacionViewHolder.abogado.setText("SIN ABOGADO");
        }

        citacionViewHolder.referencia.setText(itemsCitacion.get(i).getReferencia());

        // Calendar gives the current local date; only its day, month and year are read below.
        Calendar c = Calendar.getInstance();

        // Both dates go through this one UTC formatter, so each becomes a UTC midnight. Their
        // difference is then an exact multiple of 86400000 ms (one day), whatever the local
        // daylight-saving rules.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date fechaInicial= null;
        try {
            fechaInicial = sdf.parse(citacionViewHolder.fecha.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date fechaHoy= null;
        try {
            // Only day, month and year of the local date are used, so the time of day is dropped
            // and a citation due today compares equal. Calendar.MONTH is zero-based, hence the +1.
            fechaHoy = sdf.parse(c.get(Calendar.DAY_OF_MONTH)+
                "/"+(c.get(Calendar.MONTH)+1)+
                "/"+c.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date.compareTo gives 0, -1 or 1 here, so exactly one branch runs. Equal dates mean the
        // citation is today, marked yellow.
        if(fechaInicial.compareTo(fechaHoy)==0){
            citacionViewHolder.falta.setText("ES HOY DIA");
            citacionViewHolder.falta.setBackgroundColor(Color.YELLOW);
        }else if(fechaInicial.compareTo(fechaHoy)==1){
            // For a future citation the whole days ahead are shown in green. Three days ahead
            // gives 259200000 ms, and 259200000 / 86400000 = 3, shown as FALTAN 3 DIAS.
            int di = ((int)((fechaInicial.getTime() - fechaHoy.getTime())/86400000));
            citacionViewHolder.falta.setText("FALTAN "+ di +" DIAS");
            citacionViewHolder.falta.setBackgroundColor(Color.GREEN);
        }else if(fechaInicial.compareTo(fechaHoy)==-1){
            // For a past citation the days elapsed are shown in red. One day back gives 86400000 /
            // 86400000 = 1, shown as PASO 1 DIAS.
            int di = ((int)((fechaHoy.getTime() - fechaInicial.getTime())/86400000));
            citacionViewHolder.falta.setText("PASO "+ di +" DIAS");
            citacionViewHolder.falta.setBackgroundColor(Color.RED);
        }


        // The delete, edit and name-tap handlers read id and ID_PERSONA from the holder, so both
        // are set on every bind.
        citacionViewHolder.id = itemsCitacion.get(i).getId();
        citacionViewHolder.ID_PERSONA = itemsCitacion.get(i).getId_persona();
        // The number is the 1-based position in the list, not a stored value, so it follows the
        // list order. The third item shows CITACION N° 3.
        citacionViewHolder.num.setText("CITACION N° "+(i+1));
        // Each bind runs one Persona query; the first name and the two surnames are joined with
        // single spaces.
        Persona persona = citacionViewHolder.RecuperarPersona(citacionViewHolder.ID_PERSONA);
        citacionViewHolder.namePersona.setText(persona.getNombres()+" "+persona.getApellido1()+" "+persona.getApellido2());

        // Only the user who registered the citation sees the edit button. The delete button keeps
        // whatever visibility the layout gives it.
        if(itemsCitacion.get(i).getId_usuario().equals(FCC.ID_SECION_USUARIO)){
            citacionViewHolder.btn_editar.setVisibility(View.VISIBLE);
        }else{
            citacionViewHolder.btn_editar.setVisibility(View.GONE);
        }

        citacionViewHolder.setOnClickListener();

    }



    public static class CitacionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CardView citacionCardView;
        public TextView namePersona;
        public TextView fecha;
        public TextView hora;
        public TextView abogado;
        public TextView referencia;
        public TextView falta;

        public TextView num;
        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public String id;
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        CitacionAdapterConsulta Adapter;
        FragCitacionConsulta FCC;
        String ID_PERSONA;


        /**
         * Each holder builds its own sqlite_amigo_policia from the fragment's context;
         * RecuperarPersona and the delete handler both use it.
         */
        public CitacionViewHolder(View v,FragCitacionConsulta F) {
            super(v);
            FCC=F;
            citacionCardView= (CardView) v.findViewById(R.id.citacion_card);
            namePersona= (TextView) v.findViewById(R.id.txt_citacion_card_citado);
            referencia= (TextView) v.findViewById(R.id.txt_citacion_card_referencia);
            fecha= (TextView) v.findViewById(R.id.txt_citacion_card_fecha);
            hora= (TextView) v.findViewById(R.id.txt_citacion_card_hora);
            abogado= (TextView) v.findViewById(R.id.txt_citacion_card_abogado);
            falta= (TextView) v.findViewById(R.id.txt_citacion_card_falta);
            num= (TextView) v.findViewById(R.id.txt_citacion_card_num);
            btn_eliminar= (ImageButton) v.findViewById(R.id.btn_citacion_card_eliminar);
            btn_editar= (ImageButton) v.findViewById(R.id.btn_citacion_card_editar);
            HelperDB = new sqlite_amigo_policia(F.getContext());
        }

        /**
         * The name text view is registered too; a tap on it opens the person dialog.
         */
        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            namePersona.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_citacion_card_eliminar:
                    // Nothing is deleted until the positive button of this confirmation is
                    // pressed.
                    AlertDialog.Builder confirmar_borrar = new AlertDialog.Builder(FCC.getContext());
                    confirmar_borrar.setTitle("CONFIMAR ELIMINAR CITACION POLICIAL");
                    confirmar_borrar.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA CITACION POLICIAL?");
                    confirmar_borrar.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            DB = HelperDB.getWritableDatabase();
                            // The row is removed by the id stored at bind time, passed as a bound
                            // argument rather than joined into the SQL text.
                            DB.execSQL("DELETE FROM Citacion WHERE id=?", new Object[]{String.valueOf(id)});

                            Toast.makeText(FCC.getContext(),
                                    "SE ELIMINO CON EXITO LA CITACION POLICIAL", Toast.LENGTH_LONG).show();
                            // The adapter is not updated in place. Instead the list screen is
                            // rebuilt: a new FragCitacionConsulta replaces the container and is
                            // added to the back stack.
                            FragCitacionConsulta fragCitacionConsulta = new FragCitacionConsulta();
                            FCC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,
                                    R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, fragCitacionConsulta).addToBackStack(null).commit();
                            // Setting arguments after commit() still works because commit only
                            // schedules the transaction, so the new fragment has them before it is
                            // created.
                            Bundle bundle = new Bundle();
                            bundle.putString("id_usuario",FCC.ID_SECION_USUARIO);
                            bundle.putString("id_comisaria",FCC.ID_SECION_COMISARIA);
                            bundle.putString("id_policia",FCC.ID_SECION_POLICIA);
                            fragCitacionConsulta.setArguments(bundle);
                        }
                    });
                    // Cancelling only shows a toast; the row and the list stay as they are.
                    confirmar_borrar.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(FCC.getContext(),
                                    "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                        }
                    });
                    confirmar_borrar.show();

                    break;
                case R.id.btn_citacion_card_editar:
                    // The citation passed to the edit screen is built from the texts shown on the
                    // card (the lawyer text turned back into its "1"/"0" flag) and the session
                    // user, not re-read from the database.
                    Citacion citacion = new Citacion(id,fecha.getText().toString(),hora.getText().toString(),abogado.getText().toString().equals("CON ABOGADO")?"1":"0",referencia.getText().toString(),
                                                        ID_PERSONA,FCC.ID_SECION_USUARIO);
                    // FragRegistrarCitacion gets the citation through its constructor and the
                    // session ids through the same kind of argument bundle used after a delete.
                    FragRegistrarCitacion fragRegistrarCitacion = new FragRegistrarCitacion(citacion);
                    FCC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,
                            R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, fragRegistrarCitacion).addToBackStack(null).commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario",FCC.ID_SECION_USUARIO);
                    bundle.putString("id_comisaria",FCC.ID_SECION_COMISARIA);
                    bundle.putString("id_policia",FCC.ID_SECION_POLICIA);
                    fragRegistrarCitacion.setArguments(bundle);
                    break;
                case R.id.txt_citacion_card_citado:
                    // The person card layout is reused inside a plain Dialog. It is inflated with
                    // no parent because the dialog takes it as its content view.
                    View vis = FCC.getLayoutInflater().inflate(R.layout.persona_card,null);
                    // The person is queried again at tap time rather than taken from the bind.
                    Persona persona = RecuperarPersona(ID_PERSONA);
                    ((TextView) vis.findViewById(R.id.txt_persona_card_nombres)).setText(persona.getNombres());
                    ((TextView) vis.findViewById(R.id.txt_persona_card_apellidopaterno)).setText(persona.getApellido1());
                    ((TextView) vis.findViewById(R.id.txt_persona_card_apellidomaterno)).setText(persona.getApellido2());
                    ((TextView) vis.findViewById(R.id.txt_persona_card_dni)).setText(persona.getDni());
                    final TextView celular = ((TextView) vis.findViewById(R.id.txt_persona_card_celular));
                    celular.setText(persona.getCelular());
                    ((TextView) vis.findViewById(R.id.txt_persona_card_direccion)).setText(persona.getDireccion());

                    ImageView IconPersona = (ImageView) vis.findViewById(R.id.img_persona_card_icono);

                    // Only the exact values MASCULINO and FEMENINO set an icon; any other value
                    // keeps the layout's own image.
                    if(persona.getSexo().equals("MASCULINO")){
                        IconPersona.setImageResource(R.drawable.civilmasculino);
                    }else if(persona.getSexo().equals("FEMENINO")){
                        IconPersona.setImageResource(R.drawable.civilfemenino);
                    }

                    ((ImageButton) vis.findViewById(R.id.btn_persona_card_eliminar)).setVisibility(View.GONE);
                    ((ImageButton) vis.findViewById(R.id.btn_persona_card_editar)).setVisibility(View.GONE);
                    ((ImageButton) vis.findViewById(R.id.btn_persona_card_seleccionar)).setVisibility(View.GONE);
                    ((ImageButton) vis.findViewById(R.id.btn_persona_card_llamar)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the same call flow as on the authority cards. An empty
                            // number does nothing, and a missing CALL_PHONE permission leads to a
                            // request from the fragment's activity instead of a call.
                            if(!celular.getText().toString().isEmpty()) {
                                Context context = v.getContext();
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FCC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);

                                } else {
                                    context.startActivity(i);
                                }
                            }
                        }
                    });
                    // The dialog shows the filled card as its whole content; no buttons are added
                    // to it.
                    Dialog dialog1 = new Dialog(FCC.getContext());
                    dialog1.setContentView(vis);
                    dialog1.show();
                    break;
            }
        }

        /**
         * Maps columns 0 to 7 to the Persona constructor by position, so it relies on the column
         * order of the Persona table. Only the first matching row is read. With no match, the
         * cursor is closed and null is returned.
         */
        private Persona RecuperarPersona(String id) {
            DB = HelperDB.getReadableDatabase();
            Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(id)});
            if(cursor.moveToNext()){
                Persona persona = new Persona( cursor.getString(0),cursor.getString(1),
                                                            cursor.getString(2),cursor.getString(3),
                                                            cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
                cursor.close();
                return persona;
            }
            cursor.close();
            return null;
        }



    }

}
