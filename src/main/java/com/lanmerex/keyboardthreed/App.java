/*
 * Application subclass whose onCreate only calls the superclass and adds no startup work.
 */
package com.lanmerex.keyboardthreed;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
