/*
 * Shows a list of web pages as cards, each with a title, a description and an icon, and opens the
 * card's URL in another app when its button is tapped. Binding copies the URL into the holder, and
 * the holder, acting as the button's listener, reads it on click.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Pagina;

import java.util.ArrayList;

public class PaginasAdapterConsulta extends RecyclerView.Adapter<PaginasAdapterConsulta.PaginaViewHolder> {
    /**
     * List held by reference; getItemsPagina returns this same list.
     */
    private ArrayList<Pagina> itemsPagina;

    public PaginasAdapterConsulta(ArrayList<Pagina> items){
        this.itemsPagina = items;
    }

    public int getItemCount(){
        return itemsPagina.size();
    }
    public ArrayList<Pagina> getItemsPagina(){
        return itemsPagina;
    }

    public PaginaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pagina_card, viewGroup, false);
        return new PaginaViewHolder(v);
    }
    /**
     * The URL is stored on every bind, so a recycled holder always opens the link of the row it
     * currently shows.
     */
    public void onBindViewHolder(final PaginaViewHolder viewHolder, int i) {
        viewHolder.titulo.setText(itemsPagina.get(i).getTitulo());
        viewHolder.info.setText(itemsPagina.get(i).getInfo());
        // The value from getIcono is used as a drawable resource id.
        viewHolder.IconoPagina.setImageResource(itemsPagina.get(i).getIcono());
        viewHolder.URL= itemsPagina.get(i).getUrl();
        viewHolder.setOnClickListener();
    }

    public static class PaginaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView info,titulo;
        public ImageView IconoPagina;
        public ImageButton btn_IrPagina;
        public String URL;

        public PaginaViewHolder(View v) {
            super(v);
            info = (TextView) v.findViewById(R.id.txt_pagina_card_info);
            titulo = (TextView) v.findViewById(R.id.txt_pagina_card_titulo);
            IconoPagina = (ImageView) v.findViewById(R.id.img_pagina_car_iconoPagina);
            btn_IrPagina = (ImageButton) v.findViewById(R.id.btn_pagina_card_irPagina);
        }
        public void  setOnClickListener(){
            btn_IrPagina.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int id=v.getId();
            // ACTION_VIEW lets the system choose the app that handles the URI, and the intent is
            // started from the clicked view's Context.
            if(id==R.id.btn_pagina_card_irPagina){
                Uri uri = Uri.parse(this.URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                v.getContext().startActivity(intent);
            }
        }
    }
}
