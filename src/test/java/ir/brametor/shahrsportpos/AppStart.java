package ir.brametor.shahrsportpos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubbackend.BackendServer;

/**
 * The program's start (README): the backend stand-in on a localhost port (-Dport, default 8000),
 * the app's DEBUG setting pointed at it, and the manifest's launcher activity started under
 * Robolectric. Prints what the first screen shows and writes target/start-screen.png.
 * Not a test: its name keeps it out of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The port comes from -Dport and defaults to 8000; the finally below stops the server even
        // if the screen fails to start.
        BackendServer backend = BackendServer.start(Integer.getInteger("port", 8000));
        try {
            // This runs before the launcher activity is built, so the screen's first requests
            // already go to this backend.
            BackendTestSupport.pointAppAt(RuntimeEnvironment.getApplication(), backend.baseUrl());
            // getLaunchIntentForPackage returns null when the manifest has no launcher activity,
            // and getComponent() then throws.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // The condition is always true, so this only idles the main looper once, running the
            // work the screen posted while starting.
            BackendTestSupport.waitFor("the first screen", () -> true);

            System.out.println("Started " + type.getSimpleName() + " against " + backend.baseUrl());
            for (String text : BackendTestSupport.texts(activity)) System.out.println("  | " + text);

            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the decor view must already be
            // laid out by setup().
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must exist
            // or the stream throws.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
