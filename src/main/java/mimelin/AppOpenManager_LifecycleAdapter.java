/*
 * Routes process lifecycle events to AppOpenManager: callMethods forwards ON_START to onStart and
 * ignores every other event.
 */
package mimelin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter
        implements GeneratedAdapter {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner,
                            Lifecycle.Event event,
                            boolean onAny,
                            MethodCallsLogger logger
    ) {
        boolean hasLogger = logger != null;
        // AppOpenManager has no any-event handler, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the logger records the call and can refuse a repeat of
            // onStart for the same event; without one the call always goes through.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                appOpenManager.onStart();
            }
            return;
        }
    }
}
