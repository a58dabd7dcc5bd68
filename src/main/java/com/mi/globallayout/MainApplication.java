package com.mi.globallayout;

import android.app.Application;
import android.content.Context;

import androidx.work.a_2;

public class MainApplication extends Application implements a_2.c_2 {
    private static MainApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, which runs before content providers are created and before
        // onCreate.
        instance = this;
    }

    @Override
    public a_2 a() {
        return new a_2.b_2().a();
    }
}
