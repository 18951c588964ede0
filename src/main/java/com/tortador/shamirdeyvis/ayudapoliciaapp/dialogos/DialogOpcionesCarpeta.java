/*
 * Offers a two-choice menu for carpeta screens. newInstance records the calling FragInfoTotal in a
 * static field. Each choice replaces the activity's main container with either
 * FragCarpetaTipificar or FragCarpetaConsulta, uses custom animations and pushes the change onto
 * the back stack. It then hands the new fragment the three session ids held in FragInfoTotal's
 * static fields and closes the menu.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCarpetaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;

public class DialogOpcionesCarpeta extends DialogFragment{

    ImageButton btn_volver;
    Button btn_opcion_agregar,btn_opcion_consultar;
    /**
     * Static and set by newInstance; its activity's fragment manager performs the screen change,
     * so it must still be attached when a choice is clicked.
     */
    static FragInfoTotal FIT;
    DialogOpcionesCarpeta dialogOpciones;

    public DialogOpcionesCarpeta() { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createOpciones();
    }

    public static DialogOpcionesCarpeta newInstance(FragInfoTotal fiT)
    {
        DialogOpcionesCarpeta frag = new DialogOpcionesCarpeta();
        FIT =fiT;
        return frag;
    }

    public AlertDialog createOpciones()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v=inflater.inflate(R.layout.dialog_opciones_carpeta, null);
        dialogOpciones=this;
        btn_opcion_agregar=(Button) v.findViewById(R.id.btn_carpeta_opciones_agregar);
        btn_opcion_consultar=(Button) v.findViewById(R.id.btn_carpeta_opciones_consultar);
        btn_volver=(ImageButton)v.findViewById(R.id.btn_carpeta_opciones_cancelar);
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btn_opcion_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FragCarpetaTipificar tipificar = new FragCarpetaTipificar(null);
                // addToBackStack lets the back button return to the previous screen. commit only
                // schedules the transaction, so the bundle set below is on the fragment before the
                // transaction runs.
                FIT.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment, tipificar).addToBackStack(null).commit();
                Bundle bundle = new Bundle();
                // Copies the user, comisaria and policia ids from FragInfoTotal's static fields
                // under the keys the new screen reads.
                bundle.putString("id_usuario", FragInfoTotal.ID_SECION_USUARIO);
                bundle.putString("id_comisaria", FragInfoTotal.ID_SECION_COMISARIA);
                bundle.putString("id_policia", FragInfoTotal.ID_SECION_POLICIA);
                tipificar.setArguments(bundle);
                dismiss();
            }
        });

        btn_opcion_consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FragCarpetaConsulta consulta = new FragCarpetaConsulta();
                // Same replace-and-argument sequence as the add choice, but opens the consulta
                // screen.
                FIT.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment, consulta).addToBackStack(null).commit();
                Bundle bundle = new Bundle();
                bundle.putString("id_usuario", FragInfoTotal.ID_SECION_USUARIO);
                bundle.putString("id_comisaria", FragInfoTotal.ID_SECION_COMISARIA);
                bundle.putString("id_policia", FragInfoTotal.ID_SECION_POLICIA);
                consulta.setArguments(bundle);
                dismiss();
            }
        });
        builder.setView(v);
        return builder.create();
    }
}
