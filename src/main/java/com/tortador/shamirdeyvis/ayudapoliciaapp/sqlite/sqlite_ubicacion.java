package com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the database of Peru's locations: the table ubigeo holds one row per distrito with its
 * departamento and provincia. Its rows come from the app's asset ubigeo.csv.
 */
public class sqlite_ubicacion extends SQLiteOpenHelper {

    private static String DB_NAME = "ubicaciondb";
    /**
     * One line per distrito: departamento;provincia;distrito.
     */
    private static final String DB_ASSET = "ubigeo.csv";
    private static final int DB_VERSION = 1;
    private final Context mContext;

    public sqlite_ubicacion(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE ubigeo(departamento TEXT NOT NULL, provincia TEXT NOT NULL, distrito TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ubigeo");
        onCreate(sqLiteDatabase);
    }

    /**
     * Fills the ubigeo table from the asset while it is empty, so the first call loads it and the
     * later ones read nothing.
     */
    public void updateDataBase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "ubigeo") > 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DB_ASSET), "UTF-8"));
        db.beginTransaction();
        try {
            SQLiteStatement insert = db.compileStatement("INSERT INTO ubigeo(departamento, provincia, distrito) VALUES(?, ?, ?)");
            String linea;
            while ((linea = reader.readLine()) != null) {
                insert.bindAllArgsAsStrings(linea.split(";"));
                insert.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }
}
