/*
 * Lists Comisaria records as cards on the FragComisariaConsulta screen, with edit, delete and call
 * buttons but no selection. The adapter binds texts, id and the record itself into each holder;
 * edit hands that record to DialogRegistrarComisariaFCC, while delete and call use the id and the
 * phone text on the card. A delete is allowed only when no Usuario row references the station, and
 * after confirmation the screen is replaced by a new FragComisariaConsulta that carries the same
 * session ids of user, comisaria and police.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragComisariaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class ComisariaAdapterConsultaFCC extends RecyclerView.Adapter<ComisariaAdapterConsultaFCC.ComisariaViewHolder> {

    private List<Comisaria> itemsComisaria;
    FragComisariaConsulta FCC;

    /**
     * The list is kept as passed. FCC must be attached, since each holder calls FCC.getContext()
     * when it is created.
     */
    public ComisariaAdapterConsultaFCC(List<Comisaria> itemsComisaria, FragComisariaConsulta FCC){
        this.itemsComisaria = itemsComisaria;
        this.FCC = FCC;
    }

    @Override
    public int getItemCount(){return this.itemsComisaria.size();}

    public List<Comisaria> getItemsComisaria() {
        return itemsComisaria;
    }

    /**
     * Inflates comisaria_card2 without attaching it to the parent and passes the fragment to the
     * holder.
     */
    @Override
    public ComisariaAdapterConsultaFCC.ComisariaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.comisaria_card2,viewGroup,false);
        return new ComisariaViewHolder(view,FCC);
    }

    /**
     * Besides texts and id, the holder keeps the bound Comisaria itself for the edit button;
     * rebinding a recycled holder replaces all of them.
     */
    @Override
    public void onBindViewHolder(ComisariaViewHolder viewHolder, int pos) {
        viewHolder.departamento.setText(itemsComisaria.get(pos).getDepartamento());
        viewHolder.provincia.setText(itemsComisaria.get(pos).getProvincia());
        viewHolder.distrito.setText(itemsComisaria.get(pos).getDistrito());
        viewHolder.descripcion.setText(itemsComisaria.get(pos).getDescripcion());
        viewHolder.celular.setText(itemsComisaria.get(pos).getCelular());
        viewHolder.correo.setText(itemsComisaria.get(pos).getCorreo());
        viewHolder.id = itemsComisaria.get(pos).getId();
        viewHolder.C = itemsComisaria.get(pos);
        viewHolder.setOnClickListener();
    }

    public static class ComisariaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public String id;
        public CardView comisariaCardView;
        public TextView departamento;
        public TextView provincia;
        public TextView distrito;
        public TextView descripcion;
        public TextView celular;
        public TextView correo;

        /**
         * The record bound last; edit passes this object instead of one rebuilt from the card
         * text.
         */
        Comisaria C;
        FragComisariaConsulta FCC;

        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;

        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_llamar;

        public ComisariaViewHolder(View v,FragComisariaConsulta FCC){
            super(v);
            this.FCC = FCC;

            comisariaCardView = (CardView) v.findViewById(R.id.comisaria_card);
            departamento = (TextView) v.findViewById(R.id.txt_comisaria_card_departamento);
            provincia = (TextView) v.findViewById(R.id.txt_comisaria_card_provincia);
            distrito = (TextView) v.findViewById(R.id.txt_comisaria_card_distrito);
            descripcion = (TextView) v.findViewById(R.id.txt_comisaria_card_descripcion);
            celular = (TextView) v.findViewById(R.id.txt_comisaria_card_celular);
            correo = (TextView) v.findViewById(R.id.txt_comisaria_card_correo);
            btn_eliminar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_eliminar);
            btn_editar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_editar);
            // One helper per holder, opened on the fragment's context.
            HelperDB = new sqlite_amigo_policia(FCC.getContext());
            btn_llamar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_llamar);
        }

        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case (R.id.btn_comisaria_card_editar):
                    // Edit opens the register dialog on the fragment's own FragmentManager with
                    // the bound record.
                    DialogRegistrarComisariaFCC.newInstance(FCC,C).show(FCC.getFragmentManager(),"dialog");
                    break;

                case R.id.btn_comisaria_card_eliminar:
                    // Deletion is refused while any Usuario row references this id; otherwise a
                    // confirmation is asked first.
                    if(!VerificarSiExiste(this.id)){
                        final AlertDialog.Builder builder = new AlertDialog.Builder(FCC.getContext());
                        builder.setTitle("CONFIMAR ELIMINAR COMISARIA");
                        builder.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA COMISARIA?");
                        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the holder's id and shows the description still on
                                // the card, then replaces the whole screen with a new consult
                                // fragment instead of removing the item from this adapter.
                                DB = HelperDB.getWritableDatabase();
                                DB.execSQL("DELETE FROM Comisaria WHERE id='"+id+"'");
                                Toast.makeText(FCC.getContext(), "SE ELIMINO CON EXITO LA COMISARIA: "+ descripcion.getText(), Toast.LENGTH_LONG).show();

                                FragComisariaConsulta fragmento_consulta = new FragComisariaConsulta();
                                // The replacement uses the enter, exit and pop animations and is
                                // added to the back stack, so Back reverses it.
                                FCC.getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.contenedor_act_fragment, fragmento_consulta)
                                        .addToBackStack(null).commit();

                                // commit() only schedules the transaction on the main thread, so
                                // arguments set here in the same callback are in place before the
                                // new fragment is created; the keys id_usuario, id_comisaria and
                                // id_policia carry the session over.
                                Bundle argumentos = new Bundle();
                                argumentos.putString("id_usuario", FCC.ID_SECION_USUARIO);
                                argumentos.putString("id_comisaria", FCC.ID_SECION_COMISARIA);
                                argumentos.putString("id_policia", FCC.ID_SECION_POLICIA);
                                fragmento_consulta.setArguments(argumentos);
                            }
                        });
                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only shows a toast; the row stays.
                                Toast.makeText(FCC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.show();
                    }else {
                        Toast.makeText(FCC.getContext(), "ERROR LA COMISARIA ESTA SIENDO USADA EN UNA CUENTA NO SE PUEDE ELIMINAR", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.btn_comisaria_card_llamar:
                    // An empty number does nothing. Without CALL_PHONE the permission is requested
                    // from FCC's activity with request code 143 and the call waits for another
                    // tap; otherwise ACTION_CALL dials the card's number.
                    if(!celular.getText().toString().isEmpty()){
                        Context context = v.getContext();
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FCC.getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, 143);
                        }else {
                            context.startActivity(intent);
                        }
                    }
            }
        }

        /**
         * Returns true when at least one Usuario row has this comisaria_id. Only existence is
         * checked.
         */
        public boolean VerificarSiExiste(String idComisaria){
            boolean res = false;
            DB = HelperDB.getReadableDatabase();
            Cursor c = DB.rawQuery("SELECT * FROM Usuario WHERE comisaria_id='"+idComisaria+"'",null);
            // One matching row is enough for true.
            if(c.moveToNext()){
                res = true;
            }
            return res;
        }
    }
}
