/*
 * Asks the user to confirm leaving, in an untitled, transparent, slide-up dialog that ignores
 * touches outside it. The confirm text dismisses the dialog and calls OnDialogExit.onExit, and the
 * cancel text only dismisses it. setOnDialogExit must be called before the confirm text is tapped,
 * because its handler calls the listener directly.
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

public class ExitDialog extends Dialog{
	TextView tvHeader, tvMessage, tvYes, tvNo;
	Context pContext;
	Typeface mTypeface;
	OnDialogExit listener;

	public ExitDialog(Context context, Typeface typeface) {
		super(context);
		pContext = context;
		mTypeface = typeface;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only outside touches are disabled here, so the dialog can still be cancelled in the ways
		// Dialog allows by default, such as the back key.
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(pContext.getResources().getColor(android.R.color.transparent)));
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_SlideUp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit);
		tvHeader = (TextView) findViewById(R.id.tv_exit_header);
		tvMessage = (TextView) findViewById(R.id.tv_dialog_exit_msg);
		tvYes = (TextView) findViewById(R.id.tv_dialog_exit_ok);
		tvNo = (TextView) findViewById(R.id.tv_dialog_exit_cancel);
		
		tvHeader.setTypeface(mTypeface, Typeface.BOLD);
		tvMessage.setTypeface(mTypeface);
		tvYes.setTypeface(mTypeface, Typeface.BOLD);
		tvNo.setTypeface(mTypeface, Typeface.BOLD);
		
		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed first, so it is no longer showing when the listener reacts.
				if(isShowing()){
					dismiss();
				}
				listener.onExit();
			}
		});

		// Cancelling only closes the dialog and notifies no one.
		tvNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isShowing()){
					dismiss();
				}
			}
		});
	}
	
	public void setOnDialogExit(OnDialogExit listen){
		listener = listen;
	}
	
	/**
	 * The callback the caller registers to act once the user confirms.
	 */
	public interface OnDialogExit{
		public void onExit();
	}
}
