/*
 * Builds a signed query string for server requests. It collects timestamp, app version, a fixed
 * server code, region, language, package name and launcher type into a map sorted by key. It then
 * computes a hash over those entries plus a key from resources, adds that hash as "sign", and
 * appends everything to the base URL after "?". The hash is computed before "sign" is inserted, so
 * the signature covers every other parameter but not itself.
 */
package app.network;

import app.homelayout.LayoutResIds;
import app.preinstall.PreinstallFetcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import miuix.core.util.SystemProperties;

/**
 * @description 服务端请求签名校验
 */
public abstract class RequestSigner {

    private static final String TAG = "PreInstallManager";

    /**
     * With a null context the map is empty, so the URL ends with a bare "?".
     */
    private static TreeMap<String, String> buildParams(Context context, long timestamp) {
        if (context == null) {
            return new TreeMap<>();
        }
        String stringTimeStamp = String.valueOf(timestamp);
        String versionCode = null;
        String versionName = null;
        TreeMap<String, String> params = new TreeMap<>();
        Context ctx = context.getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pInfo = null;
        try {
            // If package info can't be read, version_code and version_name are left out of both
            // the signed text and the query.
            pInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "get package info failed." + e.getMessage());
            e.printStackTrace();
        }
        params.put("timestamp", stringTimeStamp);
        if (pInfo != null) {
            versionCode = String.valueOf(pInfo.versionCode);
            versionName = pInfo.versionName;
            params.put("version_code", versionCode);
            params.put("version_name", versionName);
        }
        params.put("server_code", "100");
        // Read from a system property; "CN" is used when the property is not set.
        params.put("r", getRegion());
        params.put("l", Locale.getDefault().getLanguage());
        params.put("pkg", context.getPackageName());
        params.put("system", PreinstallFetcher.getLauncherType());
        // Must run before "sign" is put into the map, or the signature would be computed over
        // itself.
        String sign = signParams(context, params);
        params.put("sign", sign);

        return params;
    }

    public static String buildSignedUrl(Context context, String baseUrl) {
        StringBuilder strUrlBuilder = new StringBuilder(baseUrl);
        // Taken fresh on each call, so the timestamp, and therefore the sign, differ between URLs.
        long timeStamp = System.currentTimeMillis();
        strUrlBuilder.append("?").append(buildQueryString(context, timeStamp));
        return strUrlBuilder.toString();
    }

    /**
     * TreeMap iterates in ascending key order, so the result is stable. Example:
     * l=en&pkg=p&r=CN&server_code=100&sign=s&system=t&timestamp=1&version_code=2&version_name=v. A
     * null value is written as an empty string.
     */
    private static String joinParams(TreeMap<String, String> params) {
        StringBuilder queryBuilder = new StringBuilder();
        if (params != null) {
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String tempValue = params.get(key);
                String value = "";
                if (!(tempValue == null)) {
                    value = tempValue;
                }
                queryBuilder.append(key).append("=").append(value);
                // 最后一个不拼接&
                if (iter.hasNext()) {
                    queryBuilder.append("&");
                }
            }
        }
        return queryBuilder.toString();
    }

    private static String buildQueryString(Context context, long timeStamp) {
        // 构造签名计算参数
        return joinParams(buildParams(context, timeStamp));
    }

    private static String getRegion() {
        return SystemProperties.get("ro.miui.region", "CN");
    }

    /**
     * Produces the same sorted key=value pairs, each followed by "&", then key=<resource string>.
     * Example: l=en&pkg=p&...&version_name=v&key=k. The hash of that whole string becomes the sign
     * value.
     */
    private static String signParams(Context context, TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // 拼接固定的密钥
        String key = context.getResources().getString(LayoutResIds.requestSignKey);
        builder.append("key=").append(key);
        return HashUtils.hash(builder.toString());
    }
}
