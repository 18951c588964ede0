/*
 * Lists people from a List<Persona> in a RecyclerView of denunciado_card rows for a
 * FragMedidaConsulta screen, each row showing the full name with a call button and an explore
 * button. Binding stores the person and phone number on the reused holder and registers the holder
 * as both buttons' listener, so a click acts on the last person bound to that row. The call button
 * dials with ACTION_CALL when CALL_PHONE is granted, or else requests it through the fragment's
 * activity. The explore button shows a view-only persona_card Dialog with the person's details and
 * a call button that repeats the same permission check.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;

import java.util.List;

public class DenunciadosSubAdapterConsultaMedida extends RecyclerView.Adapter<DenunciadosSubAdapterConsultaMedida.DenunciadosSubViewHolder> {
    /**
     * Kept by reference, so getItemCount and binds reflect later changes the caller makes to this
     * list.
     */
    private List<Persona> itemsDenunciadosSub;
    /**
     * Handed to each holder for the activity used in permission requests, the layout inflater and
     * the dialog's context.
     */
    private FragMedidaConsulta FMC;

    public DenunciadosSubAdapterConsultaMedida(List<Persona> itemsDenunciadosSub, FragMedidaConsulta FragmentMedConsulta){
        this.itemsDenunciadosSub = itemsDenunciadosSub;
        this.FMC = FragmentMedConsulta;
    }

    @Override
    public int getItemCount() {
        return itemsDenunciadosSub.size();
    }

    /**
     * Returns the adapter's own list object, so changes made through it show on the next bind.
     */
    public List<Persona> getItemsDenunciadosSub(){
        return itemsDenunciadosSub;
    }

    @Override
    public DenunciadosSubAdapterConsultaMedida.DenunciadosSubViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row the right layout params.
        View DenunciadosSubview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.denunciado_card, viewGroup, false);
        return new DenunciadosSubViewHolder(DenunciadosSubview,FMC);
    }

    @Override
    public void onBindViewHolder(DenunciadosSubAdapterConsultaMedida.DenunciadosSubViewHolder denunciadosSubViewHolder, int i) {
        // Full name is the three parts joined by spaces, e.g. "A", "B", "C" becomes "A B C"; an
        // empty second surname leaves a trailing space.
        denunciadosSubViewHolder.txtDenunciadoName.setText(itemsDenunciadosSub.get(i).getNombres() + " " + itemsDenunciadosSub.get(i).getApellido1() + " " + itemsDenunciadosSub.get(i).getApellido2());
        // Copied onto the holder on each bind since the holder is recycled across positions and
        // the click handler reads it later.
        denunciadosSubViewHolder.Celular = itemsDenunciadosSub.get(i).getCelular();
        denunciadosSubViewHolder.P = itemsDenunciadosSub.get(i);
        // Safe to repeat on every bind: each call replaces the buttons' existing listener with
        // this holder.
        denunciadosSubViewHolder.setOnClickListener();
    }

    public static class DenunciadosSubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtDenunciadoName;
        public ImageButton btn_Denunciandollamar;
        public ImageButton btn_explorarDenunciado;
        /**
         * Phone number for the bound person; empty means the row's call button takes no action.
         */
        private String  Celular;
        private FragMedidaConsulta FMC;
        public Persona P;

        /**
         * Finds the name text and both buttons once, so each bind only updates their contents.
         */
        public DenunciadosSubViewHolder(View itemView, FragMedidaConsulta FragmentMedConsulta) {
            super(itemView);
            this.FMC = FragmentMedConsulta;
            txtDenunciadoName = itemView.findViewById(R.id.txt_denunciado_card_nombrecompleto);
            btn_Denunciandollamar = itemView.findViewById(R.id.btn_denunciado_card_llamar);
            btn_explorarDenunciado = itemView.findViewById(R.id.btn_denunciado_card_explorar);
        }

        public void setOnClickListener(){
            btn_Denunciandollamar.setOnClickListener(this);
            btn_explorarDenunciado.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_denunciado_card_llamar:
                    // When permission is not yet granted, this tap only asks for it; the call
                    // happens on a later tap once it is granted.
                    if(!Celular.isEmpty()){

                        Context context = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Celular));

                        // 143: request code for the call permission
                        if (ActivityCompat.checkSelfPermission(context,  Manifest.permission.CALL_PHONE) !=  PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FMC.getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    143);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.btn_denunciado_card_explorar:
                    // Inflated without a parent since the Dialog supplies the container, so the
                    // layout root's own params are dropped.
                    View personaview = FMC.getLayoutInflater().inflate(R.layout.persona_card, null);

                    TextView nombres = personaview.findViewById(R.id.txt_persona_card_nombres);
                    nombres.setText(P.getNombres());

                    TextView apellidopaterno = personaview.findViewById(R.id.txt_persona_card_apellidopaterno);
                    apellidopaterno.setText(P.getApellido1());

                    TextView apellidomaterno = personaview.findViewById(R.id.txt_persona_card_apellidomaterno);
                    apellidomaterno.setText(P.getApellido2());

                    TextView	dni = personaview.findViewById(R.id.txt_persona_card_dni);
                    dni.setText(P.getDni());

                    TextView	celular = personaview.findViewById(R.id.txt_persona_card_celular);
                    celular.setText(P.getCelular());

                    TextView	direccion = personaview.findViewById(R.id.txt_persona_card_direccion);
                    direccion.setText(P.getDireccion());

                    ImageView imagen = personaview.findViewById(R.id.img_persona_card_icono);
                    // The icon changes only for these exact strings; other values leave the
                    // layout's default image.
                    if (P.getSexo().equals("MASCULINO")){
                        imagen.setImageResource(R.drawable.civilmasculino);
                    }else if(P.getSexo().equals("FEMENINO")){
                        imagen.setImageResource(R.drawable.civilfemenino);
                    }

                    // The edit, delete and select actions are hidden, leaving the card read-only
                    // in this screen.
                    ImageButton eliminar = personaview.findViewById(R.id.btn_persona_card_eliminar);
                    eliminar.setVisibility(View.GONE);

                    ImageButton editar = personaview.findViewById(R.id.btn_persona_card_editar);
                    editar.setVisibility(View.GONE);

                    ImageButton seleccionar = personaview.findViewById(R.id.btn_persona_card_seleccionar);
                    seleccionar.setVisibility(View.GONE);

                    ImageButton llamar = personaview.findViewById(R.id.btn_persona_card_llamar);
                    llamar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the number shown in the dialog's text view rather than the
                            // holder's field, and does nothing when it is empty.
                            if(!celular.getText().toString().isEmpty()){
                                Context context = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + celular.getText().toString()));

                                if (ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) !=    PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FMC.getActivity(),
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            143);
                                } else {
                                    context.startActivity(intent);
                                }
                            }

                        }
                    });


                    // A fresh view and Dialog are made on every explore tap, so each tap opens a
                    // separate dialog.
                    Dialog dialog = new Dialog(FMC.getContext());
                    dialog.setContentView(personaview);
                    dialog.show();

                    break;
            }
        }
    }
}
