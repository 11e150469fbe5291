package project.clips.hot.vevo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import project.clips.hot.object.VideoObject;
import project.clips.hot.utils.DataLoader;

/**
 * Loads the video list and shows it on three pages: as loaded, by view count and by rating.
 */
public class MainActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<List<VideoObject>>{
	static final String FILE_DATA = "videos.json";
	ViewPager viewPager;
	DisplayImageOptions pOptions;
	Typeface pFont;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.pager);

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		pOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.build();
		pFont = Typeface.DEFAULT;

		// DataLoader has no onStartLoading, so it runs only when forced.
		getSupportLoaderManager().initLoader(0, null, this).forceLoad();
	}

	@Override
	public Loader<List<VideoObject>> onCreateLoader(int id, Bundle args){
		return new DataLoader(getApplicationContext(), getString(R.string.search_url),
				new File(getFilesDir(), FILE_DATA).getPath(), FILE_DATA);
	}

	@Override
	public void onLoadFinished(Loader<List<VideoObject>> loader, List<VideoObject> data){
		List<VideoObject> listViewed = new ArrayList<VideoObject>(data);
		Collections.sort(listViewed, new Comparator<VideoObject>() {
			@Override
			public int compare(VideoObject a, VideoObject b){
				return Long.valueOf(b.getTotalView()).compareTo(Long.valueOf(a.getTotalView()));
			}
		});
		List<VideoObject> listRated = new ArrayList<VideoObject>(data);
		Collections.sort(listRated, new Comparator<VideoObject>() {
			@Override
			public int compare(VideoObject a, VideoObject b){
				return b.getRating() - a.getRating();
			}
		});

		final Fragment[] fragments = {
				FirstFragment.newInstance(data, pOptions, pFont),
				SecondFragment.newInstance(listViewed, pOptions, pFont),
				ThirdFragment.newInstance(listRated, pOptions, pFont)};
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position){
				return fragments[position];
			}

			@Override
			public int getCount(){
				return fragments.length;
			}

			@Override
			public CharSequence getPageTitle(int position){
				return fragments[position].getArguments().getString("msg");
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<List<VideoObject>> loader){
	}
}
