/*
 * Stand-in for the billing SDK (mm.vending), which cannot be had here: what a caller hears back.
 */
package mm.vending;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, String payCode);
}
