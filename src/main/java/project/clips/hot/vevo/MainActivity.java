/*
 * Loads the video list once through a LoaderManager loader, then makes three orders of it and
 * gives each to its own fragment in a ViewPager. A tap comes back through that page's listener
 * with a position, which playVideo looks up in the same list the page shows. playVideo then passes
 * that whole list's ids to PlayerActivity. The two menu switches are read from and written to
 * SharedPreferenceUtils, which PlayerActivity reads again when it starts.
 */
package project.clips.hot.vevo;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import project.clips.hot.object.VideoObject;
import project.clips.hot.utils.AboutDialog;
import project.clips.hot.utils.DataLoader;
import project.clips.hot.utils.ExitDialog;
import project.clips.hot.utils.InternetDialog;
import project.clips.hot.utils.SharedPreferenceUtils;

/**
 * Loads the video list and shows it on three pages: as loaded, by view count and by rating. A
 * tapped video plays in PlayerActivity; the options menu holds the settings and About, and Back
 * asks before it closes the app.
 */
public class MainActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<List<VideoObject>>,
		FirstFragment.OnFragmentFirstListener, SecondFragment.OnFragmentSecondListener, ThirdFragment.OnFragmentThirdListener{
	/**
	 * Used both for the saved copy under getFilesDir() and as the bare file name passed to
	 * DataLoader.
	 */
	static final String FILE_DATA = "videos.json";
	ViewPager viewPager;
	DisplayImageOptions pOptions;
	Typeface pFont;
	SharedPreferenceUtils mSharedPreferenceUtils;
	/**
	 * These are the same VideoObject instances in three orders. A page's positions index into its
	 * own list, so a list must not be reordered after its fragment gets it.
	 */
	List<VideoObject> listLatest, listViewed, listRated;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The pages keep their list only in fields, so the saved ones are not brought back: the
		// loaded list makes them again.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.pager);

		// ImageLoader is a process-wide singleton and must be set up before any page shows a
		// thumbnail.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// One placeholder drawable covers loading, an empty address and a failed download.
		pOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.build();
		pFont = Typeface.DEFAULT;
		mSharedPreferenceUtils = SharedPreferenceUtils.getInstance(this, getPackageName());

		// DataLoader has no onStartLoading, so it runs only when forced.
		getSupportLoaderManager().initLoader(0, null, this).forceLoad();
	}

	@Override
	public Loader<List<VideoObject>> onCreateLoader(int id, Bundle args){
		// Passes the search address, then the saved file's full path in the files directory, then
		// the bare file name.
		return new DataLoader(getApplicationContext(), getString(R.string.search_url),
				new File(getFilesDir(), FILE_DATA).getPath(), FILE_DATA);
	}

	@Override
	public void onLoadFinished(Loader<List<VideoObject>> loader, List<VideoObject> data){
		// listLatest is the loader's list itself, in the order DataLoader returned it.
		listLatest = data;
		// Copies first, so sorting leaves listLatest as it was. Collections.sort is stable, so
		// videos with equal counts keep their loaded order.
		listViewed = new ArrayList<VideoObject>(data);
		Collections.sort(listViewed, new Comparator<VideoObject>() {
			@Override
			public int compare(VideoObject a, VideoObject b){
				// Each totalView must parse as a long, or the sort throws NumberFormatException.
				// Comparing b to a sorts high to low, so "1049" comes before "1000".
				return Long.valueOf(b.getTotalView()).compareTo(Long.valueOf(a.getTotalView()));
			}
		});
		listRated = new ArrayList<VideoObject>(data);
		Collections.sort(listRated, new Comparator<VideoObject>() {
			@Override
			public int compare(VideoObject a, VideoObject b){
				// Also high to low: for ratings a=90 and b=75 this gives 75 - 90 = -15, so 90 goes
				// first.
				return b.getRating() - a.getRating();
			}
		});

		FirstFragment fragmentFirst = FirstFragment.newInstance(listLatest, pOptions, pFont);
		fragmentFirst.setOnFragmentFirstListener(this);
		SecondFragment fragmentSecond = SecondFragment.newInstance(listViewed, pOptions, pFont);
		fragmentSecond.setOnFragmentSecondListener(this);
		ThirdFragment fragmentThird = ThirdFragment.newInstance(listRated, pOptions, pFont);
		fragmentThird.setOnFragmentThirdListener(this);
		// getItem hands out these instances, whose listeners were set above.
		final Fragment[] fragments = {fragmentFirst, fragmentSecond, fragmentThird};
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
				// Reads the "msg" string from the fragment's arguments.
				return fragments[position].getArguments().getString("msg");
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<List<VideoObject>> loader){
	}

	@Override
	public void onFragmentFirstItemClick(int i){
		// i is a position in the first page, which shows listLatest.
		playVideo(listLatest, i);
	}

	@Override
	public void onFragmentSecondItemClick(int i){
		playVideo(listViewed, i);
	}

	@Override
	public void onFragmentThirdItemClick(int i){
		playVideo(listRated, i);
	}

	/**
	 * Plays index i of the list in PlayerActivity, or shows InternetDialog when no network is
	 * connected.
	 */
	void playVideo(List<VideoObject> list, int i){
		// getActiveNetworkInfo gives null when no network is active. Both that case and a network
		// that is not yet connected stop here.
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isConnected()){
			new InternetDialog(this, pFont).show();
			return;
		}
		// All ids of the tapped page go along, so PlayerActivity can queue the ones after i when
		// auto next is on.
		String[] ids = new String[list.size()];
		for(int index = 0; index < ids.length; index++){
			ids[index] = list.get(index).getVideoId();
		}
		Intent intent = new Intent(this, PlayerActivity.class);
		intent.putExtra(PlayerActivity.EXTRA_IDS, ids);
		intent.putExtra(PlayerActivity.EXTRA_INDEX, i);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.main, menu);
		// The check marks show the stored settings each time the menu is built.
		menu.findItem(R.id.menu_next).setChecked(mSharedPreferenceUtils.get_EnableNext());
		menu.findItem(R.id.menu_fullscreen).setChecked(mSharedPreferenceUtils.get_IsFullScreen());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == R.id.menu_next){
			// Flips the mark and stores the new state at once, so PlayerActivity reads it on its
			// next start.
			item.setChecked(!item.isChecked());
			mSharedPreferenceUtils.set_EnableNext(item.isChecked());
		}else if(item.getItemId() == R.id.menu_fullscreen){
			item.setChecked(!item.isChecked());
			mSharedPreferenceUtils.set_IsFullScreen(item.isChecked());
		}else if(item.getItemId() == R.id.menu_about){
			AboutDialog aboutDialog = new AboutDialog(this, pFont);
			aboutDialog.setOnOwnerAccess(new AboutDialog.OnAboutAccess() {
				@Override
				public void goToOwnerChannel(){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.channel_url))));
				}
			});
			aboutDialog.show();
		}else{
			// Unhandled items go to the framework; the three handled ones return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed(){
		// Back only shows the dialog; the activity finishes only through onExit.
		ExitDialog exitDialog = new ExitDialog(this, pFont);
		exitDialog.setOnDialogExit(new ExitDialog.OnDialogExit() {
			@Override
			public void onExit(){
				finish();
			}
		});
		exitDialog.show();
	}
}
