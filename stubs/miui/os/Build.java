package miui.os;

import miuix.core.util.SystemProperties;

/**
 * Stand-in for the phone maker's Build, which no registry serves. The flags are read from the
 * properties named below (see SystemProperties), once, at class load; an international build is
 * the default.
 */
public class Build {

    public static final String DEVICE = android.os.Build.DEVICE;
    public static final boolean IS_INTERNATIONAL_BUILD =
            Boolean.parseBoolean(SystemProperties.get("miui.build.international", "true"));
    public static final boolean IS_TABLET =
            Boolean.parseBoolean(SystemProperties.get("miui.build.tablet", "false"));
    public static final boolean IS_MIUI_LITE_VERSION =
            Boolean.parseBoolean(SystemProperties.get("miui.build.lite", "false"));

    public static String getRegion() {
        return SystemProperties.get("ro.miui.region", "");
    }
}
