/*
 * Shows police officer records as cards in a dialog, where the user can pick one for the user
 * registration fragment, edit it, delete it or call its phone. The adapter hands its dialog,
 * fragment manager and registration fragment to each view holder. onBindViewHolder copies a
 * record's fields into the card's text views, and the click handler later reads the record back
 * from those views rather than from the list. Deletion is refused while a Usuario row still
 * references the officer. After a confirmed delete, the dialog is closed and a new one is shown,
 * which reloads the list.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarUsuario;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class PoliciaAdapterConsulta extends RecyclerView.Adapter<PoliciaAdapterConsulta.PoliciaViewHolder>{
    private List<Policia> itemsPolicia;
    /**
     * Because this field is static, every adapter instance shares it, and each constructor call
     * overwrites it with the fragment most recently passed in.
     */
    static FragRegistrarUsuario FRU;
    DialogConsultaPolicia DCP;
    FragmentManager FM_U;

    /**
     * Keeps the caller's list object itself, so getItemCount and binding follow whatever that list
     * holds.
     */
    public PoliciaAdapterConsulta(List<Policia> itemsPolicia, DialogConsultaPolicia DCP, FragmentManager FM, FragRegistrarUsuario FRU) {
        this.itemsPolicia  = itemsPolicia;
        this.DCP = DCP; this.FRU = FRU; this.FM_U = FM;
    }
    @Override
    public int getItemCount() {
        return itemsPolicia.size();
    }
    public List<Policia> getItemsPolicia(){return itemsPolicia;}
    @Override
    public PoliciaViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.policia_card,viewGroup,false);
        if(FRU!=null)
            return new PoliciaViewHolder(v,DCP,FM_U,FRU);

        return null;

    }
    @Override
    public void onBindViewHolder(PoliciaViewHolder policiaViewHolder, int i) {

        policiaViewHolder.nombres.setText(itemsPolicia.get(i).getNombres());
        policiaViewHolder.apellido1.setText(itemsPolicia.get(i).getApellido1());//apellido materno
        policiaViewHolder.apellido2.setText(itemsPolicia.get(i).getApellido2());//apellido paterno
        policiaViewHolder.grado.setText(itemsPolicia.get(i).getGrado());
        policiaViewHolder.cip.setText(itemsPolicia.get(i).getCip());
        policiaViewHolder.celular.setText(itemsPolicia.get(i).getCelular());
        // The id is not shown on the card; the holder keeps it for the select and delete actions.
        policiaViewHolder.id = itemsPolicia.get(i).getId();
        // Refreshes the holder's collaborators on bind, so a recycled holder acts for the adapter
        // that bound it last.
        if(FRU!=null){
            policiaViewHolder.FRU = FRU;
            policiaViewHolder.DCP = DCP;
            policiaViewHolder.FM_U = FM_U;
        }

        policiaViewHolder.setOnClickListener();

    }
    /**
     * Static nested class, so it cannot reach the adapter's fields and keeps its own copies of the
     * dialog, fragment manager and fragment.
     */
    public static class PoliciaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView nombres,apellido1,apellido2,grado,cip,celular;
        public ImageButton btn_eliminar,btn_editar,btn_seleccionar,btn_llamar;
        public CardView policiaCardView;
        public TextView Selec_Policia;
        public String id;
        /**
         * Set only by the second constructor; onClick uses it for editing only when no
         * registration fragment is set.
         */
        DialogRegistrarComisaria DRC;
        SQLiteDatabase DB;
        sqlite_amigo_policia HelperDB;
        DialogConsultaPolicia DCP;
        FragmentManager FM_U;
        FragRegistrarUsuario FRU;
        PoliciaAdapterConsulta Adapter;
        /**
         * The registration fragment's view must already exist, since getView() is used to find the
         * text view that receives the selected name.
         */
        public PoliciaViewHolder(View v, DialogConsultaPolicia dcp,FragmentManager FM_U, FragRegistrarUsuario FRU) {
            super(v);
            DCP=dcp;
            this.FRU=FRU;
            this.FM_U =FM_U;
            policiaCardView = (CardView) v.findViewById(R.id.policia_card);
            nombres=(TextView) v.findViewById(R.id.txt_policia_card_nombres);
            apellido1=(TextView) v.findViewById(R.id.txt_policia_card_apellidomaterno);
            apellido2=(TextView) v.findViewById(R.id.txt_policia_card_apellidopaterno);
            grado=(TextView) v.findViewById(R.id.txt_policia_card_grado);
            cip=(TextView) v.findViewById(R.id.txt_policia_card_cip);
            celular=(TextView) v.findViewById(R.id.txt_policia_card_celular);
            btn_eliminar=(ImageButton)v.findViewById(R.id.btn_policia_card_eliminar);
            btn_editar=(ImageButton)v.findViewById(R.id.btn_policia_card_editar);
            btn_seleccionar=(ImageButton)v.findViewById(R.id.btn_policia_card_seleccionar);
            btn_llamar=(ImageButton)v.findViewById(R.id.btn_policia_card_llamar);
            // The database helper is built from the dialog's context, so the dialog must be
            // attached when holders are created.
            HelperDB=new sqlite_amigo_policia(dcp.getContext());
            Selec_Policia = (TextView) FRU.getView().findViewById(R.id.txv_registrarse_policia);
        }
        /**
         * This constructor leaves FRU, FM_U and Selec_Policia unset, so the select button does
         * nothing for holders built this way unless binding later fills FRU.
         */
        public PoliciaViewHolder(View v,DialogConsultaPolicia dcp,DialogRegistrarComisaria DRC) {
            super(v);
            DCP=dcp;
            this.DRC=DRC;
            policiaCardView = (CardView) v.findViewById(R.id.comisaria_card);
            nombres=(TextView) v.findViewById(R.id.txt_policia_card_nombres);
            apellido1=(TextView) v.findViewById(R.id.txt_policia_card_apellidopaterno);
            apellido2=(TextView) v.findViewById(R.id.txt_policia_card_apellidomaterno);

            grado=(TextView) v.findViewById(R.id.txt_policia_card_grado);
            cip=(TextView) v.findViewById(R.id.txt_policia_card_cip);
            celular=(TextView) v.findViewById(R.id.txt_policia_card_celular);
            btn_eliminar=(ImageButton)v.findViewById(R.id.btn_policia_card_eliminar);
            btn_editar=(ImageButton)v.findViewById(R.id.btn_policia_card_editar);
            btn_seleccionar=(ImageButton)v.findViewById(R.id.btn_policia_card_seleccionar);
            btn_llamar=(ImageButton)v.findViewById(R.id.btn_policia_card_llamar);
            HelperDB=new sqlite_amigo_policia(DRC.getContext());
        }
        /**
         * One listener object serves all four buttons; onClick tells them apart by view id.
         */
        public void setOnClickListener(){
            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            Policia P;
            AlertDialog.Builder B;
            switch (v.getId()){
                case R.id.btn_policia_card_seleccionar:
                    if(FRU!=null) {
                        // The label is built from the card's text views, e.g. "Ana", "Ruiz" and
                        // "Soto" give "Ana Ruiz Soto".
                        Selec_Policia.setText(nombres.getText() + " " + apellido1.getText() + " " + apellido2.getText());
                        // Storing the id on the fragment is what links the registration to this
                        // officer; closing the dialog afterwards returns the user to the form.
                        FRU.IdPolicia = id;
                        DCP.dismiss();
                    }
                    break;
                case R.id.btn_policia_card_editar:
                    // The Policia passed to the edit dialog is rebuilt from the displayed text
                    // plus the hidden id, so it matches what the card currently shows.
                    P = new Policia(this.id,this.nombres.getText().toString(),this.apellido1.getText().toString(),
                            this.apellido2.getText().toString(),this.grado.getText().toString(),
                            this.cip.getText().toString(),this.celular.getText().toString());
                    // The dialog variant depends on which owner is present; when both FRU and DRC
                    // are null, nothing opens.
                    if(FRU!=null) {
                        DialogRegistrarPolicia.newInstance("shit", DCP, FM_U, P).show(FRU.getFragmentManager(), "dialog");
                    }
                    else if(DRC!=null){
                        DialogRegistrarPolicia.newInstance("shit", DCP,DRC,P).show(DCP.getFragmentManager(),"dialog");
                    }
                    break;
                case R.id.btn_policia_card_eliminar:



                    // The confirmation dialog appears only when no Usuario row references this
                    // officer; otherwise an error toast is shown and nothing is deleted.
                    if(!VerificarSiExiste(this.id)) {
                        B = new AlertDialog.Builder(DCP.getContext());
                        B.setTitle("CONFIMAR ELIMINAR POLICIA");
                        B.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DEL POLICIA?");
                        B.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DB = HelperDB.getWritableDatabase();
                                // The id is passed as a bound argument rather than concatenated
                                // into the SQL text.
                                DB.execSQL("DELETE FROM Policia WHERE id=?", new Object[]{String.valueOf(id)});
                                Toast.makeText(DCP.getContext(), "SE ELIMINO CON EXITO EL POLICIA: "
                                        + nombres.getText() + " " + apellido1.getText() + " " + apellido2.getText(), Toast.LENGTH_LONG).show();
                                // Closing the dialog and opening a new DialogConsultaPolicia is
                                // how the list is reloaded; this happens only in
                                // registration-fragment mode.
                                DCP.dismiss();
                                if (FRU != null)
                                    DialogConsultaPolicia.newInstance("shit", FM_U,FRU).show(FM_U, "dialog");
                            }
                        });
                        B.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(DCP.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                            }
                        });
                        B.show();
                    }else Toast.makeText(DCP.getContext(), "ERROR EL POLICIA YA ESTA REGISTRADO EN UNA CUENTA", Toast.LENGTH_LONG).show();
                    break;
                // Nothing happens when the phone text is empty.
                case R.id.btn_policia_card_llamar:  if(!celular.getText().toString().isEmpty()){
                    Context mCtx = v.getContext();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+celular.getText().toString()));
                    // If CALL_PHONE has not been granted, this press only requests it and no call
                    // is placed; the user has to press again once the permission is granted.
                    if (ActivityCompat.checkSelfPermission(mCtx, Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(DCP.getActivity(),new String[]{Manifest.permission.CALL_PHONE},143);
                    }else {
                        mCtx.startActivity(intent);
                    }
                }
                    break;
                default:

                    break;

            }
        }
        // true when a user account already references this police officer
        public boolean VerificarSiExiste(String id){
            // The result is true as soon as the query returns one or more rows, and false when it
            // returns none.
            DB = HelperDB.getReadableDatabase();
            Cursor C = DB.rawQuery("SELECT * FROM Usuario WHERE policia_id=?",new String[]{String.valueOf(id)});
            boolean r=false;
            while(C.moveToNext()){
                r=true;
            }
            return r;
        }

    }
}
