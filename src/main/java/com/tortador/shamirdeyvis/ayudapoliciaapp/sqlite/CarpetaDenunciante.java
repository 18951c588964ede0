/*
 * Holds one row of the CarpetaDenunciante link table as plain strings, pairing a carpeta id with a
 * denunciante id; its field names match the column constants in UtilidadesDB.CarpetaDenunciante.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

public class CarpetaDenunciante {
    private String id;
    private String id_denunciante;
    private String id_carpeta;

    /**
     * Parameter order is id, carpeta, denunciante, unlike the field declaration order, so
     * positional callers must pass the carpeta id second.
     */
    public CarpetaDenunciante(String id, String id_carpeta, String id_denunciante) {
        this.id = id;
        this.id_denunciante = id_denunciante;
        this.id_carpeta = id_carpeta;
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

    public String getId_denunciante() {
        return id_denunciante;
    }

    public void setId_denunciante(String id_denunciante) {
        this.id_denunciante = id_denunciante;
    }
}
