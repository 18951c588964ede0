/*
 * Shows police officer records as cards for the police consultation fragment, with edit, delete
 * and call buttons but no select button. Each holder keeps the bound Policia object, and editing
 * hands that object to DialogRegistrarPoliciaFPC. Deleting is blocked while a Usuario row
 * references the officer. A confirmed delete removes the Policia row and then swaps in a new
 * FragPoliciaConsulta carrying the same session ids, which rebuilds the list. The consultation
 * fragment is held in static fields, so the latest instance passed in is the one all adapters and
 * holders use.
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
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPoliciaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class PoliciaAdapterConsultaFPC extends RecyclerView.Adapter<PoliciaAdapterConsultaFPC.PoliciaViewHolder>{
    private List<Policia> itemsPolicia;
    /**
     * Static, so it is shared by all adapter instances and replaced by each constructor call.
     */
    static FragPoliciaConsulta FPC;

    public PoliciaAdapterConsultaFPC(List<Policia> itemsPolicia, FragPoliciaConsulta FPC) {
        this.itemsPolicia  = itemsPolicia;
        this.FPC = FPC;
    }
    @Override
    public int getItemCount() {
        return itemsPolicia.size();
    }
    public List<Policia> getItemsPolicia(){return itemsPolicia;}
    @Override
    public PoliciaViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.policia_card2,viewGroup,false);
        if(FPC!=null)
            return new PoliciaViewHolder(v,FPC);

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
        policiaViewHolder.id = itemsPolicia.get(i).getId();
        // The bound record itself is kept, so editing starts from the list object rather than from
        // text read back off the card.
        policiaViewHolder.P = itemsPolicia.get(i);

        policiaViewHolder.setOnClickListener();

    }
    public static class PoliciaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView nombres,apellido1,apellido2,grado,cip,celular;
        public ImageButton btn_eliminar,btn_editar,btn_llamar;
        public CardView policiaCardView;
        public TextView Selec_Policia;
        public String id;
        Policia P;
        /**
         * Also static, so each new holder overwrites the fragment reference seen by every holder.
         */
        static FragPoliciaConsulta FPC;
        SQLiteDatabase DB;
        sqlite_amigo_policia HelperDB;
        /**
         * The fragment's view must already exist, since getView() is called to look up a text view
         * in it.
         */
        public PoliciaViewHolder(View v, FragPoliciaConsulta FPC) {
            super(v);
            this.FPC = FPC;
            policiaCardView = (CardView) v.findViewById(R.id.policia_card2);
            nombres=(TextView) v.findViewById(R.id.txt_policia_card_nombres);
            apellido1=(TextView) v.findViewById(R.id.txt_policia_card_apellidomaterno);
            apellido2=(TextView) v.findViewById(R.id.txt_policia_card_apellidopaterno);
            grado=(TextView) v.findViewById(R.id.txt_policia_card_grado);
            cip=(TextView) v.findViewById(R.id.txt_policia_card_cip);
            celular=(TextView) v.findViewById(R.id.txt_policia_card_celular);
            btn_eliminar=(ImageButton)v.findViewById(R.id.btn_policia_card_eliminar);
            btn_editar=(ImageButton)v.findViewById(R.id.btn_policia_card_editar);
            btn_llamar=(ImageButton)v.findViewById(R.id.btn_policia_card_llamar);
            // The database helper uses the fragment's context, so the fragment must be attached
            // when holders are created.
            HelperDB=new sqlite_amigo_policia(FPC.getContext());
            Selec_Policia = (TextView) FPC.getView().findViewById(R.id.txv_registrarse_policia);
        }
        /**
         * One listener object handles the three buttons; onClick dispatches on the view id.
         */
        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            AlertDialog.Builder B;
            switch (v.getId()){
                case R.id.btn_policia_card_editar:
                    // The edit dialog is shown through the consultation fragment's own fragment
                    // manager.
                    DialogRegistrarPoliciaFPC.newInstance(FPC,P).show(FPC.getFragmentManager(), "dialog");
                    break;
                case R.id.btn_policia_card_eliminar:



                    // When a Usuario row references this officer, only an error toast is shown and
                    // the row is kept.
                    if(!VerificarSiExiste(this.id)) {
                        B = new AlertDialog.Builder(FPC.getContext());
                        B.setTitle("CONFIMAR ELIMINAR POLICIA");
                        B.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DEL POLICIA?");
                        B.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DB = HelperDB.getWritableDatabase();
                                // The row is removed by id with a bound argument; the card stays
                                // visible until the fragment is replaced.
                                DB.execSQL("DELETE FROM Policia WHERE id=?", new Object[]{String.valueOf(id)});
                                Toast.makeText(FPC.getContext(), "SE ELIMINO CON EXITO EL POLICIA: "
                                        + nombres.getText() + " " + apellido1.getText() + " " + apellido2.getText(), Toast.LENGTH_LONG).show();

                                if (FPC != null ) {
                                    // reload the list by replacing the fragment with a fresh one
                                    FragPoliciaConsulta FPCN = new FragPoliciaConsulta();
                                    // The list is rebuilt by replacing the current fragment in the
                                    // activity's container with the new one; the back stack entry
                                    // lets the back button return to the previous instance.
                                    FPC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, FPCN).addToBackStack(null).commit();
                                    // commit() only schedules the transaction, so these arguments
                                    // are in place before the new fragment is attached and reads
                                    // them.
                                    Bundle bundle = new Bundle();
                                    // The same user, comisaria and police session ids are passed
                                    // on, so the new fragment loads for the same session.
                                    bundle.putString("id_usuario", FPC.ID_SECION_USUARIO);
                                    bundle.putString("id_comisaria", FPC.ID_SECION_COMISARIA);
                                    bundle.putString("id_policia", FPC.ID_SECION_POLICIA);
                                    FPCN.setArguments(bundle);
                                }

                            }
                        });
                        B.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FPC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                            }
                        });
                        B.show();
                    }else Toast.makeText(FPC.getContext(), "ERROR EL POLICIA YA ESTA REGISTRADO EN UNA CUENTA", Toast.LENGTH_LONG).show();
                    break;
                // An empty phone text makes this button do nothing.
                case R.id.btn_policia_card_llamar:  if(!celular.getText().toString().isEmpty()){
                    Context mCtx = v.getContext();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+celular.getText().toString()));
                    // Without CALL_PHONE, this press only asks for the permission (request code
                    // 143); the call needs another press after it is granted.
                    if (ActivityCompat.checkSelfPermission(mCtx, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(FPC.getActivity(),new String[]{Manifest.permission.CALL_PHONE},143);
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
            // Returns true when the query yields at least one row and false when the cursor is
            // empty.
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
