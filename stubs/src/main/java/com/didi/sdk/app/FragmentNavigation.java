/** Stand-in for the host app's page navigation (host framework); not part of the plug-in. */
package com.didi.sdk.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Switches pages in one container of the host activity: {@link #transition} creates the Fragment
 * class the intent names with the intent's extras as arguments, hands it the business context (a
 * public {@code setBusinessContext(BusinessContext)} on the page, when it has one) and replaces the
 * container's page, on the back stack. The first page is the root and is not on the back stack.
 * An intent with extra {@code BUNDLE_KEY_REPLACE_PAGE} true replaces the current page instead of
 * stacking on it. Dialogs are shown in the activity's FragmentManager.
 */
public class FragmentNavigation implements INavigation {

    public static final String KEY_REPLACE_PAGE = "BUNDLE_KEY_REPLACE_PAGE";

    private final FragmentActivity activity;
    private final int containerId;
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private final List<DialogFragment> dialogs = new ArrayList<DialogFragment>();
    private Bundle lastResult;

    public FragmentNavigation(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public void transition(BusinessContext businessContext, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("the intent names no page class: " + intent);
        }
        String className = component.getClassName();
        Bundle args = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        Fragment page = Fragment.instantiate(activity, className, args);
        giveBusinessContext(page, businessContext);

        FragmentManager fm = activity.getSupportFragmentManager();
        boolean replace = args.getBoolean(KEY_REPLACE_PAGE, false);
        if (replace && pages.size() > 1) {
            fm.popBackStack();
            pages.remove(pages.size() - 1);
        }
        if (pages.isEmpty()) {
            fm.beginTransaction().replace(containerId, page, className).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().replace(containerId, page, className).addToBackStack(className)
                    .commitAllowingStateLoss();
        }
        pages.add(page);
    }

    @Override
    public void popBackStack() {
        popBackStack(1);
    }

    @Override
    public void popBackStack(int count) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < count && pages.size() > 1; i++) {
            fm.popBackStack();
            pages.remove(pages.size() - 1);
        }
    }

    /** Goes back one page; the result is kept for the page below ({@link #getLastResult()}). */
    @Override
    public void popBackStack(Bundle result) {
        lastResult = result;
        popBackStack(1);
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
        dialogs.add(dialog);
    }

    @Override
    public void dismissDialog(DialogFragment dialog) {
        if (dialogs.remove(dialog)) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /** The pages on the stack, root first. */
    public List<Fragment> getPages() {
        return Collections.unmodifiableList(new ArrayList<Fragment>(pages));
    }

    /** The page on top, or null. */
    public Fragment getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** The result given to the last {@link #popBackStack(Bundle)}, or null. */
    public Bundle getLastResult() {
        return lastResult;
    }

    private static void giveBusinessContext(Fragment page, BusinessContext businessContext) {
        try {
            Method setter = page.getClass().getMethod("setBusinessContext", BusinessContext.class);
            setter.invoke(page, businessContext);
        } catch (NoSuchMethodException e) {
            // the page takes no business context
        } catch (Exception e) {
            throw new IllegalStateException("cannot give " + page.getClass().getName() + " its business context", e);
        }
    }
}
