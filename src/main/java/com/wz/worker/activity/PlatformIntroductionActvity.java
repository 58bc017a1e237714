/*
 * A static screen that shows the platform introduction layout; its only behaviour is closing
 * itself when the back bar is tapped.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.wz.worker.R;

public class PlatformIntroductionActvity extends Activity implements OnClickListener{

	private RelativeLayout rlgoback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because Android requires window features to be set
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_platform_introduction);
		setView();
		
	}

	private void setView() {
		rlgoback = (RelativeLayout) findViewById(R.id.rl_goback);
		rlgoback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
		
			break;

		default:
			break;
		}
		
	}

}
