/*
 * Lists protection measures as cards in a RecyclerView. Each card is filled from its Medida item
 * plus SQLite lookups for the police station, the officer, the judge, and the linked complainants
 * and accused persons, which feed two nested lists. The adapter's database helper is created in
 * onCreateViewHolder, so the lookups made while binding rely on a holder having been created
 * first, as RecyclerView always does before any bind. Binding stores the measure, its id and the
 * judge in the holder. The holder's click handler later reads them to edit, delete, browse photos
 * or show and call the judge.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Medida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class MedidaAdapterConsulta extends RecyclerView.Adapter<MedidaAdapterConsulta.MedidaViewHolder>{
    /**
     * Backing list, held by reference. getItemsMedida returns this same list, and positions in it
     * drive both binding and the card number.
     */
    private List<Medida> itemsMedida;
    /**
     * Host fragment. It supplies the Context for the database helper, the session ids that are
     * compared and forwarded, and the activity used for fragment transactions.
     */
    private FragMedidaConsulta FMC;
    /**
     * Replaced with a new helper each time onCreateViewHolder runs; the lookup methods below read
     * through whichever helper was created last.
     */
    sqlite_amigo_policia HelperDB;
    /**
     * Reassigned by every lookup method rather than opened once.
     */
    SQLiteDatabase DB;


    public MedidaAdapterConsulta(List<Medida> items, FragMedidaConsulta fragMedidaConsulta){
        this.itemsMedida = items;
        this.FMC = fragMedidaConsulta;
    }

    public int getItemCount(){
        return itemsMedida.size();
    }
    public List<Medida> getItemsMedida(){
        return itemsMedida;
    }

    /**
     * Creates the card view and, before returning, the helper that the lookups in onBindViewHolder
     * need. The holder gets the fragment so its click handlers can reach session data and the
     * activity.
     */
    public MedidaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.medida_card, viewGroup, false);
        HelperDB= new sqlite_amigo_policia(FMC.getContext());
        return new MedidaViewHolder(v,FMC);
    }
    /**
     * Binding a position reads the item many times, runs a query chain per label and loads two
     * nested lists, so every bind touches the database.
     */
    public void onBindViewHolder(final MedidaViewHolder viewHolder, int i) {
        // The card number comes from the list position, not from the stored number: position 0
        // shows N° 1 and position 4 shows N° 5.
        viewHolder.txtNumeroMedida.setText("MEDIDAS DE PROTECCION N° "+(i+1));
        // Each of these two calls runs two queries keyed on the user id of the item.
        viewHolder.txtComisariaName.setText(getNameDescripcionComisaria(i));
        viewHolder.txtPoliciaName.setText(getNameNombreApellidoPolicia(i));
        viewHolder.txtUbicacion.setText(itemsMedida.get(i).getDepartamento()+" - "+itemsMedida.get(i).getProvincia()+" - "+itemsMedida.get(i).getDistrito());

        // getJuez returns null when no Autoridad row matches. The label then falls back to an
        // empty name, and the holder keeps null, so a tap on the judge label does nothing.
        viewHolder.juez = getJuez(itemsMedida.get(i).getId_autoridad());
        viewHolder.txtJuez.setText("JUEZ: "+(viewHolder.juez==null?"":viewHolder.juez.getNombres()));

        viewHolder.txtFecha.setText(itemsMedida.get(i).getFecha());
        viewHolder.txtNumero.setText(itemsMedida.get(i).getNumero());
        viewHolder.txtTipo.setText("TIPO : "+itemsMedida.get(i).getTipo());
        viewHolder.M =itemsMedida.get(i);

        // The visit count is stored as text and parsed here, so a value that is not an integer
        // throws NumberFormatException. For example "0" paints the label red, while "3" paints it
        // green and reads N° VISITAS: 3 VECES.
        if(Integer.parseInt(itemsMedida.get(i).getVisita())==0){
            viewHolder.txtVisitas.setBackgroundColor(Color.RED);
        }else{
            viewHolder.txtVisitas.setBackgroundColor(Color.GREEN);
        }

        viewHolder.txtVisitas.setText("N° VISITAS: "+itemsMedida.get(i).getVisita()+" VECES");
        // ID_MEDIDA and M stay in the holder so the delete, photo and edit handlers act on the
        // measure bound most recently, even after the holder is recycled for another row.
        viewHolder.ID_MEDIDA = itemsMedida.get(i).getId();
        // Both nested lists are rebuilt with fresh adapters on every bind.
        viewHolder.LlenarRecyclerDenunciantes(itemsMedida.get(i).getId());
        viewHolder.LlenarRecyclerDenunciados(itemsMedida.get(i).getId());
        viewHolder.M=itemsMedida.get(i);
        // Only the user who recorded the measure sees the edit button. Both branches set
        // visibility because a recycled holder may still carry the state of the previous row.
        if(itemsMedida.get(i).getId_usuario().equals(FMC.ID_SECION_USUARIO)){
            viewHolder.btn_editar.setVisibility(View.VISIBLE);
        }else{ viewHolder.btn_editar.setVisibility(View.GONE); }
        // Listeners are attached again on every bind. The holder itself is the single listener and
        // dispatches by view id in onClick.
        viewHolder.setOnClickListener();


    }


    /**
     * Holds the views of one card and the per-row state set during binding, and handles the four
     * clickable views of the card.
     */
    public static class MedidaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View v;
        public TextView txtNumeroMedida;
        public TextView txtComisariaName;
        public TextView txtPoliciaName;
        public TextView txtUbicacion,txtJuez,txtTipo,txtFecha,txtNumero,txtVisitas;
        public ImageButton btn_eliminar,btn_editar,btn_verFotos;



        private RecyclerView recyclerDenunciantes;
        private FragMedidaConsulta FMC;
        private RecyclerView recyclerDenunciados;
        RecyclerView.LayoutManager lManagerDenunciados;
        RecyclerView.LayoutManager lManagerDenunciantes;
        RecyclerView.Adapter adapterDenunciantesMedida;
        RecyclerView.Adapter adapterDenunciados;
        /**
         * The holder keeps its own helper, created in its constructor, for the nested list queries
         * and for deletion.
         */
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        public Medida M;
        public String ID_MEDIDA;
        /**
         * Null when the authority id of the measure has no Autoridad row.
         */
        Autoridad juez;
        public MedidaViewHolder(View itemView, FragMedidaConsulta fragMedidaConsulta) {
            super(itemView);
            FMC= fragMedidaConsulta;
            HelperDB= new sqlite_amigo_policia(FMC.getContext());
            v=itemView;
            recyclerDenunciantes= (RecyclerView) v.findViewById(R.id.recyclerContenedorDenunciantes);
            recyclerDenunciados= (RecyclerView) v.findViewById(R.id.recyclerContenedorDenunciados);
            txtNumeroMedida = (TextView) v.findViewById(R.id.txt_medida_card_numeromedida);
            txtComisariaName = (TextView) v.findViewById(R.id.txt_medida_card_comisarianame);
            txtPoliciaName = (TextView) v.findViewById(R.id.txt_medida_card_policianame);
            txtUbicacion = (TextView) v.findViewById(R.id.txt_medida_card_ubicacion);
            txtJuez = (TextView) v.findViewById(R.id.txt_medida_card_nombreJuez);
            txtTipo = (TextView) v.findViewById(R.id.txt_medida_card_tipo);
            txtFecha = (TextView) v.findViewById(R.id.txt_medida_card_fecha);
            txtNumero = (TextView) v.findViewById(R.id.txt_medida_card_numero);
            txtVisitas = (TextView) v.findViewById(R.id.txt_medida_card_visita);

            btn_eliminar = (ImageButton) v.findViewById(R.id.btn_medida_card_eliminar);
            btn_editar = (ImageButton) v.findViewById(R.id.btn_medida_card_editar);
            btn_verFotos = (ImageButton) v.findViewById(R.id.btn_medida_card_explorarFoto);

            // Both nested lists get vertical linear layouts once here; only their adapters change
            // from bind to bind.
            recyclerDenunciados.setHasFixedSize(true);
            lManagerDenunciados = new LinearLayoutManager(FMC.getContext());
            recyclerDenunciados.setLayoutManager(lManagerDenunciados);

            recyclerDenunciantes.setHasFixedSize(true);
            lManagerDenunciantes = new LinearLayoutManager(FMC.getContext());
            recyclerDenunciantes.setLayoutManager(lManagerDenunciantes);
        }

        public void  setOnClickListener(){
            btn_verFotos.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            txtJuez.setOnClickListener(this);
        }


        /**
         * Loads the complainants for measure idm and installs a new adapter for them.
         */
        private void LlenarRecyclerDenunciantes(String idm) {
            List<Persona>items=LlenarDenunciantes(idm);
            adapterDenunciantesMedida=new DenunciantesSubAdapterConsultaMedida(items,FMC);
            recyclerDenunciantes.setAdapter(adapterDenunciantesMedida);

        }
        /**
         * Two-step lookup: first the complainant ids from the MedidaDenunciante link table, then
         * one Persona query per id. A measure with no links yields an empty list, and an id with
         * no Persona row adds nothing.
         */
        private List<Persona> LlenarDenunciantes(String idm) {
            SQLiteDatabase db=HelperDB.getReadableDatabase();
            String sql1="SELECT id_denunciante FROM MedidaDenunciante WHERE id_medida=?";
            Cursor res= db.rawQuery(sql1,new String[]{String.valueOf(idm)});
            // The array is sized from the cursor count so every id fits, and the cursor is closed
            // before the Persona queries run.
            String[] resultado=new String[res.getCount()];
            int dt=0;
            while (res.moveToNext()){
                resultado[dt]=res.getString(0); dt +=1;
            }
            res.close();
            List<Persona>listPersonas=new ArrayList<>();
            for(String dato:resultado){
                String sql2="SELECT * FROM Persona WHERE id=?";
                Cursor res2= db.rawQuery(sql2,new String[]{String.valueOf(dato)});
                while(res2.moveToNext()){
                    // Persona is built from the first eight columns of the Persona table in table
                    // order, so changing that column order changes which value lands in which
                    // field.
                    listPersonas.add(new Persona(res2.getString(0),res2.getString(1),res2.getString(2),res2.getString(3),res2.getString(4),res2.getString(5),res2.getString(6),res2.getString(7)));
                }res2.close();
            }
            return listPersonas;
        }

        /**
         * Same as the complainant list, but for the accused persons.
         */
        private void LlenarRecyclerDenunciados(String idm) {
            List<Persona>items=LlenarDenunciado(idm);
            adapterDenunciados=new DenunciadosSubAdapterConsultaMedida(items,FMC);
            recyclerDenunciados.setAdapter(adapterDenunciados);
        }
        /**
         * Mirrors LlenarDenunciantes step by step, but reads the MedidaDenunciado link table
         * instead.
         */
        private List<Persona> LlenarDenunciado(String idm) {
            SQLiteDatabase db=HelperDB.getReadableDatabase();
            String sql1="SELECT id_denunciado FROM MedidaDenunciado WHERE id_medida=?";
            Cursor res= db.rawQuery(sql1,new String[]{String.valueOf(idm)});
            String[] resultado=new String[res.getCount()];
            int dt=0;
            while (res.moveToNext()){
                resultado[dt]=res.getString(0); dt +=1;
            }
            res.close();
            List<Persona>listPersonas=new ArrayList<>();
            for(String dato:resultado){
                String sql2="SELECT * FROM Persona WHERE id=?";
                Cursor res2= db.rawQuery(sql2,new String[]{String.valueOf(dato)});
                while(res2.moveToNext()){
                    listPersonas.add(new Persona(res2.getString(0),res2.getString(1),res2.getString(2),res2.getString(3),res2.getString(4),res2.getString(5),res2.getString(6),res2.getString(7)));
                }res2.close();
            }
            return listPersonas;
        }

        /**
         * Dispatches on the id of the clicked view; every branch reads the state stored during the
         * last bind.
         */
        public void onClick(View v) {
            int id_button=v.getId();
            switch (id_button){
                case R.id.btn_medida_card_editar:
                    // Edit replaces the fragment container with FragMedidaTipificar for measure M
                    // and adds the step to the back stack, so Back returns to this list.
                    FragMedidaTipificar fragMedidaTipificar = new FragMedidaTipificar(M);
                    FMC.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, fragMedidaTipificar)
                            .addToBackStack(null).commit();
                    // The Bundle is attached to the same FragMedidaTipificar instance passed to
                    // replace. It carries the session ids and the judge label text, including its
                    // JUEZ: prefix.
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", FMC.ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", FMC.ID_SECION_COMISARIA);
                    bundle.putString("id_policia", FMC.ID_SECION_POLICIA);
                    bundle.putString("nameJuez", txtJuez.getText().toString());
                    fragMedidaTipificar.setArguments(bundle);
                    break;
                case R.id.btn_medida_card_eliminar:
                    // Delete asks for confirmation first, so nothing is removed unless the
                    // positive button is pressed.
                    AlertDialog.Builder builder=new AlertDialog.Builder(FMC.getContext());
                    builder.setTitle("CONFIMAR ELIMINAR CARPETA FISCAL");
                    builder.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA CARPETA FISCAL?");
                    builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DB=HelperDB.getWritableDatabase();
                            // Removes the Medida row and then its rows in both link tables,
                            // leaving in place the Persona rows they pointed to. The three
                            // statements run separately, without a transaction.
                            DB.execSQL("DELETE FROM Medida WHERE id=?", new Object[]{String.valueOf(ID_MEDIDA)});
                            Toast.makeText(FMC.getContext(), "SE ELIMINO CON EXITO LA MEDIDA DE PROTECCION!!", Toast.LENGTH_LONG).show();
                            DB.execSQL("DELETE FROM MedidaDenunciante WHERE id_medida=?", new Object[]{String.valueOf(ID_MEDIDA)});
                            DB.execSQL("DELETE FROM MedidaDenunciado WHERE id_medida=?", new Object[]{String.valueOf(ID_MEDIDA)});
                            // The list is refreshed by replacing this fragment with a new
                            // FragMedidaConsulta that receives the same session ids, instead of by
                            // updating the adapter's list.
                            FragMedidaConsulta fragMedidaConsulta = new FragMedidaConsulta();
                            FMC.getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                    .replace(R.id.contenedor_act_fragment, fragMedidaConsulta)
                                    .addToBackStack(null).commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("id_usuario", FMC.ID_SECION_USUARIO);
                            bundle.putString("id_comisaria", FMC.ID_SECION_COMISARIA);
                            bundle.putString("id_policia", FMC.ID_SECION_POLICIA);
                            fragMedidaConsulta.setArguments(bundle);
                        }
                    });
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(FMC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.show();
                    break;

                case R.id.btn_medida_card_explorarFoto:
                    Toast.makeText(FMC.getContext(), "CARGANDO IMAGENES.......!!", Toast.LENGTH_LONG).show();
                    // The photo dialog is given only the measure id.
                    DialogConsultaImagenMedida dialog = DialogConsultaImagenMedida.newInstance(ID_MEDIDA);
                    dialog.show(FMC.getFragmentManager(), "dialogf");
                    break;
                case R.id.txt_medida_card_nombreJuez:
                    // With no judge bound, the tap is ignored.
                    if (juez==null) break;
                    // Reuses the authority card layout as a read-only detail view. Its fields are
                    // filled from juez, the icon is set to the judge image, and its delete, edit
                    // and select buttons are hidden.
                    View view = FMC.getLayoutInflater().inflate(R.layout.autoridad_card, null);
                    ((TextView) view.findViewById(R.id.txt_autoridad_card_namefull)).setText(juez.getNombres());
                    ((TextView) view.findViewById(R.id.txt_autoridad_card_departamento)).setText(juez.getDepartamento());
                    ((TextView) view.findViewById(R.id.txt_autoridad_card_provincia)).setText(juez.getProvincia());
                    ((TextView) view.findViewById(R.id.txt_autoridad_card_distrito)).setText(juez.getDistrito());
                    ((TextView) view.findViewById(R.id.txt_autoridad_card_cargo)).setText(juez.getCargo());
                    final TextView celular = (TextView) view.findViewById(R.id.txt_autoridad_card_celular);
                    celular.setText(juez.getCelular());
                    ((TextView) view.findViewById(R.id.txt_autoridad_card_tipo)).setText(juez.getTipo());
                    ((ImageView) view.findViewById(R.id.img_autoridad_card_icono)).setImageResource(R.drawable.iconojuez);
                    ((ImageButton) view.findViewById(R.id.btn_autoridad_card_eliminar)).setVisibility(View.GONE);
                    ((ImageButton) view.findViewById(R.id.btn_autoridad_card_editar)).setVisibility(View.GONE);
                    ((ImageButton) view.findViewById(R.id.btn_autoridad_card_seleccionar)).setVisibility(View.GONE);
                    ImageButton btn_call = ((ImageButton) view.findViewById(R.id.btn_autoridad_card_llamar));
                    btn_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty phone label does nothing. Without the CALL_PHONE permission
                            // the tap only requests it, with request code 143, and no call is
                            // placed, so the user must tap again after granting it.
                            if (!celular.getText().toString().isEmpty()) {
                                Context c = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));
                                int permissionCheck = ActivityCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE);
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FMC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                                }else {
                                    c.startActivity(intent);
                                }
                            }
                        }
                    });

                    // A plain Dialog shows the filled-in card.
                    Dialog dialogos = new Dialog(FMC.getContext());
                    dialogos.setContentView(view);
                    dialogos.show();
                    break;
            }
        }
    }



    /**
     * Returns the first Autoridad row for the id, built from its first eight columns, or null when
     * no row matches.
     */
    private Autoridad getJuez(String id_juez) {
        DB=HelperDB.getReadableDatabase();
        Cursor res=DB.rawQuery("SELECT * FROM Autoridad WHERE id=?",new String[]{String.valueOf(id_juez)});
        Autoridad autoridad=null;
        if(res.moveToNext()){
            autoridad=new Autoridad(res.getString(0),res.getString(1),res.getString(2),res.getString(3),res.getString(4),
                    res.getString(5),res.getString(6),res.getString(7)
            );
        }
        res.close();
        return autoridad;
    }

    /**
     * Two lookups: the station id of the user from Usuario, then the description of that station.
     * A missing row at either step leaves the description empty, so the result is COMISARIA PNP
     * followed by a space.
     */
    private String getNameDescripcionComisaria(int i) {
        DB=HelperDB.getReadableDatabase();
        String sql="SELECT comisaria_id FROM Usuario WHERE id=?";
        Cursor res1=DB.rawQuery(sql,new String[]{String.valueOf(itemsMedida.get(i).getId_usuario())});
        String id_comisaria="";
        if(res1.moveToNext()){
            id_comisaria=res1.getString(0);
        }
        res1.close();

        String sql2="SELECT descripcion FROM Comisaria WHERE id=?";
        Cursor res2=DB.rawQuery(sql2,new String[]{String.valueOf(id_comisaria)});
        String descripcion="";
        if(res2.moveToNext()){
            descripcion=res2.getString(0);
        }
        res2.close();
        return "COMISARIA PNP "+descripcion;
    }

    /**
     * Resolves the officer through the user who recorded measure i, then reads rank and names from
     * Policia.
     */
    private String getNameNombreApellidoPolicia(int i) {
        DB=HelperDB.getReadableDatabase();
        String sql="SELECT policia_id FROM Usuario WHERE id=?";
        Cursor res1=DB.rawQuery(sql,new String[]{String.valueOf(itemsMedida.get(i).getId_usuario())});
        String id_policia="";
        if(res1.moveToNext()){
            id_policia=res1.getString(0);
        }
        res1.close();

        String sql2="SELECT nombres,apellido1,apellido2,grado FROM Policia WHERE id=?";
        Cursor res2=DB.rawQuery(sql2,new String[]{String.valueOf(id_policia)});
        String nombres="",apellido1="",apellido2="",grado="";
        if(res2.moveToNext()){
            nombres = res2.getString(0);
            apellido1 = res2.getString(1);
            apellido2 = res2.getString(2);
            grado= res2.getString(3);
        }
        res2.close();
        // Joins rank, names, first and second surname with single spaces. When no officer row is
        // found, all four stay empty and the result is three spaces.
        return grado +" "+nombres+" "+apellido1+" "+apellido2;
    }

}
