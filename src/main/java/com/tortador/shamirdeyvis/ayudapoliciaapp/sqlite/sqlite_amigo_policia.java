/*
 * Defines the app's on-device SQLite schema and lets Android's SQLiteOpenHelper create or rebuild
 * it. Nothing is opened when an instance is built. The first getReadableDatabase or
 * getWritableDatabase call creates the file named by DB_NAME and runs onCreate, which builds
 * seventeen tables and seeds one Secion row. When DB_VERSION is raised above the version stored in
 * an existing file, onUpgrade runs instead: it drops every table with its rows, then builds the
 * same tables again. Two-column tables such as DenunciaDenunciado hold pairs of ids stored as
 * text.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class sqlite_amigo_policia extends SQLiteOpenHelper {

    /**
     * Name of the database file inside the app's database directory; changing it makes the helper
     * open or create a different file.
     */
    private static String DB_NAME = "amigopoliciadb";
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    private boolean mNeedUpdate = false;
    /**
     * The helper compares this with the version stored in the file. A higher value triggers
     * onUpgrade, which wipes all rows. A lower value makes opening fail, because
     * SQLiteOpenHelper's default onDowngrade throws.
     */
    private static final int DB_VERSION = 1;

    /**
     * Only passes the name and version to the helper; no file is touched until the first
     * get*Database call on this instance.
     */
    public sqlite_amigo_policia(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    /**
     * Runs once, for a file that does not exist yet, inside a transaction opened by the helper. If
     * any statement throws, nothing is kept and the next open tries the whole creation again.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A column declared without a type, like id_usuario here, has no type affinity in SQLite,
        // so each value keeps the storage class it was inserted with.
        sqLiteDatabase.execSQL("CREATE TABLE Secion(id INTEGER PRIMARY KEY AUTOINCREMENT, id_usuario)");

        // The NOT NULL columns reject inserts that omit them; the untyped columns such as celular
        // and correo accept null or any type.
        sqLiteDatabase.execSQL("CREATE TABLE Comisaria(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, descripcion TEXT NOT NULL, celular, correo)");

        sqLiteDatabase.execSQL("CREATE TABLE Policia(id INTEGER PRIMARY KEY AUTOINCREMENT, nombres TEXT NOT NULL, apellido1 TEXT NOT NULL, apellido2 TEXT NOT NULL, grado TEXT NOT NULL, cip TEXT NOT NULL, celular)");

        // The UNIQUE pair rejects a second Usuario with the same policia_id and comisaria_id. For
        // example, inserting ('5','2') twice fails with a constraint error, while ('5','3') is
        // accepted. The user column itself carries no uniqueness rule.
        sqLiteDatabase.execSQL("CREATE TABLE Usuario(id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL, clave TEXT NOT NULL, policia_id TEXT NOT NULL, comisaria_id TEXT NOT NULL, UNIQUE(policia_id,comisaria_id))");

        sqLiteDatabase.execSQL("CREATE TABLE Persona(id INTEGER PRIMARY KEY AUTOINCREMENT, nombres TEXT NOT NULL, apellido1 TEXT NOT NULL, apellido2 TEXT NOT NULL, sexo, dni, celular, direccion)");

        sqLiteDatabase.execSQL("CREATE TABLE Denuncia(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, tipo TEXT NOT NULL, subtipo TEXT NOT NULL,direccion ,fecha,hora,resolver,sidpol,riesgo,id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE Autoridad(id INTEGER PRIMARY KEY AUTOINCREMENT,nombres TEXT NOT NULL,departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, cargo TEXT NOT NULL, tipo TEXT NOT NULL,celular)");

        sqLiteDatabase.execSQL("CREATE TABLE Carpeta(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, tipo TEXT NOT NULL, subtipo TEXT NOT NULL,fecha,resolver,numero,plazo,id_autoridad,id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE Citacion(id INTEGER PRIMARY KEY AUTOINCREMENT, fecha,hora,abogado,referencia,id_persona, id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE Contacto(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, fecha TEXT NOT NULL, hora TEXT NOT NULL,nacimiento,ocupacion,estado,sugerencia,id_persona,id_usuario)");

        // Link ids are declared TEXT, so an integer id such as 7 is stored as the text '7'. No
        // foreign keys are declared, so deleting a Denuncia leaves its rows here.
        sqLiteDatabase.execSQL("CREATE TABLE DenunciaDenunciado(id INTEGER PRIMARY KEY AUTOINCREMENT, id_denuncia TEXT NOT NULL, id_denunciado TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE CarpetaDenunciado(id INTEGER PRIMARY KEY AUTOINCREMENT, id_carpeta TEXT NOT NULL, id_denunciado TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE CarpetaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT, id_carpeta TEXT NOT NULL, id_denunciante TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE DenunciaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT, id_denuncia TEXT NOT NULL, id_denunciante TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE MedidaDenunciado(id INTEGER PRIMARY KEY AUTOINCREMENT, id_medida TEXT NOT NULL, id_denunciado TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE MedidaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT, id_medida TEXT NOT NULL, id_denunciante TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE Medida(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, tipo TEXT NOT NULL,fecha,numero,visita,id_autoridad,id_usuario)");



        // In the freshly created table this row receives id 1. Because id_usuario has no affinity,
        // '-1' is stored as text, not as the integer -1.
        sqLiteDatabase.execSQL("INSERT INTO Secion(id_usuario) VALUES('-1')");

    }

    /**
     * The version arguments i (old) and i1 (new) are ignored, so every upgrade step performs the
     * same full rebuild and discards all stored data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // IF EXISTS keeps a drop from failing when the file lacks that table. All seventeen tables
        // from onCreate are listed.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Secion");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Comisaria");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Policia");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Usuario");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Denuncia");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Persona");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Autoridad");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DenunciaDenunciado");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DenunciaDenunciante");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Carpeta");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CarpetaDenunciado");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CarpetaDenunciante");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Citacion");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Medida");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MedidaDenunciado");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MedidaDenunciante");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Contacto");

        // The creates must come after the drops, because CREATE TABLE without IF NOT EXISTS fails
        // on a table that still exists. These statements repeat onCreate's schema, so a column
        // change has to be made in both methods to keep new and upgraded files identical.
        sqLiteDatabase.execSQL("CREATE TABLE Secion(id INTEGER PRIMARY KEY AUTOINCREMENT, id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE Contacto(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, fecha TEXT NOT NULL, hora TEXT NOT NULL,nacimiento,ocupacion,estado,sugerencia,id_persona,id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE Comisaria(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, descripcion TEXT NOT NULL, celular, correo)");

        sqLiteDatabase.execSQL("CREATE TABLE Policia(id INTEGER PRIMARY KEY AUTOINCREMENT, nombres TEXT NOT NULL, apellido1 TEXT NOT NULL, apellido2 TEXT NOT NULL, grado TEXT NOT NULL, cip TEXT NOT NULL, celular)");

        sqLiteDatabase.execSQL("CREATE TABLE Usuario(id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL, clave TEXT NOT NULL, policia_id TEXT NOT NULL, comisaria_id TEXT NOT NULL, UNIQUE(policia_id,comisaria_id))");

        sqLiteDatabase.execSQL("CREATE TABLE Denuncia(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, tipo TEXT NOT NULL, subtipo TEXT NOT NULL,direccion ,fecha,hora,resolver,sidpol,riesgo,id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE Persona(id INTEGER PRIMARY KEY AUTOINCREMENT, nombres TEXT NOT NULL, apellido1 TEXT NOT NULL, apellido2 TEXT NOT NULL, sexo, dni, celular, direccion)");

        sqLiteDatabase.execSQL("CREATE TABLE Autoridad(id INTEGER PRIMARY KEY AUTOINCREMENT,nombres TEXT NOT NULL,departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, cargo TEXT NOT NULL, tipo TEXT NOT NULL,celular)");

        sqLiteDatabase.execSQL("CREATE TABLE Carpeta(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, tipo TEXT NOT NULL, subtipo TEXT NOT NULL,fecha,resolver,numero,plazo,id_autoridad,id_usuario)");

        sqLiteDatabase.execSQL("CREATE TABLE DenunciaDenunciado(id INTEGER PRIMARY KEY AUTOINCREMENT, id_denuncia TEXT NOT NULL, id_denunciado TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE DenunciaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT, id_denuncia TEXT NOT NULL, id_denunciante TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE CarpetaDenunciado(id INTEGER PRIMARY KEY AUTOINCREMENT, id_carpeta TEXT NOT NULL, id_denunciado TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE CarpetaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT, id_carpeta TEXT NOT NULL, id_denunciante TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE MedidaDenunciado(id INTEGER PRIMARY KEY AUTOINCREMENT, id_medida TEXT NOT NULL, id_denunciado TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE MedidaDenunciante(id INTEGER PRIMARY KEY AUTOINCREMENT, id_medida TEXT NOT NULL, id_denunciante TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE Medida(id INTEGER PRIMARY KEY AUTOINCREMENT, departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL, tipo TEXT NOT NULL,fecha,numero,visita,id_autoridad,id_usuario)");

        // After this last create, the helper commits the transaction and records the new version,
        // so onUpgrade does not run again for this version.
        sqLiteDatabase.execSQL("CREATE TABLE Citacion(id INTEGER PRIMARY KEY AUTOINCREMENT, fecha,hora,abogado,referencia,id_persona, id_usuario)");
    }


}
