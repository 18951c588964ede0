/*
 * Holds one row of the CarpetaDenunciado link table as plain strings, pairing a carpeta id with a
 * denunciado id; its field names match the column constants in UtilidadesDB.CarpetaDenunciado.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

public class CarpetaDenunciado {
    private String id;
    private String id_carpeta;
    private String id_denunciado;

    /**
     * Arguments are taken in column order: row id, then carpeta id, then denunciado id.
     */
    public CarpetaDenunciado(String id, String id_carpeta, String id_denunciado) {
        this.id = id;
        this.id_carpeta = id_carpeta;
        this.id_denunciado = id_denunciado;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_carpeta() {
        return id_carpeta;
    }

    public void setId_carpeta(String id_carpeta) {
        this.id_carpeta = id_carpeta;
    }

    public String getId_denunciado() {
        return id_denunciado;
    }

    public void setId_denunciado(String id_denunciado) {
        this.id_denunciado = id_denunciado;
    }
}
