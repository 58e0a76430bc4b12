/*
 * Builds an alert-style dialog whose icon, title, message, custom view and up to three buttons are
 * stored by setters and only turned into views when the dialog is first created. onCreate sets the
 * layout_dialog_alert layout, and setupView fills the title, content, button and custom panels
 * from the stored fields, so configuration has to happen before the first show. Later setter calls
 * mostly just change fields. Builder collects values into Params, and Params.apply copies them
 * onto a new dialog and sizes its window. Clicks on the three buttons reach onClick, which calls
 * the matching DialogInterface listener and then dismisses, unless the positive button has been
 * told not to.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
	
	
	private CharSequence title;
	private CharSequence message;
	private boolean left;
	private Drawable icon;
	/**
	 * -1 means no background override; setupView only applies ids that are zero or more.
	 */
	private int backgroundId = -1;
	/**
	 * Applied to the window in show, so a setGravity call takes effect on the next show rather
	 * than immediately.
	 */
	private int gravity = Gravity.CENTER;
	private CharSequence positiveButtonText;
	private OnClickListener positiveButtonListener;
	private CharSequence negativeButtonText;
	private OnClickListener negativeButtonListener;
	private CharSequence neutralButtonText;
	private OnClickListener neutralButtonListener;
	private ListView listView;
	private View customView;
	private BaseAdapter adapter;
	public Button positiveButton;
	public Button negativeButton;
	private Button neutralButton;
	/**
	 * Cached in init so that show, setPadding, onCreate and setupView can all reach the same
	 * window.
	 */
	private Window window;
	

	public UpdateDialog(Context context) {
		// The single-context constructor uses the top dialog style, while the other two take the
		// theme or the cancel settings from the caller; all three cache the window.
		super(context, R.style.MyDialogStyleTop);
		init();
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public UpdateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		window = getWindow();
	}

	@Override
	public void show() {
		// Gravity is set before super.show so the window is placed correctly on first display; any
		// exception from showing is printed and swallowed rather than thrown to the caller.
		try {
			window.setGravity(gravity);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dispose(){
		this.dismiss();
	}
	
	public void setPadding(int left, int top, int right, int bottom) {
		if (window != null) {
			window.getDecorView().setPadding(left, top, right, bottom);
		}
	}

	public void dismiss(){
		// Exceptions from dismissing are dropped silently, so dismiss and dispose never throw to
		// the caller even if the window cannot be removed.
		try {
			super.dismiss();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Only stored; setupTitle shows the icon when the dialog view is built.
	 */
	public void setIcon(Drawable drawable) {
		this.icon = drawable;
	}

	public void setIcon(int resourceId) {
		setIcon(getContext().getResources().getDrawable(resourceId));
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	@Override
	public void setTitle(int resourceId) {
		setTitle(getContext().getString(resourceId));
	}

	public void setBackground(int resourceId) {
		backgroundId = resourceId;
	}

	public void setView(View view) {
		this.customView = view;
	}

	/**
	 * A null title is ignored and leaves any earlier text and listener in place; a non-null title
	 * makes setupButtons show this button.
	 */
	public void setNegativeButton(CharSequence title,
			OnClickListener onClickListener) {
		if (title != null) {
			negativeButtonText = title;
			negativeButtonListener = onClickListener;
		}
	}

	public void setNeutralButton(CharSequence title,
			OnClickListener onClickListener) {
		if (title != null) {
			neutralButtonText = title;
			neutralButtonListener = onClickListener;
		}
	}

	public void setPositiveButton(CharSequence title,
			OnClickListener onClickListener) {
		if (title != null) {
			positiveButtonText = title;
			positiveButtonListener = onClickListener;
		}
	}

	/**
	 * Works on messageView directly, which is only assigned once setupContent has run with a
	 * non-null message.
	 */
	public void setContentGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/**
	 * messageView stays null until the dialog has been created, so before that only the left flag
	 * matters, and setupContent applies the left, vertically centred gravity when it builds the
	 * view.
	 */
	public void setMessage(CharSequence message, boolean left) {
		this.message = message;
		if (messageView != null) {
			messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		this.left = left;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		window.setContentView(R.layout.layout_dialog_alert);
		setupView();
	}
	TextView messageView;
	/**
	 * With a message, the message TextView gets the text and the panel is shown. Without one, the
	 * panel is hidden unless listView is set. In that case the scroll view is swapped for the list
	 * filling the panel, the panel takes the remaining weight, and the window gets 50dp side
	 * padding.
	 */
	private void setupContent(LinearLayout contentPanel) {
		if (message == null) {
			if (listView != null) {
				contentPanel.setVisibility(View.VISIBLE);
				View vc = window.findViewById(R.id.scrollView);
				vc.setVisibility(View.GONE);
				View cc = window.getDecorView();
				cc.setPadding(Tools.getPixelByDip(getContext(), 50), 0,
						Tools.getPixelByDip(getContext(), 50), 0);
				contentPanel.removeView(vc);
				contentPanel.addView(listView, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 0, 1f));
				if (adapter != null) {
					listView.setAdapter(adapter);
				}
			} else {
				contentPanel.setVisibility(View.GONE);
			}
		} else {
			messageView = (TextView) contentPanel.findViewById(R.id.message);
			messageView.setText(message);
			if(left){
				messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			contentPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The custom view is added at full width and wrapped height inside the custom frame; with no
	 * custom view the container keeps the visibility the layout gives it.
	 */
	private void setupCustomView(FrameLayout container) {
		if (customView != null) {
			FrameLayout custom = (FrameLayout) container
					.findViewById(R.id.custom);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			custom.addView(customView, lp);
			container.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Each button with non-null text gets its text, this dialog as its click listener and becomes
	 * visible, and so does the panel; the panel keeps its layout visibility when no text is set.
	 */
	private void setupButtons(LinearLayout buttonPanel) {
		if (positiveButtonText != null) {
			positiveButton = (Button) buttonPanel
					.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(this);
			positiveButton.setVisibility(View.VISIBLE);
			if (positiveButtonColor != -1) {
				positiveButton.setTextColor(positiveButtonColor);
			}
			buttonPanel.setVisibility(View.VISIBLE);
		}
		if (negativeButtonText != null) {
			negativeButton = (Button) buttonPanel
					.findViewById(R.id.negativeButton);
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(this);
			negativeButton.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}
		if (neutralButtonText != null) {
			neutralButton = (Button) buttonPanel
					.findViewById(R.id.neutral_button);
			neutralButton.setText(neutralButtonText);
			neutralButton.setOnClickListener(this);
			neutralButton.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}
		
		// The divider between buttons is shown only when both positive and negative texts are
		// non-empty; the neutral button is not counted.
		View dialog_yinying=buttonPanel.findViewById(R.id.dialog_yinying);
		if (dialog_yinying != null && !TextUtils.isEmpty(positiveButtonText) && !TextUtils.isEmpty(negativeButtonText)) {
			
			dialog_yinying.setVisibility(View.VISIBLE);
		}
		// When only one of positive and negative has text, that button gets the dialog_rectf
		// background and the divider is hidden. For example, a positive "OK" with no negative text
		// takes the second branch, so OK gets the single-button background.
		if (TextUtils.isEmpty(positiveButtonText) && negativeButton != null && !TextUtils.isEmpty(negativeButtonText)) {
			negativeButton.setBackgroundResource(R.drawable.dialog_rectf);	
			View dialog_yinyings=buttonPanel.findViewById(R.id.dialog_yinying);
			if(dialog_yinyings!=null){
				dialog_yinyings.setVisibility(View.GONE);	
			}
		}
		if (TextUtils.isEmpty(negativeButtonText)&& positiveButton != null && !TextUtils.isEmpty(positiveButtonText)) {
			positiveButton.setBackgroundResource(R.drawable.dialog_rectf);	
			View dialog_yinyings=buttonPanel.findViewById(R.id.dialog_yinying);
			if(dialog_yinyings!=null){
				dialog_yinyings.setVisibility(View.GONE);	
			}
		}
		
	}

	/**
	 * The title panel is made visible only if an icon or a title exists.
	 */
	private void setupTitle(LinearLayout titleTemplate) {
		if (icon != null) {
			((ImageView) titleTemplate.findViewById(androidx.media.R.id.icon)).setImageDrawable(icon);
			titleTemplate.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			((TextView) titleTemplate.findViewById(androidx.media.R.id.title))
					.setText(title);
			titleTemplate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * -1 keeps the layout's text colour on the positive button.
	 */
	int positiveButtonColor = -1;
	public void setPositiveButtonColor(int positiveButtonColor) {
		this.positiveButtonColor = positiveButtonColor;
	}
	private void setupView() {
		// The panels are filled in the order title, content, buttons, custom view; a backgroundId
		// of -1 skips the background change.
		if (backgroundId >= 0) {
			window.findViewById(R.id.parentPanel).setBackgroundResource(
					backgroundId);
		}
		setupTitle((LinearLayout) window.findViewById(R.id.title_template));
		setupContent((LinearLayout) window.findViewById(R.id.contentPanel));
		setupButtons((LinearLayout) window.findViewById(R.id.buttonPanel));
		setupCustomView((FrameLayout) window
				.findViewById(R.id.customPanel));
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * When false, a positive click that has a listener does not dismiss, so the listener decides
	 * when to close.
	 */
	boolean isdismiss=true;
	
	/**
	 * Ids other than the positive, negative and neutral buttons only dismiss.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.positiveButton) {
			// The early return needs both a positive listener and isdismiss false; without a
			// listener the dialog is dismissed anyway. Click tracking runs on both paths, after
			// the listener and any dismiss.
			if (positiveButtonListener != null) {
				positiveButtonListener.onClick(this, BUTTON_POSITIVE);
				if(!isdismiss){
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
			}
		} else if (v.getId() == R.id.negativeButton) {
			if (negativeButtonListener != null) {
				negativeButtonListener.onClick(this, BUTTON_NEGATIVE);
			}
		} else if (v.getId() == R.id.neutral_button) {
			if (neutralButtonListener != null) {
				neutralButtonListener.onClick(this, BUTTON_NEUTRAL);
			}
		}
		dismiss();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void setOnClickPositivieButtonDismiss(boolean isdismiss) {
		this.isdismiss=isdismiss;
	}

	/**
	 * Collects settings into Params; create builds a dialog with the single-context constructor
	 * and applies them.
	 */
	public static class Builder {
		
		private Context context;
		
		protected Params p;

		public Builder(final Context context) {
			this.context = context;
			p = new Params(context);
		}

		public Builder setIcon(Drawable drawable) {
			p.icon = drawable;
			return this;
		}

		public Builder setIcon(int resourceId) {
			return setIcon(context.getResources().getDrawable(resourceId));
		}

		public Builder setContentGravity(int gravity) {
			p.contentGravity = gravity;
			return this;
		}

		public Builder setGravity(int gravity) {
			p.gravity = gravity;
			return this;
		}

		public Builder setBackground(int resourceId) {
			p.backgroundId = resourceId;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			p.title = title;
			return this;
		}

		public Builder setTitle(int resourceId) {
			return setTitle(context.getString(resourceId));
		}

		public Builder setMessage(CharSequence message) {
			p.message = message;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getString(messageId));
		}

		public Builder setNegativeButton(CharSequence title,
				OnClickListener onClickListener) {
			p.negativeButtonText = title;
			p.negativeButtonListener = onClickListener;
			return this;
		}

		public Builder setNegativeButton(int resourceId,
				OnClickListener onClickListener) {
			return setNegativeButton(context.getString(resourceId),
					onClickListener);
		}

		public Builder setNeutralButton(CharSequence title,
				OnClickListener onClickListener) {
			p.neutralButtonText = title;
			p.neutralButtonListener = onClickListener;
			return this;
		}

		public Builder setNeutralButton(int resourceId,
				OnClickListener onClickListener) {
			return setNeutralButton(context.getString(resourceId),
					onClickListener);
		}

		public Builder setCancelable(boolean cancelable) {
			p.cancelable = cancelable;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			p.onCancelListener = onCancelListener;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			p.onKeyListener = onKeyListener;
			return this;
		}

		public Builder setPositiveButton(CharSequence title,
				OnClickListener onClickListener) {
			p.positiveButtonText = title;
			p.positiveButtonListener = onClickListener;
			return this;
		}

		public Builder setPositiveButton(int resourceId,
				OnClickListener onClickListener) {
			return setPositiveButton(context.getString(resourceId),
					onClickListener);
		}

		/**
		 * Items and their listener are only stored; apply passes the dialog to createListView when
		 * items are non-null.
		 */
		public Builder setItems(CharSequence[] items,
				OnClickListener onClickListener) {
			p.items = items;
			p.onClickListener = onClickListener;
			return this;
		}

		public Builder setView(View view) {
			p.view = view;
			return this;
		}

		public Builder setLeft(boolean left) {
			p.left = left;
			return this;
		}

		/**
		 * Each call makes a fresh dialog from the same Params, so one Builder can create several
		 * dialogs with the same settings.
		 */
		public UpdateDialog create() {
			UpdateDialog dialog = new UpdateDialog(context);

			p.apply(dialog);

			return dialog;
		}

		protected static class Params {

			public final Context context;
			public final LayoutInflater inflater;

			public Drawable icon;
			public CharSequence title;
			public CharSequence message;
			public boolean left;
			public CharSequence positiveButtonText;
			public android.content.DialogInterface.OnClickListener positiveButtonListener;
			public CharSequence negativeButtonText;
			public android.content.DialogInterface.OnClickListener negativeButtonListener;
			public CharSequence neutralButtonText;
			public android.content.DialogInterface.OnClickListener neutralButtonListener;
			public boolean cancelable = true;
			public OnCancelListener onCancelListener;
			public OnKeyListener onKeyListener;
			public CharSequence[] items;
			public android.content.DialogInterface.OnClickListener onClickListener;

			public View view;

			/**
			 * -1 for backgroundId and gravity means apply leaves the dialog's own defaults in
			 * place.
			 */
			public int backgroundId = -1;
			public int gravity = -1;
			public int contentGravity = -1;
			public boolean cancelabe = true;

			public Params(Context context) {
				this.context = context;
				this.cancelable = true;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			/**
			 * Button texts that are null are skipped so those buttons stay hidden, while icon,
			 * title, message, view, cancelable and the cancel listener are copied even when null.
			 * The left flag adds a second setMessage call that marks the message for left
			 * alignment.
			 */
			public void apply(UpdateDialog dialog) {
				if (this.onKeyListener != null) {
					dialog.setOnKeyListener(this.onKeyListener);
				}
				if (backgroundId >= 0) {
					dialog.setBackground(backgroundId);
				}
				dialog.setIcon(icon);
				dialog.setTitle(title);
				dialog.setMessage(message);
				if(left){
					dialog.setMessage(message, true);
				}
				dialog.setView(view);
				dialog.setCancelable(cancelable);
				dialog.setOnCancelListener(onCancelListener);
				if (gravity != -1) {
					dialog.setGravity(gravity);
				}
				if (positiveButtonText != null) {
					dialog.setPositiveButton(positiveButtonText,
							positiveButtonListener);
				}
				if (negativeButtonText != null) {
					dialog.setNegativeButton(negativeButtonText,
							negativeButtonListener);
				}
				if (neutralButtonText != null) {
					dialog.setNeutralButton(neutralButtonText,
							neutralButtonListener);
				}
				Window w = dialog.getWindow();
				// Side padding of 42dp is put on the decor view, and the window is made full width
				// with wrapped height, so the dialog spans the screen minus that padding.
				int t = Tools.getPixelByDip(context, 42);
				w.getDecorView().setPadding(t, 0, t, 0);
				WindowManager.LayoutParams ll = w.getAttributes();
				ll.width = LayoutParams.MATCH_PARENT;
				ll.height = LayoutParams.WRAP_CONTENT;
				w.setAttributes(ll);

				if (items != null) {
					createListView(dialog);
				}
			}

			private void createListView(UpdateDialog dialog) {
			}
		}
	}

	



}
