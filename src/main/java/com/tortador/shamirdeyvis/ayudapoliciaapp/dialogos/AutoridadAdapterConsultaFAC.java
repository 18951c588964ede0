/*
 * Shows Autoridad records as cards inside the authority query fragment and lets the user delete a
 * record after confirmation, edit it in a dialog, or phone it. The adapter passes the query
 * fragment to each view holder, onBindViewHolder copies one record into the holder, and the
 * holder's click handler acts on those copied fields. Deleting removes the row from the Autoridad
 * table through the holder's own database helper. It then rebuilds the screen by replacing the
 * query fragment with a new instance that carries the same session ids as arguments.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragAutoridadConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

/**
 * Same card binding as the lookup adapter, but with the autoridad_card2 layout and a confirmed
 * delete in place of selection.
 */
public class AutoridadAdapterConsultaFAC extends RecyclerView.Adapter<AutoridadAdapterConsultaFAC.AutoridadViewHolder> {
    private List<Autoridad> itemsAutoridad;
    FragAutoridadConsulta consultaFragment;

    /**
     * The list is kept by reference and read by index; every holder needs the query fragment for
     * its context, activity, fragment manager and session ids.
     */
    public AutoridadAdapterConsultaFAC(List<Autoridad> autoridadList, FragAutoridadConsulta consulta){
        this.itemsAutoridad = autoridadList;
        this.consultaFragment = consulta;
    }

    @Override
    public int getItemCount() {
        return itemsAutoridad.size();
    }

    public List<Autoridad> getItemsAutoridad() {
        return itemsAutoridad;
    }

    @Override
    public AutoridadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.autoridad_card2,viewGroup,false);


        if(consultaFragment!=null){
            return new AutoridadViewHolder(view,consultaFragment);
        }else
            return null;
    }

    @Override
    public void onBindViewHolder(AutoridadViewHolder holder, int i) {
        // Every field of a recycled holder is overwritten, including id and authority, so delete,
        // edit and call refer to the record currently on the card.
        holder.departamento.setText(itemsAutoridad.get(i).getDepartamento());
        holder.provincia.setText(itemsAutoridad.get(i).getProvincia());
        holder.distrito.setText(itemsAutoridad.get(i).getDistrito());
        holder.namefull.setText(itemsAutoridad.get(i).getNombres());
        holder.celular.setText(itemsAutoridad.get(i).getCelular());
        holder.tipo.setText(itemsAutoridad.get(i).getTipo());
        holder.cargo.setText(itemsAutoridad.get(i).getCargo());
        holder.id = itemsAutoridad.get(i).getId();
        holder.authority = itemsAutoridad.get(i);

        // Exact, case-sensitive match on cargo: "FISCAL" selects iconofiscal, "JUEZ" selects
        // iconojuez, and anything else, such as "juez", selects iconoautoridad; a null cargo
        // throws here.
        if(itemsAutoridad.get(i).getCargo().equals("FISCAL")) {
            holder.IconAutoridad.setImageResource(R.drawable.iconofiscal);
        }else{
            if(itemsAutoridad.get(i).getCargo().equals("JUEZ")){
                holder.IconAutoridad.setImageResource(R.drawable.iconojuez);
            }else{
                holder.IconAutoridad.setImageResource(R.drawable.iconoautoridad);
            }

        }
        holder.setOnClickListener();
    }


   /**
    * One card's views plus the bound record and id; the holder is itself the click listener for
    * the edit, delete and call buttons and dispatches on the clicked view's id.
    */
   public static class AutoridadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView autoridadCardView;

        public TextView departamento;
        public TextView provincia;
        public TextView distrito;
        public TextView cargo;
        public TextView celular;
        public TextView namefull;
        public TextView tipo;

        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_seleccionar;
        public ImageButton btn_llamar;


        public ImageView IconAutoridad;
        public String id;
        Autoridad authority;

        /**
         * Helper created per holder from the fragment's context; database keeps the last handle
         * opened from it.
         */
        sqlite_amigo_policia helperDB;
       FragAutoridadConsulta consultaFragment;
        SQLiteDatabase database;

        public AutoridadViewHolder(View itemView, FragAutoridadConsulta consulta) {
            super(itemView);
            this.consultaFragment=consulta;

            autoridadCardView = (CardView) itemView.findViewById(R.id.fiscal_card);
            departamento = (TextView) itemView.findViewById(R.id.txt_autoridad_card_departamento);
            provincia = (TextView) itemView.findViewById(R.id.txt_autoridad_card_provincia);
            distrito = (TextView) itemView.findViewById(R.id.txt_autoridad_card_distrito);
            cargo = (TextView) itemView.findViewById(R.id.txt_autoridad_card_cargo);
            celular = (TextView) itemView.findViewById(R.id.txt_autoridad_card_celular);
            namefull = (TextView) itemView.findViewById(R.id.txt_autoridad_card_namefull);
            tipo = (TextView) itemView.findViewById(R.id.txt_autoridad_card_tipo);

            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_eliminar);

            btn_editar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_editar);
            IconAutoridad = (ImageView) itemView.findViewById(R.id.img_autoridad_card_icono);

            // The fragment must be attached here, since the helper is built from its context.
            helperDB = new sqlite_amigo_policia(consulta.getContext());

            btn_llamar = (ImageButton) itemView.findViewById(R.id.btn_autoridad_card_llamar);
        }

        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

           switch (v.getId()){
               // Nothing is deleted on the tap itself; the row goes only when the dialog's
               // Eliminar button is pressed, and Cancelar just shows a toast.
               case R.id.btn_autoridad_card_eliminar:
                   AlertDialog.Builder builder = new AlertDialog.Builder(consultaFragment.getContext());
                   builder.setTitle("CONFIMAR ELIMINAR AUTORIDAD");
                   builder.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DEL FISCAL?");
                   builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {

                           // The row id is bound as a parameter, not concatenated into the SQL, so
                           // it is treated purely as a value; an id that matches no row deletes
                           // nothing, and the success toast is still shown.
                           database= helperDB.getWritableDatabase();

                           database.execSQL("DELETE FROM Autoridad WHERE id=?", new Object[]{id});
                           // namefull still holds the card's text, so the toast names the record
                           // just removed.
                           Toast.makeText(consultaFragment.getContext(),"SE ELIMINO CON EXITO FISCAL: "+namefull.getText(),Toast.LENGTH_LONG).show();

                           if(consultaFragment!= null){

                               // Reload the list by replacing the fragment with a fresh one
                               FragAutoridadConsulta fragment= new FragAutoridadConsulta();

                               FragmentManager fm=consultaFragment.getActivity().getSupportFragmentManager();
                               FragmentTransaction ft = fm.beginTransaction();
                               // Animations are set before replace so they apply to this
                               // transaction; addToBackStack keeps the replaced fragment reachable
                               // with the back button.
                               ft.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
                               ft.replace(R.id.contenedor_act_fragment, fragment);
                               ft.addToBackStack(null);
                               ft.commit();

                               // Carries the three session ids over under the keys id_usuario,
                               // id_comisaria and id_policia, so the new fragment starts with the
                               // same session values as the current one.
                               Bundle dataSeccion= new Bundle();
                               dataSeccion.putString("id_usuario", consultaFragment.ID_SECION_USUARIO);
                               dataSeccion.putString("id_comisaria", consultaFragment.ID_SECION_COMISARIA);
                               dataSeccion.putString("id_policia", consultaFragment.ID_SECION_POLICIA);
                               fragment.setArguments(dataSeccion);

                           }
                       }
                   });
                   builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {


                           Toast.makeText(consultaFragment.getContext(),"SE CANCELO ELIMINAR: ",Toast.LENGTH_LONG).show();
                       }
                   });

                   builder.show();


               break;

                   case R.id.btn_autoridad_card_editar:

                       if(consultaFragment != null){
                           // The edit dialog gets the query fragment and the bound record and is
                           // shown on the fragment's own fragment manager.
                           DialogRegistrarAutoridadFAC.newInstance(consultaFragment,authority).show(consultaFragment.getFragmentManager(),"dialog");
                       }

               break;

               case R.id.btn_autoridad_card_llamar:
                   // An empty phone text skips the call without any feedback.
                   if(!celular.getText().toString().isEmpty()) {
                       Context context = v.getContext();
                       Intent callIntent = new Intent(Intent.ACTION_CALL);
                       callIntent.setData(Uri.parse("tel:" + celular.getText().toString()));

                       // Without CALL_PHONE, the permission is requested from the fragment's
                       // activity with request code 143 and nothing is dialled, so the call needs
                       // a second tap once the permission is granted; with it, ACTION_CALL dials
                       // immediately.
                       if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions(consultaFragment.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                       } else {
                           context.startActivity(callIntent);
                       }
                   }
                   break;
           }
        }


        private Autoridad recuperarPolicia(String id){
            Autoridad policia =null;

            database = helperDB.getReadableDatabase();
            Cursor cursorpolicia=database.rawQuery("SELECT * FROM Policia WHERE id=?",new String[]{id});

            if(cursorpolicia.moveToNext()){
                policia= new Autoridad(cursorpolicia.getString(0),cursorpolicia.getString(1),cursorpolicia.getString(2),cursorpolicia.getString(3)
                        ,cursorpolicia.getString(4),cursorpolicia.getString(5),cursorpolicia.getString(6),cursorpolicia.getString(7));
            }

            return policia;
        }

    }
}
