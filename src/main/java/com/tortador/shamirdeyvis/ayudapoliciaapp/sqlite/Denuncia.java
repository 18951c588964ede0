/*
 * Holds one Denuncia row as thirteen strings. The constructor sets them once and the getters read
 * them back. There are no setters, so a built Denuncia never changes.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Denuncia table, every column held as a string in its CREATE TABLE order.
 */
public class Denuncia {
    private String id;
    private String departamento;
    private String provincia;
    private String distrito;
    private String tipo;
    private String subtipo;
    private String direccion;
    /**
     * The date and time are separate text fields. Build any timestamp from both, and don't order
     * rows by these strings.
     */
    private String fecha;
    private String hora;
    /**
     * A status value kept as text, so compare it as a string.
     */
    private String resolver;
    private String sidpol;
    private String riesgo;
    /**
     * The id of the owning Usuario row, held as text. Unlike some other row classes, there is no
     * id_persona column here.
     */
    private String id_usuario;

    /**
     * Thirteen String parameters taken in field order. Two swapped arguments compile silently, and
     * nothing is checked, so null values reach the getters as is.
     */
    public Denuncia(String id, String departamento, String provincia, String distrito, String tipo, String subtipo, String direccion, String fecha, String hora, String resolver, String sidpol, String riesgo, String id_usuario) {
        this.id = id;
        this.departamento = departamento;
        this.provincia = provincia;
        this.distrito = distrito;
        this.tipo = tipo;
        this.subtipo = subtipo;
        this.direccion = direccion;
        this.fecha = fecha;
        this.hora = hora;
        this.resolver = resolver;
        this.sidpol = sidpol;
        this.riesgo = riesgo;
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

    public String getDireccion() {
        return direccion;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getResolver() {
        return resolver;
    }

    public String getSidpol() {
        return sidpol;
    }

    public String getRiesgo() {
        return riesgo;
    }

    public String getId_usuario() {
        return id_usuario;
    }
}
