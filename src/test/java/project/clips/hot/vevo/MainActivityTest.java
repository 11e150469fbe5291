package project.clips.hot.vevo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import project.clips.hot.utils.SharedPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;
	ViewPager pager;

	@Before
	public void setUp() throws Exception {
		// SharedPreferenceUtils keeps one instance per process: each test takes its own application's settings.
		Field instance = SharedPreferenceUtils.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A fetch recorded now: DataLoader reads the bundled asset and sends nothing out.
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceUtils.getInstance(app, app.getPackageName()).set_TimeSaved(System.currentTimeMillis() / 1000);
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	/** Starts MainActivity and waits until the loader's result fills the pager. */
	void start() throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = activity.findViewById(R.id.pager);
		for (int i = 0; i < 1000 && pager.getAdapter() == null; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsThreePagesSorted() throws Exception {
		start();
		PagerAdapter adapter = pager.getAdapter();
		assertEquals("Lastest Videos", adapter.getPageTitle(0));
		assertEquals("Most Viewed", adapter.getPageTitle(1));
		assertEquals("Highest Rated", adapter.getPageTitle(2));
		assertEquals("Morning Song", text(R.id.tv_row_name_header1));

		assertEquals("City Lights", text(R.id.tv_row_name_header2));
		assertEquals("1.234.567", text(R.id.tv_row_total_view_header2));
		assertEquals("2026-07-21", text(R.id.tv_row_date_header2));
		ListView list = activity.findViewById(R.id.lv_fragment_second);
		String[] rows = {"310.000", "45.210", "8.800", "987"};
		for (int i = 0; i < rows.length; i++) {
			TextView row = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.tv_row_total_view);
			assertEquals(rows[i], row.getText().toString());
		}

		pager.setCurrentItem(2);
		shadowOf(getMainLooper()).idle();
		assertEquals("Blue Hour", text(R.id.tv_row_name_header3));
	}
}
