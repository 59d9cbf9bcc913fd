/*
 * Base scene that sets up in-app purchasing on the activity's UI thread when constructed, and
 * offers makePurchase to order an item. makePurchase uses the listener and purchase created by
 * initPurchase, so that setup must have run first. Both run through runOnUiThread, so from a
 * non-UI thread they run in posting order.
 */
package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

import mm.vending.Purchase;

public class SceneBase extends Scene implements ISceneBase {

	private Purchase purchase;
	protected WiFruitClearActivity act;
	protected ShareUtil shareUtil;
	public IAPListener listener;

	public SceneBase() {
		act = (WiFruitClearActivity) Director.getInstance().getContext();
		shareUtil = new ShareUtil(Director.getInstance().getContext());

		initPurchase();
	}

	public void initPurchase() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				IAPHandler iapHandler = new IAPHandler(act);
				listener = new IAPListener(act, iapHandler);
				purchase = new Purchase(act, Param.APPID, Param.APPKEY, true);
				purchase.init(listener);
				act.showProgressDialog();

			}
		});
	}

	/**
	 * Does nothing here; a subclass overrides it to act on a finished purchase code.
	 */
	public void setPurchaseResult(String CODE) {

	}

	public void makePurchase(final String code, int buyNumber,
			final ISceneBase scene) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				// Stores the code and scene on the listener before ordering, so the result can be
				// sent back to that scene.
				listener.Code = code;
				listener.setScene(scene);
				purchase.checkAndOrder(code, 1, listener);
				act.showProgressDialog();
			}
		});

	}

}
