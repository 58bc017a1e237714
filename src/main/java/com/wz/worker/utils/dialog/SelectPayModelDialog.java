/*
 * Shows a dialog whose content is a layout resource given to a constructor, optionally with a
 * theme. The layout id is stored and applied only when the dialog is created.
 */
package com.wz.worker.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class SelectPayModelDialog extends Dialog {

    private Context mContext;
    private int layoutRes;

    public SelectPayModelDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SelectPayModelDialog(Context context, int resLayout) {
        super(context);
        mContext = context;
        layoutRes = resLayout;
    }

    public SelectPayModelDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        mContext = context;
        layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created, inflating the stored layout id.
        setContentView(layoutRes);
    }
}
