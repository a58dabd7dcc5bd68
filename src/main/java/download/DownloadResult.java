package download;

import java.io.File;

/**
 * A finished download: the saved file, whose length matched the server's.
 */
public class DownloadResult {

    public final File file;

    public DownloadResult(File file) {
        this.file = file;
    }
}
