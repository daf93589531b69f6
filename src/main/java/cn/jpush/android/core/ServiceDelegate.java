/*
 * Inherits all the no-op operations, and the constructor ignores its context.
 */
package cn.jpush.android.core;

import android.content.Context;

// Push type 3: a channel of JPush's own service; like type 1 it has nothing to start and no id of its own
class ServiceDelegate extends DefaultPushDelegate {
    ServiceDelegate(Context context) {
    }
}
