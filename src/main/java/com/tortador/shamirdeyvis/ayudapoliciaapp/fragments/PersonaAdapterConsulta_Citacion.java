/*
 * Shows Persona records as selectable cards inside a person-lookup dialog and, when one is picked,
 * loads that person's Citacion rows from the local SQLite database into the citation fragment. The
 * adapter copies each Persona's fields into a PersonaViewHolder and also stores the Persona object
 * on the holder, so a click acts on whichever person was last bound to that card. The select
 * button closes the dialog, queries Citacion by the person's id and gives the list to
 * FragCitacionConsulta to redisplay. The call button dials the shown phone number, or first asks
 * for the CALL_PHONE permission. The dialog and fragment passed to the adapter's constructor are
 * handed on to every holder it creates.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCCI;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Citacion;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class PersonaAdapterConsulta_Citacion extends RecyclerView.Adapter<PersonaAdapterConsulta_Citacion.PersonaViewHolder> {
    /**
     * Read by position on every bind; getItemsPersona returns this same list object, so changes
     * made through it show up once the adapter is notified.
     */
    private List<Persona> itemsPersona;
    FragCitacionConsulta FCC;
    DialogConsultaPersonaFCCI DCP;
    public PersonaAdapterConsulta_Citacion(List<Persona> itemsPersona, DialogConsultaPersonaFCCI DCP, FragCitacionConsulta FCC) {
        this.itemsPersona = itemsPersona;
        this.FCC = FCC;
        this.DCP = DCP;
    }

    @Override
    public int getItemCount() {
        return itemsPersona.size();
    }

    public List<Persona> getItemsPersona()
    {
        return itemsPersona;
    }

    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PersonaViewHolder res = null;
        // attachToRoot is false because RecyclerView attaches the card view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_cardselec, viewGroup, false);
        // A holder is only built when a fragment was supplied, because the holder's constructor
        // takes its database context from that fragment.
        if(FCC != null)
            res = new PersonaViewHolder(v,DCP,FCC);
        return res;
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i) {
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());
        // Only the exact uppercase values MASCULINO and FEMENINO pick an icon; any other value
        // leaves whatever image the card already had.
        if(itemsPersona.get(i).getSexo().equals("MASCULINO"))
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        else if(itemsPersona.get(i).getSexo().equals("FEMENINO"))
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        // The bound Persona is kept on the holder so that onClick queries by the person currently
        // shown rather than by adapter position.
        personaViewHolder.P = itemsPersona.get(i);
        personaViewHolder.SexoS = itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni());
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular());
        personaViewHolder.id = itemsPersona.get(i).getId();
        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        // Runs on every bind; registering the same holder again simply replaces the previous
        // listener on each button.
        personaViewHolder.setOnClickListener();
    }

    /**
     * Static holder, so everything it needs from outside arrives through the constructor arguments
     * or through fields written in onBindViewHolder.
     */
    public static class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView personaCardView;
        public TextView nombres;
        public TextView apellido1;
        public TextView apellido2;
        public TextView dni;
        public TextView celular;
        public TextView direccion;
        public ImageView sexo;
        public ImageButton btn_seleccionar;
        public ImageButton btn_llamar;
        public String SexoS;
        public String id;
        SQLiteDatabase DB;
        sqlite_amigo_policia HelperDB;
        FragCitacionConsulta FCC;
        DialogConsultaPersonaFCCI DCP;
        Persona P;
        public PersonaViewHolder(View v,DialogConsultaPersonaFCCI DCP,FragCitacionConsulta FCC) {
            super(v);
            this.FCC = FCC;
            this.DCP = DCP;
            personaCardView = (CardView) v.findViewById(R.id.persona_card);
            nombres = (TextView) v.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView) v.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2 = (TextView) v.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni = (TextView) v.findViewById(R.id.txt_persona_card_dni);
            celular = (TextView) v.findViewById(R.id.txt_persona_card_celular);
            direccion = (TextView) v.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView) v.findViewById(R.id.img_persona_card_icono);
            btn_seleccionar = (ImageButton) v.findViewById(R.id.btn_persona_card_seleccionar);
            btn_llamar = (ImageButton) v.findViewById(R.id.btn_persona_card_llamar);
            // One SQLite helper per holder; recuperarCitaciones opens the readable database
            // through it on each selection.
            HelperDB = new sqlite_amigo_policia(FCC.getContext());
        }
        public void setOnClickListener(){
            btn_llamar.setOnClickListener(this);
            btn_seleccionar.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The dialog is dismissed before the query runs, and an empty result still
                // replaces the fragment's previous citation list.
                case R.id.btn_persona_card_seleccionar:
                    DCP.dismiss();
                    if(FCC != null) {
                        List<Citacion> lc = recuperarCitaciones(P.getId());
                        // The fragment's field is assigned first so the field and the list that is
                        // redisplayed are the same object.
                        FCC.itemsCitacion=lc;
                        FCC.ActualizarRecyclerCitacion(FCC.itemsCitacion);
                    }
                break;
                case R.id.btn_persona_card_llamar:
                    // The number is taken from the TextView text set during binding, so an empty
                    // phone field makes the button do nothing.
                    if(!celular.getText().toString().isEmpty()) {
                        Context context = v.getContext();
                        // ACTION_CALL starts the call without a confirmation screen, which is why
                        // CALL_PHONE must be granted; a celular of 555 builds the URI tel:555.
                        Intent LLAMADA = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        // Without the permission the request goes through the fragment's activity
                        // and no call is started, so the user has to press the button again after
                        // granting it.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(LLAMADA);
                        } else {
                            // Permission has not been granted. Request it directly.

                            ActivityCompat.requestPermissions(FCC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                        }
                    }
                    break;
            }
        }
        /**
         * Returns every Citacion whose id_persona equals the given id, in the order SQLite returns
         * them, or an empty list when none match.
         */
        public List<Citacion> recuperarCitaciones(String idpersona) {
            List<Citacion> L = new ArrayList<>();
            DB = HelperDB.getReadableDatabase();
            Cursor CT;
            // The id is bound as a ? argument rather than concatenated into the SQL text.
            CT = DB.rawQuery("SELECT *" + " FROM Citacion " + "WHERE id_persona=?", new String[]{String.valueOf(idpersona)});
            while (CT.moveToNext()){
                // Columns are read by position from SELECT *, so the Citacion table's column order
                // has to match the order of the constructor's seven parameters.
                Citacion cit = new Citacion(
                        CT.getString(0),
                        CT.getString(1),
                        CT.getString(2),
                        CT.getString(3),
                        CT.getString(4),
                        CT.getString(5),
                        CT.getString(6)
                );
                L.add(cit);
            }
            // Closed once every row has been copied into Citacion objects, since the returned list
            // no longer depends on the cursor.
            CT.close();
            return L;
        }
    }
}
