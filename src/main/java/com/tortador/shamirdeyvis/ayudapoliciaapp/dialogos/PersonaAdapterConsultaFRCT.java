/*
 * Shows a list of Persona records as cards inside DialogConsultaPersonaFRCT, so the user can pick
 * one for FragRegistrarContacto, edit it or phone it. onCreateViewHolder inflates persona_card and
 * gives the dialog and the fragment to each holder. onBindViewHolder copies one Persona into the
 * holder's views and string fields, then attaches its click handler. onClick then works only from
 * those bound values: edit rebuilds a Persona and opens DialogRegistrarPersonaFRCT, call dials the
 * shown number, and select writes the id and full name into the fragment and closes the dialog.
 * getItemsPersona returns the same list object the adapter reads.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class PersonaAdapterConsultaFRCT extends RecyclerView.Adapter<PersonaAdapterConsultaFRCT.PersonaViewHolder> {

    /**
     * Read on every count and bind. The constructor stores the caller's list itself, so changes
     * made through getItemsPersona are what the next bind sees.
     */
    private List<Persona> itemsPersona;
    /**
     * DCP hosts this list and supplies the context, activity and fragment manager the holders use;
     * FRCT receives the selected person.
     */
    DialogConsultaPersonaFRCT DCP;
    FragRegistrarContacto FRCT;

    public PersonaAdapterConsultaFRCT(List<Persona> itemsPersona , DialogConsultaPersonaFRCT dialog,FragRegistrarContacto FRCT){
        this.itemsPersona = itemsPersona;
        this.DCP = dialog;
        this.FRCT = FRCT;
    }

    @Override
    public int getItemCount() {
        return itemsPersona.size();
    }

    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_card,viewGroup,false);
        // A holder is built only when a target fragment was given; with FRCT null this returns
        // null.
        return FRCT!=null ? new PersonaViewHolder(view,DCP,FRCT) : null;
    }

    public List<Persona> getItemsPersona() {
        return itemsPersona;
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i) {
        // Every field is rewritten on each bind because RecyclerView reuses holders for other
        // positions. Without this, values left from an earlier row would be edited, called or
        // selected.
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());
        // getSexo must not be null here. Only the exact strings MASCULINO and FEMENINO change the
        // icon; any other value keeps whatever image the reused view already had.
        if (itemsPersona.get(i).getSexo().equals("MASCULINO")) {
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        }else if(itemsPersona.get(i).getSexo().equals("FEMENINO")){
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        }
        // The raw sex value is kept as text so the edit action can pass it on, since the chosen
        // icon cannot be read back.
        personaViewHolder.SexoS= itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni());
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular());
        // The id is not displayed, but edit and select need it to identify the record.
        personaViewHolder.id = itemsPersona.get(i).getId();
        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        // Called on each bind. setOnClickListener replaces any earlier listener, so rebinding does
        // not stack handlers.
        personaViewHolder.setOnClickListener();

    }

    static public class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public String id,SexoS;
        public CardView personaCardView;
        public TextView nombres,apellido1,apellido2,dni,celular,direccion;
        public ImageButton btn_eliminar,btn_editar,btn_seleccionar,btn_llamar;
        public ImageView sexo;
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        DialogConsultaPersonaFRCT DCP;
        FragRegistrarContacto FRCT;
        public PersonaViewHolder(View v,DialogConsultaPersonaFRCT DCP,FragRegistrarContacto FRCT){
            super(v);
            this.DCP = DCP;
            this.FRCT = FRCT;
            personaCardView = (CardView)v.findViewById(R.id.persona_card);
            nombres = (TextView)v.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView)v.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2 = (TextView)v.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni = (TextView)v.findViewById(R.id.txt_persona_card_dni);
            celular = (TextView)v.findViewById(R.id.txt_persona_card_celular);
            direccion = (TextView)v.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView)v.findViewById(R.id.img_persona_card_icono);
            btn_eliminar = (ImageButton)v.findViewById(R.id.btn_persona_card_eliminar);
            // This list offers only edit, call and select. The delete button is hidden, and
            // setOnClickListener never wires it.
            btn_eliminar.setVisibility(View.GONE);
            btn_editar = (ImageButton)v.findViewById(R.id.btn_persona_card_editar);
            btn_seleccionar = (ImageButton)v.findViewById(R.id.btn_persona_card_seleccionar);
            btn_llamar = (ImageButton)v.findViewById(R.id.btn_persona_card_llamar);
            HelperDB = new sqlite_amigo_policia(DCP.getContext());
        }


        public void setOnClickListener(){
            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            Persona pers;
            switch (view.getId()){
                case R.id.btn_persona_card_editar:
                    pers = new Persona(id,nombres.getText().toString(),apellido1.getText().toString(),apellido2.getText().toString(),SexoS,dni.getText().toString(),celular.getText().toString(),direccion.getText().toString());
                    // The values come from the bound text views, not from the list.
                    if(FRCT!=null){
                        // Skipped when no fragment was given. The edit dialog is shown through the
                        // consult dialog's fragment manager under the tag dialog.
                        DialogRegistrarPersonaFRCT.newInstance("shit",DCP,FRCT,pers).show(DCP.getFragmentManager(),"dialog");
                    }
                    break;
                case R.id.btn_persona_card_llamar:
                    // An empty number does nothing. Otherwise the text becomes a tel: URI, so
                    // 987654321 yields tel:987654321.
                    if(!celular.getText().toString().isEmpty()){
                        Context context = view.getContext();
                        Intent intentllamada = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+celular.getText().toString()));
                        // Without CALL_PHONE, this click only asks for the permission with request
                        // code 143 and places no call. Once the permission is granted, a later
                        // click starts the call directly.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DCP.getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    143);
                        }else{
                            context.startActivity(intentllamada);
                        }
                    }
                    break;
                case R.id.btn_persona_card_seleccionar:

                    if(FRCT!=null){
                        // Stores the chosen id in the fragment and shows nombres, apellido1 and
                        // apellido2 joined by single spaces, then dismisses the list dialog.
                        FRCT.ID_PERSONA=id;
                        FRCT.txt_persona.setText(nombres.getText().toString()+" "+apellido1.getText().toString()+" "+apellido2.getText().toString());
                        DCP.dismiss();
                    }

                    break;
            }
        }

    }
}
