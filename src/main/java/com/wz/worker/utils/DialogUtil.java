/*
 * Builds and shows a loading dialog whose image turns while a message is displayed, and returns it
 * so the caller can dismiss it when the work ends.
 */
package com.wz.worker.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.wz.worker.R;

public class DialogUtil {

    /**
     * 显示一个加载中的对话框（转动的图片和提示文字），返回它以便关闭
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageView1);
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
        ((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // Because the dialog is cancelable, the user can close it with back before the work
        // finishes.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view);
        // The dialog is already showing when it is returned.
        loadingDialog.show();
        return loadingDialog;
    }
}
