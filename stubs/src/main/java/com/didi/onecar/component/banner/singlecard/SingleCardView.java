package com.didi.onecar.component.banner.singlecard;

/** Stand-in for the host app's single banner card view (host framework); not part of the plug-in. */
public class SingleCardView {
    /** Implementors override either name; each default forwards to the other. */
    public interface OnCardClickListener extends com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener {
        @Override
        default void onClick() {
            onCardClick();
        }

        default void onCardClick() {
            onClick();
        }
    }
}
