package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils {

    /**
     * -1 means not yet checked, 0 disconnected, 1 connected. Each call checks again, since the
     * network can come and go while the process lives.
     */
    private static int cachedNetworkState = -1;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        cachedNetworkState = networkInfo != null && networkInfo.isConnected() ? 1 : 0;
        return cachedNetworkState == 1;
    }
}
