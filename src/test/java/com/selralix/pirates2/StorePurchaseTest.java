/*
 * Robolectric tests that open the store from the title screen and check how gold and donation
 * purchases change the ad manager's flags and the texts on screen. Each test builds a fresh
 * activity through startInStore, clicks a store button by its position, and may then finish the
 * purchase with TestStore.completePurchase on the activity's billing client. clearScreens runs
 * before each test and TestStore.clear after it.
 */
package com.selralix.pirates2;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.TestStore;
import com.selralix.pirates2.fragment.StoreFragment;
import com.selralix.pirates2.mg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.selralix.pirates2.ScreenTestSupport.clearScreens;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorePurchaseTest {

    /**
     * Set by startInStore, which every test calls before it touches the activity.
     */
    private GameViewActivity activity;

    @Before
    public void clearStack() {
        clearScreens();
    }

    @After
    public void backToUnpaid() {
        TestStore.clear();
    }

    private void startInStore() {
        // setup() takes the activity through its start-up lifecycle, so the title's views exist
        // before the store button is clicked.
        activity = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        activity.findViewById(R.id.TitleStoreBtn).performClick();
        // Guards the rest of the test: later lookups assume the store fragment is the one shown.
        assertTrue(shownFragment(activity) instanceof StoreFragment);
    }

    /** The store's buttons in layout order: gold, then the three donations. */
    private View storeButton(int index) {
        ViewGroup root = (ViewGroup) shownFragment(activity).getView();
        // The index counts children of the root view's last child, so a layout change that moves
        // or wraps that group shifts every index the tests use.
        return ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(index);
    }

    @Test
    public void goldPurchaseEndsUnpaid() {
        startInStore();
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.store_txt_gold_pitch)));

        // No purchase is completed after this click, so both flags stay false and the failure text
        // shows beside the unchanged gold pitch.
        storeButton(0).performClick();

        assertFalse(activity.adManager.hasGoldPurchase());
        assertFalse(activity.adManager.isFullVersion());
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.store_txt_failed)));
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.store_txt_gold_pitch)));
    }

    @Test
    public void paidGoldIsOwnedAndThanked() {
        startInStore();

        storeButton(0).performClick();
        // Completing the purchase for the id pirates2.gold after the click is what turns
        // isFullVersion true below.
        TestStore.completePurchase(activity.adManager.getBillingClient(), "pirates2.gold");

        assertTrue(activity.adManager.isFullVersion());
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.store_txt_gold_thanks)));
        // Buying it again is refused: it is owned.
        storeButton(0).performClick();
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.store_txt_owned)));
    }

    @Test
    public void paidDonationIsConsumedAndNotOwned() {
        startInStore();

        storeButton(2).performClick();
        // Index 2 is the second donation button, matched here with the id pirates2.donate2.
        TestStore.completePurchase(activity.adManager.getBillingClient(), "pirates2.donate2");

        assertTrue(shownTexts(activity).contains(activity.getString(R.string.store_txt_donation_thanks)));
        assertFalse(activity.adManager.isFullVersion());
        // The donation was consumed: a new start finds nothing to thank for again.
        clearScreens();
        // A second activity replaces the field, so the check below reads the texts of a fresh
        // store screen.
        startInStore();
        assertFalse(shownTexts(activity).contains(activity.getString(R.string.store_txt_donation_thanks)));
    }

    @Test
    public void longPressOnGoldRechecksPurchases() {
        startInStore();
        // The test store marks gold as owned without a purchase flow, and the running ad manager
        // does not yet report the full version.
        TestStore.own("pirates2.gold");
        assertFalse(activity.adManager.isFullVersion());

        storeButton(0).performLongClick();
        // The long click both shows this toast and refreshes the ad manager, which then reports
        // the full version.
        assertEquals("Rechecking purchases.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.adManager.isFullVersion());
    }
}
