/*
 * Builds a video list whose first entry is moved into a header row showing its thumbnail, bold
 * title, dotted view count, date and rating. The remaining entries are shown as AdapterVideo rows.
 * The list, image options and font arrive through newInstance and the constructor, and retaining
 * the instance lets onCreateView rebuild from savedObjects after re-creation. Each row click is
 * reported by position to the OnFragmentThirdListener registered with setOnFragmentThirdListener.
 */
package project.clips.hot.vevo;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import project.clips.hot.adapter.AdapterVideo;
import project.clips.hot.object.VideoObject;

public class ThirdFragment extends Fragment{
	private View parentView;
	ListView listView;
	List<VideoObject> listVideoObject;
	List<VideoObject> savedObjects;
	ImageLoader imageLoader;
	DisplayImageOptions pOptions;
	Typeface pFont;
	OnFragmentThirdListener listener;
	
	public static ThirdFragment newInstance(List<VideoObject> pList, DisplayImageOptions pOptions, Typeface pFont){
		ThirdFragment fragmentThird = new ThirdFragment(pList, pOptions, pFont);
		Bundle b = new Bundle();
		b.putString("msg", "Highest Rated");
		fragmentThird.setArguments(b);
		return fragmentThird;
	}
	
	@SuppressLint("ValidFragment")
	public ThirdFragment(){};
	
	public ThirdFragment(List<VideoObject> list, DisplayImageOptions option, Typeface font){
		this.savedObjects = list;
		this.pOptions = option; 
		this.pFont = font;
	}
	
	@Override
	public void onCreate(Bundle InstanceState){
		// setRetainInstance(true) keeps this instance and its constructor-set fields when the
		// activity is re-created; a fresh no-argument instance would have null list, options and
		// font.
		this.setRetainInstance(true);
		super.onCreate(InstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The new list is the one shortened below, so savedObjects keeps all its videos for the
		// next time the view is built.
		listVideoObject = new ArrayList<VideoObject>();
		if(savedObjects != null){
			listVideoObject.addAll(savedObjects);
		}
		parentView = inflater.inflate(R.layout.fragment_third, container, false);
		listView = (ListView) parentView.findViewById(R.id.lv_fragment_third);
		
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_header_third, listView, false);
		listView.addHeaderView(header, null, true);
		
		imageLoader = ImageLoader.getInstance();
		
		// The header takes the first video away from the adapter's rows; at least one video is
		// needed, since remove(0) on an empty list throws.
		VideoObject vObjectHeader = listVideoObject.remove(0);
		ImageView ivHeader = (ImageView) header.findViewById(R.id.iv_row_thumbnail_header3);
		imageLoader.displayImage(vObjectHeader.getThumbnail(), ivHeader, pOptions);
		TextView tvHeaderName = (TextView) header.findViewById(R.id.tv_row_name_header3);
		tvHeaderName.setText(vObjectHeader.getTitle());
		tvHeaderName.setTypeface(pFont, Typeface.BOLD);
		TextView tvTotalView = (TextView) header.findViewById(R.id.tv_row_total_view_header3);
		tvTotalView.setText(getEditedTotalView(vObjectHeader.getTotalView()));
		tvTotalView.setTypeface(pFont, Typeface.BOLD);
		TextView tvPublishDate = (TextView) header.findViewById(R.id.tv_row_date_header3);
		// The first ten characters of the publish time are shown, so shorter values make
		// subSequence throw.
		tvPublishDate.setText(vObjectHeader.getPublishedTime().subSequence(0, 10));
		tvPublishDate.setTypeface(pFont, Typeface.BOLD);
		ProgressBar pbHeader = (ProgressBar) header.findViewById(R.id.pb_row_video_rate_header3);
		pbHeader.setMax(100);
		pbHeader.setProgress(vObjectHeader.getRating());
		
		AdapterVideo adapterVideo = new AdapterVideo(getActivity().getApplicationContext(), 
				android.R.layout.simple_list_item_1, listVideoObject, pOptions, pFont);
		listView.setAdapter(adapterVideo);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Because a header view is added, position 0 is the header and adapter videos
				// start at 1; a click before a listener is set has nothing to call.
				listener.onFragmentThirdItemClick(position);
			}
		});
		return parentView;
	}
	
	// Inserts a dot every three digits, counted from the right.
	private String getEditedTotalView(String s){
		String s1 = "";
		int count = -1;
		// Reading from the right, a dot goes in front of every character after each group of
		// three: "1000000" becomes "1.000.000", "12" stays "12", and an empty string gives empty.
		for(int i = s.length()-1 ; i >= 0 ; i--) {
			count++;
			if(count != 0 && count%3==0)
				s1 = "." + s1;
			s1 = s.charAt(i) + s1;
		}
		return s1;
	}
	
	
	public void setOnFragmentThirdListener(OnFragmentThirdListener listen){
		this.listener = listen;
	}
	
	public interface OnFragmentThirdListener{
		public void onFragmentThirdItemClick(int i);
	}
}
