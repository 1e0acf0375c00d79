/*
 * Asks the user to confirm leaving the app, then ends the process. exitApp plays a TVOffAnimation
 * on the given view and kills the process when the animation ends, or kills it at once when the
 * view is null.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.anim.TVOffAnimation;
import com.zalrilio.smartmenu.constant.ConstantCode;

public class ExitDialog {
	
	/**
	 * Cancel only closes the dialog. Confirm closes it and then calls exitApp with the same view.
	 */
	public static void alertFinishDialog(Context mContext,final View view){
		new AlertDialog.Builder(mContext)
		.setTitle(R.string.exit_title)
		.setMessage(R.string.exit_desc)
		.setPositiveButton(mContext.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				ExitDialog.exitApp(view);
			}
		}).setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
	
	public static void exitApp(View v) {
		
		final View mLayout = v;
		TVOffAnimation animation = new TVOffAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 完美退出，必走进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// The loading flag is cleared before the animation starts, so it is already false during
		// the animation that ends in the kill.
		ConstantCode.isGoOnLoading = false;
		if(mLayout != null)
			mLayout.startAnimation(animation);
		else 
			android.os.Process.killProcess(android.os.Process.myPid());
	}
	
}
