/*
 * Service contract for a debug panel that exposes its view, its context and the id of the
 * container that holds it.
 */
package com.didi.bike.htw.baseservice.debug;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

import com.didi.bike.htw.baseservice.Service;

public interface DebugFrame extends Service{
    View getView();
    void setContainer(@IdRes int id);
    int getContainer();

    Context getContext();
}
