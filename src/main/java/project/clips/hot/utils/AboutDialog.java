/*
 * Shows an untitled, transparent, slide-up dialog with the about layout, and applies the given
 * typeface to its header and message. Tapping the "goto" text closes the dialog and then calls the
 * registered OnAboutAccess listener. setOnOwnerAccess has to be called before the user can tap,
 * because the click handler calls the listener directly.
 */
package project.clips.hot.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import project.clips.hot.vevo.R;

public class AboutDialog extends Dialog {
	TextView tvHeader, tvMessage, tvGoto;
	Context pContext;
	Typeface mTypeface;
	OnAboutAccess listener;
	
	public AboutDialog(Context context, Typeface typeface) {
		super(context);
		pContext = context;
		mTypeface = typeface;
		
		// The window feature is requested in the constructor so that it is in place before
		// onCreate sets the content view, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(pContext.getResources().getColor(android.R.color.transparent)));
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_SlideUp;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		tvHeader = (TextView) findViewById(R.id.tv_about_header);
		tvMessage = (TextView) findViewById(R.id.tv_about_msg);
		
		tvHeader.setTypeface(mTypeface, Typeface.BOLD);
		tvMessage.setTypeface(mTypeface);
		
		tvGoto = (TextView) findViewById(R.id.tv_about_goto);
		tvGoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed only if it is still showing, and the listener is called
				// afterwards either way.
				if(isShowing()){
					dismiss();
				}
				listener.goToOwnerChannel();
			}
		});
	}
	
	public void setOnOwnerAccess(OnAboutAccess listen){
		listener = listen;
	}
	
	public interface OnAboutAccess{
		public void goToOwnerChannel();
	}
}
