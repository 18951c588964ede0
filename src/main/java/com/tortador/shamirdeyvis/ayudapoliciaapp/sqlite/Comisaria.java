/*
 * Holds one Comisaria row as seven strings. The constructor sets them once and the getters return
 * them, with no setters.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Comisaria table, every column held as a string in its CREATE TABLE order.
 */
public class Comisaria {
    private String id;
    private String departamento;
    private String provincia;
    private String distrito;
    private String descripcion;
    /**
     * Contact values are plain text; no format is checked here.
     */
    private String celular;
    private String correo;

    /**
     * Parameters in field order, all Strings, so swapped arguments compile without error. Nothing
     * is validated or trimmed.
     */
    public Comisaria(String id, String departamento, String provincia, String distrito, String descripcion, String celular, String correo) {
        this.id = id;
        this.departamento = departamento;
        this.provincia = provincia;
        this.distrito = distrito;
        this.descripcion = descripcion;
        this.celular = celular;
        this.correo = correo;
    }

    public String getId() {
        return id;
    }

    public String getDepartamento() {
        return departamento;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getDistrito() {
        return distrito;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }
}
