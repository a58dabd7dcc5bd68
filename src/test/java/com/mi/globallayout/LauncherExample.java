package com.mi.globallayout;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.mi.globallayout.remote.worker.DownloadWorker;
import com.mi.globallayout.remote.worker.PreinstallRequestWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;

/**
 * The README's start, left out of the default test run: Robolectric starts the app from its
 * manifest, and this plays the launcher's part.
 * mvn -B test -Dtest=LauncherExample -Dgrid=5,6 [-Dro.miui.build.region=ru ...]
 * With -Dpreinstall_url=URL it also runs PreinstallRequestWorker, and with -Ddownload_url=URL
 * -Ddownload_file_id=NAME DownloadWorker, as the app's caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

    @Test
    public void run() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String[] grid = System.getProperty("grid", "5,6").split(",");
        for (String path : new String[]{"layout", "poco_global_layout", "go_layout", "fold_layout"}) {
            try (Cursor cursor = resolver.query(
                    Uri.parse("content://com.mi.globallayout.provider/" + path), null, null, grid, null)) {
                cursor.moveToFirst();
                System.out.println(path + ": " + cursor.getString(0) + ", " + cursor.getString(1));
            }
        }
        String preinstallUrl = System.getProperty("preinstall_url");
        if (preinstallUrl != null) {
            WorkInfo info = WorkRuns.await(WorkRuns.enqueue(PreinstallRequestWorker.class,
                    new Data.Builder().putString("preinstall_url", preinstallUrl).build()), 1);
            System.out.println("preinstall: " + info.getState() + " " + info.getOutputData().getKeyValueMap());
        }
        String downloadUrl = System.getProperty("download_url");
        if (downloadUrl != null) {
            String fileId = System.getProperty("download_file_id", "preinstall.bin");
            UUID id = WorkRuns.enqueue(DownloadWorker.class, new Data.Builder()
                    .putString("download_url", downloadUrl).putString("download_file_id", fileId).build());
            // The first run downloads and asks for a retry; the second finds the file.
            WorkInfo info = WorkRuns.await(id, 2);
            System.out.println("download: " + info.getState() + " after " + info.getRunAttemptCount() + " runs");
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/" + fileId);
            if (file.exists()) {
                // Android installs the providers at the app's start; Robolectric does on first use.
                resolver.acquireContentProviderClient("com.mi.globallayout.fileprovider").close();
                Uri uri = FileProvider.getUriForFile(
                        RuntimeEnvironment.getApplication(), "com.mi.globallayout.fileprovider", file);
                try (InputStream in = resolver.openInputStream(uri)) {
                    System.out.println("shared: " + uri + " " + in.readAllBytes().length + " bytes");
                }
            } else {
                System.out.println("no file saved");
            }
        }
    }
}
