package com.didi.onecar.component.formaddress;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.PlainComponentView;

/** Stand-in for the host app's form address component (host framework): a plain view, no presenter. Not part of the plug-in. */
public class FormAddressComponent extends BaseComponent<IView, IPresenter> {
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return new PlainComponentView(params.getContext());
    }
}
