/*
 * Shows each Denuncia from the list as a card in the RecyclerView of FragDenunciaConsulta, with
 * the station and officer text built from queries on the Usuario, Comisaria and Policia tables.
 * Each card's view holder fills two nested RecyclerViews with Persona rows, found through the
 * DenunciaDenunciante and DenunciaDenunciado link tables, and shows them through their own
 * sub-adapters. The holder also handles the edit, delete and photo buttons. Edit opens
 * FragDenunciaTipificar with the bound Denuncia. Delete removes the rows and loads a new
 * FragDenunciaConsulta, and both pass on the fragment's three session ids as arguments.
 * onBindViewHolder relies on HelperDB, which is only assigned in onCreateViewHolder; RecyclerView
 * creates a holder before its first bind, so the helper is set by then.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;
import java.util.List;

public class DenunciaAdapterConsulta extends RecyclerView.Adapter<DenunciaAdapterConsulta.DenunciaViewHolder>{

    /**
     * The outer helper is assigned in onCreateViewHolder and used by the two name lookups at the
     * bottom of the class. DB is reassigned on every lookup.
     */
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * The list is held by reference, so changes made through getItemsDenuncia show after the
     * adapter is notified.
     */
    private List<Denuncia> itemsDenuncia;
    private FragDenunciaConsulta FDC;

    public DenunciaAdapterConsulta(List<Denuncia> itemsDenuncia, FragDenunciaConsulta fragDenunciaConsulta){
        this.itemsDenuncia = itemsDenuncia;
        this.FDC = fragDenunciaConsulta;
    }

    //metodo necesario para repintar los datos advidentemente con la recarga
    @Override
    public int getItemCount() {
        // One card per Denuncia, so an empty list shows no cards.
        return itemsDenuncia.size();
    }

    public List<Denuncia> getItemsDenuncia() {
        // Returns the backing list itself, not a copy.
        return itemsDenuncia;
    }

    @Override
    public DenunciaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.denuncia_card,viewGroup,false);

            // A new helper replaces the field each time a holder is created. Bind-time lookups use
            // whichever one was made last.
            HelperDB = new sqlite_amigo_policia(FDC.getContext());
            //llamando al constructor
        return new DenunciaViewHolder(v,FDC);
    }

    @Override
    public void onBindViewHolder(DenunciaViewHolder denunciaViewHolder, int i) {
        //AQUI ESTABLESCO LOS DATOS
        denunciaViewHolder.txtComisariaName.setText(getNameDescripcionComisaria(i));
        // Each of these two calls runs two queries on every bind, so scrolling re-reads the
        // database.
        denunciaViewHolder.txtPoliciaName.setText(getNameNombreApellidoPolicia(i));
        // Joins the three place fields with " - ". For example, departamento "A", provincia "B"
        // and distrito "C" give "A - B - C".
        denunciaViewHolder.txtUbicacion.setText(itemsDenuncia.get(i).getDepartamento() + " - " + itemsDenuncia.get(i).getProvincia() + " - " + itemsDenuncia.get(i).getDistrito());
        denunciaViewHolder.txtDireccion.setText(itemsDenuncia.get(i).getDireccion());
        denunciaViewHolder.txtFecha.setText(itemsDenuncia.get(i).getFecha());
        denunciaViewHolder.txtHora.setText(itemsDenuncia.get(i).getHora());
        denunciaViewHolder.txtTipoSubtipo.setText("DELITO : "+itemsDenuncia.get(i).getTipo() + " - " +itemsDenuncia.get(i).getSubtipo());
        // Green is set first so that a recycled holder that last showed red is reset. Only "SIN
        // RESOLVER" turns it red.
        denunciaViewHolder.txtResolver.setBackgroundColor(Color.GREEN);
        // getResolver must not be null. "OTROS" is shown as "ENVIADO A OTRAS AUTORIDADES", and
        // "OBRA CONSTANCIA" and "SIN RESOLVER" are shown unchanged. Any other value X becomes
        // "ENVIADO X", so "FISCALIA" reads "ESTADO: ENVIADO FISCALIA".
        if (itemsDenuncia.get(i).getResolver().equals("SIN RESOLVER")) {
            denunciaViewHolder.txtResolver.setText("ESTADO: " + itemsDenuncia.get(i).getResolver());
            denunciaViewHolder.txtResolver.setBackgroundColor(Color.RED);
        }else if(itemsDenuncia.get(i).getResolver().equals("OTROS")){
            denunciaViewHolder.txtResolver.setText("ESTADO: "+"ENVIADO A OTRAS AUTORIDADES");
        }else if(itemsDenuncia.get(i).getResolver().equals("OBRA CONSTANCIA")){
            denunciaViewHolder.txtResolver.setText("ESTADO: "+itemsDenuncia.get(i).getResolver());
        }else{
            denunciaViewHolder.txtResolver.setText("ESTADO: "+"ENVIADO "+itemsDenuncia.get(i).getResolver());
        }

        // Only the exact string "1" counts as registered; "0", an empty string or any other value
        // shows the red "SIN REGISTRAR" text. Both branches set a color, so recycled cards never
        // keep a stale one.
        if (itemsDenuncia.get(i).getSidpol().equals("1")){
            denunciaViewHolder.txtSidpol.setText("REGISTRADO A SIDPOL");
            denunciaViewHolder.txtSidpol.setBackgroundColor(Color.GREEN);
        }else{
            denunciaViewHolder.txtSidpol.setText("SIN REGISTRAR SIDPOL");
            denunciaViewHolder.txtSidpol.setBackgroundColor(Color.RED);
        }

        // Same "1" check as Sidpol, but only the text changes here; the background is left as the
        // layout has it.
        if (itemsDenuncia.get(i).getRiesgo().equals("1")){
            denunciaViewHolder.txtRiesgo.setText("CON FICHA DE RIESGO");
        }else{
            denunciaViewHolder.txtRiesgo.setText("SIN FICHA DE RIESGO");
        }

        // Stored on the holder because the delete and photo clicks read it later, not the list
        // position.
        denunciaViewHolder.ID_DENUNCIA = itemsDenuncia.get(i).getId();
        // The shown number is the position plus one, not the database id, so it changes if the
        // list is reordered.
        denunciaViewHolder.txtDenunciaNumero.setText("DENUNCIA N° "+(i+1));

        //LLAMAMOS A LLENAR DENUNCIANTES Y DENUNCIADOS
        denunciaViewHolder.LlenarRecyclerDenunciantes(itemsDenuncia.get(i).getId());
        // Both nested lists are queried again and get brand-new adapters on every bind of this
        // card.
        denunciaViewHolder.LlenarRecyclerDenunciados(itemsDenuncia.get(i).getId());

        // Kept for the edit click, which hands this object to FragDenunciaTipificar.
        denunciaViewHolder.D = itemsDenuncia.get(i);


        // Only the edit button depends on ownership: it is visible when the Denuncia's user id
        // equals the session user id. getId_usuario must not be null.
        if (itemsDenuncia.get(i).getId_usuario().equals(FDC.ID_SECION_USUARIO)){
                denunciaViewHolder.btn_editar.setVisibility(View.VISIBLE);
        }else{
                denunciaViewHolder.btn_editar.setVisibility(View.GONE);
        }
                // Listeners are reattached on each bind. Because the holder itself is the
                // listener, clicks read the D and ID_DENUNCIA set just above.
                denunciaViewHolder.setOnClickListener();
    }

    /**
     * Holds one card's views and its two nested lists, and handles that card's three buttons
     * through onClick.
     */
    public static class DenunciaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * The Denuncia currently bound to this card, set by onBindViewHolder.
         */
        public Denuncia D;
        //Helpers de base de datos
        sqlite_amigo_policia HelperDB;
        /**
         * Set only when a delete is confirmed.
         */
        SQLiteDatabase DB;

        public View v;
        private FragDenunciaConsulta FDC;

        //atributos para ervisar las fotos
        public String ID_DENUNCIA;

        //SECCIONES PARA CONTENEDORES DE MAS DENUNCIANTES
        private RecyclerView recyclerDenunciantes;
        /**
         * Replaced with a new adapter on every bind.
         */
        RecyclerView.Adapter adapterDenunciantes;
        RecyclerView.LayoutManager lManagerDenunciantes;

        private RecyclerView recyclerDenunciados;
        RecyclerView.Adapter adapterDenunciados;
        RecyclerView.LayoutManager lManagerDenunciados;


        public TextView txtComisariaName;
        public TextView txtPoliciaName;
        public TextView txtUbicacion;
        public TextView txtDireccion;
        public TextView txtTipoSubtipo;
        public TextView txtFecha;
        public TextView txtHora;
        public TextView txtResolver;
        public TextView txtSidpol;
        public TextView txtRiesgo;
        public TextView txtDenunciaNumero;
        public ImageButton btn_eliminar;
        public ImageButton btn_editar;
        public ImageButton btn_verFotos;


        /**
         * Builds its own helper from the fragment's context, separate from the adapter's, and uses
         * it for the Persona queries and the delete.
         */
        public DenunciaViewHolder(View itemView, FragDenunciaConsulta fragDenunciaConsulta) {
            super(itemView);

            this.FDC = fragDenunciaConsulta;
            HelperDB = new sqlite_amigo_policia(FDC.getContext());


            v = itemView;

            //PARA CONTENEDORES DE DENUNCIANTES Y DENUNCIADOS
            recyclerDenunciantes = (RecyclerView)itemView.findViewById(R.id.recyclerContenedorDenunciantes);
            recyclerDenunciados = (RecyclerView)itemView.findViewById(R.id.recyclerContenedorDenunciados);

            //INICANDO LAS VARIABLES
            txtComisariaName = (TextView)itemView.findViewById(R.id.txt_denuncia_card_comisarianame);
            txtPoliciaName = (TextView)itemView.findViewById(R.id.txt_denuncia_card_policianame);
            txtUbicacion = (TextView)itemView.findViewById(R.id.txt_denuncia_card_ubicacion);
            txtDireccion = (TextView)itemView.findViewById(R.id.txt_denuncia_card_direccion);
            txtTipoSubtipo = (TextView)itemView.findViewById(R.id.txt_denuncia_card_tiposubtipo);
            txtFecha = (TextView)itemView.findViewById(R.id.txt_denuncia_card_fecha);
            txtHora = (TextView)itemView.findViewById(R.id.txt_denuncia_card_hora);
            txtResolver = (TextView)itemView.findViewById(R.id.txt_denuncia_card_estado);
            txtSidpol = (TextView)itemView.findViewById(R.id.txt_denuncia_card_sidpol);
            txtRiesgo = (TextView)itemView.findViewById(R.id.txt_denuncia_card_riesgo);
            txtDenunciaNumero = (TextView)itemView.findViewById(R.id.txt_denuncia_card_numerodencia);
            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_denuncia_card_eliminar);
            btn_editar = (ImageButton) itemView.findViewById(R.id.btn_denuncia_card_editar);
            btn_verFotos = (ImageButton) itemView.findViewById(R.id.btn_denuncia_card_explorarFoto);

            //RECYCLER DE DENUNCIADOS
        recyclerDenunciados.setHasFixedSize(true);

        // creando el layout manager
        lManagerDenunciados =new LinearLayoutManager(FDC.getContext());
        recyclerDenunciados.setLayoutManager(lManagerDenunciados);

        //NUVO PARA RECYCLER DE DENUNCIANTES
        recyclerDenunciantes.setHasFixedSize(true);

        // creando el layout manager
        lManagerDenunciantes =new LinearLayoutManager(FDC.getContext());
        recyclerDenunciantes.setLayoutManager(lManagerDenunciantes);
        }

        /**
         * Must run after D and ID_DENUNCIA are set, as onBindViewHolder does, because onClick
         * reads them.
         */
        public void setOnClickListener(){
            btn_verFotos.setOnClickListener(this);
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
        }

        /**
         * The empty list made here is replaced by the query result, and a new
         * DenunciantesSubAdapterConsulta is attached.
         */
        private void LlenarRecyclerDenunciantes(String ID_DENUNCIA) {

            // lista de personas
            List<Persona> listPersonas = new ArrayList<>();

            // borramos los datos
            listPersonas.clear();

            //SE LLENA LA LISTA CON EL METODO
            listPersonas = LlenarDenunciantes(ID_DENUNCIA);

            //llmando al adaptador para repintar
            adapterDenunciantes = new DenunciantesSubAdapterConsulta(listPersonas,FDC);

            recyclerDenunciantes.setAdapter(adapterDenunciantes);

        }

        /**
         * Works in two steps. It first collects the linked person ids into an array, then runs one
         * Persona query per id. No links give an empty list, and an id with no Persona row is
         * skipped.
         */
        private List<Persona> LlenarDenunciantes(String ID_DENUNCIA) {

            //se verifica si cada denuncia va tener mas denunciantes
            SQLiteDatabase db = HelperDB.getReadableDatabase();
            Cursor cursorDenunciante = db.rawQuery("SELECT id_denunciante FROM DenunciaDenunciante WHERE id_denuncia=?",new String[]{String.valueOf(ID_DENUNCIA)});
            // getCount sizes the array exactly, so the loop below fills every slot.
            String id_denunciantes[] = new String[cursorDenunciante.getCount()];

            //Aqui llenamos el arreglo con los ids de los denunciantes
            int count=0;
            while(cursorDenunciante.moveToNext()){
                id_denunciantes[count] = cursorDenunciante.getString(0);
                count=count+1;
            }

            //cerrar el cursor despues de usar
            cursorDenunciante.close();

            // lista de personas
            List<Persona> listPersonas = new ArrayList<>();

            //se saben exactamente cuantos persona hay
            for(String idDenunciante:id_denunciantes){
                // One query per id, so three linked complainants mean four queries in all,
                // counting the link query.
                Cursor cursorDenunciantes = db.rawQuery("SELECT * FROM Persona WHERE id=?",new String[]{String.valueOf(idDenunciante)});
                while(cursorDenunciantes.moveToNext()){
                    // Maps by column position: the first eight columns of SELECT * go into the
                    // constructor in table order, so reordering the Persona table's columns
                    // changes which field gets which value.
                    listPersonas.add(new Persona(cursorDenunciantes.getString(0),cursorDenunciantes.getString(1),cursorDenunciantes.getString(2),cursorDenunciantes.getString(3),cursorDenunciantes.getString(4),cursorDenunciantes.getString(5),cursorDenunciantes.getString(6),cursorDenunciantes.getString(7)));
                }
                //cerrar el cursor despues de usar
                cursorDenunciantes.close();
            }

            //se devuelve la lista de denunciantes con los datos ya llenos
            return listPersonas;
        }

        /**
         * Same flow as LlenarRecyclerDenunciantes, but for the accused persons, shown with
         * DenunciadosSubAdapterConsulta.
         */
        private void LlenarRecyclerDenunciados(String ID_DENUNCIA) {

            // lista de personas
            List<Persona> listPersonas = new ArrayList<>();

            // borramos los datos
            listPersonas.clear();

            //SE LLENA LA LISTA CON EL METODO
            listPersonas = LlenarDenunciado(ID_DENUNCIA);

            //llmando al adaptador para repintar
            adapterDenunciados = new DenunciadosSubAdapterConsulta(listPersonas,FDC);

            recyclerDenunciados.setAdapter(adapterDenunciados);

        }

        /**
         * Mirrors LlenarDenunciantes, using the DenunciaDenunciado link table and its
         * id_denunciado column.
         */
        private List<Persona> LlenarDenunciado(String ID_DENUNCIA) {

            //se verifica si cada denuncia va tener mas denunciados
            SQLiteDatabase db = HelperDB.getReadableDatabase();
            Cursor cursorDenunciado = db.rawQuery("SELECT id_denunciado FROM DenunciaDenunciado WHERE id_denuncia=?",new String[]{String.valueOf(ID_DENUNCIA)});
            String id_denunciados[] = new String[cursorDenunciado.getCount()];

            //Aqui llenamos el arreglo con los ids de los denunciados
            int count=0;
            while(cursorDenunciado.moveToNext()){
                id_denunciados[count] = cursorDenunciado.getString(0);
                count=count+1;
            }

            //cerrar el cursor despues de usar
            cursorDenunciado.close();

            // lista de personas
            List<Persona> listPersonas = new ArrayList<>();

            //se saben exactamente cuantos persona hay
            for(String idDenunciado:id_denunciados){
                Cursor cursorDenunciados = db.rawQuery("SELECT * FROM Persona WHERE id=?",new String[]{String.valueOf(idDenunciado)});
                while(cursorDenunciados.moveToNext()){
                    listPersonas.add(new Persona(cursorDenunciados.getString(0),cursorDenunciados.getString(1),cursorDenunciados.getString(2),cursorDenunciados.getString(3),cursorDenunciados.getString(4),cursorDenunciados.getString(5),cursorDenunciados.getString(6),cursorDenunciados.getString(7)));
                }
                //cerrar el cursor despues de usar
                cursorDenunciados.close();
            }

            //se devuelve la lista de denunciados con los datos ya llenos
            return listPersonas;
        }


        /**
         * The switch on view ids needs R.id values that are compile-time constants, as they are in
         * an application module.
         */
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_denuncia_card_editar:
                    // The edit screen gets the bound Denuncia directly through its constructor.
                    FragDenunciaTipificar FDT = new FragDenunciaTipificar(D);

                    FragmentTransaction transaction = FDC.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    transaction.replace(R.id.contenedor_act_fragment, FDT);
                    // Adding to the back stack lets Back return to this list.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    //envio de datos al siguiente fragment
                    Bundle datosAEnviar = new Bundle();
                    datosAEnviar.putString("id_usuario",FDC.ID_SECION_USUARIO);
                    datosAEnviar.putString("id_comisaria",FDC.ID_SECION_COMISARIA);
                    datosAEnviar.putString("id_policia",FDC.ID_SECION_POLICIA);

                    // commit only schedules the transaction, so the session ids set here are in
                    // place before the new fragment is created.
                    FDT.setArguments(datosAEnviar);
                    break;
                case R.id.btn_denuncia_card_eliminar:
                    //MENSAJE PARA ELIMINAR O NO
                    AlertDialog.Builder builder = new AlertDialog.Builder(FDC.getContext());
                    builder.setTitle("CONFIMAR ELIMINAR COMISARIA");
                    builder.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DE LA DENUNCIA?");

                    builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the holder's own helper and the ID_DENUNCIA saved at bind time.
                            DB = HelperDB.getWritableDatabase();
                            // The Denuncia row is removed first and its link rows after it. The
                            // Persona rows themselves are kept. The toast is shown before the link
                            // rows are deleted.
                            DB.execSQL("DELETE FROM Denuncia WHERE id=?", new Object[]{ID_DENUNCIA});

                            Toast.makeText(FDC.getContext(), "SE ELIMINO CON EXITO LA DENUNCIA!!", Toast.LENGTH_LONG).show();

                            //se eliminan los denunciantes y denunciados de la denuncia
                            DB.execSQL("DELETE FROM DenunciaDenunciante WHERE id_denuncia=?", new Object[]{ID_DENUNCIA});
                            DB.execSQL("DELETE FROM DenunciaDenunciado WHERE id_denuncia=?", new Object[]{ID_DENUNCIA});

                            //LLAMANDO AL FRAGMENT NUEVAMENTE
                            FragDenunciaConsulta FDNC = new FragDenunciaConsulta();

                            //LLAMANDO AL FRAGMENT
                            FragmentTransaction transaction = FDC.getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                            transaction.replace(R.id.contenedor_act_fragment, FDNC);
                            transaction.addToBackStack(null);
                            transaction.commit();
                            //envio de datos al siguiente fragment
                            Bundle datosAEnviar = new Bundle();
                            datosAEnviar.putString("id_usuario",FDC.ID_SECION_USUARIO);
                            datosAEnviar.putString("id_comisaria",FDC.ID_SECION_COMISARIA);
                            datosAEnviar.putString("id_policia",FDC.ID_SECION_POLICIA);

                            FDNC.setArguments(datosAEnviar);
                        }
                    });
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only shows a toast; no database change is made.
                            Toast.makeText(FDC.getContext(), "SE CANCELO ELIMINAR: " , Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.show();
                    break;
                case R.id.btn_denuncia_card_explorarFoto:
                    Toast.makeText(FDC.getContext(), "CARGANDO IMAGENES.......!!", Toast.LENGTH_LONG).show();
                    // Opens the photo dialog for this card's id through the fragment's own
                    // fragment manager.
                    DialogConsultaImagenDenuncia.newInstance(ID_DENUNCIA).show(FDC.getFragmentManager(), "dialogf");
                    break;
            }
        }


    }
    /**
     * Finds the Denuncia's user, then that user's comisaria_id, then the station's descripcion. If
     * either row is missing, the description stays "" and the result is just "COMISARIA PNP ".
     */
    private String getNameDescripcionComisaria(int i){

        DB = HelperDB.getReadableDatabase();

        Cursor cursorUsuario = DB.rawQuery("SELECT comisaria_id FROM Usuario WHERE id=?",new String[]{String.valueOf(itemsDenuncia.get(i).getId_usuario())});

        String Id_ComisariaUsuario="";

        if(cursorUsuario.moveToNext()){
            Id_ComisariaUsuario = cursorUsuario.getString(0);
        }
        cursorUsuario.close();

        Cursor cursorComisaria = DB.rawQuery("SELECT descripcion FROM Comisaria WHERE id=?",new String[]{String.valueOf(Id_ComisariaUsuario)});

        String DescripcionComisaria = "";
        if(cursorComisaria.moveToNext()){
            DescripcionComisaria = cursorComisaria.getString(0);
        }
        cursorComisaria.close();
        return "COMISARIA PNP "+DescripcionComisaria;
    }

    /**
     * Same two-step lookup through Usuario.policia_id. Grado "G", nombres "N" and apellidos "A1"
     * and "A2" give "G N A1 A2". A NULL column makes getString return null, which the
     * concatenation prints as "null".
     */
    private  String getNameNombreApellidoPolicia(int i){

        DB = HelperDB.getReadableDatabase();

        Cursor cursorUsuario = DB.rawQuery("SELECT policia_id FROM Usuario WHERE id=?",new String[]{String.valueOf(itemsDenuncia.get(i).getId_usuario())});

        String Id_PoliciaUsuario="";

        if(cursorUsuario.moveToNext()){
            Id_PoliciaUsuario = cursorUsuario.getString(0);
        }
        cursorUsuario.close();

        Cursor cursorPolicia = DB.rawQuery("SELECT nombres,apellido1,apellido2,grado FROM Policia WHERE id=?",new String[]{String.valueOf(Id_PoliciaUsuario)});

        String Nombres = "",Apellido1 = "", Apellido2 = "",Grado = "";
        if(cursorPolicia.moveToNext()){
            Nombres = cursorPolicia.getString(0);
            Apellido1 = cursorPolicia.getString(1);
            Apellido2 = cursorPolicia.getString(2);
            Grado = cursorPolicia.getString(3);
        }
        cursorPolicia.close();
        return Grado+" "+Nombres+" "+Apellido1+" "+Apellido2;
    }

}
