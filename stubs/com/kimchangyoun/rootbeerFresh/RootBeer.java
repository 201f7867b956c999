package com.kimchangyoun.rootbeerFresh;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Stands in for the RootBeer root-detection library (no registry here serves it), with the checks that
 * utils/SecurityManager calls: su binaries on the device's paths, test-keys builds, and installed root
 * or root-cloaking apps.
 */
public class RootBeer {

    private static final String[] SU_PATHS = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
            "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
            "/system/xbin/", "/cache/", "/data/", "/dev/"
    };

    private static final String[] ROOT_APPS = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.topjohnwu.magisk"
    };

    private static final String[] CLOAKING_APPS = {
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
            "com.saurik.substrate", "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree", "com.formyhm.hiderootPremium", "com.formyhm.hideroot"
    };

    private final Context context;

    public RootBeer(Context context) {
        this.context = context;
    }

    /** Looks for an su binary on the paths a rooted device puts it. */
    public boolean checkForRootNative() {
        return checkForBinary("su");
    }

    public boolean isRooted() {
        return detectRootManagementApps() || checkForBinary("su") || checkForBinary("busybox") || detectTestKeys();
    }

    public boolean detectRootCloakingApps() {
        return isAnyPackageInstalled(CLOAKING_APPS);
    }

    private boolean detectRootManagementApps() {
        return isAnyPackageInstalled(ROOT_APPS);
    }

    private boolean detectTestKeys() {
        String buildTags = android.os.Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean checkForBinary(String filename) {
        for (String path : SU_PATHS) {
            if (new File(path, filename).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnyPackageInstalled(String[] packages) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
