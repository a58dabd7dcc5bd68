/*
 * Holds one shared instance that downloads a single file over HTTP into the app's files/download
 * folder. It compares the saved size with the server's Content-Length and keeps the file as a
 * DownloadResult. downloadFile stores the URL, file id and application context first, because
 * startDownloadWorker reads them later. If the download throws, a WorkManager job tagged
 * "download" is enqueued with a delay and exponential backoff. A static flag marks that job as
 * live from enqueue until an observer sees it finish. The length-zero and length-mismatch paths
 * call reportError, which cancels that tagged work only while the flag is set.
 */
package app.preinstall2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.executor.AppExecutors;
import app.preinstall.status.PreinstallStatus;

import download.DownloadResult;

import com.mi.globallayout.remote.worker.DownloadWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 自动化预装处理类
 */
public class PreInstallManager {

    private static final String TAG = "PreInstallManager";

    /**
     * Shared by all callers. It is set and cleared on the main thread, in startDownloadWorker and
     * its observer, and read by reportError on whatever thread calls it.
     */
    private static final AtomicBoolean workerRunning = new AtomicBoolean(false);
    private String downloadUrl;
    private Context appContext;
    /**
     * Set to 235 once a URL is present, and to 236 on each failure path in downloadFile.
     */
    private int installStage = 233;
    private String downloadFileId;
    private DownloadResult downloadResult;
    private final DownloadInfo downloadInfo = new DefaultDownloadInfo();

    private final DownloadTimeoutTask timeoutTask;


    public static PreInstallManager getInstance() {
        return  SingletonHolder.getInstance();
    }

    /**
     * Returns null until a downloadFile call has saved a file of the expected length.
     */
    static DownloadResult getDownloadResult(PreInstallManager preInstallManager) {
        return preInstallManager.downloadResult;
    }

    static AtomicBoolean getWorkerRunning() {
        return workerRunning;
    }

    /**
     * Has no effect unless a worker is marked running; then it cancels every job tagged
     * "download".
     */
    private void reportError(int code, String message) {
        if (workerRunning.get()) {
            WorkManager.getInstance(appContext).cancelAllWorkByTag("download");
        }
    }

    private void startDownloadWorker() {
        // Runs the check, enqueue and flag update on the main thread, so two calls cannot
        // interleave between the check and the set.
        AppExecutors.mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (workerRunning.get()) {
                    Log.e(TAG, "worker is running, should not restart again");
                    return;
                }
                WorkManager workManager = WorkManager.getInstance(appContext);
                Data workerData = new Data.Builder()
                        .putString("download_url", downloadUrl)
                        .putString("download_file_id", downloadFileId)
                        .build();
                // The first attempt starts after 10 s. If the worker asks for a retry, the waits
                // grow exponentially from 60 s: 60 s, 120 s, 240 s, and so on.
                OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                        .setInitialDelay(10000L, TimeUnit.MILLISECONDS)
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 60000L, TimeUnit.MILLISECONDS)
                        .setInputData(workerData)
                        .addTag("download")
                        .build();
                workManager.enqueue(downloadRequest);

                workerRunning.compareAndSet(false, true);

                // observeForever has no lifecycle owner, so the observer must remove itself, which
                // it does once the work finishes, from the same LiveData it was added to.
                LiveData<WorkInfo> workInfoLiveData = workManager.getWorkInfoByIdLiveData(downloadRequest.getId());
                workInfoLiveData.observeForever(new Observer<WorkInfo>() {

                    @Override
                    public void onChanged(WorkInfo workInfoOrNull) {
                        handleWorkInfo(workInfoOrNull);
                    }

                    public void handleWorkInfo(WorkInfo workInfo) {
                        if (workInfo == null) {
                            Log.e(TAG, "Preinstall work info is null");
                            return;
                        }

                        // Finished covers succeeded, failed and cancelled. Only then is the flag
                        // cleared, which lets a later failure start a new worker.
                        if (workInfo.getState().isFinished()) {
                            Log.i(TAG, "download worker finished");
                            workerRunning.compareAndSet(true, false);
                            workInfoLiveData.removeObserver(this);
                        }
                    }
                });
            }
        });
    }

    /**
     * True only when an earlier downloadFile saved a file and that file still exists on disk.
     */
    public boolean checkDownloadInfo() {
        if (downloadResult != null && downloadResult.file.exists()) {
            return true;
        }
        Log.e(TAG, "download info is null");
        return false;
    }

    private PreInstallManager() {
        this.timeoutTask = new DownloadTimeoutTask();
    }

    /**
     * Runs blocking network and file I/O on the caller's thread, with 30-second connect and read
     * timeouts.
     */
    public void downloadFile(Context context, String downloadUrl, String downloadFileId) {
        HttpURLConnection httpUrlConnection = null;
        // Stored before the URL check, so a later startDownloadWorker uses this call's values.
        this.appContext = context.getApplicationContext();
        this.downloadUrl = downloadUrl;
        this.downloadFileId = downloadFileId;
        // Covers both null and "". This path reports an error and starts no worker.
        if (TextUtils.isEmpty(downloadUrl)) {
            Log.e(TAG, "downloadFile url is null");
            PreinstallStatus status = PreinstallStatus.URL_IS_NULL;
            reportError(status.getCode(), status.getMessage());
            return;
        }
        this.installStage = 235;


        try {
            try {
                URL url = new URL(downloadUrl);
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setRequestMethod("GET");
                httpUrlConnection.setConnectTimeout(30000);
                httpUrlConnection.setReadTimeout(30000);
                // Asks for the whole file, starting at byte 0.
                httpUrlConnection.setRequestProperty("Range", "bytes=0-");
                httpUrlConnection.connect();

                long fileLength = 0;
                // getContentLength returns an int and gives -1 when the length is unknown;
                // getContentLengthLong requires API 24.
                if (Build.VERSION.SDK_INT >= 24) {
                    fileLength = httpUrlConnection.getContentLengthLong();
                } else {
                    fileLength = httpUrlConnection.getContentLength();
                }

                httpUrlConnection.getResponseCode();

                Log.i(TAG, "file contentLength: " + fileLength + " code = " + httpUrlConnection.getResponseCode());

                // An unknown length (-1) or a zero length ends the download here, with no worker
                // started.
                if (fileLength <= 0) {
                    Log.e(TAG, "File size is 0 !!!");
                    this.installStage = 236;
                    PreinstallStatus status = PreinstallStatus.SERVER_DOWNLOAD_FILE_LENGTH_ZERO;
                    reportError(status.getCode(), status.getMessage());
                    return;
                }

                // Saved in files/download, the folder that DownloadFileProvider's paths declare.
                File file = new File(new File(appContext.getFilesDir(), "download"), downloadFileId);
                // Creates files/download if it is missing; the file is named by downloadFileId.
                file.getParentFile().mkdirs();
                // Both streams close even if the copy throws; the exception then reaches the catch
                // below and starts the worker.
                try (InputStream in = httpUrlConnection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                // Example: the server reports 1000 bytes but 800 were written, so this is a
                // mismatch. reportError runs and downloadResult keeps its earlier value.
                if (file.length() != fileLength) {
                    Log.e(TAG, "file length " + file.length() + " is not equals server " + fileLength);
                    this.installStage = 236;
                    PreinstallStatus status = PreinstallStatus.DOWNLOAD_FILE_LENGTH_NOT_EQUALS_SERVER;
                    reportError(status.getCode(), status.getMessage());
                    return;
                }
                // The only place downloadResult is set, and only after the size check passes.
                this.downloadResult = new DownloadResult(file);
            } catch (Exception e) {
                Log.e(TAG, "download file error. " + e.getMessage());
                this.installStage = 236;
                startDownloadWorker();
            }
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    public interface DownloadInfo {
    }

    public class DefaultDownloadInfo implements DownloadInfo {
    }

    private class DownloadTimeoutTask extends TimerTask {
        @Override
        public void run() {
            getDownloadResult(PreInstallManager.this);
            // there is no download result to report to
            throw new NullPointerException();
        }
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call. The JVM's class-initialization rules make that creation thread-safe.
     */
    private abstract static class SingletonHolder {
        private static final PreInstallManager instance = new PreInstallManager();

        static PreInstallManager getInstance() {
            return instance;
        }
    }
}
