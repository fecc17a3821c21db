/*
 * Builds a dynamic proxy of the Analytics interface that answers each call by method name. It
 * appends writes to a list owned by the test, which reads the list after the code under test has
 * run.
 */
package com.zalrovel.stats;

import com.zalrovel.d.tracking.Analytics;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Test double of the billing service: records "key=value" for each putInt/putLong and
 * "tag category label values" for each logEvent; answers the given user id.
 */
public final class RecordingAnalytics {

    private RecordingAnalytics() {
    }

    public static Analytics create(final List<String> calls, final String userId) {
        return (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(), new Class<?>[]{Analytics.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "putInt":
                        case "putLong":
                            // The first argument is not recorded, so calls that differ only in it
                            // look the same in the list.
                            calls.add(args[1] + "=" + args[2]);
                            return 0;
                        case "logEvent":
                            calls.add(args[0] + " " + args[1] + " " + args[2] + " " + args[3]);
                            return null;
                        case "getUserId":
                            return userId;
                        case "isEnabled":
                            return false;
                        case "getInt":
                        case "getCount":
                            return 0;
                        default:
                            // Any other method name gets null.
                            return null;
                    }
                });
    }
}
