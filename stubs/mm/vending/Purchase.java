/*
 * Stand-in for the billing SDK (mm.vending), which cannot be had here. It answers on the main
 * looper: init succeeds, and every order answers unpaid. Only a test's own call to
 * setPaidForTest makes orders pay.
 */
package mm.vending;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;

	private static boolean paid;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Purchase(Context context, String appId, String appKey, boolean debug) {
	}

	/** For tests only: whether the orders that follow are paid. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public void init(final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void checkAndOrder(final String payCode, int count, final OnPurchaseListener listener) {
		final int code = paid ? ORDER_OK : NOT_PAID;
		handler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, payCode);
			}
		});
	}
}
