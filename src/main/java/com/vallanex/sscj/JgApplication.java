/*
 * Keeps the running Application in a static field for getApp, which SPUtils.getChannel reads, and
 * initialises the utilcode and Once libraries at start.
 */
package com.vallanex.sscj;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import jonathanfinerty.once.Once;

public class JgApplication extends Application {
    private static JgApplication app;

    public static JgApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        Once.initialise(this);
    }
}
