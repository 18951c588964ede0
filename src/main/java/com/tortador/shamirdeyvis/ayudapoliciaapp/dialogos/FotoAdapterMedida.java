/*
 * Works like the denuncia photo adapter, but for the photos of a medida: a RecyclerView of bitmap
 * cards, each with full-screen, delete and share buttons. It is built with either a
 * FragMedidaEstado or a DialogConsultaImagenMedida host; the unused one stays null, and adapter
 * and holders check FME first and otherwise use DCIM. Binding puts the bitmap and its index into
 * the holder. Deletion calls the host's eliminarItemRecyclerFotoMedida with that index, and
 * sharing saves the rendered image to a fixed cache file and sends it through a FileProvider URI
 * with a chooser.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaEstado;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FotoAdapterMedida extends RecyclerView.Adapter<FotoAdapterMedida.FotoMedidaViewHolder> {

    /**
     * The caller's list is kept by reference, so getItemsFotoMedida and the host see the same
     * items that drive getItemCount.
     */
    private List<Bitmap>itemsFotoMedida;
    /**
     * Overwritten on every onCreateViewHolder with the card just inflated.
     */
    View view;
    FragMedidaEstado FME;
    Context context;
    DialogConsultaImagenMedida DCIM;


    /**
     * Needs a non-null fragment, since its context is read here; DCIM is left null.
     */
    public FotoAdapterMedida(List<Bitmap> itemsFotoMedida,FragMedidaEstado FME) {
        this.FME=FME;
        this.itemsFotoMedida = itemsFotoMedida;
        context=FME.getContext();
    }
    /**
     * Needs a non-null dialog; FME is left null, so holders take the dialog branches.
     */
    public FotoAdapterMedida(List<Bitmap> itemsFotoMedida,DialogConsultaImagenMedida DCIM) {
        this.DCIM=DCIM;
        this.itemsFotoMedida = itemsFotoMedida;
        context=DCIM.getContext();
    }

    @Override
    public int getItemCount() {
        // Tracks the list size directly, so the host must notify the adapter after changing the
        // list for the RecyclerView to notice.
        return itemsFotoMedida.size();
    }

    public List<Bitmap> getItemsFotoMedida() {
        return itemsFotoMedida;
    }

    @Override
    public FotoMedidaViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        this.view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.foto_medida_card, viewGroup, false);

        // The same host chosen at construction is passed to every holder, with the fragment taking
        // priority.
        if(FME!=null) {
            return new FotoMedidaViewHolder(view, FME);
        }else {
            return new FotoMedidaViewHolder(view, DCIM);
        }
    }

    @Override
    public void onBindViewHolder(FotoMedidaViewHolder viewHolder, final int i) {
        viewHolder.idFotoBitmap=itemsFotoMedida.get(i);
        // Stores the bind-time index for the delete button; a card bound at index 0 asks the host
        // to remove item 0.
        viewHolder.posicion=i;
        // The bitmap is shown directly, so a bind copies nothing into the device gallery.
        viewHolder.imgfotoMedida.setImageBitmap(viewHolder.idFotoBitmap);
        // Re-registers this holder on each bind, which replaces the earlier listener on the same
        // buttons.
        viewHolder.setOnClickListener();
    }




    /**
     * Holds the card's views and its host reference, and handles the clicks of its three buttons
     * itself.
     */
    public static class FotoMedidaViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        private FragMedidaEstado FME;
        DialogConsultaImagenMedida DCIM;
        public CardView fotoMedidaCardView;
        public ImageView imgfotoMedida;
        public ImageButton btn_eliminar;
        public ImageButton btn_fotofull;
        public ImageButton btn_compartir;
        public  Bitmap idFotoBitmap;
        /**
         * Index at the last bind, passed unchanged to the host when deleting.
         */
        private int posicion;

        /**
         * Reference to the latest full-screen dialog; a new one is made on each magnifier tap.
         */
        Dialog dialog;
        private final Context context;
        public FotoMedidaViewHolder(View v,FragMedidaEstado FME) {
            super(v);
            this.FME=FME;
            this.fotoMedidaCardView = (CardView) v.findViewById(R.id.foto_medida_card);
            this.imgfotoMedida=(ImageView)v.findViewById(R.id.img_foto_medida_card);
            this.btn_eliminar=(ImageButton)v.findViewById(R.id.btn_foto_medida_card_eliminar);
            this.btn_fotofull = (ImageButton)v.findViewById(R.id.btn_foto_medida_card_lupa);
            this.btn_compartir = (ImageButton)v.findViewById(R.id.btn_foto_medida_card_compartir);
            this.context = v.getContext();
        }
        public FotoMedidaViewHolder(View v,DialogConsultaImagenMedida DCIM) {
            super(v);
            this.DCIM=DCIM;
            this.fotoMedidaCardView = (CardView) v.findViewById(R.id.foto_medida_card);
            this.imgfotoMedida=(ImageView)v.findViewById(R.id.img_foto_medida_card);
            this.btn_eliminar=(ImageButton)v.findViewById(R.id.btn_foto_medida_card_eliminar);
            this.btn_fotofull = (ImageButton)v.findViewById(R.id.btn_foto_medida_card_lupa);
            this.btn_compartir = (ImageButton)v.findViewById(R.id.btn_foto_medida_card_compartir);
            this.context = v.getContext();
        }

        public void setOnClickListener() {
            btn_eliminar.setOnClickListener(this);
            btn_fotofull.setOnClickListener(this);
            btn_compartir.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Chooses the action by the tapped button's id; ids other than the three buttons are
            // ignored.
            switch(view.getId()) {
                case R.id.btn_foto_medida_card_lupa:
                    // The full-screen branch uses the dialog_fullscreen_fotocarpeta layout and
                    // img_fotofull_carpeta image, and otherwise mirrors the fragment and dialog
                    // cases.
                    if(FME!=null) {

                        View mView = FME.getLayoutInflater().inflate(R.layout.dialog_fullscreen_fotocarpeta,null);
                        ImageView img=(ImageView)mView.findViewById(R.id.img_fotofull_carpeta);
                        // Shares the card's drawable, so no bitmap is reloaded for the full-screen
                        // view.
                        img.setImageDrawable(imgfotoMedida.getDrawable());
                        this.dialog=new Dialog(FME.getContext(),android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        this.dialog.setContentView(mView);
                        this.dialog.show();
                    }else
                {
                    View mView = DCIM.getLayoutInflater().inflate(R.layout.dialog_fullscreen_fotocarpeta,null);
                    ImageView img=(ImageView)mView.findViewById(R.id.img_fotofull_carpeta);
                    img.setImageDrawable(imgfotoMedida.getDrawable());
                    this.dialog=new Dialog(DCIM.getContext(),android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                    this.dialog.setContentView(mView);
                    this.dialog.show();
                }
                    break;

                case R.id.btn_foto_medida_card_eliminar:
                    if(FME!=null) {
                        // The host removes the entry at the stored index before the toast is
                        // shown.
                        FME.eliminarItemRecyclerFotoMedida(posicion);
                        Toast.makeText(FME.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }else {
                        DCIM.eliminarItemRecyclerFotoMedida(posicion);
                        Toast.makeText(DCIM.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.btn_foto_medida_card_compartir:
                    if(FME!=null) {
                        EnviarFoto(FME.getContext());
                    }else {
                        EnviarFoto(DCIM.getContext());
                    }
                    break;
            }
        }

        public void EnviarFoto(Context context){
            // Captures the view's rendered drawing, not the bitmap from the list, so the saved
            // image matches what the card shows.
            imgfotoMedida.buildDrawingCache();
            Bitmap bmap = imgfotoMedida.getDrawingCache();
            try {
                // Always writes cacheDir/imagenes/imagen.jpg, creating the folder if needed; each
                // share replaces the previous file.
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
            // The authority must match a FileProvider registered for this package, otherwise
            // getUriForFile throws IllegalArgumentException.
            String authority = context.getPackageName() + ".provider";
            Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), authority, fileImagen);
            if (uri != null) {
                Intent compartir = new Intent();
                compartir.setAction(Intent.ACTION_SEND);
                // Grants the receiving app read access to this one content URI.
                compartir.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The type is taken from the provider, which maps it from the file name's
                // extension.
                compartir.setDataAndType(uri, context.getContentResolver().getType(uri));
                compartir.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(compartir, "Elige una aplicaci\u00f3n:"));
            }
        }
    }
}
