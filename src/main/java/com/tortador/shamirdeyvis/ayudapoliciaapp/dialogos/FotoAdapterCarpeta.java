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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaEstado;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Clase que permite crear nuestro RV con los item de diferentes imagenes almacenadas en un arraylist
 */
public class FotoAdapterCarpeta extends RecyclerView.Adapter<FotoAdapterCarpeta.FotoCarpetaViewHolder> {
    /**
     * Only one of FCE and DCIC is set, depending on which constructor ran. Every later branch
     * tests FCE first and otherwise uses DCIC.
     */
    FragCarpetaEstado FCE;
    DialogConsultaImagenCarpeta DCIC;
    Context context;
    private List<Bitmap> itemsFotoCarpeta;
    View view;

    //se necesita las imagenes almacenadas del array
    //y su context
    public FotoAdapterCarpeta(List<Bitmap> itemsFotoCarpeta, FragCarpetaEstado fce) {
        FCE = fce;
        this.itemsFotoCarpeta = itemsFotoCarpeta;
        // The context is read once here.
        context = FCE.getContext();
    }

    public FotoAdapterCarpeta(List<Bitmap> itemsFotoCarpeta, DialogConsultaImagenCarpeta dcic) {
        DCIC = dcic;
        this.itemsFotoCarpeta = itemsFotoCarpeta;
        context = DCIC.getContext();
    }

    @Override
    public FotoCarpetaViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ///se creara el foto_carpeta_card como un viewGroup del padre(recycler-view)
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_carpeta_card, parent, false);
        // The holder gets the same owner as the adapter, so its buttons call back into that owner.
        if(FCE!= null)
            return new FotoCarpetaViewHolder(view,FCE);
        else
            return new FotoCarpetaViewHolder(view,DCIC);
    }


    //en este metodo se mostrara ciertos cambios por cada cambio efectuado en la interfaz del recycler-view
    @Override
    public void onBindViewHolder(FotoCarpetaViewHolder holder, final int i) {
        //propagando mis variables con con el getter mediante el parametro "i" que va de manera iterativa su posicion
        holder.idFotoBitmap = itemsFotoCarpeta.get(i);
        // posicion is written only here, so it keeps the index from the last bind. It is the value
        // the delete button passes back to the owner.
        holder.posicion = i;

        // The bitmap is shown directly, so a bind copies nothing into the device gallery.
        holder.imgfotoCarpeta.setImageBitmap(holder.idFotoBitmap);
        // Listeners are set on every bind. The holder is the single listener and dispatches by
        // view id in onClick.
        holder.setOnClickListener();//ESTABLECIENDO EL CLICK EN ESTE MOMENTO
        //CON ESTO NOS AGULIRAMOS QUE NO TIENE EL RECYCLER CLICK CON OTROS RENDERINZADO RAPIDOS DE ACTIVITY
    }

    @Override
    public int getItemCount() {
        //me dara la posicion maximo
        return itemsFotoCarpeta.size();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it show only after the
     * adapter is notified.
     */
    public List<Bitmap> getItemsFotoCarpeta() {
        return itemsFotoCarpeta;
    }

    /**
     * Clase que nos ayudara a ser unico en el item del Recycler View
     */
    public static class FotoCarpetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //variables
        public CardView fotoCarpetaCardView;

        public ImageView imgfotoCarpeta;
        public Bitmap idFotoBitmap;

        /**
         * This is the index within itemsFotoCarpeta at the last bind, and it changes only in
         * onBindViewHolder.
         */
        private int posicion;//evalua la posicion del item q se va generando

        //btn de nuestra card
        public ImageButton btn_eliminar;
        public ImageButton btn_fotofull;
        public ImageButton btn_compartir;

        Dialog dialog;//instanciamos el dialog a utilizar
        /**
         * Taken from the item view. onClick and EnviarFoto use the owner's context instead.
         */
        private final Context context;
        private FragCarpetaEstado FCE;
        DialogConsultaImagenCarpeta DCIC;

        //leveantamos esta clase que nos ayudara a extraer esa vista del item y parseado
        public FotoCarpetaViewHolder(View itemView, FragCarpetaEstado fce) {
            super(itemView);
            FCE = fce;

            //iniciando mis componentes instanciados
            fotoCarpetaCardView = (CardView) itemView.findViewById(R.id.foto_carpeta_card);
            imgfotoCarpeta = (ImageView) itemView.findViewById(R.id.img_foto_carpeta_card);

            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_foto_carpeta_card_eliminar);
            btn_fotofull = (ImageButton) itemView.findViewById(R.id.btn_foto_carpeta_card_lupa);
            btn_compartir = (ImageButton) itemView.findViewById(R.id.btn_foto_carpeta_card_compartir);

            //obtenemos mi vista actual del foto_card
            context = itemView.getContext();
        }

        public FotoCarpetaViewHolder(View itemView, DialogConsultaImagenCarpeta dcic){
            super(itemView);
            DCIC = dcic;

           //iniciando mis componentes instanciados
            fotoCarpetaCardView = (CardView) itemView.findViewById(R.id.foto_carpeta_card);
            imgfotoCarpeta = (ImageView) itemView.findViewById(R.id.img_foto_carpeta_card);

            btn_eliminar = (ImageButton) itemView.findViewById(R.id.btn_foto_carpeta_card_eliminar);
            btn_fotofull = (ImageButton) itemView.findViewById(R.id.btn_foto_carpeta_card_lupa);
            btn_compartir = (ImageButton) itemView.findViewById(R.id.btn_foto_carpeta_card_compartir);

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
        //metodo onClick
        @Override
        public void onClick(View view) {

            // Only the three card buttons are registered here, so any other id falls through with
            // no action.
            switch (view.getId())
            {
                case R.id.btn_foto_carpeta_card_compartir:
                    if(FCE!= null)
                        EnviarFoto(FCE.getContext());
                    else
                        EnviarFoto(DCIC.getContext());
                    break;
                case R.id.btn_foto_carpeta_card_eliminar:
                    if(FCE!= null) {
                        // The owner removes the item by its bind-time index. The toast is shown as
                        // soon as the call returns.
                        FCE.eliminarItemRecyclerFotoCarpeta(posicion);
                        Toast.makeText(FCE.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }
                    else{
                        DCIC.eliminarItemRecyclerFotoCarpeta(posicion);
                        Toast.makeText(DCIC.getContext(), "SE ELIMINO LA IMAGEN", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_foto_carpeta_card_lupa:
                    if(FCE!= null)
                    {
                        View view1 = FCE.getLayoutInflater().inflate(R.layout.dialog_fullscreen_fotocarpeta, null);
                        ImageView fotofull = view1.findViewById(R.id.img_fotofull_carpeta);
                        // Reuses the drawable the card shows at that moment, the bound bitmap,
                        // so nothing is reloaded.
                        fotofull.setImageDrawable(imgfotoCarpeta.getDrawable());

                        // Each press creates a new dialog, and the field keeps only the latest
                        // one.
                        dialog = new Dialog(FCE.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(view1);
                        dialog.show();
                    }
                    else
                    {
                        View view1 = DCIC.getLayoutInflater().inflate(R.layout.dialog_fullscreen_fotocarpeta, null);
                        ImageView fotofull = view1.findViewById(R.id.img_fotofull_carpeta);
                        fotofull.setImageDrawable(imgfotoCarpeta.getDrawable());

                        dialog = new Dialog(DCIC.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(view1);
                        dialog.show();
                    }
                    break;
            }
        }


        /**
         * Writes the card's current image to cache/imagenes/imagen.jpg and offers it through a
         * FileProvider URI in a share chooser. Every call overwrites the same file.
         */
        public void EnviarFoto (Context context)
        {
            //Crear un imagen temporal
            imgfotoCarpeta.buildDrawingCache();
            // The drawing cache holds the view as drawn at its on-screen size, not the source
            // bitmap.
            Bitmap bmap = imgfotoCarpeta.getDrawingCache();

            try
            {
                //OBTENER LA RUTA DEL DIRECTORIO DISPONIBLE EN EL TERMINAL PARA GUARDAR LA IMAGENES
                File file_path = new File(context.getCacheDir(), "imagenes");
                file_path.mkdirs();

                // If writing fails, only the stack trace is printed. The share still goes ahead
                // with whatever file an earlier call left there.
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
                // Lets the app picked in the chooser read the content URI for this share.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//LE PERMITIREMOS DE ALGUNA MANERA AL USUARIO ACCEDER A LA URI
                // The MIME type is whatever the provider reports for this URI.
                shareIntent.setDataAndType(uri, context.getContentResolver().getType(uri));//ESTABLECER EL TIPO DE DATOS SEGUN EL CONTENT RESOLVER
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//APILANDO EL URI, LUEGO DE OBTENER LA RUTA (EXTRA) DE STREAM
                context.startActivity(Intent.createChooser(shareIntent, "Elige una aplicación:"));
            }
        }
    }
}
