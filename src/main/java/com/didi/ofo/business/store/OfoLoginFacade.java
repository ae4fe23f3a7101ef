/*
 * Exchanges the passport login for a business token and keeps the result in an OfoLoginStore.
 * loginIfNeed checks the passport session, fetches a one-time token through LoginFacade and sends
 * it in an OfoLoginRequest. On a usable reply it stores the returned token, the current passport
 * token, the auth status and the bond status, then calls onSucc on each registered LoginListener;
 * every failure point calls onFail on them instead. logOut clears the store and then notifies each
 * OfoLoginOutListener. ConcurrentLinkedQueue lets listeners be added or removed while a
 * notification loop is iterating, without ConcurrentModificationException.
 */
package com.didi.ofo.business.store;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Base64;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoLoginInfo;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoLoginRequest;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.api.listener.OttListener;
import com.didi.one.login.store.LoginListeners.LoginListener;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

@Keep
public class OfoLoginFacade {

    private static final String TAG = "OfoLoginFacade";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final OfoLoginFacade sInstance = new OfoLoginFacade();
    private final OfoLoginStore mOfoLoginStore;
    private final ConcurrentLinkedQueue<LoginListener> mLoginListeners;
    private final ConcurrentLinkedQueue<OfoLoginOutListener> mLoginOutListeners;
    public static final String ACTION_OFO_LOGIN_INVALID = "action_ofo_login_invalid";

    private OfoLoginFacade() {
        mOfoLoginStore = new OfoLoginStore();
        mLoginListeners = new ConcurrentLinkedQueue<>();
        mLoginOutListeners = new ConcurrentLinkedQueue<>();
    }

    public static OfoLoginFacade getInstance() {
        return sInstance;
    }


    public void addLoginListener(LoginListener listener) {
        mLoginListeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        mLoginListeners.remove(listener);
    }

    public void addLoginOutListener(OfoLoginOutListener listener) {
        mLoginOutListeners.add(listener);
    }

    public void removeLoginOutListener(OfoLoginOutListener listener) {
        mLoginOutListeners.remove(listener);
    }

    /**
     * The result arrives only through listener callbacks. Without a passport session, onFail fires
     * synchronously on the calling thread before any network work is done.
     */
    public void loginIfNeed(final Context context) {
        if (!LoginFacade.isLoginNow()) {
            LogHelper.d(TAG, "passport not login");
            onOfoLoginFailed();
            return;
        }

        LoginFacade.getOtt(new OttListener<String>() {
            @Override
            public void onSuccess(String s) {
                onTokenReceived(s);
            }

            // Receives the success value and starts the token exchange request.
            public void onTokenReceived(String ott) {
                LogHelper.d(TAG, "ott received");
                requestLoginInfo(context, ott);
            }

            @Override
            public void onFail(Throwable e) {
                LogHelper.d(TAG, "ott " + e.getMessage());
                onOfoLoginFailed();
            }
        });
    }

    private void requestLoginInfo(final Context context, String ott) {
        LogHelper.d(TAG, "tempToken received");
        // An empty or null one-time token ends the flow as a failure, so no request is sent.
        if (TextUtil.isEmpty(ott)) {
            LogHelper.d(TAG, "temp token empty");
            onOfoLoginFailed();
            return;
        }

        // do ofo token login
        OfoLoginRequest request = new OfoLoginRequest();
        request.ott = ott;
        // Both callbacks funnel into onLoginInfoGot, so success depends on
        // OfoLoginInfo.isAvailable and not on which callback the RPC layer chose.
        OfoRpcCallback cb = new OfoRpcCallback(new OfoLoginInfo()) {
            @Override
            public void onFailure(OfoBaseObject response) {
                handleFailure((OfoLoginInfo) response);
            }

            @Override
            public void onSuccess(OfoBaseObject response) {
                handleSuccess((OfoLoginInfo) response);
            }

            public void handleSuccess(OfoLoginInfo info) {
                LogHelper.d(TAG, "ofotoken success:" + info);
                onLoginInfoGot(context, info);
            }

            public void handleFailure(OfoLoginInfo info) {
                LogHelper.d(TAG, "ofotoken onFailure:" + info);
                onLoginInfoGot(context, info);
            }
        };

        OfoRequestService.doHttpRequest(context, request, cb, null);
    }

    private void onLoginInfoGot(Context context, OfoLoginInfo info) {
        if (!info.isAvailable()) {
            LogHelper.d(TAG, "ofo login invalid");
            onOfoLoginFailed();
            return;
        }

        onOfoLoginSucceed(context, info);
    }

    private void onOfoLoginSucceed(Context context, OfoLoginInfo info) {
        // The passport session is checked again because the reply arrives asynchronously and the
        // session may have ended in the meantime; without this check, tokens could be stored for a
        // user who is no longer logged in.
        if (!LoginFacade.isLoginNow()) {
            onOfoLoginFailed();
            return;
        }

        String ofoToken = info.ofoToken;
        mOfoLoginStore.setToken(context, ofoToken);
        // The passport token current at this moment is stored next to the business token.
        mOfoLoginStore.setDidiToken(context, LoginFacade.getToken());
        mOfoLoginStore.setAuthStatus(context, info.oAuthStatus);
        mOfoLoginStore.setBondStatus(context, info.bondStatus);
        for (LoginListener listener : mLoginListeners) {
            listener.onSucc();
        }
    }

    private void onOfoLoginFailed() {
        for (LoginListener listener : mLoginListeners) {
            listener.onFail();
        }
    }

    public void logOut(Context context) {
        // The store is cleared before the listeners run, so any listener that reads login state
        // already sees it as logged out.
        mOfoLoginStore.clearLoginState(context);
        for (OfoLoginOutListener listener : mLoginOutListeners) {
            listener.loginOut();
        }
    }

    public String getToken(Context context) {
        return mOfoLoginStore.getToken(context);
    }

    public boolean isLoginNow(Context context) {
        // Both conditions must hold: an active passport session and a non-empty stored token.
        // After logOut, the stored token is an empty string, so this returns false.
        return LoginFacade.isLoginNow() && !TextUtil.isEmpty(mOfoLoginStore.getToken(context));
    }

    /*返回本地 ofo token 是否未过期*/
    public boolean isOfoTokenValid(Context context) {
        String token = mOfoLoginStore.getToken(context);
        boolean tokenState = false;
        if (!TextUtil.isEmpty(token)) {
            try {
                // The token is expected to have dot-separated segments, and only the second one is
                // decoded. For example, "h.p.s" yields "p". A token with no dot returns false.
                String tokenPayloads[] = token.split("\\.");
                if (tokenPayloads == null || tokenPayloads.length <= 1) {
                    return tokenState;
                }
                byte[] tokenDec = Base64.decode(tokenPayloads[1], Base64.DEFAULT);
                String tokenStrDec = new String(tokenDec, "utf-8");
                JSONObject obj = new JSONObject(tokenStrDec);
                long mExpTime = obj.getLong("exp");
                long mNowTime = System.currentTimeMillis();
                // The exp claim is treated as seconds and scaled to milliseconds. For example, exp
                // 100 becomes 100000 ms, so a current time of 100001 counts as expired.
                if (mExpTime * 1000 < mNowTime) {
                    tokenState = false;
                    LogUtil.log("ofo token past due !!!!");
                    return tokenState;
                }
            } catch (Exception ex) {
                LogUtil.log("ofo token parse error");
            }
            // This line is reached whenever no early return happened inside the try block.
            tokenState = true;
        }
        return tokenState;

    }

    public void setIdAuthed(Context context) {
        // The value is stored locally only, as the string "1", which isIdAuthed and isAuthed
        // compare against.
        mOfoLoginStore.setAuthStatus(context, 1);
    }

    public void setBond(Context context) {
        mOfoLoginStore.setBondStatus(context, 1);
    }

    public boolean isIdAuthed(Context context) {
        // The store holds strings, so null, the empty string left by logOut, or any value other
        // than "1" gives false.
        return "1".equals(mOfoLoginStore.getAuthStatus(context));
    }

    /**
     * Both the auth status and the bond status must equal "1".
     */
    public boolean isAuthed(Context context) {
        return "1".equals(mOfoLoginStore.getAuthStatus(context))
                && "1".equals(mOfoLoginStore.getBondStatus(context));
    }


    /**
     * Implemented by callers registered through addLoginOutListener; each one is called from
     * logOut after the store is cleared.
     */
    public interface OfoLoginOutListener {
        void loginOut();
    }
}
