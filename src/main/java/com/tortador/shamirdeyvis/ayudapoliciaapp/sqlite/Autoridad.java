/*
 * Holds one Autoridad row as eight strings. The constructor sets them once and the getters read
 * them back. There are no setters, so a built object's values never change afterwards.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Autoridad table, every column held as a string in its CREATE TABLE order.
 */
public class Autoridad {
    /**
     * The row id kept as text, not as a number, like every other column here.
     */
    private String id;
    private String nombres;
    private String departamento;
    private String provincia;
    private String distrito;
    private String cargo;
    private String tipo;
    private String celular;

    /**
     * Every parameter is a String, so two swapped arguments still compile. Pass them in field
     * order. Each value, null included, is stored unchecked.
     */
    public Autoridad(String id, String nombres, String departamento, String provincia, String distrito, String cargo, String tipo, String celular) {
        this.id = id;
        this.nombres = nombres;
        this.departamento = departamento;
        this.provincia = provincia;
        this.distrito = distrito;
        this.cargo = cargo;
        this.tipo = tipo;
        this.celular = celular;
    }

    public String getId() {
        return id;
    }

    public String getNombres() {
        return nombres;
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

    public String getCargo() {
        return cargo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getCelular() {
        return celular;
    }
}
