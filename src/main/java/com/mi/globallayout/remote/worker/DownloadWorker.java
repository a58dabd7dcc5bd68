package com.mi.globallayout.remote.worker;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.NetworkUtils;
import app.preinstall2.PreInstallManager;

public class DownloadWorker extends Worker {

    private String downloadFileId;
    private String downloadUrl;

    public DownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // call download api
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            Log.e("PreInstallManager", "network is still unAvailable on download worker");
            return Result.retry();
        }
        downloadUrl = getInputData().getString("download_url");
        downloadFileId = getInputData().getString("download_file_id");
        // A download starts only when the check fails; success is returned only when
        // the check passes. Both fields are overwritten on every run.
        if (!PreInstallManager.getInstance().checkDownloadInfo()) {
            PreInstallManager.getInstance().downloadFile(getApplicationContext(), downloadUrl, downloadFileId);
            return Result.retry();
        }
        return Result.success();
    }
}
