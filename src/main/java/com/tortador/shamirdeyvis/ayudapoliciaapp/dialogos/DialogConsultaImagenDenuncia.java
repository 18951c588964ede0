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
 * Lists the saved photos of one denuncia, the files "<id>_<n>.jpg" of the private
 * "denuncia" folder. Deleting a photo here also deletes its file.
 */
public class DialogConsultaImagenDenuncia extends DialogFragment {
    private static final String CARPETA_IMAGEN_DENUNCIA = "denuncia";
    private RecyclerView recyclerFotoDenuncia;
    private RecyclerView.LayoutManager lManager;
    private RecyclerView.Adapter adapterRecyclerFotoDenuncia;
    private List<Bitmap> itemsFotoDenuncia = new ArrayList<>();
    /**
     * The file of each photo, at the same index as its bitmap in itemsFotoDenuncia.
     */
    private List<File> ficherosFotoDenuncia = new ArrayList<>();
    File DirImagenes;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarImagen();
    }

    /**
     * The denuncia id goes into the arguments under "id".
     */
    public static DialogConsultaImagenDenuncia newInstance(String id) {
        DialogConsultaImagenDenuncia frag = new DialogConsultaImagenDenuncia();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }

    public AlertDialog createConsultarImagen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_consulta_imagen, null);

        recyclerFotoDenuncia = (RecyclerView) v.findViewById(R.id.recyclerContenedorFotos);
        recyclerFotoDenuncia.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerFotoDenuncia.setLayoutManager(lManager);
        DividerItemDecoration divider = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerFotoDenuncia.addItemDecoration(divider);

        DirImagenes = new ContextWrapper(getContext()).getDir(CARPETA_IMAGEN_DENUNCIA, Context.MODE_APPEND);
        CargarImagenesDenuncia(getArguments().getString("id"));
        builder.setView(v);
        return builder.create();
    }

    /**
     * A denuncia's files are the ones whose name starts with its id followed by "_", so denuncia 1
     * does not take the files of denuncia 10.
     */
    private void CargarImagenesDenuncia(String id) {
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                ficherosFotoDenuncia.add(fichero);
                itemsFotoDenuncia.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        actualizarRecyclerFotoDenuncia();
    }

    /**
     * Removes the photo at position from the list and deletes its file.
     */
    public void eliminarItemRecyclerFotoDenuncia(int position) {
        ficherosFotoDenuncia.remove(position).delete();
        itemsFotoDenuncia.remove(position);
        actualizarRecyclerFotoDenuncia();
    }

    private void actualizarRecyclerFotoDenuncia() {
        // A new adapter is built on every change. It receives this dialog so it can call
        // eliminarItemRecyclerFotoDenuncia.
        adapterRecyclerFotoDenuncia = new FotoAdapterDenuncia(itemsFotoDenuncia, this);
        recyclerFotoDenuncia.setAdapter(adapterRecyclerFotoDenuncia);
    }
}
