/*
 * Builds the app's HTTP stack against the stub back end and checks the answers to its start calls.
 * setUp starts the back end, points DomainManager at it, clears ApiClient's cached services and
 * installs a RequestInfoProvider that reads the token field on each request. Tests then change
 * token between calls to act as a given user or a guest. Results come back through toBlocking, or
 * through a TestSubscriber when the call is expected to fail.
 */
package com.nortevio.httpprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.DefaultDomainUrlProvider;
import com.nortevio.domain.config.ServerUrlConfig;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.AdviserWechat;
import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.e.Sex;
import com.nortevio.retrofit2.error.ApiException;
import com.nortevio.stubserver.BackEnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import rx.observers.TestSubscriber;

/**
 * The app's own HTTP stack (ApiClient -> RetrofitFactory with the app's RequestInfo, request
 * signing, GsonConverterFactory2 and ErrorHandlingCallAdapterFactory) reaches the stub back end
 * through the nugget.localServer setting, and gets the answers the back end computes from its data
 * files: what the start calls (ads, user active, adviser WeChat, user refresh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStackTest {

    /**
     * Base URL returned by BackEnd.start; the expected service URLs and ad icon URLs begin with
     * it.
     */
    private String base;
    /** The token the app's RequestInfo hands out, as UserManager would after a login. */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The back end must be running and DomainManager initialised before any service is built,
        // because services take their URLs from it.
        base = BackEnd.start();
        DomainManager.setEnvironment("production");
        DomainManager.init(RuntimeEnvironment.getApplication(), new DefaultDomainUrlProvider(), new ServerUrlConfig());
        // Clearing the cache makes each test build services from the configuration set just above,
        // not from an earlier test's.
        ApiClient.clearAll();
        // Each test starts as a guest until it sets a token itself.
        token = null;
        // As AppInitHelper.initHttpProvider makes it: values are read on every request.
        RetrofitFactory.setRequestInfo(new RequestInfoProvider() {
            @Override
            public String getAuthorization() {
                return token;
            }

            @Override
            public String getAppVersion() {
                return "1.8.1";
            }

            @Override
            public String getMarketType() {
                return "42";
            }
        });
    }

    @Test
    public void servicesResolveToTheLocalBackEnd() {
        // The stock service URL is the back end's base, then the host path, then the service path.
        assertEquals(base + "/api.stockapp.example/xltg-stock/",
                DomainManager.getServerUrl(com.nortevio.domain.config.ServerName.XLTG_STOCK));
    }

    @Test
    public void userRefreshAnswersTheRecordOfTheToken() {
        // The token picks which user record the back end answers with; here it is the second user.
        token = "token-u10002";
        Result<LoginResult> result = ApiClient.getXltgStockApi().checkUserToken().toBlocking().single();

        assertTrue(result.isSuccess());
        assertEquals("token-u10002", result.data.token);
        assertEquals("u10002", result.data.user.uid);
        assertEquals("Reader Two", result.data.user.nickname);
        assertEquals(Sex.FEMALE, result.data.user.gender);

        token = "token-u10001";
        result = ApiClient.getXltgStockApi().checkUserToken().toBlocking().single();
        assertEquals("u10001", result.data.user.uid);
        // The first user's record grants no paid permission, so the value must be 0.
        assertEquals("no paid permission unless the record has one", 0, result.data.user.permission);
    }

    @Test
    public void userRefreshWithoutTokenArrivesAsTheAppsError() throws Exception {
        // A TestSubscriber collects the error as an event instead of having toBlocking throw it,
        // so its body can be read.
        TestSubscriber<Result<LoginResult>> subscriber = new TestSubscriber<>();
        ApiClient.getXltgStockApi().checkUserToken().subscribe(subscriber);
        subscriber.awaitTerminalEvent();

        subscriber.assertNoValues();
        Throwable error = subscriber.getOnErrorEvents().get(0);
        assertTrue(error instanceof ApiException);
        ApiException apiException = (ApiException) error;
        // With no token the back end answers 401, which the call adapter turns into an
        // ApiException that keeps the raw response.
        assertEquals(401, apiException.getResponse().code());
        // the error body is the app's Result, as NuggetSubscriber reads it: 34007 means "needs login"
        Result body = new Gson().fromJson(apiException.getResponse().errorBody().string(), Result.class);
        assertEquals(34007, body.code);
        assertFalse(body.isSuccess());
    }

    @Test
    public void adSlotAndBannersAreTheLiveOnesBySort() {
        Result<Advertisement> start = ApiClient.getXltgStockApi().fetchStartAdSlot().toBlocking().single();
        // Only live ads count: the start slot yields id 1, and its icon path is made absolute
        // under the back end's base.
        assertEquals("the offline start ad is left out", 1, start.data.id);
        assertTrue(start.data.icon.startsWith(base + "/"));

        Result<List<Advertisement>> banners = ApiClient.getXltgStockApi().fetchHomeBanners().toBlocking().single();
        // Two live banners are expected, in sort order with id 8 before id 7.
        assertEquals(2, banners.data.size());
        assertEquals(8, banners.data.get(0).id);
        assertEquals(7, banners.data.get(1).id);

        Result<Advertisement> home = ApiClient.getXltgStockApi().fetchHomeAdSlot().toBlocking().single();
        assertEquals("the expired home ad is left out", 3, home.data.id);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userActiveCountsTheReportsOfADevice() {
        // A device name unique to this run keeps counts from earlier reports out of the test, so
        // the first report is new and the second makes the count 2.
        String device = "device-" + System.nanoTime();
        Result first = HttpApiFactory.getActiveApi()
                .doUserActive("10.0.0.2", device, "brand", "model", "Android 14").toBlocking().single();
        Result second = HttpApiFactory.getActiveApi()
                .doUserActive("10.0.0.2", device, "brand", "model", "Android 14").toBlocking().single();

        assertTrue(first.isSuccess());
        assertEquals(Boolean.TRUE, ((Map<String, Object>) first.data).get("isNew"));
        // Gson reads an untyped JSON number as a Double, hence 2.0 instead of 2.
        assertEquals(2.0, ((Map<String, Object>) second.data).get("count"));
        assertEquals(Boolean.FALSE, ((Map<String, Object>) second.data).get("isNew"));
    }

    @Test
    public void adviserWechatIsTheUsersOwn() {
        // With the second user's token, the record's own adviser handle comes back along with a QR
        // code URL.
        token = "token-u10002";
        Result<AdviserWechat> result = ApiClient.getXltgStockApi().getAdviserWechat().toBlocking().single();
        assertEquals("adviser_li", result.data.wechat);
        assertNotNull(result.data.qrcodeUrl);

        // As a guest, the handle is not fixed in advance; two calls in a row must return the same
        // handle.
        token = null;
        Result<AdviserWechat> guest = ApiClient.getXltgStockApi().getAdviserWechat().toBlocking().single();
        Result<AdviserWechat> again = ApiClient.getXltgStockApi().getAdviserWechat().toBlocking().single();
        assertEquals("a guest keeps the adviser handed out", guest.data.wechat, again.data.wechat);
    }
}
