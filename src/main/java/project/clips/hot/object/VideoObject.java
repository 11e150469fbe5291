/*
 * Holds one video's values as plain fields with getters and setters. Gson matches fields to JSON
 * keys by name by default, so renaming a field stops the saved file and the asset from filling it.
 * Counts stay text, while rating is an int.
 */
package project.clips.hot.object;

/**
 * One video as the lists show it; Gson writes and reads it in the saved file and the asset.
 */
public class VideoObject {
	/**
	 * MainActivity parses totalView with Long.valueOf for the Most Viewed order, so it holds
	 * digits only, e.g. "1049". publishedTime holds a date such as "2026-12-01".
	 */
	String videoId, title, description, thumbnail, publishedTime, totalView, likeCount, dislikeCount;
	/**
	 * MainActivity sorts the Highest Rated page on this value, high to low.
	 */
	int rating;

	public String getVideoId(){
		return videoId;
	}

	public void setVideoId(String videoId){
		this.videoId = videoId;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getThumbnail(){
		return thumbnail;
	}

	public void setThumbnail(String thumbnail){
		this.thumbnail = thumbnail;
	}

	public String getPublishedTime(){
		return publishedTime;
	}

	public void setPublishedTime(String publishedTime){
		this.publishedTime = publishedTime;
	}

	public String getTotalView(){
		return totalView;
	}

	public void setTotalView(String totalView){
		this.totalView = totalView;
	}

	public void setLikeCount(String likeCount){
		this.likeCount = likeCount;
	}

	public void setDislikeCount(String dislikeCount){
		this.dislikeCount = dislikeCount;
	}

	public int getRating(){
		return rating;
	}

	public void setRating(int rating){
		this.rating = rating;
	}
}
