/*
 * Builds the name of the home-screen workspace XML resource from system properties, build region,
 * device name and flags read through HomeLayoutUtils. resolveWorkspaceName composes a prefixed
 * name, checks that an xml resource with that name exists, and stores the result in the static
 * workspaceName. resolveLayoutName then parses the grid size and either hands off to a
 * HomeLayoutUtils name calculator or returns that stored name, so resolveWorkspaceName must run
 * first. getFoldLayoutName skips the grid and asks HomeLayoutUtils directly.
 */
package app.homelayout;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

import miuix.core.util.SystemProperties;

public abstract class WorkspaceLayoutResolver {

    public static boolean isMiuiHome = false;
    public static boolean isMiuiFold = false;
    /**
     * Last result of resolveWorkspaceName; it is null until that method runs, and the final branch
     * of resolveLayoutName returns it unchanged.
     */
    private static String workspaceName;
    /**
     * Grid used when parsing fails or the size is out of range; nothing in this class changes it
     * from -1, so a bad grid reaches the name calculators as -1 by -1.
     */
    private static int fallbackCellX = -1;
    private static int fallbackCellY = -1;

    /**
     * gridSizes is read as column and row strings; a null or one-element array counts as 0x0 and
     * so falls back. A non-numeric entry makes Integer.valueOf throw NumberFormatException, which
     * is not caught here.
     */
    public static String resolveLayoutName(Context context, String[] gridSizes,
                                        int iSource) {
        int cellX;
        int cellY;
        if (gridSizes == null || gridSizes.length < 2) {
            cellX = 0;
            cellY = 0;
        } else {
            cellX = Integer.valueOf(gridSizes[0]);
            cellY = Integer.valueOf(gridSizes[1]);
            // Rows above six are clamped to six. For example, {"4","8"} becomes 4x6 and passes the
            // range check, while {"7","5"} fails on the column and becomes -1x-1.
            if (cellY >= 7)
                cellY = 6;
        }
        if ((cellX <= 0) || (cellX >= 7) || (cellY <= 0)  || (cellY >= 10)) {
            LayoutLog.debug("Homelayout", " mparse error: cell X : " + cellX + "  cell Y : " + cellY);
            cellX = fallbackCellX;
            cellY = fallbackCellY;
        }
        LayoutLog.debug("Homelayout", " cell X : " + cellX + "  cell Y : " + cellY);
        // Branch order sets priority: a non-empty rsaFeature or a true isRuTrWorkspace4x5 wins
        // over a non-empty rsaClientId, which wins over the device search list and the tr/ru
        // regions. Only when none of these hold is the stored name from resolveWorkspaceName
        // returned, and in that case the grid is ignored.
        if (!"".equals(HomeLayoutUtils.rsaFeature) || HomeLayoutUtils.isRuTrWorkspace4x5(cellX, cellY))  {
            return HomeLayoutUtils.calcNewRsaFourWorkspaceName(context, iSource, cellX, cellY);
        } else if (!"".equals(HomeLayoutUtils.rsaClientId)) {
            return HomeLayoutUtils.calcWorkspaceName(context, iSource, cellX, cellY);
        } else if (HomeLayoutUtils.isDeviceInSearchList(context) || "tr".equalsIgnoreCase(HomeLayoutUtils.buildRegion)
                || "ru".equalsIgnoreCase(HomeLayoutUtils.buildRegion)) {
            return HomeLayoutUtils.calcWorkspaceName(context, iSource, cellX, cellY);
        } else {
            return workspaceName;
        }
    }

    /**
     * The grid sizes and the source are not used.
     */
    public static String getFoldLayoutName(Context context, String[] gridSizes,
                                           int iSource) {
        return HomeLayoutUtils.getFoldWorkspaceName(context);
    }

    /**
     * Priority: a customized-region prefix, then the two operator checks (tier2 picks the longer
     * prefix), then the rsa4_0 prefix, then region plus tier prefix. Example: region "eea",
     * rsaClientId "basic" and no earlier branch taken gives "eea_basic_default_workspace_4x5".
     */
    public static String resolveWorkspaceName(Context context, String[] gridSizes,
                            int iSource) {
        String customRegion;
        String defaultWorkspaceName = "default_workspace_4x5";
        customRegion = getCustomizedRegionPrefix(context);
        workspaceName = defaultWorkspaceName;
        LayoutLog.debug("Homelayout", " GOcustomRegion :    " + customRegion);
        if (!TextUtils.isEmpty(customRegion)) {
            workspaceName = customRegion + defaultWorkspaceName;
        } else if (HomeLayoutUtils.isByOperatorRu() || HomeLayoutUtils.isKzOperatorRu()) {
            workspaceName = (HomeLayoutUtils.isTier2Layout() ? "ru_rsa4_0_belarus_" : "ru_belarus_") + workspaceName;
        } else if (needsRsaLayout()) {
            workspaceName = getRegionDevicePrefix() + "rsa4_0_" + workspaceName;
        } else {
            workspaceName = getRegionPrefix() + getTierPrefix() + workspaceName;
        }
        LayoutLog.error("Homelayout", " find xml :    " + workspaceName);
        // getIdentifier returns 0 when no xml resource with that name is packaged, so a composed
        // name without a matching file falls back to the plain default.
        if (getXmlResourceId(context, workspaceName) == 0) {
            workspaceName = "default_workspace_4x5";
        }
        LayoutLog.debug("Homelayout", " return mDefaultWorkspaceName  :    " + workspaceName);
        return workspaceName;
    }

    /**
     * Regions outside the six listed get an empty prefix. "tr" is not listed because
     * needsRsaLayout already sends that region to the rsa4_0 branch.
     */
    private static String getRegionPrefix() {
        String prefix = "";
        switch (HomeLayoutUtils.buildRegion) {
            case "global":
                prefix = "global_";
                break;
            case "eea":
                prefix = "eea_";
                break;
            case "in":
                prefix = "in_";
                break;
            case "ru":
                prefix = "ru_";
                break;
            case "id":
                prefix = "id_";
                break;
            case "tw":
                prefix = "tw_";
                break;
            default:
                prefix = "";
                break;
        }
        return prefix;
    }

    /**
     * Tier2 layouts take their prefix from getRsa40Prefix instead of the rsaClientId switch.
     * Within resolveWorkspaceName this method is reached only after isTier2Layout has returned
     * false in needsRsaLayout.
     */
    private static String getTierPrefix() {
        String prefix = "";
        if (HomeLayoutUtils.isTier2Layout()) {
            return HomeLayoutUtils.getRsa40Prefix();
        }
        switch (HomeLayoutUtils.rsaClientId) {
            case "tier1_5":
                prefix = "tier1_5_";
                break;
            case "tier1":
                prefix = "tier1_";
                break;
            case "tier2":
                prefix = "tier2_";
                break;
            case "basic":
                prefix = "basic_";
                break;
            default:
                prefix = "";
                break;
        }
        return prefix;
    }

    /**
     * The device named "water" gets a "go" variant, and "tr" shares the global prefix. Example:
     * region "ru" on that device gives "ru_go_", so the final name is
     * "ru_go_rsa4_0_default_workspace_4x5".
     */
    private static String getRegionDevicePrefix() {
        String prefix = "";
        switch (HomeLayoutUtils.buildRegion) {
            case "global":
            case "eea":
            case "in":
            case "tr":
            case "id":
            case "tw":
                if ("water".equalsIgnoreCase(Build.DEVICE)) {
                    prefix = "global_go_";
                } else {
                    prefix = "global_";
                }
                break;
            case "ru":
                if ("water".equalsIgnoreCase(Build.DEVICE)) {
                    prefix = "ru_go_";
                } else {
                    prefix = "ru_";
                }
                break;
            default:
                prefix = "";
                break;
        }
        return prefix;
    }

    /**
     * Example: (4, 6) gives "4x6".
     */
    public static final String formatGridSize(int x, int y) {
        return x + "x" + y;
    }

    /**
     * The lookup uses the fully qualified form package:xml/name, so the resource must belong to
     * this app's own package.
     */
    private static int getXmlResourceId(Context context, String fileName) {
        return context.getResources().getIdentifier(context.getPackageName() + ":xml/" + fileName, null, null);
    }

    static private boolean needsRsaLayout() {
        if (HomeLayoutUtils.isTier2Layout() || "ru".equalsIgnoreCase(HomeLayoutUtils.buildRegion)
                || "tr".equalsIgnoreCase(HomeLayoutUtils.buildRegion) || HomeLayoutUtils.isTier1Layout()) {
            return true;
        }
        return false;
    }

    /**
     * Exact match of miui.os.Build.DEVICE against the string-array resource; a device missing from
     * the array gives false.
     */
    static boolean isDeviceInLatestList(Context context) {
        return Arrays.asList(
                context.getResources().getStringArray(AttrResIds.kasperkyOperatorDeviceLatestList)).contains(miui.os.Build.DEVICE);
    }

    static boolean isDeviceInLaterList(Context context) {
        return Arrays.asList(
                context.getResources().getStringArray(AttrResIds.mxTelcelDeviceLaterList)).contains(miui.os.Build.DEVICE);
    }

    /**
     * Reads ro.miui.customized.region, which defaults to empty and then yields an empty prefix.
     * For some values the prefix also depends on ro.miui.region, the device lists, the feature
     * list or googleClientId.
     */
    private static String getCustomizedRegionPrefix(Context context) {
        String prefix = "";
        LayoutLog.debug("Homelayout", " region  :    " + SystemProperties.get("ro.miui.region", "CN"));
        String customizedRegion = SystemProperties.get("ro.miui.customized.region", "");
        switch (customizedRegion) {
            case "fr_sfr":
                // Only region FR gets the fr prefix. Any other region gets the pt prefix,
                // including the CN default used when the property is unset.
                if ("FR".equalsIgnoreCase(SystemProperties.get("ro.miui.region", "CN"))) {
                    prefix = "customized_fr_sfr_";
                } else {
                    prefix = "customized_pt_sfr_";
                }
                break;
            case "mx_telcel":
                String releaseStage = "";
                // Later-list devices get "later_", devices in neither list get "latest_", and
                // devices only in the latest list get no stage.
                if (isDeviceInLaterList(context)) {
                    releaseStage = "later_";
                } else if (!isDeviceInLatestList(context)) {
                    releaseStage = "latest_";
                }
                // Only the matching client id uses the release stage; with any other client id the
                // stage computed above is discarded.
                if ("android-americamovil-{country}-rvc3".equalsIgnoreCase(HomeLayoutUtils.googleClientId)) {
                    prefix = "customized_telcel_new_" + releaseStage;
                } else {
                    prefix = "customized_telcel_";
                }
                break;
            case "za_vodacom":
                prefix = "customized_vodacom_";
                break;
            case "za_mt":
                prefix = "customized_mtn_";
                break;
            case "mx_at":
                prefix = "customized_att_";
                break;
            case "fr_orange":
                if (HomeLayoutUtils.isDeviceInFeatureList(context)) {
                    prefix = "customized_orange_go_";
                } else {
                    prefix = "customized_orange_";
                }
                break;
            case "cl_entel":
                prefix = "customized_entel_";
                break;
            case "lm_cr":
                // Uses the same client-id test as the mx_telcel case, but checks only the latest
                // list: devices outside it get the "latest" variant.
                if ("android-americamovil-{country}-rvc3".equalsIgnoreCase(HomeLayoutUtils.googleClientId)) {
                    if (!isDeviceInLatestList(context)) {
                        prefix = "customized_claro_new_latest";
                        break;
                    } else {
                        prefix = "customized_claro_new_";
                        break;
                    }
                } else {
                    prefix = "customized_claro_";
                    break;
                }
            default:
                prefix = "";
                break;
        }
        return prefix;
    }
}
