/*
 * libwert: the native emulator check that utils/SecurityManager loads (System.loadLibrary("wert"))
 * and calls as isDetected(). An emulator is detected by the files and devices that the Android
 * emulator's QEMU image puts on the system, and by its kernel command line.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>
#include <stdio.h>

static const char *EMULATOR_FILES[] = {
    "/dev/socket/qemud",
    "/dev/qemu_pipe",
    "/dev/goldfish_pipe",
    "/system/lib/libc_malloc_debug_qemu.so",
    "/sys/qemu_trace",
    "/system/bin/qemu-props",
    "/dev/socket/genyd",
    "/dev/socket/baseband_genyd",
    "/ueventd.android_x86.rc",
    "/x86.prop",
    "/ueventd.ttVM_x86.rc",
    "/init.ttVM_x86.rc",
    "/fstab.ttVM_x86",
    "/fstab.vbox86",
    "/init.vbox86.rc",
    "/ueventd.vbox86.rc",
    NULL
};

static int kernel_says_qemu(void) {
    char line[4096];
    int found = 0;
    FILE *f = fopen("/proc/cmdline", "r");
    if (f == NULL) {
        return 0;
    }
    if (fgets(line, sizeof(line), f) != NULL) {
        found = strstr(line, "androidboot.hardware=goldfish") != NULL
                || strstr(line, "androidboot.hardware=ranchu") != NULL
                || strstr(line, "qemu=1") != NULL;
    }
    fclose(f);
    return found;
}

JNIEXPORT jboolean JNICALL
Java_com_mivirio_wert_utils_SecurityManager_isDetected(JNIEnv *env, jclass type) {
    (void) env;
    (void) type;
    for (int i = 0; EMULATOR_FILES[i] != NULL; i++) {
        if (access(EMULATOR_FILES[i], F_OK) == 0) {
            return JNI_TRUE;
        }
    }
    return kernel_says_qemu() ? JNI_TRUE : JNI_FALSE;
}
