/*
 * Shows Persona records as selectable cards in a person-lookup dialog and, when one is chosen,
 * gathers every Denuncia that person is linked to and hands it to the complaint fragment.
 * onBindViewHolder fills each card and stores its Persona on the PersonaViewHolder, which the
 * click handlers then use. Selecting a card closes DialogConsultaPersonaFDC and reads the
 * DenunciaDenunciante and DenunciaDenunciado link tables for the person's id. Each linked id is
 * resolved through recuperarDenuncia, and ids that repeat are reduced to one before
 * FragDenunciaConsulta's list is replaced and refreshed. The call button dials the card's phone
 * number, or first requests CALL_PHONE.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFDC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class PersonaAdapterConsulta_Denuncia extends RecyclerView.Adapter<PersonaAdapterConsulta_Denuncia.PersonaViewHolder> {
    /**
     * Read by position on every bind; getItemsPersona returns this same list, so outside changes
     * appear once the adapter is notified.
     */
    private List<Persona> itemsPersona;
    FragDenunciaConsulta FDC;
    DialogConsultaPersonaFDC DCP;
    public PersonaAdapterConsulta_Denuncia(List<Persona> itemsPersona, DialogConsultaPersonaFDC DCP, FragDenunciaConsulta FDC) {
        this.itemsPersona = itemsPersona;
        this.FDC = FDC;
        this.DCP = DCP;
    }

    @Override
    public int getItemCount() {
        return itemsPersona.size();
    }

    public List<Persona> getItemsPersona()
    {
        return itemsPersona;
    }

    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PersonaViewHolder res = null;
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_cardselec, viewGroup, false);
        // A holder is only made when a FragDenunciaConsulta is present, because the holder builds
        // its database helper from that fragment's context.
        if(FDC != null)
            res = new PersonaViewHolder(v,DCP,FDC);
        return res;
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i) {
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());
        // Only the exact strings MASCULINO and FEMENINO select an icon; any other value leaves the
        // card's current image as it is.
        if(itemsPersona.get(i).getSexo().equals("MASCULINO"))
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        else if(itemsPersona.get(i).getSexo().equals("FEMENINO"))
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        // The Persona is stored so that onClick works on the person shown on this card, regardless
        // of the holder's current adapter position.
        personaViewHolder.P = itemsPersona.get(i);
        personaViewHolder.SexoS = itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni());
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular());
        personaViewHolder.id = itemsPersona.get(i).getId();
        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        // Re-run on every bind; the same holder is set again as listener, replacing the previous
        // registration.
        personaViewHolder.setOnClickListener();
    }

    /**
     * Static holder, so it depends only on the references given to its constructor and the fields
     * filled during binding.
     */
    public static class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView personaCardView;
        public TextView nombres;
        public TextView apellido1;
        public TextView apellido2;
        public TextView dni;
        public TextView celular;
        public TextView direccion;
        public ImageView sexo;
        public ImageButton btn_seleccionar;
        public ImageButton btn_llamar;
        public String SexoS;
        public String id;
        SQLiteDatabase DB;
        sqlite_amigo_policia HelperDB;
        FragDenunciaConsulta FDC;
        DialogConsultaPersonaFDC DCP;
        Persona P;
        public PersonaViewHolder(View v,DialogConsultaPersonaFDC DCP,FragDenunciaConsulta FDC) {
            super(v);
            this.FDC = FDC;
            this.DCP = DCP;
            personaCardView = (CardView) v.findViewById(R.id.persona_card);
            nombres = (TextView) v.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView) v.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2 = (TextView) v.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni = (TextView) v.findViewById(R.id.txt_persona_card_dni);
            celular = (TextView) v.findViewById(R.id.txt_persona_card_celular);
            direccion = (TextView) v.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView) v.findViewById(R.id.img_persona_card_icono);
            btn_seleccionar = (ImageButton) v.findViewById(R.id.btn_persona_card_seleccionar);
            btn_llamar = (ImageButton) v.findViewById(R.id.btn_persona_card_llamar);
            // One helper per holder; recuperarDenuncias and recuperarDenuncia each open the
            // readable database through it.
            HelperDB = new sqlite_amigo_policia(FDC.getContext());
        }
        public void setOnClickListener(){
            btn_llamar.setOnClickListener(this);
            btn_seleccionar.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_persona_card_seleccionar:
                    // The dialog closes before the lookup; a person with no complaints still
                    // replaces the fragment's list with an empty one.
                    DCP.dismiss();
                    if(FDC != null) {
                        List<Denuncia> lc = recuperarDenuncias(P.getId());
                        // The field is assigned before the refresh call, which takes no list
                        // argument, so the new list must already be in place when it runs.
                        FDC.itemsDenuncia=lc;
                        FDC.ActualizarRecyclerDenuncias();
                    }
                break;
                case R.id.btn_persona_card_llamar:
                    // The number is read from the card's TextView, so an empty phone text turns
                    // the button into a no-op.
                    if(!celular.getText().toString().isEmpty()) {
                        Context context = v.getContext();
                        Intent LLAMADA = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        // ACTION_CALL needs CALL_PHONE; when it is missing, the request goes
                        // through the fragment's activity and this tap places no call.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(LLAMADA);
                        } else {
                            // Permission has not been granted. Request it directly.
                            ActivityCompat.requestPermissions(FDC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                        }
                    }
                break;
            }
        }
        /**
         * Returns the person's complaints, first those where they are denunciante and then those
         * where they are denunciado, with repeated ids removed.
         */
        public List<Denuncia> recuperarDenuncias(String id_persona) {
            List<Denuncia> L = new ArrayList<>();
            DB = HelperDB.getReadableDatabase();
            // Both link-table queries are opened before either is read; each returns only denuncia
            // ids, which are resolved one by one below.
            Cursor dd1 = DB.rawQuery("SELECT id_denuncia FROM DenunciaDenunciante WHERE id_denunciante=?",new String[]{String.valueOf(id_persona)});
            Cursor dd2 = DB.rawQuery("SELECT id_denuncia FROM DenunciaDenunciado WHERE id_denunciado=?",new String[]{String.valueOf(id_persona)});
            // Every linked id costs one extra query in recuperarDenuncia, so a person with n links
            // causes n further lookups.
            while(dd1.moveToNext()){
                L.add(recuperarDenuncia(dd1.getString(0)));
            }
            dd1.close();
            while(dd2.moveToNext()){
                L.add(recuperarDenuncia(dd2.getString(0)));
            }
            dd2.close();
            // A complaint linked in both roles appears twice, so for each i every later copy with
            // the same id is removed and the first one is kept. Example: ids [4, 9, 4] become [4,
            // 9] when i=0 matches at j=2. The j-- makes the element that shifts into slot j get
            // checked too.
            for(int i = 0; i< L.size(); i++){
                for(int j=0; j< L.size(); j++) {
                    if(L.get(i).getId().equals(L.get(j).getId()) && i!=j){
                        L.remove(j--);
                    }
                }
            }
            return L;
        }
        /**
         * Fetches a single Denuncia by its id, reading only the first matching row, and returns
         * null when no row matches.
         */
        public Denuncia recuperarDenuncia(String iddenuncia) {
            DB = HelperDB.getReadableDatabase();
            Cursor CD;
            // The id is passed as a bound ? argument rather than concatenated into the query.
            CD = DB.rawQuery(
                    "SELECT * FROM Denuncia " +
                            "WHERE id=?",
                    new String[]{String.valueOf(iddenuncia)}
            );
            Denuncia denuncia = null;
            if (CD.moveToNext()){
                // The thirteen fields are read by position from SELECT *, so the Denuncia table's
                // column order must match the constructor's parameter order.
                denuncia = new Denuncia(
                        CD.getString(0),
                        CD.getString(1),
                        CD.getString(2),
                        CD.getString(3),
                        CD.getString(4),
                        CD.getString(5),
                        CD.getString(6),
                        CD.getString(7),
                        CD.getString(8),
                        CD.getString(9),
                        CD.getString(10),
                        CD.getString(11),
                        CD.getString(12)
                );
            }
            // Closed before returning, because the Denuncia object already holds copies of every
            // column value.
            CD.close();
            return denuncia;
        }
    }
}
