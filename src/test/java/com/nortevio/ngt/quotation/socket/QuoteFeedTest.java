/*
 * Checks the live quote path end to end against a local feed server. The server is started once
 * per class on a port it reports, and its URL is put in a system property before the client
 * singleton is first used. Before each test, the Screen receiver is registered on EventBus and
 * HolderPoster is added as a listener on the connected client. After each test, both are removed
 * and any subscription the test still holds is ended. The test subscribes one stock, polls with
 * await until the server and the dispatcher both see it, checks the pushed fields, waits for the
 * price to change, and then unsubscribes.
 */
package com.nortevio.ngt.quotation.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortevio.domain.LocalServer;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.holder.UpDownRankListHolder;
import com.nortevio.stubserver.QuoteFeedServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live quote feed: the stand-in feed server's lines reach the app through its own
 * QuotationSocketClient, subscribed through SubscriptionFactory, and a dispatcher that posts the
 * holder events as AppInitHelper.initQuotationSocket does and notes each line it is handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuoteFeedTest {

    /** Receives what the screens receive. */
    public static class Screen {
        /**
         * Copy-on-write lists, because with EventBus's default posting mode these may be filled on
         * whatever thread posts the holder, while the test thread reads them.
         */
        final List<QuotationHolder> quotations = new CopyOnWriteArrayList<>();
        final List<UpDownRankListHolder> upDownRanks = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onQuotation(QuotationHolder holder) {
            quotations.add(holder);
        }

        @Subscribe
        public void onUpDownRanks(UpDownRankListHolder holder) {
            upDownRanks.add(holder);
        }
    }

    /** Posts as AppInitHelper.initQuotationSocket does; notes each line the dispatcher is handed. */
    static class HolderPoster extends QuotationDispatcherAdapter {
        /**
         * Written from the client's dispatch path and read by await on the test thread.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        /**
         * Records the body before delegating, so a line is noted even when the base class rejects
         * it, and the returned decision is the base class's unchanged.
         */
        @Override
        protected boolean accept(SocketRequest socketRequest, String key) {
            lines.add(socketRequest.getBody());
            return super.accept(socketRequest, key);
        }

        /**
         * The base handling runs first. Only a non-null quotation is wrapped and posted.
         */
        @Override
        protected void onQuotation(Quotation quotation) {
            super.onQuotation(quotation);
            if (null != quotation) EventBus.getDefault().post(new QuotationHolder(quotation));
        }

        @Override
        protected void onChangePercentUpRanks(List<UpDownRank> changePercentUpRanks) {
            super.onChangePercentUpRanks(changePercentUpRanks);
            // Null rank lists are dropped rather than posted.
            if (null != changePercentUpRanks) EventBus.getDefault().post(new UpDownRankListHolder(changePercentUpRanks, true));
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own receiver, listener and
     * subscription.
     */
    private final Screen screen = new Screen();
    private final HolderPoster poster = new HolderPoster();
    /**
     * Null until the test subscribes. The test sets it back to null once it has unsubscribed
     * itself.
     */
    private Subscription subscription;

    /** Once a class: the client keeps the URL it was made with. */
    @BeforeClass
    public static void startFeed() throws Exception {
        // The port the server reports is put into the URL, so the client reaches the server that
        // was just started.
        int port = QuoteFeedServer.start(0);
        System.setProperty(LocalServer.PROPERTY, "http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopFeed() {
        // The shared client is disconnected before the server it talks to stops. The property is
        // cleared last.
        QuotationSocketClient.getInstance().disconnect();
        QuoteFeedServer.stop();
        System.clearProperty(LocalServer.PROPERTY);
    }

    @Before
    public void connect() {
        // The receiver is registered and the listener added before connect(), so nothing the feed
        // sends right after connecting is missed.
        EventBus.getDefault().register(screen);
        QuotationSocketClient.getInstance().addListener(poster);
        QuotationSocketClient.getInstance().connect();
    }

    @After
    public void unsubscribe() {
        // Skips unsubscribing when the test already did, or when it failed before subscribing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Undoes connect() in reverse order. The client itself stays connected for the next test.
        QuotationSocketClient.getInstance().removeListener(poster);
        EventBus.getDefault().unregister(screen);
    }

    /** Runs the main looper (its clock along) until the condition holds or 15 s pass. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the main looper's clock 50 ms, so debounced main-thread work can run.
        // It also sleeps 50 ms of real time, so socket threads progress. At 15 s that is up to
        // about 150 passes. The final check is returned, not asserted, so callers can attach their
        // own message.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void subscribedStockLinesReachTheDispatcher() throws Exception {
        // The feed lists this stock under the name s_sh600000, which the next wait looks for.
        subscription = SubscriptionFactory.forStockList("sh600000");

        assertTrue("the feed got the client's list",
                await(() -> QuoteFeedServer.subscribedNames().contains("s_sh600000")));
        // Compares the whole line, so the dispatcher must have been handed exactly what the server
        // last sent for that name.
        assertTrue("the dispatcher was handed the feed's line",
                await(() -> poster.lines.contains(QuoteFeedServer.lastSent("s_sh600000"))));
        String line = QuoteFeedServer.lastSent("s_sh600000");
        // Everything after the first '=' is split on commas. For a line of the form
        // key=name,price,... fields[0] is the name and fields[1] the price.
        String[] fields = line.substring(line.indexOf('=') + 1).split(",");
        assertEquals("浦发银行", fields[0]);
        double price = Double.parseDouble(fields[1]);
        double preClose = QuoteFeedServer.market().instrument("sh600000").preClose;
        // The price must lie within 90% to 110% of the previous close, each bound rounded to
        // cents. For example, preClose 10.00 gives round(900)/100 = 9.00 and round(1100)/100 =
        // 11.00.
        assertTrue(price >= Math.round(preClose * 90) / 100.0 && price <= Math.round(preClose * 110) / 100.0);

        // the price moves from push to push
        String first = QuoteFeedServer.lastSent("s_sh600000");
        assertTrue("the price moves",
                await(() -> !QuoteFeedServer.lastSent("s_sh600000").split(",")[1].equals(first.split(",")[1])));

        // unsubscribing (debounced on the main looper) sends the shortened list
        subscription.unsubscribe();
        subscription = null;
        // The shortened list goes out only after the debounce fires, which happens as await moves
        // the looper's clock.
        assertTrue(await(() -> !QuoteFeedServer.subscribedNames().contains("s_sh600000")));
        assertFalse(QuoteFeedServer.subscribedNames().isEmpty()); // the seed name stays
    }
}
