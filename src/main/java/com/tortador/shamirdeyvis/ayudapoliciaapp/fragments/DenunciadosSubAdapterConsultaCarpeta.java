/*
 * Lists people from a List<Persona> in a RecyclerView of denunciado_card rows for a
 * FragCarpetaConsulta screen, each row showing the full name with a call button and an explore
 * button. onBindViewHolder copies the person and phone number into the recycled holder and points
 * both buttons at the holder, so onClick acts on whichever person was bound last. Calling starts
 * an ACTION_CALL intent only when CALL_PHONE is already granted, and otherwise asks the fragment's
 * activity for it. Exploring fills a read-only persona_card with the person's fields and shows it
 * in a Dialog whose own call button follows the same permission steps.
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

public class DenunciadosSubAdapterConsultaCarpeta extends RecyclerView.Adapter<DenunciadosSubAdapterConsultaCarpeta.DenunciadosSubViewHolder> {
    /**
     * Held by reference, so the row count and bound data follow whatever the caller later does to
     * this same list.
     */
    private List<Persona> itemsDenunciadosSub;
    /**
     * Passed on to every holder, which needs the fragment for its activity (permission requests),
     * its inflater and its context (the dialog).
     */
    private FragCarpetaConsulta FCC;
    public DenunciadosSubAdapterConsultaCarpeta(List<Persona> itemsDenunciadosSub, FragCarpetaConsulta FragmentCarpConsulta){
        this.itemsDenunciadosSub = itemsDenunciadosSub;
        this.FCC = FragmentCarpConsulta;
    }

    @Override
    public int getItemCount() {
        return itemsDenunciadosSub.size();
    }

    /**
     * Returns the live list, not a copy, so edits through it change what later binds display.
     */
    public List<Persona> getItemsDenunciadosSub(){
        return itemsDenunciadosSub;
    }

    @Override
    public DenunciadosSubAdapterConsultaCarpeta.DenunciadosSubViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but attachToRoot false: the parent's layout params apply, while
        // RecyclerView itself adds the row.
        View DenunciadosSubview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.denunciado_card, viewGroup, false);
        return new DenunciadosSubViewHolder(DenunciadosSubview,FCC);
    }

    @Override
    public void onBindViewHolder(DenunciadosSubAdapterConsultaCarpeta.DenunciadosSubViewHolder denunciadosSubViewHolder, int i) {
        // Joins the three name parts with single spaces, e.g. nombres "A", apellido1 "B",
        // apellido2 "C" gives "A B C"; an empty part still leaves its space.
        denunciadosSubViewHolder.txtDenunciadoName.setText(itemsDenunciadosSub.get(i).getNombres() + " " + itemsDenunciadosSub.get(i).getApellido1() + " " + itemsDenunciadosSub.get(i).getApellido2());
        // Stored on the holder because holders are reused for other positions; the call button
        // reads this value at click time, not at bind time.
        denunciadosSubViewHolder.Celular = itemsDenunciadosSub.get(i).getCelular();
        denunciadosSubViewHolder.P = itemsDenunciadosSub.get(i);
        // Runs on every bind; setOnClickListener replaces the previous listener, so repeated binds
        // do not stack handlers.
        denunciadosSubViewHolder.setOnClickListener();
    }

    public static class DenunciadosSubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtDenunciadoName;
        public ImageButton btn_Denunciandollamar;
        public ImageButton btn_explorarDenunciado;
        /**
         * Phone number of the currently bound person; an empty string makes the row's call button
         * do nothing.
         */
        private String  Celular;
        private FragCarpetaConsulta FCC;
        public Persona P;

        /**
         * Looks up the row's widgets once here so binds only set values on them.
         */
        public DenunciadosSubViewHolder(View itemView, FragCarpetaConsulta FragmentCarpConsulta) {
            super(itemView);
            this.FCC = FragmentCarpConsulta;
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
                    // With permission missing, this tap only triggers the request and places no
                    // call; a later tap after granting reaches startActivity.
                    if(!Celular.isEmpty()){
                        Context context = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Celular));

                        // 143: request code for the call permission
                        if (ActivityCompat.checkSelfPermission(context,  Manifest.permission.CALL_PHONE) !=  PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FCC.getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    143);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.btn_denunciado_card_explorar:
                    // No parent is given because the view becomes the Dialog's content, so the
                    // layout root's own layout params are not applied.
                    View personaview = FCC.getLayoutInflater().inflate(R.layout.persona_card, null);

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
                    // Only these two exact uppercase values change the icon; any other value keeps
                    // the image the layout defines.
                    if (P.getSexo().equals("MASCULINO")){
                        imagen.setImageResource(R.drawable.civilmasculino);
                    }else if(P.getSexo().equals("FEMENINO")){
                        imagen.setImageResource(R.drawable.civilfemenino);
                    }

                    ImageButton eliminar = personaview.findViewById(R.id.btn_persona_card_eliminar);
                    // Delete, edit and select are hidden so the dialog is a view-only card.
                    eliminar.setVisibility(View.GONE);

                    ImageButton editar = personaview.findViewById(R.id.btn_persona_card_editar);
                    editar.setVisibility(View.GONE);

                    ImageButton seleccionar = personaview.findViewById(R.id.btn_persona_card_seleccionar);
                    seleccionar.setVisibility(View.GONE);

                    ImageButton llamar = personaview.findViewById(R.id.btn_persona_card_llamar);
                    llamar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reads the number from the dialog's text view, so it dials exactly
                            // what the dialog shows and skips when that text is empty.
                            if(!celular.getText().toString().isEmpty()){

                                Context context = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + celular.getText().toString()));

                                if (ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) !=   PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FCC.getActivity(),
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            143);
                                } else {
                                    context.startActivity(intent);
                                }
                            }

                        }
                    });


                    // Each explore tap builds a new view and a new Dialog, so opening the same
                    // person twice shows two independent dialogs.
                    Dialog dialog = new Dialog(FCC.getContext());
                    dialog.setContentView(personaview);
                    dialog.show();

                    break;
            }
        }
    }
}
