/*
 * Terminates the process with System.exit(0) when it detects debugging. It first checks the
 * debuggable flag of the running application. It then checks once on the calling thread and every
 * 300 ms on a background thread for a connected Java debugger or a nonzero TracerPid in
 * /proc/<pid>/status.
 */
package app.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class SafeGuard {
    // Exits the process when it is debuggable, a debugger is connected or a tracer is attached.
    public static void startGuard(Context context) {
        if(isDebuggable(context)) System.exit(0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition. An interrupt is only logged and polling
                // continues.
                while (true) {
                    try {
                        Thread.sleep(300L);
                        if(Debug.isDebuggerConnected()) System.exit(0);
                        if(isTracerAttached()) System.exit(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();
        // Runs an immediate check on the calling thread, so an already attached tracer ends the
        // process before the first 300 ms tick.
        if(isTracerAttached()) System.exit(0);
    }

    private static boolean isDebuggable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isTracerAttached()  {
        // The TracerPid line in this process's status file holds the pid of a tracing process, or
        // 0 when there is none. For example, "TracerPid:\t0" splits on ':' into two pieces, and
        // the trimmed second piece parses to 0.
        String statPath = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(statPath);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while (((line = reader.readLine()) != null)) {
                if(line.contains("TracerPid")) {
                    String[] pieces = line.split(":");
                    if(pieces.length == 2) {
                        String value = pieces[1].trim();
                        int pid = Integer.parseInt(value);
                        if(pid != 0) return true;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
