/*
 * Shows a list of bitmaps as cards in a RecyclerView, each card with buttons to view the photo
 * full screen, remove it, or share it. The adapter is built with either a FragDenunciaEstado or a
 * DialogConsultaImagenDenuncia host; the constructor that is used sets that host and leaves the
 * other null, and every view holder repeats the same choice, checking the fragment first. Binding
 * stores the bitmap and its list position in the holder. Removal is handed to the host's
 * eliminarItemRecyclerFotoDenuncia with that position, and sharing writes the shown image to one
 * fixed file in the app cache and offers it to other apps through a FileProvider URI.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaEstado;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FotoAdapterDenuncia extends RecyclerView.Adapter<FotoAdapterDenuncia.FotoDenunciaViewHolder> {

    /**
     * Holds the caller's list by reference, and getItemsFotoDenuncia returns that same list, so
     * the host's removals and this adapter's count work on one list.
     */
    private List<Bitmap> itemsFotoDenuncia;
    FragDenunciaEstado FDE;
    /**
     * The last card inflated; each onCreateViewHolder call overwrites it.
     */
    View view;
    Context context;
    DialogConsultaImagenDenuncia DCID;
    /**
     * Fragment-hosted form: FDE must be non-null because its context is read at once, and DCID
     * stays null.
     */
    public FotoAdapterDenuncia(List<Bitmap> itemsFotoDenuncia, FragDenunciaEstado FDE) {
        this.FDE=FDE;
        this.itemsFotoDenuncia = itemsFotoDenuncia;
        context=FDE.getContext();
    }
    /**
     * Dialog-hosted form: DCID must be non-null, and FDE stays null, which sends every holder to
     * the dialog branches.
     */
    public FotoAdapterDenuncia(List<Bitmap> itemsFotoDenuncia, DialogConsultaImagenDenuncia DCID) {
        this.DCID=DCID;
        this.itemsFotoDenuncia = itemsFotoDenuncia;
        context=DCID.getContext();
    }

    @Override
    public int getItemCount() {
        // Reads the list size live, so the RecyclerView only sees additions or removals once the
        // host notifies it of them.
        return itemsFotoDenuncia.size();
    }

    public List<Bitmap> getItemsFotoDenuncia() {
        return itemsFotoDenuncia;
    }

    @Override
    public FotoDenunciaViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        this.view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.foto_denuncia_card, viewGroup, false);

        // The fragment wins whenever it is set; the dialog host is used only when FDE is null.
        if(FDE!=null) {
            return new FotoDenunciaViewHolder(view, FDE);
        }else {
            return new FotoDenunciaViewHolder(view, DCID);
        }
    }

    @Override
    public void onBindViewHolder(FotoDenunciaViewHolder viewHolder, final int i) {
        viewHolder.idFotoBitmap=itemsFotoDenuncia.get(i);
        // The position is the index at bind time and is what the delete button sends; a card bound
        // at index 2 asks the host to remove item 2.
        viewHolder.posicion=i;

        // The bitmap is shown directly, so a bind copies nothing into the device gallery.
        viewHolder.imgfotoDenuncia.setImageBitmap(viewHolder.idFotoBitmap);
        // Listeners are set again on each bind; registering the same holder again simply replaces
        // the previous listener.
        viewHolder.setOnClickListener();

    }

    /**
     * Each holder is its own click listener for its three buttons and keeps the host reference it
     * was built with.
     */
    public static class FotoDenunciaViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        public CardView fotoDenunciaCardView;
        public ImageView imgfotoDenuncia;
        public ImageButton btn_eliminar;
        public ImageButton btn_fotofull;
        public ImageButton btn_compartir;

        public Bitmap idFotoBitmap;
        private FragDenunciaEstado FDE;
        private int posicion;
        DialogConsultaImagenDenuncia DCID;

        /**
         * The most recent full-screen dialog; each magnifier tap creates a new one and replaces
         * this reference.
         */
        Dialog dialog;
        private final Context context;
        public FotoDenunciaViewHolder(View v,FragDenunciaEstado FDE) {
            super(v);
            this.FDE=FDE;
            this.fotoDenunciaCardView = (CardView) v.findViewById(R.id.foto_denuncia_card);
            this.imgfotoDenuncia=(ImageView)v.findViewById(R.id.img_foto_denuncia_card);
            this.btn_eliminar=(ImageButton)v.findViewById(R.id.btn_foto_denuncia_card_eliminar);
            this.btn_fotofull = (ImageButton)v.findViewById(R.id.btn_foto_denuncia_card_lupa);
            this.btn_compartir = (ImageButton)v.findViewById(R.id.btn_foto_denuncia_card_compartir);
            this.context = v.getContext();
        }
        public FotoDenunciaViewHolder(View v,DialogConsultaImagenDenuncia DCID) {
            super(v);
            this.DCID=DCID;
            this.fotoDenunciaCardView = (CardView) v.findViewById(R.id.foto_denuncia_card);
            this.imgfotoDenuncia=(ImageView)v.findViewById(R.id.img_foto_denuncia_card);
            this.btn_eliminar=(ImageButton)v.findViewById(R.id.btn_foto_denuncia_card_eliminar);
            this.btn_fotofull = (ImageButton)v.findViewById(R.id.btn_foto_denuncia_card_lupa);
            this.btn_compartir = (ImageButton)v.findViewById(R.id.btn_foto_denuncia_card_compartir);
            this.context = v.getContext();
        }

        public void setOnClickListener() {
            btn_eliminar.setOnClickListener(this);
            btn_fotofull.setOnClickListener(this);
            btn_compartir.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the tapped button's id; any other id falls through and does nothing.
            switch(view.getId()) {
                case R.id.btn_foto_denuncia_card_lupa:

                    // Both branches build the same full-screen dialog and differ only in where the
                    // inflater and context come from.
                    if (FDE != null) {
                        View mView = FDE.getLayoutInflater().inflate(R.layout.dialog_fullscreen_foto, null);
                        ImageView img = (ImageView) mView.findViewById(R.id.img_fotofull_denuncia);
                        // Reuses the card's drawable, so the full-screen view shows the same
                        // bitmap without decoding it again.
                        img.setImageDrawable(imgfotoDenuncia.getDrawable());
                        this.dialog = new Dialog(FDE.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        this.dialog.setContentView(mView);
                        this.dialog.show();
                    } else {
                        View mView = DCID.getLayoutInflater().inflate(R.layout.dialog_fullscreen_foto, null);
                        ImageView img = (ImageView) mView.findViewById(R.id.img_fotofull_denuncia);
                        img.setImageDrawable(imgfotoDenuncia.getDrawable());
                        this.dialog = new Dialog(DCID.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        this.dialog.setContentView(mView);
                        this.dialog.show();
                    }
                    break;

                case R.id.btn_foto_denuncia_card_eliminar:
                    if(FDE!=null) {
                        // The host removes the item at the bound position, then the toast confirms
                        // it.
                        FDE.eliminarItemRecyclerFotoDenuncia(posicion);
                        Toast.makeText(FDE.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }else
                    {
                        DCID.eliminarItemRecyclerFotoDenuncia(posicion);
                        Toast.makeText(DCID.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.btn_foto_denuncia_card_compartir:
                    if(FDE!=null) {
                        EnviarFoto(FDE.getContext());
                    }else {
                        EnviarFoto(DCID.getContext());
                    }
                    break;
            }
        }

        public void EnviarFoto(Context context){
            // The drawing cache is the ImageView as rendered at its current size, so the shared
            // image is the on-screen version, not the bitmap from the list.
            imgfotoDenuncia.buildDrawingCache();
            Bitmap bmap = imgfotoDenuncia.getDrawingCache();
            try {
                // Output goes to cacheDir/imagenes/imagen.jpg; mkdirs creates the folder the first
                // time, and every share overwrites the same file.
                File f = new File(context.getCacheDir(), "imagenes");
                f.mkdirs();
                FileOutputStream fOut = new FileOutputStream(f + "/imagen" + ".jpg");
                bmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File fileImagePath = new File(context.getCacheDir(), "imagenes");
            File fileImagen = new File(fileImagePath, "imagen.jpg");
            // FileProvider needs this authority to match a provider declared for the app, and
            // getUriForFile throws IllegalArgumentException if the file is outside that provider's
            // configured paths.
            String authority = context.getPackageName() + ".provider";
            Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), authority, fileImagen);
            if (uri != null) {
                Intent compartir = new Intent();
                //Adjuntar la acción
                compartir.setAction(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI without having any
                // storage permission of its own.
                compartir.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the content resolver, which for a FileProvider URI
                // derives it from the file name's extension.
                compartir.setDataAndType(uri, context.getContentResolver().getType(uri));
                compartir.putExtra(Intent.EXTRA_STREAM, uri);
                // A chooser is shown on each share instead of sending straight to a default app.
                context.startActivity(Intent.createChooser(compartir, "Elige una aplicaci\u00f3n:"));
            }
        }

    }
}
