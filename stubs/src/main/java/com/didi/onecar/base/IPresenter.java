/*
 * Holds a presenter's view, context and host page, and turns each page call into its hooks:
 * dispatchAdd runs onAdd, onCreate and both onStart forms in that order, and dispatchRemove runs
 * onRemove then onDestroy at most once per add because it checks mAdded. Page switches and dialogs
 * do nothing when the host is not an AbsNormalFragment, while startActivity,
 * startActivityForResult and showToast fall back to the context where they can. Ids passed to
 * showDialog keep isDialogShowing true until dismissDialog or onDialogClosed removes them, and the
 * same id shown twice counts once.
 */
package com.didi.onecar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.didi.onecar.base.dialog.DialogInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host app's presenter base (host framework); not part of the plug-in.
 * Lifecycle hooks are no-ops, run by the page (directly for its top presenter, through
 * PresenterGroup for the others). Dialogs, toasts and page switches go through the page that owns
 * the presenter tree; events go through the one bus of BaseEventPublisher.
 */
public abstract class IPresenter<V extends IComponentView> {

    /** Which back action the user took. */
    public enum BackType {
        TopLeft, BackKey
    }

    protected V mView;
    protected V view;
    protected Context mContext;
    protected Context context;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Handler mUIHandler = handler;

    private Fragment mHost;
    private boolean mAdded;
    private final Set<Integer> mShownDialogs = new HashSet<>();

    public IPresenter(Context context) {
        this.mContext = context;
        this.context = context;
    }

    public void setIView(V view) {
        this.mView = view;
        this.view = view;
    }

    /** The view given by setIView (for the host side and tests). */
    public V getIView() {
        return mView;
    }

    // ---- host page ----

    void attachHost(Fragment host) {
        mHost = host;
    }

    /** The page fragment owning this presenter tree (null before it is attached to a page). */
    protected Fragment getHost() {
        return mHost;
    }

    private AbsNormalFragment page() {
        return mHost instanceof AbsNormalFragment ? (AbsNormalFragment) mHost : null;
    }

    boolean isAdded() {
        return mAdded;
    }

    protected IPageSwitcher getPageSwitcher() {
        AbsNormalFragment page = page();
        return page != null ? page.getPageSwitcher() : null;
    }

    public void forward(Class<? extends Fragment> page, Bundle args) {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.forward(page, args);
        }
    }

    public void forwardTo(Class<? extends Fragment> page, Bundle args) {
        forward(page, args);
    }

    protected void goBackRoot() {
        goBackRoot(null);
    }

    protected void goBackRoot(Bundle args) {
        AbsNormalFragment page = page();
        if (page != null) {
            page.goBackRoot(args);
        }
    }

    protected void goBackHome(Bundle args) {
        goBackRoot(args);
    }

    protected void startActivity(Intent intent) {
        if (mHost != null && mHost.isAdded()) {
            mHost.startActivity(intent);
        } else if (mContext != null) {
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    /** The result comes back to this presenter's onActivityResult through the page. */
    protected void startActivityForResult(Intent intent, int requestCode) {
        AbsNormalFragment page = page();
        if (page != null && page.isAdded()) {
            page.startActivityForResult(this, intent, requestCode);
        } else if (mContext instanceof android.app.Activity) {
            ((android.app.Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    // ---- dialogs and toasts (shown through the page) ----

    protected void showDialog(DialogInfo info) {
        if (info == null) {
            return;
        }
        mShownDialogs.add(info.getId());
        AbsNormalFragment page = page();
        if (page != null) {
            page.showDialog(this, info);
        }
    }

    protected void dismissDialog(int dialogId) {
        mShownDialogs.remove(dialogId);
        AbsNormalFragment page = page();
        if (page != null) {
            page.dismissDialog(dialogId);
        }
    }

    protected boolean isDialogShowing() {
        return !mShownDialogs.isEmpty();
    }

    /** Called by the page when a shown dialog closes by itself (button or cancel). */
    void onDialogClosed(int dialogId) {
        mShownDialogs.remove(dialogId);
    }

    protected void showToast(ToastHandler.ToastInfo info) {
        AbsNormalFragment page = page();
        if (page != null) {
            page.showToast(info);
        } else {
            ToastHandler.show(mContext, info);
        }
    }

    // ---- events (the one bus) ----

    protected <T> void subscribe(String event, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().subscribe(event, listener);
    }

    protected <T> void unsubscribe(String event, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().unsubscribe(event, listener);
    }

    protected <T> void addEventListener(String event, BaseEventPublisher.OnEventListener<T> listener) {
        subscribe(event, listener);
    }

    protected <T> void removeEventListener(String event, BaseEventPublisher.OnEventListener<T> listener) {
        unsubscribe(event, listener);
    }

    protected void doPublish(String event) {
        BaseEventPublisher.getPublisher().publish(event, null);
    }

    protected void doPublish(String event, Object data) {
        BaseEventPublisher.getPublisher().publish(event, data);
    }

    protected void publishEvent(String event) {
        doPublish(event);
    }

    protected void publishEvent(String event, Object data) {
        doPublish(event, data);
    }

    protected void sendEvent(String event) {
        doPublish(event);
    }

    protected void sendEvent(String event, Object data) {
        doPublish(event, data);
    }

    protected void postEvent(String event) {
        doPublish(event);
    }

    protected void postEvent(String event, Object data) {
        doPublish(event, data);
    }

    protected void publish(String event) {
        doPublish(event);
    }

    protected void publish(String event, Object data) {
        doPublish(event, data);
    }

    protected void publishWithData(String event, Object data) {
        doPublish(event, data);
    }

    protected void publishEventWithData(String event, Object data) {
        doPublish(event, data);
    }

    protected void postSimpleEvent(String event) {
        doPublish(event);
    }

    // ---- lifecycle dispatch (host side; PresenterGroup forwards each to its children) ----

    void dispatchAdd(Bundle args) {
        mAdded = true;
        onAdd(args);
        onCreate(args);
        onStart(args);
        onStart();
    }

    void dispatchPageStart() {
        onPageStart();
    }

    void dispatchPageResume(Bundle args) {
        onPageResume();
        onResume();
        onResume(args);
    }

    void dispatchPagePause() {
        onPagePause();
        onPause();
    }

    void dispatchPageStop() {
        onPageStop();
        onStop();
    }

    void dispatchBackHome(Bundle args) {
        onBackHome(args);
    }

    void dispatchLeaveHome() {
        onLeaveHome();
    }

    void dispatchRemove() {
        if (!mAdded) {
            return;
        }
        mAdded = false;
        onRemove();
        onDestroy();
    }

    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode);
        onResult(requestCode, resultCode);
    }

    boolean dispatchBack(BackType type) {
        return onBackPressed(type) || handleBack(type);
    }

    void dispatchDialogAction(int dialogId, int which) {
        onDialogAction(dialogId, which);
    }

    // ---- hooks ----

    protected void onAdd(Bundle arguments) {
    }

    protected void onCreate(Bundle arguments) {
    }

    protected void onStart(Bundle arguments) {
    }

    protected void onStart() {
    }

    protected void onPageStart() {
    }

    protected void onPageResume() {
    }

    protected void onResume() {
    }

    protected void onResume(Bundle arguments) {
    }

    protected void onPagePause() {
    }

    protected void onPause() {
    }

    protected void onPageStop() {
    }

    protected void onStop() {
    }

    protected void onBackHome(Bundle arguments) {
    }

    protected void onLeaveHome() {
    }

    protected void onRemove() {
    }

    protected void onDestroy() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onActivityResult(int requestCode, int resultCode) {
    }

    protected void onResult(int requestCode, int resultCode) {
    }

    protected boolean onBackPressed(BackType type) {
        return false;
    }

    protected boolean handleBack(BackType type) {
        return false;
    }

    protected void onDialogAction(int dialogId, int which) {
    }
}
