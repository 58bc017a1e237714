/*
 * A registration form with fields for phone number, verification code, password and password
 * confirmation. Its submit handler trims the phone number, passes it to Validator.isMobile and
 * then opens the main screen.
 */
package com.wz.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wz.worker.R;
import com.wz.worker.custom.DeletableEditText;
import com.wz.worker.utils.Validator;

public class RegisterActivity extends BaseActivity {
	private DeletableEditText et_phone_number;
	private DeletableEditText et_check_number;
	private TextView tv_get_check_number;
	private DeletableEditText et_password;
	private DeletableEditText et_password_confirm;
	private Button btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		et_phone_number = (DeletableEditText) findViewById(R.id.et_phone_number);
		et_check_number = (DeletableEditText) findViewById(R.id.et_check_number);
		tv_get_check_number = (TextView) findViewById(R.id.tv_get_check_number);
		et_password = (DeletableEditText) findViewById(R.id.et_password);
		et_password_confirm = (DeletableEditText) findViewById(R.id.et_password_confirm);
		btn_register = (Button) findViewById(R.id.btn_register);

		tv_get_check_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Has the public void method with one View argument that a layout onClick attribute calls. It
	 * acts only when the view passed in is the register button itself, compared by reference.
	 */
	public void registerNewUser(View v){
		if(v == btn_register){
			Toast.makeText(this, "提交注册", Toast.LENGTH_SHORT).show();
			// Surrounding spaces are trimmed before the number is checked.
			String phoneNumber = et_phone_number.getText().toString().trim();
			Validator.isMobile(phoneNumber);
			// Opens MainActivity without finishing this screen, so pressing back returns to the
			// form.
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
		}
	}
}
