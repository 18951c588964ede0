/*
 * Shows the accused persons of one complaint as cards inside the nested RecyclerView that
 * DenunciaAdapterConsulta's holder fills. Binding puts the full name on the card and stores the
 * phone number and Persona on the holder, then attaches the listeners, which read these at click
 * time. The call button dials the stored number once the CALL_PHONE permission is granted; without
 * it, the button only asks for the permission. The explore button opens a Dialog built from the
 * persona_card layout, with its edit, delete and select buttons hidden and its call button wired
 * the same way.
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

public class DenunciadosSubAdapterConsulta extends RecyclerView.Adapter<DenunciadosSubAdapterConsulta.DenunciadosSubViewHolder>{

    /**
     * Held by reference; getItemsDenunciadosSub returns this same list.
     */
    private List<Persona> itemsDenunciadosSub;
    private FragDenunciaConsulta FDC;

    public DenunciadosSubAdapterConsulta(List<Persona> itemsDenunciadosSub,FragDenunciaConsulta FDC){
        this.itemsDenunciadosSub = itemsDenunciadosSub;
        this.FDC = FDC;
    }

    //metodo necesario para repintar los datos advidentemente con la recarga
    @Override
    public int getItemCount() {
        // An empty list, as when a complaint has no linked accused, shows no cards.
        return itemsDenunciadosSub.size();
    }

    public List<Persona> getItemsDenunciadosSub(){
        return itemsDenunciadosSub;
    }

    @Override
    public DenunciadosSubViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.denunciado_card,viewGroup,false);

        //llamando al constructor
        return new DenunciadosSubViewHolder(v,FDC);
    }

    @Override
    public void onBindViewHolder(DenunciadosSubViewHolder denunciadosSubViewHolder, int i) {
            // Full name is nombres, apellido1 and apellido2 separated by spaces, for example "N A1
            // A2".
            denunciadosSubViewHolder.txtDenunciadoName.setText(itemsDenunciadosSub.get(i).getNombres()+" "+itemsDenunciadosSub.get(i).getApellido1()+" "+itemsDenunciadosSub.get(i).getApellido2());
            // The call button reads this copy of the number, while the dialog's call button reads
            // the number back from its text view.
            denunciadosSubViewHolder.Celular = itemsDenunciadosSub.get(i).getCelular();
            denunciadosSubViewHolder.P = itemsDenunciadosSub.get(i);
            // Reattached on each bind so clicks use the Persona just stored.
            denunciadosSubViewHolder.setOnClickListener();
    }

    public static class DenunciadosSubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FragDenunciaConsulta FDC;
        /**
         * Must not be null when the call button is tapped, since isEmpty is called on it.
         */
        private String Celular;

        public TextView txtDenunciadoName;
        public ImageButton btn_Denunciandollamar;
        public ImageButton btn_explorarDenunciado;

        public Persona P;

        public DenunciadosSubViewHolder(View itemView, FragDenunciaConsulta FDC) {
            super(itemView);

            this.FDC = FDC;

            txtDenunciadoName = (TextView)itemView.findViewById(R.id.txt_denunciado_card_nombrecompleto);
            btn_Denunciandollamar = (ImageButton)itemView.findViewById(R.id.btn_denunciado_card_llamar);
            btn_explorarDenunciado = (ImageButton)itemView.findViewById(R.id.btn_denunciado_card_explorar);
        }

        public void setOnClickListener(){
            btn_Denunciandollamar.setOnClickListener(this);
            btn_explorarDenunciado.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Switch cases need constant R.id values, as in an application module.
            switch(v.getId()){
                case R.id.btn_denunciado_card_llamar:
                    // An empty number does nothing.
                    if(!Celular.isEmpty()){
                        Context context = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Celular));
                        // When the permission is missing, the code requests it with code 143 from
                        // the fragment's activity and makes no call. The user must tap again after
                        // granting it.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            int REQUEST_PHONE_CALL = 143;
                            ActivityCompat.requestPermissions( FDC.getActivity(), new String[] {Manifest.permission.CALL_PHONE },REQUEST_PHONE_CALL);
                        }else{
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.btn_denunciado_card_explorar:
                    //Creamos un dialog
                    View contenedor = FDC.getLayoutInflater().inflate(R.layout.persona_card,null);
                    ((TextView)contenedor.findViewById(R.id.txt_persona_card_nombres)).setText(P.getNombres());
                    ((TextView)contenedor.findViewById(R.id.txt_persona_card_apellidopaterno)).setText(P.getApellido1());
                    ((TextView)contenedor.findViewById(R.id.txt_persona_card_apellidomaterno)).setText(P.getApellido2());
                    ((TextView)contenedor.findViewById(R.id.txt_persona_card_dni)).setText(P.getDni());
                    // Kept in a local so the dialog's call listener below can read it.
                    TextView txtcelular = ((TextView)contenedor.findViewById(R.id.txt_persona_card_celular));
                    txtcelular.setText(P.getCelular());
                    ((TextView)contenedor.findViewById(R.id.txt_persona_card_direccion)).setText(P.getDireccion());
                    ImageView imgSexo = (ImageView)contenedor.findViewById(R.id.img_persona_card_icono);

                    // Any other sexo value leaves the icon the layout already has.
                    if(P.getSexo().equals("MASCULINO")){
                        imgSexo.setImageResource(R.drawable.civilmasculino);
                    }else if(P.getSexo().equals("FEMENINO")){
                        imgSexo.setImageResource(R.drawable.civilfemenino);
                    }

                    ((ImageButton)contenedor.findViewById(R.id.btn_persona_card_eliminar)).setVisibility(View.GONE);
                    ((ImageButton)contenedor.findViewById(R.id.btn_persona_card_editar)).setVisibility(View.GONE);
                    ((ImageButton)contenedor.findViewById(R.id.btn_persona_card_seleccionar)).setVisibility(View.GONE);

                    ((ImageButton) contenedor.findViewById(R.id.btn_persona_card_llamar)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the card's call button, but the number comes from the
                            // dialog's text view.
                            if(!txtcelular.getText().toString().isEmpty()){
                                Context context = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+txtcelular.getText().toString()));
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    int REQUEST_PHONE_CALL = 143;
                                    ActivityCompat.requestPermissions( FDC.getActivity(), new String[] {Manifest.permission.CALL_PHONE },REQUEST_PHONE_CALL);
                                }else{
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });

                    // A new Dialog is built on every tap, so repeated taps open separate dialogs.
                    Dialog dialog = new Dialog(FDC.getContext());
                    dialog.setContentView(contenedor);
                    dialog.show();
                    break;
            }
        }
    }
}
