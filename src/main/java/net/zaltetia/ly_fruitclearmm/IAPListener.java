package net.zaltetia.ly_fruitclearmm;

import android.content.Context;

import mm.vending.OnPurchaseListener;
import mm.vending.Purchase;

/**
 * Hears Purchase's answers. An order that succeeds hands Code, the code of the order, to the scene
 * that made it; every answer goes on to the IAPHandler.
 */
public class IAPListener implements OnPurchaseListener {
	public String Code;
	private ISceneBase scene;
	private final IAPHandler handler;

	public IAPListener(Context context, IAPHandler handler) {
		this.handler = handler;
	}

	public void setScene(ISceneBase scene) {
		this.scene = scene;
	}

	public void onInitFinish(int code) {
		handler.sendEmptyMessage(IAPHandler.INIT_FINISH);
	}

	public void onBillingFinish(int code, String payCode) {
		if (code == Purchase.ORDER_OK) {
			scene.setPurchaseResult(Code);
			handler.sendEmptyMessage(IAPHandler.BILL_OK);
		} else {
			handler.sendEmptyMessage(IAPHandler.BILL_FAIL);
		}
	}
}
