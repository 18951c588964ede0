/*
 * Lists Persona cards inside the DialogConsultaPersonaFCC dialog so the user can pick a person and
 * see that person's folders on FragCarpetaConsulta. Binding copies each record's fields into a
 * card and keeps the record on the holder. Tapping select closes the dialog and gathers every
 * Carpeta linked to the person as denunciante or denunciado. It removes repeats by id, stores the
 * result in the fragment's itemsCarpeta and asks the fragment to refresh. The call button dials
 * the card's number only when CALL_PHONE is granted and otherwise requests that permission.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCC;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Carpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class PersonaAdapterConsulta_Carpeta extends RecyclerView.Adapter<PersonaAdapterConsulta_Carpeta.PersonaViewHolder>{

    private List<Persona> itemsPersona;
    /**
     * The dialog this list is shown in; a holder dismisses it when a person is selected.
     */
    DialogConsultaPersonaFCC DCP;
    /**
     * The fragment that receives the chosen person's folders and redraws them.
     */
    FragCarpetaConsulta FCC;

    public PersonaAdapterConsulta_Carpeta(List<Persona> itemsp, DialogConsultaPersonaFCC dcpersonafcc, FragCarpetaConsulta fcc) {
        itemsPersona = itemsp;
        FCC=fcc;
        DCP=dcpersonafcc;
    }

    @Override
    public int getItemCount() {
        return itemsPersona.size();
    }
    public List<Persona> getItemsPersona() {
        return itemsPersona;
    }

    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Of this layout's buttons, the holder wires only select and call.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_cardselec, viewGroup, false);
        PersonaViewHolder pvh = null;
        // A holder is built only when a FragCarpetaConsulta is given, because its database helper
        // needs that fragment's context.
        if (FCC!=null){
            pvh = new PersonaViewHolder(v,DCP,FCC);
        }
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i) {
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres());
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1());
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());
        // Only an exact "MASCULINO" or "FEMENINO" changes the icon; other values leave it as it
        // is.
        if(itemsPersona.get(i).getSexo().equals("MASCULINO")){
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);
        }else if(itemsPersona.get(i).getSexo().equals("FEMENINO")){
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);
        }
        // The bound Persona is kept on the holder, and selecting reads its id to look up that
        // person's folders.
        personaViewHolder.P=itemsPersona.get(i);
        personaViewHolder.SexoS=itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni());
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular());
        personaViewHolder.id=itemsPersona.get(i).getId();
        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        personaViewHolder.setOnClickListener();
    }

    public static class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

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
        public String id;
        public String SexoS;
        Persona P;
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        DialogConsultaPersonaFCC DCP;
        FragCarpetaConsulta FCC;

        public PersonaViewHolder(View itemView, DialogConsultaPersonaFCC dcpersonafcc, FragCarpetaConsulta fcc) {
            super(itemView);
            this.FCC=fcc;
            this.DCP=dcpersonafcc;
            personaCardView = (CardView) itemView.findViewById(R.id.persona_card);
            nombres = (TextView)itemView.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView)itemView.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2 = (TextView)itemView.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni = (TextView)itemView.findViewById(R.id.txt_persona_card_dni);
            celular = (TextView)itemView.findViewById(R.id.txt_persona_card_celular);
            direccion = (TextView)itemView.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView)itemView.findViewById(R.id.img_persona_card_icono);
            btn_seleccionar = (ImageButton)itemView.findViewById(R.id.btn_persona_card_seleccionar);
            btn_llamar = (ImageButton)itemView.findViewById(R.id.btn_persona_card_llamar);
            // The helper is created from fcc's context, so fcc must not be null here.
            HelperDB= new sqlite_amigo_policia(fcc.getContext());
        }

        public void setOnClickListener(){
            btn_llamar.setOnClickListener(this);
            btn_seleccionar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_persona_card_seleccionar:
                    // The dialog is dismissed first. If FCC is set, its list is then replaced with
                    // this person's folders and redrawn through ActualizarRecyclerCarpetas.
                    DCP.dismiss();
                    if(FCC!=null) {
                        FCC.itemsCarpeta = recuperarCarpetas(P.getId());
                        FCC.ActualizarRecyclerCarpetas();
                    }
                    break;
                case R.id.btn_persona_card_llamar:
                    // An empty number does nothing. Without CALL_PHONE, only a permission request
                    // is sent through FCC's activity.
                    if (!celular.getText().toString().isEmpty()) {
                        Context context = v.getContext();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FCC.getActivity(),new String[]{Manifest.permission.CALL_PHONE},143);
                        }else{
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }

        /**
         * Collects folder ids where the person is denunciante, then where they are denunciado, and
         * loads each full Carpeta with recuperarCarpeta. A folder linking the person in both roles
         * is therefore added twice before the duplicates are removed.
         */
        public List<Carpeta> recuperarCarpetas(String id_pers){
            List<Carpeta> carpetas = new ArrayList<>();
            DB= HelperDB.getReadableDatabase();
            Cursor recCCD = DB.rawQuery("SELECT id_carpeta FROM CarpetaDenunciante WHERE id_denunciante=?",new String[]{id_pers});
            Cursor recCDD = DB.rawQuery("SELECT id_carpeta FROM CarpetaDenunciado WHERE id_denunciado=?",new String[]{id_pers});
            while(recCCD.moveToNext()){
                carpetas.add(recuperarCarpeta(recCCD.getString(0)));
            }
            recCCD.close();
            while(recCDD.moveToNext()){
                carpetas.add(recuperarCarpeta(recCDD.getString(0)));
            }
            recCDD.close();
            //Eliminando posibles Carpetas Repetidas
            for (int i = 0; i < carpetas.size(); i++) {
                for (int j = 0; j < carpetas.size(); j++) {
                    if(carpetas.get(i).getId().equals(carpetas.get(j).getId())){
                        if (i!=j)
                            carpetas.remove(j--);
                    }
                }
            }
            return carpetas;
        }
        /**
         * Loads one Carpeta by id, passing columns 0 to 11 of the row to the constructor in table
         * order. Returns null if no row has that id.
         */
        public Carpeta recuperarCarpeta(String id_carp){
            DB= HelperDB.getReadableDatabase();
            Cursor recCa = DB.rawQuery("SELECT * FROM Carpeta WHERE id=?",new String[]{id_carp});
            Carpeta mC = null;
            if(recCa.moveToNext()){
                mC = new Carpeta(recCa.getString(0),recCa.getString(1),recCa.getString(2),
                        recCa.getString(3),recCa.getString(4),recCa.getString(5),recCa.getString(6),
                        recCa.getString(7),recCa.getString(8),recCa.getString(9),recCa.getString(10),recCa.getString(11));
            }
            recCa.close();
            return mC;
        }
    }


}
