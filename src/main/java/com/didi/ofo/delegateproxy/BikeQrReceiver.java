/*
 * Handles a scanned code carried in the "qrcode" extra. The code goes on only if
 * UnlockHandlerManager returns a handler for it; then checkCertThenRedirect decides between the
 * certificate page and the redirect page. A local needCert check comes first, and only when it
 * says certificates are needed is certificate info fetched through a callback, whose result picks
 * the page. A failed fetch opens no page.
 */
package com.didi.ofo.delegateproxy;

import android.content.Intent;

import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandlerManager;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.Callback;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.sdk.app.BusinessContext;

/**
 * Description: scan qr to ofo
 */
public class BikeQrReceiver {

    public void onReceive(BusinessContext businessContext, Intent intent) {
        String code = intent.getStringExtra("qrcode");
        // A code with no unlock handler is ignored, so neither page opens.
        if (UnlockHandlerManager.getHandler(businessContext.getContext(), code) == null) {
            return;
        }

        if (businessContext != null) {
            checkCertThenRedirect(businessContext, code);
        }
    }

    /**
     * 1.判断证件信息是否填写
     * 2.若未填写，前往填写页面
     * 3.若已填写，进入骑行流程
     */
    private void checkCertThenRedirect(final BusinessContext context, final String code) {
        // Two-step check: when the local check says no certificate is needed, the user goes
        // straight on; otherwise the fetched CertInfo gets the final say, so a user already
        // certified on the server still reaches the redirect page.
        if (BikeCertManager.getInstance().needCert(context.getContext())) {
            BikeCertManager.getInstance().requestCertInfo(context.getContext(), new Callback() {

                @Override
                public void onSuccess(CertInfo certInfo) {
                    if (certInfo.needCert()) {
                        openCertPage(context);
                    } else {
                        openRedirectPage(context, code);
                    }
                }

                // On failure nothing opens, so the scan is silently dropped.
                @Override
                public void onFail() {

                }
            });
        } else {
            openRedirectPage(context, code);
        }
    }

    private void openCertPage(BusinessContext context) {
        BikeBizUtil.gotoCertPage(context, true);
    }

    private void openRedirectPage(BusinessContext context, String code) {
        BikeBizUtil.gotoRedirectPage(context, code, true);
    }

}
