package com.mi.globallayout.remote.worker;

import android.content.Context;
import android.util.Log;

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
    public a_2 q() {
        // call pre-install request api
        if (!NetworkUtils.isNetworkConnected(a())) {
            Log.e("PreInstallManager", "network is still unAvailable on preinstall request worker");
            return a_2.c();
        }
        String preinstallUrl = g().i("preinstall_url");
        androidx.core.util.b_2<Integer, String> result =  PreinstallFetcher.requestPreinstallJson(a(), preinstallUrl);
        // Only status 200 yields output data, which holds the response text under response_data.
        // Every status other than the unknown-error code is passed on under error_code.
        if (result.a == 200) {
            //成功回调，把服务器响应数据返回给回调，支持string
            androidx.work.b_2 outputData =
                    new androidx.work.b_2.a_2().f("response_data", result.b).a();
            return a_2.e(outputData);
        } else if (result.a == PreinstallStatus.UNKNOWN_ERROR.getCode()) {
            return a_2.c();
        } else {
            //请求错误，返回错误反馈
            androidx.work.b_2 output = new androidx.work.b_2.a_2()
                    .e("error_code", result.a).a();
            return a_2.b(output);
        }

    }
}
