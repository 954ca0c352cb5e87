/*
 * Deletes the app's cache directory and the "temp" folder under its files directory, either on
 * demand or once the installed versionCode rises above the one last recorded in "APP_PREFS". The
 * automatic path reads the version on the caller's thread and runs the deletion on a background
 * thread. It then returns to the main looper to record the new version and show a toast. Each step
 * catches its own exceptions, so a failed deletion never reaches the caller.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClearCacheHelper {

    private static final String PREFS_NAME = "APP_PREFS";
    private static final String KEY_LAST_VERSION = "last_version";

    /**
     * One thread shared by every call, so overlapping checks queue their deletions one after
     * another.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * همیشه چک میکند. اگر نسخه تغییر کرده باشد دیتا پاک میکند
     */
    public static void checkAndClearTempData(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int currentVersion = pInfo.versionCode;

            // A missing entry reads as -1, so a first run clears data once; a lower installed
            // version than the stored one clears nothing.
            int lastVersion = prefs.getInt(KEY_LAST_VERSION, -1);

            if (lastVersion < currentVersion) {
                // The background task keeps the application context rather than the caller's, so
                // an activity passed in is not held after it finishes.
                final Context appContext = context.getApplicationContext();

                backgroundExecutor.execute(() -> {
                    try {
                        clearAppTemporaryDataSync(appContext);

                        mainHandler.post(() -> {
                            try {
                                SharedPreferences p2 = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                                // The version is recorded only after the deletion has run, so if
                                // the process dies earlier the next check clears again.
                                p2.edit().putInt(KEY_LAST_VERSION, currentVersion).apply();

                                try {
                                    Toast.makeText(appContext, "دیتا و کش پاک شد", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            } catch (Exception e) {
                            }
                        });
                    } catch (Exception bg) {
                        bg.printStackTrace();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * پاک کردن دستی
     */
    public static void clearAppTemporaryData(Context context) {
        // Deletes on the calling thread and then shows the toast there, so this needs a thread
        // with a Looper, normally the main thread.
        clearAppTemporaryDataSync(context);
        Toast.makeText(context, "دیتا و کش پاک شد", Toast.LENGTH_SHORT).show();
    }

    /**
     * پاک کردن سنکرون دیتا
     */
    private static void clearAppTemporaryDataSync(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                deleteDirRecursive(cacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File appFilesTempDir = new File(context.getFilesDir(), "temp");
            if (appFilesTempDir.exists()) deleteDirRecursive(appFilesTempDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * حذف کردن تمام فایل و پوشه های داخل پوشه ها و زیر پوشه های داخل آن
     */
    private static boolean deleteDirRecursive(File dir) {
        if (dir == null) return false;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDirRecursive(new File(dir, child));
                    // اگر یک فایل یا پوشه پاک نشد عملیات را ادامه میدهیم (تلاش میکنیم بقیه چیزها را پاک کنیم)
                }
            }
            // Children go first because File.delete fails on a non-empty directory; only the
            // directory's own result is returned.
            return dir.delete();
        } else if (dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
