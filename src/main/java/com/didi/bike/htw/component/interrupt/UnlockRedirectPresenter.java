/*
 * Top presenter of the unlock page. When added, it reads the scanned code from its bundle and
 * picks an UnlockHandler for it. It then wires the handler's callbacks to toasts, page navigation,
 * loading dialogs and the fragment's showView, and starts the unlock attempt. The handler is the
 * page's shared state: child presenters get it through getUnlockHandler, and activity results are
 * forwarded to it. On removal the callback is detached, so the handler no longer reaches this
 * presenter.
 */
package com.didi.bike.htw.component.interrupt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.bike.components.scannerform.presenter.unlock.UnlockCallback;
import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandlerManager;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;

public class UnlockRedirectPresenter extends PresenterGroup<IInterruptContainerView> {
    /**
     * One fixed id lets dismissLoading close the dialog that onShowLoading opened; a repeated
     * onShowLoading reuses the same id.
     */
    private static final int LOADING_DIALOG_ID = 256;

    private UnlockHandler unlockHandler;

    public UnlockRedirectPresenter(Context context, Bundle params) {
        super(context, params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        String qrCode = bundle.getString("key_scan_result", "");

        // 如果没有二维码信息，则需要回退
        if (TextUtils.isEmpty(qrCode)) {
            getPageSwitcher().goBack();
            return;
        }

        // UnlockHandlerManager chooses a handler from the scanned code. A null result means no
        // handler fits, and the page goes back, as with an empty code.
        unlockHandler = UnlockHandlerManager.getHandler(mContext, qrCode);
        if (unlockHandler == null) {// 没有制定handler
            getPageSwitcher().goBack();
            return;
        }

        unlockHandler.setCallback(new UnlockCallback() {
            @Override
            public void onShowErrorToast(String errMsg) {
                ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
                toast.setType(ToastHandler.ToastType.ERROR);
                toast.setMessage(errMsg);
                showToast(toast);
            }

            @Override
            public void onShowErrorToast(int stringRes) {
                // Resolves the resource through the presenter's context and reuses the string
                // overload, so both paths show the same error toast.
                onShowErrorToast(mContext.getString(stringRes));
            }

            @Override
            public void onForwardPage(Class<? extends Fragment> fragmentClass, Bundle bundle) {
                forward(fragmentClass, bundle);
            }

            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onShowView(InterruptViewType type, Bundle bundle) {
                // mView is the fragment, set through setIView in its onCreateTopPresenter.
                mView.showView(type, bundle);
            }

            @Override
            public void onShowView(InterruptViewType type) {
                mView.showView(type, null);
            }

            @Override
            public void onResumeScan() {
                // Resuming the scan is done by going back one page.
                getPageSwitcher().goBack();
            }

            @Override
            public void onShowLoading(int msgRes) {
                LoadingDialogInfo loadingDialog = new LoadingDialogInfo(LOADING_DIALOG_ID);
                loadingDialog.setMessage(mContext.getString(msgRes));
                showDialog(loadingDialog);
            }

            @Override
            public void dismissLoading() {
                dismissDialog(LOADING_DIALOG_ID);
            }
        });

        // 尝试开启解锁流程
        Bundle unlockParams = new Bundle();
        // Only the sub-channel is passed on; it defaults to 99 when the incoming bundle lacks
        // key_sub_channel.
        unlockParams.putInt("key_sub_channel", bundle.getInt("key_sub_channel", 99));
        unlockHandler.setParams(unlockParams);
        unlockHandler.tryUnlock(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the handler along with its request code, so activities started
        // through onStartActivityForResult report back to it.
        unlockHandler.onActivityResultFor(requestCode, resultCode, data);
    }

    /**
     * Returns null if onAdd went back before creating a handler; UnlockRedirectFragment passes
     * this value to each child presenter.
     */
    public UnlockHandler getUnlockHandler() {
        return unlockHandler;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (unlockHandler != null) {
            // Clearing the callback stops a handler that finishes later from calling into this
            // removed presenter and its view.
            unlockHandler.setCallback(null);
        }
    }
}
