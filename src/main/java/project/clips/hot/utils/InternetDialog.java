/*
 * Tells the user about a missing connection in an untitled, transparent dialog that fades in and
 * ignores touches outside it. The setup text dismisses the dialog and opens the system Wi-Fi
 * settings screen, and the cancel text only dismisses it. No listener is offered, so the caller is
 * not told which choice was made.
 */
package project.clips.hot.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import project.clips.hot.vevo.R;

public class InternetDialog extends Dialog {
	TextView tvHeader, tvSetup, tvCancel, tvMessage;
	Context pContext;
	Typeface mTypeface;

	public InternetDialog(Context context, Typeface typeface) {
		super(context);
		pContext = context;
		mTypeface = typeface;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(pContext.getResources().getColor(android.R.color.transparent)));
		// Uses the fade-in animation, while the about and exit dialogs slide up.
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_FadeIn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_internet);
		tvHeader = (TextView) findViewById(R.id.tv_internet_header);
		tvSetup = (TextView) findViewById(R.id.tv_internet_setting);
		tvCancel = (TextView) findViewById(R.id.tv_internet_cancel);
		tvMessage = (TextView) findViewById(R.id.tv_internet_msg);
		
		tvHeader.setTypeface(mTypeface, Typeface.BOLD);
		tvSetup.setTypeface(mTypeface, Typeface.BOLD);
		tvCancel.setTypeface(mTypeface, Typeface.BOLD);
		tvMessage.setTypeface(mTypeface);

		tvSetup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isShowing()){
					dismiss();
				}
				// The settings screen is started from the context that was passed to the
				// constructor.
				pContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		// Cancel simply closes the dialog and leaves the connection state unchanged.
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isShowing()){
					dismiss();
				}
			}
		});
	}
}
