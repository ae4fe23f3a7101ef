package com.didi.onecar.component.payentrance.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.payentrance.model.PayEntranceActionItem;
import com.didi.onecar.component.payentrance.view.IPayEntranceView;
import com.didi.onecar.component.payentrance.view.Mode;
import com.didi.unifiedPay.sdk.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's pay entrance presenter base (host framework); not part of the plug-in.
 * A registered presenter hears order pushes (onOrderPush); with no push channel here, a push is
 * delivered by deliverOrderPush (a test's or an example's call).
 */
public abstract class AbsPayEntrancePresenter extends IPresenter<IPayEntranceView> {
    private static final List<AbsPayEntrancePresenter> sPushListeners = new ArrayList<>();

    public AbsPayEntrancePresenter(Context context) {
        super(context);
    }

    /** Hands an order push to every presenter registered for pushes. */
    public static void deliverOrderPush(int pushType, PushMessage message) {
        for (AbsPayEntrancePresenter presenter : new ArrayList<>(sPushListeners)) {
            presenter.onOrderPush(pushType, message);
        }
    }

    protected void registerPushListener() {
        if (!sPushListeners.contains(this)) {
            sPushListeners.add(this);
        }
    }

    protected void unregisterPushListener() {
        sPushListeners.remove(this);
    }

    protected void onOrderPush(int pushType, PushMessage message) {
    }

    protected void initPresenter() {
    }

    protected void releasePresenter() {
    }

    /** The page showing this entrance. */
    protected Fragment getHostFragment() {
        return getHost();
    }

    /** Loads the bill again. */
    public void reload() {
    }

    public void onActionItemClick(PayEntranceActionItem item) {
    }

    public void onPayClick(Mode mode, double totalFee, double realFee) {
    }
}
