/*
 * Records a caught exception or throwable by turning its stack trace into text and handling it in
 * two ways. If requested, it sends the trace to the server on a background thread. It then appends
 * the trace to a local log file with a timestamp, the device manufacturer and model, the complex
 * id and the user id. The two overloads have identical bodies: Java picks the Exception one for
 * Exception arguments and the Throwable one for anything else, including Errors. Exceptions raised
 * while logging are caught and printed, not thrown to the caller.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.LogRequest;
import ir.brametor.shahrsportpos.Api.RouteHandler.SettingRoute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class MyCrashHandler {
    public static void Log(Context context, Exception e, boolean saveToServer) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            // The upload happens only when the caller asks for it and the rendered trace is
            // non-empty; the text is captured once into a final local for the lambda.
            if (saveToServer && !TextUtils.isEmpty(writer.toString())) {
                final String log = writer.toString();
                // execute() is a blocking network call, and Android rejects those on the main
                // thread, so it runs on its own thread. Nothing waits for it, so the file write
                // below proceeds at the same time.
                new Thread(() -> {
                    try {
                        ApiHelper.GetApi(context)
                                .create(SettingRoute.class)
                                .SaveLog(new LogRequest(context.toString(), log))
                                .execute();
                    } catch (IOException ex) {
                        e.printStackTrace();
                    }
                }).start();
            }

            // If either lookup throws, the outer catch absorbs it and no file entry is written,
            // even though the upload thread may already be running.
            int complexId = AppUserDataHelper.getInstance(context).getUserData().getComplexId();
            int userId = TokenManagerHelper.getInstance(context).getUserId();
            String data = String.format("{\"device\":%s,\"model:%s\",\"complexId:%d\",\"userId:%d\"}",
                    Build.MANUFACTURER, Build.MODEL, complexId, userId);

            // Each entry is "[date] trace", a newline, the device and user line, and a trailing
            // newline, so entries stay separated in the appended file.
            String stacktrace = "[" + new Date() + "] " + writer.toString() + "\n" + data + "\n";

            File logFile;
            // getExternalFilesDir returns null when shared storage is unavailable, which selects
            // the internal files directory below.
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir != null) {
                logFile = new File(externalDir, "shahrsport_log.txt");
                // Opening with append set to true adds to the existing file instead of overwriting
                // it, and try-with-resources closes the stream even if the write fails.
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    fos.write(stacktrace.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                // Fallback to private internal storage
                logFile = new File(context.getFilesDir(), "shahrsport_log.txt");
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    fos.write(stacktrace.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as the Exception overload, but this one is reached for any Throwable that is not
     * an Exception, such as an Error.
     */
    public static void Log(Context context, Throwable e, boolean saveToServer) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            if (saveToServer && !TextUtils.isEmpty(writer.toString())) {
                final String log = writer.toString();
                new Thread(() -> {
                    try {
                        ApiHelper.GetApi(context)
                                .create(SettingRoute.class)
                                .SaveLog(new LogRequest(context.toString(), log))
                                .execute();
                    } catch (IOException ex) {
                        e.printStackTrace();
                    }
                }).start();
            }

            int complexId = AppUserDataHelper.getInstance(context).getUserData().getComplexId();
            int userId = TokenManagerHelper.getInstance(context).getUserId();
            String data = String.format("{\"device\":%s,\"model:%s\",\"complexId:%d\",\"userId:%d\"}",
                    Build.MANUFACTURER, Build.MODEL, complexId, userId);

            String stacktrace = "[" + new Date() + "] " + writer.toString() + "\n" + data + "\n";

            File logFile;
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir != null) {
                logFile = new File(externalDir, "shahrsport_log.txt");
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    fos.write(stacktrace.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                // Fallback to private internal storage
                logFile = new File(context.getFilesDir(), "shahrsport_log.txt");
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    fos.write(stacktrace.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
