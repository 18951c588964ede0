/*
 * Lists people from a List<Persona> in a RecyclerView of denunciante_card rows for a
 * FragDenunciaConsulta screen, each row showing the full name with a call button and an explore
 * button. Binding writes the person and phone number into the recycled holder and makes the holder
 * the listener of both buttons, so clicks use the last person bound to that row. Calling uses
 * ACTION_CALL when CALL_PHONE is already granted and otherwise requests it from the fragment's
 * activity. Exploring builds a persona_card filled with the person's fields inside a Dialog, hides
 * its edit, delete and select buttons, and gives its call button the same permission handling.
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

public class DenunciantesSubAdapterConsulta extends RecyclerView.Adapter<DenunciantesSubAdapterConsulta.DenunciantesSubViewHolder> {
    /**
     * Stored by reference, so the displayed rows follow any later change the caller makes to this
     * list.
     */
    private List<Persona> itemsDenunciantesSub;
    /**
     * Shared with every holder for its activity (permission requests), layout inflater and context
     * (dialogs).
     */
    private FragDenunciaConsulta FDC;

    public DenunciantesSubAdapterConsulta(List<Persona> itemsDenunciantesSub, FragDenunciaConsulta fragDenunciaConsulta){
        this.itemsDenunciantesSub = itemsDenunciantesSub;
        this.FDC = fragDenunciaConsulta;
    }

    @Override
    public int getItemCount() {
        return itemsDenunciantesSub.size();
    }

    /**
     * Hands out the list the adapter reads from, not a copy, so edits through it alter later
     * binds.
     */
    public List<Persona> getItemsDenunciantesSub(){
        return itemsDenunciantesSub;
    }

    @Override
    public DenunciantesSubAdapterConsulta.DenunciantesSubViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row; the parent still supplies
        // the layout params.
        View DenunciantesSubview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.denunciante_card, viewGroup, false);
        return new DenunciantesSubViewHolder(DenunciantesSubview,FDC);
    }

    @Override
    public void onBindViewHolder(DenunciantesSubAdapterConsulta.DenunciantesSubViewHolder denunciantesSubViewHolder, int i) {
        // Builds the shown name from three parts separated by spaces, e.g. "A", "B", "C" gives "A
        // B C".
        denunciantesSubViewHolder.txtDenuncianteName.setText(itemsDenunciantesSub.get(i).getNombres() + " " + itemsDenunciantesSub.get(i).getApellido1() + " " + itemsDenunciantesSub.get(i).getApellido2());
        // Saved on the holder because the holder is reused for other positions and the call
        // handler reads it when tapped.
        denunciantesSubViewHolder.Celular = itemsDenunciantesSub.get(i).getCelular();
        // Registering before P is set is fine, since onClick only reads P on a later tap, after
        // this bind finishes.
        denunciantesSubViewHolder.setOnClickListener();
        denunciantesSubViewHolder.P = itemsDenunciantesSub.get(i);
    }

    public static class DenunciantesSubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtDenuncianteName;
        public ImageButton btn_Denunciantellamar;
        public ImageButton btn_explorarDenunciante;
        /**
         * Number of the bound person; an empty value makes the row's call button do nothing.
         */
        private String  Celular;
        private FragDenunciaConsulta FDC;
        public Persona P;



        /**
         * Caches the row's text view and two buttons so each bind only sets values.
         */
        public DenunciantesSubViewHolder(View itemView, FragDenunciaConsulta fragDenunciaConsulta) {
            super(itemView);
            this.FDC = fragDenunciaConsulta;
            txtDenuncianteName = itemView.findViewById(R.id.txt_denunciante_card_nombrecompleto);
            btn_Denunciantellamar = itemView.findViewById(R.id.btn_denunciante_card_llamar);
            btn_explorarDenunciante = itemView.findViewById(R.id.btn_denunciante_card_explorar);
        }

        public void setOnClickListener(){
            btn_Denunciantellamar.setOnClickListener(this);
            btn_explorarDenunciante.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_denunciante_card_llamar:
                    // Without permission, this tap only triggers the request; the user must tap
                    // again after granting to place the call.
                    if(!Celular.isEmpty()){

                        Context context = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Celular));

                        // 143: request code for the call permission
                        if (ActivityCompat.checkSelfPermission(context,  Manifest.permission.CALL_PHONE) !=   PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FDC.getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    143);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.btn_denunciante_card_explorar:
                    // Inflated without a parent because the Dialog becomes its container, so the
                    // root's layout params are not used.
                    View personaview = FDC.getLayoutInflater().inflate(R.layout.persona_card, null);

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
                    // Only these two exact uppercase values pick a drawable; any other value keeps
                    // the layout's default icon.
                    if (P.getSexo().equals("MASCULINO")){
                        imagen.setImageResource(R.drawable.civilmasculino);
                    }else if(P.getSexo().equals("FEMENINO")){
                        imagen.setImageResource(R.drawable.civilfemenino);
                    }

                    // Hiding delete, edit and select makes the dialog a read-only view of the
                    // person.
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
                            // Dials the number as shown in the dialog's text view and skips the
                            // call when that text is empty.
                            if(!celular.getText().toString().isEmpty()){
                                Context context = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + celular.getText().toString()));

                                if (ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) !=     PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FDC.getActivity(),
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            143);
                                } else {
                                    context.startActivity(intent);
                                }
                            }

                        }
                    });


                    // Every explore tap creates a new view and Dialog, so repeated taps open
                    // separate dialogs.
                    Dialog dialog = new Dialog(FDC.getContext());
                    dialog.setContentView(personaview);
                    dialog.show();
                    break;
            }
        }
    }
}
