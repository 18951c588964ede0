/*
 * Shows a list of Autoridad records as cards inside the authority lookup dialog and lets the user
 * pick one for the folder fragment, open the edit dialog for it, or phone it. The adapter hands
 * each view holder the lookup dialog, the fragment manager and the folder fragment.
 * onBindViewHolder copies one record's fields into the holder, and the holder's click handler then
 * works from those copied fields. Selecting writes the chosen name into a text view of the folder
 * fragment and the record id into its ID_AUTORIDAD field, then closes the dialog.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

/**
 * Adapter over a caller-supplied list, which it keeps by reference and reads by index, so changes
 * to that list appear once the adapter is notified.
 */
public class AutoridadAdapterConsulta extends RecyclerView.Adapter<AutoridadAdapterConsulta.AutoridadViewHolder> {

    public DialogConsultaComisaria dialogComisaria;
    private List<Autoridad> itemsAutoridad;

    /**
     * Lookup dialog hosting this list; holders dismiss it after a selection and use its activity
     * for the call-permission request.
     */
    DialogConsultaAutoridad dialogAutoridad;
    FragmentManager fragmentManager;
    FragCarpetaTipificar carpetaFragment;

    /**
     * The dialog, fragment manager and folder fragment are passed on unchanged to every view
     * holder created in onCreateViewHolder.
     */
    public AutoridadAdapterConsulta(List<Autoridad> autoridadList, DialogConsultaAutoridad autoridad,
                                    FragmentManager fragmentManager, FragCarpetaTipificar carpeta){
        this.itemsAutoridad = autoridadList;
        this.dialogAutoridad = autoridad;
        this.fragmentManager = fragmentManager;
        this.carpetaFragment = carpeta;
    }

    @Override
    public int getItemCount() {
        return itemsAutoridad.size();
    }

    public List<Autoridad> getItemsAutoridad() {
        return itemsAutoridad;
    }

    @Override
    public AutoridadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.autoridad_card,viewGroup,false);

        if(carpetaFragment!=null){
            return new AutoridadViewHolder(view,dialogAutoridad,fragmentManager,carpetaFragment);
        }else
        return null;
    }

    @Override
    public void onBindViewHolder(AutoridadViewHolder holder, int i) {
        // Each bind overwrites every field of a recycled holder, including id and authority, so a
        // later click acts on the record now shown and not on the one the holder was first built
        // for.
        holder.departamento.setText(itemsAutoridad.get(i).getDepartamento());
        holder.provincia.setText(itemsAutoridad.get(i).getProvincia());
        holder.distrito.setText(itemsAutoridad.get(i).getDistrito());
        holder.namefull.setText(itemsAutoridad.get(i).getNombres());
        holder.celular.setText(itemsAutoridad.get(i).getCelular());
        holder.tipo.setText(itemsAutoridad.get(i).getTipo());
        holder.cargo.setText(itemsAutoridad.get(i).getCargo());
        holder.id = itemsAutoridad.get(i).getId();
        holder.authority = itemsAutoridad.get(i);

        // Chooses the icon by exact, case-sensitive match: cargo "FISCAL" gives iconofiscal,
        // "JUEZ" gives iconojuez, and any other value, such as "Fiscal", gives the generic
        // iconoautoridad; a null cargo throws here.
        if(itemsAutoridad.get(i).getCargo().equals("FISCAL")) {
            holder.IconAutoridad.setImageResource(R.drawable.iconofiscal);
        }else{
            if(itemsAutoridad.get(i).getCargo().equals("JUEZ")){
                holder.IconAutoridad.setImageResource(R.drawable.iconojuez);
            }else{
                holder.IconAutoridad.setImageResource(R.drawable.iconoautoridad);
            }

        }

        // Registering again on each bind just sets the same holder as listener, so repeated binds
        // have no cumulative effect.
        holder.setOnClickListener();
    }


    /**
     * Holds the views of one card plus the record bound to it, and is itself the single click
     * listener for the select, edit and call buttons, telling them apart by view id.
     */
    public static class AutoridadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView autoridadCardView;

        public TextView departamento;
        public TextView provincia;
        public TextView distrito;
        public TextView cargo;
        public TextView celular;
        public TextView namefull;
        public TextView tipo;

        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_seleccionar;
        public ImageButton btn_llamar;

        public ImageView IconAutoridad;

        public TextView Selec_Autoridad;

        public String id;
        Autoridad authority;

        sqlite_amigo_policia helperDB;
        SQLiteDatabase database;


        AutoridadAdapterConsulta adapter;

        DialogConsultaAutoridad dialogAutoridad;
        FragmentManager fragmentManager;
        FragCarpetaTipificar carpetaFragment;

        public AutoridadViewHolder(View itemView, DialogConsultaAutoridad autoridad,
                                   FragmentManager fragmentManager, FragCarpetaTipificar carpetaFragment) {
            super(itemView);
            this.dialogAutoridad=autoridad;
            this.fragmentManager=fragmentManager;
            this.carpetaFragment=carpetaFragment;

            autoridadCardView = (CardView) itemView.findViewById(R.id.autoridad_card);
            departamento = (TextView) itemView.findViewById(R.id.txt_autoridad_card_departamento);
            provincia = (TextView) itemView.findViewById(R.id.txt_autoridad_card_provincia);
            distrito = (TextView) itemView.findViewById(R.id.txt_autoridad_card_distrito);
            cargo = (TextView) itemView.findViewById(R.id.txt_autoridad_card_cargo);
            celular = (TextView) itemView.findViewById(R.id.txt_autoridad_card_celular);
            namefull = (TextView) itemView.findViewById(R.id.txt_autoridad_card_namefull);
            tipo = (TextView) itemView.findViewById(R.id.txt_autoridad_card_tipo);

            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_eliminar);
            // The delete button is hidden in this lookup list, and setOnClickListener never
            // registers it.
            btn_eliminar.setVisibility(View.GONE);

            btn_editar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_editar);
            btn_seleccionar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_seleccionar);
            IconAutoridad = (ImageView) itemView.findViewById(R.id.img_autoridad_card_icono);

            helperDB = new sqlite_amigo_policia(autoridad.getContext());
            // Field in the folder fragment that shows the selected authority
            Selec_Autoridad =(TextView)carpetaFragment.getView().findViewById(R.id.txt_carpeta_tipificacion_fiscal);

            btn_llamar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_llamar);

        }

        public void setOnClickListener(){
            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

           switch (v.getId()){
               case R.id.btn_autoridad_card_seleccionar:
                   // The name is taken from the card's text view, so the folder shows exactly what
                   // the card displays.
                   Selec_Autoridad.setText(namefull.getText());
                   if(carpetaFragment!=null){
                       // id holds the value from the last bind, so the folder receives the id of
                       // the record on this card.
                       carpetaFragment.ID_AUTORIDAD=id;
                   }
                   dialogAutoridad.dismiss();
                   break;

                   case R.id.btn_autoridad_card_editar:

                       // The edit dialog receives the bound Autoridad together with the lookup
                       // dialog and folder fragment, so it works on this record in the same
                       // context.
                       if(carpetaFragment != null){
                           DialogRegistrarAutoridad.newInstance("shit",dialogAutoridad,fragmentManager,carpetaFragment, authority).show(fragmentManager,"dialog");
                       }

               break;

               case R.id.btn_autoridad_card_llamar:
                   // An empty phone text skips the call entirely, with no message.
                   if(!celular.getText().toString().isEmpty()) {
                       Context context = v.getContext();
                       Intent callIntent = new Intent(Intent.ACTION_CALL);
                       callIntent.setData(Uri.parse("tel:" + celular.getText().toString()));

                       // ACTION_CALL dials directly and needs CALL_PHONE at run time; without it
                       // the code only requests the permission through the dialog's activity, with
                       // request code 143, and does not dial, so the user must tap call again once
                       // it is granted.
                       if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions(dialogAutoridad.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                       } else {
                           context.startActivity(callIntent);
                       }
                   }
                   break;
           }
        }




    }
}
