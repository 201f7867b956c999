package com.mivirio.wert.utils;

/**
 * Build switches. Each is a static final constant, so code guarded by one is fixed when compiled,
 * and changing a value needs a rebuild.
 */
public class MivirioDev {
    //Flag para habilitar el uso de mobileSync (en los lugares donde se utilice).
    public static final boolean USE_MOBILE_TIME_SYNC = false;
    //flag para habilitar el uso de detailSync
    public static final boolean USE_DETAIL_SYNC = false;

    //flag para habilitar comportamiento de desarrollo general o de produción
    public static final boolean DEVELOPMENT = false;
    //flag para chequear emulador
    public static final boolean CHECK_EMULATOR_OR_ROOT = true;

    //flag para utilizar conexión local
    public static final boolean LOCAL_CONNECTION = false;
    public static final String  LOCAL_URL        = "http://172.28.246.60";
    public static final String  LOCAL_PORT       = "3000";
}
