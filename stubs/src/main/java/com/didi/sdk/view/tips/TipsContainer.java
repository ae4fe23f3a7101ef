/** Stand-in for the host SDK's tip overlay (com.didi.sdk.view.tips); not part of the plug-in. */
package com.didi.sdk.view.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An overlay over the activity's content that shows {@link TipsView}s next to an anchor view. It
 * joins the activity's content view on the first show. Position: below the anchor when
 * {@code arrowDirection} is 1, above it otherwise, moved by the offsets; the other arguments are
 * kept as given (see {@link #getLastShowArgs()}).
 */
public class TipsContainer extends FrameLayout {

    private final Activity activity;
    private int[] lastShowArgs;

    public TipsContainer(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show(TipsView tips, View anchor, int arrowDirection, int gravity, int offsetX, int offsetY, boolean flag) {
        attach();
        lastShowArgs = new int[]{arrowDirection, gravity, offsetX, offsetY};
        int[] anchorPos = new int[2];
        int[] ownPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        getLocationInWindow(ownPos);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchorPos[0] - ownPos[0] + offsetX;
        int top = anchorPos[1] - ownPos[1];
        lp.topMargin = arrowDirection == 1 ? top + anchor.getHeight() + offsetY : Math.max(0, top - anchor.getHeight() + offsetY);
        if (tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
        tips.setVisibility(VISIBLE);
        addView(tips, lp);
    }

    /** Removes every tip and leaves the activity's content. */
    public void clearAllTips() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** arrowDirection, gravity, offsetX, offsetY of the last show, or null. */
    public int[] getLastShowArgs() {
        return lastShowArgs == null ? null : lastShowArgs.clone();
    }

    private void attach() {
        if (getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }
}
