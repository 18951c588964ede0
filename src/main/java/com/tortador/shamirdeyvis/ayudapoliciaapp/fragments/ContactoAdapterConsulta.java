/*
 * Binds a list of Contacto records to RecyclerView cards and handles the actions offered on each
 * card. onCreateViewHolder inflates contacto_card and gives each holder the owning
 * FragContactoConsulta, whose context opens the SQLite helper. onBindViewHolder fills the card,
 * fetching the Persona and the Comisaria through the holder's query methods and the age through
 * edadReal. Binding stores the contact, its id and its person id on the holder, and the holder's
 * click handler reads them back, so a click acts on whichever contact was bound last. Edit and
 * delete replace the fragment in contenedor_act_fragment and pass on FCC's session ids; the photo
 * button and the citizen's name open dialogs.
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
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.DialogConsultaImagenContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Contacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ContactoAdapterConsulta extends RecyclerView.Adapter<ContactoAdapterConsulta.ContactoViewHolder>{

    /**
     * Backing list, kept as passed in; getItemCount and every bind read it by position, and a
     * delete does not remove the entry from it.
     */
    private List<Contacto> itemsContacto;

    /**
     * Owning list fragment, handed to every holder so it can reach the context, the fragment
     * manager and the session ids.
     */
    FragContactoConsulta FCC;

    /**
     * One card. It also serves as its own click listener, and it runs the Persona and Comisaria
     * queries the adapter needs while binding.
     */
    public static class ContactoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView fecha;
        public TextView hora;
        public TextView nameComisaria;
        public TextView namePolicia;
        public TextView nameCiudadano;
        /**
         * Contact bound to this card, passed to FragRegistrarContacto when Edit is tapped.
         */
        public Contacto C;
        public TextView natural;
        public TextView ocupacion;
        public TextView sugerencia;
        public TextView fnacimiento;
        public TextView estado,num;
        public TextView edad;
        public TextView ubicacionComisaria;
        public TextView tituloCiudadano;
        public ImageButton btn_editar;
        public ImageButton btn_eliminar;
        public ImageButton fotoexpo;
        FragContactoConsulta FCC;
        public CardView contactoCardView;
        ContactoAdapterConsulta Adapter;
        sqlite_amigo_policia HelperDB;
        SQLiteDatabase DB;
        /**
         * Row id of the bound contact, used by the delete query and by the photo dialog.
         */
        public String id;
        /**
         * Id of the bound Persona, read again when the name is tapped to fill the detail dialog.
         */
        String ID_PERSONA;

        public ContactoViewHolder(View v, FragContactoConsulta fcc) {
            super(v);

            FCC = fcc;
            contactoCardView = (CardView) v.findViewById(R.id.contacto_card);

            nameCiudadano = (TextView) v.findViewById(R.id.txt_contacto_card_nombreCiudadano);
            ubicacionComisaria = (TextView) v.findViewById(R.id.txt_contacto_card_ubicacion);
            nameComisaria = (TextView) v.findViewById(R.id.txt_contacto_card_comisarianame);
            tituloCiudadano = (TextView)v.findViewById(R.id.txt_contacto_card_tituloCiudadano);
            fnacimiento = (TextView)v.findViewById(R.id.txt_contacto_card_fechaNacimiento);
            ocupacion = (TextView)v.findViewById(R.id.txt_contacto_card_ocupacion);
            namePolicia = (TextView)v.findViewById(R.id.txt_contacto_card_policianame);
            natural = (TextView)v.findViewById(R.id.txt_contacto_card_natural);
            estado = (TextView)v.findViewById(R.id.txt_contacto_card_estado);
            sugerencia = (TextView)v.findViewById(R.id.txt_contacto_card_sugerencia);
            fecha = (TextView)v.findViewById(R.id.txt_contacto_card_fecha);
            hora = (TextView)v.findViewById(R.id.txt_contacto_card_hora);
            edad = (TextView)v.findViewById(R.id.txt_contacto_card_edad);
            num = (TextView)v.findViewById(R.id.txt_contacto_card_numerocontacto);

            btn_eliminar = (ImageButton)v.findViewById(R.id.btn_contacto_card_eliminar);
            btn_editar = (ImageButton)v.findViewById(R.id.btn_contacto_card_editar);
            fotoexpo = (ImageButton) v.findViewById(R.id.btn_contacto_card_explorarFoto);

            // Each holder builds its own helper from the fragment's context; the DB field is
            // reassigned from it on every query.
            HelperDB  = new sqlite_amigo_policia(fcc.getContext());

        }

        /**
         * Runs on each bind. Registering again replaces the previous listener, so repeated binds
         * leave one listener per view.
         */
        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
            nameCiudadano.setOnClickListener(this);
            fotoexpo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. Only the four views registered in
            // setOnClickListener reach this method.
            switch (v.getId()){
                case R.id.btn_contacto_card_editar:
                    // The bound contact goes to the form through its constructor, while the
                    // session ids go in the arguments Bundle below.
                    FragRegistrarContacto fragRegistrarContacto = new FragRegistrarContacto(C);
                    FCC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment,fragRegistrarContacto).addToBackStack(null).commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario",FCC.ID_SECION_USUARIO);
                    bundle.putString("id_comisaria",FCC.ID_SECION_COMISARIA);
                    bundle.putString("id_policia",FCC.ID_SECION_POLICIA);
                    fragRegistrarContacto.setArguments(bundle);
                    break;

                case R.id.btn_contacto_card_eliminar:

                        // Deletion waits for confirmation. Only the positive button touches the
                        // database.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FCC.getContext());

                        builder.setTitle("CONFIMAR ELIMINAR CONTACTO CIUDADANO");

                        builder.setMessage("... ESTA SEGURO DE ELIMINAR DATOS DEL CONTACTO CIUDADANO?");

                        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                DB = HelperDB.getWritableDatabase();

                                // The id is passed as a bind argument, so the row is chosen by
                                // value and is never spliced into the SQL text.
                                DB.execSQL("DELETE FROM Contacto WHERE id=?", new Object[]{String.valueOf(id)});

                                Toast.makeText(FCC.getContext(),"SE ELIMINO CON EXITO EL CONTACTO CIUDADANO",Toast.LENGTH_LONG).show();

                                // The adapter's list still holds the deleted item, so a fresh list
                                // fragment is shown that rebuilds its list from the database. The
                                // previous fragment stays on the back stack.
                                FragContactoConsulta fragContactoConsulta = new FragContactoConsulta();
                                FCC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment,fragContactoConsulta).addToBackStack(null).commit();
                                Bundle bundle = new Bundle();
                                bundle.putString("id_usuario",FCC.ID_SECION_USUARIO);
                                bundle.putString("id_comisaria",FCC.ID_SECION_COMISARIA);
                                bundle.putString("id_policia",FCC.ID_SECION_POLICIA);
                                fragContactoConsulta.setArguments(bundle);
                            }
                        });


                        // Cancelling only shows a toast; nothing is written.
                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FCC.getContext(),"SE CANCELO ELIMINAR: "  ,Toast.LENGTH_LONG).show();
                            }
                        });


                        builder.show();

                    break;

                case R.id.btn_contacto_card_explorarFoto:
                    Toast.makeText(FCC.getContext(),"CARGANDO IMAGENES.......!!", Toast.LENGTH_LONG).show();
                    // The dialog receives only the contact id and loads that contact's images
                    // itself.
                    DialogConsultaImagenContacto.newInstance(id).show(FCC.getFragmentManager(),"dialogf");
                    break;

                case R.id.txt_contacto_card_nombreCiudadano:
                    View view = FCC.getLayoutInflater().inflate(R.layout.persona_card,null);
                    // Looks up the person again by the id saved at bind time. The name line shows
                    // only the three name parts, and this dialog adds DNI, phone and address.
                    Persona P1 = RecuperarPersona(ID_PERSONA);

                    TextView nom = (TextView)view.findViewById(R.id.txt_persona_card_nombres);
                    nom.setText(P1.getNombres());
                    TextView ap1 = (TextView)view.findViewById(R.id.txt_persona_card_apellidopaterno);
                    ap1.setText(P1.getApellido1());
                    TextView ap2 = (TextView)view.findViewById(R.id.txt_persona_card_apellidomaterno);
                    ap2.setText(P1.getApellido2());
                    TextView dni = (TextView)view.findViewById(R.id.txt_persona_card_dni);
                    dni.setText(P1.getDni());
                    final TextView celular = (TextView)view.findViewById(R.id.txt_persona_card_celular);
                    celular.setText(P1.getCelular());
                    TextView direccion = (TextView)view.findViewById(R.id.txt_persona_card_direccion);
                    direccion.setText(P1.getDireccion());
                    ImageView img =(ImageView)view.findViewById(R.id.img_persona_card_icono);
                    // The sex text must match exactly. Any other value keeps whatever icon the
                    // persona_card layout sets.
                    if (P1.getSexo().equals("MASCULINO")){
                        img.setImageResource(R.drawable.civilmasculino);
                    }
                    else if (P1.getSexo().equals("FEMENINO")){
                        img.setImageResource(R.drawable.civilfemenino);
                    }

                    // persona_card is shared with other screens; here it is read-only, so delete,
                    // edit and select are hidden.
                    ImageButton btnEliminar = (ImageButton)view.findViewById(R.id.btn_persona_card_eliminar);
                    btnEliminar.setVisibility(View.GONE);

                    ImageButton btnEditar = (ImageButton)view.findViewById(R.id.btn_persona_card_editar);
                    btnEditar.setVisibility(View.GONE);

                    ImageButton btnSeleccionar = (ImageButton)view.findViewById(R.id.btn_persona_card_seleccionar);
                    btnSeleccionar.setVisibility(View.GONE);

                    ImageButton btnLlamar = (ImageButton) view.findViewById(R.id.btn_persona_card_llamar);
                    btnLlamar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty phone number does nothing. Otherwise the tel: URI gets the
                            // number exactly as displayed.
                            if (!celular.getText().toString().isEmpty()) {
                                Context context = v.getContext();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + celular.getText().toString()));

                                // ACTION_CALL dials at once, so it needs the CALL_PHONE runtime
                                // permission. Without it, the permission is requested with request
                                // code 143 and this tap returns without calling; a later tap
                                // places the call.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FCC.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 143);
                                    return;
                                } else {
                                    context.startActivity(intent);
                                }

                            }

                        }

                    });

                    // A plain Dialog hosts the inflated card. A new one is built on each tap of
                    // the name.
                    Dialog dialogPersona = new Dialog(FCC.getContext());
                    dialogPersona.setContentView(view);
                    dialogPersona.show();

                    break;

            }
        }

        /**
         * Returns the Persona whose id matches, or null when no row does. Only the first row is
         * read.
         */
        public Persona RecuperarPersona(String id_persona){

            Persona P;
            DB = HelperDB.getReadableDatabase();
            Cursor cursor = DB.rawQuery("SELECT * FROM Persona WHERE id=?",new String[]{String.valueOf(id_persona)});

            if (cursor.moveToNext()){
                 // SELECT * is read by column position, so the eight constructor arguments follow
                 // the order of the Persona table's columns.
                 P = new Persona(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7));
            }
            else
                P = null;
            // The cursor is closed before returning; only the built object leaves the method.
            cursor.close();
            return P;
        }

        /**
         * Two steps: the user's comisaria_id is read from Usuario, then that Comisaria row is
         * loaded. Returns null when the second query finds nothing.
         */
        public Comisaria RecuperarComisaria(String id_usuario){

                DB = HelperDB.getReadableDatabase();
            Cursor cursor1 = DB.rawQuery("SELECT comisaria_id FROM Usuario WHERE id=?",new String[]{String.valueOf(id_usuario)});
            // If the Usuario query finds no row, this initial value is what the second query
            // searches for.
            String id_comi = "";
            if (cursor1.moveToNext()){
                id_comi = cursor1.getString(0);
            }
            cursor1.close();


            DB = HelperDB.getReadableDatabase();
            Cursor cursor = DB.rawQuery("SELECT * FROM Comisaria WHERE id=?",new String[]{String.valueOf(id_comi)});

            Comisaria C;
            if (cursor.moveToNext()){
                // Seven columns are read by position from SELECT *, in the Comisaria table's
                // column order.
                C = new Comisaria(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),
                        cursor.getString(5), cursor.getString(6));
            }
            else
                C = null;
            cursor.close();
            return C;
        }
    }

    /**
     * The list is stored by reference, not copied, so getItemsContacto hands back this same list.
     */
    public ContactoAdapterConsulta(List<Contacto> items, FragContactoConsulta fcc) {
        itemsContacto = items;
        FCC = fcc;
    }

    @Override
    public int getItemCount() {
        return itemsContacto.size();
    }

    public List<Contacto> getItemsContacto(){
        return itemsContacto;
    }

    @Override
    public ContactoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with the parent but not attached (false); the RecyclerView attaches the card
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacto_card,viewGroup,false);
        ContactoViewHolder pvh = new ContactoViewHolder(v,FCC);

        return  pvh;
    }

    @Override
    public void onBindViewHolder(ContactoViewHolder contactoViewHolder, int i) {

        contactoViewHolder.fecha.setText(itemsContacto.get(i).getFecha());
        // The number comes from list position, not from the record id. The first card reads N° 1,
        // and numbers shift when the list changes.
        contactoViewHolder.num.setText("CONTACTO CIUDADANO N° "+(i+1));
        contactoViewHolder.hora.setText(itemsContacto.get(i).getHora());
        contactoViewHolder.ocupacion.setText("OCUPACION : "+itemsContacto.get(i).getOcupacion());
        contactoViewHolder.fnacimiento.setText("F. N. : "+itemsContacto.get(i).getNacimiento());
        contactoViewHolder.estado.setText("ESTADO CIVIL: "+itemsContacto.get(i).getEstado());
        // Runs a database query for every bind, on the calling thread.
        Persona P = contactoViewHolder.RecuperarPersona(itemsContacto.get(i).getId_persona());
        contactoViewHolder.nameCiudadano.setText(P.getNombres()+" "+P.getApellido1()+" "+P.getApellido2());
        // The holder fields set during bind (id here, ID_PERSONA and C below) are what the click
        // handler later uses, so a recycled holder always acts on its current contact.
        contactoViewHolder.id = itemsContacto.get(i).getId();

        // Unlike the icon in the name dialog, every value other than MASCULINO falls to the
        // feminine title.
        if (P.getSexo().equals("MASCULINO"))
            contactoViewHolder.tituloCiudadano.setText("DATOS DEL CIUDADANO");
        else
            contactoViewHolder.tituloCiudadano.setText("DATOS DE LA CIUDADANA");

        // The underline flag is ORed into the existing flags, so other paint flags are kept and
        // binding again changes nothing.
        contactoViewHolder.tituloCiudadano.setPaintFlags(contactoViewHolder.tituloCiudadano.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        // The station is found through the user who registered the contact, not through a field of
        // the contact itself.
        Comisaria C = contactoViewHolder.RecuperarComisaria(itemsContacto.get(i).getId_usuario());
        contactoViewHolder.nameComisaria.setText("COMISARIA PNP "+C.getDescripcion());

        contactoViewHolder.natural.setText("NATURAL DE: "+itemsContacto.get(i).getDepartamento()+" "+itemsContacto.get(i).getProvincia()+" "+itemsContacto.get(i).getDistrito());
        contactoViewHolder.sugerencia.setText("SUGERENCIA: "+itemsContacto.get(i).getSugerencia());
        // The empty-string prefix turns the int into text. An unparseable birth date shows as 0.
        contactoViewHolder.edad.setText(""+edadReal(itemsContacto.get(i).getNacimiento())+" AÑOS");

        contactoViewHolder.ID_PERSONA = P.getId();
        contactoViewHolder.C = itemsContacto.get(i);
        // Only the user who registered the contact gets the edit button. The ids are compared as
        // strings by value, and the button is explicitly hidden otherwise because holders are
        // reused.
        if (itemsContacto.get(i).getId_usuario().equals(FCC.ID_SECION_USUARIO)){
            contactoViewHolder.btn_editar.setVisibility(View.VISIBLE);
        }
        else {
            contactoViewHolder.btn_editar.setVisibility(View.GONE);
        }

        contactoViewHolder.setOnClickListener();

    }


    // Age in whole years from a "dd/MM/yyyy" birth date up to now
    public int edadReal( String fecha){
        // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over into
        // the next month or year instead of failing to parse.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(fecha);
        } catch (ParseException ex) {
            ex.printStackTrace();
            // A birth date that does not parse, e.g. an empty one, shows as 0 years.
            return 0;
        }

        // The age is measured by placing the elapsed milliseconds on a calendar that starts at
        // year 0 and reading the year the result lands in.
        GregorianCalendar gc = (GregorianCalendar)GregorianCalendar.getInstance();
        // Setting the Gregorian change to the earliest possible instant makes the calendar purely
        // Gregorian, so the Julian switchover does not shift the count near year 0.
        gc.setGregorianChange(new Date(Long.MIN_VALUE));
        // Clearing every field leaves the calendar at the start of the year set next, with no time
        // of day left over from getInstance.
        gc.clear();
        // Year 0 is taken leniently as the first day of 1 BC. Adding n full years then lands in
        // year n AD.
        gc.set(Calendar.YEAR, 0);
        // Elapsed time is now minus the parsed birth date at local midnight. For example, a person
        // born 34 years and 3 months ago lands 3 months into year 34.
        gc.setTimeInMillis(gc.getTimeInMillis()+new Date().getTime()-date.getTime());

        Formatter G = new Formatter();

        // Only the YEAR field is read, which fixes the result to whole years and drops the months
        // and days.
        if(gc.get(Calendar.YEAR) > 0 ){
            G.format("%d años ",gc.get(Calendar.YEAR));
        }

        // The result is the year reached in the current era, so 34 years and 3 months elapsed
        // returns 34.
        return gc.get(Calendar.YEAR);
    }
}
