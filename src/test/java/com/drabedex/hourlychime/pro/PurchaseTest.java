package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import app.billing.BillingFragment;
import app.chime.ui.MainActivityBase;
import app.purchase.ui.SubscriptionViewHolder;
import app.settings.FeatureListFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The subscription screen (type 12) and the one-time purchase screen (type 15) over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    /**
     * Item i (1 to 5) takes PRICES[i - 1], so jrs_elmquv3 costs $2.99.
     */
    static final String[] PRICES = {"$0.99", "$1.99", "$2.99", "$4.99", "$9.99"};

    @Before
    public void clearStandIn() {
        BillingStandIn.reset();
    }

    /**
     * Registers jrs_elmquv1 to jrs_elmquv5. The micro-unit price comes from the display price:
     * "$9.99" loses its "$", gives 9.99, and times 1,000,000 that becomes 9990000 after the cast.
     */
    static void registerFiveItems() {
        for (int i = 1; i <= 5; i++) {
            BillingStandIn.registerInAppProduct("jrs_elmquv" + i, "cx:Chime pack " + i, "cx:Pack " + i, PRICES[i - 1],
                    (long) (Double.parseDouble(PRICES[i - 1].substring(1)) * 1_000_000));
        }
    }

    static BillingFragment openOneTimeScreen(MainActivityBase activity) throws InterruptedException {
        BillingFragment screen = (BillingFragment) App.open(activity, 15);
        // The wait ends on either outcome, products loaded or error shown, so a failed load does
        // not stall for the full timeout.
        App.until(() -> screen.productAdapter.getItemCount() > 0 || screen.errorView.getVisibility() == View.VISIBLE);
        // One more idle lets the adapter's posted updates reach the views.
        App.idle();
        return screen;
    }

    /**
     * Measuring and laying out the list is needed before findViewHolderForAdapterPosition can
     * return the product row at position 1.
     */
    static SubscriptionViewHolder productRow(BillingFragment screen) {
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 480, 800);
        return (SubscriptionViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
    }

    @Test
    public void subscriptionScreenShowsNoProductsAfterItsCutOffDate() throws Exception {
        // Two subscriptions are registered, yet the screen must show none, because of the cut-off
        // date.
        BillingStandIn.registerSubscription("jrs_qon_3dqzhua", "cx:Gold", "cx:Gold", "$3.00", 3_000_000, "P3M");
        BillingStandIn.registerSubscription("jrs_qon_6dqzhua", "cx:Gold", "cx:Gold", "$5.00", 5_000_000, "P6M");
        MainActivityBase activity = App.start();
        App.open(activity, 12);
        assertEquals(0, assertSubscriptionScreen(activity).productAdapter.getItemCount());
    }

    /** The subscription screen (type 12) is shown and, with the cut-off in force, says it has no products. */
    static BillingFragment assertSubscriptionScreen(MainActivityBase activity) throws InterruptedException {
        // The cast requires the shown fragment to be a FeatureListFragment; assigning it to
        // BillingFragment works because it is one.
        BillingFragment screen = (FeatureListFragment) Screens.shown(activity);
        // The error view appears only once loading has finished, so this wait also waits for the
        // load.
        App.until(() -> screen.errorView.getVisibility() == View.VISIBLE);
        assertEquals("No products to show.", screen.errorView.getText().toString());
        return screen;
    }

    @Test
    public void oneTimeScreenListsTheFiveRegisteredItemsWithPrices() throws Exception {
        registerFiveItems();
        MainActivityBase activity = App.start();
        BillingFragment screen = openOneTimeScreen(activity);
        // Two items even with five products, because all five sit as radio buttons inside the
        // single product row.
        assertEquals(2, screen.productAdapter.getItemCount());
        SubscriptionViewHolder row = productRow(screen);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Collects the labels of the first five radio buttons, separated by '|', so every
            // price can be looked for in one string.
            labels.append(((RadioButton) Start.find(row.buttonContainer, android.widget.RadioGroup.class).getChildAt(i)).getText()).append('|');
        }
        for (String price : PRICES) {
            assertTrue(labels.toString(), labels.toString().contains(price));
        }
        // Saves a screenshot of the screen; native graphics mode is on for this class so the image
        // has real pixels.
        Start.shot(activity, "target/purchase_one_time.png");
    }

    @Test
    public void aRecordedPurchaseSetsItsOwnershipFlagAfterTheOwnedPurchasesQuery() throws Exception {
        registerFiveItems();
        // The purchase is recorded as a subscription before the app starts, so the owned-purchases
        // query finds it once the screen opens.
        BillingStandIn.recordPurchase("jrs_qon100_eio", BillingClient.ProductType.SUBS);
        MainActivityBase activity = App.start();
        // The flag starts off false, which shows that opening the billing screen is what sets it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bi", false));
        openOneTimeScreen(activity);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ah", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bi", false));
        // Only the flags tied to this product change; "bj" stays false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bj", false));
    }

    @Test
    public void buyingAnItemLaunchesTheBillingFlowWhichTheStandInAnswersUnpaid() throws Exception {
        registerFiveItems();
        MainActivityBase activity = App.start();
        BillingFragment screen = openOneTimeScreen(activity);
        SubscriptionViewHolder row = productRow(screen);
        ((RadioButton) Start.find(row.buttonContainer, android.widget.RadioGroup.class).getChildAt(2)).performClick();
        // Subscribe buys the checked radio button; child 2 is the third item, jrs_elmquv3.
        row.subscribeButton.performClick();
        App.idle();
        assertEquals(1, BillingStandIn.launchedFlows.size());
        assertEquals("jrs_elmquv3", BillingStandIn.launchedFlows.get(0).getProductDetailsParamsList().get(0).getProductDetails().getProductId());
        assertFalse(screen.billingManager.makingPurchase);
    }
}
