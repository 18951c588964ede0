/*
 * Presents six lookup choices, each opening one screen (FragPersonaConsulta, FragPoliciaConsulta,
 * FragFiscalConsulta, FragJuezConsulta, FragAutoridadConsulta, FragComisariaConsulta), plus a back
 * button that only closes the dialog. newInstance stores the host FragInfoTotal in a static field.
 * onCreateDialog delegates to createOpciones, which inflates the layout, binds every button and
 * wraps the view in an AlertDialog. All six handlers follow the same steps: build the target
 * fragment, replace the host activity's container with it on the back stack, attach the three
 * session ids and dismiss.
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
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragAutoridadConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragComisariaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragFiscalConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragInfoTotal;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragJuezConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPersonaConsulta;
import com.tortador.shamirdeyvis.ayudapoliciaapp.fragments.FragPoliciaConsulta;

public class DialogOpcionesContactos extends DialogFragment {
    /**
     * Points at this fragment once createOpciones runs, and every listener dismisses through it.
     */
    DialogOpcionesContactos dialogOpciones;

    /**
     * Shared across all instances of the class. newInstance must be called first, because the
     * handlers read this field without a null check.
     */
    static FragInfoTotal fragInfoTotal;

    /**
     * Each button is bound to one screen below, and the ids come from dialog_opciones_contacto.
     */
    Button btn_opcion_personaC, btn_opcion_policiaC, btn_opcion_fiscalC,
            btn_opcion_juezC, btn_opcion_autoridadC, btn_opcion_comisariaC;

    ImageButton btn_volver;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createOpciones();
    }

    public static DialogOpcionesContactos newInstance(FragInfoTotal info) {
        DialogOpcionesContactos dialogC = new DialogOpcionesContactos();
        // Writes the static field, so creating a second dialog with another host changes the
        // target of any dialog of this class already shown.
        fragInfoTotal = info;

        return dialogC;
    }

    public AlertDialog createOpciones() {
        // Needs the fragment to be attached, since both the builder and the inflater come from
        // getActivity().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Null parent, because AlertDialog hosts the view after setView at the end of this method.
        View view = inflater.inflate(R.layout.dialog_opciones_contacto, null);

        dialogOpciones = this;

        // Each cast assumes the id names a Button in the layout; a mismatch throws
        // ClassCastException while the dialog is being built.
        btn_opcion_personaC = (Button)view.findViewById(R.id.btn_contactos_opciones_ciudadano);
        btn_opcion_policiaC = (Button)view.findViewById(R.id.btn_contactos_opciones_policia);
        btn_opcion_fiscalC = (Button)view.findViewById(R.id.btn_contactos_opciones_fiscal);
        btn_opcion_juezC = (Button)view.findViewById(R.id.btn_contactos_opciones_juez);
        btn_opcion_autoridadC = (Button)view.findViewById(R.id.btn_contactos_opciones_autoridad);
        btn_opcion_comisariaC = (Button)view.findViewById(R.id.btn_contactos_opciones_comisaria);

        btn_volver = (ImageButton)view.findViewById(R.id.btn_contactos_opciones_cancelar);

        // Cancel path: closes the dialog without touching the back stack.
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpciones.dismiss();
            }
        });

        btn_opcion_personaC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragPersonaConsulta contactoG = new FragPersonaConsulta();
                Bundle datosEnviar = new Bundle();

                // The transaction runs on the host activity's fragment manager because that
                // activity owns contenedor_act_fragment. The custom animations cover both the
                // forward move and the pop when the user goes back.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, contactoG)
                        .addToBackStack(null).commit();
                // Keys id_usuario, id_comisaria and id_policia carry the host's current session
                // ids, and a null field is stored as a null value under its key.
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                // Setting arguments after commit() works because commit() only queues the
                // transaction, and the fragment becomes active later on the main thread, after
                // this handler returns.
                contactoG.setArguments(datosEnviar);

                // Dismissed only after the swap has been queued.
                dialogOpciones.dismiss();
            }
        });

        btn_opcion_policiaC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragPoliciaConsulta contactoG = new FragPoliciaConsulta();
                Bundle datosEnviar = new Bundle();

                // Same flow as the previous option with FragPoliciaConsulta as target; the
                // id_policia value is the host's session id, not anything picked in this dialog.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, contactoG)
                        .addToBackStack(null).commit();
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                contactoG.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        btn_opcion_fiscalC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragFiscalConsulta contactoG = new FragFiscalConsulta();
                Bundle datosEnviar = new Bundle();

                // Each press builds a fresh fragment, and nothing is reused from an earlier visit.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, contactoG)
                        .addToBackStack(null).commit();
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                contactoG.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        btn_opcion_juezC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragJuezConsulta contactoG = new FragJuezConsulta();
                Bundle datosEnviar = new Bundle();

                // addToBackStack(null) records the entry without a name, so it can be popped in
                // order but not by name.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, contactoG)
                        .addToBackStack(null).commit();
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                contactoG.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        btn_opcion_autoridadC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragAutoridadConsulta contactoG = new FragAutoridadConsulta();
                Bundle datosEnviar = new Bundle();

                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, contactoG)
                        .addToBackStack(null).commit();
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                contactoG.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        btn_opcion_comisariaC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragComisariaConsulta contactoG = new FragComisariaConsulta();
                Bundle datosEnviar = new Bundle();

                // Last option, same sequence. A change to the keys or the container here has to be
                // mirrored in the other five handlers and in the other option dialogs, which send
                // the same keys.
                fragInfoTotal.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.contenedor_act_fragment, contactoG)
                        .addToBackStack(null).commit();
                datosEnviar.putString("id_usuario", fragInfoTotal.ID_SECION_USUARIO);
                datosEnviar.putString("id_comisaria", fragInfoTotal.ID_SECION_COMISARIA);
                datosEnviar.putString("id_policia", fragInfoTotal.ID_SECION_POLICIA);
                contactoG.setArguments(datosEnviar);

                dialogOpciones.dismiss();
            }
        });

        // The returned dialog gets no title or buttons of its own; every action comes from the
        // inflated layout.
        builder.setView(view);
        return builder.create();
    }
}
