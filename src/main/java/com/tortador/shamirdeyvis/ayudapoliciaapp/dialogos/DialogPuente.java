package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

/**
 * Callback through which DialogUbicacion hands back the chosen departamento, provincia and
 * distrito.
 */
public interface DialogPuente {
    void onOkClick(String departamento, String provincia, String distrito);
}
