/*
 * Lists Persona records as cards for choosing a person inside a DialogConsultaPersonaFCI linked to
 * a FragCarpetaImplicados. Each card shows names, DNI, phone, address and a sex icon, hides its
 * delete button, and offers edit, select and call. Edit and select both rebuild a Persona from the
 * card's displayed text plus the stored id and sex; edit opens DialogRegistrarPersonaFCI with it,
 * while select stores it in DCP.P and forwards the click to DCP.onClick. Call dials the shown
 * number once the CALL_PHONE permission is granted.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class PersonaAdapterConsultaFCI extends RecyclerView.Adapter<PersonaAdapterConsultaFCI.PersonaViewHolder> {

    private List<Persona> itemsPersona;
    FragCarpetaImplicados FCI;

    DialogConsultaPersonaFCI DCP;
    /**
     * Both DCP and FCI are passed on to every holder; each holder reads DCP's context when it is
     * built, so DCP must not be null.
     */
    public PersonaAdapterConsultaFCI(List<Persona> itemsPersona,DialogConsultaPersonaFCI DCP,FragCarpetaImplicados FCI) {
        this.itemsPersona = itemsPersona;
        this.DCP=DCP;
        this.FCI=FCI;
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so the host has to notify the adapter when the list
        // changes.
        return itemsPersona.size();
    }

    public List<Persona> getItemsPersona() {
        return itemsPersona;
    }

    @Override
    public PersonaViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_card, viewGroup, false);

        // Holders are only built when FCI is set; with FCI null this method returns null.
        if (FCI != null) {
            return new PersonaViewHolder(v,DCP,FCI);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(PersonaViewHolder viewHolder, final int i) {
        viewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        viewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        viewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());
        // Only the exact uppercase values "MASCULINO" and "FEMENINO" set an icon; any other value
        // leaves whatever icon the recycled card already showed.
        if (itemsPersona.get(i).getSexo().equals("MASCULINO")) {
            viewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        } else if (itemsPersona.get(i).getSexo().equals("FEMENINO")) {
            viewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        }
        // The sex is stored as text because the card only shows it as an icon, and edit and select
        // need the string to rebuild the Persona.
        viewHolder.SexoS = itemsPersona.get(i).getSexo();
        viewHolder.dni.setText(itemsPersona.get(i).getDni());
        viewHolder.celular.setText(itemsPersona.get(i).getCelular());
        // The id is not displayed but is kept so the rebuilt Persona keeps the record's key.
        viewHolder.id = itemsPersona.get(i).getId();
        viewHolder.direccion.setText(itemsPersona.get(i).getDireccion());

        // Listeners are registered again on every bind, replacing the earlier ones with this same
        // holder.
        viewHolder.setOnClickListener();
    }
    /**
     * Holds one person card's views plus the id and sex strings that the card does not show as
     * text.
     */
    public static class PersonaViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        public CardView personaCardView;
        public TextView nombres;
        public TextView apellido1;
        public TextView apellido2;
        public TextView dni;
        public TextView celular;
        public TextView direccion;
        public ImageView sexo;
        public ImageButton btn_eliminar;
        public ImageButton btn_llamar;
        public ImageButton btn_editar;
        public ImageButton btn_seleccionar;
        public  String SexoS;
        public  String id;
        FragCarpetaImplicados FCI;
        /**
         * Database helper created per holder from DCP's context.
         */
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;

        DialogConsultaPersonaFCI DCP;
        public PersonaViewHolder(View v,DialogConsultaPersonaFCI DCP, FragCarpetaImplicados FCI) {
            super(v);
            this.DCP=DCP;
            this.FCI = FCI;
            this.personaCardView = (CardView) v.findViewById(R.id.persona_card);
            this.nombres = (TextView) v.findViewById(R.id.txt_persona_card_nombres);
            this.apellido1 = (TextView) v.findViewById(R.id.txt_persona_card_apellidopaterno);
            this.apellido2 = (TextView) v.findViewById(R.id.txt_persona_card_apellidomaterno);
            this.dni = (TextView) v.findViewById(R.id.txt_persona_card_dni);
            this.celular = (TextView) v.findViewById(R.id.txt_persona_card_celular);
            this.direccion = (TextView) v.findViewById(R.id.txt_persona_card_direccion);
            this.sexo = (ImageView) v.findViewById(R.id.img_persona_card_icono);
            this.btn_eliminar = (ImageButton) v.findViewById(R.id.btn_persona_card_eliminar);
            // The delete button is hidden on every card of this picker and never gets a listener.
            this.btn_eliminar.setVisibility(View.GONE);
            this.btn_editar = (ImageButton) v.findViewById(R.id.btn_persona_card_editar);
            this.btn_seleccionar = (ImageButton) v.findViewById(R.id.btn_persona_card_seleccionar);
            this. btn_llamar = (ImageButton) v.findViewById(R.id.btn_persona_card_llamar);
            HelperDB=new sqlite_amigo_policia(DCP.getContext());
        }

        public void setOnClickListener() {

            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_persona_card_editar:

                    // Built from the current TextView contents in the order id, names, first
                    // surname, second surname, sex, DNI, phone, address, which must match the
                    // Persona constructor.
                    Persona p=new Persona(id,nombres.getText().toString(),apellido1.getText().toString(),
                            apellido2.getText().toString(),SexoS,dni.getText().toString(),celular.getText().toString(),direccion.getText().toString());
                    if (FCI != null) {
                        // The edit dialog receives both hosts and the rebuilt person; when FCI is
                        // null the method returns without opening anything.
                        DialogRegistrarPersonaFCI.newInstance("shit",DCP,FCI ,p).show(DCP.getFragmentManager(), "dialog");
                    } else return;
                    break;
                case R.id.btn_persona_card_seleccionar:

                    Persona p1=new Persona(id,nombres.getText().toString(),apellido1.getText().toString(),
                            apellido2.getText().toString(),SexoS,dni.getText().toString(),celular.getText().toString(),direccion.getText().toString());

                    // DCP.P must be set before DCP.onClick runs, so the dialog reads the person
                    // just chosen rather than an older one.
                    DCP.P=p1;
                    DCP.onClick(view);
                    break;
                case R.id.btn_persona_card_llamar:
                    // An empty phone field makes the call button do nothing.
                    if(!celular.getText().toString().isEmpty())
                    {
                        // The number is used as typed on the card, prefixed with the tel: scheme.
                        String uriTelefono="tel:"+celular.getText().toString();
                        Context context=view.getContext();
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse(uriTelefono));
                        // Without CALL_PHONE the permission is requested with code 143 and no call
                        // is placed; the user has to tap again once it is granted.
                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DCP.getActivity(),new String[]{android.Manifest.permission.CALL_PHONE},143);
                        }else
                        {
                            context.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
