/*
 * Shows a dialog whose btn_opcion_agregarD opens FragMedidaTipificar, whose btn_opcion_consultarD
 * opens FragMedidaConsulta, and whose back button only closes it. The host FragInfoTotal reaches
 * the handlers through a static field set by newInstance, which must be called beforehand.
 * onCreateDialog hands off to createOpciones, which inflates dialog_opciones_medidas, binds the
 * three buttons and wraps the view in an AlertDialog. Each action replaces the host activity's
 * container, passes the session ids and dismisses.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragMedidaTipificar;

public class DialogOpcionesMedida extends DialogFragment {
    DialogOpcionesMedida dialogOpciones;

    /**
     * Shared by all instances; holds whichever host was passed to the latest newInstance call.
     */
    static FragInfoTotal fragInfoTotal;

    /**
     * Field names match those of the other two-option dialog, but here they are bound to the
     * btn_medida_opciones ids.
     */
    Button btn_opcion_agregarD, btn_opcion_consultarD;

    ImageButton btn_volver;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createOpciones();
    }

    public static DialogOpcionesMedida newInstance(FragInfoTotal info) {
        DialogOpcionesMedida dialogD = new DialogOpcionesMedida();
        fragInfoTotal = info;
        return dialogD;
    }

    public AlertDialog createOpciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_opciones_medidas, null);

        // Lets the anonymous listeners dismiss this fragment.
        dialogOpciones = this;

        btn_opcion_agregarD = (Button)view.findViewById(R.id.btn_medida_opciones_agregar);
        btn_opcion_consultarD = (Button)view.findViewById(R.id.btn_medida_opciones_consultar);

        btn_volver = (ImageButton)view.findViewById(R.id.btn_medida_opciones_cancelar);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpciones.dismiss();
            }
        });

        btn_opcion_agregarD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragMedidaTipificar tipificar = new FragMedidaTipificar(null);
                Bundle datosEnviar = new Bundle();

                // Navigation runs on the host's activity, whose container receives the new screen.
                // The back-stack entry and pop animations let the back key return to the previous
                // screen.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, tipificar)
                        .addToBackStack(null).commit();
                // The three session ids are read from the host at click time. They are set after
                // commit(), while the transaction is still only queued, so setArguments is
                // accepted.
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                tipificar.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        btn_opcion_consultarD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragMedidaConsulta consulta = new FragMedidaConsulta();
                Bundle datosEnviar = new Bundle();

                // Mirrors the path above, with FragMedidaConsulta as target and the same keys.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, consulta)
                        .addToBackStack(null).commit();
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                consulta.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        // The view from dialog_opciones_medidas is the dialog's whole content.
        builder.setView(view);
        return builder.create();
    }
}
