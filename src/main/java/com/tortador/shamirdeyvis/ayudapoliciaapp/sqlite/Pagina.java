package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One web page card: its title, a description, a drawable resource id as its icon and the URL the
 * card opens.
 */
public class Pagina {
    private String titulo;
    private String info;
    private int icono;
    private String url;

    public Pagina(String titulo, String info, int icono, String url) {
        this.titulo = titulo;
        this.info = info;
        this.icono = icono;
        this.url = url;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getInfo() {
        return info;
    }

    public int getIcono() {
        return icono;
    }

    public String getUrl() {
        return url;
    }
}
