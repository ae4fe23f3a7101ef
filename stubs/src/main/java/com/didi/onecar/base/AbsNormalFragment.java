package com.didi.onecar.base;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's page fragment base (host framework); not part of the plug-in.
 * onCreateView: onCreateTopPresenter, then onCreateViewImpl, then the top presenter's add
 * lifecycle with the page arguments; onFirstLayoutDone once after the first layout pass;
 * onDestroyView: the top presenter's remove lifecycle, then onDestroyViewImpl. Page start, resume,
 * pause, stop and activity results are forwarded to the presenter tree. Dialogs and toasts of the
 * presenters are shown by this page.
 */
public abstract class AbsNormalFragment extends Fragment {
    private PresenterGroup mTopPresenter;
    private boolean mDestroyed;
    private boolean mFirstLayoutDone;
    private BusinessContext mBusinessContext;
    private final Map<Integer, Dialog> mDialogs = new HashMap<>();
    private final Map<Integer, IPresenter> mDialogOwners = new HashMap<>();
    private final IPageSwitcher mPageSwitcher = new PageSwitcher();

    public AbsNormalFragment() {
    }

    // ---- hooks ----

    protected PresenterGroup onCreateTopPresenter() {
        return null;
    }

    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onFirstLayoutDone() {
    }

    protected void onDestroyViewImpl() {
    }

    protected Animator offerEnterAnimation() {
        return null;
    }

    protected Animator offerExitAnimation() {
        return null;
    }

    // ---- Fragment lifecycle ----

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BusinessContext businessContext = getBusinessContext();
        if (businessContext != null) {
            BusinessContextManager.setBusinessContext(businessContext);
        }
        AppContextHolder.init(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDestroyed = false;
        mFirstLayoutDone = false;
        mTopPresenter = onCreateTopPresenter();
        if (mTopPresenter != null) {
            mTopPresenter.attachHost(this);
        }
        final View view = onCreateViewImpl(inflater, container, savedInstanceState);
        if (mTopPresenter != null) {
            mTopPresenter.dispatchAdd(getArguments());
        }
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    dispatchFirstLayout();
                }
            });
        }
        return view;
    }

    private void dispatchFirstLayout() {
        if (mFirstLayoutDone || mDestroyed) {
            return;
        }
        mFirstLayoutDone = true;
        onFirstLayoutDone();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mTopPresenter != null) {
            mTopPresenter.dispatchPageStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopPresenter != null) {
            mTopPresenter.dispatchPageResume(getArguments());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTopPresenter != null) {
            mTopPresenter.dispatchPagePause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTopPresenter != null) {
            mTopPresenter.dispatchPageStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissAllDialogs();
        if (mTopPresenter != null) {
            mTopPresenter.dispatchRemove();
        }
        mDestroyed = true;
        onDestroyViewImpl();
        mTopPresenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverActivityResult(requestCode, resultCode, data);
    }

    void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTopPresenter != null) {
            mTopPresenter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /** The host's back key on this page: the presenter tree answers (true = handled). */
    public boolean onBackPressed() {
        return mTopPresenter != null && mTopPresenter.dispatchBackPressed(IPresenter.BackType.BackKey);
    }

    /** The top presenter of this page (null before onCreateView or after onDestroyView). */
    public PresenterGroup getTopPresenter() {
        return mTopPresenter;
    }

    protected boolean isDestroyed() {
        return mDestroyed;
    }

    // ---- business ----

    protected String currentSID() {
        return "ofo";
    }

    /** The host hands the page its business context; without one the process-wide one is used. */
    public void setBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    protected BusinessContext getBusinessContext() {
        return mBusinessContext != null ? mBusinessContext : BusinessContextManager.getBusinessContext();
    }

    // ---- components ----

    /**
     * The loaded plug-in entrances are asked first (support, then newComponent); otherwise the host's
     * own component of that type, or null when the host has none.
     */
    protected IComponent newComponent(String type, int pageId) {
        IComponent component = PluginEntranceRegistry.newComponent(type, currentSID(), pageId);
        if (component != null) {
            return component;
        }
        return com.didi.onecar.component.HostComponents.newComponent(type);
    }

    protected <T extends IComponent> void initComponent(T component, String name, ViewGroup parent, int pageId) {
        initComponent(component, name, parent, pageId, null);
    }

    protected <T extends IComponent> void initComponent(T component, String name, ViewGroup parent, int pageId, Bundle extras) {
        ComponentParams params = ComponentParams.create(getBusinessContext(), currentSID(), pageId);
        params.setActivity(getActivity()).setFragment(this);
        if (extras != null) {
            params.extras.putAll(extras);
        }
        component.init(params, parent);
    }

    protected <T extends IComponent> void initComponent(T component, ViewGroup parent, int pageId) {
        initComponent(component, null, parent, pageId, null);
    }

    protected void parentNoClipChildren(View root, View child) {
        if (child == null) {
            return;
        }
        ViewParent parent = child.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.setClipChildren(false);
            group.setClipToPadding(false);
            if (group == root) {
                break;
            }
            parent = group.getParent();
        }
    }

    // ---- page services for presenters ----

    IPageSwitcher getPageSwitcher() {
        return mPageSwitcher;
    }

    void startActivityForResult(IPresenter presenter, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    void showToast(ToastHandler.ToastInfo info) {
        ToastHandler.show(getContext(), info);
    }

    void showDialog(final IPresenter owner, final DialogInfo info) {
        final int id = info.getId();
        dismissDialog(id);
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Dialog dialog;
        if (info.isLoading()) {
            ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage(info.getMessage());
            progress.setIndeterminate(true);
            dialog = progress;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (info.getTitle() != null) {
                builder.setTitle(info.getTitle());
            }
            if (info.getMessage() != null) {
                builder.setMessage(info.getMessage());
            }
            if (info.getIconRes() != 0) {
                builder.setIcon(info.getIconRes());
            }
            if (info.getPositiveText() != null) {
                builder.setPositiveButton(info.getPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onDialogButton(owner, id, DialogInfo.ACTION_POSITIVE);
                    }
                });
            }
            if (info.getNegativeText() != null) {
                builder.setNegativeButton(info.getNegativeText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onDialogButton(owner, id, DialogInfo.ACTION_NEGATIVE);
                    }
                });
            }
            dialog = builder.create();
        }
        dialog.setCancelable(info.isCancelable());
        final Dialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialogs.get(id) == shown) {
                    mDialogs.remove(id);
                    IPresenter o = mDialogOwners.remove(id);
                    if (o != null) {
                        o.onDialogClosed(id);
                    }
                }
            }
        });
        mDialogs.put(id, dialog);
        mDialogOwners.put(id, owner);
        dialog.show();
    }

    private void onDialogButton(IPresenter owner, int id, int which) {
        if (owner != null) {
            owner.dispatchDialogAction(id, which);
        }
    }

    void dismissDialog(int id) {
        Dialog dialog = mDialogs.remove(id);
        mDialogOwners.remove(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dismissAllDialogs() {
        for (Integer id : new ArrayList<>(mDialogs.keySet())) {
            dismissDialog(id);
        }
    }

    /** Back to the root page, through the host's navigation if any; after the pop, the home page gets backToHome(args). */
    void goBackRoot(final Bundle args) {
        final FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        BusinessContext businessContext = getBusinessContext();
        INavigation navigation = businessContext != null ? businessContext.getNavigation() : null;
        if (navigation != null) {
            navigation.popBackStack(fm.getBackStackEntryCount());
        } else if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Fragment f : fm.getFragments()) {
                    if (f instanceof AbsBizFragment && f != AbsNormalFragment.this) {
                        ((AbsBizFragment) f).backToHome(args);
                    }
                }
            }
        });
    }

    /** The host's page stack as seen from this page's presenters. */
    private class PageSwitcher implements IPageSwitcher {
        @Override
        public void forward(Class<? extends Fragment> page, Bundle args) {
            forward(page, args, null);
        }

        @Override
        public void forward(Class<? extends Fragment> page, Bundle args, PageSwitchOptions options) {
            if (page == null) {
                return;
            }
            BusinessContext businessContext = getBusinessContext();
            INavigation navigation = businessContext != null ? businessContext.getNavigation() : null;
            if (navigation != null) {
                Intent intent = new Intent();
                intent.setClassName(getContext() != null ? getContext().getPackageName() : "", page.getName());
                if (args != null) {
                    intent.putExtras(args);
                }
                navigation.transition(businessContext, intent);
                return;
            }
            FragmentManager fm = getFragmentManager();
            if (fm == null) {
                return;
            }
            Fragment next = Fragment.instantiate(getContext(), page.getName(), args);
            int container = getId();
            android.support.v4.app.FragmentTransaction tx = fm.beginTransaction();
            if (options != null) {
                tx.setCustomAnimations(options.getEnterAnim(), options.getExitAnim(),
                        options.getPopEnterAnim(), options.getPopExitAnim());
            }
            tx.replace(container, next).addToBackStack(page.getName()).commitAllowingStateLoss();
        }

        @Override
        public void goBack() {
            BusinessContext businessContext = getBusinessContext();
            INavigation navigation = businessContext != null ? businessContext.getNavigation() : null;
            if (navigation != null) {
                navigation.popBackStack();
                return;
            }
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.popBackStack();
            }
        }

        @Override
        public void finishCurrent() {
            goBack();
        }

        @Override
        public void backToHome() {
            goBackRoot(null);
        }
    }
}
