/*
 * Drives the payment paths against the local PlatformServer. These cover page pays played through
 * the web page and the CheckPayResultService poller, order creation and its retry, SMS
 * confirmation, result reporting, order queries, login-gated pages and SKU lookup. The helpers
 * build the request objects, sign an account in, and replay a page pay in the order a game and its
 * player would. Most checks read the code a Got listener reports through next() and the data it
 * holds.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SkuDetail;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PayJobsTest extends SdkTestBase {

    /**
     * Count 2 of a product priced 5; the serial is what the pay page URL and the server's order
     * are keyed by.
     */
    private static BuyInfo buy(String serial) {
        BuyInfo b = new BuyInfo();
        b.setSerial(serial);
        b.setProductId("p1");
        b.setProductName("Gems");
        b.setProductPrice(5);
        b.setCount(2);
        return b;
    }

    /**
     * The tradeNo is the order number that paidOnPage and markPaid use for extended and direct
     * pays.
     */
    private static Payment payment(String tradeNo) {
        Payment p = new Payment();
        p.setTradeNo(tradeNo);
        p.setProductId("p1");
        p.setAmount(0.99);
        p.setCurrency("USD");
        return p;
    }

    private PlatformServer.Session ann() {
        server.addAccount("ann", "pw1");
        return server.signIn("ann", "pw1");
    }

    /** Opens the login page the job starts, plays the login and returns the URL the page shows next. */
    private String afterLogin(PlatformServer.Session s, Runnable job) {
        job.run();
        ViewGroup content = open(WebviewActivity.class).findViewById(android.R.id.content);
        page.operationSuccess(s.token(), s.expires(), 0);
        return shadowOf((WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void uniPay() throws IOException {
        init();
        Got<Void> l = new Got<>();
        cp.uniPay(buy("s1"), game, l);
        paidOnPage("pay", "s1", l, "");
        cp.uniPay(buy("s2"), game, l);
        openPage("pay");
        // A page result of 1 maps to -18003 and ending the page maps to -18004; each handled
        // result is followed by operationUnLock before the next pay.
        page.operationSuccess("", "", 1);
        assertEquals(-18003, l.next());
        page.operationUnLock();
        cp.uniPay(buy("s3"), game, l);
        openPage("pay");
        page.operationEnd();
        assertEquals(-18004, l.next());
        page.operationUnLock();
    }

    @Test
    public void uniPayAsyn() throws IOException {
        init();
        Got<Void> l = new Got<>();
        cp.uniPayAsyn(buy("a0"), game, l);
        paidOnPage("payasyn", "a0", l, "");
        // Each pair is a page result and the code the game must hear for it; the serial built from
        // the result has to appear in the page URL.
        int[][] cases = {{20504, -6004}, {20505, -4004}};
        for (int[] c : cases) {
            cp.uniPayAsyn(buy("a" + c[0]), game, l);
            assertTrue(openPage("payasyn").contains("serial=a" + c[0]));
            page.operationSuccess("", "", c[0]);
            assertEquals(c[1], l.next());
            page.operationUnLock();
        }
    }

    @Test
    public void uniPayExt() throws IOException {
        init();
        Got<PayResult> l = new Got<>();
        cp.uniPayExt(payment("t1"), game, l);
        // The extended pay builds its PayResult from the page's query string, so
        // consumeStreamId=t1 becomes the result's consumeStreamId; ending the page leaves the data
        // null.
        paidOnPage("directPay", "t1", l, "consumeStreamId=t1&tradeStatus=1");
        assertEquals("t1", l.data.getConsumeStreamId());
        cp.uniPayExt(payment("t2"), game, l);
        openPage("directPay");
        page.operationEnd();
        assertEquals(-18004, l.next());
        assertNull(l.data);
        page.operationUnLock();
    }

    @Test
    public void createPayRetriesOnceOn9997() {
        init();
        // The first createPay answer is 9997, yet the order still arrives, with a PayOrderID that
        // starts with P and equals ConsumeStreamId. An empty orderID fails both listeners with
        // -18003.
        server.failNextResult("createPay", 9997);
        OrderInfo o = createOrder("o15");
        assertTrue(o.PayOrderID.startsWith("P"));
        assertEquals(o.PayOrderID, o.ConsumeStreamId);
        CreatePayModel bad = new CreatePayModel();
        bad.orderID = "";
        Got<OrderInfo> l = new Got<>();
        Got<Void> pay = new Got<>();
        cp.createPay(bad, game, l, pay);
        assertEquals(-18003, l.next());
        assertEquals(-18003, pay.next());
    }

    @Test
    public void smsCodeConfirmsOnlyPaidOrder() {
        init();
        createOrder("o16");
        Got<SendSmsResultModel> sms = new Got<>();
        // An empty phone number gets -1. directPay accepts the code the server sent only after the
        // order is marked paid, and the same code with a digit appended fails.
        cp.sendSms("o16", "", sms);
        assertEquals(-1, sms.next());
        cp.sendSms("o16", "5550100", sms);
        assertEquals(0, sms.next());
        String code = server.smsCode("o16");
        Got<UnipayExtResultModel> l = new Got<>();
        cp.directPay("o16", code, l);
        assertEquals(-1, l.next());
        server.markPaid("o16");
        cp.directPay("o16", code + "0", l);
        assertEquals(-1, l.next());
        cp.directPay("o16", code, l);
        assertEquals(0, l.next());
        assertEquals("paid", l.data.operDesc);
    }

    @Test
    public void payResultReportResentOnceOn9997() {
        init();
        // The 9997 answer makes the report go out a second time with the same body; the wait also
        // lasts until the saved nonce equals the server's latest.
        server.failNextResult("rptPayResult", 9997);
        cp.sendRptPayResultReq("o18", "orderId=o18&code=0", game);
        await(() -> server.records("rptPayResult").size() == 2 && server.latestNonce().equals(SDKSharePreference.getNonce(game)));
        assertEquals(List.of("orderId=o18&code=0", "orderId=o18&code=0"), server.records("rptPayResult"));
    }

    @Test
    public void orderChecks() {
        init();
        OrderInfo o = createOrder("o19");
        Got<Boolean> c = new Got<>();
        // An unpaid order answers -4004 with false and an unknown one answers -19032. Once paid it
        // answers 0 with true, and both order queries return the PayOrderID as consumeStreamId.
        cp.checkPaySuccess("o19", game, c);
        assertEquals(-4004, c.next());
        assertFalse(c.data);
        cp.checkPaySuccess("none", game, c);
        assertEquals(-19032, c.next());
        server.markPaid("o19");
        cp.checkPaySuccess("o19", game, c);
        assertEquals(0, c.next());
        assertTrue(c.data);
        QueryPayment q = new QueryPayment();
        q.setTradeNo("o19");
        Got<PaymentState> s = new Got<>();
        cp.queryPayment(q, game, s);
        assertEquals(0, s.next());
        assertEquals(o.PayOrderID, s.data.getConsumeStreamId());
        cp.ndSearchPayResultInfo("o19", game, s);
        assertEquals(0, s.next());
        assertEquals(o.PayOrderID, s.data.getConsumeStreamId());
        cp.ndSearchPayResultInfo("none", game, s);
        assertEquals(-19032, s.next());
    }

    /**
     * Plays a page pay in the order of a game and its player: the pay page opens, CheckPayResultService (started by
     * the pay) runs past its start, then the page loads its URL as its WebView does, making the order. The polling
     * hears it pending and the game nothing; once the order is paid, the page reports it (unless pageResult is null,
     * then the polling does) and the game hears 0.
     */
    private void paidOnPage(String action, String order, Got<?> l, String pageResult) throws IOException {
        String url = openPage(action);
        ServiceController<ProxyService> svc = checkPayService();
        long started = System.currentTimeMillis();
        // The 300 ms pause lets the started service get past its start before the order exists.
        await(() -> System.currentTimeMillis() - started > 300);
        // Fetching the page URL stands in for the WebView load, which makes the order on the
        // server.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("order " + order + ": pending"));
        }
        // The poller's getOrder request for this order proves it ran while the order was pending,
        // and the listener must still hold no code.
        await(() -> server.lastRequest("getOrder") != null && order.equals(server.lastRequest("getOrder").get("orderNo")));
        assertNull(l.code);
        server.markPaid(order);
        // With a pageResult the page reports the pay; with null the poller must notice the paid
        // order, report 0 and stop itself.
        if (pageResult != null) {
            page.operationSuccess(pageResult, "", 0);
        }
        assertEquals(0, l.next());
        if (pageResult == null) {
            await(() -> shadowOf(svc.get()).isStoppedBySelf());
        }
        // Destroying the service and unlocking the page leave the next pay free to start its own.
        svc.destroy();
        page.operationUnLock();
    }

    /** Starts CheckPayResultService as the pay's start request asks. */
    private ServiceController<ProxyService> checkPayService() {
        // Started services are taken in order until the ProxyService start whose extra.class names
        // CheckPayResultService; that intent creates the service and delivers start id 1.
        Intent start = shadowOf(game).getNextStartedService();
        while (!CheckPayResultService.class.getName().equals(start.getStringExtra("extra.class"))) {
            start = shadowOf(game).getNextStartedService();
        }
        return Robolectric.buildService(ProxyService.class, start).create().startCommand(0, 1);
    }

    /** Polling hears the open page's order pending until it is paid; the plain run first clears other tests' orders. */
    @Test
    public void checkPayResultServiceEndsPayOncePaid() throws IOException {
        init();
        Got<Void> l = new Got<>();
        cp.uniPay(buy("s19"), game, l);
        paidOnPage("pay", "s19", l, null);
        Got<PayResult> ext = new Got<>();
        cp.uniPayExt(payment("t19"), game, ext);
        paidOnPage("directPay", "t19", ext, null);

        // a plain and an extended order pending together: the polling ends both
        cp.uniPay(buy("s20"), game, l);
        // Each page is unlocked as soon as its URL is known, and fetching both URLs creates the
        // two orders. The poller, started only after both are marked paid, must report 0 to each
        // listener.
        String plainPage = openPage("pay");
        page.operationUnLock();
        cp.uniPayExt(payment("t20"), game, ext);
        for (String url : new String[] {plainPage, openPage("directPay")}) {
            new URL(url).openStream().close();
        }
        page.operationUnLock();
        server.markPaid("s20");
        server.markPaid("t20");
        ServiceController<ProxyService> svc = checkPayService();
        assertEquals(0, l.next());
        assertEquals(0, ext.next());
        svc.destroy();
    }

    @Test
    public void buyGameCoinPage() {
        init();
        PlatformServer.Session s = ann();
        // The description is URL-encoded in the page URL, so "100 coins & more" becomes
        // 100%20coins%20%26%20more.
        String url = afterLogin(s, () -> cp.ndUniPayForCoin("c1", 10, "100 coins & more", game));
        assertTrue(url, url.contains("/tpf/i/buyGameCoin.action?token=" + s.token() + "&orderID=c1&fee=10&desc=100%20coins%20%26%20more&"));
        page.operationUnLock();
        page.operationEnd();
    }

    @Test
    public void rechargePageLoginGivesBalance() {
        init();
        Got<String> l = new Got<>();
        // Before any login the balance request fails with -1. After each recharge-page login it
        // answers the coins of whichever account signed in last: 120 for ann, then 5 for bob.
        cp.getVirtualBalance(game, l);
        assertEquals(-1, l.next());
        PlatformServer.Session s = ann();
        assertTrue(afterLogin(s, () -> cp.recharge(game)).contains("/tpf/i/recharge.action?token=" + s.token()));
        page.operationEnd();
        server.addAccount("bob", "pw2");
        server.setCoins("ann", 120);
        server.setCoins("bob", 5);
        cp.getVirtualBalance(game, l);
        l.is(0, "120");
        afterLogin(server.signIn("bob", "pw2"), () -> cp.recharge(game));
        page.operationEnd();
        cp.getVirtualBalance(game, l);
        l.is(0, "5");
    }

    @Test
    public void consumptionRecordsPage() {
        init();
        PlatformServer.Session s = ann();
        String url = afterLogin(s, () -> cp.queryConsumption(2, game));
        assertTrue(url, url.contains("/tpf/i/queryConsumption.action?token=" + s.token() + "&queryType=2"));
        page.operationEnd();
    }

    @Test
    public void queryBills() {
        init();
        PlatformServer.Session s = ann();
        cp.queryBills(game);
        assertTrue(openPage("queryBills").contains("?token="));
        // The bills page's inner login makes the session token the current
        // Commplatform.loginToken.
        page.innerLoginSuccess(s.token(), s.expires());
        assertEquals(s.token(), Commplatform.loginToken);
        page.operationUnLock();
        page.operationEnd();
    }

    @Test
    public void skuDetails() {
        init();
        server.addSku("sku1", "$0.99", 0.99, "USD", "Gems");
        Got<List<SkuDetail>> l = new Got<>();
        // Only sku1 is known, so asking for two ids returns one detail; asking only for an unknown
        // id gives -1.
        cp.getSkuDetails("sku1,sku2", game, l);
        assertEquals(0, l.next());
        assertEquals(1, l.data.size());
        assertEquals(0.99, l.data.get(0).price_amount, 0);
        cp.getSkuDetails("sku9", game, l);
        assertEquals(-1, l.next());
    }
}
