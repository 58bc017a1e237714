/*
 * EditText subclass adding no behaviour; only the attribute-set constructor is provided.
 */
package com.wz.worker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录、注册界面的输入框
 */
public class DeletableEditText extends EditText {

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
