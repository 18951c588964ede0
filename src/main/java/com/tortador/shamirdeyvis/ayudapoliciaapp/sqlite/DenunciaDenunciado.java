/*
 * Holds one row of the DenunciaDenunciado link table as plain strings, pairing a denuncia id with
 * a denunciado id; its field names match the column constants in UtilidadesDB.DenunciaDenunciado.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

public class DenunciaDenunciado {
    private String id;
    private String id_denuncia;
    private String id_denunciado;

    /**
     * Arguments are taken in column order: row id, then denuncia id, then denunciado id.
     */
    public DenunciaDenunciado(String id, String id_denuncia, String id_denunciado) {
        this.id = id;
        this.id_denuncia = id_denuncia;
        this.id_denunciado = id_denunciado;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_denuncia() {
        return id_denuncia;
    }

    public void setId_denuncia(String id_denuncia) {
        this.id_denuncia = id_denuncia;
    }

    public String getId_denunciado() {
        return id_denunciado;
    }

    public void setId_denunciado(String id_denunciado) {
        this.id_denunciado = id_denunciado;
    }
}
