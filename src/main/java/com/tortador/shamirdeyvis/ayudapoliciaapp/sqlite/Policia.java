/*
 * Holds one Policia row as seven strings. The constructor sets them once and the getters return
 * them, with no setters.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Policia table, every column held as a string in its CREATE TABLE order.
 */
public class Policia {
    private String id;
    private String nombres;
    private String apellido1;
    private String apellido2;
    private String grado;
    /**
     * Numeric text, so leading zeros are kept as typed.
     */
    private String cip;
    private String celular;

    /**
     * Seven String parameters in field order. Swapped arguments compile without error, and null is
     * stored as given.
     */
    public Policia(String id, String nombres, String apellido1, String apellido2, String grado, String cip, String celular) {
        this.id = id;
        this.nombres = nombres;
        this.apellido1 = apellido1;
        this.apellido2 = apellido2;
        this.grado = grado;
        this.cip = cip;
        this.celular = celular;
    }

    public String getId() {
        return id;
    }

    public String getNombres() {
        return nombres;
    }

    public String getApellido1() {
        return apellido1;
    }

    public String getApellido2() {
        return apellido2;
    }

    public String getGrado() {
        return grado;
    }

    public String getCip() {
        return cip;
    }

    public String getCelular() {
        return celular;
    }
}
