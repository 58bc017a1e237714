package com.wz.worker.utils.dialog;

/**
 * 弹出框事件监听接口
 */
public interface PickDialogListener {
	/**
	 * 左边按钮点击
	 */
	public void onLeftBtnClick();

	/**
	 * 右边按钮点击
	 */
	public void onRightBtnClick();

	/**
	 * 列表项点击
	 * @param position:位置(0...n)
	 * @param value:内容
	 */
	public void onListItemClick(int position, String value);

	/**
	 * 列表项长按
	 * @param position:位置(0...n)
	 * @param value:内容
	 */
	public void onListItemLongClick(int position, String value);

	/**
	 * 取消
	 */
	public void onCancel();
}
