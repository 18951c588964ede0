/*
 * Presents implicated persons as implicado_card rows for FragMedidaImplicados, and one adapter
 * class handles whichever Persona list it receives. Binding fills the card and holder strings from
 * one Persona and records its row index. A holder decides its role by testing its list against
 * FMI.itemsDenunciantes. Edit opens DialogRegistrarPersonaFMI with tipo 1 when they match and 2
 * otherwise, and delete calls the matching fragment removal method with the stored index.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaImplicados;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;

import java.util.List;

public class PersonaAdapterImplicadosFMI extends RecyclerView.Adapter<PersonaAdapterImplicadosFMI.ImplicadosViewHolder> {

    /**
     * Shared with each holder so it can compare against the fragment's lists.
     */
    private List<Persona> itemsImplicado;
    View view;
    FragMedidaImplicados FMI;
    public PersonaAdapterImplicadosFMI(List<Persona> itemsImplicado,FragMedidaImplicados fragment){
        FMI=fragment;
        this.itemsImplicado = itemsImplicado;
    }

    @Override
    public int getItemCount() {
        return itemsImplicado.size();
    }

    @Override
    public ImplicadosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        /*Para invocar la vista de mi card implicado*/
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.implicado_card,viewGroup,false);
        // A null fragment gives null instead of a holder.
        return FMI!=null ? new ImplicadosViewHolder(view,itemsImplicado,FMI):null;
    }
    public List<Persona> getItemsImplicado() {
        return itemsImplicado;
    }
    @Override
    public void onBindViewHolder(final ImplicadosViewHolder implicadosViewHolder,int i) {
        // The shown name is nombres, apellido1 and apellido2 separated by single spaces, so A, B
        // and C appear as A B C. The parts are also stored on their own for editing.
        implicadosViewHolder.nombresCompleto.setText(itemsImplicado.get(i).getNombres()+" "+itemsImplicado.get(i).getApellido1()+" "+itemsImplicado.get(i).getApellido2());
        implicadosViewHolder.apellido1 = itemsImplicado.get(i).getApellido1();
        implicadosViewHolder.apellido2 = itemsImplicado.get(i).getApellido2();
        implicadosViewHolder.celular = itemsImplicado.get(i).getCelular();
        implicadosViewHolder.sexo = itemsImplicado.get(i).getSexo();
        implicadosViewHolder.dni.setText(itemsImplicado.get(i).getDni());
        implicadosViewHolder.id = itemsImplicado.get(i).getId();
        implicadosViewHolder.direccion.setText(itemsImplicado.get(i).getDireccion());
        implicadosViewHolder.nombres = itemsImplicado.get(i).getNombres();
        // Index at the latest bind, which is what the delete action sends to the fragment.
        implicadosViewHolder.posicion = i;
        // getSexo must be non-null. Any value besides MASCULINO or FEMENINO leaves the icon the
        // reused view showed before.
        if (itemsImplicado.get(i).getSexo().equals("MASCULINO")) {
            implicadosViewHolder.avatar_sexo.setImageResource(R.drawable.civilmasculino);
        }else if(itemsImplicado.get(i).getSexo().equals("FEMENINO")){
            implicadosViewHolder.avatar_sexo.setImageResource(R.drawable.civilfemenino);
        }
        // setOnClickListener replaces earlier listeners, so binding again adds no duplicates.
        implicadosViewHolder.setOnClickListener();

    }

    /*----------Parte  del   VIEW HOLDER POR HERENCIA DE RECYCLER VIEW------------------*/

    public static class ImplicadosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * The adapter's list object, kept for the list comparison when a button is clicked.
         */
        private List<Persona> itemsImplicado;
        FragMedidaImplicados FMI;
        public String id;
        public String nombres;
        public String apellido1;
        public String apellido2;
        public CardView implicadosCardView;
        public TextView nombresCompleto,dni,direccion;
        public ImageView avatar_sexo;
        public String celular,sexo;
        private int posicion;
        public ImageButton btn_eliminar,btn_editar;
        public ImplicadosViewHolder(View v, List<Persona> itemsImplicado,FragMedidaImplicados FMI){
            super(v);
            this.FMI=FMI;
            this.itemsImplicado=itemsImplicado;
            implicadosCardView = (CardView)v.findViewById(R.id.implicado_card);
            nombresCompleto= (TextView)v.findViewById(R.id.txt_implicado_card_nombrecompleto);
            dni=(TextView)v.findViewById(R.id.txt_implicado_card_dni);
            direccion=(TextView)v.findViewById(R.id.txt_implicado_card_direccion);
            avatar_sexo=(ImageView)v.findViewById(R.id.img_implicado_card_icono);
            btn_eliminar=(ImageButton)v.findViewById(R.id.btn_implicado_card_eliminar);
            btn_editar=(ImageButton)v.findViewById(R.id.btn_implicado_card_editar);


        }

        public void setOnClickListener(){
            btn_editar.setOnClickListener(this);
            btn_eliminar.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Persona pers;
            switch (view.getId()){
                case R.id.btn_implicado_card_editar:
                    // Assembled from the bound strings and the current dni and direccion text,
                    // matching the row as last bound.
                    pers = new Persona(id,nombres,apellido1,apellido2,sexo,dni.getText().toString(),celular,direccion.getText().toString());
                    if(FMI!=null){
                        int tipo=1;
                        // List.equals checks elements in order. So tipo is 1 for the denunciantes
                        // list or any list equal to it, and 2 otherwise.
                        if (FMI.itemsDenunciantes.equals(itemsImplicado))
                        {
                            tipo=1;
                        }else
                        {
                            tipo=2;
                        }
                        // Displayed via the fragment's fragment manager under the tag dialog.
                        DialogRegistrarPersonaFMI.newInstance("shit",FMI,pers,tipo).show(FMI.getFragmentManager(),"dialog");


                    }
                    break;
                case R.id.btn_implicado_card_eliminar:

                    if(FMI!=null){
                        // The same comparison decides which fragment list the stored position is
                        // removed from.
                        if (FMI.itemsDenunciantes.equals(itemsImplicado))
                        {
                            FMI.eliminarItemRecyclerDenunciantes(posicion);
                        }else
                        {
                            FMI.eliminarItemRecyclerDenunciados(posicion);
                        }

                    }
                    break;
            }
        }
    }
}
