/*
 * Describes a SQLite schema of seventeen tables entirely as string constants, with nothing here
 * opening a database or running a statement. Tabla names the tables, and one nested interface per
 * table names its columns. CrearTabla concatenates those names into CREATE TABLE statements, so
 * renaming a constant changes the generated schema. EliminarTabla holds a DROP TABLE IF EXISTS for
 * every table under the same constant name as in CrearTabla, but spells the table names out
 * literally instead of reading them from Tabla.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

public class UtilidadesDB {

    /**
     * Table names feed every CrearTabla statement. EliminarTabla repeats them as literals, so a
     * rename here must also be made in the matching DROP string, or the drop will miss the table.
     */
    public interface Tabla{
        String POLICIA = "Policia";
        String COMISARIA = "Comisaria";
        String USUARIO = "Usuario";
        String SECION = "Secion";
        String AUTORIDAD = "Autoridad";
        String DENUNCIA_DENUNCIANTE = "DenunciaDenunciante";
        String DENUNCIA = "Denuncia";
        String CARPETA_DENUNCIANTE = "CarpetaDenunciante";
        String CARPETA = "Carpeta";
        String PERSONA = "Persona";
        String CONTACTO= "Contacto";
        String MEDIDA = "Medida";
        String MEDIDA_DENUNCIANTE = "MedidaDenunciante";
        String DENUNCIA_DENUNCIADO = "DenunciaDenunciado";
        String CARPETA_DENUNCIADO = "CarpetaDenunciado";
        String MEDIDA_DENUNCIADO = "MedidaDenunciado";
        String CITACION = "Citacion";
    }
    /**
     * In CrearTabla.USUARIO every column except id is TEXT NOT NULL, and the pair policia_id,
     * comisaria_id must be unique across rows.
     */
    public interface Usuario{
        String ID = "id";
        String USER = "user";
        String CLAVE ="clave";
        String POLICIA_ID ="policia_id";
        String COMISARIA_ID ="comisaria_id";

    }
    /**
     * Secion has only a row id and an id_usuario column that CrearTabla leaves untyped and
     * nullable.
     */
    public interface Secion{
        String ID ="id";
        String ID_USUARIO = "id_usuario";
    }
    /**
     * Only celular is left untyped and nullable in CrearTabla.POLICIA; every other column must be
     * supplied.
     */
    public interface Policia{
        String ID ="id";
        String NOMBRES ="nombres";
        String APELLIDO1="apellido1";
        String APELLIDO2 ="apellido2";
        String GRADO = "grado";
        String CIP = "cip";
        String CELULAR="celular";
    }
    /**
     * In CrearTabla.COMISARIA, celular and correo are untyped and may be null, while the location
     * and descripcion columns are required.
     */
    public interface Comisaria{
       String ID ="id";
       String DEPARTAMENTO ="departamento";
       String PROVINCIA ="provincia";
       String DISTRITO="distrito";
       String DESCRIPCION="descripcion";
       String CELULAR="celular";
       String CORREO="correo";
    }
    public interface Autoridad{
        String ID ="id";
        String NOMBRES="nombres";
        String DEPARTAMENTO="departamento";
        String PROVINCIA="provincia";
        String DISTRITO="distrito";
        String CARGO="cargo";
        String TIPO="tipo";
        String CELULAR="celular";


    }
    /**
     * CrearTabla.PERSONA requires only the name columns; dni carries no UNIQUE constraint, so the
     * same dni may appear in several rows.
     */
    public interface Persona{
        String ID ="id";
        String NOMBRES="nombres";
        String APELLIDO1="apellido1";
        String APELLIDO2="apellido2";
        String SEXO="sexo";
        String DNI="dni";
        String CELULAR="celular";
        String DIRECCION="direccion";

    }
    /**
     * In CrearTabla.CONTACTO the location, fecha and hora columns are TEXT NOT NULL, and
     * everything from nacimiento onward, including both ids, is untyped and nullable.
     */
    public interface Contacto{
        String ID ="id";
        String DEPARTAMENTO ="departamento";
        String PROVINCIA ="provincia";
        String DISTRITO="distrito";
        String FECHA="fecha";
        String HORA="hora";
        String NACIMIENTO="nacimiento";
        String OCUPACION="ocupacion";
        String ESTADO="estado";
        String SUGERENCIA="sugerencia";
        String ID_PERSONA= "id_persona";
        String ID_USUARIO="id_usuario";

    }

    /**
     * In CrearTabla.DENUNCIA the columns from direccion onward are declared with neither a type
     * nor NOT NULL.
     */
    public interface Denuncia{
        String ID ="id";
        String DEPARTAMENTO ="departamento";
        String PROVINCIA ="provincia";
        String DISTRITO="distrito";
        String TIPO="tipo";
        String SUBTIPO="subtipo";
        String DIRECCION="direccion";
        String FECHA="fecha";
        String HORA="hora";
        String RESOLVER="resolver";
        String SIDPOL="sidpol";
        String RIESGO="riesgo";
        String ID_USUARIO= "id_usuario";
    }
    /**
     * CrearTabla.CITACION places abogado before referencia, so table column order differs from the
     * order declared here.
     */
    public interface Citacion{
        String ID ="id";
        String FECHA="fecha";
        String HORA="hora";
        String REFERENCIA="referencia";
        String ABOGADO="abogado";
        String ID_PERSONA="id_persona";
        String ID_USUARIO= "id_usuario";

    }

    /**
     * The link-table interfaces from here to MedidaDenunciado each name a row id and two ids.
     * CrearTabla stores both ids as TEXT NOT NULL with no FOREIGN KEY clause.
     */
    public interface DenunciaDenunciante{
        String ID ="id";
        String ID_DENUNCIA="id_denuncia";
        String ID_DENUNCIANTE = "id_denunciante";
    }
    public interface DenunciaDenunciado{
        String ID ="id";
        String ID_DENUNCIA="id_denuncia";
        String ID_DENUNCIADO = "id_denunciado";
    }
    /**
     * Table column order in CrearTabla.CARPETA is fecha, resolver, numero, plazo, which is not the
     * order declared here.
     */
    public interface Carpeta{
        String ID ="id";
        String DEPARTAMENTO ="departamento";
        String PROVINCIA ="provincia";
        String DISTRITO ="distrito";
        String NUMERO="numero";
        String TIPO="tipo";
        String SUBTIPO="subtipo";
        String FECHA="fecha";
        String PLAZO="plazo";
        String RESOLVER="resolver";
        String ID_AUTORIDAD="id_autoridad";
        String ID_USUARIO="id_usuario";
    }
    /**
     * Table column order in CrearTabla.MEDIDA puts tipo before fecha and numero, which is not the
     * order declared here.
     */
    public interface Medida{
        String ID="id";
        String DEPARTAMENTO="departamento";
        String PROVINCIA="provincia";
        String DISTRITO="distrito";
        String FECHA="fecha";
        String NUMERO="numero";
        String TIPO="tipo";
        String VISITA="visita";
        String ID_AUTORIDAD="id_autoridad";
        String ID_USUARIO="id_usuario";

    }
    public interface CarpetaDenunciante{
        String ID="id";
        String ID_CARPETA="id_carpeta";
        String ID_DENUNCIANTE="id_denunciante";
    }
    public interface MedidaDenunciante{
        String ID="id";
        String ID_MEDIDA="id_medida";
        String ID_DENUNCIANTE="id_denunciante";
    }
    public interface CarpetaDenunciado{
        String ID="id";
        String ID_CARPETA="id_carpeta";
        String ID_DENUNCIADO="id_denunciado";
    }
    public interface MedidaDenunciado{
        String ID="id";
        String ID_MEDIDA="id_medida";
        String ID_DENUNCIADO="id_denunciado";
    }

    /**
     * Each constant is a complete CREATE TABLE without IF NOT EXISTS, so SQLite rejects it when
     * the table already exists. Every id is INTEGER PRIMARY KEY AUTOINCREMENT: it aliases the
     * rowid, is assigned when an insert omits it, and is not reused after deletes.
     */
    public interface CrearTabla{
        /**
         * A column written with no type, like celular here, gets no type affinity in SQLite and
         * keeps values as stored; without NOT NULL it may be null.
         */
        String AUTORIDAD="CREATE TABLE "+Tabla.AUTORIDAD+"("+
                Autoridad.ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                Autoridad.NOMBRES+" TEXT NOT NULL,"+
                Autoridad.DEPARTAMENTO+" TEXT NOT NULL, "+
                Autoridad.PROVINCIA+" TEXT NOT NULL, "+
                Autoridad.DISTRITO+" TEXT NOT NULL, "+
                Autoridad.CARGO+" TEXT NOT NULL, "+
                Autoridad.TIPO+" TEXT NOT NULL,"+
                Autoridad.CELULAR+")";

        String POLICIA="CREATE TABLE "+Tabla.POLICIA+"("+
                Policia.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Policia.NOMBRES+" TEXT NOT NULL, "+
                Policia.APELLIDO1+" TEXT NOT NULL, "+
                Policia.APELLIDO2+" TEXT NOT NULL, "+
                Policia.GRADO+" TEXT NOT NULL, "+
                Policia.CIP+" TEXT NOT NULL, "+
                Policia.CELULAR+")";
        String COMISARIA="CREATE TABLE "+Tabla.COMISARIA+"("+
                Comisaria.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Comisaria.DEPARTAMENTO+" TEXT NOT NULL, "+
                Comisaria.PROVINCIA+" TEXT NOT NULL, "+
                Comisaria.DISTRITO+" TEXT NOT NULL, "+
                Comisaria.DESCRIPCION+" TEXT NOT NULL, "+
                Comisaria.CELULAR+", "+
                Comisaria.CORREO +")";

        /**
         * Because of the UNIQUE pair, inserting policia_id 3 with comisaria_id 1 twice fails with
         * a constraint error, while 3 with 2 is accepted.
         */
        String USUARIO="CREATE TABLE "+Tabla.USUARIO+"("+
                Usuario.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Usuario.USER+" TEXT NOT NULL, "+
                Usuario.CLAVE+" TEXT NOT NULL, "+
                Usuario.POLICIA_ID+" TEXT NOT NULL, "+
                Usuario.COMISARIA_ID+" TEXT NOT NULL, " +
                "UNIQUE("+Usuario.POLICIA_ID+","+Usuario.COMISARIA_ID+")"+
                ")";
        /**
         * Yields "CREATE TABLE Secion(id INTEGER PRIMARY KEY AUTOINCREMENT, id_usuario)".
         */
        String SECION="CREATE TABLE "+Tabla.SECION+"("+
                Secion.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Secion.ID_USUARIO+")";
        /**
         * Concatenates to "CREATE TABLE DenunciaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT,
         * id_denuncia TEXT NOT NULL, id_denunciante TEXT NOT NULL)". With TEXT affinity, an
         * integer id such as 5 is stored as the text '5'.
         */
        String DENUNCIA_DENUNCIANTE="CREATE TABLE "+Tabla.DENUNCIA_DENUNCIANTE+"("+
                DenunciaDenunciante.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                DenunciaDenunciante.ID_DENUNCIA+" TEXT NOT NULL, "+
                DenunciaDenunciante.ID_DENUNCIANTE+" TEXT NOT NULL"+")";
        /**
         * The " ," after direccion produces "direccion ,", which SQLite still parses as an untyped
         * column.
         */
        String DENUNCIA="CREATE TABLE "+Tabla.DENUNCIA+"("+
                Denuncia.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Denuncia.DEPARTAMENTO+" TEXT NOT NULL, "+
                Denuncia.PROVINCIA+" TEXT NOT NULL, "+
                Denuncia.DISTRITO+" TEXT NOT NULL, "+
                Denuncia.TIPO+" TEXT NOT NULL, "+
                Denuncia.SUBTIPO+" TEXT NOT NULL,"+
                Denuncia.DIRECCION+" ,"+
                Denuncia.FECHA+","+
                Denuncia.HORA+","+
                Denuncia.RESOLVER+","+
                Denuncia.SIDPOL+","+
                Denuncia.RIESGO+","+
                Denuncia.ID_USUARIO+")";

        /**
         * Same shape as DENUNCIA_DENUNCIANTE, with id_carpeta in place of id_denuncia.
         */
        String CARPETA_DENUNCIANTE="CREATE TABLE "+Tabla.CARPETA_DENUNCIANTE+"("+
                CarpetaDenunciante.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                CarpetaDenunciante.ID_CARPETA+" TEXT NOT NULL, "+
                CarpetaDenunciante.ID_DENUNCIANTE+" TEXT NOT NULL"+")";

        /**
         * Zero-based column indexes follow this statement: id 0, the three location columns 1 to
         * 3, tipo 4, subtipo 5, fecha 6, resolver 7, numero 8, plazo 9, id_autoridad 10,
         * id_usuario 11. Code that reads a row by index must use these positions, not the order of
         * the Carpeta constants.
         */
        String CARPETA="CREATE TABLE "+Tabla.CARPETA+"("+
                Carpeta.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Carpeta.DEPARTAMENTO+" TEXT NOT NULL, "+
                Carpeta.PROVINCIA+" TEXT NOT NULL, "+
                Carpeta.DISTRITO+" TEXT NOT NULL, "+
                Carpeta.TIPO+" TEXT NOT NULL, "+
                Carpeta.SUBTIPO+" TEXT NOT NULL,"+
                Carpeta.FECHA+","+
                Carpeta.RESOLVER+","+
                Carpeta.NUMERO+","+
                Carpeta.PLAZO+","+
                Carpeta.ID_AUTORIDAD+","+
                Carpeta.ID_USUARIO+")";

        /**
         * The sexo, dni, celular and direccion columns are untyped and nullable, so a person row
         * needs only the three name columns.
         */
        String PERSONA="CREATE TABLE "+Tabla.PERSONA+"("+
                Persona.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Persona.NOMBRES+" TEXT NOT NULL, "+
                Persona.APELLIDO1+" TEXT NOT NULL, "+
                Persona.APELLIDO2+" TEXT NOT NULL, "+
                Persona.SEXO+", "+
                Persona.DNI+", "+
                Persona.CELULAR+", "+
                Persona.DIRECCION+")";
        /**
         * Column order matches the Contacto constants, so id_persona is index 10 and id_usuario
         * index 11.
         */
        String CONTACTO="CREATE TABLE "+Tabla.CONTACTO+"(" +
                Contacto.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Contacto.DEPARTAMENTO+" TEXT NOT NULL, " +
                Contacto.PROVINCIA+" TEXT NOT NULL, " +
                Contacto.DISTRITO+" TEXT NOT NULL, " +
                Contacto.FECHA+" TEXT NOT NULL, " +
                Contacto.HORA+" TEXT NOT NULL," +
                Contacto.NACIMIENTO+ "," +
                Contacto.OCUPACION+ "," +
                Contacto.ESTADO+ "," +
                Contacto.SUGERENCIA+ "," +
                Contacto.ID_PERSONA+ "," +
                Contacto.ID_USUARIO+")";

        /**
         * Zero-based indexes here are id 0, location 1 to 3, tipo 4, fecha 5, numero 6, visita 7,
         * id_autoridad 8, id_usuario 9.
         */
        String MEDIDA="CREATE TABLE "+Tabla.MEDIDA+"("+
                Medida.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Medida.DEPARTAMENTO+" TEXT NOT NULL, "+
                Medida.PROVINCIA+" TEXT NOT NULL, "+
                Medida.DISTRITO+" TEXT NOT NULL, "+
                Medida.TIPO+" TEXT NOT NULL,"+
                Medida.FECHA+","+
                Medida.NUMERO+","+
                Medida.VISITA+","+
                Medida.ID_AUTORIDAD+","+
                Medida.ID_USUARIO+")";
        /**
         * Link table for medida and denunciante ids, built the same way as the other link tables.
         */
        String MEDIDA_DENUNCIANTE="CREATE TABLE "+Tabla.MEDIDA_DENUNCIANTE+"("+
                MedidaDenunciante.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                MedidaDenunciante.ID_MEDIDA+" TEXT NOT NULL, "+
                MedidaDenunciante.ID_DENUNCIANTE+" TEXT NOT NULL"+")";
        /**
         * Link table for denuncia and denunciado ids; its columns match the fields of the
         * DenunciaDenunciado row class.
         */
        String DENUNCIA_DENUNCIADO="CREATE TABLE "+Tabla.DENUNCIA_DENUNCIADO+"("+
                DenunciaDenunciado.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                DenunciaDenunciado.ID_DENUNCIA+" TEXT NOT NULL, "+
                DenunciaDenunciado.ID_DENUNCIADO+" TEXT NOT NULL"+")";
        /**
         * Link table for carpeta and denunciado ids; its columns match the fields of the
         * CarpetaDenunciado row class.
         */
        String CARPETA_DENUNCIADO="CREATE TABLE "+Tabla.CARPETA_DENUNCIADO+"("+
                CarpetaDenunciado.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                CarpetaDenunciado.ID_CARPETA+" TEXT NOT NULL, "+
                CarpetaDenunciado.ID_DENUNCIADO+" TEXT NOT NULL"+")";
        /**
         * Link table for medida and denunciado ids, built the same way as the other link tables.
         */
        String MEDIDA_DENUNCIADO="CREATE TABLE "+Tabla.MEDIDA_DENUNCIADO+"("+
                MedidaDenunciado.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                MedidaDenunciado.ID_MEDIDA+" TEXT NOT NULL, "+
                MedidaDenunciado.ID_DENUNCIADO+" TEXT NOT NULL"+")";
        /**
         * Every column except id is untyped and nullable. Zero-based indexes are fecha 1, hora 2,
         * abogado 3, referencia 4, id_persona 5, id_usuario 6.
         */
        String CITACION="CREATE TABLE "+Tabla.CITACION+"("+
                Citacion.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Citacion.FECHA+","+
                Citacion.HORA+","+
                Citacion.ABOGADO+","+
                Citacion.REFERENCIA+","+
                Citacion.ID_PERSONA+", "+
                Citacion.ID_USUARIO+")";
    }
    /**
     * IF EXISTS makes each drop succeed on a database where the table was never created. Since no
     * table declares a foreign key, the order in which these run does not matter to SQLite.
     */
    public interface EliminarTabla{
        String POLICIA="DROP TABLE IF EXISTS Policia";
        String COMISARIA="DROP TABLE IF EXISTS Comisaria";
        String USUARIO="DROP TABLE IF EXISTS Usuario";
        String SECION="DROP TABLE IF EXISTS Secion";
        String AUTORIDAD="DROP TABLE IF EXISTS Autoridad";
        String DENUNCIA_DENUNCIANTE="DROP TABLE IF EXISTS DenunciaDenunciante";
        String DENUNCIA="DROP TABLE IF EXISTS Denuncia";
        String CARPETA_DENUNCIANTE="DROP TABLE IF EXISTS CarpetaDenunciante";
        String CARPETA="DROP TABLE IF EXISTS Carpeta";
        String PERSONA="DROP TABLE IF EXISTS Persona";
        String CONTACTO="DROP TABLE IF EXISTS Contacto";
        String MEDIDA="DROP TABLE IF EXISTS Medida";
        String MEDIDA_DENUNCIANTE="DROP TABLE IF EXISTS MedidaDenunciante";
        String DENUNCIA_DENUNCIADO="DROP TABLE IF EXISTS DenunciaDenunciado";
        String CARPETA_DENUNCIADO="DROP TABLE IF EXISTS CarpetaDenunciado";
        String MEDIDA_DENUNCIADO="DROP TABLE IF EXISTS MedidaDenunciado";
        String CITACION="DROP TABLE IF EXISTS Citacion";
    }
}
