/*
 * Binds each VideoObject in the list to a row view: title, formatted view count, publish date,
 * rating bar and a thumbnail that the shared ImageLoader loads from its URL. Rows are recycled, so
 * a row is inflated only when convertView is null, and a ViewHolder stored as the row's tag caches
 * the child lookups for later reuse. The holder field is reassigned on every getView call and so
 * only refers to the row being bound at that moment.
 */
package project.clips.hot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import project.clips.hot.object.VideoObject;
import project.clips.hot.vevo.R;

public class AdapterVideo extends ArrayAdapter<VideoObject> {

	private List<VideoObject> listObject;
	Context pContext;
	/**
	 * Reassigned on each getView call, either to a new holder or to the one stored in the recycled
	 * row's tag.
	 */
	ViewHolder holder;
	DisplayImageOptions pOptions;
	ImageLoader pImageLoader;
	Typeface fontApp;


	public AdapterVideo(Context context, int resourceId, List<VideoObject> objects, DisplayImageOptions option, Typeface font) {
		super(context, resourceId, objects);
		pContext = context;
		listObject = objects;
		pOptions = option;
		pImageLoader = ImageLoader.getInstance();
		fontApp = font;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) pContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null convertView means no recycled row is available, so a fresh row is inflated and
		// its holder is attached as the tag that later calls read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_items, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.getName().setText(listObject.get(position).getTitle());
		holder.getName().setTypeface(fontApp, Typeface.BOLD);
		holder.getTotalView().setText(getEditedTotalView(listObject.get(position).getTotalView()));
		holder.getTotalView().setTypeface(fontApp);

		// The date text is cut to its first 10 characters, so the published time must be at least
		// that long or substring throws.
		holder.getPublishDate().setText(getEditedPublishDate(listObject.get(position).getPublishedTime()));
		holder.getPublishDate().setTypeface(fontApp, Typeface.BOLD);

		// The maximum of 100 matches the rating range that DataLoader computes as a percentage of
		// likes, from 0 to 100.
		holder.getRateBar().setMax(100);
		holder.getRateBar().setProgress(listObject.get(position).getRating());

		// The options passed to the constructor are applied to every thumbnail this adapter loads.
		pImageLoader.displayImage(listObject.get(position).getThumbnail(), holder.getThumbnail(), pOptions);

		return convertView;

	}

	private String getEditedPublishDate(String publishedTime) {
		return publishedTime.substring(0, 10);
	}

	/**
	 * Walks the digits from right to left and puts a dot before every third one. For example,
	 * "1234567" counts 0 through 6 and adds dots at counts 3 and 6, giving "1.234.567". "123"
	 * stays "123" because the count never reaches 3, and an empty string returns "".
	 */
	private String getEditedTotalView(String totalView) {
		/*Reformat number*/
		String newNumber = "";
		int countLength = -1;
		for (int index = totalView.length() - 1; index >= 0; index--) {
			countLength = countLength + 1;
			if (countLength != 0 && countLength % 3 == 0) {
				newNumber = "." + newNumber;
			}
			newNumber = totalView.charAt(index) + newNumber;
		}
		return newNumber;
	}

	/**
	 * Each getter looks up its child view only on first use and reuses the cached reference on
	 * later calls for the same row.
	 */
	class ViewHolder {
		TextView tvName;
		TextView tvTotalView;
		TextView tvDate;
		ImageView ivThumbnail;
		ProgressBar pbRate;
		View row;

		public ViewHolder(View r) {
			row = r;
		}

		public TextView getName() {
			if (tvName == null) {
				tvName = (TextView) row.findViewById(R.id.tv_row_name);
			}
			return tvName;
		}

		public TextView getTotalView() {
			if (tvTotalView == null) {
				tvTotalView = (TextView) row.findViewById(R.id.tv_row_total_view);
			}
			return tvTotalView;
		}

		public TextView getPublishDate() {
			if (tvDate == null) {
				tvDate = (TextView) row.findViewById(R.id.tv_row_date);
			}
			return tvDate;
		}

		public ImageView getThumbnail() {
			if (ivThumbnail == null) {
				ivThumbnail = (ImageView) row.findViewById(R.id.iv_row_thumbnail);
			}
			return ivThumbnail;
		}

		public ProgressBar getRateBar() {
			if (pbRate == null) {
				pbRate = (ProgressBar) row.findViewById(R.id.pb_row_video_rate);
			}
			return pbRate;
		}
	}
}
