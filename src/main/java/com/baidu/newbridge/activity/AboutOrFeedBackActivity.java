/*
 * Serves two screens from one activity, chosen by the intent's "1" extra: "about" shows version
 * and agreement links, other values use the feedback layout. The feedback form itself is wired up
 * only when the tag equals "feedback". getLayoutId reads the tag and picks the layout and title
 * text, and every other method branches on that tag. The feedback screen validates input, submits
 * a FeedBackEntity and restores the form on failure. Back handling asks to save typed text. On the
 * about screen, tapping the version label five times zips and uploads a local log file.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.adbshell.common.task.AsyncTask;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.debug.DebugActivity;
import com.baidu.newbridge.entity.FeedBackEntity;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.requests.GetFeedBackRequest;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.ZIPUtil;
import com.baidu.newbridge.utils.agreement.AgreementUtils;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于/意见反馈
 */
public class AboutOrFeedBackActivity extends BaseFragActivity {

	/**
	 * Read from the intent in getLayoutId; the lifecycle and click handlers all compare it with
	 * "about" or "feedback".
	 */
	private String tag;

	private int id;

	/**
	 * Counts taps arriving within 600 ms of the previous one in onDebugClick.
	 */
	private int debugClickCount = 0;

	private long mLastClickTime;
	private RelativeLayout submitLayout;

	private EditText feedbackEdit;
	TextView wordCountText;

	private TextView submitText;

	DialogClickListener dialogClickListenrer;

	/**
	 * Taps on the version label; only the fifth one starts a log upload, later taps do not repeat
	 * it.
	 */
	public int count = 0;

	/**
	 * Assigned in prepareHeaderView and used again in onConfigurationChanged.
	 */
	TitleLayoutCrm titleLayout;
	private String titleText;

	@Override
	public void prepareHeaderView() {
		int titleLayoutId;
		// The two layouts give the title bar different ids.
		if ("about".equals(tag)) {
			titleLayoutId = R.id.about_feedback_title;
		} else {
			titleLayoutId = R.id.layout_title;
		}
		titleLayout = mainView.findViewById(titleLayoutId);
		titleLayout.init(TitleLayoutCrm.HeaderStyle.MESSAGE_DETAILS);
		titleLayout.addMiddleTitle(titleText);
		titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
		titleLayout.addLeftImageTag(R.drawable.say_back_default);
		titleLayout.setLeftLayoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("feedback".equals(tag)) {
					hideKeyboard();
					// With unsaved text, the save-prompt dialog is shown instead of closing.
					if(!"".equals(feedbackEdit.getText().toString())){
						// 是否保存
						dialogClickListenrer.onClick(null);
					}else{
						finish();
					}
				} else {
					finish();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(){
		// peekDecorView returns null before the window has a decor view, so the keyboard is hidden
		// only when one exists.
		View view = AboutOrFeedBackActivity.this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void prepareContentView() {
		if ("feedback".equals(tag)) {
			TrackUtil.trackEvent("native_custom_INCOMEFEEDBACK", "pv");
			feedbackEdit = mainView
					.findViewById(R.id.feedback_reason_editText);
			wordCountText = mainView.findViewById(R.id.word_count);
			setupFeedbackInput();
			submitText = mainView.findViewById(R.id.submit_tv);
			submitLayout = mainView.findViewById(R.id.submit_layout);
			submitLayout.setBackgroundResource(R.drawable.update_buttonn);
			// Checks run in order: network, empty text, more than 500 characters; only input
			// passing all three is sent.
			submitLayout.setOnClickListener(v -> {
				if (NetworkUtil.isConnected()) {
					if ("".equals(feedbackEdit.getText().toString())) {
						Toast.makeText(
								context,
								ResourcesManager
										.getString(R.string.please_fill_feedback),
								Toast.LENGTH_SHORT).show();
					} else {
						// Example: 500 characters are accepted, 501 are rejected.
						if (feedbackEdit.getText().toString().length() > 500) {
							Toast.makeText(
									context,
									ResourcesManager
											.getString(R.string.feedback_exceed_500),
									Toast.LENGTH_SHORT).show();
						} else {
							// Button and editor are disabled while the request runs so it can't be
							// sent twice; every failure branch re-enables them.
							hideKeyboard();
							submitLayout.setBackgroundResource(R.drawable.update_buttonn);
							submitText.setText("提交中...");
							submitLayout.setEnabled(false);
							feedbackEdit.setEnabled(false);
							FeedBackEntity feed = new FeedBackEntity();
							feed.content = feedbackEdit.getText().toString();
							feed.deviceType = "0";
							feed.userName = AccountUtil.getAccountInstance()
									.getCurrentUser().getAccount();
							feed.productType = "1";
							new GetFeedBackRequest(feed)
									.startRequest(baseResponse -> {
								if (baseResponse != null
										&& baseResponse.isSuccess()) {
									GetFeedBackRequest.GetFeedBackResponse responese = (GetFeedBackRequest.GetFeedBackResponse) baseResponse;
									if (responese.isSuccess()) {
										Toast.makeText(
												context,
												ResourcesManager
														.getString(R.string.feedback_success),
												Toast.LENGTH_SHORT).show();
										finish();
									} else {
										String info = responese.getStatusInfo();
										if (info == null
												|| "".equals(info)) {
											Toast.makeText(
													context,
													ResourcesManager
															.getString(R.string.feedback_fail),
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, info,
													Toast.LENGTH_SHORT).show();
										}
										submitLayout
												.setBackgroundResource(R.drawable.update_buttonn);
										submitLayout.setEnabled(true);
										feedbackEdit.setEnabled(true);
										submitText.setText("提交");
									}
								} else {
									submitLayout
											.setBackgroundResource(R.drawable.update_buttonn);
									submitLayout.setEnabled(true);
									feedbackEdit.setEnabled(true);
									submitText.setText("提交");
									// Fallback text when the response is null or carries no status
									// info.
									String info = "提交失败";
									if (baseResponse != null
											&& baseResponse.getStatusInfo() != null) {
										info = baseResponse.getStatusInfo();
									}
									Toast.makeText(context, info,
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} else {
					Toast.makeText(context,
							"当前网络不可用，请检查您的网络设置",
							Toast.LENGTH_SHORT).show();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		} else if ("about".equals(tag)) {
			TrackUtil.trackEvent("native_custom_INCOMONAABOUT", "pv");
			ImageView aboutLogo = mainView.findViewById(R.id.about_pic);
			TextView agreementTv = mainView.findViewById(R.id.about_tips);
			setAgreementText(agreementTv);

			TextView aboutVersion = mainView.findViewById(R.id.about_version);
			aboutVersion.setText("Version  " + MobileUtil.getVersionName());
			// 调试
			aboutVersion.setOnClickListener(v -> {
				count++;
				if (count == 5) {
					zipLogFile();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}
	}

	/**
	 * Taps less than 600 ms apart raise the counter and a slower tap resets it to 0. Example: taps
	 * at 0, 400 and 800 ms give a large first gap (reset), then counts 1 and 2, so the third quick
	 * tap opens DebugActivity.
	 */
	private void onDebugClick(View v){
		long currentTimeMillis = SystemClock.uptimeMillis();
		long time = currentTimeMillis - mLastClickTime;
		mLastClickTime = currentTimeMillis;
		if (time < 600) {
			debugClickCount++;
			if(2 == debugClickCount){
				try {
					Intent intent = new Intent(this, DebugActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			debugClickCount = 0;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 开始压缩日志
	 */
	private void zipLogFile() {
		// The waiting dialog opened in onPreExecute stays up after a successful zip and is
		// dismissed by uploadLogFile's callback.
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				ZIPUtil util = new ZIPUtil();
				return util.zipBridgeLog();
			}

			@Override
			protected void onPostExecute(Object o) {
				// A false result from zipBridgeLog means the zip failed, so no upload is tried.
				if ((Boolean) o) {
					uploadLogFile();
				} else {
					Toast.makeText(AboutOrFeedBackActivity.this,
							"您的本地存储出现错误", Toast.LENGTH_LONG).show();
					dismissDialog();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog("");
			}
		}.execute2();
	}

	private void uploadLogFile() {
		String uid = AccountUtil.getAccountInstance().getCurrentUser().getUid();
		// The fourth argument is the MD5 of today's month and day followed by the account.
		// Example: month 03, day 07 and account "abc" hash "0307abc".
		FileUploadUtils.upload(
				AccountUtil.getAccountInstance().getCurrentUser().getToken(),
				AccountUtil.getAccountInstance().getCurrentUser().fileToken,
				uid,
				Tools.getMD5(new SimpleDateFormat("MMdd").format(new Date())
						+ AccountUtil.getAccountInstance().getCurrentUser().account),
				Environment.getExternalStorageDirectory() + "/BaiduBridgeLog.zip",
				null, (code, result) -> {
					// A result code of 0 is reported as failure; every other code counts as
					// uploaded.
					if (code == 0) {
						Toast.makeText(AboutOrFeedBackActivity.this, "您的本地日志上传失败！",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AboutOrFeedBackActivity.this, "您的本地日志已上传",
								Toast.LENGTH_LONG).show();
					}
					dismissDialog();
				});
	}

	/**
	 * 设置输入框监听
	 */
	private void setupFeedbackInput() {
		TextWatcher mWatcher = new TextWatcher() {

			private CharSequence temp;// 监听前的文本
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
						 int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Length 0 and length 500 or more both use the inactive button style. At 500 or
				// more, the counter shows the excess (520 characters show "20"; exactly 500 shows
				// nothing). Lengths 1 to 499 use the active style.
				if (temp.length() == 0) {
					submitLayout.setBackgroundResource(R.drawable.common_btn_blue_searchs_inner_shape);
				} else if(temp.length() >= 500){
					submitLayout.setBackgroundResource(R.drawable.common_btn_blue_searchs_inner_shape);
					if(temp.length()-500>0){
						wordCountText.setText(String.valueOf(temp.length()-500));
					}else{
						wordCountText.setText("");
					}
				}else {
					submitLayout.setBackgroundResource(R.drawable.update_buttonn);
				}
			}
		};
		feedbackEdit.addTextChangedListener(mWatcher);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// In InputMethodManager, 2 is SHOW_FORCED and 1 is HIDE_IMPLICIT_ONLY, so the keyboard is
		// forced up as the screen opens.
		imm.showSoftInput(feedbackEdit, 2);
		imm.toggleSoftInput(2, 1);
	}

	@Override
	public int getLayoutId() {
		// tag, id and titleText are set only here, so the other methods see them only once this
		// has run.
		tag = getIntent().getStringExtra("1");
		if ("about".equals(tag)) {
			id = R.layout.activity_about;
			titleText = ResourcesManager.getString(R.string.about_title_text);
		} else {
			titleText = ResourcesManager.getString(R.string.feedback_title_text);
			id = R.layout.activity_setup_feedback;
		}
		return id;
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void init() {
		// Only the about screen is locked to portrait.
		if ("about".equals(tag)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The save prompt opened from both back paths when feedback text is present.
		dialogClickListenrer = new DialogClickListener(context,NiftyDialogBuilder.DialogStyle.MSG_ISSAVE);
	}

	@Override
	public Object getUiScreen() {
		return this;
	}

	@Override
	public void prepareFooterView() {

	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; whether the screen closes depends on the tag and on any
		// typed feedback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("feedback".equals(tag)) {
				if (!"".equals(feedbackEdit.getText().toString())) {
					hideKeyboard();
					dialogClickListenrer.onClick(null);
				} else {
					hideKeyboard();
					finish();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("feedback".equals(tag)) {
			// Page start and end use the same page name for each tag so the two calls pair up.
			StatUtil.onPageStart(this, "native_custom_INCOMEFEEDBACK");
		} else if ("about".equals(tag)) {
			StatUtil.onPageStart(this, "native_custom_INCOMONAABOUT");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ("feedback".equals(tag)) {
			StatUtil.onPageEnd(this, "native_custom_INCOMEFEEDBACK");
		} else if ("about".equals(tag)) {
			StatUtil.onPageEnd(this, "native_custom_INCOMONAABOUT");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The title bar is told about every orientation change, including on the feedback screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.onScreenOrientationChanged(true);
		} else {
			titleLayout.onScreenOrientationChanged(false);
		}
	}

	private void setAgreementText(TextView agreementTv) {
		// Span offsets follow this text: 7–13 covers 《服务协议》, 14–23 《中间号服务协议》, and 24 to the end
		// 《隐私声明》. Changing the text means changing the offsets too.
		String about = "请遵守以下协议《服务协议》、《中间号服务协议》和《隐私声明》";
		SpannableString spannableString = new SpannableString(
				about);
		// 服务协议
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// 跳转到协议类
				AgreementUtils.startAgreementPage(
						AboutOrFeedBackActivity.this, "userAgreement");
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Links take the theme link colour without an underline.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		},7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 中间号服务协议
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// 跳转到协议类
				AgreementUtils.startAgreementPage(
						AboutOrFeedBackActivity.this, "interNumber");
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		},14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 隐私声明
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// 跳转到协议类
				AgreementUtils.startAgreementPage(
						AboutOrFeedBackActivity.this, "privateAgreement");
				SensorsDataAutoTrackHelper.trackViewOnClick(widget);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		},24, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementTv.setText(spannableString);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Static entry that forwards to the instance's onDebugClick.
	 */
	private static void handleDebugClick(AboutOrFeedBackActivity activity, View view) {
		activity.onDebugClick(view);
	}

}
