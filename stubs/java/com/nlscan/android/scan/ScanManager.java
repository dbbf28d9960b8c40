/*
 * Stand-in for the scan engine SDK built into the PDA (com.nlscan.android.scan.ScanManager), which
 * no registry serves. Only the members the app calls. Being present, getInstance() answers as it
 * does on a PDA. The engine hands each scan to the app as the broadcast ACTION_SEND_SCAN_RESULT
 * with the bar code's bytes in EXTRA_SCAN_RESULT_ONE_BYTES (and a second code, if any, in
 * EXTRA_SCAN_RESULT_TWO_BYTES); a run or test sends that broadcast as the engine would.
 */
package com.nlscan.android.scan;

public class ScanManager {
    public static final String ACTION_SEND_SCAN_RESULT = "com.nlscan.android.scan.ACTION_SEND_SCAN_RESULT";
    public static final String EXTRA_SCAN_RESULT_ONE_BYTES = "com.nlscan.android.scan.EXTRA_SCAN_RESULT_ONE_BYTES";
    public static final String EXTRA_SCAN_RESULT_TWO_BYTES = "com.nlscan.android.scan.EXTRA_SCAN_RESULT_TWO_BYTES";

    private static ScanManager instance;

    private ScanManager() {
    }

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /**
     * How scan results reach apps; the app asks for ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST,
     * which is the only way the stand-in hands scans on.
     */
    public void setOutpuMode(int mode) {
    }
}
