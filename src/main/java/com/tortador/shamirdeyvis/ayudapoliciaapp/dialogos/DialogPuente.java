package com.tortador.shamirdeyvis.ayudapoliciaapp.dialogos;

/**
 * Callback carrying the user, station and officer session identifiers.
 */
public interface DialogPuente {
    void onOkClick(String usuario, String comisaria, String policia);
}
