/*
 * Stand-in for the settings constants of the PDA's scan engine SDK
 * (com.nlscan.android.scan.ScanSettings), which no registry serves. Only the value the app uses.
 */
package com.nlscan.android.scan;

public class ScanSettings {

    public static class Global {
        /** Scan results are sent as the ScanManager.ACTION_SEND_SCAN_RESULT broadcast. */
        public static final int VALUE_OUT_PUT_MODE_BROADCAST = 1;
    }
}
