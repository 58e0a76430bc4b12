/*
 * Lists the current user's finished file downloads, newest first, and lets the user open a file by
 * tapping its row or delete it through a swipe menu. loadDownloadedFiles rebuilds the shared mData
 * list from the message database and drops entries whose file is no longer on disk, marking those
 * rows deleted in the background. It then refreshes the adapter, the title count and the
 * empty-state image. A handler registered with UIEvent in onCreate and removed in onDestroy puts
 * newly finished downloads at the top while the screen is open. On rotation the view tree under
 * the decor view is walked to resize matching layouts.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.FileAdapter;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.FileUtil;
import com.baidu.newbridge.utils.ThreadPoolManager;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuItem;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadedFileActivity extends BaseFragActivity implements View.OnClickListener {
    private static final String TAG = DownloadedFileActivity.class.getSimpleName();
    private TitleLayoutCrm mTitleLayout;
    private ImageView mIVEmptyImage;
    private PtrListView mPtrListView;
    private SwipeMenuListView mListView;
    /**
     * Backing list passed to FileAdapter and indexed by the click handlers; loadDownloadedFiles
     * clears and refills this same instance rather than assigning a new list.
     */
    private List<Message> mData = new ArrayList<>();
    private FileAdapter mAdapter;
    private SwipeMenuListView.SwipeMenuCreator creator;
    private SwipeMenuListView.OnMenuItemClickListener listener;
    /**
     * Starts at -1 and is overwritten with the Configuration orientation on each configuration
     * change.
     */
    private int mCurrentOrientation = -1;
    /**
     * Width of the delete button in the swipe menu: 64dp converted to pixels once, when the class
     * is loaded.
     */
    private final static int SWIPE_MENU_ITEM_WIDTH = DensityUtil.dip2px(64);

    /**
     * Receives UIEvent broadcasts; only code 16395 is handled, and this screen also sends that
     * code itself after a delete.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // file message status changed
                case 16395:
                    final Message msgg = (Message) msg.obj;
                    if (msgg != null) {
                        // A message is added only if it reached the finished state and its file
                        // still exists on disk, so an event for a file that is gone leaves the
                        // list unchanged.
                        if (msgg.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
                            if (FileUtil.isExist(msgg.getFilePath())) {
                                // Inserted at index 0 to match the newest-first order that
                                // loadDownloadedFiles sorts into, without sorting again.
                                mData.add(0, msgg);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTitleCount(mData.size());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Paired with remove in onDestroy; until then mHandler receives events posted from other
        // screens.
        UIEvent.getInstance().register(getApplicationContext(), mHandler);
    }

    @Override
    protected void init() {

    }

    @Override
    public void prepareHeaderView() {
        initTitleBar();
    }

    @Override
    public void prepareContentView() {
        mIVEmptyImage = (ImageView) findViewById(R.id.win_tip);
        mPtrListView = findViewById(R.id.listview);
        // Pull-to-refresh is turned off; the wrapper is used only for the SwipeMenuListView inside
        // it.
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = (SwipeMenuListView) mPtrListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mAdapter = new FileAdapter(context, mData);
        mAdapter.setShowArea(true);
        mListView.setAdapter(mAdapter);

        // mData is still empty at this point, so this shows the empty image; loadDownloadedFiles
        // below sets the final visibility.
        if (mAdapter.getCount() == 0) {
            mIVEmptyImage.setVisibility(View.VISIBLE);
        } else {
            mIVEmptyImage.setVisibility(View.GONE);
        }

        // Every row gets the same single delete item, so the click listener never looks at the
        // index argument.
        creator = new SwipeMenuListView.SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setWidth(SWIPE_MENU_ITEM_WIDTH);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        };
        listener = new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is checked against the adapter's bounds, so a swipe on a row that
                // no longer exists returns false without touching files or the database.
                if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
                    Message msg = (Message) mAdapter.getItem(position);
                    if (msg != null) {
                        // Deletes the file, marks the row STATUS_DELETE, notifies other listeners,
                        // then reloads; the reload queries only STATUS_DOWNLOAD_FINISHED rows, so
                        // the status update made here keeps this entry out of the rebuilt list.
                        FileUtil.deleteFileIfExist(msg.getFilePath());
                        MessageDBUtil.getCurrentUserInstance().updateFileStatus(msg.getMsgId(), Message.FileStatus.STATUS_DELETE);
                        mData.remove(position);
                        UIEvent.getInstance().notifications(16395, msg);
                        loadDownloadedFiles();
                        return true;
                    }
                }
                return false;
            }
        };

        // Runs before the menu creator and listeners are attached, filling mData and the title
        // count.
        loadDownloadedFiles();

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(listener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing mData, so position 1
                // opens the first entry.
                FileUtil.openFile(DownloadedFileActivity.this, mData.get(position - 1).getFilePath());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Rebuilds mData for the current user's uid: each finished-download row whose file exists is
     * kept, and the message ids of all other rows are collected.
     */
    private void loadDownloadedFiles() {
        String uid = AccountUtil.getAccountInstance().getCurrentUser().getUid();
        final List<Message> messages = MessageDBUtil.getCurrentUserInstance().findPendingFilesByTo(uid, Message.FileStatus.STATUS_DOWNLOAD_FINISHED);
        final List<Long> invalidMessageIds = new ArrayList<>();
        mData.clear();
        for (Message msg : messages) {
            if (FileUtil.isExist(msg.getFilePath())) {
                mData.add(msg);
            } else {
                invalidMessageIds.add(msg.getMsgId());
            }
        }
        // Status updates for missing files run on a ThreadPoolManager worker, so showing the list
        // does not wait for these database writes; the ids are captured in the final list.
        if (invalidMessageIds.size() > 0) {
            // mark messages whose files are gone as deleted
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (Long msgId : invalidMessageIds) {
                        MessageDBUtil.getCurrentUserInstance().updateFileStatus(msgId, Message.FileStatus.STATUS_DELETE);
                    }
                }
            });
        }
        // The count comes from the filtered list, so rows whose files are missing are not counted.
        setTitleCount(mData.size());
        // Sorts by getFileUpdateAt in descending order: with update times 5 and 9, compare(item5,
        // item9) returns 1, so the item with 9 comes first; a null second argument is ordered
        // after the first.
        Collections.sort(mData, new Comparator<Message>() {
            @Override
            public int compare(Message object1, Message object2) {
                if (object2 == null) {
                    return -1;
                }
                if (object2.getFileUpdateAt() > object1.getFileUpdateAt()) {
                    return 1;
                }
                if (object2.getFileUpdateAt() < object1.getFileUpdateAt()) {
                    return -1;
                }
                return 0;
            }
        });
        mAdapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            mIVEmptyImage.setVisibility(View.VISIBLE);
        } else {
            mIVEmptyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the middle title with the download_files string plus the count in parentheses, so 3
     * files gives that string followed by "(3)"; initTitleBar must already have set mTitleLayout.
     */
    private void setTitleCount(int count) {
        mTitleLayout.addMiddleTitle(getString(R.string.download_files).concat("(").concat(String.valueOf(count)).concat(")"));
    }

    @Override
    public void prepareFooterView() {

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
        // Unregisters the handler so it stops receiving UIEvent broadcasts once the activity is
        // destroyed.
        UIEvent.getInstance().remove(mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initEvent() {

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
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Tells the header about the new orientation, then resizes the matching layouts anywhere
        // under the decor view.
        TitleLayoutCrm titleLayout = findViewById(R.id.header);
        titleLayout.onScreenOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        ViewGroup topView = (ViewGroup) getWindow().getDecorView();
        adjustLayoutWidth(topView, isLandscape);
        mCurrentOrientation = newConfig.orientation;
    }

    /**
     * Depth-first walk: a LinearLayout with id ll gets a width of 350dp in landscape or
     * MATCH_PARENT otherwise, and its children are not visited; any other ViewGroup is searched
     * recursively. The layout params are cast to LinearLayout.LayoutParams, so a matched view must
     * sit inside a LinearLayout.
     */
    void adjustLayoutWidth(ViewGroup parent, boolean isLandscape) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getId() == R.id.ll && child instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (isLandscape) {
                    lp.width = Tools.getPixelByDip(this, 350);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.setLayoutParams(lp);
                child.invalidate();
            } else if (child instanceof ViewGroup) {
                adjustLayoutWidth((ViewGroup) child, isLandscape);
            }
        }
    }

    /**
     * Sets the base title without a count; setTitleCount replaces it later.
     */
    private void initTitleBar() {
        mTitleLayout = findViewById(R.id.header);
        mTitleLayout.init(TitleLayoutCrm.HeaderStyle.CHAT);
        mTitleLayout.addLeftImageTag(R.drawable.selector_title_back);
        mTitleLayout.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleLayout.addMiddleTitle(getString(R.string.download_files));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloaded_files;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
