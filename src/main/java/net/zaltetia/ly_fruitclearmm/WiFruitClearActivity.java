package net.zaltetia.ly_fruitclearmm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import net.zaltetia.util.ActivityUtil;
import net.zaltetia.util.ConfigUtil;

/**
 * Launcher: a full-screen window with the engine's view, the sounds preloaded, then the splash
 * scene. Hands the back key to the running scene and shows the progress dialog that SceneBase
 * asks for while billing answers.
 */
public class WiFruitClearActivity extends Activity {
	public static final String PREFERENCES = "ly_fruitclearmm";

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.noBarTheme(this);
		ActivityUtil.keepScreenOn(this);
		ConfigUtil.InitConfig(this, PREFERENCES);

		setContentView(new WYGLSurfaceView(this));
		new SoundManager(new ShareUtil(this)).preloadSounds();
		Director.getInstance().runWithScene(new SplashScene());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().onBackButton())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		Director.getInstance().end();
		super.onDestroy();
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
