/*
 * Hosts the certification page. The page presenter is created first. The layout is then inflated
 * with that presenter bound to this view. When the presenter is added, it calls showAuthView,
 * which builds the auth view and its presenter, links them to each other, nests that presenter
 * under the page presenter and appends the view to the root layout.
 */
package com.didi.bike.components.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.bike.components.auth.presenter.AuthPresenter;
import com.didi.bike.components.auth.view.AuthView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.virtualapk.utils.PluginUtil;

public class SesameAuthFragment extends AbsNormalFragment implements IAuthPageView {

    private SesameAuthFragmentPresenter presenter;
    private LinearLayout authRootLayout;

    /**
     * Hooks the host activity's resources for the "com.didi.ofo" package before onCreateViewImpl
     * inflates the plugin layout.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PluginUtil.hookActivityResources(getActivity(), "com.didi.ofo");
    }

    @Nullable
    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter.setIView(this);
        View view = inflater.inflate(R.layout.bike_auth_fragment_layout, container, false);
        authRootLayout = (LinearLayout) view.findViewById(R.id.bike_auth_root);
        return view;
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        presenter = new SesameAuthFragmentPresenter(getBusinessContext(), getContext(), getArguments());
        return presenter;
    }

    @Override
    public void showAuthView() {

        AuthView authView = new AuthView(getContext());
        AuthPresenter authPresenter = new AuthPresenter(getContext());
        authPresenter.setIView(authView);
        authView.setLinstener(authPresenter);
        addPresenter(presenter, authPresenter);
        View authViewRoot = authView.getView();
        authRootLayout.addView(authViewRoot);
    }

    private void addPresenter(PresenterGroup group, IPresenter iPresenter) {
        if (iPresenter != null) {
            group.addChild(iPresenter);
        }
    }
}
