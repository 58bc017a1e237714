/*
 * Dialog whose context-only constructor removes the title bar, while the themed constructor leaves
 * window features to the given theme.
 */
package com.wz.worker.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class MyCustomNotitleDialog extends Dialog{

	public MyCustomNotitleDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyCustomNotitleDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
