/*
 * Serves files through the AndroidX FileProvider, using the path configuration held in
 * XmlResIds.downloadPaths.
 */
package com.mi.globallayout.remote.provider;

import app.homelayout.XmlResIds;

import androidx.core.content.FileProvider;

public class DownloadFileProvider extends FileProvider {
    public DownloadFileProvider() {
        super(XmlResIds.downloadPaths);
    }

}
