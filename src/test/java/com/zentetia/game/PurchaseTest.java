/*
 * Runs purchases against PlayStore, which installStore registers as the billing service the game
 * binds to. buy starts a payment, lets the store finish its screen and hands the result back to
 * the game; outcomes are read as GameData callbacks holding index, status and message. Products
 * not passed to grant end as canceled.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.android.vending.billing.PlayStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final PlayStore store = new PlayStore(RuntimeEnvironment.getApplication());

    private void installStore() {
        // Registers the service under the billing BIND action and routes bindService to the store;
        // without it the game reports the server unavailable.
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, store);
    }

    private void buy(GameActivity game, String sku, long index) throws Exception {
        game.payProduct(sku, "payload", index);
        // payProduct must have started the store screen with RC_REQUEST before its result can be
        // fed back.
        assertEquals(GameActivity.RC_REQUEST, shadowOf(game).getLastIntentSenderRequest().requestCode);
        Instrumentation.ActivityResult screen = store.finishPurchase();
        game.onActivityResult(GameActivity.RC_REQUEST, screen.getResultCode(), screen.getResultData());
        Game.idle();
    }

    @Test
    public void withoutAStoreThePurchaseIsUnavailable() {
        Game.launch().get().payProduct("gems_100", "", 3);
        Game.idle();
        assertEquals("GameData 3 -1 Server Unavailable", Game.lastCall());
    }

    @Test
    public void theStoreSellsNothingThatWasNotGranted() throws Exception {
        installStore();
        GameActivity game = Game.launch().get();
        game.getUnconsumePurchase(4);
        assertEquals("GameData 4 100 []", Game.lastCall());
        buy(game, "gems_100", 5);
        assertEquals("GameData 5 -1 User canceled.", Game.lastCall());

        // The first payment is never finished, so the second finds an operation still running and
        // fails.
        game.payProduct("gems_100", "payload", 6);
        game.payProduct("gems_200", "payload", 7);
        Game.idle();
        assertTrue(Game.lastCall().startsWith("GameData 7 -1 Can't start async operation"));
    }

    @Test
    public void aGrantedPurchaseIsOwnedUntilConsumed() throws Exception {
        installStore();
        store.grant("gems_100");
        buy(Game.launch().get(), "gems_100", 5);
        String bought = Game.lastCall().substring("GameData 5 1 ".length());
        // The purchase's signatureData is itself JSON text naming the product.
        assertEquals("gems_100", new JSONObject(new JSONObject(bought).getString("signatureData")).getString("productId"));

        GameActivity game = Game.launch().get();
        game.getUnconsumePurchase(6);
        // A new launch lists the purchase, unchanged, as owned and not consumed.
        assertEquals("GameData 6 100 [" + bought + "]", Game.lastCall());
        game.consumePurchase(bought, 7);
        Game.idle();
        assertEquals("GameData 7 0 Successful consume of sku gems_100", Game.lastCall());
        game.checkUnconsumePurchase();
        // checkUnconsumePurchase reports under index 6, the one last given to
        // getUnconsumePurchase, now with an empty list.
        assertEquals("GameData 6 100 []", Game.lastCall());

        game.consumePurchase(bought, 8);
        Game.idle();
        // Consuming the same purchase a second time reports status 8.
        assertTrue(Game.lastCall().startsWith("GameData 8 8 "));
    }
}
