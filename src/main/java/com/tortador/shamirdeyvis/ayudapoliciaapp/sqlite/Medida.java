/*
 * Holds one Medida row as ten strings. The constructor sets them once and the getters return them,
 * with no setters.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Medida table, every column held as a string in its CREATE TABLE order.
 */
public class Medida {
    private String id;
    private String departamento;
    private String provincia;
    private String distrito;
    private String tipo;
    /**
     * Kept as text, so string comparison is not calendar order.
     */
    private String fecha;
    private String numero;
    private String visita;
    /**
     * Ids of the related Autoridad and Usuario rows, both held as text.
     */
    private String id_autoridad;
    private String id_usuario;

    /**
     * Ten String parameters in field order. Swapped arguments still compile, and every value, null
     * included, is stored unchecked.
     */
    public Medida(String id, String departamento, String provincia, String distrito, String tipo, String fecha, String numero, String visita, String id_autoridad, String id_usuario) {
        this.id = id;
        this.departamento = departamento;
        this.provincia = provincia;
        this.distrito = distrito;
        this.tipo = tipo;
        this.fecha = fecha;
        this.numero = numero;
        this.visita = visita;
        this.id_autoridad = id_autoridad;
        this.id_usuario = id_usuario;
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

    public String getTipo() {
        return tipo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNumero() {
        return numero;
    }

    public String getVisita() {
        return visita;
    }

    public String getId_autoridad() {
        return id_autoridad;
    }

    public String getId_usuario() {
        return id_usuario;
    }
}
