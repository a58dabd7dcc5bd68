package com.mi.globallayout.remote.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.mi.globallayout.WorkRuns;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    private static final String AUTHORITY = "com.mi.globallayout.fileprovider";

    @Test
    public void downloadSucceedsAndTheFileIsSharedByContentUri() throws Exception {
        byte[] bytes = "preinstall file".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            UUID id = WorkRuns.enqueue(DownloadWorker.class, new Data.Builder()
                    .putString("download_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/file")
                    .putString("download_file_id", "preinstall.bin").build());
            // The first run downloads and asks for a retry; the next one finds the file.
            assertEquals(WorkInfo.State.ENQUEUED, WorkRuns.await(id, 1).getState());
            assertEquals(WorkInfo.State.SUCCEEDED, WorkRuns.await(id, 2).getState());
        } finally {
            server.stop(0);
        }
        Application application = RuntimeEnvironment.getApplication();
        // Android installs the providers at the app's start; Robolectric does on first use.
        application.getContentResolver().acquireContentProviderClient(AUTHORITY).close();
        Uri uri = FileProvider.getUriForFile(application, AUTHORITY,
                new File(application.getFilesDir(), "download/preinstall.bin"));
        try (InputStream in = application.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
