/*
 * Presenter for the scan label: a tap checks login, may check certification through
 * BikeCertManager, and then opens BikeScanFragment. Opening the scan page runs a 400 ms animator
 * that pushes progress 0 to 1 into the BusinessContext and sets the animating flag; onBackHome
 * then plays a 250 ms reverse and clears the flag. A loading dialog covers the certification
 * request, and a dialog shown when certification is still needed leads to the certification page
 * through onDialogAction.
 */
package com.didi.bike.components.form;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.scannerform.BikeScanFragment;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.Callback;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PageSwitchOptions;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.business.common.trace.TraceUtil;
import com.didi.sdk.app.BusinessContext;

public class BikeFormPresenter extends IPresenter<IFormLabelView> {

	private static final int LOADING_DIALOG_ID = 256;
	private static final int CERT_DIALOG_ID = 512;

	// Set when the scan page was opened with an animation that is reversed on return
	private boolean animating;

	/**
	 * Kept because the animation progress is written to it, not only to the Context passed to
	 * super.
	 */
	private BusinessContext businessContext;

	public BikeFormPresenter(BusinessContext businessContext) {
		super(businessContext.getContext());
		this.businessContext = businessContext;
	}

	@Override
	protected void onAdd(Bundle bundle) {
		super.onAdd(bundle);
		mView.setLabel(mContext.getString(R.string.ofo_form_scanner_text));
		mView.setOnLabelClickedListener(new IFormLabelView.OnLabelClickedListener() {
			@Override
			public void onLabelClicked() {
				// When not logged in, checkLogin has already sent the user to login and the click
				// ends here.
				if (checkLogin(mContext)) {
					// The certification request runs only when the Apollo feature is on and the
					// cert manager reports a need; otherwise the scan page opens at once.
					if (BikeApollo.getFeature(BikeOpenApolloFeature.class).allow() && BikeCertManager.getInstance().needCert(mContext)) {
						requestCertInfo();
					} else {
						gotoScanPage();
					}
				}
			}
		});
	}

	public boolean checkLogin(Context activity) {
		if (!LoginFacade.isLoginNow()) {
			BikeBizUtil.gotoLogin(activity);
			return false;
		}
		return true;
	}

	private void requestCertInfo() {
		showLoadingDialog(R.string.loading_txt);
		BikeCertManager.getInstance().requestCertInfo(mContext, new Callback() {
			@Override
			public void onSuccess(CertInfo certInfo) {
				dismissDialog(LOADING_DIALOG_ID);
				// A need reported by the fetched info publishes an event and keeps the scan page
				// behind the dialog; otherwise the scan opens as if no check had run.
				if (certInfo.needCert()) {
					doPublish("htw_qualify_change");
					NormalDialogInfo certDialog = new NormalDialogInfo(CERT_DIALOG_ID);
					certDialog.setTitle(ResourceUtil.getString(mContext, R.string.bh_qualify_fail));
					certDialog.setMessage(ResourceUtil.getString(mContext, R.string.bike_auth_unfinish_dialog));
					certDialog.setCancelable(false);
					certDialog.setPositiveText(mContext.getString(R.string.bike_auth_now));
					showDialog(certDialog);
				} else {
					gotoScanPage();
				}
			}

			@Override
			public void onFail() {
				// On failure only the loading dialog is closed, so the user stays on the page and
				// can tap again.
				dismissDialog(LOADING_DIALOG_ID);
			}
		});
	}

	@Override
	protected void onBackHome(Bundle bundle) {
		super.onBackHome(bundle);
		if (animating) {
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Example: at fraction 0.4 the progress is 1 - 0.4 = 0.6, so progress falls
					// from 1 back to 0.
					businessContext.setAnimationProgress(1 - animation.getAnimatedFraction());
				}
			});
			valueAnimator.start();
			// Cleared so a later return home without a new scan does not replay the reverse
			// animation.
			animating = false;
		}
	}

	@Override
	protected void onLeaveHome() {
		super.onLeaveHome();

	}

	private void showLoadingDialog(int strId) {
		LoadingDialogInfo loadingDialog = new LoadingDialogInfo(LOADING_DIALOG_ID);
		loadingDialog.setMessage(mContext.getString(strId));
		showDialog(loadingDialog);
	}

	private void gotoScanPage() {
		PageSwitchOptions options = new PageSwitchOptions();
		options.setEnterAnim(R.anim.bike_scan_form_in);
		options.setPopEnterAnim(R.anim.bike_scan_form_in);
		options.setExitAnim(R.anim.bike_scan_form_out);
		options.setPopExitAnim(R.anim.bike_scan_form_out);

		TraceUtil.trace("ofohome_scan_ck");

		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				businessContext.setAnimationProgress(animation.getAnimatedFraction());
			}
		});
		// Set before forwarding so the onBackHome after coming back sees it and reverses the
		// animation.
		animating = true;
		valueAnimator.start();
		getPageSwitcher().forward(BikeScanFragment.class, null, options);
	}

	@Override
	protected void onDialogAction(int id, int button) {
		super.onDialogAction(id, button);
		// Only button code 2 on the cert dialog is acted on; other dialogs and buttons get just
		// the super handling.
		if (id == CERT_DIALOG_ID && 2 == button) {
			dismissDialog(CERT_DIALOG_ID);
			BikeBizUtil.gotoCertPage(getPageSwitcher());
		}
	}
}
