/*
 * Offers a two-choice menu for citacion screens. newInstance records the calling FragInfoTotal in
 * a static field. The add choice opens FragRegistrarCitacion and the consult choice opens
 * FragCitacionConsulta. Each replaces the activity's main container with animations, adds the
 * change to the back stack and passes the three session ids from FragInfoTotal's static fields.
 * The dialog then closes; cancel only closes it.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragCitacionConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarCitacion;

public class DialogOpcionesCitacion extends DialogFragment {

    ImageButton btn_volver;
    Button btn_opcion_agregarD,btn_opcion_consultarD;
    /**
     * Static and overwritten by each newInstance call; its activity's fragment manager carries out
     * both screen changes.
     */
    static FragInfoTotal FIT;
    DialogOpcionesCitacion dialogOpciones;


    public DialogOpcionesCitacion()
    {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createOpciones();
    }

    public static DialogOpcionesCitacion newInstance(FragInfoTotal fiT)
    {
        DialogOpcionesCitacion frag = new DialogOpcionesCitacion();
        FIT =fiT;
        return frag;
    }

    public AlertDialog createOpciones()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v=inflater.inflate(R.layout.dialog_opciones_citacion, null);
        dialogOpciones=this;
        btn_opcion_agregarD=(Button) v.findViewById(R.id.btn_citacion_opciones_agregar);
        btn_opcion_consultarD=(Button) v.findViewById(R.id.btn_citacion_opciones_consultar);
        btn_volver=(ImageButton)v.findViewById(R.id.btn_citacion_opciones_cancelar);
        btn_volver=(ImageButton)v.findViewById(R.id.btn_citacion_opciones_cancelar);
        btn_opcion_agregarD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FragRegistrarCitacion FRC = new FragRegistrarCitacion(null);
                // The back stack entry lets the back button restore the previous screen. Because
                // commit only schedules the transaction, the arguments set below are present
                // before the fragment starts.
                FIT.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment, FRC).addToBackStack(null).commit();
                Bundle bundle = new Bundle();
                // Passes the user, comisaria and policia ids from FragInfoTotal's static fields
                // under the keys the target screen reads.
                bundle.putString("id_usuario", FragInfoTotal.ID_SECION_USUARIO);
                bundle.putString("id_comisaria", FragInfoTotal.ID_SECION_COMISARIA);
                bundle.putString("id_policia", FragInfoTotal.ID_SECION_POLICIA);
                FRC.setArguments(bundle);
                dismiss();
            }
        });

        btn_opcion_consultarD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FragCitacionConsulta consulta = new FragCitacionConsulta();
                // Follows the same replace, back-stack and argument steps as the add choice.
                FIT.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.contenedor_act_fragment, consulta).addToBackStack(null).commit();
                Bundle bundle = new Bundle();
                bundle.putString("id_usuario", FragInfoTotal.ID_SECION_USUARIO);
                bundle.putString("id_comisaria", FragInfoTotal.ID_SECION_COMISARIA);
                bundle.putString("id_policia", FragInfoTotal.ID_SECION_POLICIA);
                consulta.setArguments(bundle);
                dismiss();
            }
        });
        // Cancel closes the menu and leaves the current screen unchanged.
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(v);
        return builder.create();
    }
}
