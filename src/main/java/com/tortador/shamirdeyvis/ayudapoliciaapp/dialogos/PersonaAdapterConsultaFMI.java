/*
 * Shows a list of Persona records as cards inside DialogConsultaPersonaFMI and turns taps on each
 * card's buttons into actions on that dialog and on FragMedidaImplicados. The adapter binds one
 * list entry per position into a PersonaViewHolder, keeping the id and sex string on the holder
 * because the card shows neither as text. On a tap the holder rebuilds a Persona from the card's
 * text plus those two fields. It then hands that Persona to the dialog as the selection, opens
 * DialogRegistrarPersonaFMI with it, or dials the shown cell number. Listeners are attached while
 * binding, so a holder reacts to taps only after its first bind.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class PersonaAdapterConsultaFMI extends RecyclerView.Adapter<PersonaAdapterConsultaFMI.PersonaViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and getItemsPersona reflect whatever the caller
     * later puts in this list.
     */
    private List<Persona> itemsPersona;
    /**
     * Passed on to every holder; the card actions use its context, fragment manager and activity,
     * and it receives the selected person.
     */
    DialogConsultaPersonaFMI DCP;
    /**
     * Passed on to every holder; the edit action skips opening the registration dialog when this
     * is null.
     */
    FragMedidaImplicados FMI;

    public PersonaAdapterConsultaFMI(List<Persona> items,DialogConsultaPersonaFMI dcp,FragMedidaImplicados fmi) {
        itemsPersona = items;
        DCP = dcp;
        FMI = fmi;
    }

    /**
     * Keeps the card's views plus id and SexoS from the last bind, which together are enough to
     * rebuild the bound Persona when a button is tapped.
     */
    public static class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SQLiteDatabase DB;
        public CardView personaCardView;
        public TextView nombres, apellido1,apellido2,dni,celular,direccion;
        /**
         * Raw sex string of the bound Persona, kept so it can be rebuilt, because the card only
         * shows it as an icon.
         */
        public String SexoS;
        /**
         * Id of the bound Persona; the card never shows it, so onBindViewHolder must set it before
         * any tap is handled.
         */
        public String id;
        public ImageView sexo;
        public ImageButton btn_eliminar, btn_editar,
                btn_seleccionar,btn_llamar;
        sqlite_amigo_policia HelperDB;
        DialogConsultaPersonaFMI DCP;
        FragMedidaImplicados FMI;

        /**
         * dcp must already be attached, because its context is used right away to open the
         * database helper.
         */
        public PersonaViewHolder(View v,DialogConsultaPersonaFMI dcp,FragMedidaImplicados fmi) {
            super(v);
            DCP = dcp;
            FMI = fmi;
            personaCardView = (CardView) v.findViewById(R.id.persona_card);
            nombres = (TextView) v.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView) v.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2 = (TextView) v.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni = (TextView) v.findViewById(R.id.txt_persona_card_dni);
            celular = (TextView) v.findViewById(R.id.txt_persona_card_celular);
            direccion = (TextView) v.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView) v.findViewById(R.id.img_persona_card_icono);
            btn_eliminar = (ImageButton) v.findViewById(R.id.btn_persona_card_eliminar);
            // The delete button is hidden on every card and never gets a listener, so this list
            // offers only select, edit and call.
            btn_eliminar.setVisibility(View.GONE);
            btn_editar = (ImageButton) v.findViewById(R.id.btn_persona_card_editar);
            btn_seleccionar = (ImageButton) v.findViewById(R.id.btn_persona_card_seleccionar);
            btn_llamar = (ImageButton) v.findViewById(R.id.btn_persona_card_llamar);
            HelperDB = new sqlite_amigo_policia(dcp.getContext());
        }
        /**
         * Registers this holder for the three visible buttons; onBindViewHolder calls it on every
         * bind, and setting the same listener again just replaces it.
         */
        public void setOnClickListener()
        {
            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the tapped button; any other view falls to default and does
            // nothing.
            switch (v.getId())
            {
                case R.id.btn_persona_card_seleccionar:
                    // Rebuilt from what the card shows plus id and SexoS, so it matches the last
                    // bind rather than the list entry if that entry changed since.
                    Persona p = new Persona(id, nombres.getText().toString(), apellido1.getText().toString(),
                            apellido2.getText().toString(), SexoS, dni.getText().toString(),
                            celular.getText().toString(), direccion.getText().toString());
                    // P is set before the dialog's onClick runs, so it already holds the chosen
                    // person when the dialog handles this button view.
                    DCP.P = p;
                    DCP.onClick(v);
                    break;
                case R.id.btn_persona_card_editar:
                    Persona pe = new Persona(id, nombres.getText().toString(), apellido1.getText().toString(),
                            apellido2.getText().toString(), SexoS, dni.getText().toString(),
                            celular.getText().toString(), direccion.getText().toString());
                    if(FMI != null)
                    {
                        // Opens the registration dialog with the rebuilt person, shown through the
                        // query dialog's fragment manager.
                        DialogRegistrarPersonaFMI.newInstance("shit",DCP,FMI,pe).show(DCP.getFragmentManager(), "dialog");
                    }
                    break;
                case R.id.btn_persona_card_llamar:

                    // An empty number skips the call entirely, since the URI would be just "tel:"
                    // with nothing to dial.
                    if(!celular.getText().toString().isEmpty())
                    {
                        Context context = v.getContext();
                        // Example: a card showing 987654321 yields tel:987654321; ACTION_CALL
                        // dials it directly, which requires CALL_PHONE.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+celular.getText().toString()));
                        // Without the permission, it is requested through the dialog's activity
                        // and no call starts on this tap; once granted, a later tap places the
                        // call.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)  != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DCP.getActivity(),new String[]{Manifest.permission.CALL_PHONE},143);
                        }
                        else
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

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no cards.
        return itemsPersona.size();
    }
    public List<Persona> getItemsPersona()
    {
        return itemsPersona;
    }
    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the card itself; parent
        // only supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.persona_card, parent, false);

        if(FMI != null)
        {
            return new PersonaViewHolder(v,DCP,FMI);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i) {
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());

        // getSexo must be non-null because equals is called on it; matching is exact and
        // case-sensitive, and any other value leaves the image as it is.
        if(itemsPersona.get(i).getSexo().equals("MASCULINO"))
        {
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        }
        else if(itemsPersona.get(i).getSexo().equals("FEMENINO"))
        {
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        }
        // Stored on the holder because onClick needs it and the card has no text field for it.
        personaViewHolder.SexoS = itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni());
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular());
        personaViewHolder.id = itemsPersona.get(i).getId();
        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        // Attaching listeners here means a holder handles taps only once it has been bound.
        personaViewHolder.setOnClickListener();
    }
}
