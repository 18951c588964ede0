/*
 * Holds one Contacto row as twelve strings. The constructor sets them once and the getters return
 * them unchanged. With no setters, the object is fixed after it is built.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Contacto table, every column held as a string in its CREATE TABLE order.
 */
public class Contacto {
    private String id;
    private String departamento;
    private String provincia;
    private String distrito;
    /**
     * The date, the time and the nacimiento value are each kept as text, so sorting or comparing
     * them as strings is not chronological.
     */
    private String fecha;
    private String hora;
    private String nacimiento;
    private String ocupacion;
    private String estado;
    private String sugerencia;
    /**
     * Ids of the related Persona and Usuario rows, held as text rather than numbers.
     */
    private String id_persona;
    private String id_usuario;

    /**
     * Twelve String parameters in field order. A wrong order still compiles, and every value, null
     * included, is stored without checks.
     */
    public Contacto(String id, String departamento, String provincia, String distrito, String fecha, String hora, String nacimiento, String ocupacion, String estado, String sugerencia, String id_persona, String id_usuario) {
        this.id = id;
        this.departamento = departamento;
        this.provincia = provincia;
        this.distrito = distrito;
        this.fecha = fecha;
        this.hora = hora;
        this.nacimiento = nacimiento;
        this.ocupacion = ocupacion;
        this.estado = estado;
        this.sugerencia = sugerencia;
        this.id_persona = id_persona;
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

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getNacimiento() {
        return nacimiento;
    }

    public String getOcupacion() {
        return ocupacion;
    }

    public String getEstado() {
        return estado;
    }

    public String getSugerencia() {
        return sugerencia;
    }

    public String getId_persona() {
        return id_persona;
    }

    public String getId_usuario() {
        return id_usuario;
    }
}
