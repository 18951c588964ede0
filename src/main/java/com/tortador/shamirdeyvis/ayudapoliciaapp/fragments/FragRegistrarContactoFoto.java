/*
 * Collects the photos of a contacto ciudadano and then saves the contacto row together with those
 * photos. onCreateView wires the buttons. Camera or gallery results reach onActivityResult and are
 * appended to itemsFotoContacto, which the recycler adapter shows and can shrink through
 * eliminarItemRecyclerFotoContacto. Saving inserts or updates a Contacto row depending on ESTADO,
 * writes every bitmap into the private "contacto" directory as "<id>_<n>.jpg", and opens
 * FragContactoConsulta. The static session ids are read from the fragment arguments and copied
 * into the bundle of whichever fragment comes next. The add-photo button opens the picker only
 * after solicitaPermisosVersionesSuperiores reports all permissions granted.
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
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos.FotoAdapterContacto;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Contacto;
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
 * Second and last form of a contacto ciudadano: its photos, then the save. It reuses the denuncia
 * state layout with the resolver spinner and both switches hidden.
 */
@SuppressLint("ValidFragment")
public class FragRegistrarContactoFoto extends Fragment {
    //DATOS DEL BUNDLE
    public static String ID_SECION_COMISARIA;
    /**
     * These static session ids are shared by every instance. onCreateView overwrites them from the
     * arguments, and the navigation handlers copy them into the next fragment's bundle.
     */
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_USUARIO;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (10) from a camera capture
     * (20).
     */
    private static final int COD_SELECCIONA = 10;
    private static final int COD_FOTO = 20;
    /**
     * DIRECTORIO_IMAGEN is relative to external storage and only holds camera output.
     * CARPETA_IMAGEN_CONTACTO is the name passed to getDir, so saved photos live in app-private
     * storage.
     */
    private static final String DIRECTORIO_IMAGEN = "misImagenesApp/imagenes";
    private static final String CARPETA_IMAGEN_CONTACTO = "contacto";
    //RECYCLER DE LA CARPETA DE IMAGENES
    public RecyclerView.Adapter adapterRecyclerFotoContacto;
    ContextWrapper CW;
    Bitmap bitmap;
    /**
     * Set in onCreateView. EliminarCarpetaImagenesContacto and CargarImagenesContacto read it, so
     * they can only run after the view is created.
     */
    File DirImagenes;
    /**
     * The camera output file built by abriCamara.
     */
    File fileImagen;
    private final int MIS_PERMISOS = 100;
    /**
     * Full path of the pending camera capture. It is the only link between abriCamara and the
     * COD_FOTO branch of onActivityResult.
     */
    private String path;

    /**
     * Set only by the edit-mode constructor and null in add mode, which is why every use of C sits
     * behind an ESTADO "E" check.
     */
    private Contacto C;
    private View v;
    private ImageButton volver;
    private ImageButton registrar;
    private Button btnagregarFoto;

    private RecyclerView recyclerFotoContacto;
    private RecyclerView.LayoutManager lManagerRecyclerFotoContacto;
    /**
     * The in-memory photos in display order. The index of each bitmap is both its adapter position
     * and the suffix of its file name on save.
     */
    public List<Bitmap> itemsFotoContacto = new ArrayList<>();
    /**
     * Built when the fragment object is created. abriCamara creates the directory on disk if
     * needed, and GuardarImagenes tries to remove it.
     */
    private File directorioImagen = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
    public String[] DatosTipificar;

    /**
     * "E" (edit) or "A" (add). Only the constructors set it, and it picks the button icon, the
     * back target and update versus insert.
     */
    private String ESTADO;
    FragRegistrarContacto FRC;
    sqlite_amigo_policia HelperDB;
    /**
     * Opened in onCreateView and opened again in the save handler before use.
     */
    SQLiteDatabase DB;

    /**
     * Edit mode ("E"): the saved photos of contacto are loaded, and saving updates that row.
     */
    public FragRegistrarContactoFoto(FragRegistrarContacto registrarContacto, String[] datosTipificar, Contacto contacto) {
        this.DatosTipificar = datosTipificar;
        this.FRC = registrarContacto;
        C = contacto;
        ESTADO = "E";
    }

    /**
     * Add mode ("A"): saving inserts a new Contacto. FRC is kept so going back shows the same
     * first form with its data.
     */
    public FragRegistrarContactoFoto(FragRegistrarContacto registrarContacto, String[] datosTipificar) {
        this.DatosTipificar = datosTipificar;
        this.FRC = registrarContacto;
        ESTADO = "A";
    }

    /**
     * A contacto's files are the ones named "<id>_<n>.jpg", so the name must start with the id
     * followed by "_"; contacto 1 does not take the files of contacto 10.
     */
    private void EliminarCarpetaImagenesContacto(String id) {
        // The prefix test ignores the extension, so any file in the folder starting with "<id>_"
        // is deleted.
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                fichero.delete();
            }
        }
    }

    /**
     * Appends to itemsFotoContacto rather than replacing it. Calling it twice would duplicate the
     * photos, so onCreateView calls it only while no adapter exists yet.
     */
    private void CargarImagenesContacto(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                itemsFotoContacto.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        // Building the adapter here makes adapterRecyclerFotoContacto non-null. onCreateView
        // treats that as "photos already loaded".
        actualizarRecyclerFotoContacto();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registrar_denuncia_estado, container, false);
        volver = (ImageButton) v.findViewById(R.id.btn_denuncia_estado_volver);
        registrar = (ImageButton) v.findViewById(R.id.btn_denuncia_estado_agregar);
        btnagregarFoto = (Button) v.findViewById(R.id.btn_denuncia_estado_agregarFoto);
        // A contacto has no resolver, sidpol or riesgo, so those views of the shared layout are
        // hidden.
        v.findViewById(R.id.spn_denuncia_estado_resolver).setVisibility(View.GONE);
        v.findViewById(R.id.swt_denuncia_estado_sidpol).setVisibility(View.GONE);
        v.findViewById(R.id.swt_denuncia_estado_riesgo).setVisibility(View.GONE);

        // The arguments bundle must be present. The navigations in this class call setArguments
        // right after commit(), which still works because commit() only schedules the transaction.
        ID_SECION_USUARIO = getArguments().getString("id_usuario");
        ID_SECION_POLICIA = getArguments().getString("id_policia");
        ID_SECION_COMISARIA = getArguments().getString("id_comisaria");

        CW = new ContextWrapper(getContext());
        // MODE_APPEND is the mode flag given to getDir. The same directory is opened again inside
        // guardarImagen.
        DirImagenes = CW.getDir(CARPETA_IMAGEN_CONTACTO, Context.MODE_APPEND);
        HelperDB = new sqlite_amigo_policia(getContext());
        DB = HelperDB.getWritableDatabase();
        recyclerFotoContacto = (RecyclerView) v.findViewById(R.id.ContenedorCardFotoDenuncia);
        // Item size changes do not resize the RecyclerView itself, so the fixed-size flag lets it
        // skip relayout of its own bounds.
        recyclerFotoContacto.setHasFixedSize(true);
        lManagerRecyclerFotoContacto = new LinearLayoutManager(v.getContext());
        recyclerFotoContacto.setLayoutManager(lManagerRecyclerFotoContacto);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        Drawable verticalDrawable = getContext().getResources().getDrawable(R.drawable.separador);
        itemDecoration.setDrawable(verticalDrawable);
        recyclerFotoContacto.addItemDecoration(itemDecoration);

        // Back from the back stack the view is new but the fields persist: the photos are shown
        // again, and only the first view loads them from disk.
        if (adapterRecyclerFotoContacto != null) actualizarRecyclerFotoContacto();
        if (ESTADO.equals("E")) {
            if (adapterRecyclerFotoContacto == null) CargarImagenesContacto(C.getId());
            registrar.setImageResource(R.drawable.iconoeditar);
        }
        else registrar.setImageResource(R.drawable.icono_agregar);

        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ESTADO.equals("E")) {
                    // Edit mode builds a fresh first form from C instead of reusing FRC.
                    FragRegistrarContacto registrarContacto = new FragRegistrarContacto(C);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, registrarContacto)
                            .addToBackStack(null)
                            .commit();
                    // This bundle is set after commit() for the same reason as in onCreateView:
                    // the transaction has not run yet.
                    Bundle bundle = new Bundle();
                    bundle.putString("id_usuario", ID_SECION_USUARIO);
                    bundle.putString("id_comisaria", ID_SECION_COMISARIA);
                    bundle.putString("id_policia", ID_SECION_POLICIA);
                    registrarContacto.setArguments(bundle);
                }
                else {
                    // Add mode returns to the existing FRC instance instead of building a new one,
                    // which keeps what was entered there.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .replace(R.id.contenedor_act_fragment, FRC)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DB = HelperDB.getWritableDatabase();
                // DatosTipificar carries the 11 entries of the first form, in its fixed order.
                ContentValues Registro = new ContentValues();
                Registro.put("departamento", DatosTipificar[0]);
                Registro.put("provincia", DatosTipificar[1]);
                Registro.put("distrito", DatosTipificar[2]);
                Registro.put("fecha", DatosTipificar[3]);
                Registro.put("hora", DatosTipificar[4]);
                Registro.put("nacimiento", DatosTipificar[5]);
                Registro.put("ocupacion", DatosTipificar[6]);
                Registro.put("estado", DatosTipificar[7]);
                Registro.put("sugerencia", DatosTipificar[8]);
                Registro.put("id_persona", DatosTipificar[9]);
                Registro.put("id_usuario", DatosTipificar[10]);
                // Edit mode updates the row whose id equals C.getId(). Add mode inserts a new row.
                if (ESTADO.equals("E")) {
                    DB.update("Contacto", Registro, "id=?", new String[]{C.getId()});
                    Toast.makeText(view.getContext(), "SE EDITO DATOS DEL CONTACTO CIUDADANO EN LA BASE DE DATOS", Toast.LENGTH_LONG).show();
                    // The old files are deleted before the new ones are written. itemsFotoContacto
                    // already holds every photo loaded from disk in onCreateView, plus additions
                    // and minus removals, so rewriting it renumbers the set from 0.
                    EliminarCarpetaImagenesContacto(C.getId());
                    // The id string must parse as an integer, otherwise Integer.parseInt throws
                    // NumberFormatException before any photo is written.
                    GuardarImagenes(Integer.parseInt(C.getId()));
                } else {
                    //TABLA-NULL-VALORES
                    Long id = DB.insert("Contacto", "id", Registro);
                    Toast.makeText(view.getContext(), "SE AGREGO EL CONTACTO CIUDADANO A LA BASE DE DATOS!!", Toast.LENGTH_LONG).show();
                    // The cast unboxes the Long and narrows it to int, the type GuardarImagenes
                    // takes for the file prefix.
                    GuardarImagenes((int) (long) id);
                }
                // The person was chosen for this contacto only; the next one must pick its own.
                FragRegistrarContacto.ID_PERSONA = "";

                // FragContactoConsulta receives the same three session ids through the bundle
                // below.
                FragContactoConsulta FCC = new FragContactoConsulta();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, FCC)
                        .addToBackStack(null)
                        .commit();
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
                // When this returns false, the permission request or rationale dialog has just
                // been issued. The user must tap the button again after granting.
                if (solicitaPermisosVersionesSuperiores()) {
                    mostrarDialogOpciones();
                } else {
                    Toast.makeText(getContext(), "Permisos no aceptados", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs the check once as the view is created, so the permission request appears before the
        // first tap.
        if (solicitaPermisosVersionesSuperiores()) {
            Toast.makeText(getContext(), "Permisos aceptados", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Permisos no aceptados", Toast.LENGTH_SHORT).show();
        }
        if (ESTADO.equals("E"))
            Toast.makeText(getContext(), "EDITAR CONTACTO CIUDADANO - FORMULARIO 2 DE 2", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getContext(), "INSERTAR CONTACTO CIUDADANO - FORMULARIO 2 DE 2", Toast.LENGTH_LONG).show();
        return v;
    }

    /**
     * Writes one bitmap as a JPEG at quality 100 into the private contacto directory under
     * nameimagen. Exceptions are only printed, so the loop in GuardarImagenes continues past a
     * failed file.
     */
    private String guardarImagen(Context context, String nameimagen, Bitmap imagen) {
        ContextWrapper cw = new ContextWrapper(context);
        File DirImage = cw.getDir(CARPETA_IMAGEN_CONTACTO, Context.MODE_APPEND);
        // An existing file with the same name is overwritten, since FileOutputStream truncates by
        // default.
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

    private void GuardarImagenes(int _idContacto) {
        // Starting at -1 and incrementing first gives the first photo suffix 0.
        int b = -1;
        for (Bitmap i : itemsFotoContacto) {
            b++;
            // The name is "<contacto id>_<position>.jpg"; for example, contacto 7 with two photos
            // gives 7_0.jpg and 7_1.jpg.
            String nameimagen = _idContacto + "_" + b + ".jpg";
            guardarImagen(getContext(), nameimagen, i);
        }
        // File.delete removes a directory only when it is empty and otherwise returns false. The
        // result is not checked.
        directorioImagen.delete();
    }

    private void mostrarDialogOpciones() {
        // The clicked item is matched by comparing its text, so these labels and the strings in
        // onClick must stay identical.
        final CharSequence[] opciones = {"Tomar Foto", "Elegir de Galeria", "Cancelar"};
        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(getContext());
        alertOpciones.setTitle("Elige una Opción");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (opciones[i].equals("Tomar Foto")) {
                    abriCamara();
                } else if (opciones[i].equals("Elegir de Galeria")) {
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
        // Creates the external capture directory on first use. If it cannot be created, the camera
        // is not launched and nothing else happens.
        boolean isCreada = directorioImagen.exists();
        if (!isCreada) isCreada = directorioImagen.mkdirs();
        if (isCreada) {
            // The name is the current time in whole seconds. For example, 1234567 ms gives 1234
            // and the file "1234.jpg".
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
            // With EXTRA_OUTPUT set, the camera writes the picture to fileImagen, and the result
            // is read back from path rather than from the returned intent.
            startActivityForResult(intent, COD_FOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so an earlier result is never added again.
        bitmap = null;
        switch (requestCode) {
            case COD_SELECCIONA:
                // data is null when the gallery pick is cancelled, which leaves bitmap null.
                if (data != null) {
                    Uri miPath = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), miPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case COD_FOTO:
                // A capture is detected only by the output file existing. The result code and data
                // are not consulted.
                File file = new File(path);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                break;
        }

        // Any failure, or a request code other than 10 or 20, leaves bitmap null and produces the
        // toast instead.
        if (bitmap != null) {
            itemsFotoContacto.add(bitmap);
            actualizarRecyclerFotoContacto();
        }
        else
            Toast.makeText(getContext(), "NO SE SELECCIONO IMAGEN", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only below API 23 or when all three permissions are already granted. Otherwise
     * it shows the rationale dialog or requests the permissions, then returns false.
     */
    private boolean solicitaPermisosVersionesSuperiores() {
        // Below API 23 (M), permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if ((getContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (getContext().checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (getContext().checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        // The rationale dialog is shown if any one of the three permissions was denied before.
        // Otherwise the system request is issued directly.
        if ((shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) || (shouldShowRequestPermissionRationale(CAMERA)) || shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
            cargarDialogoRecomendacion();
        } else {
            // The answer arrives in onRequestPermissionsResult under the request code
            // MIS_PERMISOS.
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE}, MIS_PERMISOS);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A full grant only shows a toast. The picker is not opened here, so the user taps the
        // add-photo button again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results come back in the order requested: write storage, camera, read storage.
        if (requestCode == MIS_PERMISOS && grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Permisos aceptados", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping "Aceptar" issues the same three-permission request. Dismissing the dialog another
     * way issues none.
     */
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
     * position is an index into itemsFotoContacto and must be within 0..size-1.
     */
    public void eliminarItemRecyclerFotoContacto(int position) {
        // remove(int) removes by index and shifts later photos down one place. The next save
        // renumbers the files to match.
        itemsFotoContacto.remove(position);
        actualizarRecyclerFotoContacto();
    }

    private void actualizarRecyclerFotoContacto() {
        // A new adapter is built on every change. It receives this fragment so it can call
        // eliminarItemRecyclerFotoContacto.
        adapterRecyclerFotoContacto = new FotoAdapterContacto(itemsFotoContacto, this);
        // Replacing the adapter redraws the whole list from itemsFotoContacto.
        recyclerFotoContacto.setAdapter(adapterRecyclerFotoContacto);
    }
}
