/*
 * Stand-in for com.nex3z.notificationbadge.NotificationBadge (com.nex3z:notification-badge).
 * That library is not served by any registry reachable here; the app only uses it as a view type
 * in a layout (SameProductListActivity), so this is a plain View.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NotificationBadge extends View {

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
