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
 * Lists the saved photos of one Medida, read from the app's private "medida" folder. Deleting a
 * photo here removes its file as well.
 */
public class DialogConsultaImagenMedida extends DialogFragment {
    private static final String CARPETA_IMAGEN_MEDIDA = "medida";

    private RecyclerView recyclerFotoMedida;
    private RecyclerView.LayoutManager lManager;
    public RecyclerView.Adapter adapterRecyclerFotoMedida;

    /**
     * itemsFotoMedida and ficherosMedida run in parallel: position i of the list shown is the
     * bitmap decoded from file i.
     */
    public List<Bitmap> itemsFotoMedida = new ArrayList<>();
    private List<File> ficherosMedida = new ArrayList<>();

    /**
     * The medida id travels in the arguments Bundle under "id_medida".
     */
    public static DialogConsultaImagenMedida newInstance(String id) {
        DialogConsultaImagenMedida frag = new DialogConsultaImagenMedida();
        Bundle args = new Bundle();
        args.putString("id_medida", id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConsultarImagen();
    }

    public AlertDialog createConsultarImagen(){
        // Use the builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.dialog_consulta_imagen, null);

        recyclerFotoMedida = view.findViewById(R.id.recyclerContenedorFotos);
        recyclerFotoMedida.setHasFixedSize(true);
        lManager = new LinearLayoutManager(view.getContext());
        recyclerFotoMedida.setLayoutManager(lManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerFotoMedida.addItemDecoration(dividerItemDecoration);

        CargarImagenesMedida(getArguments().getString("id_medida"));

        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * A medida's files are named "<id>_<n>.jpg", so the whole "<id>_" prefix is compared; medida
     * 1 does not show the files of medida 12.
     */
    private void CargarImagenesMedida(String id) {
        ContextWrapper CW = new ContextWrapper(getContext());
        File DirImagenes = CW.getDir(CARPETA_IMAGEN_MEDIDA, Context.MODE_APPEND);
        for (File fichero : DirImagenes.listFiles()) {
            if (fichero.getName().startsWith(id + "_")) {
                ficherosMedida.add(fichero);
                itemsFotoMedida.add(BitmapFactory.decodeFile(fichero.getPath()));
            }
        }
        actualizarRecyclerFotoMedida();
    }

    /**
     * FotoAdapterMedida calls this name. The photo at position is removed from the list and its
     * file is deleted.
     */
    public void eliminarItemRecyclerFotoMedida(int position) {
        ficherosMedida.remove(position).delete();
        itemsFotoMedida.remove(position);
        actualizarRecyclerFotoMedida();
    }

    private void actualizarRecyclerFotoMedida() {
        // A new adapter is built on every change. It receives this dialog so it can call
        // eliminarItemRecyclerFotoMedida.
        adapterRecyclerFotoMedida = new FotoAdapterMedida(itemsFotoMedida, this);
        recyclerFotoMedida.setAdapter(adapterRecyclerFotoMedida);
    }
}
