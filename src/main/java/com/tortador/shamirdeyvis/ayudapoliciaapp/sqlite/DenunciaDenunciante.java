/*
 * Holds one row of the DenunciaDenunciante link table as plain strings, pairing a denuncia id with
 * a denunciante id; its field names match the column constants in
 * UtilidadesDB.DenunciaDenunciante.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

public class DenunciaDenunciante {
    private String id;
    private String id_denunciante;
    private String id_denuncia;

    /**
     * Parameter order is id, denuncia, denunciante, unlike the field declaration order, so
     * positional callers must pass the denuncia id second.
     */
    public DenunciaDenunciante(String id, String id_denuncia, String id_denunciante) {
        this.id = id;
        this.id_denunciante = id_denunciante;
        this.id_denuncia = id_denuncia;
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

    public String getId_denunciante() {
        return id_denunciante;
    }

    public void setId_denunciante(String id_denunciante) {
        this.id_denunciante = id_denunciante;
    }
}
