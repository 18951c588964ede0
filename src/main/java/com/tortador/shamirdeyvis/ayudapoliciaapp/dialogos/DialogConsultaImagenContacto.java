package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved photos of one contacto ciudadano, the files "<id>_<n>.jpg" of the private
 * "contacto" folder. Deleting a photo here also deletes its file.
 */
public class DialogConsultaImagenContacto extends DialogFragment {
    private static final String CARPETA_IMAGEN_CONTACTO = "contacto";
    private RecyclerView recyclerFotoContacto;
    private RecyclerView.LayoutManager lManager;
    private RecyclerView.Adapter adapterRecyclerFotoContacto;
    private List<Bitmap> itemsFotoContacto = new ArrayList<>();
    /**
     * The file of each photo, at the same index as its bitmap in itemsFotoContacto.
     */
    private List<File> ficherosFotoContacto = new ArrayList<>();
    File DirImagenes;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarImagen();
    }

    /**
     * The contacto id goes into the arguments under "id".
     */
    public static DialogConsultaImagenContacto newInstance(String id) {
        DialogConsultaImagenContacto frag = new DialogConsultaImagenContacto();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }

    public AlertDialog createConsultarImagen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_consulta_imagen, null);

        recyclerFotoContacto = (RecyclerView) v.findViewById(R.id.recyclerContenedorFotos);
        recyclerFotoContacto.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerFotoContacto.setLayoutManager(lManager);
        DividerItemDecoration divider = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerFotoContacto.addItemDecoration(divider);

        DirImagenes = new ContextWrapper(getContext()).getDir(CARPETA_IMAGEN_CONTACTO, Context.MODE_APPEND);
        CargarImagenesContacto(getArguments().getString("id"));
        builder.setView(v);
        return builder.create();
    }

    /**
     * A contacto's files are the ones whose name starts with its id followed by "_", so contacto 1
     * does not take the files of contacto 10.
     */
    private void CargarImagenesContacto(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                ficherosFotoContacto.add(fichero);
                itemsFotoContacto.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        actualizarRecyclerFotoContacto();
    }

    /**
     * Removes the photo at position from the list and deletes its file.
     */
    public void eliminarItemRecyclerFotoContacto(int position) {
        ficherosFotoContacto.remove(position).delete();
        itemsFotoContacto.remove(position);
        actualizarRecyclerFotoContacto();
    }

    private void actualizarRecyclerFotoContacto() {
        // A new adapter is built on every change. It receives this dialog so it can call
        // eliminarItemRecyclerFotoContacto.
        adapterRecyclerFotoContacto = new FotoAdapterContacto(itemsFotoContacto, this);
        recyclerFotoContacto.setAdapter(adapterRecyclerFotoContacto);
    }
}
