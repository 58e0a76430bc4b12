/*
 * A dialog that stores its title, icon, message, buttons, custom view and layout options in fields
 * and builds its views from them only in onCreate, when the first show installs the layout.
 * Setters therefore have to run before that first show, apart from showNegativeButton and the
 * message-view setters, which also touch live views. The Builder records settings in a Params
 * object, and Params.apply copies them onto a new dialog, along with window padding and size.
 * Clicks on the positive, negative and close views all go to one handler. It calls the matching
 * listener and then dismisses the dialog.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.newbridge.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * The dialog is its own view click listener, so the positive button, the negative button and the
 * close image all route through onClick.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

	private CharSequence title;

	private CharSequence message;
	/**
	 * Set only by setupContent when a message exists. Until then setContentGravity and
	 * setMessage(…, left) just store values that setupContent applies later.
	 */
	TextView messageView;
	private CharSequence positiveButtonText;

	private CharSequence negativeButtonText;

	private DialogInterface.OnClickListener positiveButtonListener;

	private DialogInterface.OnClickListener negativeButtonListener;
	private Button neutralButton;
	private ListView listView;
	private BaseAdapter adapter;
	private Drawable icon;
	private View customView;
	/**
	 * Stays null until setupButtons or showNegativeButton finds the view. setupButtons uses
	 * whether each button is null to decide whether to hide the divider.
	 */
	public Button negativeButton;
	public Button positiveButton;
	private Window window;
	/**
	 * A value of -1 means the layout's own background is kept. setupView applies the stored id
	 * only when it is zero or more.
	 */
	private int backgroundId = -1;
	/**
	 * show applies this to the window before every display, so a change made between shows takes
	 * effect on the next show.
	 */
	private int gravity = Gravity.CENTER;
	/**
	 * -1 means the layout's default message text size is kept.
	 */
	private int messageTextSizeSp = -1;
	private int contentGravity = -1;
	private boolean showTitle = true;
	private int positiveButtonTextSize = -1;
	private View buttonDivideLine;
	private View closeLayout;
	private ImageView closeView;
	private boolean isShowCloseView = false;
	private boolean left;

	public CustomAlertDialog(Context context) {
		// default dialog theme
		super(context, 2131886326);
		init();
	}

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public CustomAlertDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	/**
	 * Dialog creates its window in its constructor, so the window can be cached here and used by
	 * setPadding and show before onCreate runs.
	 */
	private void init() {
		window = getWindow();
	}

	@Override
	public void show() {
		// Any exception thrown while showing is swallowed. A failed show leaves the dialog hidden
		// and never reaches the caller.
		try {
			window.setGravity(gravity);
			super.show();
		} catch (Exception e) {
		}
	}

	/**
	 * An alias for dismiss, so it inherits the swallowed exceptions.
	 */
	public void dispose() {
		this.dismiss();
	}

	public void setPadding(int left, int top, int right, int bottom) {
		if (window != null) {
			window.getDecorView().setPadding(left, top, right, bottom);
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
		}

	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Resolves the drawable immediately through the dialog's context. An unknown id makes
	 * Resources throw here, not at show time.
	 */
	public void setIcon(int iconId) {
		setIcon(getContext().getResources().getDrawable(iconId));
	}

	/**
	 * Overrides Dialog.setTitle without calling it, so the text is only stored. setupTitle places
	 * it in the layout's own title view when the dialog is created.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setBackground(int id) {
		backgroundId = id;
	}

	public void setView(View customView) {
		this.customView = customView;
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setPositiveButtonTextSize(int size) {
		this.positiveButtonTextSize = size;
	}

	/**
	 * Null text is ignored and keeps any earlier text and listener. Non-null text with a null
	 * listener gives a button that only dismisses.
	 */
	public void setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		if (text != null) {

			negativeButtonText = text;
			negativeButtonListener = listener;
		}
	}

	/**
	 * This writes straight into the views, so onCreate must already have installed the layout. The
	 * other setters have no effect after creation; this one can add a button to a dialog that is
	 * already built.
	 */
	public void showNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		if (text != null) {
			negativeButtonText = text;
			negativeButtonListener = listener;
			LinearLayout buttonPanel = (LinearLayout) window
					.findViewById(R.id.buttonPanel);
			negativeButton = (Button) buttonPanel
					.findViewById(R.id.negativeButton);
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(this);
			negativeButton.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		if (text != null) {
			positiveButtonText = text;
			positiveButtonListener = listener;
		}
	}

	/**
	 * Applied at once if the message view exists, and stored so setupContent reapplies it.
	 * setupContent sets it after the left-align gravity, so it takes precedence.
	 */
	public void setContentGravity(int gravity) {
		if (messageView != null) {
			messageView.setGravity(gravity);
		}
		contentGravity = gravity;
	}

	/**
	 * Private, but Params.apply can still call it because Params is nested in this class. The size
	 * is in sp.
	 */
	private void setMessageTextSizeSp(int sizeSp) {
		if (messageView != null) {
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		}
		messageTextSizeSp = sizeSp;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/**
	 * Stores the flag so that setupContent left-aligns the message. The view is changed here only
	 * if it already exists.
	 */
	public void setMessage(CharSequence message, boolean left) {
		this.message = message;
		if (messageView != null) {
			messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		this.left = left;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dialog layout
		window.setContentView(2131493086);
		setupView();
	}

	/**
	 * The message path applies options in this order: text, then left alignment, then content
	 * gravity, then text size. When there is no message, the panel is hidden unless a list view
	 * exists.
	 */
	private void setupContent(LinearLayout contentPanel) {
		if (null != message) {
			messageView = contentPanel
					.findViewById(com.baidu.speech.R.id.message);
			messageView.setText(message);
			if(left){
				messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			if (contentGravity != -1) {
				messageView.setGravity(contentGravity);
			}
			if (messageTextSizeSp != -1) {
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						messageTextSizeSp);
			}
			contentPanel.setVisibility(View.VISIBLE);
		} else {
			contentPanel.setVisibility(View.GONE);
			// The list branch shows the panel, removes the scroll view and appends the list at
			// full width and height, filling the panel.
			if (null != listView) {
				contentPanel.setVisibility(View.VISIBLE);
				View scrollView = window.findViewById(R.id.scrollView);
				scrollView.setVisibility(View.GONE);
				View decorView = window.getDecorView();
				// This runs at the first show, after Params.apply set a padding of 15, so for list
				// dialogs the 50 from getPixelByDip replaces it.
				int padding = Tools.getPixelByDip(getContext(), 50);
				decorView.setPadding(padding, 0, padding, 0);
				contentPanel.removeView(scrollView);
				contentPanel.addView(listView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// Zero height with weight 1 lets a LinearLayout parent size the panel from the
				// space left over rather than from its contents.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
				contentPanel.setLayoutParams(layoutParams);
				if (null != adapter) {
					listView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * The custom view is added at full width and content height. Without one, the panel keeps the
	 * visibility set in the layout.
	 */
	private void setupCustomView(FrameLayout customPanel) {
		if (null != customView) {
			FrameLayout custom = (FrameLayout) customPanel
					.findViewById(R.id.custom);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			custom.addView(customView, lp);
			customPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A button appears only if its text was set. The stored color and size apply to the positive
	 * button only. setTextSize(int) is read in sp.
	 */
	private void setupButtons(LinearLayout buttonPanel) {
		if (null != positiveButtonText) {
			positiveButton = (Button) buttonPanel
					.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(this);
			positiveButton.setVisibility(View.VISIBLE);
			if (positiveButtonColor != -1) {
				positiveButton.setTextColor(positiveButtonColor);
			}
			if (positiveButtonTextSize != -1) {
				positiveButton.setTextSize(positiveButtonTextSize);
			}
			buttonPanel.setVisibility(View.VISIBLE);
		}

		if (null != negativeButtonText) {
			negativeButton = (Button) buttonPanel
					.findViewById(R.id.negativeButton);
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(this);
			negativeButton.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
		}
		// a single button hides the divider and gets the full-width background
		if (negativeButton == null || positiveButton == null) {
			buttonDivideLine = findViewById(R.id.buttonDivideLine);
			buttonDivideLine.setVisibility(View.GONE);
			if (negativeButton != null) {
				negativeButton.setBackgroundResource(2131231139);
			}
			if (positiveButton != null) {
				positiveButton.setBackgroundResource(2131231139);
			}
		}
	}

	/**
	 * When showTitle is false, the panel is hidden and the icon and title are ignored. Otherwise
	 * the panel is made visible only if an icon or a title is present.
	 */
	private void setupTitle(LinearLayout titlePanel) {

		if (!showTitle) {
			titlePanel.setVisibility(View.GONE);
			return;
		}

		if (null != icon) {
			ImageView titleIcon = (ImageView) titlePanel
					.findViewById(androidx.media.R.id.icon);
			titleIcon.setImageDrawable(icon);
			titlePanel.setVisibility(View.VISIBLE);
		}

		if (null != title) {

			TextView titleTextView = (TextView) titlePanel
					.findViewById(androidx.media.R.id.title);
			titleTextView.setText(title);
			titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			titlePanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks the view up on every call, so it works only after onCreate has installed the layout.
	 */
	public TextView getTitleView() {
		LinearLayout titlePanel = (LinearLayout) window
				.findViewById(R.id.titlePanel);
		return titlePanel.findViewById(androidx.media.R.id.title);
	}

	/**
	 * Returns null until setupContent has run with a non-null message.
	 */
	public TextView getContentView() {
		return messageView;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	/**
	 * -1 means the layout's color is kept. Opaque white as an ARGB int also equals -1, so passing
	 * that value also keeps the layout's color.
	 */
	int positiveButtonColor = -1;

	/**
	 * When false, a positive click that has a listener leaves the dialog open, and the listener
	 * decides when to close it.
	 */
	boolean isdismiss = true;

	public void setPositiveButtonColor(int color) {
		positiveButtonColor = color;
	}

	/**
	 * The background is applied before the panels are filled. The close image always gets this
	 * listener, and its click falls through onClick to dismiss.
	 */
	private void setupView() {
		if (backgroundId >= 0) {
			window.findViewById(R.id.parentPanel).setBackgroundResource(
					backgroundId);
		}
		LinearLayout titlePanel = (LinearLayout) window
				.findViewById(R.id.titlePanel);
		setupTitle(titlePanel);

		LinearLayout contentPanel = (LinearLayout) window
				.findViewById(R.id.contentPanel);
		setupContent(contentPanel);

		LinearLayout buttonPanel = (LinearLayout) window
				.findViewById(R.id.buttonPanel);
		setupButtons(buttonPanel);

		FrameLayout customPanel = (FrameLayout) window
				.findViewById(R.id.customPanel);
		setupCustomView(customPanel);
		// The title panel is hidden by setupTitle; this also hides the surrounding title layout,
		// so no space is left for it.
		if (!showTitle) {
			window.findViewById(R.id.titleLayout).setVisibility(View.GONE);
		}
		closeLayout = window.findViewById(R.id.closeLayout);
		closeLayout.setVisibility(isShowCloseView ? View.VISIBLE : View.GONE);
		closeView = (ImageView) window.findViewById(R.id.btn_close);
		closeView.setOnClickListener(this);
	}

	public void setCloseLayoutVisible(boolean isShowCloseView) {
		this.isShowCloseView = isShowCloseView;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public int getGravity() {
		return gravity;
	}

	/**
	 * Read only in show, so a change takes effect at the next show.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * Each call to create builds a new dialog with the default theme and applies the same Params
	 * to it.
	 */
	public static class Builder {
		protected Params p;
		private Context context;

		public Builder(Context context) {
			this.context = context;
			p = new Params(context);
		}

		public Builder setIcon(Drawable icon) {
			p.icon = icon;

			return this;
		}

		public Builder setContentGravity(int gravity) {
			p.contentGravity = gravity;
			return this;
		}

		public Builder setGravity(int gravity) {
			p.gravity = gravity;
			return this;
		}

		public Builder setIcon(int resId) {
			return setIcon(context.getResources().getDrawable(resId));
		}

		public Builder setBackground(int resId) {
			p.backgroundId = resId;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			p.title = title;
			return this;
		}

		public Builder setTitle(int titleResId) {
			return setTitle(context.getString(titleResId));
		}

		public Builder setMessage(CharSequence message) {
			p.message = message;
			return this;
		}

		public Builder setMessage(int messageResId) {
			return setMessage(context.getString(messageResId));
		}

		/**
		 * Unlike the dialog's own setter, this stores null text. apply then skips the button
		 * entirely.
		 */
		public Builder setNegativeButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			p.negativeButtonText = text;
			p.negativeButtonListener = listener;

			return this;
		}

		public Builder setNegativeButton(int textId,
				DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(textId), listener);
		}

		public Builder setIsShowCloseView(boolean isShowCloseView) {
			p.isShowCloseView = isShowCloseView;
			return this;
		}
		
		/**
		 * Params starts with cancelable set to true, so dialogs can be cancelled unless this is
		 * called with false.
		 */
		public Builder setCancelable(boolean cancelable) {
			p.cancelable = cancelable;

			return this;
		}

		public Builder setOnCancelListener(OnCancelListener listener) {
			p.onCancelListener = listener;

			return this;
		}

		public Builder setOnKeyListener(OnKeyListener listener) {
			p.onKeyListener = listener;

			return this;
		}

		public Builder setPositiveButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			p.positiveButtonText = text;
			p.positiveButtonListener = listener;

			return this;
		}

		public Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(textId), listener);
		}

		public Builder setItems(CharSequence[] strings,
				DialogInterface.OnClickListener listener) {
			p.items = strings;
			p.onClickListener = listener;

			return this;
		}

		public Builder setView(View view) {
			p.view = view;

			return this;
		}

		public Builder showTitle(boolean show) {
			p.showTitle = show;

			return this;
		}

		public Builder setLeft(boolean show) {
			p.left = show;

			return this;
		}

		public Builder setMessageTextSize(int sizeSp) {
			p.messageTextSizeSp = sizeSp;

			return this;
		}

		/**
		 * apply runs before any show, so every setting lands in a field and takes effect when
		 * onCreate builds the views.
		 */
		public CustomAlertDialog create() {

			CustomAlertDialog dialog = new CustomAlertDialog(context);

			p.apply(dialog);

			return dialog;
		}

		public Builder setPositiveButtonColor(int resId) {
			p.positiveButtonColor = resId;

			return this;
		}

		public Builder setPositiveButtonTextSize(int sizeSp) {
			p.positiveButtonTextSize = sizeSp;
			return this;
		}

		protected static class Params {
			public final Context context;
			public final LayoutInflater inflater;

			public Drawable icon;
			public CharSequence title;
			public CharSequence message;

			public CharSequence positiveButtonText;
			public DialogInterface.OnClickListener positiveButtonListener;

			public CharSequence negativeButtonText;
			public DialogInterface.OnClickListener negativeButtonListener;
			public DialogInterface.OnClickListener neutralButtonListener;
			public int positiveButtonColor = -1;

			public boolean cancelable;
			public DialogInterface.OnCancelListener onCancelListener;
			public DialogInterface.OnKeyListener onKeyListener;
			public CharSequence[] items;
			public DialogInterface.OnClickListener onClickListener;
			public View view;
			public int backgroundId = -1;
			/**
			 * -1 leaves the dialog's own default, Gravity.CENTER, because apply only forwards
			 * other values.
			 */
			public int gravity = -1;
			public int contentGravity = -1;
			public boolean showTitle = true;
			public int positiveButtonTextSize = -1;
			public int messageTextSizeSp = -1;
			public boolean isShowCloseView = false;
			public boolean left;

			public Params(Context context) {
				this.context = context;
				this.cancelable = true;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			/**
			 * Called from create before any show. Because the message view does not yet exist,
			 * gravity and size calls only store their values. The plain setMessage runs first and
			 * the left variant second, so left alignment holds unless contentGravity is also set.
			 */
			public void apply(CustomAlertDialog dialog) {
				if (null != onKeyListener) {
					dialog.setOnKeyListener(onKeyListener);
				}
				if (backgroundId >= 0) {
					dialog.setBackground(backgroundId);
				}
				dialog.setIcon(icon);
				dialog.setTitle(title);
				dialog.setMessage(message);
				dialog.setShowTitle(showTitle);
				// Passed through even when unset, since -1 means no custom color in both Params
				// and the dialog.
				dialog.setPositiveButtonColor(positiveButtonColor);
				if (left) {
					dialog.setMessage(message, true);
				}
				if (contentGravity != -1) {
					dialog.setContentGravity(contentGravity);
				}
				if (messageTextSizeSp != -1) {
					dialog.setMessageTextSizeSp(messageTextSizeSp);
				}
				dialog.setView(view);
				dialog.setCancelable(cancelable);
				dialog.setPositiveButtonTextSize(positiveButtonTextSize);
				dialog.setOnCancelListener(onCancelListener);
				if (gravity != -1) {
					dialog.setGravity(gravity);
				}

				if (null != positiveButtonText) {
					dialog.setPositiveButton(positiveButtonText,
							positiveButtonListener);
				}

				if (null != negativeButtonText) {
					dialog.setNegativeButton(negativeButtonText,
							negativeButtonListener);
				}
				dialog.setCloseLayoutVisible(isShowCloseView);

				// Decor padding of 15 each side with MATCH_PARENT width makes the dialog span the
				// screen width minus that padding. A list dialog later widens the padding to 50 in
				// setupContent.
				Window window = dialog.getWindow();
				int padding = Tools.getPixelByDip(context, 15);
				window.getDecorView().setPadding(padding, 0, padding, 0);
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(layoutParams);

				if (null != items) {
					createListView(dialog);
				}
			}

			private void createListView(CustomAlertDialog dialog) {

			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.positiveButton) {
			if (null != positiveButtonListener) {
				positiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
				if (!isdismiss) {
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}
			}
		} else if (view.getId() == R.id.negativeButton) {
			if (null != negativeButtonListener) {
				negativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
		}
		dismiss();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Affects only positive clicks that have a listener. The negative and close views always
	 * dismiss.
	 */
	public void setOnClickPositivieButtonDismiss(boolean isdismiss) {
		this.isdismiss = isdismiss;
	}
}
