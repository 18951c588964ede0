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
 * Shows the saved photos of one carpeta, read from the app's private "carpeta" folder. Deleting a
 * photo here also deletes its file.
 */
public class DialogConsultaImagenCarpeta extends DialogFragment {
    private static final String CARPETA_IMAGEN_CARPETA = "carpeta";

    private RecyclerView recyclerFotoCarpeta;
    private RecyclerView.LayoutManager lManager;
    private RecyclerView.Adapter adapterRecyclerFotoCarpeta;

    /**
     * Kept in the same order as itemsFotoCarpeta, so a list position also names the file to
     * delete.
     */
    private List<Bitmap> itemsFotoCarpeta = new ArrayList<>();
    private List<File> ficherosFotoCarpeta = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarImagen();
    }

    /**
     * The carpeta id goes into the arguments Bundle.
     */
    public static DialogConsultaImagenCarpeta newInstance(String id) {
        DialogConsultaImagenCarpeta frag = new DialogConsultaImagenCarpeta();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }

    public AlertDialog createConsultarImagen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.dialog_consulta_imagen, null);

        recyclerFotoCarpeta = view.findViewById(R.id.recyclerContenedorFotos);
        recyclerFotoCarpeta.setHasFixedSize(true);
        lManager = new LinearLayoutManager(view.getContext());
        recyclerFotoCarpeta.setLayoutManager(lManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerFotoCarpeta.addItemDecoration(dividerItemDecoration);

        CargarImagenesCarpeta(getArguments().getString("id"));

        builder.setView(view);
        return builder.create();
    }

    /**
     * Files are named "<id>_<n>.jpg" by FragCarpetaEstado, so the whole "<id>_" prefix is
     * compared; carpeta 1 does not list the photos of carpeta 12.
     */
    private void CargarImagenesCarpeta(String id) {
        File DirImagenes = new ContextWrapper(getContext()).getDir(CARPETA_IMAGEN_CARPETA, Context.MODE_APPEND);
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                itemsFotoCarpeta.add(BitmapFactory.decodeFile(fichero.getPath()));
                ficherosFotoCarpeta.add(fichero);
            }
        }
        actualizarRecyclerFotoCarpeta();
    }

    /**
     * Called by FotoAdapterCarpeta. position is an index into itemsFotoCarpeta and must be within
     * 0..size-1. The photo's file is deleted too.
     */
    public void eliminarItemRecyclerFotoCarpeta(int position) {
        ficherosFotoCarpeta.get(position).delete();
        ficherosFotoCarpeta.remove(position);
        itemsFotoCarpeta.remove(position);
        actualizarRecyclerFotoCarpeta();
    }

    private void actualizarRecyclerFotoCarpeta() {
        // A new adapter is built on every change, as in FragCarpetaEstado.
        adapterRecyclerFotoCarpeta = new FotoAdapterCarpeta(itemsFotoCarpeta, this);
        recyclerFotoCarpeta.setAdapter(adapterRecyclerFotoCarpeta);
    }
}
