package com.mivirio.wert.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR/bar-code scanner screen held in landscape (the manifest fixes its orientation).
 */
public class CaptureActivityLandscape extends CaptureActivity {
}
