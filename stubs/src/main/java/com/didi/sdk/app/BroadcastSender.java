/** Stand-in for the host SDK's internal broadcast (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PatternMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's "OneReceiver" broadcast: {@link #sendBroadcast} delivers the intent,
 * on the calling thread, to every registered {@link DidiBroadcastReceiver} whose
 * {@link IntentFilter} matches (action, when both name one; data scheme, host and path, for each
 * list the filter gives).
 */
public class BroadcastSender {

    private static final BroadcastSender INSTANCE = new BroadcastSender();

    private final List<Registration> registrations = new ArrayList<Registration>();

    public static BroadcastSender getInstance(Context context) {
        return INSTANCE;
    }

    public void registerReceiver(DidiBroadcastReceiver receiver, BusinessContext businessContext) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, businessContext));
        }
    }

    public void unregisterReceiver(DidiBroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    public void sendBroadcast(Intent intent) {
        List<Registration> targets;
        synchronized (registrations) {
            targets = new ArrayList<Registration>(registrations);
        }
        for (Registration r : targets) {
            if (matches(r.receiver.getClass().getAnnotation(IntentFilter.class), intent)) {
                r.receiver.dispatch(r.businessContext, intent);
            }
        }
    }

    static boolean matches(IntentFilter filter, Intent intent) {
        if (filter == null) {
            return true;
        }
        String action = intent.getAction();
        if (filter.actions().length > 0 && action != null && action.length() > 0
                && !contains(filter.actions(), action)) {
            return false;
        }
        Uri data = intent.getData();
        if (filter.dataSchemes().length > 0 && (data == null || !contains(filter.dataSchemes(), data.getScheme()))) {
            return false;
        }
        if (filter.dataAuthorities().length > 0) {
            boolean hostOk = false;
            for (DataAuthority a : filter.dataAuthorities()) {
                hostOk |= data != null && a.value().equalsIgnoreCase(data.getHost());
            }
            if (!hostOk) {
                return false;
            }
        }
        if (filter.dataPaths().length > 0) {
            boolean pathOk = false;
            String path = data == null ? null : data.getPath();
            for (DataPatternMatcherPart p : filter.dataPaths()) {
                pathOk |= path != null && new PatternMatcher(p.value(), p.flag()).match(path);
            }
            return pathOk;
        }
        return true;
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static final class Registration {
        final DidiBroadcastReceiver receiver;
        final BusinessContext businessContext;

        Registration(DidiBroadcastReceiver receiver, BusinessContext businessContext) {
            this.receiver = receiver;
            this.businessContext = businessContext;
        }
    }
}
