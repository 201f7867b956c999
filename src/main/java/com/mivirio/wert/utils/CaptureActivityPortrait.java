package com.mivirio.wert.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR/bar-code scanner screen held in portrait (the manifest fixes its orientation).
 */
public class CaptureActivityPortrait extends CaptureActivity {
}
