/*
 * Debug screen whose buttons jump to bike ride pages, switch the server environment and clear
 * stored login, guide and certificate state. Most navigation handlers pop the current page and
 * then transition with one Intent shared across handlers. That Intent carries flag_is_new_bike and
 * takes BUNDLE_KEY_MAP_NEED and a target class from the pressed button. The environment picker
 * lists every HostProvider found by ServiceLoader, saves the chosen name in EnvService, points
 * HttpManager at that provider and refreshes the label. Other buttons open a typed URL in a web
 * view, start mocking, broadcast a QR-code notification or fire a test unlock-confirm request.
 */
package com.didi.bike.htw.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.bike.components.auth.model.AuthUserInfo;
import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.unlock.UnlockConfirm;
import com.didi.bike.htw.data.unlock.UnlockConfirmReq;
import com.didi.bike.htw.template.enservice.BikeEndServiceFragment;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.home.BizEntranceFragment;
import com.didi.sdk.webview.WebViewModel;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class BikeDebugFragment extends BizEntranceFragment {

    /**
     * Dialog returned by builder.show(), kept so the item click handler can dismiss it.
     */
    private DialogInterface dialog;
    /**
     * Label showing the current environment name. It is assigned in onViewCreated, and
     * refreshEnvName uses it, so refreshEnvName must not run before then.
     */
    private TextView envText;
    private BusinessContext businessContext;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.bike_fragment_debug, null);
    }

    @Override
    public void onViewCreated(final View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        //环境选择
        envText = (TextView) rootView.findViewById(R.id.bike_text_current_env);
        envText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnvDialog();
            }
        });
        // Shows the stored environment name right away, before any choice is made in the picker.
        refreshEnvName();

        // Shared by the navigation handlers below. Each click overwrites its target class, and
        // extras put by one click stay for later clicks, including the interrupt button, which
        // adds no extra of its own.
        final Intent intent = new Intent();
        intent.putExtra("flag_is_new_bike", true);

        //H5接入
        rootView.findViewById(R.id.bike_h5Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the text field at click time, so whatever was typed last is
                // opened.
                String url = ((EditText) rootView.findViewById(R.id.bike_h5url)).getText().toString();
                WebViewModel webViewModel = new WebViewModel();
                webViewModel.url = url;
                webViewModel.isPostBaseParams = false;
                webViewModel.isSupportCache = false;

                // This local Intent hides the shared one; it targets FusionWebActivity and carries
                // the model under the web_view_model key.
                Intent intent = new Intent(getContext(), FusionWebActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                startActivity(intent);
            }
        });

        //解锁中正常页面
        rootView.findViewById(R.id.bike_unlock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pop-then-transition pattern also used by the riding, end-service, mock and ofo
                // end-service buttons; only the target class differs.
                getBusinessContext().getNavigation().popBackStack();

                intent.putExtra("BUNDLE_KEY_MAP_NEED", true);
                intent.setClass(getContext(), BikeUnlockingFragment.class);
                getBusinessContext().getNavigation().transition(getBusinessContext(),intent);
            }
        });

        //骑行中正常页面
        rootView.findViewById(R.id.bike_riding_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessContext().getNavigation().popBackStack();

                intent.putExtra("BUNDLE_KEY_MAP_NEED", true);
                intent.setClass(getContext(), BikeOnServiceFragment.class);
                getBusinessContext().getNavigation().transition(getBusinessContext(),intent);
            }
        });

        //结束服务正常页面
        rootView.findViewById(R.id.bike_endservice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessContext().getNavigation().popBackStack();

                intent.putExtra("BUNDLE_KEY_MAP_NEED", true);
                intent.setClass(getContext(), BikeEndServiceFragment.class);
                getBusinessContext().getNavigation().transition(getBusinessContext(),intent);
            }
        });

        //开启Mock模拟各种情况
        rootView.findViewById(R.id.bike_mock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mocking is started before the transition, so it is already on when the unlocking
                // page is shown.
                ServiceManager.getInstance().getService(getContext(), MockService.class).startMock();

                getBusinessContext().getNavigation().popBackStack();

                intent.putExtra("BUNDLE_KEY_MAP_NEED", true);
                intent.setClass(getContext(), BikeUnlockingFragment.class);
                getBusinessContext().getNavigation().transition(getBusinessContext(),intent);
            }
        });

        //使用bikecomponents中的认证组件做实名认证

        rootView.findViewById(R.id.bike_auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                AuthUserInfo userInfo = new AuthUserInfo();

                BikeBizUtil.gotoCertPage(getBusinessContext());
            }
        });

        //跳转到解锁处理页面
        rootView.findViewById(R.id.bike_interrupt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No pop here, so the debug page stays beneath the redirect page.
                intent.setClass(getContext(), UnlockRedirectFragment.class);
                getBusinessContext().getNavigation().transition(getBusinessContext(),intent);
            }
        });

        //清除ofo userInfo
        rootView.findViewById(R.id.bike_clear_ofo_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfoLoginFacade.getInstance().logOut(getContext());
            }
        });
        //发一条会推广的二维码到通知栏
        rootView.findViewById(R.id.bike_qr_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a view intent with a sample QR deep link, then replaces its action with
                // the custom notification action before broadcasting. The data URI is kept.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("OneTravel://ofo/qrcode?code=http://plate.example/plate/123456"));
                intent.setAction("com.xiaojukeji.action.X_NOTIFICATION");
                getActivity().sendBroadcast(intent);
            }
        });

        //测试一下接口
        rootView.findViewById(R.id.bike_interface_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed city and lock id; bikeSupplier stays at its default of 0.
                UnlockConfirmReq req = new UnlockConfirmReq();
                req.cityId = 1;
                req.lockId = "100002";

                HttpManager.getInstance().performRequest(req, new HttpCallback<UnlockConfirm>() {
                    @Override
                    public void onSuccess(UnlockConfirm result) {
                        onUnlockConfirm(result);
                    }

                    @Override
                    public void onFail(int errno, String errmsg) {

                    }

                    public void onUnlockConfirm(UnlockConfirm result) {
                        // Only the returned status code is logged.
                        LogHelper.d("tester", "unlockCOnfirm" + result.status);
                    }
                });
            }
        });
        //点击清除新人标识
        rootView.findViewById(R.id.bike_clear_new_comer_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the key_show_guide entry from StorageService, which is what this button
                // treats as the newcomer flag.
                ServiceManager.getInstance().getService(getContext(),StorageService.class).remove("key_show_guide");
            }
        });

        //清楚证件
        rootView.findViewById(R.id.bike_clear_cert_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BikeDebugFragment.this is needed because plain this inside the listener refers
                // to the anonymous listener, not the fragment.
                BikeCertManager.getInstance().clear(BikeDebugFragment.this.getContext());
            }
        });

        // Same pop-then-transition flow, targeting the ofo end-service page.
        rootView.findViewById(R.id.bike_ofo_endservice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessContext().getNavigation().popBackStack();

                intent.putExtra("BUNDLE_KEY_MAP_NEED", true);
                intent.setClass(getContext(), OfoEndServiceFragment.class);
                getBusinessContext().getNavigation().transition(getBusinessContext(),intent);
            }
        });
    }



    /**
     * Names and providers share indices, so the clicked index selects both the name saved in
     * EnvService and the provider given to HttpManager. Example: with two providers A and B,
     * tapping the second item stores B's name and switches HttpManager to B. With no providers
     * found, the list is empty and nothing can be chosen.
     */
    private void showEnvDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择环境");// 设置选择框的标题

        // Copied into a list so the click handler can look providers up by index.
        final List<HostProvider> providers = new ArrayList<HostProvider>();
        for (HostProvider provider : ServiceLoader.load(HostProvider.class)) {
            providers.add(provider);
        }

        final String[] names = new String[providers.size()];
        for (int i = 0; i < providers.size(); i++) {
            names[i] = providers.get(i).getName();
        }

        builder.setItems(names,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    // 这里吐出一个Toast，显示当前单击了哪个Item：
                    Toast.makeText(getActivity(), "已切换环境：" + providers.get(index), Toast.LENGTH_SHORT).show();
                    ServiceManager.getInstance().getService(getContext(), EnvService.class).setCurrentEnv(names[index]);

                    // Guards against the dialog field not yet being assigned from builder.show().
                    if(null != BikeDebugFragment.this.dialog){
                        BikeDebugFragment.this.dialog.dismiss();
                    }
                    // HttpManager receives the provider object itself, while EnvService only
                    // receives its name.
                    HttpManager.getInstance().setHostProvider(providers.get(index));
                    // The label is read back from EnvService, so it shows whatever name that
                    // service now reports.
                    refreshEnvName();
                }
            }
        );

        dialog = builder.show();// 显示选择框
    }

    private void refreshEnvName() {
        // Takes the name from EnvService rather than from the dialog, so the label reflects saved
        // state; it needs envText assigned and a context available.
        String envName = ServiceManager.getInstance().getService(getContext(), EnvService.class).getEnvName();
        envText.setText(envName);
    }
}
