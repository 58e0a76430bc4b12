/*
 * Lets the user choose a file to send and returns its path as the TRANS_FILE_PATH extra with
 * RESULT_OK. loadFiles builds a short recent-files list from message records whose files are
 * downloaded or were sent successfully and still exist on disk. It also marks records whose files
 * are gone as deleted, on a background thread. Paths can also come from FileViewActivity or the
 * system picker through onActivityResult. Every source ends in onFileChosen, which applies the
 * network rules before finishWithResult. A UIEvent handler, registered in onCreate and removed in
 * onDestroy, adds newly downloaded files to the top of the list.
 */
package com.baidu.newbridge.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.FileAdapter;
import com.baidu.newbridge.application.SysProvider;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.FileUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.ThreadPoolManager;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.fileexplorer.FileViewActivity;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectUploadFileActivity extends BaseFragActivity implements View.OnClickListener {

    private static final String TAG = SelectUploadFileActivity.class.getSimpleName();

	private TitleLayout titleBar;
	private RelativeLayout selectSystemFileButton, openFileViewButton;
	private PtrListView mPtrListView;
	private SwipeMenuListView mListView;
	private FileAdapter fileAdapter;
	/**
	 * The same list instance is given to FileAdapter and to the handler. loadFiles clears and
	 * refills it in place, so the adapter never needs a new list.
	 */
	private List<com.baidu.newbridge.entity.Message> messages = new ArrayList<>();

	private ImageView emptyView;

	private static final int SWIPE_MENU_ITEM_WIDTH = DensityUtil.dip2px(64);

	/**
	 * These two codes tell the file viewer result apart from the system picker result in
	 * onActivityResult.
	 */
	private static int fileViewRequestCode = 0x1001;
	private static int systemPickRequestCode = 0x1002;

	/**
	 * Limits how many sorted records loadFiles examines, not how many distinct rows appear. For
	 * example, with 10 records where two share one path, only 9 rows are shown.
	 */
	private static int MAX_SIZE = 10;

	private Dialog mKickOutDialog;
	private int orientation = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is added to the window, so it comes
		// before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		UIEvent.getInstance().register(getApplicationContext(), handler);
	}

	@Override
	public Object getUiScreen() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_upload_file;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	public void prepareHeaderView() {
		initTitleBar();
	}

	@Override
	public void prepareFooterView() {
	}

	@Override
	public void prepareContentView() {
		emptyView = (ImageView) findViewById(R.id.empty_image);
		mPtrListView = (PtrListView) findViewById(R.id.plv_select_file_list);
		openFileViewButton = (RelativeLayout) findViewById(R.id.rv_open_in_write_file_util);
		selectSystemFileButton = (RelativeLayout) findViewById(R.id.rv_open_in_system);

		// Pull-to-refresh is disabled. The rows come only from loadFiles and the handler.
		mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = (SwipeMenuListView) mPtrListView.getRefreshableView();
		mListView.setDividerHeight(0);
		fileAdapter = new FileAdapter(context, messages);
		fileAdapter.setShowArea(false);
		mListView.setAdapter(fileAdapter);
		// The adapter starts on the still-empty list, so the empty view shows here first.
		// loadFiles at the end of this method sets it again.
		if (fileAdapter.getCount() == 0){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// Null creator and listener mean the rows have no swipe menu.
		mListView.setMenuCreator(null);
		mListView.setOnMenuItemClickListener(null);


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The adapter position minus one is the index into messages. For example, position
				// 1 selects messages[0].
				intent.putExtra("TRANS_FILE_PATH", messages.get(position - 1).getFilePath());
				onFileChosen(intent);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}

		});

		openFileViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFileViewer();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		selectSystemFileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSystemPicker();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		loadFiles();
	}

	private void loadFiles(){
		final List<com.baidu.newbridge.entity.Message> msgList = new ArrayList<>();

		//下载完成列表
		List<com.baidu.newbridge.entity.Message> tempList = MessageDBUtil.getCurrentUserInstance().findMessagesByFileStatus(com.baidu.newbridge.entity.Message.FileStatus.STATUS_DOWNLOAD_FINISHED);
		// Collects ids of records, from both queries, whose file no longer exists on disk.
		final List<Long> msgIds = new ArrayList<Long>();
		for (com.baidu.newbridge.entity.Message msg : tempList){
			if (FileUtil.isExist(msg.getFilePath())){
				msgList.add(msg);
			} else {
				msgIds.add(msg.getMsgId());
			}
		}

		//已发送列表
		tempList = MessageDBUtil.getCurrentUserInstance().findMessagesByFileStatus(com.baidu.newbridge.entity.Message.FileStatus.STATUS_SEND_SUCCESS);
		for (com.baidu.newbridge.entity.Message msg : tempList){
			if (FileUtil.isExist(msg.getFilePath())){
				msgList.add(msg);
			} else {
				msgIds.add(msg.getMsgId());
			}
		}

		if (msgIds.size() > 0){
			// The status updates run on a pool thread, so the list below is built without waiting
			// for them.
			ThreadPoolManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					for (long id : msgIds){
						MessageDBUtil.getCurrentUserInstance().updateFileStatus(id, com.baidu.newbridge.entity.Message.FileStatus.STATUS_DELETE);
					}
				}
			});
		}


		// Sorts newest first by getFileUpdateAt. For example, with lhs at 100 and rhs at 200,
		// compare returns 1, which places the newer rhs ahead of lhs.
		Collections.sort(msgList, new Comparator<com.baidu.newbridge.entity.Message>() {
			@Override
			public int compare(com.baidu.newbridge.entity.Message lhs, com.baidu.newbridge.entity.Message rhs) {
				if (rhs == null){
					return -1;
				}
				if (rhs.getFileUpdateAt() > lhs.getFileUpdateAt()){
					return 1;
				} else if (rhs.getFileUpdateAt() < lhs.getFileUpdateAt()) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		messages.clear();
		// Because the list is sorted newest first, pathSet keeps only the first, and newest,
		// record for each file path.
		Set<String> pathSet = new HashSet<>();
		try {
			for (int i = 0; i < MAX_SIZE && i < msgList.size(); i++){
				if (!pathSet.contains(msgList.get(i).getFilePath())){
					messages.add(msgList.get(i));
					pathSet.add(msgList.get(i).getFilePath());
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			pathSet.clear();
		}
		// The adapter is told the shared list changed. The empty view then follows the final size.
		fileAdapter.notifyDataSetChanged();
		if (messages.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UIEvent.getInstance().remove(handler);
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This local variable hides the orientation field of the same name. The field is set only
		// at the end of the method.
		int orientation = newConfig.orientation;
		boolean isRow = orientation == Configuration.ORIENTATION_LANDSCAPE;
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.searchTitle);
		titleLayout.onScreenOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

		View parent = this.getWindow().getDecorView();
		// 根据横竖屏调整父布局的宽度
		adjustLayoutWidth((ViewGroup) parent, isRow);
		//获取屏幕方向信息，与方向属性保留下来
		this.orientation = newConfig.orientation;
	}

	/**
	 * Walks the view tree depth-first from the given parent. Any LinearLayout with id layoutIM
	 * gets a width of 350 dp in landscape or MATCH_PARENT in portrait. Its children are not
	 * searched further.
	 */
	void adjustLayoutWidth(ViewGroup parent, boolean isRow) {
		//递归查找目标布局并调整其宽度
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getId() == R.id.layoutIM && child instanceof LinearLayout) {
				LinearLayout.LayoutParams layoutParmams = (LinearLayout.LayoutParams) child.getLayoutParams();
				if (isRow) {
					// 横屏
					layoutParmams.width = Tools.getPixelByDip(this, 350);
				} else {
					// 竖屏
					layoutParmams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				}
				child.setLayoutParams(layoutParmams);
				child.invalidate();
			} else if (child instanceof ViewGroup){
				adjustLayoutWidth((ViewGroup) child, isRow);
			}
		}
	}

	private void initTitleBar() {
		titleBar = (TitleLayout) findViewById(R.id.searchTitle);
		titleBar.init(TitleLayout.HeaderStyle.CHAT);
		titleBar.addLeftImageTag(R.drawable.icon2);
		titleBar.setLeftLayoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		titleBar.addMiddleTitle(getString(R.string.select_upload_file_title));
	}

	/**
	 * The chosen path comes back through onActivityResult under fileViewRequestCode.
	 */
	private void openFileViewer() {
		Intent intent = new Intent(this, FileViewActivity.class);
		startActivityForResult(intent, fileViewRequestCode);
	}

	private void openSystemPicker() {
		AppUtils.openImagePicker(this, systemPickRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored. A picker URI is turned into a path by
		// SysProvider. A null path returns without any message. Otherwise the path is written into
		// the same intent under TRANS_FILE_PATH, so every source hands onFileChosen the same key.
		if (resultCode == RESULT_OK) {
			if (requestCode == systemPickRequestCode) {
				Uri uri = data.getData();
				String path = SysProvider.getFilePath(uri);
				if (path == null){
					return;
				}
				data.putExtra("TRANS_FILE_PATH", path);
				onFileChosen(data);
			} else if (requestCode == fileViewRequestCode){
				String path = data.getStringExtra("TRANS_FILE_PATH");
				// A viewer result is accepted only if the path is non-empty and the file exists.
				// Otherwise a toast is shown and nothing is returned.
				if (JudgementUtil.isNotEmpty(path) && FileUtil.isExist(path)){
					onFileChosen(data);
				} else {
					Toast.makeText(this, getString(R.string.file_util_message_not_exist), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void onFileChosen(Intent data){
		// With no connection, only a toast is shown. On Wi-Fi, the path is returned at once. Any
		// other connection asks the user to confirm first.
		if (!NetworkUtil.isConnected()){
			Toast.makeText(this, "网络未链接", Toast.LENGTH_LONG).show();
		} else {
			if (NetworkUtil.isWifi()){
				finishWithResult(data);
			} else {
				showConfirmDialog(data);
			}
		}
	}

	private void finishWithResult(Intent data){
		// The result is set before onBackPressed so the caller receives this intent when the
		// activity finishes.
		setResult(RESULT_OK, data);
		onBackPressed();
	}

	/**
	 * The dialog is not cancelable, so it closes only through a button. Only the positive button
	 * returns the file, and the negative one just dismisses it. mKickOutDialog keeps the most
	 * recently built dialog. A failure to show it is only printed.
	 */
	public void showConfirmDialog(final Intent data){
		String msg = getString(R.string.net_is_2g3g_send_file_prompt);
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setMessage(msg).setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								finishWithResult(data);
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						});
		builder.setCancelable(false);
		mKickOutDialog = builder.create();
		try{
			LogUtil.i(TAG, "show select file toast dialog");
			mKickOutDialog.show();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			// 文件状态变更
			if (what == 16395) {
				// msg.obj is cast to a message entity. It is added only when its download has
				// finished and its file exists. It goes in at index 0, so it appears at the top.
				com.baidu.newbridge.entity.Message message = (com.baidu.newbridge.entity.Message) msg.obj;
				if (message != null) {
					if (message.getFileStatus() == com.baidu.newbridge.entity.Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
						if(FileUtil.isExist(message.getFilePath())){
							messages.add(0,message);
							// The adapter refresh is posted with runOnUiThread after the shared
							// list has been changed.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									fileAdapter.notifyDataSetChanged();
								}
							});
						}
					}
				}
			}
		}

	};
}
