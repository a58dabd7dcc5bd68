/*
 * Fetches a preinstall JSON document with an HTTP GET to a URL signed by RequestSigner, and
 * reports the outcome as a pair of status code and body. It also caches a launcher type derived
 * from the ro.miui.product.home property. isRetryableCode sorts HTTP response codes into retryable
 * and non-retryable.
 */
package app.preinstall;

import app.network.RequestSigner;
import app.preinstall.status.PreinstallStatus;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import miuix.core.util.SystemProperties;

public abstract class PreinstallFetcher {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Response codes for which requestPreinstallJson keeps the real code instead of -1: 500, 204,
     * 403, 404 and 503.
     */
    public static final int[] retryableResponseCodes;
    private static final String[] launcherPackages;
    /**
     * Cached launcher type; an empty string means it has not been computed yet.
     */
    private static String launcherType;

    static {
        launcherType = "";
        retryableResponseCodes = new int[]{HttpURLConnection.HTTP_INTERNAL_ERROR, HttpURLConnection.HTTP_NO_CONTENT,
                HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_UNAVAILABLE};
        launcherPackages = new String[]{"com.miui.home", "com.mi.android.globallauncher", "com.gogo.launcher"};
    }

    /**
     * Only the first call reads the property, and later calls return the cached value. Any value
     * other than the two known launcher packages, including an unset property, maps to "go".
     */
    public static String getLauncherType() {
        if (!launcherType.isEmpty()) {
            return launcherType;
        }
        final String homeProduct = SystemProperties.get("ro.miui.product.home", "");
        if (homeProduct.equals("com.miui.home")) {
            launcherType = "os";
        } else if (homeProduct.equals("com.mi.android.globallauncher")) {
            launcherType = "poco";
        } else {
            launcherType = "go";
        }
        return launcherType;
    }

    public static boolean isRetryableCode(final int code) {
        for (int i = 0; i < retryableResponseCodes.length; i++) {
            if (retryableResponseCodes[i] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null. A 200 response gives (200, body), with lines joined without separators;
     * a code in retryableResponseCodes gives (code, ""); any other code, or any exception, gives
     * (-1, "") from UNKNOWN_ERROR. Example: 404 returns (404, ""), while 401 returns (-1, "").
     */
    public static Pair<Integer, String> requestPreinstallJson(final Context context, final String path) {
        final String buildSignedUrl = RequestSigner.buildSignedUrl(context, path);
        HttpURLConnection httpURLConnection = null;
        Pair<Integer, String> result = null;
        try {
            try {
                //create URL object
                URL url = new URL(buildSignedUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                // Connecting and reading each wait at most 15 seconds, so a stalled server ends in
                // an exception and the -1 result.
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setRequestProperty("content-type", "application/json;charset=UTF-8");
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    result = new Pair<>(responseCode, stringBuilder.toString());
                } else {
                    Log.e("PreInstallManager", "request layout resource location failed: " + responseCode);
                    if (isRetryableCode(responseCode)) {
                        result = new Pair<>(responseCode, "");
                    }
                }
            } catch (final Exception e) {
                Log.e("PreInstallManager", "request preinstall resource json error, " + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // The connection is released on every path, including after an exception.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result != null ? result : new Pair<>(PreinstallStatus.UNKNOWN_ERROR.getCode(), "");
    }
}
