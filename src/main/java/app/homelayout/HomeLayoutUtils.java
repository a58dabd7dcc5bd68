/*
 * Builds the name of the default home-screen workspace XML resource from system properties, device
 * lists in string-array resources, the current user id and the grid size. calcWorkspaceName and
 * calcNewRsaFourWorkspaceName start from a source prefix and the grid size. They prepend a prefix
 * from getRegionPrefix, getCustomizedPrefix or getGlobalPrefix, each built on a layout group from
 * getLayoutGroupType or getRsaFeatureLayout. They then add user and device-list suffixes and fall
 * back to a fixed name when no such XML exists. The name under construction lives in the shared
 * static defaultName, and workspaceSize keeps the last grid size, so each calculation overwrites
 * the previous one's state.
 */
package app.homelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import miui.os.UserHandle;

import miuix.core.util.SystemProperties;

/**
 * Holds only static members; the property fields below are read once when the class initialises,
 * so later changes to those properties are not seen by this class.
 */
public abstract class HomeLayoutUtils {
    /**
     * Grid size string such as "4x6" left by the last calc call; applyDefaultWorkspaceName reads
     * it to choose between its 4x6 and 5x6 fallbacks, so it must be set before that call.
     */
    public static String workspaceSize;
    /**
     * Name under construction; each calc method resets it to "" first, and the helpers append to
     * or replace it in place, so its value is only meaningful between those steps.
     */
    private static String defaultName = "";
    public static final String buildRegion = SystemProperties.get("ro.miui.build.region", "");
    public static final String miuiRegion = SystemProperties.get("ro.miui.region", "");
    public static final String rsaClientId = SystemProperties.get("ro.com.miui.rsa", "");
    public static final String rsaFeature = SystemProperties.get("ro.com.miui.rsa.feature", "");
    public static final String rsaSearch = SystemProperties.get("ro.com.miui.rsa.search", "");
    public static final String googleCsp = SystemProperties.get("ro.miui.google.csp", "");
    public static final String googleClientId = SystemProperties.get("ro.com.google.clientidbase.ms", "");
    public static final String firstApiLevel = SystemProperties.get("ro.product.first_api_level", "");
    public static final String device = Build.DEVICE;
    /**
     * Upper-case country codes compared case-sensitively with Build.getRegion() in
     * isEeaMicrosoftRegion, so a lower-case region never matches.
     */
    private static final HashSet<String> euCountryCodes = new HashSet<String>() {
        {
            add("PL");
            add("DK");
            add("NO");
            add("SE");
            add("FI");
        }
    };
    /**
     * Values of ro.miui.customized.region that make isCustomizedRegion true; that routes prefixes
     * through getCarrierPrefix and turns off the 4x6 widening, the extra suffixes and the isMiui14
     * variants.
     */
    private static final HashSet<String> customizedOperators = new HashSet<String>() {
        {
            add("mx_telcel");
            add("lm_cr");
            add("es_vodafone");
            add("it_tim");
            add("fr_sfr");
            add("es_telefonica");
            add("fr_orange");
            add("kr_skt");
            add("cl_entel");
            add("mx_at");
            add("jp_kd");
            add("eea_pl");
            add("jp_sb");
            add("za_mt");
            add("eea_by");
            add("jp_rk");
            add("za_vodacom");
        }
    };
    /**
     * Subset of the customized regions that getGlobalPrefix sends to getCustomizedRsaPrefix;
     * matched exactly and case-sensitively.
     */
    private static final HashSet<String> specialOperators = new HashSet<String>() {
        {
            add("cl_entel");
            add("es_vodafone");
            add("jp_sb");
        }
    };
    /**
     * Values of persist.sys.cota.carrier that take precedence over the customized region;
     * getCarrierPrefix and getCarrierRsaPrefix map each code to a region string.
     */
    private static final HashSet<String> carrierCodes = new HashSet<String>() {
        {
            add("OR");
            add("SF");
            add("VF");
        }
    };
    /**
     * Build regions in which a tier2 tablet gets "layer20_t" from getRsaFeatureLayout.
     */
    private static final ArrayList<String> tier2Regions = new ArrayList<String>() {
        {
            add("global");
            add("kr");
            add("eea");
            add("jp");
            add("in");
            add("id");
            add("tw");
        }
    };
    /**
     * Build regions accepted by isLeicaDevice, compared case-sensitively.
     */
    private static final ArrayList<String> leicaRegions = new ArrayList<String>() {
        {
            add("global");
            add("eea");
            add("id");
            add("tw");
            add("tr");
            add("ru");
        }
    };

    /**
     * Matches the device name against a string-array resource; unlike isNewPrivateModel, nothing
     * here catches a failed resource lookup.
     */
    static boolean isMibrowserDevice(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.mibrowser_device_list)).contains(miui.os.Build.DEVICE);
    }

    static boolean isDeviceInFeatureList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.rsa_feature_device_list)).contains(miui.os.Build.DEVICE);
    }

    private static boolean isOs31Build() {
        String versionIncremental = SystemProperties.get("ro.mi.os.version.incremental", "");
        String versionDebug = SystemProperties.get("ro.mi.os.debug.version.code", "");
        int mMiuiOSVersionCode = getMiuiOsVersionCode();
        if (versionIncremental.isEmpty() || isLeicaDevice() || isCustomizedRegion()) {
            return false;
        }
        if (versionDebug.isEmpty()) {
            try {
                String[] parts = versionIncremental.split("\\.");
                if (parts.length < 4) {
                    return false;
                }
                int secondVersion = Integer.parseInt(parts[2]);
                return (mMiuiOSVersionCode >= 3 && secondVersion >= 100) || mMiuiOSVersionCode > 3;
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return false;
            }
        }
        // The debug code is compared as text: "3.2" and "3.10" pass against "3.1", while "10.0"
        // does not because '1' sorts before '3', leaving only the version-code test.
        return versionDebug.compareTo("3.1") >= 0 || mMiuiOSVersionCode > 3;
    }

    public static boolean isLeicaDevice() {
        // All three must hold: the theme property is exactly "true", the device name matches a
        // fixed name ignoring case, and the build region is in leicaRegions.
        return SystemProperties.get("ro.theme_leica", "").equals("true") && "nezha".equalsIgnoreCase(device) && leicaRegions.contains(buildRegion);
    }

    private static boolean isNewPrivateModel(Context context) {
        // A missing array or any other lookup failure yields false instead of propagating.
        try {
            return Arrays.asList(context.getResources().getStringArray(R.array.new_private_model)).contains(miui.os.Build.DEVICE);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRuTrWorkspace4x5(int cellCountX, int cellCountY) {
        // True only for ru or tr builds whose grid, as formatted by
        // WorkspaceLayoutResolver.formatGridSize, equals "4x5" ignoring case.
        return ("ru".equalsIgnoreCase(buildRegion) || "tr".equalsIgnoreCase(buildRegion)) && "4x5".equalsIgnoreCase(WorkspaceLayoutResolver.formatGridSize(cellCountX, cellCountY));
    }

    static boolean isDeviceInSearchList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.rsa_search_device_list)).contains(miui.os.Build.DEVICE);
    }

    public static boolean isXiaomiAndroidBuild() {
        // Compares the client-id property with three fixed values, ignoring case; an empty
        // property never matches.
        return "android-xiaomi-rev1".equalsIgnoreCase(googleClientId) || "android-xiaomi-trev1".equalsIgnoreCase(googleClientId) || "android-xiaomi-trev2".equalsIgnoreCase(googleClientId);
    }

    static boolean isLayer13Group(Context context) {
        // True for three layout group names; calcWorkspaceName uses it to keep a 4x5 grid rather
        // than widening it to 4x6.
        String layoutName = getLayoutGroupType(context);
        return "layer10_tr".equals(layoutName) || "layer13".equals(layoutName) || "layer13_miui14".equals(layoutName);
    }

    static boolean isDeviceInLatestList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.kasperky_operator_device_latest_list)).contains(miui.os.Build.DEVICE);
    }

    static boolean isDeviceInLaterList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.mx_telcel_device_later_list)).contains(miui.os.Build.DEVICE);
    }

    private static boolean isYandexRegionDevice(Context context, String deviceName) {
        // The device must be in the list and both the build region and the runtime
        // Build.getRegion() must be ru.
        return Arrays.asList(context.getResources().getStringArray(R.array.yandex_ru_device)).contains(deviceName) && "ru".equalsIgnoreCase(buildRegion) && "ru".equalsIgnoreCase(miui.os.Build.getRegion());
    }

    static boolean isDeviceInYoutubeList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.rsa_youtube_device_list)).contains(miui.os.Build.DEVICE);
    }

    /**
     * Returns true to signal failure, and callers then return "". On an international build,
     * source 1 or 2 appends its own prefix to defaultName; any other source, or a
     * non-international build, is logged and fails.
     */
    private static boolean applyInternationalSource(int iSource) {
        if (miui.os.Build.IS_INTERNATIONAL_BUILD) {
            if (1 == iSource) {
                defaultName += "i18n_miuihome_";
            } else if (2 == iSource) {
                defaultName += "i18n_poco_";
            } else {
                LayoutLog.error("Homelayout", "source is unknown");
                return true;
            }
            return false;
        }
        LayoutLog.error("Homelayout", "Not international build !!!  @@@@ ");
        return true;
    }

    private static boolean isEeaMicrosoftRegion() {
        // Requires an eea build, a runtime region in euCountryCodes and a search tier of exactly
        // tier0.
        return "eea".equalsIgnoreCase(buildRegion) && euCountryCodes.contains(miui.os.Build.getRegion()) && "tier0".equals(rsaSearch);
    }

    /**
     * Returns "" for build regions outside the listed ones, which callers still join with "_".
     * Global or eea builds passing isEeaMicrosoftRegion get their own fixed name; the other listed
     * regions choose between the os31 and base names through isOs31Build.
     */
    private static String getLayer40Name() {
        switch (buildRegion) {
            case "global":
            case "eea":
                if (isEeaMicrosoftRegion()) {
                    return "layer40_microsoft";
                }
                break;
            case "in":
            case "id":
            case "kr":
            case "jp":
            case "tw":
                break;
            default:
                return "";
        }
        return isOs31Build() ? "layer40_os31" : "layer40";
    }

    /**
     * Uses the same region gate as getLayer40Name, but two named devices always get the base name
     * and the rest get the pep variants.
     */
    private static String getLayer40PepName() {
        switch (buildRegion) {
            case "global":
            case "eea":
                if (isEeaMicrosoftRegion()) {
                    return "layer40_microsoft";
                }
                break;
            case "in":
            case "id":
            case "kr":
            case "jp":
            case "tw":
                break;
            default:
                return "";
        }
        if ("aurora".equalsIgnoreCase(device) || "houji".equalsIgnoreCase(device)) {
            return "layer40";
        }
        return isOs31Build() ? "layer40_pep_os31" : "layer40_pep";
    }

    /**
     * Fallback for when no XML resource named defaultName exists: source 1 picks the 4x6 or 5x6
     * default according to workspaceSize, and source 2 the 5x6 default; the fallback name is not
     * itself looked up. Returns true only for an unknown source, which makes callers return "".
     * When the resource exists, defaultName is kept as it is.
     */
    private static boolean applyDefaultWorkspaceName(Context context, int iSource) {
        if (getXmlResourceId(context, defaultName) == 0) {
            if (1 == iSource) {
                if ("4x6".equalsIgnoreCase(workspaceSize)) {
                    defaultName = "i18n_miuihome_default_workspace4x6";
                } else {
                    defaultName = "i18n_miuihome_default_workspace5x6";
                }
            } else if (2 == iSource) {
                defaultName = "poco_i18n_default_workspace5x6";
            } else {
                LayoutLog.error("Homelayout", "source is unknown");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * SDK_INT above R means API 31 and above. The same threshold picks the "_s" second-space
     * prefix.
     */
    static boolean isTabletApi31Plus() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R && miui.os.Build.IS_TABLET;
    }

    /**
     * SDK_INT above S means API 32 and above on tablets; getLayoutGroupType tests this before
     * isTabletApi31Plus, so the "_t" group wins over the "_s" one.
     */
    static boolean isTabletApi32Plus() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.S && miui.os.Build.IS_TABLET;
    }

    public static String getFoldWorkspaceName(Context context) {
        // Overwrites the shared defaultName; when the fold XML is missing, the fixed 1x1 name is
        // returned while defaultName still holds the fold name.
        defaultName = "layer40_i18n_miuihome_default_workspace_fold";
        if (getXmlResourceId(context, defaultName) == 0) {
            return "i18n_miuihome_default_workspace1x1";
        }
        return defaultName;
    }

    /**
     * Naming path for the feature-tier layouts: the prefix comes from getGlobalPrefix, and no
     * device-list suffixes are added.
     */
    public static String calcNewRsaFourWorkspaceName(Context context, int iSource, int cellCountX, int cellCountY) {
        LayoutLog.debug("Homelayout", "calcNewRsaFourWorkspaceName enter");
        defaultName = "";
        // User ids 0 and 110 count as the main user; any other id is handled as a second space,
        // which changes the prefix and adds a private-model suffix.
        boolean isMainUser = UserHandle.myUserId() == 0 || UserHandle.myUserId() == 110;
        if (applyInternationalSource(iSource)) {
            return "";
        }
        workspaceSize = WorkspaceLayoutResolver.formatGridSize(cellCountX, cellCountY);
        // Only second-space users have 4x5 widened to 4x6 here; main users keep 4x5, unlike in
        // calcWorkspaceName.
        if (!isMainUser && "4x5".equalsIgnoreCase(workspaceSize)) {
            workspaceSize = "4x6";
        }
        defaultName += "default_workspace" + workspaceSize;
        LayoutLog.error("Homelayout", "计算前缀:  : " + defaultName);
        String globalPrefix = getGlobalPrefix(context, isMainUser);
        LayoutLog.error("Homelayout", "calcNewRsaFourWorkspaceName 计算之后 globalPrefix   return : " + globalPrefix);
        // Example: source 1, grid 5x6, feature layout layer40 and no extra prefix give "layer40_"
        // followed by the source prefix and "default_workspace5x6".
        defaultName = globalPrefix + defaultName;
        if (!isMainUser) {
            if (isNewPrivateModel(context)) {
                defaultName += "_new_private_model";
            } else {
                defaultName += "_private_model";
            }
        }
        LayoutLog.error("Homelayout", "the final name mDefaultName   return :        " + defaultName);
        // Runs after every suffix, so the fallback applies only when the complete name has no XML
        // resource.
        if (applyDefaultWorkspaceName(context, iSource)) {
            return "";
        }
        return defaultName;
    }

    public static String calcWorkspaceName(Context context, int iSource, int cellCountX, int cellCountY) {
        defaultName = "";
        // Uses the same main-user rule as calcNewRsaFourWorkspaceName, with user ids 0 and 110.
        boolean isMainUser = UserHandle.myUserId() == 0 || UserHandle.myUserId() == 110;
        if (applyInternationalSource(iSource)) {
            return "";
        }
        workspaceSize = WorkspaceLayoutResolver.formatGridSize(cellCountX, cellCountY);
        // A 4x5 grid becomes 4x6 for every user unless the region is customized or the layout
        // group is in isLayer13Group.
        if ("4x5".equalsIgnoreCase(workspaceSize) && !isCustomizedRegion() && !isLayer13Group(context)) {
            workspaceSize = "4x6";
        }
        defaultName += "default_workspace" + workspaceSize;
        LayoutLog.error("Homelayout", "计算前缀:  : " + defaultName);
        boolean isRuTrRom = "tr".equalsIgnoreCase(buildRegion) || "ru".equalsIgnoreCase(buildRegion);
        LayoutLog.error("Homelayout", "isRuTrRom:  : " + isRuTrRom);
        // ru and tr builds take getCustomizedPrefix, which adds no region-list prefix; all other
        // builds take getRegionPrefix.
        String globalPrefix = isRuTrRom ? getCustomizedPrefix(context, isMainUser) : getRegionPrefix(context, isMainUser);
        LayoutLog.error("Homelayout", " 计算之后 globalPrefix   return : " + globalPrefix);
        // Trace: source 1 on a non-customized global build with group layer5 and grid 4x5 gives
        // size 4x6; with a region-list entry "foo_" the name becomes "layer5_foo_" plus the source
        // prefix and "default_workspace4x6".
        defaultName = globalPrefix + defaultName;
        if (!isMainUser) {
            if (isNewPrivateModel(context)) {
                defaultName += "_new_private_model";
            } else {
                defaultName += "_private_model";
            }
        }
        // Each suffix is kept only when the suffixed XML exists, so both may stack, in this order,
        // on the main user's name.
        if (isMainUser && isDeviceInYoutubeList(context) && !isCustomizedRegion() && getXmlResourceId(context, defaultName + "_youtube") != 0) {
            defaultName += "_youtube";
        }
        if (isMainUser && isDeviceInKasperskyList(context) && !isCustomizedRegion() && getXmlResourceId(context, defaultName + "_kaspersky") != 0) {
            defaultName += "_kaspersky";
        }
        LayoutLog.error("Homelayout", "the final name mDefaultName   return :        " + defaultName);
        if (applyDefaultWorkspaceName(context, iSource)) {
            return "";
        }
        return defaultName;
    }

    /**
     * For the main user, this turns the customized region into the segment that follows the layout
     * group. Some regions are renamed by runtime region or device, and then an OR, SF or VF
     * carrier code replaces the result. Example: region fr_sfr with runtime region pt and no
     * carrier code gives "<group>_pt_sfr_". Second-space users get only getSecondSpacePrefix.
     */
    public static String getCarrierPrefix(Context context, boolean isMainUser, String cus_region, String carrierCode) {
        if (isMainUser) {
            String cus_region2 = cus_region;
            if ("fr_sfr".equalsIgnoreCase(cus_region2) && "pt".equalsIgnoreCase(miui.os.Build.getRegion())) {
                cus_region2 = "pt_sfr";
            } else if ("fr_orange".equalsIgnoreCase(cus_region2)) {
                if (!"fr".equalsIgnoreCase(miui.os.Build.getRegion())) {
                    cus_region2 = "fr_orange_other";
                }
                // The browser suffix is added when the device is missing from the browser device
                // list.
                if (!isMibrowserDevice(context)) {
                    cus_region2 += "_mibrowser";
                }
            } else if ("jp_sb".equalsIgnoreCase(cus_region2)) {
                // The two device checks run one after the other, and a device name can match only
                // one of them.
                if (device.equalsIgnoreCase("lilac")) {
                    cus_region2 = "jp_sb_lilac";
                }
                if (device.equalsIgnoreCase("corot")) {
                    cus_region2 = "jp_sb_corot";
                }
            } else if ("es_telefonica".equalsIgnoreCase(cus_region2) && "gb".equalsIgnoreCase(miui.os.Build.getRegion())) {
                cus_region2 = "gb_telefonica";
            }
            // A carrier code overrides any renaming above, using the same region rules as
            // getCarrierRsaPrefix.
            if ("OR".equalsIgnoreCase(carrierCode)) {
                cus_region2 = !"fr".equalsIgnoreCase(miui.os.Build.getRegion()) ? "fr_orange_other" : "fr_orange";
                if (!isMibrowserDevice(context)) {
                    cus_region2 += "_mibrowser";
                }
            } else if ("SF".equalsIgnoreCase(carrierCode)) {
                cus_region2 = "pt".equalsIgnoreCase(miui.os.Build.getRegion()) ? "pt_sfr" : "fr_sfr";
            } else if ("VF".equalsIgnoreCase(carrierCode)) {
                cus_region2 = "es_vodafone";
            }
            // The else branch runs only when the region is lm_cr and the client id equals the
            // fixed template. It appends _new, then _latest for one named device or for any device
            // missing from the latest list.
            if (!"lm_cr".equalsIgnoreCase(cus_region2) || !"android-americamovil-{country}-rvc3".equalsIgnoreCase(googleClientId)) {
                // mx_telcel with that client id gets _new, plus _later for devices in the later
                // list, or else _latest when the device is missing from the latest list and the OS
                // version code is at least 3. Example: listed in neither, code 3 gives
                // "mx_telcel_new_latest".
                if ("mx_telcel".equalsIgnoreCase(cus_region2) && "android-americamovil-{country}-rvc3".equalsIgnoreCase(googleClientId)) {
                    cus_region2 = cus_region2 + "_new";
                    if (isDeviceInLaterList(context)) {
                        cus_region2 = cus_region2 + "_later";
                    } else if (!isDeviceInLatestList(context) && getMiuiOsVersionCode() >= 3) {
                        cus_region2 = cus_region2 + "_latest";
                    }
                } else if ("jp_kd".equalsIgnoreCase(cus_region2) && !TextUtils.isEmpty(firstApiLevel) && 33 <= Integer.parseInt(firstApiLevel)) {
                    cus_region2 = cus_region2 + "_new";
                }
            } else {
                cus_region2 = cus_region2 + "_new";
                if ("charoite".equalsIgnoreCase(device) || !isDeviceInLatestList(context)) {
                    cus_region2 = cus_region2 + "_latest";
                }
            }
            return getLayoutGroupType(context) + "_" + cus_region2 + "_";
        }
        return getSecondSpacePrefix();
    }

    static String getRsa40Prefix() {
        // This re-reads ro.miui.region and compares it case-sensitively with upper-case codes;
        // four build regions qualify for the "_ga_" form.
        if (("global".equals(buildRegion) || "in".equals(buildRegion) || "id".equals(buildRegion) || "ru".equals(buildRegion)) && Arrays.asList("IN", "ID", "RU", "TR", "PH", "MY", "VN", "TH").contains(SystemProperties.get("ro.miui.region", ""))) {
            return "rsa4_0_ga_";
        }
        return "rsa4_0_";
    }

    /**
     * The typed array's items are string-array resources. For each array that contains regionName,
     * the array's resource entry name plus "_" is added, in array order. Callers use only the
     * first element.
     */
    static List getRegionPrefixList(Context context, int globalPrefixListResourceId, String regionName) {
        TypedArray globalPrefixType = context.getResources().obtainTypedArray(globalPrefixListResourceId);
        List<String> result = new ArrayList<>();
        // A missing array, like no match at all, yields a single fixed fallback prefix, so the
        // list is never empty.
        if (globalPrefixType == null) {
            result.add("lowkeymidrop_");
            return result;
        }
        try {
            for (int i = 0; i < globalPrefixType.length(); i++) {
                // getResourceId falls back to 1 for an item that is not a resource reference; the
                // name lookup then throws and control goes to the catch.
                String region = globalPrefixType.getResources().getResourceEntryName(globalPrefixType.getResourceId(i, 1));
                String[] regions = context.getResources().getStringArray(globalPrefixType.getResourceId(i, 1));
                if (Arrays.asList(regions).contains(regionName)) {
                    result.add(region + "_");
                }
            }
            if (result.isEmpty()) {
                result.add("lowkeymidrop_");
            }
        } catch (Exception e) {
            LayoutLog.debug("Launcher.DeviceConfig", "get global prefix error" + e);
            result.clear();
            result.add(regionName.toLowerCase() + "_");
            return result;
        } finally {
            globalPrefixType.recycle();
        }
        return result;
    }

    /**
     * Chooses the layout group from the client-id tier, build region, tablet flag, API level and
     * version checks; unknown tiers and combinations that match nothing yield "layerzen".
     */
    public static String getLayoutGroupType(Context context) {
        boolean IS_TABLET = miui.os.Build.IS_TABLET;
        LayoutLog.error("Homelayout", " getLayoutGroupType...  CLIENT_ID_MIUI_RSA ： " + rsaClientId + " Build.IS_TABLET: " + IS_TABLET);
        // Cases without a match fall through to the more general layout groups below them.
        switch (rsaClientId) {
            // With no client id, builds passing isXiaomiAndroidBuild resolve only in the in and tr
            // regions, and other builds resolve only in ru; everything else is logged and returns
            // layerzen.
            case "":
                if (isXiaomiAndroidBuild()) {
                    if ("in".equalsIgnoreCase(buildRegion)) {
                        return isMiui14() ? "layer9_miui14" : "layer9";
                    } else if ("tr".equalsIgnoreCase(buildRegion)) {
                        if (IS_TABLET) {
                            return isTabletApi32Plus() ? "layer26_t" : isTabletApi31Plus() ? "layer23_s" : "layer23";
                        }
                        return isOs31Build() ? "layer40_os31" : "layer40";
                    }
                } else if ("ru".equalsIgnoreCase(buildRegion)) {
                    if (IS_TABLET) {
                        return isTabletApi32Plus() ? "layer25_t" : isTabletApi31Plus() ? "layer22_s" : "layer22";
                    }
                    return isOs31Build() ? "layer6_os31" : "layer6";
                }
                LayoutLog.error("Homelayout", "no rsa illegal layout!!!  @@@@ ");
                return "layerzen";
            case "tier1":
                // tier1 tablets outside global, tw, eea, ru and tr fall through; a tier1 tablet in
                // region in ends at tier1_5 with layer24_s or layer24. jp phones get layer2 unless
                // isMiui14 holds.
                if (IS_TABLET) {
                    if ("global".equalsIgnoreCase(buildRegion) || "tw".equalsIgnoreCase(buildRegion)) {
                        return isTabletApi31Plus() ? "layer20_s" : "layer20";
                    } else if ("eea".equalsIgnoreCase(buildRegion)) {
                        return isTabletApi31Plus() ? "layer21_s" : "layer21";
                    } else if ("ru".equalsIgnoreCase(buildRegion)) {
                        return isTabletApi31Plus() ? "layer22_s" : "layer22";
                    } else if ("tr".equalsIgnoreCase(buildRegion)) {
                        return isTabletApi31Plus() ? "layer23_s" : "layer23";
                    }
                } else if ("eea".equalsIgnoreCase(buildRegion)) {
                    return isMiui14() ? "layer1_miui14" : "layer1";
                } else if ("id".equalsIgnoreCase(buildRegion) || "global".equalsIgnoreCase(buildRegion) || "kr".equalsIgnoreCase(buildRegion) || "in".equalsIgnoreCase(buildRegion)) {
                    return isMiui14() ? "layer2_miui14" : "layer2";
                } else if ("tw".equalsIgnoreCase(buildRegion)) {
                    return isMiui14() ? "layer12_miui14" : "layer12";
                } else if ("jp".equalsIgnoreCase(buildRegion)) {
                    return isMiui14() ? "layer14_miui14" : "layer2";
                } else {
                    LayoutLog.error("Homelayout", " 11   illegal layout!!!  @@@@ ");
                    return "layerzen";
                }
                // falls through
            case "tier1_5":
                // Only region in returns here; other regions fall into tier2.
                if ("in".equalsIgnoreCase(buildRegion)) {
                    if (IS_TABLET) {
                        return isTabletApi31Plus() ? "layer24_s" : "layer24";
                    }
                    return isMiui14() ? "layer11_miui14" : "layer11";
                }
                // falls through
            case "tier2":
                // tier2 tr returns only on tablets with API 32 or higher. Any other tr build falls
                // to basic, and since the final block has no tr case it ends as layerzen.
                if ("id".equalsIgnoreCase(buildRegion) || "jp".equalsIgnoreCase(buildRegion) || "kr".equalsIgnoreCase(buildRegion)) {
                    if (IS_TABLET) {
                        return isTabletApi31Plus() ? "layer25_s" : "layer25";
                    }
                    return isMiui14() ? "layer3_miui14" : "layer3";
                } else if ("in".equalsIgnoreCase(buildRegion)) {
                    return isMiui14() ? "layer3in_miui14" : "layer3in";
                } else if ("eea".equalsIgnoreCase(buildRegion)) {
                    return isMiui14() ? "layer7_miui14" : "layer7";
                } else if ("ru".equalsIgnoreCase(buildRegion)) {
                    return isTabletApi32Plus() ? "layer25_t" : isMiui14() ? "layer4_miui14" : "layer4";
                } else if ("tr".equalsIgnoreCase(buildRegion)) {
                    if (isTabletApi32Plus()) {
                        return "layer26_t";
                    }
                } else if ("global".equalsIgnoreCase(buildRegion)) {
                    if (IS_TABLET) {
                        return isTabletApi31Plus() ? "layer20_s" : "layer20";
                    }
                    return isMiui14() ? "layer13_miui14" : "layer13";
                } else {
                    LayoutLog.error("Homelayout", " 22 illegal layout!!!  @@@@ ");
                    return "layerzen";
                }
                // falls through
            case "basic":
                break;
            default:
                return "layerzen";
        }
        // Reached by basic and by every fall-through above; only global, id, in, eea and ru
        // resolve here.
        if ("global".equalsIgnoreCase(buildRegion) || "id".equalsIgnoreCase(buildRegion) || "in".equalsIgnoreCase(buildRegion) || "eea".equalsIgnoreCase(buildRegion)) {
            return isMiui14() ? "layer5_miui14" : "layer5";
        } else if ("ru".equalsIgnoreCase(buildRegion)) {
            if (IS_TABLET) {
                return isTabletApi31Plus() ? "layer22_s" : "layer22";
            }
            return isOs31Build() ? "layer6_os31" : "layer6";
        }
        LayoutLog.error("Homelayout", " 33 illegal layout!!!  @@@@ ");
        return "layerzen";
    }

    /**
     * Returns 0 when the property is empty or not an integer, so checks such as ">= 3" treat it as
     * the lowest version.
     */
    private static int getMiuiOsVersionCode() {
        String mMiuiOsVersionCode = SystemProperties.get("ro.mi.os.version.code", "");
        if (!TextUtils.isEmpty(mMiuiOsVersionCode)) {
            try {
                return Integer.parseInt(mMiuiOsVersionCode);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private static int getMiuiUiVersionCode() {
        String mMiuiUiVersionCode = SystemProperties.get("ro.miui.ui.version.code", "");
        if (!TextUtils.isEmpty(mMiuiUiVersionCode)) {
            try {
                return Integer.parseInt(mMiuiUiVersionCode);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static String getRegionPrefix(Context context, boolean isMainUser) {
        String cus_region = SystemProperties.get("ro.miui.customized.region", "");
        String carrierCode = SystemProperties.get("persist.sys.cota.carrier", "");
        // Customized regions and known carrier codes skip the region list entirely.
        if (isCustomizedRegion()) {
            return getCarrierPrefix(context, isMainUser, cus_region, carrierCode);
        }
        List<String> regionPrefixList = getRegionPrefixList(context, R.array.default_workspace_region_prefix, miui.os.Build.getRegion());
        LayoutLog.debug("Homelayout", "regionPrefixList List " + regionPrefixList.toString());
        // Only the first entry is used, and getRegionPrefixList guarantees there is one.
        String globalPrefix = regionPrefixList.get(0);
        if (isMainUser) {
            // Main user with runtime region ru: a ru build takes a fixed prefix for
            // isYandexRegionDevice devices and appends ru_ otherwise, while global, kr and jp
            // builds append ru_. A by_operator ru build with another runtime region replaces the
            // list prefix with belarus_.
            if ("ru".equalsIgnoreCase(miui.os.Build.getRegion())) {
                if ("ru".equalsIgnoreCase(buildRegion)) {
                    if (isYandexRegionDevice(context, device)) {
                        globalPrefix = "yandex_";
                    } else {
                        globalPrefix += "ru_";
                    }
                } else if ("global".equalsIgnoreCase(buildRegion) || "kr".equalsIgnoreCase(buildRegion) || "jp".equalsIgnoreCase(buildRegion)) {
                    globalPrefix += "ru_";
                }
            } else if (isByOperatorRu()) {
                globalPrefix = "belarus_";
            }
            // The log call runs getLayoutGroupType a second time, repeating its checks and its own
            // logging.
            globalPrefix = getLayoutGroupType(context) + "_" + globalPrefix;
            LayoutLog.debug("Homelayout", "system user:  prefix  " + getLayoutGroupType(context));
        } else {
            // Second-space users get ru_ on ru builds, and on global or kr builds running with
            // runtime region ru.
            if ("ru".equalsIgnoreCase(buildRegion)) {
                globalPrefix += "ru_";
            } else if (("global".equalsIgnoreCase(buildRegion) || "kr".equalsIgnoreCase(buildRegion)) && "ru".equalsIgnoreCase(miui.os.Build.getRegion())) {
                globalPrefix += "ru_";
            }
            globalPrefix = getSecondSpacePrefix() + globalPrefix;
            LayoutLog.debug("Homelayout", "second space: prefix " + globalPrefix);
        }
        return globalPrefix;
    }

    public static String getRsaFeatureLayout() {
        boolean IS_TABLET = miui.os.Build.IS_TABLET;
        LayoutLog.error("Homelayout", " RSAFour ：  Build.IS_TABLET: " + rsaFeature + " Build.IS_TABLET: " + IS_TABLET);
        // rsaFeature is switched with fall-through; unknown tiers, and an empty or tier1 tier
        // outside ru and tr, return "".
        switch (rsaFeature) {
            case "tier1":
                // tier1 uses getLayer40Name only when the search tier is also tier1; otherwise it
                // falls to the empty-tier rules, so a global build returns "".
                if ("tier1".equals(rsaSearch)) {
                    return getLayer40Name();
                }
                // falls through
            case "":
                if ("ru".equalsIgnoreCase(buildRegion)) {
                    return isOs31Build() ? "layer6_os31" : "layer6";
                } else if ("tr".equalsIgnoreCase(buildRegion)) {
                    return isOs31Build() ? "layer40_os31" : "layer40";
                }
                break;
            case "tier3":
                // tier3 with any other search tier is handled as tier2.
                if ("tier3".equals(rsaSearch)) {
                    return getLayer40PepName();
                }
                // falls through
            case "tier2":
                // Only a tablet whose search tier is tier2 in a tier2Regions build gets layer20_t;
                // every other case goes to getLayer40Name, which can return "".
                return (!IS_TABLET || !"tier2".equals(rsaSearch) || !tier2Regions.contains(buildRegion)) ? getLayer40Name() : "layer20_t";
            default:
                break;
        }
        return "";
    }

    public static String getGlobalPrefix(Context context, boolean isMainUser) {
        String globalPrefix = "";
        // Precedence: a known carrier code, then a special operator region, then the main-user
        // rules, then the second-space prefix.
        String carrierCode = SystemProperties.get("persist.sys.cota.carrier", "");
        if (!carrierCode.isEmpty() && carrierCodes.contains(carrierCode)) {
            return getCarrierRsaPrefix(context, isMainUser, carrierCode);
        }
        String cus_region = SystemProperties.get("ro.miui.customized.region", "");
        if (!cus_region.isEmpty() && specialOperators.contains(cus_region)) {
            return getCustomizedRsaPrefix(context, isMainUser, cus_region);
        }
        if (isMainUser) {
            if (isByOperatorRu() || isKzOperatorRu()) {
                globalPrefix = "belarus_";
            }
            if (isLeicaDevice()) {
                // This replaces belarus_ rather than adding to it.
                globalPrefix = "leica_";
            }
            if (isNewPrivateModel(context)) {
                globalPrefix += "new_";
            }
            // Example: an isByOperatorRu build that is a new private model, with feature layout
            // layer40, gives "layer40_belarus_new_"; an empty feature layout gives a prefix
            // beginning with "_".
            globalPrefix = getRsaFeatureLayout() + "_" + globalPrefix;
            LayoutLog.debug("Homelayout", "system user:  prefix  " + globalPrefix);
        } else {
            globalPrefix = getSecondSpacePrefix();
            LayoutLog.debug("Homelayout", "second space: prefix " + globalPrefix);
        }
        return globalPrefix;
    }

    public static String getCarrierRsaPrefix(Context context, boolean isMainUser, String carrierCode) {
        if (isMainUser) {
            String cus_region = "";
            // For OR, the runtime region picks fr_orange or fr_orange_other, and devices missing
            // from the browser list get a browser suffix. Any code other than the three leaves the
            // region empty and gives "rsa4__".
            if ("OR".equalsIgnoreCase(carrierCode)) {
                cus_region = !"fr".equalsIgnoreCase(miui.os.Build.getRegion()) ? "fr_orange_other" : "fr_orange";
                if (!isMibrowserDevice(context)) {
                    cus_region += "_mibrowser";
                }
            } else if ("SF".equalsIgnoreCase(carrierCode)) {
                cus_region = "pt".equalsIgnoreCase(miui.os.Build.getRegion()) ? "pt_sfr" : "fr_sfr";
            } else if ("VF".equalsIgnoreCase(carrierCode)) {
                cus_region = "es_vodafone";
            }
            if (isNewPrivateModel(context)) {
                // Example: SF with runtime region pt on a new private model gives
                // "rsa4_pt_sfr_qsb_".
                return "rsa4_" + cus_region + "_qsb_";
            }
            return "rsa4_" + cus_region + "_";
        }
        return getSecondSpacePrefix();
    }

    public static String getCustomizedRsaPrefix(Context context, boolean isMainUser, String cus_region) {
        if (isMainUser) {
            // jp_sb on any device except one named device yields "", so
            // calcNewRsaFourWorkspaceName keeps the name without a prefix.
            if ("jp_sb".equalsIgnoreCase(cus_region) && !"corot".equalsIgnoreCase(miui.os.Build.DEVICE)) {
                return "";
            }
            return "rsa4_" + cus_region + "_";
        }
        return getSecondSpacePrefix();
    }

    /**
     * Used for ru and tr builds by calcWorkspaceName. Unlike getRegionPrefix, main users get no
     * region-list prefix, only belarus_ from the two operator checks and new_ for new private
     * models.
     */
    public static String getCustomizedPrefix(Context context, boolean isMainUser) {
        String globalPrefix = "";
        String cus_region = SystemProperties.get("ro.miui.customized.region", "");
        String carrierCode = SystemProperties.get("persist.sys.cota.carrier", "");
        if (isCustomizedRegion()) {
            return getCarrierPrefix(context, isMainUser, cus_region, carrierCode);
        } else if (isMainUser) {
            if (isByOperatorRu() || isKzOperatorRu()) {
                globalPrefix = "belarus_";
            }
            if (isNewPrivateModel(context)) {
                globalPrefix += "new_";
            }
            globalPrefix = getLayoutGroupType(context) + "_" + globalPrefix;
            LayoutLog.debug("Homelayout", "system user:  prefix  " + getLayoutGroupType(context));
            return globalPrefix;
        } else {
            if ("ru".equalsIgnoreCase(buildRegion)) {
                globalPrefix = globalPrefix + "ru_";
            } else if (("global".equalsIgnoreCase(buildRegion) || "kr".equalsIgnoreCase(buildRegion)) && "ru".equalsIgnoreCase(miui.os.Build.getRegion())) {
                globalPrefix = globalPrefix + "ru_";
            }
            globalPrefix = getSecondSpacePrefix() + globalPrefix;
            LayoutLog.debug("Homelayout", "second space: prefix " + globalPrefix);
            return globalPrefix;
        }
    }

    static String getSecondSpacePrefix() {
        // Tablets on API 31 or higher get the "_s" prefix, as the note on isTabletApi31Plus says.
        if (isTabletApi31Plus()) {
            return "second_space_s_";
        }
        return "second_space_";
    }

    /**
     * Reads a static boolean through reflection; getField finds public fields only. Any failure,
     * including a missing field or a non-boolean type, prints the trace and returns defValue.
     */
    public static boolean getBooleanField(Class<?> cls, String fieldName, boolean defValue) {
        try {
            Field field = cls.getField(fieldName);
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    private static int getXmlResourceId(Context context, String fileName) {
        // Looks up an xml resource by name in this app's package; getIdentifier returns 0 when
        // none exists, and every existence test in this class relies on that.
        return context.getResources().getIdentifier(context.getPackageName() + ":xml/" + fileName, null, null);
    }

    /**
     * Needs the subnetwork property to equal by_operator exactly and a ru build region;
     * isKzOperatorRu works the same way with kz_operator.
     */
    public static boolean isByOperatorRu() {
        String subnetworkName = SystemProperties.get("persist.sys.carrier.subnetwork", "");
        LayoutLog.debug("Homelayout", "subnetwork: " + subnetworkName + " Rom: " + buildRegion);
        return "by_operator".equals(subnetworkName) && "ru".equalsIgnoreCase(buildRegion);
    }

    public static boolean isCustomizedRegion() {
        String cus_region = SystemProperties.get("ro.miui.customized.region", "");
        String carrierCode = SystemProperties.get("persist.sys.cota.carrier", "");
        // True when either property holds a listed value; both checks are case-sensitive.
        return (!cus_region.isEmpty() && customizedOperators.contains(cus_region)) || (!carrierCode.isEmpty() && carrierCodes.contains(carrierCode));
    }

    static boolean isTier2Layout() {
        // Needs both the feature tier and the search tier to be exactly tier2, while isTier1Layout
        // checks only the search tier.
        return "tier2".equals(rsaFeature) && "tier2".equals(rsaSearch);
    }

    static boolean isTier1Layout() {
        return "tier1".equals(rsaSearch);
    }

    static boolean isDeviceInKasperskyList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.rsa_kasperky_deive_list)).contains(miui.os.Build.DEVICE);
    }

    public static boolean isKzOperatorRu() {
        String subnetworkName = SystemProperties.get("persist.sys.carrier.subnetwork", "");
        LayoutLog.debug("Homelayout", "subnetwork: " + subnetworkName + " Rom: " + buildRegion);
        return "kz_operator".equals(subnetworkName) && "ru".equalsIgnoreCase(buildRegion);
    }

    private static boolean isLiteDevice() {
        boolean ret = false;
        try {
            // The flag is read by class name through reflection, so a missing class or field gives
            // false instead of an error.
            Class cls = Class.forName("miui.os.Build");
            ret = getBooleanField(cls, "IS_MIUI_LITE_VERSION", false);
        } catch (Exception e) {
            Log.d("ConfigUtils", "Error : " + e);
        }
        Log.e("ConfigUtils", "isLiteDevice: " + ret);
        return ret;
    }

    public static boolean isMiui14() {
        // The log line evaluates every check once more before the return repeats them.
        Log.e("Homelayout", "isMiui14: isLiteDevice: " + isLiteDevice() + ",  isCustomizedLayout: " + isCustomizedRegion() + ",  isMiuiHome: " + WorkspaceLayoutResolver.isMiuiHome + ",  miuiVersion: " + getMiuiUiVersionCode());
        // All must hold: isMiuiHome is set, the UI version code is at least 14 or the OS version
        // code equals 816, the build is not lite and the region is not customized.
        return WorkspaceLayoutResolver.isMiuiHome && (getMiuiUiVersionCode() >= 14 || getMiuiOsVersionCode() == 816) && !isLiteDevice() && !isCustomizedRegion();
    }
}
