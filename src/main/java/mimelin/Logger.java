/*
 * Wraps logcat and standard output behind one static switch, so setting enabled to false silences
 * all three methods; logException also prints the stack trace.
 */
package mimelin;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void logError(String TAG, String msg) {
        if (enabled)
            Log.e(TAG, ">>>>>" + msg);
    }

    public static void logPrint(String msg) {
        if (enabled)
            System.out.println("" + msg);
    }

    public static void logException(String tag, String msg, Exception e) {
        if (enabled) {
            Log.w(tag, "<<<< ERROR >>>>>" + msg + ">>>>> exp >>>>" + e);
            e.printStackTrace();
        }
    }
}
