/*
 * Lists authorities as cards in a picker dialog, and lets the user pick one for a measure-typing
 * fragment, edit it, or phone it. The adapter keeps the list and passes the dialog, the fragment
 * manager and the target fragment into each view holder. onBindViewHolder copies one Autoridad
 * into the card's views and into the holder's id and autoridadItem, then makes the holder the
 * click listener of the select, edit and call buttons. Picking a card writes its name into the
 * fragment's judge text view and its id into the fragment's ID_AUTORIDAD, then closes the dialog.
 * The holder constructor reads the target fragment's view, so that view must already exist when
 * cards are created.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class AutoridadAdapterConsultaM extends RecyclerView.Adapter<AutoridadAdapterConsultaM.AutoridadViewHolder>{

    /**
     * Backing list, shared with the caller rather than copied, and returned as is by
     * getItemsAutoridad. getItemCount and onBindViewHolder index into it directly, so changes show
     * only after the RecyclerView is notified.
     */
    private List<Autoridad> itemsAutoridad;
    DialogConsultaAutoridadM DCA ;
    FragMedidaTipificar FMT;
    FragmentManager FM_C;

    /**
     * Only stores references; the dialog, manager and fragment are handed unchanged to every
     * holder created in onCreateViewHolder.
     */
    public AutoridadAdapterConsultaM(List<Autoridad> itemsAutoridad, DialogConsultaAutoridadM D,FragmentManager F,FragMedidaTipificar T) {
        this.itemsAutoridad = itemsAutoridad;
        DCA =D;
        FM_C=F;
        FMT =T;
    }

    @Override
    public int getItemCount() {
        return itemsAutoridad.size();
    }

    public List<Autoridad> getItemsAutoridad(){
        return itemsAutoridad;
    }


    @Override
    public AutoridadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the card to itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.autoridad_card, viewGroup, false);
        if(FMT!=null)
        return new AutoridadViewHolder(v,DCA,FM_C,FMT);
        else
            return null;
    }

    @Override
    public void onBindViewHolder(AutoridadViewHolder autoridadViewHolder, int i) {
        // Every field is rewritten on each bind because holders are recycled and would otherwise
        // keep the texts of an earlier item.
        autoridadViewHolder.departamento.setText(itemsAutoridad.get(i).getDepartamento());
        autoridadViewHolder.provincia.setText(itemsAutoridad.get(i).getProvincia());
        autoridadViewHolder.distrito.setText(itemsAutoridad.get(i).getDistrito());
        autoridadViewHolder.namefull.setText(itemsAutoridad.get(i).getNombres());
        autoridadViewHolder.celular.setText(itemsAutoridad.get(i).getCelular());
        autoridadViewHolder.tipo.setText(itemsAutoridad.get(i).getTipo());
        autoridadViewHolder.cargo.setText(itemsAutoridad.get(i).getCargo());
        // The select and edit handlers read id and autoridadItem, so these must be refreshed
        // together with the texts.
        autoridadViewHolder.id = itemsAutoridad.get(i).getId();
        autoridadViewHolder.autoridadItem = itemsAutoridad.get(i);

        // The icon is chosen by exact, case-sensitive text: FISCAL and JUEZ each get their own
        // drawable, and any other post gets the generic one.
        if(itemsAutoridad.get(i).getCargo().equals("FISCAL")){
            autoridadViewHolder.IconAutoridad.setImageResource(R.drawable.iconofiscal);
        }else if(itemsAutoridad.get(i).getCargo().equals("JUEZ")){
            autoridadViewHolder.IconAutoridad.setImageResource(R.drawable.iconojuez);
        }else{
            autoridadViewHolder.IconAutoridad.setImageResource(R.drawable.iconoautoridad);
        }

        // Listeners are attached again on every bind. The holder is the one listener for all three
        // buttons and tells them apart by view id.
        autoridadViewHolder.setOnClickListener();

    }



    public static class AutoridadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CardView autoridadCardView;
        public TextView departamento;
        public TextView provincia;
        public TextView distrito;
        public TextView namefull;
        public TextView celular;
        public TextView tipo;
        public TextView cargo;
        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_seleccionar;
        public ImageView IconAutoridad;
        public ImageButton btn_llamar;
        public String id;
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        String ID_AUTORIDAD;
        AutoridadAdapterConsultaM  Adapter;
        DialogConsultaAutoridadM DCA;
        FragMedidaTipificar FMT;
        FragmentManager FM_C;
        public TextView Selec_Autoridad;
        Autoridad autoridadItem;

        /**
         * Finds the card's views once per holder and hides the delete button, so deletion is not
         * offered from this list. It also keeps the target fragment's judge text view so that a
         * selection can write into it.
         */
        public AutoridadViewHolder(View v,DialogConsultaAutoridadM D,FragmentManager F,FragMedidaTipificar T) {
            super(v);
            DCA=D;
            FM_C=F;
            FMT=T;
            autoridadCardView= (CardView) v.findViewById(R.id.autoridad_card);
            departamento= (TextView) v.findViewById(R.id.txt_autoridad_card_departamento);
            provincia= (TextView) v.findViewById(R.id.txt_autoridad_card_provincia);
            distrito= (TextView) v.findViewById(R.id.txt_autoridad_card_distrito);
            cargo= (TextView) v.findViewById(R.id.txt_autoridad_card_cargo);
            celular= (TextView) v.findViewById(R.id.txt_autoridad_card_celular);
            namefull= (TextView) v.findViewById(R.id.txt_autoridad_card_namefull);
            tipo= (TextView) v.findViewById(R.id.txt_autoridad_card_tipo);
            IconAutoridad = (ImageView)v.findViewById(R.id.img_autoridad_card_icono);
            btn_eliminar= (ImageButton) v.findViewById(R.id.btn_autoridad_card_eliminar);
            btn_eliminar.setVisibility(View.GONE);
            btn_editar= (ImageButton) v.findViewById(R.id.btn_autoridad_card_editar);
            btn_seleccionar= (ImageButton) v.findViewById(R.id.btn_autoridad_card_seleccionar);
            HelperDB = new sqlite_amigo_policia(D.getContext());
            Selec_Autoridad = (TextView)FMT.getView().findViewById(R.id.txt_medida_tipificacion_juez);
            ID_AUTORIDAD=FMT.ID_AUTORIDAD;
            btn_llamar=(ImageButton) v.findViewById(R.id.btn_autoridad_card_llamar);
        }

        public void setOnClickListener(){
            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The three cases match the three buttons registered in setOnClickListener.
            switch (v.getId()){
                case R.id.btn_autoridad_card_editar:
                    if(FMT!=null) {
                        // Opens the registration dialog filled with this card's Autoridad, and
                        // passes on the same picker dialog, fragment manager and target fragment.
                        DialogRegistrarAutoridadM newFragment = DialogRegistrarAutoridadM.newInstance("shit", DCA, FM_C, FMT, autoridadItem);
                        newFragment.show(FM_C, "dialog");
                    }
                    break;
                case R.id.btn_autoridad_card_seleccionar:
                    // The name shown on the card goes to the fragment's text view and the bound id
                    // goes to its ID_AUTORIDAD. The picker is then dismissed.
                    Selec_Autoridad.setText(namefull.getText());
                    if(FMT!=null) {
                        FMT.ID_AUTORIDAD = id;
                    }
                    DCA.dismiss();
                        break;
                case R.id.btn_autoridad_card_llamar:
                    // When the card shows no phone number, nothing happens.
                    if(!celular.getText().toString().isEmpty()) {
                        Context context = v.getContext();
                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        // ACTION_CALL needs the CALL_PHONE runtime permission. If it is missing,
                        // the permission is requested from the dialog's activity and this tap
                        // places no call, so the user has to tap again after granting it.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DCA.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);

                        } else {
                            context.startActivity(i);
                        }
                    }
                    break;
            }
        }
    }

}
