/*
 * Collects the photos of a Medida and writes the whole record, as the last of three forms in an
 * add or edit flow. The constructor fixes the mode and takes the tipificar data and the
 * denunciante and denunciado lists built by the earlier forms. onCreateView reads the session ids
 * from the arguments, opens the database and the private photo folder, and wires the buttons.
 * Camera or gallery results reach itemsFotoMedida through onActivityResult, and the recycler shows
 * that list. Saving inserts or updates the Medida row, replaces its link rows, writes each photo
 * as a numbered file and then opens FragMedidaConsulta.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.FotoAdapterMedida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Medida;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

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
 * Last step of adding or editing a Medida: its photos and the save. The layout is the one of the
 * denuncia state form; Medida has no state column, so the resolver spinner and both switches are
 * hidden.
 */
@SuppressLint("ValidFragment")
public class FragMedidaEstado extends Fragment {
    //DATOS DEL BUNDLE
    public static String ID_SECION_COMISARIA;
    /**
     * These session ids are static, so every instance shares them; onCreateView overwrites them
     * from its own arguments each time a view is built.
     */
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_USUARIO;
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell a gallery
     * pick (10) from a camera capture (20).
     */
    private static final int COD_SELECCIONA = 10;
    private static final int COD_FOTO = 20;
    /**
     * Folder under external storage where the camera writes its full-size picture before it is
     * decoded into a Bitmap.
     */
    private static final String DIRECTORIO_IMAGEN = "misImagenesApp/imagenes";
    /**
     * Name passed to getDir for the app-private folder that holds the saved photo files of every
     * medida.
     */
    private static final String CARPETA_IMAGEN_MEDIDA = "medida";
    //RECYCLER DE LA CARPETA DE IMAGENES
    public RecyclerView.Adapter adapterRecyclerFotoMedida;
    /**
     * CW and DirImagenes are set in onCreateView and must exist before CargarImagenesMedida or
     * EliminarCarpetaImagenesMedida runs.
     */
    ContextWrapper CW;
    /**
     * Holds the last Bitmap decoded in onActivityResult; it is reset to null at the start of each
     * result.
     */
    Bitmap bitmap;
    File DirImagenes;
    /**
     * fileImagen and path point to the file the camera was asked to write; abriCamara sets them
     * and the COD_FOTO branch of onActivityResult reads path, so a capture must start through
     * abriCamara.
     */
    File fileImagen;
    /**
     * Request code for the permission request; onRequestPermissionsResult only treats results
     * carrying this code as answers to that request.
     */
    private final int MIS_PERMISOS = 100;
    private String path;

    /**
     * M is set only by the edit constructor and stays null in add mode; every read of M sits
     * inside a branch that checks ESTADO is "E".
     */
    private Medida M;
    private View v;
    private ImageButton volver;
    private ImageButton registrar;
    private Button btnagregarFoto;
    private Switch stch_sidpol;
    private Switch stch_riesgo;
    private Spinner spn_resolver;

    private RecyclerView recyclerFotoMedida;
    private RecyclerView.LayoutManager lManagerRecyclerFotoMedida;
    /**
     * In-memory photo set for the medida. It feeds the recycler and, on save, GuardarImagenes.
     * Removals and additions touch only this list until the save button is pressed.
     */
    public List<Bitmap> itemsFotoMedida = new ArrayList<>();
    public List<Persona> itemsDenunciantes = new ArrayList<>();
    public List<Persona> itemsDenunciados = new ArrayList<>();
    /**
     * Built once per instance from the external storage root; abriCamara creates it on demand.
     */
    private File directorioImagen = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
    /**
     * Positional values from the tipificar form; the save handler reads indexes 0 to 7.
     */
    public  String[] DatosTipificar;

    /**
     * Either "E" or "A", fixed by the constructor used; it chooses between update and insert, the
     * button icon, the back target and the form toasts.
     */
    private String ESTADO;
    FragMedidaImplicados FMI;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Edit mode ("E"): the medida's saved photos are loaded, and saving updates that row.
     */
    public FragMedidaEstado(FragMedidaImplicados implicados, String[] datosTipificar, List<Persona> itemsDenunciantes, List<Persona> itemsDenunciados, Medida medida) {
        // Only references are stored here, so the lists are the same objects the implicados form
        // built.
        this.DatosTipificar = datosTipificar;
        this.itemsDenunciantes = itemsDenunciantes;
        this.itemsDenunciados = itemsDenunciados;
        this.FMI = implicados;
        M = medida;
        ESTADO = "E";
    }

    /**
     * Add mode ("A"): saving inserts a new Medida. FMI is kept so going back shows the same
     * implicados form.
     */
    public FragMedidaEstado(FragMedidaImplicados implicados, String[] datostipificar, List<Persona> itemsDenunciantes, List<Persona> itemsDenunciados) {
        this.DatosTipificar = datostipificar;
        this.itemsDenunciantes = itemsDenunciantes;
        this.itemsDenunciados = itemsDenunciados;
        this.ESTADO = "A";
        FMI = implicados;
    }

    /**
     * A medida's files are named "<id>_<n>.jpg" by GuardarImagenes, so the whole "<id>_" prefix
     * is compared; medida 1 does not take the files of medida 12.
     */
    private void EliminarCarpetaImagenesMedida(String id) {
        // Matching is by prefix only, so any file in the folder whose name starts with the id and
        // an underscore is removed, whatever its extension.
        for (File fichero : DirImagenes.listFiles()) {
            if(fichero.getName().startsWith(id + "_"))
            {
                fichero.delete();
            }
        }
    }
    /**
     * Decodes every file of this medida into itemsFotoMedida and then rebuilds the recycler, so
     * recyclerFotoMedida must already be set. onCreateView calls it only while the adapter is
     * null, which keeps photos from being loaded twice into the same list.
     */
    private void CargarImagenesMedida(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if(fichero.getName().startsWith(id + "_"))
            {
                itemsFotoMedida.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        actualizarRecyclerFotoMedida();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared denuncia-state layout supplies every view looked up below, including the
        // photo recycler.
        v=inflater.inflate(R.layout.fragment_registrar_denuncia_estado, container, false);
        volver=(ImageButton)v.findViewById(R.id.btn_denuncia_estado_volver);
        registrar=(ImageButton)v.findViewById(R.id.btn_denuncia_estado_agregar);
        spn_resolver =(Spinner)v.findViewById(R.id.spn_denuncia_estado_resolver);

        btnagregarFoto=(Button)v.findViewById(R.id.btn_denuncia_estado_agregarFoto);
        stch_sidpol=(Switch)v.findViewById(R.id.swt_denuncia_estado_sidpol);
        stch_riesgo=(Switch)v.findViewById(R.id.swt_denuncia_estado_riesgo);
        // A Medida has no resolver, sidpol or riesgo column, so these views of the shared layout
        // are hidden.
        spn_resolver.setVisibility(View.GONE);
        stch_sidpol.setVisibility(View.GONE);
        stch_riesgo.setVisibility(View.GONE);

        // getArguments must return a Bundle here, so whoever shows this fragment has to set the
        // three session ids before the view is created.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA =getArguments().getString("id_comisaria");

        CW=new ContextWrapper(getContext());
        // getDir creates the private folder when it does not exist yet, so the photo helpers can
        // list and write it without checking.
        DirImagenes = CW.getDir(CARPETA_IMAGEN_MEDIDA,Context.MODE_APPEND);
        HelperDB=new sqlite_amigo_policia(getContext());
        // This connection is opened again in the save handler and in InsertarImplicados;
        // SQLiteOpenHelper keeps one database object open, so the repeated calls hand back that
        // same connection.
        DB = HelperDB.getWritableDatabase();
        recyclerFotoMedida=  (RecyclerView)v.findViewById(R.id.ContenedorCardFotoDenuncia);
        // The recycler lists photos vertically, one card after another, with the separador
        // drawable drawn between items.
        recyclerFotoMedida.setHasFixedSize(true);
        lManagerRecyclerFotoMedida  = new LinearLayoutManager(v.getContext());
        recyclerFotoMedida.setLayoutManager(lManagerRecyclerFotoMedida);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        Drawable verticalDrawable = getContext().getResources().getDrawable(R.drawable.separador);
        itemDecoration.setDrawable(verticalDrawable);
        recyclerFotoMedida.addItemDecoration(itemDecoration);

        // Back from the back stack the view is new but the fields persist: the photos are shown
        // again, and only the first view loads them from disk.
        if(adapterRecyclerFotoMedida != null) actualizarRecyclerFotoMedida();
        if(ESTADO.equals("E")){
            if(adapterRecyclerFotoMedida == null) CargarImagenesMedida(M.getId());
            registrar.setImageResource(R.drawable.iconoeditar);
        }
        else registrar.setImageResource(R.drawable.icono_agregar);

        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ESTADO.equals("E")) {
                    // In edit mode a fresh implicados form is built from M and the tipificar data
                    // rather than reusing FMI.
                    FragMedidaImplicados Implicados=new FragMedidaImplicados(M,DatosTipificar);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,Implicados)
                            .addToBackStack(null)
                            .commit();
                    // Arguments are set after commit. This works because commit only schedules the
                    // transaction, so the fragment has not been added yet when setArguments runs.
                    // The judge name is handed back so the implicados form can pass it on to the
                    // first form.
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    bundle.putString("nameJuez", FragMedidaImplicados.NAME_JUEZ);
                    Implicados.setArguments(bundle);
                }
                else{
                    // Add mode returns to the existing FMI instance instead of building a new one.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment,FMI)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        // Save runs in a fixed order: the Medida row, then its link rows, then its photo files,
        // then the move to the list screen. The link rows and file names need the medida id, which
        // in add mode exists only after the insert.
        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DB = HelperDB.getWritableDatabase();
                // DatosTipificar must carry 8 entries, in this order, from FragMedidaTipificar.
                ContentValues Registro = new ContentValues();
                Registro.put("departamento",DatosTipificar[0]);
                Registro.put("provincia",DatosTipificar[1]);
                Registro.put("distrito",DatosTipificar[2]);
                Registro.put("tipo",DatosTipificar[3]);
                Registro.put("fecha",DatosTipificar[4]);
                Registro.put("numero",DatosTipificar[5]);
                Registro.put("visita",DatosTipificar[6]);
                Registro.put("id_autoridad",DatosTipificar[7]);
                Registro.put("id_usuario",ID_SECION_USUARIO);
                if (ESTADO.equals("E")) {
                    // The row is matched by id from M; the nine columns set above replace the
                    // stored values.
                    DB.update("Medida",Registro,"id=?",new String[]{M.getId()});
                    Toast.makeText(view.getContext(),"SE EDITO DATOS DE LA MEDIDA DE PROTECCION EN LA BASE DE DATOS",Toast.LENGTH_LONG).show();

                    //ELMINAR TODOS LOS IMP
                    DB.execSQL("DELETE FROM MedidaDenunciante WHERE id_medida=?",new Object[]{M.getId()});
                    DB.execSQL("DELETE FROM MedidaDenunciado WHERE id_medida=?",new Object[]{M.getId()});
                    //CREAR TODOS LOS IMP
                    InsertarImplicados(Integer.parseInt(M.getId()));
                    // The old files are deleted before the new ones are written. itemsFotoMedida
                    // already holds every photo loaded from disk in onCreateView, plus additions
                    // and minus removals, so rewriting it renumbers the set from 0 without
                    // leftovers.
                    EliminarCarpetaImagenesMedida(M.getId());
                    GuardarImagenes(Integer.parseInt(M.getId()));
                } else {
                    //TABLA-NULL-VALORES
                    Long id = DB.insert("Medida","id",Registro);
                    Toast.makeText(view.getContext(),"SE AGREGO LA MEDIDA DE PROTECCION A LA BASE DE DATOS!!",Toast.LENGTH_LONG).show();

                    // SQLiteDatabase.insert returns the new row id, or -1 when no row was
                    // inserted. That id is used for both the file names and the link rows.
                    int _idMedida = (int)(long)id;
                    GuardarImagenes(_idMedida);
                    InsertarImplicados(_idMedida);
                }
                // Both modes end here, and the list screen gets the same three session ids that
                // this form received.
                FragMedidaConsulta FMC=new FragMedidaConsulta();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment,FMC)
                        .addToBackStack(null)
                        .commit();
                Bundle bundle = new Bundle();
                bundle.putString("id_usuario", ID_SECION_USUARIO);
                bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                bundle.putString("id_policia", ID_SECION_POLICIA);
                FMC.setArguments(bundle);
            }
        });
        // The photo dialog opens only when all three permissions are already held; otherwise the
        // check has just shown a rationale dialog or a system request, and the user must press the
        // button again after granting.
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
        // Running the check while the view is built lets the permission prompt appear before the
        // first photo is wanted.
        if(solicitaPermisosVersionesSuperiores()){
            Toast.makeText(getContext(),"Permisos aceptados",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getContext(),"Permisos no aceptados",Toast.LENGTH_SHORT).show();
        }
        if(ESTADO.equals("E"))
            Toast.makeText(getContext(),"EDITAR MEDIDAS DE PROTECCION: FORMULARIO 3 DE 3",Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getContext(),"AGREGAR MEDIDAS DE PROTECCION: FORMULARIO 3 DE 3",Toast.LENGTH_LONG).show();
        return v;
    }
    /**
     * Inserts one link row per Persona in each list; empty lists insert nothing, and a Persona
     * found in both lists gets a row in both tables.
     */
    private void InsertarImplicados(int _idMedida){
        DB=HelperDB.getWritableDatabase();
        // Each Persona is linked to the medida by its id: denunciados go to MedidaDenunciado
        // and denunciantes to MedidaDenunciante.
        for(Persona P : itemsDenunciados) {
            ContentValues Registro = new ContentValues();
            Registro.put("id_medida",_idMedida);
            Registro.put("id_denunciado",P.getId());
            DB.insert("MedidaDenunciado","id",Registro);
        }
        for(Persona P : itemsDenunciantes)
        {
            ContentValues Registro = new ContentValues();
            Registro.put("id_medida",_idMedida);
            Registro.put("id_denunciante",P.getId());
            DB.insert("MedidaDenunciante","id",Registro);
        }
    }

    /**
     * Writes the Bitmap as a JPEG at quality 100 into the private medida folder, replacing any
     * file of that name. A write error is only printed, and the path is returned anyway;
     * GuardarImagenes does not use the return value.
     */
    private String guardarImagen(Context context, String nameimagen, Bitmap imagen) {
        ContextWrapper cw = new ContextWrapper(context);
        File DirImage = cw.getDir(CARPETA_IMAGEN_MEDIDA,Context.MODE_APPEND);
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

    private void GuardarImagenes(int _idMedida){
        // b starts at -1 so that the increment at the top of the loop makes the first photo number
        // 0.
        int b =-1;
        for(Bitmap i: itemsFotoMedida){
            b++;
            // The name is "<medida id>_<position>.jpg"; for example, medida 7 with three photos
            // gives 7_0.jpg, 7_1.jpg and 7_2.jpg.
            String nameimagen = _idMedida+"_"+b+".jpg";
            guardarImagen(getContext(),nameimagen, i);
        }
        // File.delete removes a directory only when it holds no entries, so this call deletes the
        // camera folder only if it is empty.
        directorioImagen.delete();
    }

    /**
     * The choice is matched by the option text, so changing a label here also requires changing
     * the matching equals check below.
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
                    // The gallery picker returns a content Uri in the result Intent, which the
                    // COD_SELECCIONA branch of onActivityResult reads through getData.
                    Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(Intent.createChooser(intent,"Seleccione"),COD_SELECCIONA);
                }else
                { dialogInterface.dismiss(); }
            }
        });
        alertOpciones.show();
    }
    /**
     * If the camera folder does not exist and cannot be created, the method returns without
     * starting the camera and without a message.
     */
    private void abriCamara() {
        boolean isCreada = directorioImagen.exists();
        if(!isCreada) isCreada = directorioImagen.mkdirs();
        if(isCreada ){
            // The file name is the current time in whole seconds; for example 1500000000 seconds
            // gives "1500000000.jpg".
            Long tiempo = System.currentTimeMillis() / 1000;
            String nombreImagen =tiempo.toString()+".jpg";
            path =Environment.getExternalStorageDirectory() +
                    File.separator + DIRECTORIO_IMAGEN + File.separator + nombreImagen;
            fileImagen = new File(path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android N a file Uri cannot be handed to another app, so a FileProvider content
            // Uri is used; getUriForFile needs a provider with this authority whose paths cover
            // the camera folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authorities = getContext().getPackageName() + ".provider";
                Uri imageUri = FileProvider.getUriForFile(getContext(), authorities, fileImagen);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileImagen));
            }
            startActivityForResult(intent, COD_FOTO);
        }
    }
    /**
     * resultCode is not checked. A cancelled pick arrives with null data, and a cancelled capture
     * leaves no file, so both end with bitmap null and the toast. A request code other than the
     * two cases also ends in the toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
                }
                break;
            case COD_FOTO:
                // The full-size picture is read from the file the camera was told to write, not
                // from the result Intent, which is why path must still hold the value set by
                // abriCamara.
                File file = new File(path);
                if(file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                break;
        }

        if(bitmap !=null ) {
            itemsFotoMedida.add(bitmap);
            actualizarRecyclerFotoMedida();
        }
        else
            Toast.makeText(getContext(),"NO SE SELECCIONO IMAGEN",Toast.LENGTH_LONG).show();
    }
    /**
     * Returns true below Android M, where permissions are granted at install time, or when all
     * three permissions are held. Otherwise it starts a rationale dialog or a system request, both
     * asynchronous, and returns false.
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
        // For MIS_PERMISOS the toast appears only when all three results are grants, and a partial
        // denial shows nothing. Any other request code leads to the manual-settings dialog.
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
     * Choosing "si" opens this app's system details screen, where the user can turn the
     * permissions on by hand.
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
     * Shown when the system says a rationale is due; pressing Aceptar asks again for all three
     * permissions with the same request code.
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
     * FotoAdapterMedida calls this name. position is an index into itemsFotoMedida and must be
     * within 0..size-1.
     */
    public void eliminarItemRecyclerFotoMedida(int position){
            // Only the in-memory list changes; the files on disk follow on the next save, when
            // edit mode deletes and rewrites them.
            itemsFotoMedida.remove(position);
            actualizarRecyclerFotoMedida();
    }
   /**
    * recyclerFotoMedida must already exist, so this runs only after onCreateView has found the
    * recycler.
    */
   private void actualizarRecyclerFotoMedida(){
        // A new adapter is built on every change. It receives this fragment so it can call
        // eliminarItemRecyclerFotoMedida.
        adapterRecyclerFotoMedida = new FotoAdapterMedida(itemsFotoMedida,this);
        recyclerFotoMedida.setAdapter(adapterRecyclerFotoMedida);
    }

}
