/*
 * Tests the purchase manager against PurchasingManager, whose catalogue and entitlements are
 * static and reset before each test, so every test starts unpaid. PurchasingManager posts each
 * answer to the main looper, so answers runs it first and then keeps the native calls beginning
 * with on.
 */
package com.selrobex.albiangame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.selrobex.nativeside.NativeSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final PurchaseManagerJ manager = PurchaseManagerJ.getInstance();

	@Before
	public void unpaidStore() {
		PurchasingManager.reset();
	}

	/** What reached the native purchase manager once the store has answered. */
	private static List<String> answers() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> answers = new ArrayList<String>();
		for (String line : NativeSide.calls) {
			if (line.startsWith("on")) {
				answers.add(line);
			}
		}
		return answers;
	}

	private static String answer() {
		List<String> answers = answers();
		// The last answer, given to the most recent request.
		return answers.get(answers.size() - 1);
	}

	@Test
	public void resumeReportsWhetherTheGameIsBought() {
		ActivityController<Albian> albian = Host.start();
		assertEquals("onPurchaseStatusGetted false", answer());
		// Entitling - makes the status check run on the next resume report the game as bought.
		PurchasingManager.entitle("-");
		albian.pause().resume();
		assertEquals("onPurchaseStatusGetted true", answer());
	}

	@Test
	public void pagedUpdatesAreAskedForAgainFromTheReturnedOffset() {
		// With one receipt per page, the first page holds only bonus and reports false; the
		// manager asks again from offset 1, gets -, and reports true.
		PurchasingManager.setUpdatesPageSize(1);
		PurchasingManager.entitle("bonus");
		PurchasingManager.entitle("-");
		Host.start();
		assertEquals(Arrays.asList("onPurchaseStatusGetted false", "onPurchaseStatusGetted true"), answers());
	}

	@Test
	public void requestGivesTheProductInfoOrFails() {
		Host.start();
		manager.request();
		assertEquals("onProductInfoGetFailed", answer());
		PurchasingManager.addToCatalogue("-", new Item("Full game", "All chapters", "$4.99"));
		manager.request();
		assertEquals("onProductInfoGetted Full game All chapters $4.99", answer());
	}

	@Test
	public void buyEndsInSuccessOrFailure() {
		Host.start();
		PurchasingManager.addToCatalogue("-", new Item("Full game", "All chapters", "$4.99"));
		manager.buy("-");
		// - is in the catalogue, but a purchase fails unless letNextPurchaseSucceed was called,
		// and the failure carries an empty message.
		assertEquals("onPurchaseFailed ", answer());

		manager.buy("unknown");
		assertEquals("onPurchaseFailed Invalid Product SKU", answer());
		// An invalid SKU is also shown in an alert dialog.
		assertEquals("Invalid Product SKU", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		PurchasingManager.letNextPurchaseSucceed();
		manager.buy("-");
		assertEquals("onPurchaseSuccessfull -", answer());
		// Now entitled: buying again counts as a success too.
		manager.buy("-");
		assertEquals("onPurchaseSuccessfull -", answer());
	}
}
