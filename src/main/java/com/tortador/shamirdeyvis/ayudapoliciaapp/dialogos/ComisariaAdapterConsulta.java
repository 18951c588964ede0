/*
 * Shows Comisaria records as cards in a selection dialog and handles each card's select, edit,
 * delete and call buttons. The adapter writes each record's fields and id into a holder, and the
 * holder later reads those same views back, so the card text is what edit, selection and call work
 * with. Selecting writes a summary label into the registration fragment FRU, stores the id in
 * FRU.IdComisaria and dismisses the dialog DCC. Deleting is refused while any Usuario row
 * references the station; after confirmation the row is removed by id and DCC is replaced with a
 * new consult dialog.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Policia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class ComisariaAdapterConsulta extends RecyclerView.Adapter<ComisariaAdapterConsulta.ComisariaViewHolder> {

    private List<Comisaria> itemsComisaria;
    public DialogConsultaComisaria dialogComisaria;
    DialogConsultaComisaria DCC;
    FragmentManager FM_U;
    FragRegistrarUsuario FRU;

    /**
     * The list is kept as passed, not copied. DCC must already be attached and FRU must already
     * have its view, because every holder created later calls DCC.getContext() and FRU.getView()
     * in its constructor.
     */
    public ComisariaAdapterConsulta(List<Comisaria> itemsComisaria, DialogConsultaComisaria comisaria, FragmentManager fm_u, FragRegistrarUsuario FRU){
        this.itemsComisaria = itemsComisaria;
        DCC = comisaria;
        FM_U = fm_u;
        this.FRU = FRU;
    }

    @Override
    public int getItemCount(){return this.itemsComisaria.size();}

    public List<Comisaria> getItemsComisaria() {
        return itemsComisaria;
    }

    /**
     * Inflates comisaria_card without attaching it to the parent, since RecyclerView attaches it
     * itself, and gives the holder the same dialog, FragmentManager and fragment the adapter
     * holds.
     */
    @Override
    public ComisariaViewHolder onCreateViewHolder(ViewGroup viewGroup,int i){

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.comisaria_card,viewGroup,false);
        return new ComisariaViewHolder(view, DCC,FM_U,FRU);
    }

    /**
     * A recycled holder is rebound here, so its texts and id are replaced by those of the record
     * at pos; onClick relies on them describing the card now on screen.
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
        // Registering the holder again on each bind just replaces the previous listener, so
        // repeated binds still leave one listener per button.
        viewHolder.setOnClickListener();
    }

    /**
     * Keeps no copy of the record: the texts set by onBindViewHolder are the data for edit,
     * selection and call, and id is the key for delete.
     */
    public static class ComisariaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public String id;
        public CardView comisariaCardView;
        public TextView departamento;
        public TextView provincia;
        public TextView distrito;
        public TextView descripcion;
        public TextView celular;
        public TextView correo;

        ComisariaAdapterConsulta Adapter;
        DialogConsultaComisaria DCC;
        FragmentManager FM_U;
        FragRegistrarUsuario FRU;
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;

        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_seleccionar;
        public TextView Selec_Comisaria;
        public ImageButton btn_llamar;

        public ComisariaViewHolder(View v,DialogConsultaComisaria DCC, FragmentManager FM_U, FragRegistrarUsuario FRU){
            super(v);
            this.DCC = DCC;
            this.FM_U = FM_U;
            this.FRU = FRU;

            comisariaCardView = (CardView) v.findViewById(R.id.comisaria_card);
            departamento = (TextView) v.findViewById(R.id.txt_comisaria_card_departamento);
            provincia = (TextView) v.findViewById(R.id.txt_comisaria_card_provincia);
            distrito = (TextView) v.findViewById(R.id.txt_comisaria_card_distrito);
            descripcion = (TextView) v.findViewById(R.id.txt_comisaria_card_descripcion);
            celular = (TextView) v.findViewById(R.id.txt_comisaria_card_celular);
            correo = (TextView) v.findViewById(R.id.txt_comisaria_card_correo);
            btn_eliminar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_eliminar);
            btn_editar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_editar);
            btn_seleccionar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_seleccionar);
            // Each holder opens its own helper on DCC's context.
            HelperDB = new sqlite_amigo_policia(DCC.getContext());
            // The label is looked up in FRU's layout rather than in the card, so selecting can
            // write into the registration form behind the dialog.
            Selec_Comisaria = (TextView) FRU.getView().findViewById(R.id.txv_registrarse_comisaria);
            btn_llamar = (ImageButton) v.findViewById(R.id.btn_comisaria_card_llamar);
        }

        public void setOnClickListener(){
            btn_seleccionar.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        /**
         * Returns a Policia built from the first seven columns of the first row whose id matches,
         * or null when no row matches.
         */
        private Policia RecuperarPolicia(String id){
            Policia res = null;
            DB = HelperDB.getReadableDatabase();
            Cursor C = DB.rawQuery("SELECT * FROM Policia WHERE id='"+id+"'",null);
            if(C.moveToNext()){
                res = new Policia(C.getString(0),
                                  C.getString(1),C.getString(2),C.getString(3),
                                  C.getString(4),C.getString(5),C.getString(6));
            }
            return res;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case (R.id.btn_comisaria_card_editar):
                    // Rebuilds the record from the text on screen rather than from the list, so
                    // the editor receives exactly what the card shows, with id as the key.
                    Comisaria C = new Comisaria(id, departamento.getText().toString(),
                                                provincia.getText().toString(), distrito.getText().toString(),
                                                descripcion.getText().toString(),
                                                celular.getText().toString(), correo.getText().toString());
                    // Opens the register dialog pre-filled with C and passes this consult dialog
                    // and FM_U along.
                    DialogRegistrarComisaria.newInstance("shit", DCC, FM_U, C).show(FM_U,"dialog");
                    break;
                case (R.id.btn_comisaria_card_seleccionar):
                    // For provincia "Lima", distrito "Rimac" and descripcion "Norte" the label
                    // reads "Lima - Rimac - Norte".
                    Selec_Comisaria.setText(provincia.getText()+" - "+distrito.getText()+" - "+descripcion.getText());
                    // The id goes into FRU.IdComisaria so the form keeps the key and not only the
                    // label.
                    FRU.IdComisaria = id;
                    DCC.dismiss();
                    break;

                case R.id.btn_comisaria_card_eliminar:
                    // A station referenced by any Usuario row is not deleted; only unreferenced
                    // ones reach the confirmation.
                    if(!VerificarSiExiste(this.id)){
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DCC.getContext());
                        builder.setTitle("CONFIMAR ELIMINAR COMISARIA");
                        builder.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA COMISARIA?");
                        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on confirmation: deletes by id, shows the description
                                // still on the card, then closes this dialog and opens a new
                                // consult dialog through FM_U in its place.
                                DB = HelperDB.getWritableDatabase();
                                DB.execSQL("DELETE FROM Comisaria WHERE id='"+id+"'");
                                Toast.makeText(DCC.getContext(), "SE ELIMINO CON EXITO LA COMISARIA: "+ descripcion.getText(), Toast.LENGTH_LONG).show();
                                DCC.dismiss();
                                DialogConsultaComisaria.newInstance("shit",FM_U).show(FM_U,"dialog");
                            }
                        });
                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only shows a toast; the row stays.
                                Toast.makeText(DCC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.show();
                    }else {
                        Toast.makeText(DCC.getContext(), "ERROR LA COMISARIA YA ESTA REGISTRADO EN UNA CUENTA", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.btn_comisaria_card_llamar:
                    // An empty phone text does nothing.
                    if(!celular.getText().toString().isEmpty()){
                        Context context = v.getContext();
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                        // Without CALL_PHONE granted, the permission is requested from DCC's
                        // activity with request code 143 and no call is placed, so the user must
                        // tap again once it is granted; with it, ACTION_CALL dials the card's
                        // number directly.
                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DCC.getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, 143);
                        }else {
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }

        /**
         * Returns true when at least one Usuario row has this comisaria_id. Only existence is
         * checked, not how many rows match.
         */
        public boolean VerificarSiExiste(String idComisaria){
            boolean res = false;
            DB = HelperDB.getReadableDatabase();
            Cursor c = DB.rawQuery("SELECT * FROM Usuario WHERE comisaria_id='"+idComisaria+"'",null);
            if(c.moveToNext()){
                res = true;
            }
            return res;
        }
    }
}
