/*
 * A drop-down popup with a close button and two action buttons for one collect-list content item.
 * setListener makes each button call dismiss(). Before dismissing, the first button reports the
 * item to the delegate's onCollect and the second to its onCancelCollect. show() stretches the
 * popup to the screen width, captures key events on the anchor and makes the host window fully
 * opaque, then drops the popup below the anchor. dismiss() wraps the base dismissal between the
 * listener's will-dismiss and did-dismiss callbacks.
 */
package com.baidu.newbridge.mine.collect.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SimpleListPartGoDownPopupWindow extends BasePopupWindow {

	/**
	 * Item that both action buttons pass to the delegate; getContent() returns it.
	 */
	private CollectListModel.ContentModel content;


	private TextView closeView;

	private TextView firstButton;

	private TextView secondButton;

	public interface PopupWindowDelegate {

		void onCollect(CollectListModel.ContentModel model);
		void onCancelCollect(CollectListModel.ContentModel model);
	}
	private PopupWindowDelegate delegate;

	public interface OnPopupWindowListener {


		void popupWindowWillDismiss();


		void popupWindowDidDismiss();
	}

	/**
	 * Optional; dismiss() skips both callbacks when it is null.
	 */
	private OnPopupWindowListener listener;

    public CollectListModel.ContentModel getContent() {
        return content;
    }

    protected SimpleListPartGoDownPopupWindow() {
		super(null, 0, null, 0, 0);
	}

	@Override
	protected void findView() {

		closeView = (TextView) getViewById(R.id.close_view);
		firstButton = (TextView) getViewById(R.id.first_button);
		secondButton = (TextView) getViewById(R.id.second_button);

	}

	@Override
	protected void processLogic() {


	}

	/**
	 * Uses the views looked up in findView(), so that lookup must already have run or these
	 * listeners would be set on null.
	 */
	@Override
	protected void setListener() {
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delegate is optional. The delegate runs before dismiss(),
				// so it sees the popup still showing.
				if (null != delegate) {
					delegate.onCollect(content);
				}
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				delegate.onCancelCollect(content);
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 控制popwindow显示出来之后背景颜色的变化
	 */
	@Override
	public void show() {
		int Widths = SystemManager.getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
		int Heights = SystemManager.getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
		setWidth(Widths);//设置popwindow的宽度
		setHeight(getHeight());//设置popwindow的高度
		setFocusable(true);
		setTouchable(true);//popwindow中所有控件可点击
		setOutsideTouchable(true);
		mAnchorView.setFocusable(true);
		mAnchorView.setFocusableInTouchMode(true);
		// Returning true consumes every key event that reaches the anchor while it holds focus,
		// which the two focusable calls above allow.
		mAnchorView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return true;
			}
		});
		setBackgroundAlpha(1.0f);
		showAsDropDown(mAnchorView);
	}

	/**
	 * 设置窗口背景透明度，不透明时清除背景变暗
	 */
	private void setBackgroundAlpha(float bgAlpha) {
		//PopWindow的背景及透明度
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		// The alpha applies to the whole host activity window, not just the popup.
		lp.alpha = bgAlpha;//调节透明度
		// Only an exact 1 turns dimming off; any other value, such as 0.5f, sets window alpha 0.5
		// and adds FLAG_DIM_BEHIND.
		if (bgAlpha == 1) {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		// The edited attributes take effect only once they are written back to the window.
		mActivity.getWindow().setAttributes(lp);
	}

	public void allAlpha() {
		setBackgroundAlpha(1f);
	}

	@Override
	public void dismiss() {
		// Will-dismiss fires while the popup is still showing, and did-dismiss fires after the
		// base class has closed it.
		if (null != listener) {
			listener.popupWindowWillDismiss();
		}
		super.dismiss();

		if (null != listener) {
			listener.popupWindowDidDismiss();
		}
	}
}
