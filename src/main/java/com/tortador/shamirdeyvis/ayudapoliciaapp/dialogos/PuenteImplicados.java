/*
 * Callback for reporting a chosen Persona together with an integer.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Persona;

public interface PuenteImplicados {
    void onOkClick(Persona P,int i);
}
