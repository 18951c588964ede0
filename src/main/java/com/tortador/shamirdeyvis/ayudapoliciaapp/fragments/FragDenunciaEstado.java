/*
 * Runs the third and last step of adding or editing a denuncia: where it is to be resolved, two
 * yes/no flags and a set of photos, all written to SQLite on save. The constructor chosen sets the
 * mode: the one taking a Denuncia edits it ("E"), the other adds a new one ("A"). onCreateView
 * fills the form for that mode, and the register button either updates the existing row or inserts
 * a new one. Photos from the camera or gallery arrive through onActivityResult and are held as
 * Bitmaps in memory. They are written to the app's private "denuncia" directory only on save,
 * named after the denuncia id, and the screen then moves to FragDenunciaConsulta.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.FotoAdapterDenuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Denuncia;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Suppresses the lint check on fragments with constructor arguments; this fragment's state comes
 * from the two constructors below as well as from its arguments bundle.
 */
@SuppressLint("ValidFragment")
public class FragDenunciaEstado extends Fragment {
    //DATOS DEL BUNDLE
    public static String ID_SECION_COMISARIA;
    /**
     * The session ids are static, so every instance shares them; each onCreateView overwrites them
     * from its arguments, and they are copied into the bundle of whichever fragment is shown next.
     */
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_USUARIO;
    /**
     * Request codes that let onActivityResult tell a gallery pick (10) from a camera capture (20).
     */
    private static final int COD_SELECCIONA = 10;
    private static final int COD_FOTO = 20;
    /**
     * Relative path under external storage where the camera writes its full-size picture before it
     * is decoded into a Bitmap.
     */
    private static final String DIRECTORIO_IMAGEN = "misImagenesApp/imagenes";
    private static final String CARPETA_PRINCIPAL = "misImagenesApp/";
    private static final String CARPETA_IMAGEN = "imagenes";
    /**
     * Directory name passed to getDir, both here and in guardarImagen, so saved photos and loaded
     * photos use the same private folder.
     */
    private static final String CARPETA_IMAGEN_DENUNCIA = "denuncia";
    //RECYCLER DE LA CARPETA DE IMAGENES
    public RecyclerView.Adapter adapterRecyclerFotoDenuncia;
    static FragDenunciaEstado FDE;
    ContextWrapper CW;
    Bitmap bitmap;
    /**
     * Private folder holding saved photos named "<id>_<index>.jpg"; set in onCreateView, so the
     * load and delete helpers need the view to have been created first.
     */
    File DirImagenes;
    /**
     * The camera target file and its path are kept in fields because the result comes back later,
     * in onActivityResult, which reads path to find the picture.
     */
    File fileImagen;
    /**
     * Request code for the three-permission request, checked again in onRequestPermissionsResult.
     */
    private final int MIS_PERMISOS = 100;
    private String path;
    private String path_interno;

    private Denuncia D;
    private View v;
    private ImageButton volver;
    private ImageButton registrar;
    private Button btnagregarFoto;
    private Switch stch_sidpol;
    private Switch stch_riesgo;
    private Spinner spn_resolver;

    private RecyclerView recyclerFotoDenuncia;
    private RecyclerView.LayoutManager lManagerRecyclerFotoDenuncia;
    /**
     * Photos of the denuncia held in memory until save; their list positions become the file
     * index, so position 0 is saved as "<id>_0.jpg".
     */
    public List<Bitmap> itemsFotoDenuncia = new ArrayList<>();
    /**
     * Both implicated-person lists are the very list objects handed to the constructor, not
     * copies, so changes made here are seen by the caller.
     */
    public List<Persona> itemsDenunciantes = new ArrayList<>();
    public List<Persona> itemsDenunciados = new ArrayList<>();
    private ArrayList<String> ArrayResolver = new ArrayList<String>();
    private File directorioImagen = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
    /**
     * Fields from the earlier form steps, read by position on save: 0 departamento, 1 provincia, 2
     * distrito, 3 tipo, 4 subtipo, 5 fecha, 6 hora, 7 direccion; at least eight entries are
     * needed.
     */
    public  String[] DatosTipificar;

    /**
     * "E" when editing the Denuncia in D, "A" when adding; every branch in the view and in the
     * click handlers tests this value.
     */
    private String ESTADO;
    /**
     * Previous step of the flow; in add mode the back button returns to this same instance so its
     * entered data is kept.
     */
    FragDenunciaImplicados FDI;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Edit mode: keeps the existing Denuncia so onCreateView can preselect its values and load its
     * saved photos.
     */
    public FragDenunciaEstado(FragDenunciaImplicados implicados, String[] datosTipificar, List<Persona> itemsDenunciantes, List<Persona> itemsDenunciados,Denuncia denuncia) {
        this.DatosTipificar = datosTipificar;
        this.itemsDenunciantes = itemsDenunciantes;
        this.itemsDenunciados = itemsDenunciados;
        this.FDI = implicados;
        D = denuncia;
        ESTADO = "E";
    }
    /**
     * A file belongs to the denuncia when its name starts with the id followed by "_". Files here
     * are named "<id>_<n>.jpg" by GuardarImagenes, so denuncia 1 does not take the files of 10.
     */
    private void EliminarCarpetaImagenesDenuncia(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if(fichero.getName().startsWith(id + "_"))
            {
                fichero.delete();
            }
        }
    }
    /**
     * Decodes every file of this denuncia into itemsFotoDenuncia; listFiles gives no fixed order,
     * so after a later save the photos are renumbered in whatever order they were loaded.
     */
    private void CargarImagenesDenuncia(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if(fichero.getName().startsWith(id + "_"))
            {
                itemsFotoDenuncia.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        actualizarRecyclerFotoDenuncia();
    }

    /**
     * Add mode: no Denuncia is kept, so nothing is preselected and no photos are loaded.
     */
    public FragDenunciaEstado(FragDenunciaImplicados implicados, String[] datostipificar, List<Persona> itemsDenunciantes, List<Persona> itemsDenunciados) {
        this.DatosTipificar = datostipificar;
        this.itemsDenunciantes = itemsDenunciantes;
        this.itemsDenunciados = itemsDenunciados;
        this.ESTADO = "A";
        FDI = implicados;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_registrar_denuncia_estado, container, false);
        volver=(ImageButton)v.findViewById(R.id.btn_denuncia_estado_volver);
        registrar=(ImageButton)v.findViewById(R.id.btn_denuncia_estado_agregar);
        spn_resolver =(Spinner)v.findViewById(R.id.spn_denuncia_estado_resolver);

        btnagregarFoto=(Button)v.findViewById(R.id.btn_denuncia_estado_agregarFoto);
        stch_sidpol=(Switch)v.findViewById(R.id.swt_denuncia_estado_sidpol);
        stch_riesgo=(Switch)v.findViewById(R.id.swt_denuncia_estado_riesgo);

        // getArguments must be set by whoever creates this fragment; a missing bundle throws here.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA =getArguments().getString("id_comisaria");

        CW=new ContextWrapper(getContext());
        // getDir creates the folder when it does not exist yet, so the listFiles calls in the load
        // and delete helpers find a directory.
        DirImagenes = CW.getDir(CARPETA_IMAGEN_DENUNCIA,Context.MODE_APPEND);
        // Must run after spn_resolver is found, since it sets that spinner's adapter; the index
        // order it builds is what the edit branch below relies on.
        LlenarResolver();
        HelperDB=new sqlite_amigo_policia(getContext());
        // The database opened here is used by the click handler and by InsertarImplicados, which
        // both reopen it through the same helper.
        DB = HelperDB.getWritableDatabase();
        recyclerFotoDenuncia=  (RecyclerView)v.findViewById(R.id.ContenedorCardFotoDenuncia);
        recyclerFotoDenuncia.setHasFixedSize(true);
        lManagerRecyclerFotoDenuncia  = new LinearLayoutManager(v.getContext());
        recyclerFotoDenuncia.setLayoutManager(lManagerRecyclerFotoDenuncia);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        Drawable verticalDrawable = getContext().getResources().getDrawable(R.drawable.separador);
        itemDecoration.setDrawable(verticalDrawable);
        recyclerFotoDenuncia.addItemDecoration(itemDecoration);

        // Back from the back stack the view is new but the fields persist: the photos are shown
        // again, and only the first view loads them from disk.
        if(adapterRecyclerFotoDenuncia != null) actualizarRecyclerFotoDenuncia();
        if(ESTADO.equals("E")){
            // Loading only while no adapter exists keeps photos from being added twice when the
            // view is rebuilt.
            if(adapterRecyclerFotoDenuncia == null) CargarImagenesDenuncia(D.getId());
            registrar.setImageResource(R.drawable.iconoeditar);
            // Each index matches the order of ArrayResolver, so for example a stored "JUZGADO PAZ"
            // selects position 3.
            int resolver_seleccionado = -1 ;
            if(D.getResolver().equals("SIN RESOLVER"))resolver_seleccionado=0;
            else if(D.getResolver().equals("FISCALIA PENAL"))resolver_seleccionado=1;
            else if(D.getResolver().equals("FISCALIA FAMILIA")) resolver_seleccionado=2;
            else if(D.getResolver().equals("JUZGADO PAZ")) resolver_seleccionado=3;
            else if(D.getResolver().equals("JUZGADO FAMILIA")) resolver_seleccionado=4;
            // el spinner guarda "JUZGADO PENAL " con espacio final
            else if(D.getResolver().trim().equals("JUZGADO PENAL")) resolver_seleccionado=5;
            else if(D.getResolver().equals("OBRA CONSTANCIA")) resolver_seleccionado=6;
            else if(D.getResolver().equals("OTRA COMISARIA")) resolver_seleccionado=7;
            else if(D.getResolver().equals("OTROS")) resolver_seleccionado=8;
            spn_resolver.setSelection(resolver_seleccionado);

            // Flags are stored as the strings "1" and "0"; anything other than "1" leaves the
            // switch off.
            if(D.getSidpol().equals("1"))stch_sidpol.setChecked(true);
            else stch_sidpol.setChecked(false);

            if(D.getRiesgo().equals("1"))stch_riesgo.setChecked(true);
            else stch_riesgo.setChecked(false);
        }
        else registrar.setImageResource(R.drawable.icono_agregar);

        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a new FragDenunciaImplicados is built from the Denuncia and the
                // typed data, and it receives the session ids like every later screen.
                if (ESTADO.equals("E")) {
                    FragDenunciaImplicados Implicados=new FragDenunciaImplicados(D,DatosTipificar);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,Implicados)
                            .addToBackStack(null)
                            .commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    Implicados.setArguments(bundle);
                }
                else{
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,FDI)
                            .addToBackStack(null)
                            .commit();
                };
            }
        });
        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopened on each click so the handler does not depend on the handle obtained
                // when the view was created.
                DB = HelperDB.getWritableDatabase();
                if (ESTADO.equals("E")) {
                    DB = HelperDB.getWritableDatabase();
                    ContentValues Registro = new ContentValues();
                    // Both branches build the same row from DatosTipificar and the form; subtipo
                    // and direccion are uppercased before storing.
                    Registro.put("departamento",DatosTipificar[0]);
                    Registro.put("provincia",DatosTipificar[1]);
                    Registro.put("distrito",DatosTipificar[2]);
                    Registro.put("tipo",DatosTipificar[3]);
                    Registro.put("subtipo",DatosTipificar[4].toUpperCase());
                    Registro.put("fecha",DatosTipificar[5]);
                    Registro.put("hora",DatosTipificar[6]);
                    Registro.put("direccion",DatosTipificar[7].toUpperCase());
                    Registro.put("resolver",spn_resolver.getSelectedItem().toString());
                    Registro.put("sidpol",stch_sidpol.isChecked() ?"1":"0");
                    Registro.put("riesgo",stch_riesgo.isChecked() ?"1":"0");
                    Registro.put("id_usuario",ID_SECION_USUARIO);
                    // Updates only the row whose id matches the edited denuncia; the id string is
                    // bound as the argument of the "id=?" clause.
                    DB.update("Denuncia",Registro,"id=?",new String[]{D.getId()});
                    Toast.makeText(view.getContext(),"SE EDITO DATOS DE LA DENUNCIA EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();

                    //ELMINAR TODOS LOS IMP
                    DB.execSQL("DELETE FROM DenunciaDenunciante WHERE id_denuncia=?",new Object[]{D.getId()});
                    // Join rows for both person roles are deleted and then rebuilt from the
                    // current lists, so people removed in the earlier step do not linger.
                    DB.execSQL("DELETE FROM DenunciaDenunciado WHERE id_denuncia=?",new Object[]{D.getId()});
                    //CREAR TODOS LOS IMP
                    InsertarImplicados(Integer.parseInt(D.getId()));
                    // Old files are removed before saving so none are left over: a denuncia that
                    // had three photos and now has two keeps "<id>_0.jpg" and "<id>_1.jpg", and
                    // its old "<id>_2.jpg" is deleted.
                    EliminarCarpetaImagenesDenuncia(D.getId());
                    GuardarImagenes(Integer.parseInt(D.getId()));

                    FragDenunciaConsulta FDC=new FragDenunciaConsulta();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,FDC)
                            .addToBackStack(null)
                            .commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    FDC.setArguments(bundle);

                } else {
                    ContentValues Registro = new ContentValues();
                    Registro.put("departamento",DatosTipificar[0]);
                    Registro.put("provincia",DatosTipificar[1]);
                    Registro.put("distrito",DatosTipificar[2]);
                    Registro.put("tipo",DatosTipificar[3]);
                    Registro.put("subtipo",DatosTipificar[4].toUpperCase());
                    Registro.put("fecha",DatosTipificar[5]);
                    Registro.put("hora",DatosTipificar[6]);
                    Registro.put("direccion",DatosTipificar[7].toUpperCase());
                    Registro.put("resolver",spn_resolver.getSelectedItem().toString());
                    Registro.put("sidpol",stch_sidpol.isChecked() ?"1":"0");
                    Registro.put("riesgo",stch_riesgo.isChecked() ?"1":"0");
                    Registro.put("id_usuario",ID_SECION_USUARIO);
                    //TABLA-NULL-VALORES
                   Long id = DB.insert("Denuncia","id",Registro);
                   Toast.makeText(view.getContext(),"SE AGREGO LA DENUNCIA A LA BASE DE DATOS!!",Toast.LENGTH_LONG).show();

                    // Unboxes the Long and narrows it to int; that value names the photo files and
                    // fills the join rows.
                    int _idDenuncia = (int)(long)id;
                    GuardarImagenes(_idDenuncia);
                    InsertarImplicados(_idDenuncia);
                    FragDenunciaConsulta FDC=new FragDenunciaConsulta();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,FDC)
                            .addToBackStack(null)
                            .commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    FDC.setArguments(bundle);
                }
            }
        });
        btnagregarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(solicitaPermisosVersionesSuperiores()){
                    mostrarDialogOpciones();
                }else{
                    Toast.makeText(getContext(),"Permisos no aceptados",Toast.LENGTH_SHORT).show();
                }
            }
        });
        if(solicitaPermisosVersionesSuperiores()){
            Toast.makeText(getContext(),"Permisos aceptados",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getContext(),"Permisos no aceptados",Toast.LENGTH_SHORT).show();
        }
        if(ESTADO.equals("E"))
            Toast.makeText(getContext(),"EDITAR DENUNCIA: FORMULARIO 3 DE 3",Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getContext(),"AGREGAR DENUNCIA: FORMULARIO 3 DE 3",Toast.LENGTH_LONG).show();
        return v;
    }
    /**
     * The entries must stay in the order used by the selection code in onCreateView; "JUZGADO
     * PENAL " keeps its trailing space, and that exact text is what gets saved as resolver.
     */
    private void LlenarResolver(){
        ArrayResolver.clear();
        ArrayResolver.add("SIN RESOLVER");
        ArrayResolver.add("FISCALIA PENAL");
        ArrayResolver.add("FISCALIA FAMILIA");
        ArrayResolver.add("JUZGADO PAZ");
        ArrayResolver.add("JUZGADO FAMILIA");
        ArrayResolver.add("JUZGADO PENAL ");
        ArrayResolver.add("OBRA CONSTANCIA");
        ArrayResolver.add("OTRA COMISARIA");
        ArrayResolver.add("OTROS");
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,ArrayResolver);
        spn_resolver.setAdapter(adapter);
    }
    /**
     * Writes one join row per person for each role, linking the person id to the given denuncia
     * id; with empty lists nothing is inserted.
     */
    private void InsertarImplicados(int _idDenuncia){
        DB=HelperDB.getWritableDatabase();
        for(Persona P : itemsDenunciados) {
            ContentValues Registro = new ContentValues();
            Registro.put("id_denuncia",_idDenuncia);
            Registro.put("id_denunciado",P.getId());
            DB.insert("DenunciaDenunciado","id",Registro);
        }
        for(Persona P : itemsDenunciantes)
        {
            ContentValues Registro = new ContentValues();
            Registro.put("id_denuncia",_idDenuncia);
            Registro.put("id_denunciante",P.getId());
            DB.insert("DenunciaDenunciante","id",Registro);
        }
        itemsDenunciados.clear();
        itemsDenunciados.clear();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the private denuncia folder and returns the
     * file's absolute path; an existing file of the same name is overwritten, and write errors are
     * only printed.
     */
    private String guardarImagen(Context context, String nameimagen, Bitmap imagen) {
        ContextWrapper cw = new ContextWrapper(context);
        File DirImage = cw.getDir(CARPETA_IMAGEN_DENUNCIA,Context.MODE_APPEND);
        File mipath = new File(DirImage,nameimagen);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mipath);
            imagen.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mipath.getAbsolutePath();
    }

    /**
     * b starts at -1 and is raised before use, so indices run 0, 1, 2; for denuncia 7 with two
     * photos this writes "7_0.jpg" and "7_1.jpg".
     */
    private void GuardarImagenes(int _idDenuncia){
        int b =-1;
        for(Bitmap i: itemsFotoDenuncia){
            b++;
            String nameimagen = _idDenuncia+"_"+b+".jpg";
            guardarImagen(getContext(),nameimagen, itemsFotoDenuncia.get(b));
        }
        // File.delete removes a directory only when it is empty, and its result is not checked
        // here.
        directorioImagen.delete();
    }

    /**
     * Options are matched by their visible text, so renaming an entry in the array also requires
     * changing the comparison below.
     */
    private void mostrarDialogOpciones() {
        final CharSequence[] opciones={"Tomar Foto","Elegir de Galeria","Cancelar"};
        final AlertDialog.Builder alertOpciones=new AlertDialog.Builder(getContext());
        alertOpciones.setTitle("Elige una Opción");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (opciones[i].equals("Tomar Foto")){
                    abriCamara();
                }else if(opciones[i].equals("Elegir de Galeria")){
                    Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The gallery result comes back with COD_SELECCIONA and is decoded from the
                    // returned content URI in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent,"Seleccione"),COD_SELECCIONA);
                }else
                { dialogInterface.dismiss(); }
            }
        });
        alertOpciones.show();
    }
    /**
     * The picture is saved to a file named after the current time in seconds, so two captures
     * within the same second get the same name.
     */
    private void abriCamara() {
        boolean isCreada = directorioImagen.exists();
        if(!isCreada) isCreada = directorioImagen.mkdirs();
        if(isCreada ){
            Long tiempo = System.currentTimeMillis() / 1000;
            String nombreImagen =tiempo.toString()+".jpg";
            path =Environment.getExternalStorageDirectory() +
                    File.separator + DIRECTORIO_IMAGEN + File.separator + nombreImagen;
            fileImagen = new File(path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileImagen) );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authorities = getContext().getPackageName() + ".provider";
                Uri imageUri = FileProvider.getUriForFile(getContext(), authorities, fileImagen);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileImagen));
            }
            // Nothing is started when the folder can neither be found nor created.
            startActivityForResult(intent, COD_FOTO);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result so a failed pick is not mistaken for the bitmap from an earlier
        // call.
        bitmap = null;
        switch (requestCode)
        {
            case COD_SELECCIONA:
                if(data != null) {
                    Uri miPath = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(),miPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getContext(),"NO SE SELECCIONO IMAGEN",Toast.LENGTH_LONG).show();
                }
                break;
            // The camera writes straight to the file at path, so its existence is what shows a
            // picture was taken.
            case COD_FOTO:
                File file = new File(path);
                if(file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                } else{
                    Toast.makeText(getContext(),"NO SE SELECCIONO IMAGEN",Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Each decoded bitmap is appended to the in-memory list and the list is shown again; it
        // reaches disk only on save.
        if(bitmap !=null ) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            itemsFotoDenuncia.add(bitmap);
            actualizarRecyclerFotoDenuncia();
        }
        else
            Toast.makeText(getContext(),"NO SE SELECCIONO IMAGEN",Toast.LENGTH_LONG).show();
    }
    private Bitmap redimensionarImagen(Bitmap bitmap, float anchoNuevo, float altoNuevo) {
        int ancho = bitmap.getWidth();
        int alto = bitmap.getHeight();
        if(ancho > anchoNuevo || alto > altoNuevo){
            float escalaAncho = anchoNuevo/ancho;
            float escalaAlto = altoNuevo/alto;
            Matrix matrix = new Matrix();
            matrix.postScale(escalaAncho, escalaAlto);
            return Bitmap.createBitmap(bitmap, 0, 0, ancho, alto, matrix, false);
        }else{
            return bitmap;
        }
    }
    /**
     * Returns true at once below Android M, where permissions are granted at install time.
     * Otherwise it returns true only if all three permissions are held. If not, it shows an
     * explanation or requests them and returns false right away, because the user's answer arrives
     * later in onRequestPermissionsResult, so adding a photo needs another tap after granting.
     */
    private boolean solicitaPermisosVersionesSuperiores() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }
        if((getContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)&&
                (getContext().checkSelfPermission(CAMERA)==PackageManager.PERMISSION_GRANTED)
                &&(getContext().checkSelfPermission(READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED))
        {
            return true;
        }
        if((shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE))||(shouldShowRequestPermissionRationale(CAMERA))||shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)){
            cargarDialogoRecomendacion();
        }else{
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE,CAMERA,READ_EXTERNAL_STORAGE},MIS_PERMISOS);
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==MIS_PERMISOS){
            if(grantResults.length==3 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED
                    &&grantResults[2]==PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getContext(),"Permisos aceptados",Toast.LENGTH_SHORT).show();
            }
        }else{
            solicitarPermisosManual();
        }
    }
    /**
     * Offers to open this app's system settings page, where permissions can be changed by hand.
     */
    private void solicitarPermisosManual() {
        final CharSequence[] opciones={"si","no"};
        final AlertDialog.Builder alertOpciones=new AlertDialog.Builder(getContext());
        alertOpciones.setTitle("¿Desea configurar los permisos de forma manual?");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(opciones[i].equals("si")){
                    Intent intent=new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri=Uri.fromParts("package",getContext().getPackageName(),null);
                    intent.setData(uri);
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"Los permisos no fueron aceptados",Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                }
            }
        });
        alertOpciones.show();
    }
    /**
     * Shown when the system reports that a rationale should be given; accepting asks for the same
     * three permissions with the same request code.
     */
    private void cargarDialogoRecomendacion() {
        AlertDialog.Builder dialogo=new AlertDialog.Builder(getContext());
        dialogo.setTitle("Permisos Desactivados");
        dialogo.setMessage("Debe aceptar los permisos para el correcto funcionamiento de la App");
        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE,CAMERA,READ_EXTERNAL_STORAGE},MIS_PERMISOS);
            }
        });
        dialogo.show();
    }
    /**
     * Public and given the item position, for code that holds this fragment, such as the adapter
     * that receives it; the list is shown again right after the removal.
     */
    public void eliminarItemRecyclerFotoDenuncia(int position){
            itemsFotoDenuncia.remove(position);
            actualizarRecyclerFotoDenuncia();
    }
   /**
    * A new adapter is built over the same list each time instead of notifying the old one, and the
    * non-null field is what onCreateView checks to skip reloading from disk.
    */
   private void actualizarRecyclerFotoDenuncia(){
        adapterRecyclerFotoDenuncia = new FotoAdapterDenuncia(itemsFotoDenuncia,this);
        recyclerFotoDenuncia.setAdapter(adapterRecyclerFotoDenuncia);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
