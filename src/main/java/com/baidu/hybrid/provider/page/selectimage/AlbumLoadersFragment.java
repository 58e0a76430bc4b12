/*
 * Loads the device's images from a cursor, groups them by parent folder and shows one group at a
 * time in a grid that starts with a camera cell. The user can check images up to a limit, take a
 * new photo, or open a preview page. onLoadFinished fills everyDirImages; AlbumAdapter draws the
 * group at currentShowDirPos through thisSelectImages. Checkbox touches and preview updates
 * arriving through update() record selections in items. The finish button, or a confirmed preview,
 * compresses each checked image on a worker thread, and mainHandler returns the paths and MD5s as
 * the activity result.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.baidu.hybrid.R;
import com.baidu.hybrid.provider.page.selectimage.memcache.LruMemoryCache;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.MD5Tool;
import com.baidu.tuan.core.util.BDUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 相册的fragment
 */
public class AlbumLoadersFragment extends AlbumBaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, Observer {
    /**
     * Format for the image count beside each folder in the category popup; a folder of 12 images
     * shows "(12)".
     */
    private final static String CATEGORY_DIR_NUM = "(%s)";
    /**
     * 相册的gridView
     */
    private GridView gridPhotos;
    /**
     * 自定义标题布局
     */
    private LinearLayout actionBarParent;
    /**
     * gridView的item的adapter
     */
    private AlbumAdapter adapter;
    /**
     * 相册分类选择弹窗
     */
    private PopupWindow popupWindow;
    /**
     * 自定义标题的title的textview
     */
    private TextView titleView;
    /**
     * 自定义标题选中图片数量
     */
    private LinearLayout finishParent;
    /**
     * Finish label, count badge and count text from the action bar; reviseCheckedNum drives them,
     * so setTitle must have run before any selection changes.
     */
    private TextView finishView;
    private FrameLayout countBg;
    private TextView count;
    /**
     * 标题右箭头
     */
    private ImageView imgView;
    /**
     * 选择弹窗listview
     */
    private ListView listView;
    /**
     * 当前展示的相册类别
     */
    private int currentShowDirPos = 0;
    /**
     * 每个相册类别里的图片
     */
    private ArrayList<AlbumItem> thisSelectImages = new ArrayList<AlbumItem>();
    /**
     * 相册的对应的图片列表
     */
    private List<AlbumCategoryModel> everyDirImages = new ArrayList<AlbumCategoryModel>();
    /**
     * 匹配选择图片
     */
    private ArrayList<AlbumItem> items = new ArrayList<AlbumItem>();
    /**
     * 相机预览
     */
    private AlbumCameraPreview cameraPreview;
    /**
     * 拍照
     */
    private TakePhotoUtil takePhoto;

    /**
     * Most images that may be checked at once, read from the intent extra "limit" with 1 as the
     * default; onTouch applies a cap only when it is above zero.
     */
    private int limit;
    /**
     * Full-screen overlay shown while selected images are compressed; its first child carries the
     * rotation held in animator.
     */
    private FrameLayout progressbarBg;
    private ObjectAnimator animator;
    /**
     * Camera cell built once and returned for grid position 0 every time.
     */
    private FrameLayout mCameraView;
    /**
     * Grid scroll position captured on each scroll (API 23 and up) and restored after the loader
     * delivers new data, so a reload keeps the user's place.
     */
    private Parcelable scrollState;


    /**
     * Builds the custom action bar and installs it in the base class title view; onViewCreated
     * calls this before any selection can update the badge.
     */
    public void setTitle() {
        buildCustomBarView();
        titleDefaultTitleView.setContentView(actionBarParent);
    }

    private void buildCustomBarView() {
        popupWindow = new PopupWindow();
        actionBarParent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.component_album_actionbar, null);
        titleView = (TextView) actionBarParent.findViewById(R.id.album_actionbar_name);
        titleView.setText("全部相册");

        finishParent = (LinearLayout) (actionBarParent.findViewById(R.id.album_actionbar_right));
        finishParent.setOnClickListener(this);
        // Finish stays disabled until reviseCheckedNum sees at least one checked image.
        finishParent.setClickable(false);

        finishView = (TextView) actionBarParent.findViewById(R.id.album_actionbar_finish);
        countBg = (FrameLayout) actionBarParent.findViewById(R.id.album_actionbar_count_bg);
        count = (TextView) actionBarParent.findViewById(R.id.album_actionbar_count);

        imgView = (ImageView) actionBarParent.findViewById(R.id.album_actionbar_name_img);
        imgView.setVisibility(View.VISIBLE);

        final LinearLayout nameLL = (LinearLayout) actionBarParent.findViewById(R.id.album_actionbar_center);

        nameLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap outside the open popup dismisses it, and the same tap can also reach this
                // title; clicks within 100 ms of the last dismissal are dropped so the popup does
                // not reopen at once.
                if (System.currentTimeMillis() - dismissTime < 100) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setPopupWindowBgDark();
                imgView.setImageResource(R.drawable.component_album_categoty_up);
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.component_album_select_list, null);
                listView = (ListView) contentView.findViewById(R.id.album_select_listview);
                CategoryAvatarAdapter adp = new CategoryAvatarAdapter();
                listView.setAdapter(adp);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        // Switching folder only changes the index; AlbumAdapter.getCount picks up
                        // the new folder's list on the following refresh.
                        currentShowDirPos = position;
                        imgView.setImageResource(R.drawable.component_album_categoty_down);
                        AlbumCategoryModel model = (AlbumCategoryModel) adp.getItem(position);
                        titleView.setText(model.categoryName);
                        adapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
                popupWindow.setContentView(contentView);
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                // The popup spans the full display width and a fixed 404 dp height; at density 2.0
                // that is (int)(404 * 2.0 + 0.5) = 808 px.
                int w = wm.getDefaultDisplay().getWidth();
                popupWindow.setWidth(w);
                int h = dip2px(getActivity(), 404);
                popupWindow.setHeight(h);
                // A background drawable is set so that outside touches and the back key can
                // dismiss the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissTime = System.currentTimeMillis();
                        imgView.setImageResource(R.drawable.component_album_categoty_down);
                        setPopupWindowBgLight();
                    }
                });
                popupWindow.setAnimationStyle(R.style.AlbumCategoryGrowFromTop);
                popupWindow.showAsDropDown(actionBarParent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Time of the last popup dismissal, compared against in the title click handler.
     */
    long dismissTime = 0;

    private void setPopupWindowBgDark() {
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // Dims the whole content area with half-transparent black while the category popup is
        // open; setPopupWindowBgLight clears it on dismiss.
        decorView.setForeground(new ColorDrawable(0x88000000));
    }

    private void setPopupWindowBgLight() {
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.setForeground(new ColorDrawable(0x00000000));
    }

    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View parentView) {
        rootView = (ViewGroup) inflater.inflate(R.layout.component_album_fragment_grid, null);
        gridPhotos = (GridView) rootView.findViewById(R.id.grid_photos);
        gridPhotos.setOnItemClickListener(this);
        progressbarBg = (FrameLayout) rootView.findViewById(R.id.comp_album_frame);
        // Consumes every touch on the overlay so the grid beneath cannot be used while the result
        // is being prepared.
        progressbarBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        limit = getActivity().getIntent().getIntExtra("limit", 1);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            gridPhotos.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollState = gridPhotos.onSaveInstanceState();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the preview page started in onItemClick; confirming there returns
        // the current selection just as the finish button does.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getCheckedResult();
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {

            if (null != takePhoto) {
                String mPhotoPath = takePhoto.getTakePhotoPath();
                // The media scan broadcast makes the new photo appear in MediaStore, and so in
                // later album loads.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(mPhotoPath));
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
                ArrayList<SelectReturnModel> checkedModels = new ArrayList<SelectReturnModel>();
                SelectReturnModel selectReturnModel = new SelectReturnModel();
                // Returns a single result for the camera photo with its compressed path and MD5;
                // height and width stay 0 because they are never set here.
                selectReturnModel.picPath = ImageCompressHelper.getCompressImage(mPhotoPath);
                selectReturnModel.picMd5 = MD5Tool.md5(new File(selectReturnModel.picPath));
                checkedModels.add(selectReturnModel);

                Intent result = new Intent();
                result.putParcelableArrayListExtra("result", checkedModels);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_CANCELED) {

            if (null != takePhoto) {
                String mPhotoPath = takePhoto.getTakePhotoPath();
                File file = new File(mPhotoPath);
                long length = file.length();
                // A cancelled capture can leave an empty file at the prepared path; only a
                // zero-length file is deleted.
                if (length == 0) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // moveToNext tests that at least one row exists, then moveToFirst rewinds so the do-while
        // reads that first row too. With no rows the old categories are kept and only the adapter
        // is rebuilt.
        if (cursor != null && cursor.moveToNext()) {
            ArrayList<AlbumItem> allImages = new ArrayList<AlbumItem>();
            everyDirImages.clear();
            // Next insertion index for a new folder; it starts at 1 because index 0 is reserved
            // for the all-images category.
            AtomicInteger mCurrentDir = new AtomicInteger(1);
            cursor.moveToFirst();
            do {
                AlbumItem image = new AlbumItem();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                image.setImgPath(path);
                image.setChecked(false);
                allImages.add(image);
            } while (cursor.moveToNext());
            String allPhotoPath = "";
            AlbumCategoryModel allAlbumCategoryModel = new AlbumCategoryModel();
            allAlbumCategoryModel.categoryPath = allPhotoPath;
            allAlbumCategoryModel.categoryName = "全部相册";
            allAlbumCategoryModel.categoryImages = allImages;
            // The all-images category shares its AlbumItem objects with the folder categories, so
            // checking an image in one view shows as checked in the other.
            everyDirImages.add(0,allAlbumCategoryModel);
            for (AlbumItem allImage : allImages) {
                // Groups by the text before the last slash; for "/sdcard/DCIM/Camera/a.jpg" that
                // is "/sdcard/DCIM/Camera", shown with the name "Camera".
                String parentDir = allImage.getImgPath().substring(0, allImage.getImgPath().lastIndexOf("/"));
                boolean hasDir = false;
                int pos = 0;
                for (int i = 0; i < everyDirImages.size(); i++) {
                    AlbumCategoryModel albumCategoryModel = everyDirImages.get(i);
                    String tmpDir = albumCategoryModel.categoryPath;
                    // Folder paths are compared ignoring case, so two paths that differ only in
                    // case fall into one category.
                    if (tmpDir.equalsIgnoreCase(parentDir)) {
                        hasDir = true;
                        pos = i;
                        break;
                    }
                }
                if (hasDir) {
                    everyDirImages.get(pos).categoryImages.add(allImage);
                } else {
                    // New folders are inserted in the order they first appear in the cursor, after
                    // the all-images entry.
                    pos = mCurrentDir.getAndIncrement();
                    AlbumCategoryModel albumCategoryModel = new AlbumCategoryModel();
                    albumCategoryModel.categoryPath = parentDir;
                    albumCategoryModel.categoryName = parentDir.substring(parentDir.lastIndexOf("/") + 1);
                    albumCategoryModel.categoryImages.add(allImage);
                    everyDirImages.add(pos, albumCategoryModel);
                }
            }
        }
        // A new adapter is set on every load, so the grid reads the freshly built categories from
        // scratch.
        adapter = new AlbumAdapter();
        gridPhotos.setAdapter(adapter);
        if (scrollState != null) {
            gridPhotos.onRestoreInstanceState(scrollState);
        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Abandons the loader when it is reset; the category list built earlier is not cleared.
        loader.abandon();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_actionbar_right) {
            getCheckedResult();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Position 0 is the camera cell. Any other position opens the preview at position - 1, because
     * the camera cell shifts every image by one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            takePhoto = new TakePhotoUtil(this);
            takePhoto.take();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ServiceManager.instance().configService()
                            .getLocalString("scheme") + "://albumspre"));
            intent.putExtra("title", "选择图片");
            intent.putExtra("curpage", position - 1);
            intent.putExtra("limit", limit);
            intent.putExtra("count", getCheckedNum());
            intent.putParcelableArrayListExtra("albumitems", thisSelectImages);
            // Registers for preview changes, which come back through update(); it is called on
            // each preview open.
            AlbumObverable.instance().addObserver(this);
            startActivityForResult(intent, 100);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Counts only items whose checked flag is set; items can also hold unchecked entries added by
     * update().
     */
    private int getCheckedNum() {
        int checkedNum = 0;
        for (AlbumItem selectImage : items) {
            if (selectImage.isChecked()) {
                checkedNum++;
            }
        }
        return checkedNum;
    }

    /**
     * Drops the first entry with a matching path; the loop ends right after the removal.
     */
    private void remove(String path) {
        Iterator<AlbumItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            AlbumItem next = iterator.next();
            if (next.getImgPath().equals(path)) {
                items.remove(next);
                break;
            }
        }
    }

    /**
     * Replaces an entry with the same path by a fresh checked AlbumItem, or appends one, so items
     * holds at most one record per path added here.
     */
    private void addOrSet(String path) {
        AlbumItem image = new AlbumItem();
        image.setImgPath(path);
        image.setChecked(true);
        boolean hasSet = false;
        for (int i = 0; i < items.size(); i++) {
            AlbumItem item = items.get(i);
            if (item.getImgPath().equals(path)) {
                items.set(i, image);
                hasSet = true;
                break;
            }
        }
        if (!hasSet) {
            items.add(image);
        }
    }

    /**
     * With zero checked, the badge hides with a scale-out and finish turns grey and unclickable.
     * Otherwise the badge shows, animating in only if it was hidden, and finish turns red and
     * clickable.
     */
    private void reviseCheckedNum() {
        int checkedNum = getCheckedNum();
        if (checkedNum <= 0) {
            countBg.setVisibility(View.INVISIBLE);
            // Animations are loaded only when checkLifecycle accepts the activity; the visibility
            // change is applied either way.
            if (checkLifecycle(getActivity())) {
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.component_album_count_scale_out));
            }
            finishView.setTextColor(Color.parseColor("#aaaaaa"));
            finishParent.setClickable(false);
        } else {
            if (countBg.getVisibility() == View.INVISIBLE) {
                countBg.setVisibility(View.VISIBLE);
                if (checkLifecycle(getActivity())) {
                    countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.component_album_count_scale_in));
                }
            }
            count.setText(checkedNum + "");
            finishView.setTextColor(Color.parseColor("#ff2244"));
            finishParent.setClickable(true);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        AlbumItem selectedItem = (AlbumItem) arg;
        boolean hasSet = false;
        for (int i = 0; i < thisSelectImages.size(); i++) {
            if (thisSelectImages.get(i).getImgPath().equals(selectedItem.getImgPath())) {
                thisSelectImages.set(i, selectedItem);
                break;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            AlbumItem item = items.get(i);
            if (item.getImgPath().equals(selectedItem.getImgPath())) {
                items.set(i, selectedItem);
                hasSet = true;
                break;
            }
        }
        if (!hasSet) {
            items.add(selectedItem);
        }
        reviseCheckedNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the spinner, then compresses each checked image on a new HandlerThread and hands the
     * list to mainHandler. The thread quits after its single task, so each call starts a new one.
     */
    private void getCheckedResult() {
        progressbarBg.setVisibility(View.VISIBLE);
        animator = AnimationUtil.rotateAnimation(progressbarBg.getChildAt(0));
        HandlerThread handlerThread = new HandlerThread("handler_image_thread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SelectReturnModel> checkedModels = new ArrayList<SelectReturnModel>();
                for (AlbumItem selectedItem : items) {

                    if (selectedItem.isChecked()) {
                        SelectReturnModel selectReturnModel = new SelectReturnModel();
                        selectReturnModel.picPath = ImageCompressHelper.getCompressImage(selectedItem.getImgPath());
                        Pair<Integer, Integer> imageSize = ImageCompressHelper.getImageSize(selectedItem.getImgPath());
                        // The first value of the size pair is stored as height and the second as
                        // width.
                        selectReturnModel.height = imageSize.first;
                        selectReturnModel.width = imageSize.second;
                        selectReturnModel.picMd5 = MD5Tool.md5(new File(selectReturnModel.picPath));
                        checkedModels.add(selectReturnModel);
                    }
                }
                Message msg = Message.obtain();
                msg.obj = checkedModels;
                // The result list crosses back to the main thread through mainHandler, which alone
                // touches the views and the activity.
                mainHandler.sendMessage(msg);
                handlerThread.quit();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event so the CheckBox never toggles itself; the state is flipped
        // here by hand on ACTION_UP only.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v instanceof CompoundButton) {
                CompoundButton checkBox = (CompoundButton) v;
                boolean check = !checkBox.isChecked();
                AlbumItem tag = (AlbumItem) checkBox.getTag();
                // Only checking is capped; with limit 3 and three already checked, a fourth check
                // is refused with a toast, while unchecking is always allowed.
                if (check && limit > 0 && getCheckedNum() >= limit) {
                    checkBox.setChecked(false);
                    Toast.makeText(getActivity(), "您最多只能选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    tag.setChecked(check);
                    checkBox.setChecked(check);
                    if (check) {
                        AnimationUtil.scaleAnimation(checkBox);
                    }

                    // The tag object is written back into the current folder list by path so the
                    // grid redraws with its new state.
                    for (int i = 0; i < thisSelectImages.size(); i++) {
                        if (thisSelectImages.get(i).getImgPath().equals(tag.getImgPath())) {
                            thisSelectImages.set(i, tag);
                            break;
                        }
                    }
                    if (check) {
                        addOrSet(tag.getImgPath());
                    } else {
                        remove(tag.getImgPath());
                    }
                    reviseCheckedNum();
                }
            }
        }
        return true;
    }

    /**
     * Runs on the main looper: stops the spinner, hides the overlay, and sets the "result" extra
     * and finishes only if checkLifecycle accepts the activity.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (animator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    animator.cancel();
                }
            }
            progressbarBg.setVisibility(View.GONE);
            if (checkLifecycle(getActivity())) {
                ArrayList<SelectReturnModel> checkedModel = (ArrayList<SelectReturnModel>) msg.obj;
                Intent result = new Intent();
                result.putParcelableArrayListExtra("result", checkedModel);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clears the shared LruMemoryCache instance when the fragment is destroyed.
        LruMemoryCache.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Converts dp to whole pixels with rounding; 10 dp at density 1.5 gives (int)(15 + 0.5) = 15.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Feeds the category popup from everyDirImages; index 0 is the all-images entry.
     */
    public class CategoryAvatarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return everyDirImages.size();
        }

        @Override
        public Object getItem(int position) {
            return everyDirImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.component_album_select_list_item, null);
                holder = new ViewHolder();
                LinearLayout imageLayout = (LinearLayout) convertView;
                holder.thumbView = (SimpleThumbleImageView) imageLayout.getChildAt(0);
                holder.nameView = (TextView) convertView.findViewById(R.id.album_select_list_name);
                holder.countView = (TextView) convertView.findViewById(R.id.album_select_list_num);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            AlbumCategoryModel model = (AlbumCategoryModel) getItem(position);
            // Each category is built with at least one image, so its first image is always there
            // to serve as the thumbnail.
            holder.thumbView.setImage(model.categoryImages.get(0).getImgPath(), true, null);
            holder.nameView.setText(model.categoryName);
            holder.countView.setText(String.format(CATEGORY_DIR_NUM, model.categoryImages.size()));
            return convertView;
        }

        class ViewHolder {
            SimpleThumbleImageView thumbView;
            TextView nameView;
            TextView countView;
        }

    }

    /**
     * Grid adapter for the folder at currentShowDirPos, with the camera cell at position 0 and
     * image i at position i + 1.
     */
    public class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // no categories yet when the device has no images; only the camera item is shown
            if (currentShowDirPos < everyDirImages.size()) {
                // getCount also points thisSelectImages at the current folder's own list, so later
                // set() calls on it change that category directly.
                AlbumCategoryModel albumCategoryModel = everyDirImages.get(currentShowDirPos);
                thisSelectImages = albumCategoryModel.categoryImages;
            }
            // The extra 1 is the camera cell; an empty folder list still gives a count of 1.
            return thisSelectImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the camera cell and has no item here.
            return thisSelectImages.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are square-ish tiles three across with four 3 dp gaps; if the grid is 1080 px
            // wide and 3 dp is 9 px, the height is (1080 - 36) / 3 = 348.
            int photoHeight = (gridPhotos.getWidth() - BDUtils.dip2px(getActivity(), 3) * 4) / 3;
            if (position == 0) {
                if (mCameraView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    mCameraView = (FrameLayout) inflater.inflate(R.layout.component_album_main_camera, null);
                }
                convertView = mCameraView;
            } else {
                // A fresh grid item is inflated whenever the recycled view is null or a
                // FrameLayout, which includes the camera cell.
                if (null == convertView || convertView instanceof FrameLayout) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.component_album_grid_item, null);
                    holder = new ViewHolder();
                    FrameLayout imageLayout = (FrameLayout) convertView;
                    holder.thumbView = (SimpleThumbleImageView) imageLayout.getChildAt(0);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_thumbnail);
                    convertView.setTag(holder);
                }
                holder = (ViewHolder) convertView.getTag();
                AlbumItem item = thisSelectImages.get(position - 1);
                holder.thumbView.setImage(item.getImgPath(), true, null);
                // The checkbox's tag carries its AlbumItem, which onTouch reads to know which
                // image was toggled.
                holder.checkBox.setOnTouchListener(AlbumLoadersFragment.this);
                holder.checkBox.setTag(item);
                holder.checkBox.setChecked(item.isChecked());
            }
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, photoHeight);
            convertView.setLayoutParams(layoutParams);
            return convertView;
        }

        class ViewHolder {
            SimpleThumbleImageView thumbView;
            CheckBox checkBox;
        }
    }

    /**
     * Result record for one chosen image, passed back in the "result" extra.
     */
    public static class SelectReturnModel implements Parcelable {
        public String picPath;
        public String picMd5;
        public int height;
        public int width;

        public static final Parcelable.Creator<SelectReturnModel> CREATOR = new Parcelable.Creator<SelectReturnModel>() {

            @Override
            public SelectReturnModel createFromParcel(Parcel source) {
                return new SelectReturnModel(source);
            }

            @Override
            public SelectReturnModel[] newArray(int size) {
                return new SelectReturnModel[size];
            }

        };

        public SelectReturnModel() {

        }

        /**
         * Reads fields in the same order writeToParcel writes them: path, MD5, height, width;
         * changing one order without the other would mix the fields up.
         */
        public SelectReturnModel(Parcel in) {
            picPath = in.readString();
            picMd5 = in.readString();
            height = in.readInt();
            width = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picPath);
            dest.writeString(picMd5);
            dest.writeInt(height);
            dest.writeInt(width);
        }
    }

}
