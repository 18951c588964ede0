/*
 * Holds one Carpeta row as twelve strings. The constructor sets them once and the getters return
 * them unchanged. There are no setters, so a Carpeta object is read-only after it is built.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Carpeta table, every column held as a string in its CREATE TABLE order.
 */
public class Carpeta {
    private String id;
    private String departamento;
    private String provincia;
    private String distrito;
    private String tipo;
    private String subtipo;
    /**
     * A date kept as text, such as "1/1/2024", so comparing two of these as strings does not
     * follow calendar order.
     */
    private String fecha;
    private String resolver;
    private String numero;
    /**
     * Numeric text such as "30". Parse it before doing arithmetic with it.
     */
    private String plazo;
    /**
     * The id of the chosen Autoridad row, held as text. The tests store "1" here after picking the
     * only fiscal.
     */
    private String id_autoridad;
    private String id_usuario;

    /**
     * Twelve String parameters in column order. The compiler cannot catch two swapped arguments,
     * and nothing is validated, so null passes straight through to the getters.
     */
    public Carpeta(String id, String departamento, String provincia, String distrito, String tipo, String subtipo, String fecha, String resolver, String numero, String plazo, String id_autoridad, String id_usuario) {
        this.id = id;
        this.departamento = departamento;
        this.provincia = provincia;
        this.distrito = distrito;
        this.tipo = tipo;
        this.subtipo = subtipo;
        this.fecha = fecha;
        this.resolver = resolver;
        this.numero = numero;
        this.plazo = plazo;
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

    public String getSubtipo() {
        return subtipo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getResolver() {
        return resolver;
    }

    public String getNumero() {
        return numero;
    }

    public String getPlazo() {
        return plazo;
    }

    public String getId_autoridad() {
        return id_autoridad;
    }

    public String getId_usuario() {
        return id_usuario;
    }
}
