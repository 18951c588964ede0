/*
 * Builds the last step of the carpeta form: a resolver spinner and a photo list filled from the
 * camera, the gallery or, in edit mode, the files already saved. Pressing registrar writes the
 * Carpeta row from DatosTipificar and the spinner, replaces its CarpetaDenunciante and
 * CarpetaDenunciado rows from the two Persona lists, writes every photo in itemsFotoCarpeta as a
 * JPEG, and opens FragCarpetaConsulta. itemsFotoCarpeta is the shared state: onActivityResult adds
 * to it, FotoAdapterCarpeta removes from it through eliminarItemRecyclerFotoCarpeta, and
 * GuardarImagenes saves it. onCreateView must run before any handler, since it sets DirImagenes,
 * HelperDB and the session ids they use.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.FotoAdapterCarpeta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Carpeta;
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
 * Third of three forms: the resolver state and the photos of the carpeta. Mode "A" inserts a new
 * Carpeta, mode "E" updates C. It reuses the denuncia state layout, with the sidpol and riesgo
 * switches hidden because a carpeta has neither.
 */
@SuppressLint("ValidFragment")
public class FragCarpetaEstado extends Fragment {
    //DATOS DEL BUNDLE
    public static String ID_SECION_COMISARIA;
    /**
     * Static, like ID_SECION_COMISARIA, so all instances share them; each onCreateView overwrites
     * them from its arguments, and the handlers copy them into the next screen's Bundle.
     */
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_USUARIO;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int COD_SELECCIONA = 10;
    private static final int COD_FOTO = 20;
    /**
     * Relative to external storage; the camera writes its photo under this folder, and
     * onActivityResult decodes it from there into itemsFotoCarpeta.
     */
    private static final String DIRECTORIO_IMAGEN = "misImagenesApp/imagenes";
    /**
     * Name given to getDir for the private folder of saved carpeta photos;
     * DialogConsultaImagenCarpeta reads the same name.
     */
    private static final String CARPETA_IMAGEN_CARPETA = "carpeta";
    //RECYCLER DE LA CARPETA DE IMAGENES
    public RecyclerView.Adapter adapterRecyclerFotoCarpeta;
    ContextWrapper CW;
    Bitmap bitmap;
    /**
     * The private carpeta folder, set in onCreateView; EliminarCarpetaImagenesCarpeta and
     * CargarImagenesCarpeta read it, so they only work after the view is built.
     */
    File DirImagenes;
    File fileImagen;
    /**
     * Request code for the three-permission request, matched in onRequestPermissionsResult.
     */
    private final int MIS_PERMISOS = 100;
    /**
     * Full path of the pending camera file, set by abriCamara and read back in onActivityResult
     * for COD_FOTO.
     */
    private String path;

    /**
     * Set only by the edit constructor; every read of it is inside an ESTADO "E" check.
     */
    private Carpeta C;
    private View v;
    private ImageButton volver;
    private ImageButton registrar;
    private Button btnagregarFoto;
    private Switch stch_sidpol;
    private Switch stch_riesgo;
    private Spinner spn_resolver;

    private RecyclerView recyclerFotoCarpeta;
    private RecyclerView.LayoutManager lManagerRecyclerFotoCarpeta;
    /**
     * Everything registrar will save: in edit mode the photos loaded from disk, plus those added
     * and minus those removed.
     */
    public List<Bitmap> itemsFotoCarpeta = new ArrayList<>();
    public List<Persona> itemsDenunciantes = new ArrayList<>();
    public List<Persona> itemsDenunciados = new ArrayList<>();
    private ArrayList<String> ArrayResolver = new ArrayList<String>();
    /**
     * Built when the fragment is constructed; abriCamara creates the folder on demand.
     */
    private File directorioImagen = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
    /**
     * Values from FragCarpetaTipificar, by slot: 0 departamento, 1 provincia, 2 distrito, 3 tipo, 4
     * subtipo, 5 fecha, 6 numero, 7 plazo, 8 autoridad id.
     */
    public String[] DatosTipificar;

    /**
     * "A" or "E", fixed by whichever constructor was used.
     */
    private String ESTADO;
    FragCarpetaImplicados FCI;
    sqlite_amigo_policia HelperDB;
    SQLiteDatabase DB;

    /**
     * Edit mode ("E"): the form is prefilled from carpeta, and saving updates that row.
     */
    public FragCarpetaEstado(FragCarpetaImplicados implicados, String[] datosTipificar, List<Persona> itemsDenunciantes, List<Persona> itemsDenunciados, Carpeta carpeta) {
        this.DatosTipificar = datosTipificar;
        this.itemsDenunciantes = itemsDenunciantes;
        this.itemsDenunciados = itemsDenunciados;
        this.FCI = implicados;
        // carpeta must not be null, because onCreateView and the registrar handler call C.getId()
        // and C.getResolver() in this mode.
        C = carpeta;
        ESTADO = "E";
    }

    /**
     * Add mode ("A"): saving inserts a new Carpeta. FCI is kept so going back shows the same
     * implicados form.
     */
    public FragCarpetaEstado(FragCarpetaImplicados implicados, String[] datosTipificar, List<Persona> itemsDenunciantes, List<Persona> itemsDenunciados) {
        this.DatosTipificar = datosTipificar;
        this.itemsDenunciantes = itemsDenunciantes;
        this.itemsDenunciados = itemsDenunciados;
        this.ESTADO = "A";
        FCI = implicados;
    }

    /**
     * Files here are named "<id>_<n>.jpg" by GuardarImagenes, so the whole "<id>_" prefix is
     * compared; carpeta 1 does not touch the files of carpeta 12.
     */
    private void EliminarCarpetaImagenesCarpeta(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                fichero.delete();
            }
        }
    }

    /**
     * Appends the decoded photos of carpeta id in the order listFiles returns, which File does not
     * define, so the numbering written by the next save may differ from the current one. It is
     * called only while no adapter exists, so the same files are not appended twice.
     */
    private void CargarImagenesCarpeta(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                itemsFotoCarpeta.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        actualizarRecyclerFotoCarpeta();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registrar_denuncia_estado, container, false);
        volver = (ImageButton) v.findViewById(R.id.btn_denuncia_estado_volver);
        registrar = (ImageButton) v.findViewById(R.id.btn_denuncia_estado_agregar);
        spn_resolver = (Spinner) v.findViewById(R.id.spn_denuncia_estado_resolver);

        btnagregarFoto = (Button) v.findViewById(R.id.btn_denuncia_estado_agregarFoto);
        stch_sidpol = (Switch) v.findViewById(R.id.swt_denuncia_estado_sidpol);
        stch_riesgo = (Switch) v.findViewById(R.id.swt_denuncia_estado_riesgo);
        // A carpeta has no sidpol or riesgo, so the shared layout's switches are hidden.
        stch_sidpol.setVisibility(View.GONE);
        stch_riesgo.setVisibility(View.GONE);

        // getArguments() must not be null; the caller sets the Bundle before the transaction runs.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA = getArguments().getString("id_comisaria");

        CW = new ContextWrapper(getContext());
        // getDir creates the folder if it does not exist yet, so later listFiles calls have a
        // folder to read.
        DirImagenes = CW.getDir(CARPETA_IMAGEN_CARPETA, Context.MODE_APPEND);
        // Fills the spinner before the edit branch below calls setSelection, which needs the
        // adapter in place.
        LlenarResolver();
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();
        recyclerFotoCarpeta = (RecyclerView) v.findViewById(R.id.ContenedorCardFotoDenuncia);
        recyclerFotoCarpeta.setHasFixedSize(true);
        lManagerRecyclerFotoCarpeta = new LinearLayoutManager(v.getContext());
        recyclerFotoCarpeta.setLayoutManager(lManagerRecyclerFotoCarpeta);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        Drawable verticalDrawable = getContext().getResources().getDrawable(R.drawable.separador);
        itemDecoration.setDrawable(verticalDrawable);
        recyclerFotoCarpeta.addItemDecoration(itemDecoration);

        // Back from the back stack the view is new but the fields persist: the photos are shown
        // again, and only the first view loads them from disk.
        if (adapterRecyclerFotoCarpeta != null) actualizarRecyclerFotoCarpeta();
        // In edit mode the icon changes and the spinner shows C's saved resolver; a value other
        // than the two listed leaves the first entry, position 0, selected.
        if (ESTADO.equals("E")) {
            if (adapterRecyclerFotoCarpeta == null) CargarImagenesCarpeta(C.getId());
            registrar.setImageResource(R.drawable.iconoeditar);
            // The indexes must follow the order of the list built in LlenarResolver.
            if (C.getResolver().equals("EN PROCESO")) spn_resolver.setSelection(0);
            else if (C.getResolver().equals("RESUELTO")) spn_resolver.setSelection(1);
        }
        else registrar.setImageResource(R.drawable.icono_agregar);

        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches add the transaction to the back stack, so Back from the implicados
                // form shows this form again with its fields as they were.
                if (ESTADO.equals("E")) {
                    FragCarpetaImplicados Implicados = new FragCarpetaImplicados(C, DatosTipificar);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, Implicados)
                            .addToBackStack(null)
                            .commit();
                    // Arguments are set after commit. This works because commit only schedules the
                    // transaction. nameFiscal is passed on so the tipificar form still shows it.
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    bundle.putString("nameFiscal", FragCarpetaImplicados.NAME_FISCAL);
                    Implicados.setArguments(bundle);
                }
                else {
                    // Add mode returns to the existing FCI instance instead of building a new one.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, FCI)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handle is fetched again on each click instead of relying on the one opened
                // in onCreateView.
                DB = HelperDB.getWritableDatabase();
                ContentValues Registro = new ContentValues();
                // DatosTipificar must carry 9 entries, in this order, from the first form. Subtipo
                // is stored upper-cased.
                Registro.put("departamento", DatosTipificar[0]);
                Registro.put("provincia", DatosTipificar[1]);
                Registro.put("distrito", DatosTipificar[2]);
                Registro.put("tipo", DatosTipificar[3]);
                Registro.put("subtipo", DatosTipificar[4].toUpperCase());
                Registro.put("fecha", DatosTipificar[5]);
                Registro.put("numero", DatosTipificar[6]);
                Registro.put("plazo", DatosTipificar[7]);
                Registro.put("id_autoridad", DatosTipificar[8]);
                // Stores the spinner's text, so the column always holds one of the two strings
                // from LlenarResolver.
                Registro.put("resolver", spn_resolver.getSelectedItem().toString());
                Registro.put("id_usuario", ID_SECION_USUARIO);
                if (ESTADO.equals("E")) {
                    DB.update("Carpeta", Registro, "id=?", new String[]{C.getId()});
                    Toast.makeText(view.getContext(), "SE EDITO DATOS DE LA CARPETA EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();

                    //ELMINAR TODOS LOS IMP
                    DB.execSQL("DELETE FROM CarpetaDenunciante WHERE id_carpeta=?", new Object[]{C.getId()});
                    // Removing and re-inserting every link row makes the saved implicados match
                    // the current lists without comparing them. InsertarImplicados gets the id
                    // through Integer.parseInt, so C.getId() must be a decimal integer string, or
                    // a NumberFormatException ends the save at that point.
                    DB.execSQL("DELETE FROM CarpetaDenunciado WHERE id_carpeta=?", new Object[]{C.getId()});
                    //CREAR TODOS LOS IMP
                    InsertarImplicados(Integer.parseInt(C.getId()));
                    // The old files are deleted before the new ones are written. itemsFotoCarpeta
                    // holds every photo loaded from disk plus additions and minus removals, so
                    // rewriting it renumbers the set from 0 without leftovers.
                    EliminarCarpetaImagenesCarpeta(C.getId());
                    GuardarImagenes(Integer.parseInt(C.getId()));
                } else {
                    //TABLA-NULL-VALORES
                    Long id = DB.insert("Carpeta", "id", Registro);
                    Toast.makeText(view.getContext(), "SE AGREGO LA CARPETA A LA BASE DE DATOS!!", Toast.LENGTH_LONG).show();

                    // The new row id is used for both the file names and the link rows.
                    int _idCarpeta = (int) (long) id;
                    GuardarImagenes(_idCarpeta);
                    InsertarImplicados(_idCarpeta);
                }
                // Both modes end on the carpeta list; it goes on the back stack, so Back from the
                // list shows this form again.
                FragCarpetaConsulta FCC = new FragCarpetaConsulta();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, FCC)
                        .addToBackStack(null)
                        .commit();
                // As in volver, the arguments are set after commit, which only schedules the
                // transaction.
                Bundle bundle = new Bundle();
                bundle.putString("id_usuario", ID_SECION_USUARIO);
                bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                bundle.putString("id_policia", ID_SECION_POLICIA);
                FCC.setArguments(bundle);
            }
        });
        btnagregarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when every permission is already held; otherwise this call
                // starts the request, and the user must press the button again after granting.
                if (solicitaPermisosVersionesSuperiores()) {
                    mostrarDialogOpciones();
                } else {
                    Toast.makeText(getContext(), "Permisos no aceptados", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs the permission check each time the view is built, so a missing permission is
        // requested when the form appears, before any photo button is pressed.
        if (solicitaPermisosVersionesSuperiores()) {
            Toast.makeText(getContext(), "Permisos aceptados", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Permisos no aceptados", Toast.LENGTH_SHORT).show();
        }
        if (ESTADO.equals("E"))
            Toast.makeText(getContext(), "EDITAR CARPETA: FORMULARIO 3 DE 3", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getContext(), "AGREGAR CARPETA: FORMULARIO 3 DE 3", Toast.LENGTH_LONG).show();
        return v;
    }

    /**
     * "EN PROCESO" must stay exactly so: FragCarpetaConsulta, CarpetaAdapterConsulta and
     * FragInfoTotal compare with it, and count every other value as resolved.
     */
    private void LlenarResolver() {
        // ArrayResolver is a field and onCreateView runs again when this form returns from the
        // back stack; clearing first keeps the spinner at exactly two entries.
        ArrayResolver.clear();
        ArrayResolver.add("EN PROCESO");
        ArrayResolver.add("RESUELTO");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ArrayResolver);
        spn_resolver.setAdapter(adapter);
    }

    private void InsertarImplicados(int _idCarpeta) {
        // Nothing removes duplicates here, so a Persona listed twice gets two link rows.
        DB = HelperDB.getWritableDatabase();
        // Each Persona is linked to the carpeta by its id: denunciados go to CarpetaDenunciado
        // and denunciantes to CarpetaDenunciante.
        for (Persona P : itemsDenunciados) {
            ContentValues Registro = new ContentValues();
            Registro.put("id_carpeta", _idCarpeta);
            Registro.put("id_denunciado", P.getId());
            DB.insert("CarpetaDenunciado", "id", Registro);
        }
        for (Persona P : itemsDenunciantes) {
            ContentValues Registro = new ContentValues();
            Registro.put("id_carpeta", _idCarpeta);
            Registro.put("id_denunciante", P.getId());
            DB.insert("CarpetaDenunciante", "id", Registro);
        }
    }

    /**
     * Writes one bitmap as a JPEG at quality 100 into the private carpeta folder, replacing any
     * file with the same name. An I/O error is only printed, and the path is returned either way.
     */
    private String guardarImagen(Context context, String nameimagen, Bitmap imagen) {
        ContextWrapper cw = new ContextWrapper(context);
        File DirImage = cw.getDir(CARPETA_IMAGEN_CARPETA, Context.MODE_APPEND);
        File mipath = new File(DirImage, nameimagen);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mipath);
            imagen.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mipath.getAbsolutePath();
    }

    private void GuardarImagenes(int _idCarpeta) {
        // The name is "<carpeta id>_<position>.jpg"; for example, carpeta 7 with two photos gives
        // 7_0.jpg and 7_1.jpg.
        for (int b = 0; b < itemsFotoCarpeta.size(); b++) {
            String nameimagen = _idCarpeta + "_" + b + ".jpg";
            guardarImagen(getContext(), nameimagen, itemsFotoCarpeta.get(b));
        }
        // File.delete removes a directory only when it is empty; abriCamara makes the folder again
        // whenever it is missing.
        directorioImagen.delete();
    }

    private void mostrarDialogOpciones() {
        final CharSequence[] opciones = {"Tomar Foto", "Elegir de Galeria", "Cancelar"};
        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(getContext());
        alertOpciones.setTitle("Elige una Opción");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Choices are matched by their text, so a label changed in opciones must be
                // changed in these equals checks too.
                if (opciones[i].equals("Tomar Foto")) {
                    abriCamara();
                } else if (opciones[i].equals("Elegir de Galeria")) {
                    // The pick comes back to onActivityResult under COD_SELECCIONA, with the
                    // image's Uri in data.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(Intent.createChooser(intent, "Seleccione"), COD_SELECCIONA);
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        alertOpciones.show();
    }

    private void abriCamara() {
        // If the folder neither exists nor can be made, no camera is started and nothing is shown.
        boolean isCreada = directorioImagen.exists();
        if (!isCreada) isCreada = directorioImagen.mkdirs();
        if (isCreada) {
            // The name is the time in whole seconds plus ".jpg", so two captures in the same
            // second write to the same file; by then the first has already been decoded into
            // itemsFotoCarpeta.
            Long tiempo = System.currentTimeMillis() / 1000;
            String nombreImagen = tiempo.toString() + ".jpg";
            path = Environment.getExternalStorageDirectory() +
                    File.separator + DIRECTORIO_IMAGEN + File.separator + nombreImagen;
            fileImagen = new File(path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bitmap is reset so a previous result is never added twice.
        bitmap = null;
        switch (requestCode) {
            case COD_SELECCIONA:
                // resultCode is not read; a cancelled pick arrives with null data, which leaves
                // bitmap null and ends in the toast.
                if (data != null) {
                    Uri miPath = data.getData();
                    try {
                        // Loads the picked image at full size; an IOException leaves bitmap null.
                        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), miPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case COD_FOTO:
                // The capture intent returns no data when EXTRA_OUTPUT is set. The file at the
                // path chosen in abriCamara is what signals that a photo was taken.
                File file = new File(path);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                break;
        }

        // Each successful result appends exactly one photo and rebuilds the adapter.
        if (bitmap != null) {
            itemsFotoCarpeta.add(bitmap);
            actualizarRecyclerFotoCarpeta();
        }
        else
            Toast.makeText(getContext(), "NO SE SELECCIONO IMAGEN", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only below API 23 or when all three permissions are already granted. Otherwise
     * it shows the rationale dialog or requests the permissions, then returns false.
     */
    private boolean solicitaPermisosVersionesSuperiores() {
        // Below API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if ((getContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (getContext().checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (getContext().checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        // If the user refused before, the rationale dialog comes first and its Aceptar button
        // makes the same request; both paths answer in onRequestPermissionsResult.
        if ((shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) || (shouldShowRequestPermissionRationale(CAMERA)) || shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
            cargarDialogoRecomendacion();
        } else {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE}, MIS_PERMISOS);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied MIS_PERMISOS request shows nothing; the else branch runs only for results with
        // another request code.
        if (requestCode == MIS_PERMISOS) {
            // The results come back in the order requested: write storage, camera, read storage.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Permisos aceptados", Toast.LENGTH_SHORT).show();
            }
        } else {
            solicitarPermisosManual();
        }
    }

    private void solicitarPermisosManual() {
        // Choosing "si" opens this app's page in the system settings, where the permissions can be
        // granted by hand.
        final CharSequence[] opciones = {"si", "no"};
        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(getContext());
        alertOpciones.setTitle("¿Desea configurar los permisos de forma manual?");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (opciones[i].equals("si")) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Los permisos no fueron aceptados", Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                }
            }
        });
        alertOpciones.show();
    }

    private void cargarDialogoRecomendacion() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(getContext());
        dialogo.setTitle("Permisos Desactivados");
        dialogo.setMessage("Debe aceptar los permisos para el correcto funcionamiento de la App");
        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE}, MIS_PERMISOS);
            }
        });
        dialogo.show();
    }

    /**
     * Called by FotoAdapterCarpeta. position is an index into itemsFotoCarpeta and must be within
     * 0..size-1.
     */
    public void eliminarItemRecyclerFotoCarpeta(int position) {
        // Only the in-memory list changes; in edit mode the file on disk goes away when registrar
        // deletes and rewrites the whole set.
        itemsFotoCarpeta.remove(position);
        actualizarRecyclerFotoCarpeta();
    }

    private void actualizarRecyclerFotoCarpeta() {
        // A new adapter is built on every change. It receives this fragment so it can call
        // eliminarItemRecyclerFotoCarpeta.
        adapterRecyclerFotoCarpeta = new FotoAdapterCarpeta(itemsFotoCarpeta, this);
        recyclerFotoCarpeta.setAdapter(adapterRecyclerFotoCarpeta);
    }
}
