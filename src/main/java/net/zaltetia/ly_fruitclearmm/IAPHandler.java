package net.zaltetia.ly_fruitclearmm;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Carries billing answers to the UI thread: dismisses the progress dialog and tells the player
 * how an order went.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 1;
	public static final int BILL_OK = 2;
	public static final int BILL_FAIL = 3;

	private final WiFruitClearActivity act;

	public IAPHandler(WiFruitClearActivity act) {
		super(act.getMainLooper());
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		act.dismissProgressDialog();
		if (msg.what == BILL_OK) {
			Toast.makeText(act, "购买成功!", Toast.LENGTH_SHORT).show();
		} else if (msg.what == BILL_FAIL) {
			Toast.makeText(act, "购买失败!", Toast.LENGTH_SHORT).show();
		}
	}
}
