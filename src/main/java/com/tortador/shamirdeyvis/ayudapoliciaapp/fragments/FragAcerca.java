/*
 * Inflates the about screen and, when its view is built, copies the id_usuario, id_policia and
 * id_comisaria arguments into static fields.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;

public class FragAcerca extends Fragment
{
    /**
     * These fields are static, so one value is shared by all instances and is overwritten whenever
     * any instance creates its view.
     */
    public static String ID_SECION_USUARIO;
    public static String ID_SECION_POLICIA;
    public static String ID_SECION_COMISARIA;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_acerca, container, false);
        // This expects an arguments bundle, and a missing key leaves the field null.
        ID_SECION_USUARIO=getArguments().getString("id_usuario");
        ID_SECION_POLICIA=getArguments().getString("id_policia");
        ID_SECION_COMISARIA=getArguments().getString("id_comisaria");
        return v;
    }
}
