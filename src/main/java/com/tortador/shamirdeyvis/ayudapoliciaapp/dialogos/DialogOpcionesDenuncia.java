/*
 * Shows a dialog whose btn_opcion_agregarD opens FragDenunciaTipificar, whose
 * btn_opcion_consultarD opens FragDenunciaConsulta, and whose back button only closes it.
 * newInstance stores the host FragInfoTotal in a static field that both handlers read later, so it
 * has to run before the dialog is shown. onCreateDialog builds the view through createOpciones.
 * Each handler swaps the host activity's container to its screen on the back stack, hands over the
 * session ids and dismisses.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragDenunciaTipificar;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;

public class DialogOpcionesDenuncia extends DialogFragment {
    DialogOpcionesDenuncia dialogOpciones;

    /**
     * One value for the whole class, overwritten by each newInstance call.
     */
    static FragInfoTotal fragInfoTotal;

    Button btn_opcion_agregarD, btn_opcion_consultarD;

    ImageButton btn_volver;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createOpciones();
    }

    public static DialogOpcionesDenuncia newInstance(FragInfoTotal info) {
        DialogOpcionesDenuncia dialogD = new DialogOpcionesDenuncia();
        fragInfoTotal = info;
        return dialogD;
    }

    public AlertDialog createOpciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated from dialog_opciones_denuncia with no parent; the builder attaches it at the
        // end.
        View view = inflater.inflate(R.layout.dialog_opciones_denuncia, null);

        // Captured for the listeners, which dismiss through it.
        dialogOpciones = this;

        btn_opcion_agregarD = (Button)view.findViewById(R.id.btn_denuncia_opciones_agregar);
        btn_opcion_consultarD = (Button)view.findViewById(R.id.btn_denuncia_opciones_consultar);

        btn_volver = (ImageButton)view.findViewById(R.id.btn_denuncia_opciones_cancelar);
        btn_volver = (ImageButton)view.findViewById(R.id.btn_denuncia_opciones_cancelar);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpciones.dismiss();
            }
        });

        btn_opcion_agregarD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragDenunciaTipificar tipificar = new FragDenunciaTipificar(null);
                Bundle datosEnviar = new Bundle();

                // Replacement goes through the host's activity so the new screen lands in
                // contenedor_act_fragment. With the back-stack entry, pressing back restores the
                // previous screen using the pop animations.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, tipificar)
                        .addToBackStack(null).commit();
                // The Bundle is filled and attached after commit(). That works only while the
                // transaction is still queued, which holds until this handler returns.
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
                FragDenunciaConsulta consulta = new FragDenunciaConsulta();
                Bundle datosEnviar = new Bundle();

                // Same sequence for btn_opcion_consultarD, sending the same three keys as the
                // handler above.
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

        builder.setView(view);
        // Returns a plain AlertDialog with the custom view as its only content.
        return builder.create();
    }
}
