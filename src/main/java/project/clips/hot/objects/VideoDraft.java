/*
 * Nests classes in the JSON's shape: items[].id.videoId and items[].snippet.thumbnails.medium.url.
 * Gson fills the package-private fields by name by default, so each field name must equal its JSON
 * key.
 */
package project.clips.hot.objects;

import java.util.List;

/**
 * The video-search answer as Gson reads it: items, each with its id and snippet.
 */
public class VideoDraft {
	List<Item> items;

	public List<Item> getItems(){
		return items;
	}

	public static class Item {
		Id id;
		Snippet snippet;

		public Id getId(){
			return id;
		}

		public Snippet getSnippet(){
			return snippet;
		}
	}

	public static class Id {
		String videoId;

		public String getVideoId(){
			return videoId;
		}
	}

	public static class Snippet {
		String publishedAt, title, description;
		Thumbnails thumbnails;

		public String getPublishedAt(){
			return publishedAt;
		}

		public String getTitle(){
			return title;
		}

		public String getDescription(){
			return description;
		}

		public Thumbnails getThumbnails(){
			return thumbnails;
		}
	}

	public static class Thumbnails {
		/**
		 * Only the medium thumbnail is read; other sizes in the answer are skipped.
		 */
		Thumbnail medium;

		public Thumbnail getMedium(){
			return medium;
		}
	}

	public static class Thumbnail {
		String url;

		public String getUrl(){
			return url;
		}
	}
}
