/*
 * Runs the bike certification flow end to end against a local BackendServer under Robolectric.
 * setUp points the "Online" host at the server, opens a host page, logs in with TOKEN, clears
 * stored cert state and subscribes to "bike_event_cert_success"; tearDown undoes each step. Each
 * test opens the cert page as the unlock interrupt does, submits a name and id, and follows the
 * certification page's 302 redirect back into the app, either through the intercepting web
 * activity or through an Alipay return URI. It then checks the local cert store, the server's user
 * record, the success event and the page shown, or, for bad input or a bad signature, that nothing
 * changed.
 */
package com.didi.bike.components.auth;

import static com.didi.ofo.plugin.LooperWait.waitUntilAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.didi.bike.components.auth.view.AuthResultInterceptActivity;
import com.didi.bike.components.auth.view.H5AuthResultIntrceptWebActivity;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AppContextHolder;
import com.didi.onecar.base.BaseEventPublisher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import host.HostActivity;

/** The certification page: a typed name and id number → the server's certification page → its result stored. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * Login token, and also the key the server's user record is looked up by through
     * backend.htwUser.
     */
    private static final String TOKEN = "htw-cert-user";
    private static final String NAME = "Li Lei";
    /**
     * An id that passes the page's format and age checks, unlike the ids in
     * invalidOrUnderAgeIdIsRefusedBeforeAnyRequest.
     */
    private static final String ID = "11010519491231002X";

    private BackendServer backend;
    private ActivityController<HostActivity> controller;
    private HostActivity activity;
    /**
     * Names of the events heard. An empty list means no cert success was published.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Records only the event name and ignores the data.
     */
    private final BaseEventPublisher.OnEventListener<Object> listener = (event, data) -> heard.add(event);

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start(0);
        // Points the "Online" host at the local server through a system property, which tearDown
        // clears.
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Online", backend.htwUrl());
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        AppContextHolder.init(activity);
        // The page the certification is asked from (the home or the unlock interrupt).
        activity.openPage(Fragment.class, null);
        // Logs in with TOKEN so the app's requests reach backend.htwUser(TOKEN).
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        // Clears cert state left by an earlier test so needCert starts out true.
        BikeCertManager.getInstance().clear(activity);
        // Subscribed before any flow runs so no success event is missed; tearDown unsubscribes.
        BaseEventPublisher.getPublisher().subscribe("bike_event_cert_success", listener);
    }

    @After
    public void tearDown() {
        BaseEventPublisher.getPublisher().unsubscribe("bike_event_cert_success", listener);
        controller.pause().stop().destroy();
        BikeCertManager.getInstance().clear(activity);
        LoginFacade.loginOut();
        System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Online");
        backend.stop();
    }

    /** Opens the page as the unlock interrupt does, types the name and number (unless null) and confirms. */
    private void typeAndConfirm(String name, String id) {
        BikeBizUtil.gotoCertPage(activity.getBusinessContext(), true);
        // Runs pending main-looper work so the cert page is attached before its view is read.
        ShadowLooper.idleMainLooper();
        View page = activity.getCurrentPage().getView();
        // Passing null leaves the fields as the page filled them, which the prefill test relies
        // on.
        if (name != null) {
            ((EditText) page.findViewById(R.id.bike_input_name)).setText(name);
            ((EditText) page.findViewById(R.id.bike_input_card_id)).setText(id);
        }
        // Confirm must already be enabled. With null input that depends on the prefilled fields.
        assertTrue(page.findViewById(R.id.bike_auth_confirm).isEnabled());
        page.findViewById(R.id.bike_auth_confirm).performClick();
    }

    /** The certification page at authPage, when done, sends the browser on to the callback URL with the signed result. */
    private static String certificationPageDone(String authPage) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(authPage).openConnection();
        // Redirects are not followed, so the 302 itself is seen and its Location header is
        // returned instead of fetched.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    private Intent startedActivity() throws Exception {
        Intent[] started = new Intent[1];
        // Polls until the activity records a started intent; the one-element array lets the lambda
        // pass the intent out.
        waitUntilAdvancing(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private void assertCertified(String storedId) throws Exception {
        // Waits for the success event before checking the stored state, since the result arrives
        // asynchronously.
        waitUntilAdvancing(() -> !heard.isEmpty());
        assertFalse(BikeCertManager.getInstance().needCert(activity));
        assertEquals(NAME, BikeCertManager.getInstance().getIdName(activity));
        assertEquals(storedId, BikeCertManager.getInstance().getIdNumber(activity));
        // The server record reaches status 2. The prefill test starts from 1, and a rejected
        // result leaves 0.
        assertEquals(2, backend.htwUser(TOKEN).certStatus);
        // The server keeps the full ID even when the locally stored number is masked.
        assertEquals(ID, backend.htwUser(TOKEN).cardId);
        // The result state container is shown once certification succeeds.
        assertTrue(activity.getCurrentPage().getView().findViewById(R.id.bike_auth_state_container).isShown());
    }

    /** Without Alipay the certification page opens in the intercepting web page, which catches its callback URL. */
    private void certifyInWebPage() throws Exception {
        // No Alipay is registered here, so the first started intent must target the intercepting
        // web activity.
        Intent started = startedActivity();
        assertEquals(H5AuthResultIntrceptWebActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so it carries the URL the flow put in it.
        ActivityController<H5AuthResultIntrceptWebActivity> web =
                Robolectric.buildActivity(H5AuthResultIntrceptWebActivity.class, started).setup();
        WebView webView = web.get().getWebView();
        // The URL the web view last loaded is the certification page, and its redirect yields the
        // callback URL.
        String callback = certificationPageDone(shadowOf(webView).getLastLoadedUrl());
        // Feeds the callback to the activity's WebViewClient as a page start; catching it makes
        // the activity finish, as the next assertion checks.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, callback, null);
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void typedNameAndIdAreCertifiedInTheInterceptingWebPage() throws Exception {
        // Full path: type, confirm, certify in the web page, then check the stored ID unmasked.
        typeAndConfirm(NAME, ID);
        certifyInWebPage();
        assertCertified(ID);

        // "Ride now" goes back to where the certification was asked for.
        activity.getCurrentPage().getView().findViewById(R.id.bike_auth_confirm).performClick();
        // Runs the pending fragment transaction so the page change can be checked right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Back on the plain Fragment that setUp opened as the asking page.
        assertEquals(Fragment.class, activity.getCurrentPage().getClass());
    }

    /** A user with only the real-name check gets the stored (masked) info prefilled and confirms it as is. */
    @Test
    public void storedRealNameInfoIsPrefilledAndCertifiedAsIs() throws Exception {
        BackendServer.HtwUser user = backend.htwUser(TOKEN);
        // The server already holds a real name and id at status 1, so the cert info request below
        // returns them for prefilling.
        user.certStatus = 1;
        user.realName = NAME;
        user.cardId = ID;
        BikeCertManager.getInstance().requestCertInfo(activity, null);
        // Waits until the name has arrived locally, so the page opens with the fields filled.
        waitUntilAdvancing(() -> !BikeCertManager.getInstance().getIdName(activity).isEmpty());

        typeAndConfirm(null, null);
        // The first 3 and last 4 characters of ID are kept and the 11 between are starred. This
        // masked form is what gets stored locally, while the server keeps ID.
        String masked = "110***********002X";
        assertEquals(masked, ((EditText) activity.getCurrentPage().getView().findViewById(R.id.bike_input_card_id)).getText().toString());
        certifyInWebPage();
        assertCertified(masked);
    }

    /** With Alipay installed the page opens its link; Alipay runs the certification page and returns the callback URI. */
    private String certifyInAlipay() throws Exception {
        // A fake Alipay activity registered with the shadow package manager so the app sees Alipay
        // as installed.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Start");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Only VIEW intents with the alipays scheme resolve to it.
        filter.addDataScheme("alipays");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, filter);

        typeAndConfirm(NAME, ID);
        // The started intent's data is the alipays link, and its url query parameter is the
        // certification page.
        Uri alipayLink = startedActivity().getData();
        assertEquals("alipays", alipayLink.getScheme());
        return certificationPageDone(alipayLink.getQueryParameter("url"));
    }

    private static void returnFromAlipay(String uri) {
        // setClass sends the URI straight to the intercept activity, as Alipay opening the
        // callback URI would.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), AuthResultInterceptActivity.class);
        // The intercept activity finishes right after handling the URI.
        assertTrue(Robolectric.buildActivity(AuthResultInterceptActivity.class, back).setup().get().isFinishing());
    }

    @Test
    public void withAlipayInstalledTheReturnUriCarriesTheResult() throws Exception {
        // Successful Alipay path: the returned URI alone carries the result that gets certified.
        returnFromAlipay(certifyInAlipay());
        assertCertified(ID);
    }

    @Test
    public void aResultTheServerCannotVerifyLeadsBackToTheForm() throws Exception {
        // Inserting 0 after "sign=" alters the signature so the server's verification fails.
        returnFromAlipay(certifyInAlipay().replace("sign=", "sign=0"));
        // Waits for the retry toast shown when verification fails.
        waitUntilAdvancing(() -> "The certification result could not be verified, please retry".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getCurrentPage().getView().findViewById(R.id.bike_input_card_id).isShown());
        assertTrue(BikeCertManager.getInstance().needCert(activity));
        // The server stays at status 0, the form is shown again, and no success event is heard.
        assertEquals(0, backend.htwUser(TOKEN).certStatus);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void invalidOrUnderAgeIdIsRefusedBeforeAnyRequest() throws Exception {
        // A letter among the digits fails the format check before anything is sent.
        typeAndConfirm(NAME, "1101051949A231002X");
        assertEquals(activity.getString(R.string.bike_input_valid_id), ShadowToast.getTextOfLatestToast());

        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // The current year minus 10 in the id's year position gives an age of about 10, which is
        // refused with bike_less_than_16_old.
        typeAndConfirm(NAME, "110105" + (year - 10) + "0101002X");
        assertEquals(activity.getString(R.string.bike_less_than_16_old), ShadowToast.getTextOfLatestToast());

        // Drains pending work so any request the checks had let through would have reached the
        // server.
        ShadowLooper.idleMainLooper();
        // Neither id led to a getSesameCertifyUrl request.
        assertFalse(backend.requests().toString().contains("getSesameCertifyUrl"));
        assertTrue(BikeCertManager.getInstance().needCert(activity));
        assertTrue(heard.isEmpty());
    }
}
