/*
 * Builds the video list on a background thread. If more than 12 hours (43200 s) have passed since
 * the saved timestamp, it fetches search results from dataUrl, requests statistics for the
 * returned ids, builds VideoObjects with counts and a 0–100 rating, and writes the list as JSON to
 * fileStorage. If the fetch throws or yields no items, the list is read from that file, or from
 * the bundled asset when the file is missing or fails to parse. The timestamp is saved after any
 * fetch that completes without an exception.
 */
package project.clips.hot.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import project.clips.hot.object.VideoObject;
import project.clips.hot.objects.VideoDraft;

public class DataLoader extends AsyncTaskLoader<List<VideoObject>>{
	/**
	 * loadInBackground resets this list, and the local-load helpers replace it with whatever they
	 * parse.
	 */
	List<VideoObject> list;
	Context pContext;
	SharedPreferenceUtils mSharedPreferenceUtils;
	String dataUrl, fileStorage, fileAsset;

	public DataLoader(Context context, String link, String pathFile, String assetFile) {
		super(context);
		dataUrl = link;
		fileStorage = pathFile;
		fileAsset = assetFile;
		pContext = context;
		mSharedPreferenceUtils = SharedPreferenceUtils.getInstance(pContext, pContext.getPackageName());
	}

	@Override
	public List<VideoObject> loadInBackground() {
		Log.d("DataLoader", "loadInBackground");

		list = new ArrayList<VideoObject>();
		long lastTime = mSharedPreferenceUtils.getTimeSaved();
		// Both values are in seconds, and the stored default of 0 makes the first run always
		// fetch.
		long currentTime = System.currentTimeMillis()/1000;
		/*Update data after 12 hour*/
		if(currentTime - lastTime > 43200){
			try {
				URL obj = new URL(dataUrl);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
				con.setConnectTimeout(15000);
				con.setRequestMethod("GET");

				// getInputStream throws if the request fails, which sends control to the catch
				// block and the local data.
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String output;
				StringBuffer response = new StringBuffer();

				try {
					while ((output = in.readLine()) != null) {
						response.append(output);
					}
				} finally {
					in.close();
					con.disconnect();
				}

				Gson gson = new GsonBuilder().setPrettyPrinting().create() ;  
				Type type = new TypeToken<VideoDraft>(){}.getType();  
				VideoDraft mVideoDraft = gson.fromJson(response.toString(),type);

				// Joins the ids with commas, and the trailing comma is cut off afterwards, so "a"
				// and "b" give "a,b". With no items the cut is substring(0, -1), which throws and
				// falls back to local data.
				String videoIdString = "";
				for(int i=0; i<mVideoDraft.getItems().size(); i++){
					videoIdString = videoIdString + mVideoDraft.getItems().get(i).getId().getVideoId() + ',';
				}
				videoIdString = videoIdString.substring(0, videoIdString.length() - 1);

				// The statistics URL reuses everything in dataUrl before "search", so dataUrl must
				// contain that word or substring throws.
				String urlStatistics = dataUrl.substring(0, dataUrl.indexOf("search")) + "videos?part=statistics"
						+ "&id="
						+videoIdString
						+"&key="
						+ "YOUR_API_KEY";
				URL obj1 = new URL(urlStatistics);
				HttpURLConnection con1 = (HttpURLConnection) obj1.openConnection();
				con1.setConnectTimeout(15000);
				con1.setRequestMethod("GET");

				BufferedReader in1 = new BufferedReader(new InputStreamReader(con1.getInputStream()));
				String output1;
				StringBuffer response1 = new StringBuffer();

				try {
					while ((output1 = in1.readLine()) != null) {
						response1.append(output1);
					}
				} finally {
					in1.close();
					con1.disconnect();
				}

				// Splitting on "statistics" gives one leading chunk plus one per video, so 50
				// items yield 51 parts, and rawData[i+1] is read as the stats for item i in the
				// same order.
				String[] rawData = response1.toString().split("statistics");
				// If the counts differ, nothing is added, but the timestamp below is still saved,
				// and the empty list triggers a local load.
				if(mVideoDraft.getItems().size() == 50 && rawData.length == 51){
					for(int i=0; i<50; i++){
						VideoObject object = new VideoObject();
						object.setVideoId(mVideoDraft.getItems().get(i).getId().getVideoId());
						object.setTitle(mVideoDraft.getItems().get(i).getSnippet().getTitle());
						object.setDescription(mVideoDraft.getItems().get(i).getSnippet().getDescription());
						object.setThumbnail(mVideoDraft.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
						object.setPublishedTime(mVideoDraft.getItems().get(i).getSnippet().getPublishedAt().substring(0, 10));

						String each = rawData[i+1];
						// Each count is the quoted text between "viewCount": " and the next ", so
						// this relies on that exact spacing in the response.
						String viewCount = each.split("\"viewCount\": \"")[1].split("\",")[0];
						String likeCount = each.split("\"likeCount\": \"")[1].split("\",")[0];
						String dislikeCount = each.split("\"dislikeCount\": \"")[1].split("\",")[0];
						object.setTotalView(viewCount);
						object.setLikeCount(likeCount);
						object.setDislikeCount(dislikeCount);

						float mLikeCount = Float.parseFloat(likeCount);
						float mDislikeCount = Float.parseFloat(dislikeCount);
						// Likes as a share of all votes, truncated. For example, 90 likes and 10
						// dislikes give 0.9 × 100 = 90. With both counts at 0 the division is NaN,
						// which casts to 0.
						int rating = (int) ((mLikeCount / (mLikeCount + mDislikeCount)) * 100);

						object.setRating(rating);
						list.add(object);
					}
					/*Save to storage*/
					Gson objGson = new GsonBuilder().setPrettyPrinting().create(); 
					String json = objGson.toJson(list);
					File fileStore = new File(fileStorage);
					if(!fileStore.exists()){
						fileStore.createNewFile();
					}
					// The append flag is false, so each save replaces the previous file content
					// completely.
					FileWriter fileWriter = new FileWriter(fileStore, false);
					try {
						fileWriter.write(json);
						fileWriter.flush();
					} finally {
						fileWriter.close();
					}
				}
				/*Update success !!!*/
				mSharedPreferenceUtils.set_TimeSaved(currentTime);
			} catch (Exception e) {
				loadDataLocal();
			}
		}

		// Also covers the case where the 12-hour window has not passed and no fetch was made.
		if(list.size() == 0){
			loadDataLocal();
		}
		return list;
	}

	/**
	 * A stored file takes precedence, and the bundled asset is used only when no stored file
	 * exists.
	 */
	private void loadDataLocal(){
		File fileCheck = new File(fileStorage);
		if(fileCheck.exists()){
			loadFromStorage(fileCheck);
		}else{
			loadFromAssets(fileAsset);
		}
	}

	private void loadFromStorage(File file){
		try {
			FileInputStream fin = new FileInputStream(file);
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fin));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufferReader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			bufferReader.close();

			Gson objGson = new GsonBuilder().setPrettyPrinting().create() ;   
			Type type = new TypeToken<ArrayList<VideoObject>>(){}.getType();

			list = objGson.fromJson(sb.toString(),type);
		} catch (Exception e) { 
			// A stored file that cannot be read or parsed falls back to the asset.
			loadFromAssets(fileAsset);
			e.printStackTrace();
		}
	}

	private void loadFromAssets(String fileName) {
		try {
			InputStream input = pContext.getAssets().open(fileName);
			// The buffer is sized from available() and filled with a single read, then decoded
			// with the platform default charset.
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			String str = new String(buffer);

			Gson objGson = new GsonBuilder().setPrettyPrinting().create() ;   
			Type type = new TypeToken<ArrayList<VideoObject>>(){}.getType();
			list = objGson.fromJson(str,type);
		} catch (Exception e) {
			// On failure the list keeps whatever it held before, which may be the empty list from
			// loadInBackground.
			e.printStackTrace();
		}
	}
}
