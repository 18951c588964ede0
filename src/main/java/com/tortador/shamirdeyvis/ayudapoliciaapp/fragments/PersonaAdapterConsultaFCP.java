/*
 * Shows each Persona as a card in a RecyclerView on the person lookup screen, with buttons to
 * edit, delete or call that person. onBindViewHolder copies the record's fields into the card's
 * views and stores the record and its id on the holder, where onClick later reads them. Editing
 * opens a registration dialog on the hosting FragPersonaConsulta. Deleting first checks eight
 * related tables through VerificarSiExiste; once the user confirms, it removes the Persona row and
 * swaps in a fresh FragPersonaConsulta carrying the session ids. Calling dials the card's phone
 * number when CALL_PHONE is granted and otherwise only asks for that permission.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogRegistrarPersonaFCP;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class PersonaAdapterConsultaFCP extends RecyclerView.Adapter<PersonaAdapterConsultaFCP.PersonaViewHolder>{

    /**
     * The list is held by reference and read by position. The adapter never changes it, so whoever
     * passes it in controls its contents.
     */
    private List<Persona> itemsPersona;
    /**
     * Hosting fragment. Holders use it for their context, fragment manager, activity and session
     * ids.
     */
    FragPersonaConsulta FPC;

    public PersonaAdapterConsultaFCP(List<Persona> itemsp, FragPersonaConsulta fpc) {
        itemsPersona = itemsp;
        this.FPC=fpc;
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so changes made by the list's owner appear
        // only after the adapter is notified.
        return itemsPersona.size();
    }
    public List<Persona> getItemsPersona() {
        return itemsPersona;
    }

    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is inflated without attaching it to the parent, because RecyclerView adds item
        // views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_card, viewGroup, false);
        PersonaViewHolder pvh = null;
        // A holder is built only when a host fragment was given, since its constructor needs the
        // fragment's context for the database helper.
        if (FPC!=null){
            pvh = new PersonaViewHolder(v,FPC);
        }
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i) {
        // Each bind reads the Persona at position i and overwrites all six text fields, so a
        // recycled card shows only the current record's text.
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());
        // Sexo is compared exactly with "MASCULINO" and "FEMENINO"; any other value leaves the
        // icon as it is.
        if(itemsPersona.get(i).getSexo().equals("MASCULINO")){
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        }else if(itemsPersona.get(i).getSexo().equals("FEMENINO")){
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        }
        // The record, its sexo and its id are stored on the holder because onClick runs later and
        // needs them to edit, check and delete the right row.
        personaViewHolder.P=itemsPersona.get(i);
        personaViewHolder.SexoS=itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni());
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular());
        personaViewHolder.id=itemsPersona.get(i).getId();
        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        // Listeners are attached on every bind; setting them again only replaces the same
        // listener.
        personaViewHolder.setOnClickListener();
    }

    /**
     * Holds one card's views plus the state onClick needs: the bound Persona and its id, a
     * database helper and the hosting fragment.
     */
    public static class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CardView personaCardView;
        public TextView nombres;
        public TextView apellido1;
        public TextView apellido2;
        public TextView dni;
        public TextView celular;
        public TextView direccion;
        public ImageView sexo;
        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_llamar;
        public ImageButton btn_seleccionar;
        /**
         * Id of the bound Persona, set in onBindViewHolder and used both for the reference check
         * and for the DELETE.
         */
        public String id;
        public String SexoS;
        Persona P;
        /**
         * DB is reassigned from HelperDB each time a query or delete runs, rather than opened once
         * here.
         */
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        FragPersonaConsulta FPC;

        public PersonaViewHolder(View itemView, FragPersonaConsulta fpc) {
            super(itemView);
            this.FPC=fpc;
            personaCardView = (CardView) itemView.findViewById(R.id.persona_card);
            nombres = (TextView)itemView.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView)itemView.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2 = (TextView)itemView.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni = (TextView)itemView.findViewById(R.id.txt_persona_card_dni);
            celular = (TextView)itemView.findViewById(R.id.txt_persona_card_celular);
            direccion = (TextView)itemView.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView)itemView.findViewById(R.id.img_persona_card_icono);
            btn_eliminar = (ImageButton)itemView.findViewById(R.id.btn_persona_card_eliminar);
            btn_editar = (ImageButton)itemView.findViewById(R.id.btn_persona_card_editar);
            btn_llamar = (ImageButton)itemView.findViewById(R.id.btn_persona_card_llamar);
            btn_seleccionar = (ImageButton)itemView.findViewById(R.id.btn_persona_card_seleccionar);
            // The select button is part of the shared card layout but is hidden on this screen,
            // and no listener is ever attached to it.
            btn_seleccionar.setVisibility(View.GONE);
            // Each holder creates its own helper from the fragment's context, so fpc must not be
            // null here.
            HelperDB= new sqlite_amigo_policia(fpc.getContext());
        }

        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; only the three buttons registered in
            // setOnClickListener reach this method.
            switch(v.getId()) {
                case R.id.btn_persona_card_editar:
                    if (FPC!=null){
                        // The dialog receives both the fragment and the bound Persona, so it opens
                        // on this record's data.
                        DialogRegistrarPersonaFCP dialogo=DialogRegistrarPersonaFCP.newInstance(FPC,P);
                        dialogo.show(FPC.getFragmentManager(),"dialog");
                    }
                    break;
                case R.id.btn_persona_card_eliminar:
                    // Deletion is offered only when no related record refers to this person.
                    // Otherwise the error toast below is shown and nothing is deleted.
                    if (!VerificarSiExiste(id)){
                        AlertDialog.Builder alerDialog = new AlertDialog.Builder(FPC.getContext());
                        alerDialog.setTitle("CONFIMAR ELIMINAR PERSONA");
                        alerDialog.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA PERSONA?");
                        alerDialog.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is deleted only after the user presses "Eliminar". The
                                // id is bound as a parameter instead of being concatenated into
                                // the SQL.
                                DB = HelperDB.getWritableDatabase();
                                DB.execSQL("DELETE FROM Persona WHERE id=?", new Object[]{id});
                                Toast.makeText(FPC.getContext(), "SE ELIMINO CON EXITO A LA PERSONA: " + nombres.getText()+" "+ apellido1.getText()+" "+ apellido2.getText(), Toast.LENGTH_LONG).show();
                                if (FPC!=null){
                                    // A new FragPersonaConsulta replaces the current one in
                                    // contenedor_act_fragment, with custom animations, and the
                                    // transaction is added to the back stack.
                                    FragPersonaConsulta fpersona=new FragPersonaConsulta();
                                    FPC.getActivity().getSupportFragmentManager().beginTransaction()
                                            .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit)
                                            .replace(R.id.contenedor_act_fragment,fpersona).addToBackStack(null).commit();
                                    // The new fragment gets the session's usuario, comisaria and
                                    // policia ids, copied from the current fragment.
                                    Bundle arg = new Bundle();
                                    arg.putString("id_usuario", FPC.ID_SECION_USUARIO);
                                    arg.putString("id_comisaria", FPC.ID_SECION_COMISARIA);
                                    arg.putString("id_policia", FPC.ID_SECION_POLICIA);
                                    fpersona.setArguments(arg);
                                }
                            }
                        });
                        alerDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FPC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                            }
                        });
                        alerDialog.show();
                    }else
                        Toast.makeText(FPC.getContext(), "ERROR: EL CIUDADANO YA ESTA SIENDO USADO EN UNA DILIGENCIA ELIMINE PRIMERO PARA CONTINUAR", Toast.LENGTH_LONG).show();
                    break;
                case R.id.btn_persona_card_llamar:
                    // An empty phone number makes the button do nothing.
                    if (!celular.getText().toString().isEmpty()) {
                        Context context = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        // Without CALL_PHONE, this click only requests the permission through the
                        // fragment's activity and starts no call. With it, ACTION_CALL dials the
                        // number directly.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FPC.getActivity(),new String[]{Manifest.permission.CALL_PHONE},143);
                        }else{
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }

        // True when the person is referenced by any record in the related tables
        public boolean VerificarSiExiste(String id_persona) {
            // All eight queries run before any result is checked. The flag ends up true if any
            // cursor has a row; for example, a person found only in Contacto still yields true.
            boolean VERIFICAR = false;
            DB = HelperDB.getReadableDatabase();
            String[] args = new String[]{id_persona};
            Cursor recCD = DB.rawQuery("SELECT * FROM CarpetaDenunciado WHERE id_denunciado=?", args);
            Cursor recCT = DB.rawQuery("SELECT * FROM CarpetaDenunciante WHERE id_denunciante=?", args);
            Cursor recDD = DB.rawQuery("SELECT * FROM DenunciaDenunciado WHERE id_denunciado=?", args);
            Cursor recDT = DB.rawQuery("SELECT * FROM DenunciaDenunciante WHERE id_denunciante=?", args);
            Cursor recMD = DB.rawQuery("SELECT * FROM MedidaDenunciado WHERE id_denunciado=?", args);
            Cursor recMT = DB.rawQuery("SELECT * FROM MedidaDenunciante WHERE id_denunciante=?", args);
            Cursor recCi = DB.rawQuery("SELECT * FROM Citacion WHERE id_persona=?", args);
            Cursor recCo = DB.rawQuery("SELECT * FROM Contacto WHERE id_persona=?", args);

            // On a fresh cursor, moveToNext moves to the first row, so it returns true exactly
            // when the query matched something.
            if(recCD.moveToNext()) {
                VERIFICAR = true;
            }
            if(recCT.moveToNext()) {
                VERIFICAR = true;
            }
            if(recDD.moveToNext()) {
                VERIFICAR = true;
            }
            if(recDT.moveToNext()) {
                VERIFICAR = true;
            }
            if(recMD.moveToNext()) {
                VERIFICAR = true;
            }
            if(recMT.moveToNext()) {
                VERIFICAR = true;
            }
            if(recCi.moveToNext()) {
                VERIFICAR = true;
            }
            if(recCo.moveToNext()) {
                VERIFICAR = true;
            }
            return VERIFICAR;
        }
    }


}
