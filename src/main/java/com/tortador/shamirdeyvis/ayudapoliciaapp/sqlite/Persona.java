/*
 * Holds one Persona row as eight strings. The constructor sets them once and the getters read them
 * back, with no setters.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

/**
 * One row of the Persona table, every column held as a string in its CREATE TABLE order.
 */
public class Persona {
    private String id;
    private String nombres;
    private String apellido1;
    private String apellido2;
    private String sexo;
    /**
     * Numeric text, so leading zeros survive, as they would not in an int.
     */
    private String dni;
    private String celular;
    /**
     * The app stores this upper-cased: "Jr Dos" typed in a form is saved as "JR DOS".
     */
    private String direccion;

    /**
     * Eight String parameters in field order. A swapped pair compiles silently, and nothing is
     * validated.
     */
    public Persona(String id, String nombres, String apellido1, String apellido2, String sexo, String dni, String celular, String direccion) {
        this.id = id;
        this.nombres = nombres;
        this.apellido1 = apellido1;
        this.apellido2 = apellido2;
        this.sexo = sexo;
        this.dni = dni;
        this.celular = celular;
        this.direccion = direccion;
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

    public String getSexo() {
        return sexo;
    }

    public String getDni() {
        return dni;
    }

    public String getCelular() {
        return celular;
    }

    public String getDireccion() {
        return direccion;
    }
}
