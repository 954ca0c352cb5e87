package ir.brametor.shahrsportpos;

import android.app.Application;
import android.content.Context;

/**
 * Application class named in the manifest. Keeps the application context so helpers, services
 * and singletons that have no Activity at hand can reach it.
 */
public class MyApp extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service is created. The static keeps
        // the context for the life of the process.
        appContext = getApplicationContext();
    }

    /**
     * Null until onCreate has run, so callers created before the Application must not use it.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
