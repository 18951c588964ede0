/*
 * Holds one Citacion row as seven strings. The constructor sets them once and the getters read
 * them back unchanged, with no setters.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Citacion table, every column held as a string in its CREATE TABLE order.
 */
public class Citacion {
    private String id;
    /**
     * Date and time live in separate text fields, so a full timestamp must be built from both.
     */
    private String fecha;
    private String hora;
    private String abogado;
    private String referencia;
    private String id_persona;
    private String id_usuario;

    /**
     * All seven parameters are Strings, taken in field order. A swapped pair compiles silently,
     * and values, null included, are stored as given.
     */
    public Citacion(String id, String fecha, String hora, String abogado, String referencia, String id_persona, String id_usuario) {
        this.id = id;
        this.fecha = fecha;
        this.hora = hora;
        this.abogado = abogado;
        this.referencia = referencia;
        this.id_persona = id_persona;
        this.id_usuario = id_usuario;
    }

    public String getId() {
        return id;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getAbogado() {
        return abogado;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getId_persona() {
        return id_persona;
    }

    public String getId_usuario() {
        return id_usuario;
    }
}
