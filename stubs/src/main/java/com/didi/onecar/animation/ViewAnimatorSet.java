package com.didi.onecar.animation;

/** Stand-in for the host app's view animator set (host framework), the same as com.didi.onecar.anim.ViewAnimatorSet; not part of the plug-in. */
public class ViewAnimatorSet extends com.didi.onecar.anim.ViewAnimatorSet {
}
