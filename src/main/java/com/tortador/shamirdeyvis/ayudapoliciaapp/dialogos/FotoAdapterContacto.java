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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContactoFoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Clase que permite crear nuestro RV con los item de diferentes imagenes almacenadas en un arraylist
 */
public class FotoAdapterContacto extends RecyclerView.Adapter<FotoAdapterContacto.FotoContactoViewHolder> {
    /**
     * Only one of FRCF and DCIC is set, depending on which constructor ran. Every later branch
     * tests FRCF first and falls back to DCIC.
     */
    FragRegistrarContactoFoto FRCF;
    DialogConsultaImagenContacto DCIC;

    Context context;
    private List<Bitmap> itemsFotoContacto;
    View view;

    //se necesita las imagenes almacenadas del array
    //y su context
    public FotoAdapterContacto(List<Bitmap> itemsFotoContacto,FragRegistrarContactoFoto frcf) {
        FRCF = frcf;
        this.itemsFotoContacto = itemsFotoContacto;
        // Read once at construction.
        context = FRCF.getContext();
    }

    public FotoAdapterContacto(List<Bitmap> itemsFotoContacto,DialogConsultaImagenContacto dcic) {
        DCIC = dcic;
        this.itemsFotoContacto = itemsFotoContacto;
        context = DCIC.getContext();
    }

    @Override
    public FotoContactoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        //se creara el foto_Contacto_card como un viewGroup del padre(recycler-view)
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_contacto_card, parent, false);
        // The holder is built with the same owner as the adapter, so delete and share reach that
        // owner.
        if(FRCF!=null)
            return new FotoContactoViewHolder(view,FRCF);
        else
            return new FotoContactoViewHolder(view,DCIC);
    }


    //en este metodo se mostrara ciertos cambios por cada cambio efectuado en la interfaz del recycler-view
    @Override
    public void onBindViewHolder(FotoContactoViewHolder holder, final int i) {
        //propagando mis variables con con el getter mediante el parametro "i" que va de manera iterativa su posicion
        holder.idFotoBitmap = itemsFotoContacto.get(i);
        // posicion changes only here, so it holds the index from the last bind. That index is what
        // gets sent to eliminarItemRecyclerFotoContacto.
        holder.posicion = i;

        // The bitmap is shown directly, so a bind copies nothing into the device gallery.
        holder.imgfotoContacto.setImageBitmap(holder.idFotoBitmap);
        // Re-registers the three buttons on every bind, with the holder as their only listener.
        holder.setOnClickListener();//ESTABLECIENDO EL CLICK EN ESTE MOMENTO
        //CON ESTO NOS AGULIRAMOS QUE NO TIENE EL RECYCLER CLICK CON OTROS RENDERINZADO RAPIDOS DE ACTIVITY
    }

    @Override
    public int getItemCount() {
        //me dara la posicion maximo
        return itemsFotoContacto.size();
    }

    /**
     * Hands out the adapter's own list. Edits through it reach the RecyclerView only once the
     * adapter is notified.
     */
    public List<Bitmap> getItemsFotoContacto() {
        return itemsFotoContacto;
    }

    /**
     * Clase que nos ayudara a ser unico en el item del Recycler View
     */
    public static class FotoContactoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //variables
        public CardView fotoContactoCardView;

        public ImageView imgfotoContacto;
        public Bitmap idFotoBitmap;

        /**
         * The position at the last bind within itemsFotoContacto.
         */
        private int posicion;//evalua la posicion del item q se va generando

        //btn de nuestra card
        public ImageButton btn_eliminar;
        public ImageButton btn_fotofull;
        public ImageButton btn_compartir;

        Dialog dialog;//instanciamos el dialog a utilizar
        private FragRegistrarContactoFoto FRCF;
        DialogConsultaImagenContacto DCIC;
        /**
         * Comes from the item view, while onClick and EnviarFoto use the owner's context.
         */
        private final Context context;

        //leveantamos esta clase que nos ayudara a extraer esa vista del item y parseado
        public FotoContactoViewHolder(View itemView,FragRegistrarContactoFoto frcf) {
            super(itemView);
            FRCF = frcf;

            //iniciando mis componentes instanciados
            fotoContactoCardView = (CardView) itemView.findViewById(R.id.foto_contacto_card);
            imgfotoContacto = (ImageView) itemView.findViewById(R.id.img_foto_contacto_card);

            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_foto_contacto_card_eliminar);
            btn_fotofull = (ImageButton) itemView.findViewById(R.id.btn_foto_contacto_card_lupa);
            btn_compartir = (ImageButton) itemView.findViewById(R.id.btn_foto_contacto_card_compartir);

            //obtenemos mi vista actual del foto_card
            context = itemView.getContext();
        }

        public FotoContactoViewHolder(View itemView, DialogConsultaImagenContacto dcic) {
            super(itemView);

            DCIC = dcic;

            //iniciando mis componentes instanciados
            fotoContactoCardView = (CardView) itemView.findViewById(R.id.foto_contacto_card);
            imgfotoContacto = (ImageView) itemView.findViewById(R.id.img_foto_contacto_card);

            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_foto_contacto_card_eliminar);
            btn_fotofull = (ImageButton) itemView.findViewById(R.id.btn_foto_contacto_card_lupa);
            btn_compartir = (ImageButton) itemView.findViewById(R.id.btn_foto_contacto_card_compartir);

            //obtenemos mi vista actual del foto_card
            context = itemView.getContext();
        }

        //creando el metodo
        public void setOnClickListener()
        {
            btn_eliminar.setOnClickListener(this);
            btn_fotofull.setOnClickListener(this);
            btn_compartir.setOnClickListener(this);
        }
        //metodo onClick de nuestra captura presionada de los botones
        @Override
        public void onClick(View view) {

            // Only the three registered card buttons reach this switch, so other ids do nothing.
            switch (view.getId())
            {
                case R.id.btn_foto_contacto_card_compartir:
                    if(FRCF!= null) {
                        EnviarFoto(FRCF.getContext());
                    }
                    else{
                        EnviarFoto(DCIC.getContext());
                    }
                    break;
                case R.id.btn_foto_contacto_card_eliminar:
                    if(FRCF!=null) {
                        // Removal is left to the owner, keyed by the bind-time index, and the
                        // toast follows right after.
                        FRCF.eliminarItemRecyclerFotoContacto(posicion);
                        Toast.makeText(FRCF.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }
                    else {
                        DCIC.eliminarItemRecyclerFotoContacto(posicion);
                        Toast.makeText(DCIC.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_foto_contacto_card_lupa:
                    if(FRCF!=null) {
                        View view1 = FRCF.getLayoutInflater().inflate(R.layout.dialog_fullscreen_fotocontacto, null);
                        ImageView fotofull = view1.findViewById(R.id.img_fotofull_contacto);
                        // The full-screen view shares the card's current drawable instead of
                        // loading the image again.
                        fotofull.setImageDrawable(imgfotoContacto.getDrawable());

                        // A new dialog is made on each press, and only the most recent one stays
                        // referenced.
                        dialog = new Dialog(FRCF.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(view1);
                        dialog.show();
                    }
                    else{
                        View view1 = DCIC.getLayoutInflater().inflate(R.layout.dialog_fullscreen_fotocontacto, null);
                        ImageView fotofull = view1.findViewById(R.id.img_fotofull_contacto);
                        fotofull.setImageDrawable(imgfotoContacto.getDrawable());

                        dialog = new Dialog(DCIC.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(view1);
                        dialog.show();
                    }
                    break;
            }
        }


        /**
         * Saves the card's image into cache/imagenes/imagen.jpg, then shares it through a
         * FileProvider URI in a chooser. The file is overwritten on each call.
         */
        public void EnviarFoto (Context context)
        {
            //Crear un imagen temporal
            imgfotoContacto.buildDrawingCache();
            // The drawing cache is a snapshot of the view at its displayed size, not the original
            // bitmap.
            Bitmap bmap = imgfotoContacto.getDrawingCache();

            try
            {
                //OBTENER LA RUTA DEL DIRECTORIO DISPONIBLE EN EL TERMINAL PARA GUARDAR LA IMAGENES
                File file_path = new File(context.getCacheDir(), "imagenes");
                file_path.mkdirs();

                // On an IOException only the stack trace is printed, and sharing continues with
                // any file left by an earlier call.
                FileOutputStream out = new FileOutputStream(file_path + "/imagen.jpg");//GUARDANDO EL ARCHIVO EN LA RUTA NECESARIA

                bmap.compress(Bitmap.CompressFormat.PNG, 100,out);//COMPRIMIENDO LA IMAGEN EN FORMATO PNG
                out.close();//CERRANDO EL ARCHIVO
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            //OBTENIENDO DATA COMPARTIR
            //UNA VEZ CREADO LA IMAGEN TEMPORAl, CREARAMOS EL (FILE)
            File imageFile = new File(context.getCacheDir(),"imagenes");
            File newFile = new File(imageFile, "imagen.jpg");//NEW-FILE DE NUESTRA IMAGEN CREADA TEMPORALMENTE

            //OBTENIENDO LA AUTORIDAD DEL SERVICIO (FileProvider)

            //CREAMOS EL STRING CON EL NOMBRE DEL PAQUETE.PROVIDER
            //EL CONTEXT TIENE ACCESO DIRECTO A ESOS PROVIDER PREVIAMENTE CREADOS (ES NECESARIO UNA DECLARACION)
            String AUTHORITY = context.getPackageName() + ".provider";
            //DECLARAMOS Y PROPAGAMOS NUESTRA UIR (RUTA DE UN ARCHIVO COMPARTIR)
            Uri uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    AUTHORITY,
                    newFile);//PROPAGANDO NESTRO ARCHIVO EN LA RUTA NECESARIA
            //UN ACTIVITY SIN IMAGEN NO TIENE SENTIDO
            if(uri != null)
            {
                Intent shareIntent = new Intent();//CREANDO UN INTENT
                shareIntent.setAction(Intent.ACTION_SEND);//DECLARANDO MI ACCION
                // Grants the receiving app read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//LE PERMITIREMOS DE ALGUNA MANERA AL USUARIO ACCEDER A LA URI
                // The type comes from the provider's getType for this URI.
                shareIntent.setDataAndType(uri, context.getContentResolver().getType(uri));//ESTABLECER EL TIPO DE DATOS SEGUN EL CONTENT RESOLVER
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//APILANDO EL URI, LUEGO DE OBTENER LA RUTA (EXTRA) DE STREAM
                context.startActivity(Intent.createChooser(shareIntent, "Elige una aplicación:"));
            }
        }
    }
}
