/*
 * Shows a dialog whose btn_opcion_agregar opens FragRegistrarContacto, whose btn_opcion_consultar
 * opens FragContactoConsulta, and whose back button only closes it. newInstance must run first,
 * because it stores the host FragInfoTotal in a static field that the click handlers read later.
 * onCreateDialog then builds the dialog through createOpciones. Each option swaps its screen into
 * the host activity's container, passes along the host's three session ids and closes the dialog.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragContactoConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragRegistrarContacto;

public class DialogOpcionesContactoc extends DialogFragment {
    /**
     * Set to this in createOpciones so the anonymous click listeners can close the dialog.
     */
    DialogOpcionesContactoc dialogOpciones;

    /**
     * Static, so every instance shares it: the latest newInstance call decides which host all
     * these dialogs navigate from, and it stays null until that first call.
     */
    static FragInfoTotal fragInfoTotal;

    Button btn_opcion_agregar, btn_opcion_consultar;

    ImageButton btn_volver;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createOpciones();
    }

    public static DialogOpcionesContactoc newInstance(FragInfoTotal info) {
        DialogOpcionesContactoc dialogC = new DialogOpcionesContactoc();
        fragInfoTotal = info;
        return dialogC;
    }

    public AlertDialog createOpciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        View view = inflater.inflate(R.layout.dialog_opciones_contactoc, null);

        dialogOpciones = this;
        btn_opcion_agregar = (Button)view.findViewById(R.id.btn_contacto_opciones_agregar);
        btn_opcion_consultar = (Button)view.findViewById(R.id.btn_contacto_opciones_consultar);

        btn_volver = (ImageButton)view.findViewById(R.id.btn_contacto_opciones_cancelar);

        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpciones.dismiss();
            }
        });

        btn_opcion_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragRegistrarContacto register = new FragRegistrarContacto(null);
                Bundle datosEnviar = new Bundle();

                // Uses the host's activity, whose layout holds contenedor_act_fragment, and the
                // back-stack entry lets the back key return to the screen under the dialog.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, register)
                        .addToBackStack(null).commit();
                // Arguments are attached after commit(), which only schedules the transaction. The
                // new fragment is therefore not yet active and setArguments is still accepted,
                // whereas an immediate commit would make it active first.
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                register.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        btn_opcion_consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragContactoConsulta consultar = new FragContactoConsulta();
                Bundle datosEnviar = new Bundle();

                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, consultar)
                        .addToBackStack(null).commit();
                // Same three keys as the other option, read from the host's session fields at
                // click time, so the values in effect when the button is pressed are the ones
                // sent.
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                consultar.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }
}
