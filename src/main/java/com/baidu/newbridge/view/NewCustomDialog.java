/*
 * Builds a modal dialog with an optional icon and title, a message or list body, a custom view and
 * up to three buttons. The setters and Builder.Params.apply only store values in fields. onCreate
 * then loads the layout, and setupView fills the title, content, button and custom panels from
 * those fields, so settings must be in place before the first show. Button taps come back through
 * onClick, which calls the stored DialogInterface listener and then usually dismisses. When a
 * message is shown, a one-shot global layout listener rewraps its text by measured character
 * widths once the view has a real width.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.utils.Tools;
import com.baidu.speech.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NewCustomDialog extends Dialog implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener{

	private Drawable icon;
	private CharSequence title;
	private View customView;
	private CharSequence positiveButtonText;
	private DialogInterface.OnClickListener positiveButtonListener;
	private CharSequence negativeButtonText;
	private DialogInterface.OnClickListener negativeButtonListener;
	private CharSequence neutralButtonText;
	private DialogInterface.OnClickListener neutralButtonListener;
	public Button positiveButton;
	public Button negativeButton;
	private Button neutralButton;
	/**
	 * A value of -1 means unset: setupView replaces the panel background only when this is zero or
	 * more.
	 */
	private int backgroundId = -1;
	private CharSequence message;
	private BaseAdapter adapter;
	private ListView listView;
	/**
	 * When true, setupContent gives the message view left, vertically centered gravity.
	 */
	private boolean left;
	/**
	 * Window gravity, reapplied in every show() call, so a change takes effect on the next show.
	 */
	private int gravity = Gravity.CENTER;
	private Window window;

	/**
	 * Only assigned in setupContent when a message is present, so it stays null before onCreate or
	 * when there is no message.
	 */
	TextView messageView;

	public NewCustomDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.init();
	}

	public NewCustomDialog(Context context, boolean cancelable,
						   DialogInterface.OnCancelListener onCancelListener) {
		super(context, cancelable, onCancelListener);
		this.init();
	}


	public NewCustomDialog(Context context) {
		// Uses a fixed theme resource id instead of one passed in by the caller.
		super(context, 2131886326);
		this.init();
	}

	/**
	 * Caches the dialog window so later methods and setupView can use it; each constructor calls
	 * this after super, once the window has been created.
	 */
	private void init() {
		window = getWindow();
	}

	@Override
	public void show() {
		// Any exception from super.show is printed and swallowed, so the caller gets no error and
		// the dialog stays hidden.
		try {
			window.setGravity(gravity);
			super.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same as dismiss(), including its silent handling of exceptions.
	 */
	public void dispose() {
		dismiss();
	}

	public void setPadding(int left, int top, int right,
						   int bottom) {
		// Pads the decor view, so the dialog content is inset from the window edges.
		if (window != null)
			window.getDecorView().setPadding(left, top, right, bottom);
	}

	@Override
	public void dismiss() {
		// Exceptions are dropped silently, so onClick and dispose never fail because of dismissal.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setIcon(int iconId) {
		// Loads the drawable from the context resources; setupTitle shows it when the view is
		// built.
		setIcon(getContext().getResources().getDrawable(iconId));
	}

	/**
	 * Stores the text for the custom title panel and does not call the platform Dialog title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setBackground(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	public void setView(View view) {
		this.customView = view;
	}

	public void setNegativeButton(CharSequence text,
								  DialogInterface.OnClickListener listener) {
		// Null text is ignored and keeps any earlier text and listener; a non-null text makes
		// setupButtons show the cancel button, and a null listener there just dismisses on tap.
		if (text != null) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
		}
	}

	public void setNeutralButton(CharSequence text,
								 DialogInterface.OnClickListener listener) {
		if (text != null) {
			this.neutralButtonText = text;
			this.neutralButtonListener = listener;
		}
	}

	public void setPositiveButton(CharSequence text,
								  DialogInterface.OnClickListener listener) {
		if (text != null) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
		}
	}

	/**
	 * Needs messageView, which exists only after onCreate has run with a non-null message.
	 */
	public void setContentGravity(int gravity){
		messageView.setGravity(gravity);
	}

	/**
	 * A non-null message selects the text body in setupContent over the list body.
	 */
	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setMessage(CharSequence message, boolean isleft) {
		this.message = message;
		// If the view is already built, left gravity is applied at once; otherwise setupContent
		// applies it from the left flag.
		if(messageView != null){
			messageView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}
		left = isleft;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the layout resource into the window before setupView looks up panels by id; this
		// runs once, before the first display.
		window.setContentView(2131493479);
		setupView();
	}

	private void setupContent(LinearLayout contentPanel) {
		// The message takes precedence: the list branch is reached only when message is null.
		if (this.message != null) {
			messageView = (TextView) contentPanel
					.findViewById(R.id.message);
			// 布局完成后按控件宽度重新折行
			messageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
			// Text is set after the listener is registered, so the first layout pass with this
			// text triggers onGlobalLayout and the rewrap.
			messageView.setText(this.message);
			if(left){
				messageView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			}
			contentPanel.setVisibility(View.VISIBLE);
		} else {
			contentPanel.setVisibility(View.GONE);

			// List body: the scroll view is removed and replaced by the list, and the decor
			// padding becomes 50dp, overriding the 42dp set by Params.apply.
			if (this.listView != null) {
				contentPanel.setVisibility(View.VISIBLE);
				View scrollView = window.findViewById(com.baidu.hybrid.R.id.scrollView);
				scrollView.setVisibility(View.GONE);
				View dcl = window.getDecorView();
				int padding = Tools.getPixelByDip(getContext(), 50);
				dcl.setPadding(padding,0,padding,0);
				contentPanel.removeView(scrollView);
				contentPanel.addView(this.listView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// A height of 0 with weight 1 makes the panel take the remaining vertical space in
				// its LinearLayout parent.
				contentPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						0,1));
				// The list shows empty unless an adapter was stored.
				if(adapter != null){
					listView.setAdapter(adapter);
				}
			}
		}
	}

	private void setupCustomView(FrameLayout customPanel) {
		// The custom panel is made visible only when a view was given; its width matches the frame
		// and its height wraps the view.
		if (this.customView != null) {
			FrameLayout customFrame = (FrameLayout) customPanel
					.findViewById(com.baidu.hybrid.R.id.custom);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			customFrame.addView(this.customView, layoutParams);
			customPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A value of -1 keeps the layout's text color; opaque white is also the int -1 (0xFFFFFFFF),
	 * so setting white this way leaves the default.
	 */
	int positiveButtonColor = -1;
	/**
	 * Each button and the shared panel become visible only when that button's text is non-null.
	 * Buttons without text keep the layout's own visibility.
	 */
	private void setupButtons(LinearLayout buttonPanel) {
		if (this.positiveButtonText != null) {
			this.positiveButton = ((Button) buttonPanel
					.findViewById(R.id.confirm));
			this.positiveButton.setText(this.positiveButtonText);
			this.positiveButton.setOnClickListener(this);
			this.positiveButton.setVisibility(View.VISIBLE);
			if(positiveButtonColor != -1){
				positiveButton.setTextColor(positiveButtonColor);
			}
			buttonPanel.setVisibility(View.VISIBLE);
		}
		if (this.negativeButtonText != null) {
			this.negativeButton = ((Button) buttonPanel
					.findViewById(R.id.cancel));
			this.negativeButton.setText(this.negativeButtonText);
			this.negativeButton.setOnClickListener(this);
			this.negativeButton.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}
		if (this.neutralButtonText != null) {
			this.neutralButton = ((Button) buttonPanel
					.findViewById(R.id.neutral_button));
			neutralButton.setText(this.neutralButtonText);
			neutralButton.setOnClickListener(this);
			neutralButton.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}

		// The divider and background rules test TextUtils.isEmpty, so an empty-string text still
		// shows its button but counts as absent here. The neutral button never affects them.
		View mButtonDivide = buttonPanel.findViewById(R.id.divide);
		if(mButtonDivide!=null && !TextUtils.isEmpty(positiveButtonText)&&
				!TextUtils.isEmpty(negativeButtonText))
			//两个按钮都显示时，显示分隔线
			mButtonDivide.setVisibility(View.VISIBLE);

		// Example: negative "Cancel" with no positive text gives the cancel button the
		// single-button background and hides the divider.
		if(TextUtils.isEmpty(positiveButtonText)&& negativeButton!=null && !TextUtils.isEmpty(negativeButtonText)) {
			//只有取消按钮时，使用单按钮背景并隐藏分隔线
			negativeButton.setBackgroundResource(2131231268);
			View mButtonDivide1 = buttonPanel.findViewById(R.id.divide);
			if(mButtonDivide1!=null){
				mButtonDivide1.setVisibility(View.GONE);
			}}

		// Mirror case: a confirm button alone gets the single-button background and no divider.
		if(TextUtils.isEmpty(negativeButtonText)&& positiveButton!=null && !TextUtils.isEmpty(positiveButtonText)) {
			//只有确认按钮时，使用单按钮背景并隐藏分隔线
			positiveButton.setBackgroundResource(2131231268);
			View mButtonDivide1 = buttonPanel.findViewById(R.id.divide);
			if(mButtonDivide1!=null){
				mButtonDivide1.setVisibility(View.GONE);
			}}
	}

	private void setupTitle(LinearLayout titlePanel) {
		// The title panel becomes visible if either an icon or a title is present.
		if (this.icon != null) {
			((ImageView) titlePanel.findViewById(androidx.media.R.id.icon))
					.setImageDrawable(this.icon);
			titlePanel.setVisibility(View.VISIBLE);
		}
		if (this.title != null) {
			((TextView) titlePanel.findViewById(androidx.media.R.id.title))
					.setText(this.title);
			titlePanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes effect only if set before onCreate, because setupButtons reads it once.
	 */
	public void setPositiveButtonColor(int posiveColor){
		positiveButtonColor = posiveColor;
	}

	private void setupView() {
		int i;
		// Fills the panels in the order background, title, content, buttons, custom view. Each
		// step looks up its panel in the layout loaded by onCreate.
		if (this.backgroundId >= 0) {
			i = backgroundId;
			View panel = window.findViewById(com.baidu.hybrid.R.id.parentPanel);
			panel.setBackgroundResource(i);
		}
		LinearLayout titlePanel = (LinearLayout) this.window
				.findViewById(R.id.topPanel);
		setupTitle(titlePanel);
		LinearLayout contentPanel = (LinearLayout) this.window
				.findViewById(com.baidu.hybrid.R.id.contentPanel);
		setupContent(contentPanel);
		LinearLayout buttonPanel = (LinearLayout) this.window
				.findViewById(com.baidu.hybrid.R.id.buttonPanel);
		setupButtons(buttonPanel);
		FrameLayout customPanel = (FrameLayout) this.window
				.findViewById(com.baidu.hybrid.R.id.customPanel);
		setupCustomView(customPanel);
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * The which values -1, -2 and -3 match DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
	 * BUTTON_NEUTRAL.
	 * Confirm with a listener and isdismiss false keeps the dialog open. Every other click,
	 * including confirm without a listener, dismisses it.
	 */
	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.confirm && this.positiveButtonListener != null) {
			this.positiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			// When the positive listener exists and dismissal is off, return skips dismiss but
			// still reports the click.
			if(!isdismiss){
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
		} else if (i == R.id.cancel && this.negativeButtonListener != null) {
			this.negativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		} else if (i == R.id.neutral_button && this.neutralButtonListener != null) {
			this.neutralButtonListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
		}
		// Reached by cancel, by neutral, and by any button without a listener, as well as by
		// confirm when isdismiss is true.
		dismiss();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Collects settings in Params; create builds a fresh dialog with the default theme and copies
	 * them over, so repeated create calls give separate dialogs with the same settings.
	 */
	public static class Builder {
		private Context context;
		protected Params p;

		public Builder(Context context) {
			this.context = context;
			this.p = new Params(context);
		}

		public Builder setIcon(Drawable icon) {
			this.p.icon = icon;
			return this;
		}

		public Builder setIcon(int iconId) {
			return setIcon(this.context.getResources().getDrawable(iconId));
		}

		public Builder setContentGravity(int gravity){
			this.p.contentGravity = gravity;
			return this;
		}

		public Builder setGravity(int gravity){
			this.p.gravity = gravity;
			return this;
		}

		/**
		 * Negative ids are ignored by Params.apply, matching the dialog's unset value of -1.
		 */
		public Builder setBackground(int backgroundId) {
			this.p.backgroundId = backgroundId;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.p.title = title;
			return this;
		}

		public Builder setTitle(int titleId) {
			return setTitle(this.context.getString(titleId));
		}

		public Builder setMessage(CharSequence message) {
			this.p.message = message;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(this.context.getString(messageId));
		}

		/**
		 * A null text makes apply skip this button entirely.
		 */
		public Builder setNegativeButton(CharSequence text,
										 DialogInterface.OnClickListener listener) {
			this.p.negativeButtonText = text;
			this.p.negativeButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId,
										 DialogInterface.OnClickListener listener) {
			return setNegativeButton(this.context.getString(textId),
					listener);
		}

		public Builder setNeutralButton(CharSequence text,
										DialogInterface.OnClickListener listener) {
			this.p.neutralButtonText = text;
			this.p.neutralButtonListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId,
										DialogInterface.OnClickListener listener) {
			return setNeutralButton(this.context.getString(textId),
					listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.p.cancelable = cancelable;
			return this;
		}

		public Builder setOnCancelListener(
				DialogInterface.OnCancelListener onCancelListener) {
			this.p.onCancelListener = onCancelListener;
			return this;
		}

		public Builder setOnKeyListener(
				DialogInterface.OnKeyListener onKeyListener) {
			this.p.onKeyListener = onKeyListener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text,
										 DialogInterface.OnClickListener listener) {
			this.p.positiveButtonText = text;
			this.p.positiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId,
										 DialogInterface.OnClickListener listener) {
			return setPositiveButton(this.context.getString(textId),
					listener);
		}

		public Builder setItems(CharSequence[] items,
								DialogInterface.OnClickListener listener) {
			this.p.items = items;
			this.p.onClickListener = listener;
			return this;
		}

		public Builder setView(View view) {
			this.p.view = view;
			return this;
		}

		/**
		 * True makes apply also call the two-argument setMessage, which turns on left alignment.
		 */
		public Builder setLeft(boolean left){
			this.p.left = left;
			return this;
		}

		public NewCustomDialog create() {
			NewCustomDialog dialog = new NewCustomDialog(
					this.context);
			this.p.apply(dialog);
			return dialog;
		}

		/**
		 * Plain holder for Builder values. The value -1 for backgroundId and gravity means unset,
		 * and cancelable defaults to true.
		 */
		protected static class Params {
			public final Context context;
			public Drawable icon;
			public final LayoutInflater inflater;
			public CharSequence[] items;
			public DialogInterface.OnClickListener negativeButtonListener;
			public CharSequence negativeButtonText;
			public DialogInterface.OnClickListener neutralButtonListener;
			public CharSequence neutralButtonText;
			public DialogInterface.OnClickListener onClickListener;
			public DialogInterface.OnKeyListener onKeyListener;
			public DialogInterface.OnClickListener positiveButtonListener;
			public CharSequence positiveButtonText;
			public CharSequence title;
			public CharSequence message;
			public View view;
			public boolean left;
			public boolean cancelable = true;
			public DialogInterface.OnCancelListener onCancelListener;
			public int backgroundId = -1;
			public int gravity = -1;
			public int contentGravity = -1;
			public boolean cancelabe = true;

			public Params(Context context) {
				this.context = context;
				this.cancelable = true;
				// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
				this.inflater = (LayoutInflater) context
						.getSystemService("layout_inflater");
			}

			private void createListView(NewCustomDialog dialog) {
			}

			/**
			 * Icon, title, message, view, cancelable and cancel listener are copied
			 * unconditionally, with null meaning absent. Buttons are copied only when their text
			 * is non-null, and gravity only when it is not -1.
			 */
			public void apply(NewCustomDialog dialog) {
				if (this.onKeyListener != null)
					dialog.setOnKeyListener(this.onKeyListener);
				if (this.backgroundId >= 0) {
					dialog.setBackground(backgroundId);
				}
				dialog.setIcon(this.icon);
				dialog.setTitle(this.title);
				// With left set, the message is stored twice: the second call only adds the left
				// flag.
				dialog.setMessage(this.message);
				if(left){
					dialog.setMessage(this.message,true);
				}
				dialog.setView(this.view);
				dialog.setCancelable(this.cancelable);
				dialog.setOnCancelListener(this.onCancelListener);
				if(gravity != -1){
					dialog.setGravity(gravity);
				}

				if (this.positiveButtonText != null) {
					dialog.setPositiveButton(this.positiveButtonText,
							this.positiveButtonListener);
				}
				if (this.negativeButtonText != null) {
					dialog.setNegativeButton(this.negativeButtonText,
							this.negativeButtonListener);
				}
				if (this.neutralButtonText != null)
					dialog.setNeutralButton(this.neutralButtonText,
							this.neutralButtonListener);

				// Sizes the window before show: full width with 42dp horizontal decor padding, and
				// height wrapping the content.
				Window mWindow = dialog.getWindow();
				int padding = Tools.getPixelByDip(context, 42);
				mWindow.getDecorView().setPadding(padding,0,padding,0);
				android.view.WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mWindow.setAttributes(layoutParams);
				if (this.items != null)
					createListView(dialog);
			}

		}
	}

	/**
	 * Default true: a confirm tap dismisses unless turned off through the setter below.
	 */
	boolean isdismiss = true;

	public void setOnClickPositivieButtonDismiss(boolean dismiss){
		isdismiss = dismiss;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first makes the rewrap run once; without this, the setText below
		// would trigger another layout and another rewrap.
		messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		final String autoText=autoSplitText(messageView);
		// An empty result leaves the text unchanged.
		if (!TextUtils.isEmpty(autoText)) {
			messageView.setText(autoText);
		}
	}

	/**
	 * Splits the text on newlines after removing carriage returns. A line that fits the available
	 * width is kept whole. A longer line is broken where the running sum of single-character
	 * widths first exceeds the width.
	 */
	private String autoSplitText(final TextView tv) {
		final String rawText = tv.getText().toString();

		final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息

		// getWidth is nonzero only after layout, which is why this runs from onGlobalLayout.
		final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

		final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
		final StringBuilder sbNewText = new StringBuilder();
		for (final String rawTextLine : rawTextLines) {
			if (tvPaint.measureText(rawTextLine) <= tvWidth) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			} else { // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					final char ch = rawTextLine.charAt(cnt);
					lineWidth += tvPaint.measureText(String.valueOf(ch));
					if (lineWidth <= tvWidth) {
						sbNewText.append(ch);
					} else {
						sbNewText.append("\n");
						lineWidth = 0;
						// Example: width 100 with 30-wide characters: three characters reach 90,
						// the fourth gives 120, so a newline is added, the width resets and the
						// decrement makes that fourth character be measured again on the new line.
						--cnt;
					}
				}
			}
			sbNewText.append("\n");
		}

		// 把结尾多余的\n去掉
		if (!rawText.endsWith("\n")) {
			// split drops trailing empty strings. "a\nb" becomes "a\nb\n" and loses its last
			// newline, while "a\n" keeps it. Empty text yields "".
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}

		return sbNewText.toString();
	}
}
