package project.clips.hot.vevo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Arrays;

import project.clips.hot.utils.SharedPreferenceUtils;

/**
 * Plays the video at EXTRA_INDEX of EXTRA_IDS in a WebView, with the ones after it queued when
 * auto next is on, and full screen when that setting is on.
 */
public class PlayerActivity extends Activity{
	static final String EXTRA_IDS = "ids";
	static final String EXTRA_INDEX = "index";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance(this, getPackageName());
		if(mSharedPreferenceUtils.get_IsFullScreen()){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		String[] ids = getIntent().getStringArrayExtra(EXTRA_IDS);
		int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
		String link = "https://www.youtube.com/embed/" + ids[index] + "?autoplay=1";
		if(mSharedPreferenceUtils.get_EnableNext() && index + 1 < ids.length){
			link = link + "&playlist=" + TextUtils.join(",", Arrays.copyOfRange(ids, index + 1, ids.length));
		}

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(link);
		setContentView(webView);
	}
}
