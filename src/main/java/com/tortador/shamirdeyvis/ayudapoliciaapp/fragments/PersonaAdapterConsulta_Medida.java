/*
 * Shows a list of people as cards in a RecyclerView inside a dialog, and lets the user pick one or
 * phone them. When a card's select button is pressed, the dialog closes and the code reads SQLite
 * for every measure linked to that person, either as complainant or as accused. Duplicate measures
 * are removed, the list is put into the fragment's itemsMedida field, and ActualizarRecyclerMedida
 * is called. The call button dials the number on the card if CALL_PHONE is already granted;
 * otherwise it asks for that permission through the fragment's activity. onBindViewHolder stores
 * the row's Persona in each holder, so a click acts on whatever row the holder currently shows.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaPersonaFCM;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Medida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class PersonaAdapterConsulta_Medida extends RecyclerView.Adapter<PersonaAdapterConsulta_Medida.PersonaViewHolder> {

    /**
     * Holds the people shown. getItemsPersona returns this same list object, so a caller who
     * changes it changes the adapter's data.
     */
    private List<Persona> itemsPersona;



    /**
     * DCP is the dialog that is closed when a person is selected, and FMC is the fragment that
     * receives that person's measures.
     */
    DialogConsultaPersonaFCM DCP;
    FragMedidaConsulta FMC;



    public PersonaAdapterConsulta_Medida(List<Persona> itemsPersona,DialogConsultaPersonaFCM DCP,FragMedidaConsulta FMC) {
        this.itemsPersona = itemsPersona;
        this.FMC=FMC;
        this.DCP=DCP;
    }

    @Override
    public int getItemCount() {
        return itemsPersona.size();
    }

    public List<Persona> getItemsPersona() {
        return itemsPersona;
    }




    @Override
    public PersonaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.persona_cardselec, viewGroup, false);

        // With no fragment, no holder is built, because the holder's constructor takes its
        // database context from FMC.
        if (FMC==null)
            return null;
        return new PersonaViewHolder(v,DCP,FMC);
    }

    @Override
    public void onBindViewHolder(PersonaViewHolder personaViewHolder, int i)
    {
        personaViewHolder.nombres.setText(itemsPersona.get(i).getNombres() );
        personaViewHolder.apellido1.setText(itemsPersona.get(i).getApellido1() );
        personaViewHolder.apellido2.setText(itemsPersona.get(i).getApellido2());

        //iconos
        if (itemsPersona.get(i).getSexo().equals("MASCULINO")) {
            personaViewHolder.sexo.setImageResource(R.drawable.civilmasculino);

        }else if(itemsPersona.get(i).getSexo().equals("FEMENINO")) {
            personaViewHolder.sexo.setImageResource(R.drawable.civilfemenino);

        }


        // The holder keeps the bound person so the select button can look up measures by
        // P.getId().
        personaViewHolder.P=itemsPersona.get(i);
        personaViewHolder.SexoS=itemsPersona.get(i).getSexo();
        personaViewHolder.dni.setText(itemsPersona.get(i).getDni() );
        personaViewHolder.celular.setText(itemsPersona.get(i).getCelular() );
        personaViewHolder.id=itemsPersona.get(i).getId();

        personaViewHolder.direccion.setText(itemsPersona.get(i).getDireccion());
        // Both buttons are given this holder as their listener on every bind; onClick tells them
        // apart by view id.
        personaViewHolder.setOnClickListener();
    }

    public static class PersonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public CardView personaCardView;

        FragMedidaConsulta FMC;
        DialogConsultaPersonaFCM DCP;
        //sqlite
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;


        //item
        Persona P;


        public TextView nombres,apellido1,apellido2,dni,celular,direccion;
        public ImageView sexo;
        public ImageButton btn_seleccionar,btn_llamar;

        public String id;

        public String SexoS;

        public PersonaViewHolder(View itemView, DialogConsultaPersonaFCM DCP,FragMedidaConsulta FMC)
        {
            super(itemView);

            this.FMC=FMC;
            this.DCP=DCP;
            personaCardView = (CardView) itemView.findViewById(R.id.persona_card);
            nombres =  (TextView) itemView.findViewById(R.id.txt_persona_card_nombres);
            apellido1 = (TextView) itemView.findViewById(R.id.txt_persona_card_apellidopaterno);
            apellido2=  (TextView) itemView.findViewById(R.id.txt_persona_card_apellidomaterno);
            dni=  (TextView) itemView.findViewById(R.id.txt_persona_card_dni);
            celular=  (TextView) itemView.findViewById(R.id.txt_persona_card_celular);
            direccion= (TextView) itemView.findViewById(R.id.txt_persona_card_direccion);
            sexo = (ImageView) itemView.findViewById(R.id.img_persona_card_icono);
            btn_seleccionar = (ImageButton) itemView.findViewById(R.id.btn_persona_card_seleccionar);
            btn_llamar = (ImageButton) itemView.findViewById(R.id.btn_persona_card_llamar);

            // One database helper is made per holder, using the fragment's context.
            HelperDB=new sqlite_amigo_policia(FMC.getContext());


        }

        public void setOnClickListener(){
            btn_llamar.setOnClickListener(this);
            btn_seleccionar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId())
            {
                case R.id.btn_persona_card_seleccionar:
                    //cargar las medidas de la persona seleccionada
                    DCP.dismiss();
                    if (FMC!=null)
                    {
                        // The fragment's list is replaced entirely, not added to, and then its
                        // RecyclerView is refreshed.
                        FMC.itemsMedida=recuperarMedida(P.getId());
                        FMC.ActualizarRecyclerMedida();
                    }


                    break;
                case R.id.btn_persona_card_llamar:
                    //llamar al celular

                    if (!celular.getText().toString().isEmpty())
                    {
                        Context context = v.getContext();
                        Intent i =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+celular.getText().toString()) );

                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED )
                        {
                            context.startActivity(i);
                        }else
                        {

                            // Only the permission is requested here, with request code 143, and no
                            // call is started in this branch.
                            ActivityCompat.requestPermissions(FMC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);

                        }
                    }
                    break;
            }
        }



        /**
         * Gathers the measures where the person is complainant, then those where they are accused,
         * each one loaded by recuperarMedidaM, and then removes duplicates by measure id.
         */
        public List<Medida> recuperarMedida(String id_persona)
        {


            List<Medida> itemsM= new ArrayList<Medida>();
            //obteniendo database

            DB = HelperDB.getReadableDatabase();

            String sql_denunciante = "SELECT id_medida FROM MedidaDenunciante WHERE id_denunciante=?";

            String sql_denunciado = "SELECT id_medida FROM MedidaDenunciado WHERE id_denunciado=?";


            // Both link-table cursors are open at once and are read one after the other.
            Cursor cursorDenunciante=DB.rawQuery(sql_denunciante,new String[]{String.valueOf(id_persona)});
            Cursor cursorDenunciado=DB.rawQuery(sql_denunciado,new String[]{String.valueOf(id_persona)});


            while (cursorDenunciante.moveToNext())
            {
                itemsM.add(recuperarMedidaM(cursorDenunciante.getString(0)));
            }
            cursorDenunciante.close();
            while (cursorDenunciado.moveToNext())
            {
                itemsM.add(recuperarMedidaM(cursorDenunciado.getString(0)));
            }
            cursorDenunciado.close();


            //eliminar repetidos
            for (int i = 0; i<itemsM.size() ;i++)
            {
                for (int j = 0; j<itemsM.size();j++)
                {
                    if (itemsM.get(i).getId().equals(itemsM.get(j).getId()))
                    {
                        if (i != j)
                            itemsM.remove(j--);
                    }

                }
            }

            return itemsM;

        }

        /**
         * Loads one Medida row by id and passes columns 0 to 9, in table order, to the
         * constructor. It returns null when no row matches.
         */
        public Medida recuperarMedidaM(String id_medida)
        {

            DB = HelperDB.getReadableDatabase();
            Cursor C= DB.rawQuery("SELECT * FROM Medida WHERE id=?",new String[]{String.valueOf(id_medida)});

            Medida MC;

            if (C.moveToNext()) {


                MC = new Medida(
                        C.getString(0),
                        C.getString(1),
                        C.getString(2),
                        C.getString(3),
                        C.getString(4),
                        C.getString(5),
                        C.getString(6),
                        C.getString(7),
                        C.getString(8),
                        C.getString(9)


                );
                // The cursor is closed on both the found path and the not-found path.
                C.close();
                return MC;

            }
            C.close();
            return null;

        }

    }
}
