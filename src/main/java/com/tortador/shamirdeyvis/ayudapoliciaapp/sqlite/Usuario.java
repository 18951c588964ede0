package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Usuario table, every column held as a string in its CREATE TABLE order.
 */
public class Usuario {
    private String id;
    private String user;
    private String clave;
    private String policia_id;
    private String comisaria_id;

    public Usuario(String id, String user, String clave, String policia_id, String comisaria_id) {
        this.id = id;
        this.user = user;
        this.clave = clave;
        this.policia_id = policia_id;
        this.comisaria_id = comisaria_id;
    }

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getClave() {
        return clave;
    }
}
