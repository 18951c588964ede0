/*
 * Shows a list of Persona records as denunciante_card rows for FragMedidaConsulta. Binding copies
 * each row's full name, phone number and Persona into its holder, and the holder handles both card
 * buttons itself by checking the clicked view id. The call button dials the number saved at bind
 * time. The explore button fills a persona_card Dialog in which only the call button stays active.
 * Every call path needs a non-empty number and the CALL_PHONE permission, and without the
 * permission it asks for it through the fragment's activity.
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

public class DenunciantesSubAdapterConsultaMedida extends RecyclerView.Adapter<DenunciantesSubAdapterConsultaMedida.DenunciantesSubViewHolder>
{
    /**
     * The caller's list is kept as given, and getItemsDenunciantesSub exposes that same object.
     */
    private List<Persona> itemsDenunciantesSub;
    /**
     * This fragment is passed into each holder to provide the inflater, the dialog context and the
     * activity used for permission requests.
     */
    private FragMedidaConsulta FMC;

    public DenunciantesSubAdapterConsultaMedida(List<Persona> itemsDenunciante, FragMedidaConsulta fmc)
    {
        itemsDenunciantesSub = itemsDenunciante;
        FMC=fmc;
    }

    @Override
    public int getItemCount()
    {
        return itemsDenunciantesSub.size();
    }

    public List<Persona> getItemsDenunciantesSub()
    {
        return itemsDenunciantesSub;
    }

    @Override
    public DenunciantesSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView adds
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.denunciante_card, parent, false);
        return new DenunciantesSubViewHolder(v,FMC);
    }

    @Override
    public void onBindViewHolder(DenunciantesSubViewHolder holder, final int position)
    {
        // The name pieces are joined with spaces, so nombres "Luis" with apellidos "Vega" and
        // "Soto" shows "Luis Vega Soto".
        holder.txtDenuncianteName.setText(itemsDenunciantesSub.get(position).getNombres() + " " + itemsDenunciantesSub.get(position).getApellido1() + " " + itemsDenunciantesSub.get(position).getApellido2());
        // A recycled holder keeps the old number, listeners and P until this bind overwrites them,
        // which is why all three are reset here.
        holder.Celular=itemsDenunciantesSub.get(position).getCelular();
        holder.setOnClickListener();
        // This is assigned after the listeners, which is fine because only onClick reads P.
        holder.P=itemsDenunciantesSub.get(position);
    }

    /**
     * The holder stores the bound person's number and Persona so that its buttons act on that row.
     */
    public static class DenunciantesSubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView txtDenuncianteName;
        public ImageButton btn_Denunciantellamar;
        public ImageButton btn_explorarDenunciante;
        private String Celular;
        private FragMedidaConsulta FMC;
        public Persona P;

        public DenunciantesSubViewHolder(View itemView, FragMedidaConsulta fmc)
        {
            super(itemView);
            this.FMC=fmc;
            txtDenuncianteName = (TextView) itemView.findViewById(R.id.txt_denunciante_card_nombrecompleto);
            btn_Denunciantellamar = (ImageButton) itemView.findViewById(R.id.btn_denunciante_card_llamar);
            btn_explorarDenunciante = (ImageButton) itemView.findViewById(R.id.btn_denunciante_card_explorar);
        }
        /**
         * Each bind calls this again, and each call replaces the current listener on both buttons.
         */
        public void setOnClickListener()
        {
            btn_Denunciantellamar.setOnClickListener(this);
            btn_explorarDenunciante.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // One handler serves both buttons, so the view id chooses the branch and unknown ids
            // are ignored.
            switch (v.getId())
            {
                case R.id.btn_denunciante_card_explorar:
                    // A null parent is used because the view is the dialog's content, not an item
                    // in a list.
                    View vista = FMC.getLayoutInflater().inflate(R.layout.persona_card, null);
                    ((TextView) vista.findViewById(R.id.txt_persona_card_nombres)).setText(P.getNombres());
                    ((TextView) vista.findViewById(R.id.txt_persona_card_apellidopaterno)).setText(P.getApellido1());
                    ((TextView) vista.findViewById(R.id.txt_persona_card_apellidomaterno)).setText(P.getApellido2());
                    ((TextView) vista.findViewById(R.id.txt_persona_card_dni)).setText(P.getDni());
                    // The field is final so that the nested call listener can read the number
                    // shown here.
                    final TextView celular=((TextView) vista.findViewById(R.id.txt_persona_card_celular));
                    celular.setText(P.getCelular());
                    ((TextView) vista.findViewById(R.id.txt_persona_card_direccion)).setText(P.getDireccion());
                    ImageView sexo = (ImageView) vista.findViewById(R.id.img_persona_card_icono);
                    // Values other than MASCULINO and FEMENINO keep the layout's default icon.
                    if(P.getSexo().equals("MASCULINO")){sexo.setImageResource(R.drawable.civilmasculino);}
                    else if(P.getSexo().equals("FEMENINO")){sexo.setImageResource(R.drawable.civilfemenino);}
                    ((ImageButton) vista.findViewById(R.id.btn_persona_card_eliminar)).setVisibility(View.GONE);
                    ((ImageButton) vista.findViewById(R.id.btn_persona_card_editar)).setVisibility(View.GONE);
                    ((ImageButton) vista.findViewById(R.id.btn_persona_card_seleccionar)).setVisibility(View.GONE);
                    ((ImageButton) vista.findViewById(R.id.btn_persona_card_llamar)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // The call is skipped when the dialog's number text is empty.
                            if(!celular.getText().toString().isEmpty())
                            {
                                Context c = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                                // If CALL_PHONE is missing, only the request with code 143 is
                                // sent, and the user taps again once it is granted.
                                if (ActivityCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                {
                                    ActivityCompat.requestPermissions(FMC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                                }
                                else
                                {
                                    c.startActivity(intent);
                                }
                            }
                        }
                    });
                    // Every explore tap creates and shows its own dialog for the card built above.
                    final Dialog dialog = new Dialog(FMC.getContext());
                    dialog.setContentView(vista);
                    dialog.show();
                    break;
                case R.id.btn_denunciante_card_llamar:
                    // This uses the number stored when the row was bound.
                    if(!Celular.isEmpty())
                    {
                        Context c = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Celular));
                        // This check matches the one in the dialog: permission request code 143,
                        // and the call starts only once the permission is granted.
                        if (ActivityCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.requestPermissions(FMC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                        }
                        else
                        {
                            c.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
}
