/*
 * Keeps a static reference to the application once its base context is attached, and gives
 * WorkManager a default configuration with no custom settings.
 */
package com.mi.globallayout;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

public class MainApplication extends Application implements Configuration.Provider {
    private static MainApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
