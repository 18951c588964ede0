/*
 * Shows a list of Autoridad records as cards in a RecyclerView owned by a FragFiscalConsulta, and
 * lets each card edit, delete or call the record it shows. onBindViewHolder copies one record into
 * the holder's views, stores its id and object on the holder, then makes the holder the listener
 * for the card's three buttons. Deleting first checks the Carpeta table for rows that point at the
 * id. Only when there are none does it ask for confirmation, delete the Autoridad row, and replace
 * the current fragment with a new FragFiscalConsulta that carries the session ids. Calling dials
 * the shown number, and asks for CALL_PHONE first when it is missing.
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
import android.support.v4.app.DialogFragment;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragFiscalConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.List;

public class AutoridadAdapterConsultaFFC extends RecyclerView.Adapter<AutoridadAdapterConsultaFFC.AutoridadViewHolder> {


    /**
     * The list passed to the constructor is stored as given, and getItemsAutoridad returns that
     * same list, so both read the same data.
     */
    private List<Autoridad> itemsAutoridad;

    /**
     * Gives every holder its context, fragment manager, activity and session ids, so it must be
     * set before holders are created.
     */
    FragFiscalConsulta FFC;

    public AutoridadAdapterConsultaFFC(List<Autoridad> itemsAutoridad, FragFiscalConsulta FFC) {
        this.itemsAutoridad = itemsAutoridad;
        this.FFC = FFC;
    }

    @Override
    public int getItemCount() {
        return itemsAutoridad.size();
    }

    public List<Autoridad> getItemsAutoridad() {
        return itemsAutoridad;
    }

    @Override
    public AutoridadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.autoridad_card2, viewGroup, false);

        // A holder is built only when FFC is set, because the holder constructor calls
        // FFC.getContext() to create its database helper.
        if (FFC != null) {
            return new AutoridadViewHolder(itemView, FFC);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final AutoridadViewHolder autoridadViewHolder, final int i) {


        autoridadViewHolder.departamento.setText(itemsAutoridad.get(i).getDepartamento());
        autoridadViewHolder.provincia.setText(itemsAutoridad.get(i).getProvincia());
        autoridadViewHolder.distrito.setText(itemsAutoridad.get(i).getDistrito());
        autoridadViewHolder.namefull.setText(itemsAutoridad.get(i).getNombres());
        autoridadViewHolder.celular.setText(itemsAutoridad.get(i).getCelular());
        autoridadViewHolder.tipo.setText(itemsAutoridad.get(i).getTipo());
        autoridadViewHolder.cargo.setText(itemsAutoridad.get(i).getCargo());
        // The id and the record are stored on the holder because the click handlers run later. A
        // recycled card must act on the record it shows now, so every bind overwrites both.
        autoridadViewHolder.id = itemsAutoridad.get(i).getId();
        autoridadViewHolder.autoridad = itemsAutoridad.get(i);


        // The icon depends on an exact, case-sensitive match on cargo: "FISCAL" gives the fiscal
        // icon, "JUEZ" the judge icon, and anything else, such as "Fiscal", the generic icon.
        // getCargo must not return null here.
        if (itemsAutoridad.get(i).getCargo().equals("FISCAL")) {
            autoridadViewHolder.IconAutoridad.setImageResource(R.drawable.iconofiscal);

        } else if (itemsAutoridad.get(i).getCargo().equals("JUEZ")) {
            autoridadViewHolder.IconAutoridad.setImageResource(R.drawable.iconojuez);
        } else {
            autoridadViewHolder.IconAutoridad.setImageResource(R.drawable.iconoautoridad);
        }


        // Listeners are set again on every bind, but the holder itself is the listener, so
        // repeating the call only replaces it with the same object.
        autoridadViewHolder.setOnClickListener();

    }



    /**
     * Holds one card's views, the bound record and its own SQLite helper. It also handles the
     * card's button clicks, so every action works on the record stored by the last bind.
     */
    public static class AutoridadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public String id;
        public CardView autoridadCardView;
        public TextView departamento, provincia, distrito, cargo, celular, namefull, tipo;
        public ImageButton btn_editar, btn_seleccionar, btn_eliminar, btn_llamar;
        public ImageView IconAutoridad;
        Autoridad autoridad;

        //BASE DE DATOS
        sqlite_amigo_policia HelperDB;
        /**
         * Reassigned on every use, both by the reference check (readable) and by the delete
         * (writable).
         */
        SQLiteDatabase DB;
        //CONTEXTOS
        FragFiscalConsulta FFC;

        public AutoridadViewHolder(View v, FragFiscalConsulta FFC) {
            super(v);
            // pasar contexto
            this.FFC = FFC;
            departamento = (TextView) v.findViewById(R.id.txt_autoridad_card_departamento);
            provincia = (TextView) v.findViewById(R.id.txt_autoridad_card_provincia);
            distrito = (TextView) v.findViewById(R.id.txt_autoridad_card_distrito);
            cargo = (TextView) v.findViewById(R.id.txt_autoridad_card_cargo);
            celular = (TextView) v.findViewById(R.id.txt_autoridad_card_celular);
            namefull = (TextView) v.findViewById(R.id.txt_autoridad_card_namefull);
            tipo = (TextView) v.findViewById(R.id.txt_autoridad_card_tipo);
            autoridadCardView = (CardView) v.findViewById(R.id.fiscal_card);
            btn_eliminar = (ImageButton) v.findViewById(R.id.btn_autoridad_card_eliminar);
            btn_editar = (ImageButton) v.findViewById(R.id.btn_autoridad_card_editar);
            IconAutoridad = (ImageView) v.findViewById(R.id.img_autoridad_card_icono);
            HelperDB = new sqlite_amigo_policia(FFC.getContext());

            btn_llamar = (ImageButton) v.findViewById(R.id.btn_autoridad_card_llamar);


        }

        public void setOnClickListener() {

            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            btn_llamar.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Picks the action from the clicked view's id. Only the edit, delete and call buttons
            // are given this listener.
            switch (view.getId()) {
                case R.id.btn_autoridad_card_editar:

                    if (FFC != null) {
                        // Mostrar Dialog de modificar
                        DialogFragment dialogMod = DialogRegistrarAutoridadFFC.newInstance(FFC, autoridad);
                        // Opens the edit dialog with the bound record, using FFC's fragment
                        // manager under the tag "dialog".
                        dialogMod.show(FFC.getFragmentManager(), "dialog");

                    }


                    break;
                case R.id.btn_autoridad_card_eliminar:

                    // Deletion is offered only when no Carpeta row points at this id. Otherwise an
                    // error toast is shown and nothing is deleted.
                    if (!VerificarSiExiste(id)) {


                        AlertDialog.Builder confirmarEliminar = new AlertDialog.Builder(FFC.getContext());
                        // establecemos el titulo
                        confirmarEliminar.setTitle("CONFIMAR ELIMINAR AUTORIDAD");
                        // ESTABLECEMOS EL MENSAJE
                        confirmarEliminar.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DEL FISCAL?");
                        //ESTABLECEMOS LOS BOTONES A UTILIZAR
                        confirmarEliminar.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // PARA ELIMINAR EN BD
                                DB = HelperDB.getWritableDatabase();

                                // Deletes by id with a bound argument, so the id is never spliced
                                // into the SQL text.
                                DB.execSQL("DELETE FROM Autoridad WHERE id=?", new Object[]{id});
                                // The name comes from the card's TextView, which still holds the
                                // deleted record's name at this point.
                                Toast.makeText(FFC.getContext(), "SE ELIMINO CON EXITO FISCAL: " + namefull.getText(), Toast.LENGTH_LONG).show();

                                if (FFC != null) {
                                    //FRAGMENTO DONDE SE MOSTRARA
                                    FragmentTransaction transaction = FFC.getActivity().getSupportFragmentManager().beginTransaction();
                                    FragFiscalConsulta miFragment = new FragFiscalConsulta();
                                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                                    //Reemplazar fragment actual
                                    transaction.replace(R.id.contenedor_act_fragment, miFragment);
                                    //Añadiendo transacción a la pila.
                                    transaction.addToBackStack(null);
                                    //transacción pendiente de confirmación.
                                    transaction.commit();

                                    //enviando ids de la sesion

                                    Bundle mbundle = new Bundle();
                                    // The new fragment gets the current session ids under the keys
                                    // id_usuario, id_comisaria and id_policia, so it keeps working
                                    // for the same session.
                                    mbundle.putString("id_usuario", FFC.ID_SECION_USUARIO);
                                    mbundle.putString("id_comisaria", FFC.ID_SECION_COMISARIA);
                                    mbundle.putString("id_policia", FFC.ID_SECION_POLICIA);
                                    miFragment.setArguments(mbundle);
                                }

                            }
                        });

                        confirmarEliminar.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(FFC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();

                            }
                        });

                        confirmarEliminar.show();
                    } else {
                        Toast.makeText(FFC.getContext(), "ERROR: EL FISCAL ESTA SIENDO USADO EN UNA CARPETA FISCAL, ELIMINE LA CARPETA PRIMERO", Toast.LENGTH_LONG).show();
                    }


                    break;

                case R.id.btn_autoridad_card_llamar:
                    //PARA LLAMAR DESDE CONSULTAS

                    if (!celular.getText().toString().isEmpty()) {

                        Context cx = view.getContext();

                        Intent intentLlamar = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));


                        // Without CALL_PHONE, only the permission request is made and no call is
                        // placed, so the user must tap again once it is granted. The result goes
                        // to FFC's activity with request code 143.
                        if (ActivityCompat.checkSelfPermission(cx, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // sin permiso: se solicita
                            ActivityCompat.requestPermissions(FFC.getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE}, 143);


                        } else {
                            cx.startActivity(intentLlamar);
                        }

                    }

                    break;
            }
        }

        /**
         * Returns on the first row, so the loop acts as a single check. For example, if two
         * Carpeta rows have id_autoridad "5", the first moveToNext succeeds and the method returns
         * true. If there are none, moveToNext returns false and so does the method.
         */
        public boolean VerificarSiExiste(String id_autoridad) {
            DB = HelperDB.getReadableDatabase();
            Cursor cursorUser = DB.rawQuery("SELECT * FROM Carpeta WHERE id_autoridad=?", new String[]{String.valueOf(id_autoridad)});

            while (cursorUser.moveToNext()) {
                return true;
            }

            return false;
        }

    }

}
