// Stand-in for the Newland demo's executor switch (nfc.SDKExecutors), which can't be had.
package nfc;

public class SDKExecutors {
    private static volatile boolean threadPoolRunning;

    public static void setThreadPoolRunning(boolean running) {
        threadPoolRunning = running;
    }
}
