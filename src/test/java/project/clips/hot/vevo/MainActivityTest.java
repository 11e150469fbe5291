/*
 * Drives MainActivity and PlayerActivity under Robolectric with the bundled asset as data, and
 * checks what a user sees. That covers three titled pages in their orders, a tap starting
 * PlayerActivity and the address its WebView loads, and the pages after a restart from saved
 * state. It also covers the two menu settings surviving a restart and the About, exit and
 * no-network dialogs. Each test that needs the pages first waits in start() for the loader.
 */
package project.clips.hot.vevo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import project.clips.hot.utils.AboutDialog;
import project.clips.hot.utils.ExitDialog;
import project.clips.hot.utils.InternetDialog;
import project.clips.hot.utils.SharedPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	PlayerActivity player;
	ViewPager pager;
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferenceUtils settings;

	@Before
	public void setUp() throws Exception {
		newSettings();
		// A fetch recorded now: DataLoader reads the bundled asset and sends nothing out.
		settings.set_TimeSaved(System.currentTimeMillis() / 1000);
	}

	/** SharedPreferenceUtils keeps one instance per process: a new one reads the stored settings again. */
	void newSettings() throws Exception {
		Field instance = SharedPreferenceUtils.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		settings = SharedPreferenceUtils.getInstance(app, app.getPackageName());
	}

	@After
	public void tearDown() {
		// MainActivity.onCreate sets up the process-wide ImageLoader; destroying it here lets the
		// next test set it up afresh.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Starts MainActivity and waits until the loader's result fills the pager. */
	void start() throws InterruptedException {
		start(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/** Waits until the loader's result fills the pager of an activity started another way. */
	void start(ActivityController<MainActivity> started) throws InterruptedException {
		controller = started;
		activity = started.get();
		pager = activity.findViewById(R.id.pager);
		// Idles the main looper and sleeps 10 ms per try, at most 1000 tries (about 10 s), until
		// onLoadFinished has set the adapter.
		for (int i = 0; i < 1000 && pager.getAdapter() == null; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle, so the pages' views exist before tests read them.
		shadowOf(getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsThreePagesSorted() throws Exception {
		start();
		PagerAdapter adapter = pager.getAdapter();
		// Titles come from each fragment's "msg" argument through getPageTitle.
		assertEquals("Lastest Videos", adapter.getPageTitle(0));
		assertEquals("Most Viewed", adapter.getPageTitle(1));
		assertEquals("Highest Rated", adapter.getPageTitle(2));
		// The first page's header shows the asset's first video.
		assertEquals("Morning Song", text(R.id.tv_row_name_header1));

		assertEquals("City Lights", text(R.id.tv_row_name_header2));
		// Counts show with dots between thousands, as in 1.234.567.
		assertEquals("1.234.567", text(R.id.tv_row_total_view_header2));
		assertEquals("2026-07-21", text(R.id.tv_row_date_header2));
		ListView list = activity.findViewById(R.id.lv_fragment_second);
		// List positions 1 to 4 must show falling counts below the header's.
		String[] rows = {"310.000", "45.210", "8.800", "987"};
		for (int i = 0; i < rows.length; i++) {
			TextView row = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.tv_row_total_view);
			assertEquals(rows[i], row.getText().toString());
		}

		// By default ViewPager creates only the pages next to the current one, so page 2 has views
		// only after moving there and idling.
		pager.setCurrentItem(2);
		shadowOf(getMainLooper()).idle();
		assertEquals("Blue Hour", text(R.id.tv_row_name_header3));
	}

	/** Starts PlayerActivity with the intent; returns the address its WebView loads. */
	String play(Intent intent) {
		player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// PlayerActivity sets the WebView as its whole content, so it is the content root's only
		// child.
		WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void tapPlaysThatVideoOfThePage() throws Exception {
		start();
		ListView list = activity.findViewById(R.id.lv_fragment_second);
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra(PlayerActivity.EXTRA_INDEX, -1));
		// Auto next is on by default, so with five ids and index 2, the two ids after it in Most
		// Viewed order follow playlist=.
		assertEquals("https://www.youtube.com/embed/vid0003?autoplay=1&playlist=vid0005,vid0001", play(intent));
	}

	@Test
	public void pagesComeBackAfterTheProcessDied() throws Exception {
		start();
		Bundle state = new Bundle();
		// The state is saved and handed to a new activity, but MainActivity ignores it. The loader
		// rebuilds the pages, and taps still map to listLatest.
		controller.saveInstanceState(state).pause().stop().destroy();
		start(Robolectric.buildActivity(MainActivity.class).setup(state));
		assertEquals("Morning Song", text(R.id.tv_row_name_header1));
		ListView list = activity.findViewById(R.id.lv_fragment_first);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(PlayerActivity.EXTRA_INDEX, -1));
	}

	@Test
	public void playerWithoutNextInFullScreen() {
		// With auto next off, no playlist is added, even though a second id exists.
		settings.set_EnableNext(false);
		settings.set_IsFullScreen(true);
		Intent intent = new Intent(app, PlayerActivity.class)
				.putExtra(PlayerActivity.EXTRA_IDS, new String[] {"a", "b"}).putExtra(PlayerActivity.EXTRA_INDEX, 0);
		assertEquals("https://www.youtube.com/embed/a?autoplay=1", play(intent));
		// Full screen shows as FLAG_FULLSCREEN on the player's window.
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void settingsAreStoredAndShownAfterRestart() throws Exception {
		start();
		MenuItem next = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_next);
		MenuItem fullScreen = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_fullscreen);
		// These are the defaults before any change: auto next on, full screen off.
		assertTrue(next.isChecked());
		assertFalse(fullScreen.isChecked());
		// Each call flips the item's check and stores it at once.
		activity.onOptionsItemSelected(next);
		activity.onOptionsItemSelected(fullScreen);
		assertFalse(settings.get_EnableNext());
		assertTrue(settings.get_IsFullScreen());

		// A new SharedPreferenceUtils and a new activity read the stored values, as after a
		// restart.
		newSettings();
		start();
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_next).isChecked());
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_fullscreen).isChecked());
	}

	@Test
	public void aboutOpensTheChannelPage() throws Exception {
		start();
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AboutDialog);
		// Tapping tv_about_goto must start ACTION_VIEW on channel_url through goToOwnerChannel.
		dialog.findViewById(R.id.tv_about_goto).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.channel_url), intent.getDataString());
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		start();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog);
		// Cancel only closes the dialog; the activity keeps running.
		dialog.findViewById(R.id.tv_dialog_exit_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// OK runs onExit, which calls finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exit_ok).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapWithoutNetworkShowsInternetDialog() throws Exception {
		start();
		// A null active network sends playVideo into its no-network branch, so nothing starts.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView list = activity.findViewById(R.id.lv_fragment_first);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InternetDialog);
		// The dialog's settings entry must open the Wi-Fi settings screen.
		dialog.findViewById(R.id.tv_internet_setting).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
