/*
 * Shows the same add/edit form for a police station row as DialogRegistrarComisaria, but after a
 * save it refreshes a FragComisariaConsulta fragment instead of a dialog. The static factories set
 * the shared mode ESTADO ("N", "A" or "E"), the list fragment FCC and, for editing, the row C.
 * onCreateDialog then builds the form for that mode. Saving checks the required fields, rejects
 * duplicates through a query, then updates or inserts. In "A" and "E" it swaps a new
 * FragComisariaConsulta into the activity's container, passing the session ids read from FCC. The
 * location button returns place names through onOkClick.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragComisariaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Comisaria;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

public class DialogRegistrarComisariaFCC extends DialogFragment implements DialogPuente
{
    /**
     * The place fields are read-only TextViews, filled from the edited row or by onOkClick after
     * the location dialog.
     */
    TextView departamento, provincia, distrito;
    EditText descripcion, celular, correoinst;
    /**
     * Mode flag shared by every instance. The factory called last sets it, and the form build and
     * the save handler both read it. It must be set before showing, because
     * createRegistrarComisaria calls ESTADO.equals on it.
     */
    public static String ESTADO;
    /**
     * Holds this instance once the form is built, so the location listener can pass it as the
     * DialogPuente callback.
     */
    static DialogRegistrarComisariaFCC DRC;
    /**
     * Row being edited, set by the edit factory and read for prefill, change detection and the id
     * of the update. Cancel clears it.
     */
    static Comisaria C;
    /**
     * List fragment to replace after a save. Its activity supplies the fragment manager, and its
     * fields supply the session ids.
     */
    static FragComisariaConsulta FCC;
    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createRegistrarComisaria();
    }

    /**
     * Plain add mode "N". Only a title is stored, and no fragment is linked, so a save just closes
     * the dialog.
     */
    static public DialogRegistrarComisariaFCC newInstance(String str)
    {
        DialogRegistrarComisariaFCC frag = new DialogRegistrarComisariaFCC();
        Bundle args = new Bundle();
        args.putString("title", str);
        frag.setArguments(args);
        ESTADO = "N";
        return frag;
    }

    /**
     * Add mode "A" launched from a list fragment. Unlike the "N" factory, it sets no arguments at
     * all.
     */
    static public DialogRegistrarComisariaFCC newInstance(FragComisariaConsulta f)
    {
        DialogRegistrarComisariaFCC frag = new DialogRegistrarComisariaFCC();
        FCC = f;
        ESTADO = "A";
        return frag;
    }

    /**
     * Edit mode "E": remembers the list fragment and the row c to edit.
     */
    static public DialogRegistrarComisariaFCC newInstance(FragComisariaConsulta f, Comisaria c)
    {
        DialogRegistrarComisariaFCC frag = new DialogRegistrarComisariaFCC();
        FCC = f;
        C = c;
        ESTADO = "E";
        return frag;
    }

    public AlertDialog createRegistrarComisaria()
    {
        AlertDialog.Builder alertDia = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_agregar_comisaria, null);
        alertDia.setView(view);
        final ImageButton registrar = (ImageButton)view.findViewById(R.id.btn_comisaria_registrar);
        final ImageButton cancelar = (ImageButton)view.findViewById(R.id.btn_comisaria_cancelar);
        final ImageButton ubicacion = (ImageButton)view.findViewById(R.id.btn_comisaria_ubicacion);
        departamento = (TextView)view.findViewById(R.id.txv_comisaria_departamento);
        provincia = (TextView)view.findViewById(R.id.txv_comisaria_provincia);
        distrito = (TextView)view.findViewById(R.id.txv_comisaria_distrito);
        descripcion = (EditText)view.findViewById(R.id.txt_comisaria_descripcion);
        celular = (EditText)view.findViewById(R.id.txt_comisaria_celular);
        correoinst = (EditText)view.findViewById(R.id.txt_comisaria_correo);
        // A new helper is created on each build. The writable handle opened here is swapped for
        // readable and writable handles during a save.
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();
        // Edit mode shows the row's values and the edit icon. Other modes start blank with the add
        // icon.
        if(ESTADO.equals("E"))
        {
            departamento.setText(C.getDepartamento());
            provincia.setText(C.getProvincia());
            distrito.setText(C.getDistrito());
            descripcion.setText(C.getDescripcion());
            celular.setText(C.getCelular());
            correoinst.setText(C.getCorreo());
            registrar.setImageDrawable(getResources().getDrawable(R.drawable.iconoeditar));
        }
        else
        {
            departamento.setText("");
            provincia.setText("");
            distrito.setText("");
            descripcion.setText("");
            celular.setText("");
            correoinst.setText("");
            registrar.setImageDrawable(getResources().getDrawable(R.drawable.icono_agregar));
        }
        DRC=this;
        registrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Every value except the phone is upper-cased before it is compared and stored.
                // For example, "cusco" becomes "CUSCO".
                String dp = departamento.getText().toString().toUpperCase();
                String pv = provincia.getText().toString().toUpperCase();
                String ds = distrito.getText().toString().toUpperCase();
                String des = descripcion.getText().toString().toUpperCase();
                String cel = celular.getText().toString();
                String cor = correoinst.getText().toString().toUpperCase();
                // Only department and description must be non-empty. The other four fields may be
                // blank.
                if(dp.equals("")||des.equals(""))
                {
                    Toast.makeText(getContext(),"ERROR: LLENE LOS DATOS OBLIGATORIOS",Toast.LENGTH_LONG).show();
                }
                else
                {
                    if(ESTADO.equals("E"))
                    {
                        // All six upper-cased values equal to the edited row means nothing
                        // changed, and the dialog asks the user to change something instead of
                        // saving.
                        if(dp.equals(C.getDepartamento())&&pv.equals(C.getProvincia())
                                &&ds.equals(C.getDistrito())&&des.equals(C.getDescripcion())
                                &&cel.equals(C.getCelular())&&cor.equals(C.getCorreo()))
                        {
                            Toast.makeText(view.getContext(),"CAMBIE LOS VALORES PARA EDITAR LA COMISARIA: "+des,Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            DB = HelperDB.getReadableDatabase();
                            // An edit counts as a duplicate only when another row matches all six
                            // columns exactly. A row that differs only in phone or email does not
                            // block it.
                            Cursor curs = DB.rawQuery("SELECT * FROM Comisaria WHERE departamento=? AND provincia=? AND distrito=? AND descripcion=? AND celular=? AND correo=?",new String[]{dp,pv,ds,des,cel,cor});
                            if(curs.moveToNext())
                            {
                                curs.close();
                                Toast.makeText(view.getContext(),"ERROR: LA COMISARIA O EL COMISARIO YA ESTAN REGISTRADOS EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                DB = HelperDB.getWritableDatabase();
                                ContentValues nuev = new ContentValues();
                                nuev.put("departamento",dp);
                                nuev.put("provincia",pv);
                                nuev.put("distrito",ds);
                                nuev.put("descripcion",des);
                                nuev.put("celular",cel);
                                nuev.put("correo",cor);
                                // The update targets the single row whose id equals the edited
                                // Comisaria's id.
                                DB.update("Comisaria",nuev,"id='"+C.getId()+"'",null);
                                Toast.makeText(view.getContext(),"SE EDITO LA COMISARIA: "+des+" EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                                // A new list fragment replaces the container's content so it
                                // reloads with the edited data. The transaction goes on the back
                                // stack, so Back returns to the previous fragment.
                                FragComisariaConsulta otra = new FragComisariaConsulta();
                                FCC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, otra).addToBackStack(null).commit();
                                // The new fragment receives the user, station and police session
                                // ids copied from FCC's fields.
                                Bundle parametros = new Bundle();
                                parametros.putString("id_usuario", FCC.ID_SECION_USUARIO);
                                parametros.putString("id_comisaria", FCC.ID_SECION_COMISARIA);
                                parametros.putString("id_policia", FCC.ID_SECION_POLICIA);
                                otra.setArguments(parametros);
                                dismiss();
                            }
                        }
                    }
                    else
                        {
                        if(ESTADO.equals("A")||ESTADO.equals("N"))
                        {
                            DB = HelperDB.getReadableDatabase();
                            // An add counts as a duplicate when department, province, district and
                            // description match an existing row. Phone and email are ignored in
                            // this check.
                            Cursor curs = DB.rawQuery("SELECT * FROM Comisaria WHERE departamento=? AND provincia=? AND distrito=? AND descripcion=?",new String[]{dp,pv,ds,des});
                            if(curs.moveToNext())
                            {
                                curs.close();
                                Toast.makeText(view.getContext(),"ERROR: LA COMISARIA O EL COMISARIO YA ESTAN REGISTRADOS EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                DB = HelperDB.getWritableDatabase();
                                ContentValues nuev = new ContentValues();
                                nuev.put("departamento",dp);
                                nuev.put("provincia",pv);
                                nuev.put("distrito",ds);
                                nuev.put("descripcion",des);
                                nuev.put("celular",cel);
                                nuev.put("correo",cor);
                                // The insert passes "id" as the column SQLite may fill with NULL
                                // if the values were empty. Here all six values are always
                                // present.
                                Long id = DB.insert("Comisaria","id",nuev);
                                Toast.makeText(view.getContext(),"SE AGREGO LA COMISARIA: "+des+" EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();
                                // Only mode "A" comes from a list fragment to rebuild.
                                if(ESTADO.equals("A"))
                                {
                                    // Same refresh as after an edit: a new list fragment carrying
                                    // FCC's session ids replaces the current one and is added to
                                    // the back stack.
                                    FragComisariaConsulta otra = new FragComisariaConsulta();
                                    FCC.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.contenedor_act_fragment, otra).addToBackStack(null).commit();
                                    Bundle parametros = new Bundle();
                                    parametros.putString("id_usuario", FCC.ID_SECION_USUARIO);
                                    parametros.putString("id_comisaria", FCC.ID_SECION_COMISARIA);
                                    parametros.putString("id_policia", FCC.ID_SECION_POLICIA);
                                    otra.setArguments(parametros);
                                }
                                dismiss();
                            }
                        }
                    }
                }
            }
        });
        // Clears the shared edited row so a later dialog cannot reuse it, then closes without
        // saving.
        cancelar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(C!=null)
                    C=null;
                dismiss();
            }
        });
        ubicacion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the location picker with this instance, stored in DRC, as the receiver of
                // onOkClick.
                DialogUbicacion ubi = DialogUbicacion.newInstance("shit1",getContext(),DRC);
                ubi.show(getFragmentManager(),"dialogf");
            }
        });
        return alertDia.create();
    }

    /**
     * Callback from the location dialog. It sets the three place fields and also copies the
     * district into the description, which overwrites any typed text. For example, ("X", "Y", "Z")
     * leaves the description as "Z".
     */
    @Override
    public void onOkClick(String dp, String pv, String ds)
    {
        departamento.setText(dp);
        provincia.setText(pv);
        distrito.setText(ds);
        descripcion.setText(ds);
    }
}
