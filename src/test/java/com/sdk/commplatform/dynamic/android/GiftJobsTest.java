/*
 * Checks the bundle and gift jobs of the platform against the PlatformServer test server: bundles
 * on offer, the user's bundles, claiming gifts, and listing claimed gifts and their codes. Each
 * job runs through call, and is(0, null) checks the outcome and gives back the answer. The fields
 * server, cp, game and page and the helpers init, signIn and openPage come from SdkTestBase.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;

import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.GiftInfo;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.Test;

import java.util.function.Consumer;

@SuppressWarnings("unchecked")
public class GiftJobsTest extends SdkTestBase {

    @Test
    public void queryBundle() {
        assertEquals(0, init());
        server.addBundle("b1", "Gold");
        // The first bundle added comes back first in the list.
        BundleInfo b = ((BundleList<BundleInfo>) call(l -> cp.queryBundle(game, l)).is(0, null)).list.get(0);
        assertEquals("b1 Gold", b.bundleId + " " + b.name);
    }

    @Test
    public void myBundles() {
        server.addBundle("b1", "Gold");
        server.addBundle("b2", "Silver");
        // Only b2 is marked for ann, so her list holds Silver alone although two bundles exist.
        server.markSubscribed(signIn("ann", "pw1"), "b2");
        MyBundleList<MyBundleInfo> mine = (MyBundleList<MyBundleInfo>) call(l -> cp.getMyBundle(game, l)).is(0, null);
        assertEquals(1, mine.list.size());
        assertEquals("Silver", mine.list.get(0).name);
    }

    @Test
    public void myGiftCodes() {
        signIn("ann", "pw1");
        server.addGift("g1", "Sword", false, 5);
        // The code returned by the claim must be the same code that is later listed for that gift.
        String code = (String) call(l -> cp.getGift("g1", game, l)).is(0, null);
        MyGiftInfo g = ((MyGiftList<MyGiftInfo>) call(l -> cp.getMyGift(game, l)).is(0, null)).list.get(0);
        assertEquals("g1 Sword " + code, g.giftId + " " + g.name + " " + g.giftCode);
    }

    @Test
    public void myListsAfterSignInOnPage() {
        assertEquals(0, init());
        server.addAccount("ann", "pw1");
        server.addBundle("b1", "Gold");
        server.markSubscribed("ann", "b1");
        // Clearing loginToken makes the next job find the user signed out, so it opens the login
        // page.
        Commplatform.loginToken = null;
        assertEquals("Gold", ((MyBundleList<MyBundleInfo>) signInOnPage(l -> cp.getMyBundle(game, l))).list.get(0).name);
        server.addGift("g1", "Sword", false, 5);
        call(l -> cp.getGift("g1", game, l)).is(0, null);
        Commplatform.loginToken = null;
        assertEquals("g1", ((MyGiftList<MyGiftInfo>) signInOnPage(l -> cp.getMyGift(game, l))).list.get(0).giftId);
    }

    /** Runs the job while signed out, signs in on the login page it opens and returns its one answer, the list. */
    @SuppressWarnings("rawtypes")
    private Object signInOnPage(Consumer<Got> job) {
        Got r = call(job);
        openPage("loginPage");
        PlatformServer.Session s = server.signIn("ann", "pw1");
        // The page gets the success with the session's token and expiry, then is unlocked and
        // ended in that order, and only after this does the job answer.
        page.operationSuccess(s.token(), s.expires(), 0);
        page.operationUnLock();
        page.operationEnd();
        return r.is(0, null);
    }

    @Test
    public void giftList() {
        assertEquals(0, init());
        server.addGift("g1", "Sword", false, 5);
        server.addGift("g2", "Shield", true, 0);
        GiftList<GiftInfo> gifts = (GiftList<GiftInfo>) call(l -> cp.getGiftList(game, l)).is(0, null);
        assertEquals(2, gifts.list.size());
        GiftInfo g = gifts.list.get(1);
        // vipOnly shows true as 1, and remain keeps the 0 it was added with.
        assertEquals("g2 Shield 1 0", g.giftId + " " + g.name + " " + g.vipOnly + " " + g.remain);
    }

    @Test
    public void claimGiftRules() {
        String me = signIn("ann", "pw1");
        server.addGift("vip", "Crown", true, 5);
        server.addGift("gone", "Ring", false, 0);
        server.addGift("g1", "Sword", false, 5);
        // Without VIP, claiming a VIP-only gift gives -18 and a gift with none left gives -19. A
        // first claim gives a 12-character code, and a second claim of the same gift gives -20.
        call(l -> cp.getGift("vip", game, l)).is(-18, null);
        call(l -> cp.getGift("gone", game, l)).is(-19, null);
        assertEquals(12, ((String) call(l -> cp.getGift("g1", game, l)).is(0, null)).length());
        call(l -> cp.getGift("g1", game, l)).is(-20, null);
        // Once VIP is set for the user, the VIP-only gift can be claimed.
        server.setVip(me, true);
        call(l -> cp.getGift("vip", game, l)).is(0, null);
    }

    @Test
    public void myGifts() {
        signIn("ann", "pw1");
        server.addGift("g1", "Sword", false, 5);
        server.addGift("g2", "Shield", false, 5);
        call(l -> cp.getGift("g2", game, l)).is(0, null);
        // getMyGifts lists only the claimed gifts, here g2 alone although g1 also exists.
        GiftList<GiftInfo> mine = (GiftList<GiftInfo>) call(l -> cp.getMyGifts(game, l)).is(0, null);
        assertEquals(1, mine.list.size());
        assertEquals("g2", mine.list.get(0).giftId);
    }
}
