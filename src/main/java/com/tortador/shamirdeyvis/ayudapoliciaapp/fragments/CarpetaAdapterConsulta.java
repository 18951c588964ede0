/*
 * Lists case folders (Carpeta rows) as cards in a RecyclerView, filling each card with values
 * looked up in the local SQLite database through the sqlite_amigo_policia helper.
 * onCreateViewHolder creates the helper that the private lookups for station name, officer name
 * and fiscal then use during onBindViewHolder, so binding depends on a holder having been created
 * first. Each bind also runs link-table and Persona queries to fill two nested people lists,
 * computes the days left against the folder's plazo, and shows the edit button only to the session
 * user who owns the folder. Clicks are handled in the holder: the fiscal label opens a detail
 * dialog with a call button, the photo button opens DialogConsultaImagenCarpeta, edit swaps in
 * FragCarpetaTipificar, and delete removes the folder and its link rows after confirmation, then
 * loads a new FragCarpetaConsulta.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenCarpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Autoridad;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Carpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter over a caller-supplied list of Carpeta that is kept by reference, so whatever the caller
 * or getItemsCarpeta later changes in that list is what getItemCount and binding see.
 */
public class CarpetaAdapterConsulta extends RecyclerView.Adapter<CarpetaAdapterConsulta.CarpetaViewHolder>{
    private List<Carpeta> itemsCarpeta;
    /**
     * Assigned in onCreateViewHolder, with a new instance on each call; the lookup helpers used
     * while binding read from it, so it is null until the first holder has been created.
     */
    sqlite_amigo_policia HelperDB;
    /**
     * Handle reassigned by each lookup helper just before it queries.
     */
    SQLiteDatabase DB;
    /**
     * Host fragment that supplies the Context, the layout inflater, the fragment managers and the
     * session ids ID_SECION_USUARIO, ID_SECION_COMISARIA and ID_SECION_POLICIA used by the cards.
     */
    private FragCarpetaConsulta FCC;

    /**
     * No database work happens here; the helper is only created once the first card view is
     * inflated.
     */
    public CarpetaAdapterConsulta( List<Carpeta> itemsCarpeta, FragCarpetaConsulta FCC) {
        this.itemsCarpeta = itemsCarpeta;
        this.FCC = FCC;
    }

    @Override
    public int getItemCount() {
        return itemsCarpeta.size();
    }

    /**
     * Returns the very list the adapter displays, not a copy.
     */
    public List<Carpeta> getItemsCarpeta() {
        return itemsCarpeta;
    }

    /**
     * Inflates carpeta_card without attaching it to the parent, as RecyclerView expects, and
     * builds a fresh database helper from the host fragment's context before creating the holder.
     */
    @Override
    public CarpetaViewHolder onCreateViewHolder(ViewGroup viewgrup, int i) {
        View vi = LayoutInflater.from(viewgrup.getContext()).inflate(R.layout.carpeta_card, viewgrup,false);
        HelperDB = new sqlite_amigo_policia(FCC.getContext());
        return new CarpetaViewHolder(vi, FCC);
    }

    /**
     * Fills one card from the Carpeta at this position. The heading number is the position plus
     * one, not the stored numero, so it follows list order. The station, officer and fiscal
     * lookups and both people lists are queried on every bind, on the calling thread.
     */
    @Override
    public void onBindViewHolder(CarpetaViewHolder holderC, int position) {
        //EN QUE COMISARIA GENERO
        holderC.txtNumeroCarpeta.setText("CARPETA FISCAL N° "+(position+1));
        // The station is resolved through the folder's user, not from a field of the folder
        // itself; see getNameDescripcionComisaria.
        holderC.txtComisariaName.setText(getNameDescripcionComisaria(position));
        //POLICIA QUE GENERO
        holderC.txtPoliciaName.setText(getNameNombreApellidoPolicia(position));
        //UBICACION
        holderC.txtUbicacion.setText(itemsCarpeta.get(position).getDepartamento()+" - "+
                itemsCarpeta.get(position).getProvincia()+ " - "+
                itemsCarpeta.get(position).getDistrito());
        //FISCAL
        holderC.F = getFiscal(itemsCarpeta.get(position).getId_autoridad());
        // getFiscal returns null when no Autoridad row matches, e.g. after that autoridad was
        // deleted; the label then shows no name.
        holderC.txtFiscal.setText("FISCAL: "+(holderC.F==null?"":holderC.F.getNombres()));
        //FECHA
        holderC.txtFecha.setText(itemsCarpeta.get(position).getFecha());
        // The stored numero is shown separately from the position-based heading above.
        holderC.txtNumero.setText(itemsCarpeta.get(position).getNumero());
        holderC.txtTipoSubtipo.setText("DELITO : "+itemsCarpeta.get(position).getTipo()+ " - "+itemsCarpeta.get(position).getSubtipo());

        // The holder keeps the bound Carpeta so the edit click can hand it to
        // FragCarpetaTipificar.
        holderC.C = itemsCarpeta.get(position);

        // Only the exact text EN PROCESO counts as open; any other resolver value, including
        // different casing, takes the resolved branch. The resolver must be non-null for this
        // comparison.
        if (itemsCarpeta.get(position).getResolver().equals("EN PROCESO")){
            //PARA COLOCAR CANTIDAD DE DIAS
            holderC.txtResolver.setText("ESTADO: "+ itemsCarpeta.get(position).getResolver());
            holderC.txtResolver.setBackgroundColor(Color.RED);
            //CALCULAR EN DIAS, ENTRE LAS FECHA  REGISTRO DE CARPETA Y FECHA ACTUAL
            Calendar c = Calendar.getInstance();
            // Folder dates are day/month/year text; parsing in UTC keeps daylight-saving changes
            // from shifting either instant, so the difference between two dates is a whole number
            // of days.
            SimpleDateFormat dateFormatL = new SimpleDateFormat("dd/MM/yyyy");
            dateFormatL.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = null;
            try {
                // Parses the text just set from getFecha, so the stored fecha must follow
                // dd/MM/yyyy.
                date1 = dateFormatL.parse(holderC.txtFecha.getText().toString());
            } catch (ParseException e) {
                // A parse failure only prints the stack trace and leaves date1 null.
                e.printStackTrace();
            }
            Date date2 = null;
            try {
                // Today's date is rebuilt from day, month (zero-based, hence the +1) and year into
                // the same dd/MM/yyyy text and parsed with the same UTC formatter. This puts both
                // instants at midnight UTC before they are subtracted.
                date2 = dateFormatL.parse(c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both values are UTC midnights, so the difference in milliseconds is an exact
            // multiple of one day.
            long diff = date2.getTime() - date1.getTime();
            // 1000*60*60*24 is 86,400,000 ms. Example: a folder registered 10 days ago gives diff
            // 864,000,000 and dias 10.
            int dias = (int) (diff / (1000 * 60 * 60 * 24));
            // Plazo is stored as text and must hold a plain integer here; the same text is printed
            // unparsed in the PLAZO label below.
            int PLAZO =  Integer.parseInt(itemsCarpeta.get(position).getPlazo());
            // Example: plazo 30 and dias 10 shows FALTAN 20 DIAS in green. dias equal to plazo
            // still counts as on time and shows FALTAN 0 DIAS.
            if (dias<= PLAZO){
                holderC.txtFaltanDias.setText("FALTAN "+(PLAZO - dias)+" DIAS");
                holderC.txtFaltanDias.setBackgroundColor(Color.GREEN);
            }else{
                // Example: plazo 30 and dias 35 shows SE PASO 5 DIAS in red.
                holderC.txtFaltanDias.setText("SE PASO "+(dias - PLAZO)+" DIAS");
                holderC.txtFaltanDias.setBackgroundColor(Color.RED);
            }
        }else{
            // Resolved folders skip the date arithmetic, so in this branch neither fecha nor plazo
            // has to parse.
            holderC.txtResolver.setText("ESTADO: "+ itemsCarpeta.get(position).getResolver());
            holderC.txtResolver.setBackgroundColor(Color.GREEN);
            holderC.txtFaltanDias.setText("RESUELTO");
            holderC.txtFaltanDias.setBackgroundColor(Color.GREEN);

        }

        holderC.txtPlazo.setText("PLAZO: "+ itemsCarpeta.get(position).getPlazo()+" DIAS");

        // The photo dialog and the delete statements key on this id.
        holderC.ID_CARPETA = itemsCarpeta.get(position).getId();

        // Edit is offered only when the folder's id_usuario equals the session user; the delete
        // button's visibility is not changed here.
        if(itemsCarpeta.get(position).getId_usuario().equals(FCC.ID_SECION_USUARIO)){
            holderC.btn_editar.setVisibility(View.VISIBLE);
        }else{
            holderC.btn_editar.setVisibility(View.GONE);
        }

        //LISTAR RESPECTIVO DENUNIANTES
        holderC.LlenarRecyclerDenunciantes(itemsCarpeta.get(position).getId());
        //LISTAR RESPECTIVO DENUNIADOS
        holderC.LlenarRecyclerDenunciados(itemsCarpeta.get(position).getId());
        holderC.C = itemsCarpeta.get(position);

        // Listeners are registered again on every bind; the holder itself receives all four clicks
        // and onClick branches on the view id.
        holderC.setOnClickListener();
    }

    /**
     * Holds one card's views plus per-card state (folder id, Carpeta, fiscal) that
     * onBindViewHolder writes and the click handler reads, and owns the two nested RecyclerViews
     * for the people lists.
     */
    public static class CarpetaViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        //PARA ELIMINAR
        SQLiteDatabase DB;
        /**
         * Each holder creates its own helper, used for the people queries and for the delete.
         */
        sqlite_amigo_policia HelperDB;
        /**
         * Set on every bind; the photo dialog and the delete statements use it.
         */
        public String ID_CARPETA;
        private  FragCarpetaConsulta FCC;
        private RecyclerView recyclerDenunciantes;
        /**
         * Fiscal loaded during bind; null when no Autoridad row matched, in which case tapping the
         * fiscal label does nothing.
         */
        Autoridad F;
        public Carpeta C;

        private RecyclerView recyclerDenunciados;

        /**
         * Replaced by a new adapter on every bind rather than updated in place.
         */
        RecyclerView.Adapter adapterDenunciantesCarpeta;
        RecyclerView.LayoutManager lManagerDenunciantes;

        RecyclerView.Adapter adapterDenunciados;
        RecyclerView.LayoutManager lManagerDenunciados;

        public TextView txtNumeroCarpeta;
        public TextView txtComisariaName;
        public TextView txtPoliciaName;
        public TextView txtUbicacion;
        public TextView txtFiscal;
        public TextView txtTipoSubtipo;
        public TextView txtFecha;
        public TextView txtNumero;
        public TextView txtResolver;
        public TextView txtFaltanDias;
        public TextView txtPlazo;

        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_verFotos;
        public View v;
        /**
         * Looks up every card view once and gives both nested lists a vertical
         * LinearLayoutManager; their adapters are attached later, on each bind.
         */
        public CarpetaViewHolder(View v, FragCarpetaConsulta FCC)
        {
            super(v);
            this.FCC = FCC;
            HelperDB = new sqlite_amigo_policia(FCC.getContext());
            this.v = v;
            recyclerDenunciantes = (RecyclerView) v.findViewById(R.id.recyclerContenedorDenunciantes);
            recyclerDenunciados = (RecyclerView) v.findViewById(R.id.recyclerContenedorDenunciados);
            txtNumeroCarpeta = (TextView) v.findViewById(R.id.txt_carpeta_card_numerocarpeta);
            txtComisariaName = (TextView) v.findViewById(R.id.txt_carpeta_card_comisarianame);
            txtPoliciaName = (TextView) v.findViewById(R.id.txt_carpeta_card_policianame);
            txtUbicacion = (TextView) v.findViewById(R.id.txt_carpeta_card_ubicacion);
            txtFiscal = (TextView) v.findViewById(R.id.txt_carpeta_card_nombreFiscal);
            txtTipoSubtipo = (TextView) v.findViewById(R.id.txt_carpeta_card_tiposubtipo);
            txtFecha = (TextView) v.findViewById(R.id.txt_carpeta_card_fecha);
            txtNumero = (TextView) v.findViewById(R.id.txt_carpeta_card_numero);
            txtResolver = (TextView) v.findViewById(R.id.txt_carpeta_card_estado);
            txtFaltanDias = (TextView) v.findViewById(R.id.txt_carpeta_card_faltan);
            txtPlazo = (TextView) v.findViewById(R.id.txt_carpeta_card_plazo);
            btn_eliminar = (ImageButton) v.findViewById(R.id.btn_carpeta_card_eliminar);
            btn_editar = (ImageButton) v.findViewById(R.id.btn_carpeta_card_editar);
            btn_verFotos = (ImageButton) v.findViewById(R.id.btn_carpeta_card_explorarFoto);

            //ACCION DENUNCIADOS.............................................................
            recyclerDenunciados.setHasFixedSize(true);
            lManagerDenunciados = new LinearLayoutManager(FCC.getContext());
            recyclerDenunciados.setLayoutManager(lManagerDenunciados);

            //ACCION DENUNCIANTES.............................................................
            recyclerDenunciantes.setHasFixedSize(true);
            lManagerDenunciantes = new LinearLayoutManager(FCC.getContext());
            recyclerDenunciantes.setLayoutManager(lManagerDenunciantes);

        }
        /**
         * Registers this holder for the fiscal label and the three buttons; onClick tells them
         * apart by id.
         */
        public void setOnClickListener(){
            btn_verFotos.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            txtFiscal.setOnClickListener(this);
        }
        //PARA LLENAR DENUNCIANTES
        private void LlenarRecyclerDenunciantes(String ID_CARPETA){
            // The list created and cleared here is replaced by the query result, which becomes the
            // content of a new DenunciantesSubAdapterConsultaCarpeta.
            List<Persona> items = new ArrayList<>();
            items.clear();
            items = LlenarDenunciantes(ID_CARPETA);
            adapterDenunciantesCarpeta = new DenunciantesSubAdapterConsultaCarpeta(items, FCC);
            recyclerDenunciantes.setAdapter(adapterDenunciantesCarpeta);
        }
        /**
         * Two-step lookup: collect the denunciante ids linked to the folder in CarpetaDenunciante,
         * then fetch each Persona by id. Ids with no Persona row add nothing, and the result keeps
         * the order in which the link cursor returned the ids. Example: three link rows, one
         * pointing at a missing person, give a list of two.
         */
        private List<Persona> LlenarDenunciantes(String ID_CARPETA){
            SQLiteDatabase   DB = HelperDB.getReadableDatabase();
            Cursor c = DB.rawQuery("SELECT id_denunciante FROM CarpetaDenunciante WHERE id_carpeta=?",
                    new String[]{String.valueOf(ID_CARPETA)});
            // The array is sized from the cursor count, so every link row has a slot before the
            // cursor is walked.
            String[] arregloID_DENUNCIANTES = new String[c.getCount()];
            int i = 0;
            while(c.moveToNext()){
                arregloID_DENUNCIANTES[i] = c.getString(0);
                i++;
            }
            c.close();
            Persona Ptemp;
            List<Persona> items = new ArrayList<>();
            // One Persona query per collected id; the link cursor is already closed when these
            // run.
            for (String identificador:arregloID_DENUNCIANTES){

                Cursor cT = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(identificador)});

                while (cT.moveToNext()) {

                    // The first eight Persona columns are passed in table order, so the
                    // constructor's parameter order has to follow the column order.
                    Ptemp = new Persona( cT.getString(0),
                            cT.getString(1),
                            cT.getString(2),
                            cT.getString(3),
                            cT.getString(4),
                            cT.getString(5),
                            cT.getString(6),
                            cT.getString(7));
                    items.add(Ptemp);
                }

                cT.close();
            }

            return items;
        }
        //PARA LLENAR DENUNIADOS
        private void LlenarRecyclerDenunciados(String ID_CARPETA){
            // Same flow as LlenarRecyclerDenunciantes, feeding
            // DenunciadosSubAdapterConsultaCarpeta instead.
            List<Persona> items = new ArrayList<>();
            items.clear();
            items = LlenarDenunciado(ID_CARPETA);
            adapterDenunciados = new DenunciadosSubAdapterConsultaCarpeta(items , FCC);
            recyclerDenunciados.setAdapter(adapterDenunciados);
        }
        /**
         * Mirrors LlenarDenunciantes but reads id_denunciado from the CarpetaDenunciado link
         * table; the Persona lookup and column mapping are the same.
         */
        private List<Persona> LlenarDenunciado(String ID_CARPETA){
            SQLiteDatabase   DB = HelperDB.getReadableDatabase();
            Cursor c = DB.rawQuery("SELECT id_denunciado FROM CarpetaDenunciado WHERE id_carpeta=?",
                    new String[]{String.valueOf(ID_CARPETA)});
            String[] arregloID_DENUNCIADOS = new String[c.getCount()];
            int i = 0;
            while(c.moveToNext()){
                arregloID_DENUNCIADOS[i] = c.getString(0);
                i++;
            }
            c.close();
            Persona Ptemp;
            List<Persona> items = new ArrayList<>();
            for (String identificador:arregloID_DENUNCIADOS){

                Cursor cT = DB.rawQuery("SELECT * FROM Persona WHERE id=?", new String[]{String.valueOf(identificador)});

                while (cT.moveToNext()) {

                    Ptemp = new Persona( cT.getString(0),
                            cT.getString(1),
                            cT.getString(2),
                            cT.getString(3),
                            cT.getString(4),
                            cT.getString(5),
                            cT.getString(6),
                            cT.getString(7));
                    items.add(Ptemp);
                }

                cT.close();
            }

            return items;
        }



        /**
         * Dispatches on the clicked view's id. Each case reads ID_CARPETA, C and F as the last
         * bind left them, so it acts on the folder currently shown in this card.
         */
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.txt_carpeta_card_nombreFiscal:
                    // Without a fiscal record no dialog is built.
                    if (F==null) break;
                    // Reuses the autoridad_card layout as a read-only detail view: delete, edit
                    // and select are hidden, and only the call button keeps a listener.
                    final View dialogLayout = FCC.getLayoutInflater().inflate(R.layout.autoridad_card, null);
                    TextView txtNombreFiscal = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_namefull);
                    txtNombreFiscal.setText(F.getNombres());
                    TextView txtDepartamento = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_departamento);
                    txtDepartamento.setText(F.getDepartamento());
                    TextView txtProvincia = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_provincia);
                    txtProvincia.setText(F.getProvincia());
                    TextView txtDistrito = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_distrito);
                    txtDistrito.setText(F.getDistrito());
                    TextView txtCargo = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_cargo);
                    txtCargo.setText(F.getCargo());
                    final TextView txtCelular = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_celular);
                    txtCelular.setText(F.getCelular());
                    TextView txtEntidad = (TextView) dialogLayout.findViewById(R.id.txt_autoridad_card_tipo);
                    txtEntidad.setText(F.getTipo());
                    ImageView imgFiscal = (ImageView) dialogLayout.findViewById(R.id.img_autoridad_card_icono);
                    imgFiscal.setImageResource(R.drawable.iconofiscal);

                    final ImageButton Btneliminar=  (ImageButton) dialogLayout.findViewById(R.id.btn_autoridad_card_eliminar);
                    Btneliminar.setVisibility(View.GONE);

                    final ImageButton Btneditar=  (ImageButton) dialogLayout.findViewById(R.id.btn_autoridad_card_editar);
                    Btneditar.setVisibility(View.GONE);

                    final ImageButton Btnseleccionar=  (ImageButton) dialogLayout.findViewById(R.id.btn_autoridad_card_seleccionar);
                    Btnseleccionar.setVisibility(View.GONE);

                    ImageButton btnllamar = (ImageButton) dialogLayout.findViewById(R.id.btn_autoridad_card_llamar);
                    btnllamar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the number from the dialog's own text view; an empty number
                            // makes the tap do nothing.
                            if(!txtCelular.getText().toString().isEmpty()){
                                Context context = v.getContext();
                                Intent intento = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + txtCelular.getText().toString()));

                                // Without CALL_PHONE granted, the tap only asks for the permission
                                // through the host activity with request code 143; the user has to
                                // tap again after granting to place the call.
                                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions(FCC.getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, 143);
                                }else{
                                    // ACTION_CALL places the call directly instead of opening the
                                    // dialer.
                                    context.startActivity(intento);
                                }
                            }
                        }
                    });

                    // Plain Dialog whose whole content is the filled layout; it has no buttons of
                    // its own.
                    Dialog dialogC =new Dialog(FCC.getContext());
                    dialogC.setContentView(dialogLayout);
                    dialogC.show();
                    break;
                case R.id.btn_carpeta_card_explorarFoto:
                    // The toast shows before the dialog fragment is created; the dialog receives
                    // only the folder id and is shown under the tag dialogf.
                    Toast.makeText(FCC.getContext(), "CARGANDO IMAGENES.......!!", Toast.LENGTH_LONG).show();
                    DialogConsultaImagenCarpeta.newInstance(ID_CARPETA).show(FCC.getFragmentManager() , "dialogf");

                    break;
                case R.id.btn_carpeta_card_editar:
                    // FragCarpetaTipificar receives the bound Carpeta through its constructor,
                    // while the session ids and fiscal text go in through the arguments Bundle.
                    FragCarpetaTipificar fragCarpetaTipificar = new FragCarpetaTipificar(C);
                    FCC.getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit,  R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,fragCarpetaTipificar)
                            .addToBackStack(null).commit();
                    Bundle datos = new Bundle();
                    datos.putString("id_usuario",FCC.ID_SECION_USUARIO);
                    datos.putString("id_comisaria",FCC.ID_SECION_COMISARIA);
                    datos.putString("id_policia",FCC.ID_SECION_POLICIA);
                    // Passes the label text exactly as displayed, including the FISCAL: prefix.
                    datos.putString("nameFiscal",txtFiscal.getText().toString());


                    fragCarpetaTipificar.setArguments(datos);
                    break;
                case R.id.btn_carpeta_card_eliminar:
                    // Nothing is deleted until the positive button is pressed; Cancelar only shows
                    // a toast.
                    AlertDialog.Builder mensaje = new AlertDialog.Builder(FCC.getContext());
                    mensaje.setTitle("CONFIMAR ELIMINAR CARPETA FISCAL");
                    mensaje.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA CARPETA FISCAL?");
                    mensaje.setPositiveButton("Eliminar",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Deletes the Carpeta row, then its link rows in CarpetaDenunciante
                            // and CarpetaDenunciado, as three separate statements outside any
                            // transaction. Persona rows and the Autoridad record are left in
                            // place.
                            DB = HelperDB.getWritableDatabase();
                            DB.execSQL("DELETE FROM Carpeta WHERE id=?", new Object[]{String.valueOf(ID_CARPETA)});
                            Toast.makeText(FCC.getContext(), "SE ELIMINO CON EXITO LA CARPETA FISCAL!!", Toast.LENGTH_LONG).show();
                            DB.execSQL("DELETE FROM CarpetaDenunciante WHERE id_carpeta=?", new Object[]{String.valueOf(ID_CARPETA)});
                            DB.execSQL("DELETE FROM CarpetaDenunciado WHERE id_carpeta=?", new Object[]{String.valueOf(ID_CARPETA)});

                            // Rather than removing the item from this adapter's list, a new
                            // FragCarpetaConsulta replaces the current screen and reloads from the
                            // database with the same session ids; the replaced screen stays
                            // reachable through the back stack.
                            FragCarpetaConsulta fragCarpetaConsulta = new FragCarpetaConsulta();
                            FCC.getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit,  R.anim.pop_enter, R.anim.pop_exit)
                                    .replace(R.id.contenedor_act_fragment,fragCarpetaConsulta)
                                    .addToBackStack(null).commit();
                            Bundle datos = new Bundle();
                            datos.putString("id_usuario",FCC.ID_SECION_USUARIO);
                            datos.putString("id_comisaria",FCC.ID_SECION_COMISARIA);
                            datos.putString("id_policia",FCC.ID_SECION_POLICIA);
                            fragCarpetaConsulta.setArguments(datos);


                        }
                    });
                    mensaje.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(FCC.getContext(), "SE CANCELO ELIMINAR: ", Toast.LENGTH_LONG).show();
                        }
                    });
                    mensaje.show();

                    break;

            }
        }

    }
    //PARA SACAR EL NOMBRE DE LA COMISARIA
    private String getNameDescripcionComisaria (int position){
        // Two queries: the folder's id_usuario gives comisaria_id in Usuario, which gives
        // descripcion in Comisaria. A missing row at either step leaves the name empty, so the
        // result is just the COMISARIA PNP prefix.
        String nameComisaria ="COMISARIA PNP ";
        String nombreComiscaria ="";
        String IdComisaria ="";
        DB = HelperDB.getReadableDatabase();
        Cursor cT = DB.rawQuery("SELECT comisaria_id FROM Usuario WHERE id=?",
                new String[]{String.valueOf(itemsCarpeta.get(position).getId_usuario())});

        // Only the first matching row is read.
        if (cT.moveToNext()) {
            IdComisaria = cT.getString(0);
        }
        cT.close();

        Cursor cT_2 = DB.rawQuery("SELECT descripcion FROM Comisaria WHERE id=?", new String[]{String.valueOf(IdComisaria)});

        if (cT_2.moveToNext()) {
            nombreComiscaria = cT_2.getString(0);
        }
        cT_2.close();

        return nameComisaria+nombreComiscaria;
    }
    //PARA SACAR EL NOMBRE Y APELLIDO DE LA POLICIA Y SU GRADO
    private String getNameNombreApellidoPolicia(int position){
        // Same two-step path as the station lookup: Usuario's policia_id leads to the Policia row,
        // whose grado, nombres and both surnames are joined with single spaces. If either step
        // finds nothing, every part stays empty and the result is three spaces.
        String NombrePolical ="";
        String Apellido1 ="";
        String Apellido2 ="";
        String grado ="";
        String Nombrepolicia = "";
        String IdPolicia ="";
        DB = HelperDB.getReadableDatabase();
        Cursor cT = DB.rawQuery("SELECT policia_id FROM Usuario WHERE id=?",
                new String[]{String.valueOf(itemsCarpeta.get(position).getId_usuario())});

        if (cT.moveToNext()) {
            IdPolicia = cT.getString(0);
        }
        cT.close();

        Cursor cT_2 = DB.rawQuery("SELECT nombres,apellido1,apellido2,grado FROM Policia WHERE id=?",
                new String[]{String.valueOf(IdPolicia)});

        if (cT_2.moveToNext()) {
            NombrePolical = cT_2.getString(0);
            Apellido1 = cT_2.getString(1);
            Apellido2 = cT_2.getString(2);
            grado = cT_2.getString(3);
        }
        cT_2.close();

        // Example: grado X, nombres Y and surnames A and B give the text X Y A B.
        Nombrepolicia = grado +" "+NombrePolical+" "+Apellido1+" "+Apellido2;
        return Nombrepolicia;
    }
    //PARA SACAR EL FISCAL
    private Autoridad getFiscal(String idFiscal){
        // Loads the Autoridad whose id equals the folder's id_autoridad, mapping its first eight
        // columns in table order; only the first match is used, and null is returned when none
        // exists.
        DB = HelperDB.getReadableDatabase();
        Cursor cT = DB.rawQuery("SELECT * FROM Autoridad WHERE id=?", new String[]{String.valueOf(idFiscal)});
        Autoridad newfiscal = null;
        if (cT.moveToNext()) {
                newfiscal = new Autoridad(cT.getString(0),
                        cT.getString(1),
                        cT.getString(2),
                        cT.getString(3),
                        cT.getString(4),
                        cT.getString(5),
                        cT.getString(6),
                        cT.getString(7));
        }
        cT.close();
        return newfiscal;
    }

}
