/*
 * Asks to confirm closing the session. The close button writes "-1" into id_usuario of the Secion
 * row whose id is '1'. It then relaunches MainActivity and finishes the activity of the
 * FragInfoTotal passed to newInstance. Cancel only dismisses the dialog.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.activitys.MainActivity;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

public class DialogOpcionesCerrar extends DialogFragment{

    ImageButton btn_volver,btn_opcion_cerrar;
    /**
     * Static and set by newInstance. Its activity supplies the context for the new Intent and is
     * the one finished on close.
     */
    static FragInfoTotal FIT;
    DialogOpcionesCerrar dialogOpciones;

    SQLiteDatabase DB;
    sqlite_amigo_policia HelperDB;
    public DialogOpcionesCerrar() { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createOpciones();
    }

    public static DialogOpcionesCerrar newInstance(FragInfoTotal fiT)
    {
        DialogOpcionesCerrar frag = new DialogOpcionesCerrar();
        FIT =fiT;
        return frag;
    }

    public AlertDialog createOpciones()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v=inflater.inflate(R.layout.dialog_opciones_cerrar, null);
        dialogOpciones=this;

        btn_opcion_cerrar=(ImageButton) v.findViewById(R.id.btn_secion_opciones_cerrar);
        btn_volver=(ImageButton)v.findViewById(R.id.btn_secion_opciones_cancelar);
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The helper is created when the dialog is built, but the database is opened only when
        // close is clicked.
        HelperDB=new sqlite_amigo_policia(getContext());
        btn_opcion_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DB=HelperDB.getWritableDatabase();
                ContentValues cv=new ContentValues();

                cv.put("id_usuario","-1");
                // The where clause is a literal with no arguments, so it updates only the row
                // whose id is '1'.
                DB.update("Secion",cv,"id='1'",null);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task.
                // SINGLE_TOP reuses that instance instead of creating a new one.
                startActivity(new Intent(FIT.getActivity().getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishes FragInfoTotal's activity so that going back does not return to it after
                // the session is closed.
                FIT.getActivity().finish();
                dismiss();
            }
        });

        builder.setView(v);
        return builder.create();
    }
}
