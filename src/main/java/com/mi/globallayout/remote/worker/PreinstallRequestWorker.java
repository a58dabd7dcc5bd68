/*
 * Runs as a WorkManager task that fetches pre-install data from a URL given in its input data. It
 * retries while the network is down or when the fetch reports an unknown error. On success it
 * returns the response text as output data. Any other status ends the work as a failure carrying
 * that status code.
 */
package com.mi.globallayout.remote.worker;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.NetworkUtils;
import app.preinstall.PreinstallFetcher;
import app.preinstall.status.PreinstallStatus;

public class PreinstallRequestWorker extends Worker {

    public PreinstallRequestWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // call pre-install request api
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            Log.e("PreInstallManager", "network is still unAvailable on preinstall request worker");
            // A retry result lets WorkManager run the work again later instead of ending it.
            return Result.retry();
        }
        // A missing key gives null, which is passed on to the fetcher unchanged.
        String preinstallUrl = getInputData().getString("preinstall_url");
        Pair<Integer, String> result = PreinstallFetcher.requestPreinstallJson(getApplicationContext(), preinstallUrl);
        if (result.first == PreinstallStatus.SUCCESS.getCode()) {
            //成功回调，把服务器响应数据返回给回调，支持string
            Data outputData =
                    new Data.Builder().putString("response_data", result.second).build();
            return Result.success(outputData);
        } else if (result.first == PreinstallStatus.UNKNOWN_ERROR.getCode()) {
            return Result.retry();
        } else {
            //请求错误，返回错误反馈
            Data output = new Data.Builder()
                    .putInt("error_code", result.first).build();
            // Failure ends the work without a retry; the status code is read from error_code.
            return Result.failure(output);
        }

    }
}
