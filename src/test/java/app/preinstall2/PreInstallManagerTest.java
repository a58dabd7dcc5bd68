package app.preinstall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;

import com.mi.globallayout.WorkRuns;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

/** Downloads that do not end with a file: PreInstallManager reports them or hands them on. */
@RunWith(RobolectricTestRunner.class)
public class PreInstallManagerTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final PreInstallManager manager = PreInstallManager.getInstance();

    @Before
    public void freshWorkManager() throws Exception {
        WorkRuns.reset();
        PreInstallManager.getWorkerRunning().set(false);
    }

    private List<WorkInfo> downloadWork() throws Exception {
        return WorkRuns.workManager().getWorkInfosByTag("download").get();
    }

    @Test
    public void emptyUrlSavesNothingAndStartsNoWorker() throws Exception {
        manager.downloadFile(application, "", "preinstall.bin");
        assertFalse(manager.checkDownloadInfo());
        assertFalse(new File(application.getFilesDir(), "download").exists());
        assertTrue(downloadWork().isEmpty());
    }

    @Test
    public void failedConnectionHandsOverToOneWorkerThatALengthMismatchCancels() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/short", exchange -> {
            // Declares ten bytes and sends five.
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("short".getBytes());
            exchange.close();
        });
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String closed = "http://127.0.0.1:" + closedPort + "/file";
        manager.downloadFile(application, closed, "preinstall.bin");
        manager.downloadFile(application, closed, "preinstall.bin");
        List<WorkInfo> work = downloadWork();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        server.start();
        try {
            manager.downloadFile(application,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/short", "preinstall.bin");
        } finally {
            server.stop(0);
        }
        assertEquals(5, new File(application.getFilesDir(), "download/preinstall.bin").length());
        assertFalse(manager.checkDownloadInfo());
        assertEquals(WorkInfo.State.CANCELLED, downloadWork().get(0).getState());
    }
}
