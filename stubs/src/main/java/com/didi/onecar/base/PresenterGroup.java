/*
 * Runs its own hooks before its children's for add, page, home and activity-result calls, but
 * removes its children before itself and asks them before itself on back, stopping at the first
 * child that returns true. Each loop walks a copy of the list, so a hook may add or remove
 * children during the loop. A late child gets the constructor's arguments rather than those of the
 * group's add, and dispatchAdd skips children that are already added.
 */
package com.didi.onecar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's presenter group (host framework); not part of the plug-in.
 * Forwards every lifecycle call to its children; a child added after the group was added gets its
 * add lifecycle at once; a removed child gets its remove hooks.
 */
public class PresenterGroup<V extends IComponentView> extends IPresenter<V> {
    private final List<IPresenter> mChildren = new ArrayList<>();
    private final Bundle mArguments;

    public PresenterGroup(Context context, Bundle arguments) {
        super(context);
        mArguments = arguments;
    }

    public void addChild(IPresenter child) {
        if (child == null || mChildren.contains(child)) {
            return;
        }
        mChildren.add(child);
        if (getHost() != null) {
            child.attachHost(getHost());
        }
        if (isAdded()) {
            child.dispatchAdd(mArguments);
        }
    }

    public void removeChild(IPresenter child) {
        if (child == null || !mChildren.remove(child)) {
            return;
        }
        child.dispatchRemove();
    }

    /** The current children (a copy). */
    public List<IPresenter> getChildren() {
        return new ArrayList<>(mChildren);
    }

    /** Children first (any true stops), then the group's own onBackPressed. */
    public boolean dispatchBackPressed(IPresenter.BackType type) {
        return dispatchBack(type);
    }

    private List<IPresenter> children() {
        return new ArrayList<>(mChildren);
    }

    @Override
    void attachHost(Fragment host) {
        super.attachHost(host);
        for (IPresenter child : children()) {
            child.attachHost(host);
        }
    }

    @Override
    void dispatchAdd(Bundle args) {
        super.dispatchAdd(args);
        for (IPresenter child : children()) {
            if (!child.isAdded()) {
                child.dispatchAdd(args);
            }
        }
    }

    @Override
    void dispatchPageStart() {
        super.dispatchPageStart();
        for (IPresenter child : children()) {
            child.dispatchPageStart();
        }
    }

    @Override
    void dispatchPageResume(Bundle args) {
        super.dispatchPageResume(args);
        for (IPresenter child : children()) {
            child.dispatchPageResume(args);
        }
    }

    @Override
    void dispatchPagePause() {
        super.dispatchPagePause();
        for (IPresenter child : children()) {
            child.dispatchPagePause();
        }
    }

    @Override
    void dispatchPageStop() {
        super.dispatchPageStop();
        for (IPresenter child : children()) {
            child.dispatchPageStop();
        }
    }

    @Override
    void dispatchBackHome(Bundle args) {
        super.dispatchBackHome(args);
        for (IPresenter child : children()) {
            child.dispatchBackHome(args);
        }
    }

    @Override
    void dispatchLeaveHome() {
        super.dispatchLeaveHome();
        for (IPresenter child : children()) {
            child.dispatchLeaveHome();
        }
    }

    @Override
    void dispatchRemove() {
        for (IPresenter child : children()) {
            child.dispatchRemove();
        }
        super.dispatchRemove();
    }

    @Override
    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        for (IPresenter child : children()) {
            child.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    boolean dispatchBack(BackType type) {
        for (IPresenter child : children()) {
            if (child.dispatchBack(type)) {
                return true;
            }
        }
        return super.dispatchBack(type);
    }
}
