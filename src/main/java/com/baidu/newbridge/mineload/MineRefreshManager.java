/*
 * Fills the profile header: name, company, an optional verification label and a circular avatar.
 * Views are bound once with bindViews. initData then shows the cached MyBusinessCardModel, and
 * requestCard fetches a fresh card, shows it and caches it when non-null. showCard is the only
 * place that writes cardModel, and getCardModel exposes it. The avatar URL is loaded
 * asynchronously, and the bitmap is cropped to a circle by toCircleBitmap before it is set.
 */
package com.baidu.newbridge.mineload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;

/**
 * @Description: 顶部信息
 */
public class MineRefreshManager {

    private Context context;
    private View rootView;
    private TextView nameText, companyText;
    private LinearLayout authLayout;
    private ImageView authIcon;
    private TextView authText;
    private ImageView avatarView;

    public MineRefreshManager(Context context) {
        this.context = context;
    }

    /**
     * This must run before initData or requestCard: showCard returns early while rootView is null,
     * so a card arriving earlier is neither shown nor kept in cardModel.
     */
    public void bindViews(View view) {
        this.rootView = view;
        nameText = (TextView) view.findViewById(R.id.user_name_text);
        companyText = (TextView) rootView.findViewById(R.id.user_company_text);
        authLayout = (LinearLayout)rootView.findViewById(R.id.certi_layout);
        authIcon = (ImageView) rootView.findViewById(R.id.certi_icon);
        authText = (TextView) rootView.findViewById(R.id.certi_text);
        avatarView = (ImageView) rootView.findViewById(R.id.user_img);
    }

    /**
     * A null cache leaves the header views as they were.
     */
    public void initData() {
        MyBusinessCardModel cardModel = (MyBusinessCardModel) DataManger.getInstance().get(MyBusinessCardModel.class);
        showCard(cardModel);
    }

    /**
     * 请求名片数据
     */
    public void requestCard() {
        MyBusinessCardParam param = new MyBusinessCardParam();
        MyBusinessCardRequest request = new MyBusinessCardRequest();
        // A new request object is built on each call, sending a param that has no fields.
        request.send(param, new NetworkRequestCallBack<MyBusinessCardModel>() {
            @Override
            public void onSuccess(MyBusinessCardModel cardModel) {
                showCard(cardModel);
                // Only a non-null card is saved, so the cached card is not replaced by a null
                // result.
                if (cardModel != null) {
                    DataManger.getInstance().save(cardModel);
                }
            }
        });
    }

    /**
     * The last card that was actually shown. It stays null until showCard has passed its null and
     * rootView checks.
     */
    private MyBusinessCardModel cardModel;

    private void showCard(MyBusinessCardModel cardModel) {
        if (cardModel == null || rootView == null) {
            return;
        }
        this.cardModel = cardModel;
        String headImg = cardModel.getAvatarUrl();
        int certStatus = cardModel.getRealPersonAuth();
        int displayCertiSwitch = cardModel.getDisplayAuthLabel();
        // A null or empty name is set as an empty string, which clears any earlier text instead of
        // keeping it.
        nameText.setText(TextUtils.isEmpty(cardModel.getName()) ? "" : cardModel.getName());
        companyText.setText(TextUtils.isEmpty(cardModel.getCompany())? "" : cardModel.getCompany());
        // The label shows only when displayAuthLabel is 1. Within that case, realPersonAuth 1
        // picks the checked style and any other value picks the unchecked one; for example, switch
        // 1 with status 0 shows the unchecked label.
        if (displayCertiSwitch == 1) {
            // 显示
            if (certStatus == 1) {
                // 认证过了
                authIcon.setImageDrawable(ResourcesManager.getDrawable("mine_card_checked"));
                authLayout.setBackgroundResource(R.drawable.bg_card_auth_checked);
                authText.setText("已完成认证");
                authText.setTextColor(Color.parseColor("#39B362"));
                authLayout.setVisibility(View.VISIBLE);
            } else {
                // 未认证过
                authIcon.setImageDrawable(ResourcesManager.getDrawable("mine_card_unchecked"));
                authLayout.setBackgroundResource(R.drawable.bg_card_auth_unchecked);
                authText.setText("未完成认证");
                authText.setTextColor(context.getResources().getColor(R.color.card_auth_text_unchecked));
                authLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any switch value other than 1 sets GONE, so the label also takes no layout space.
            authLayout.setVisibility(View.GONE);
        }

        // The load finishes later, in the callback. If the crop returns null, the avatar keeps
        // whatever image it had before.
        if (!TextUtils.isEmpty(headImg)) {
            FrescoUtils.loadBitmap(context, headImg, new LoadBitmapListener() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    Bitmap circleBitmap = toCircleBitmap(bitmap);
                    if(null != circleBitmap){
                        avatarView.setImageBitmap(circleBitmap);
                    }
                }
            });
        } else {
            // An empty avatar URL shows the default header drawable instead.
            avatarView.setImageDrawable(ResourcesManager.getDrawable("ic_home_header"));
        }
    }

    /**
     * 转换圆形的bitmap
     */
    public Bitmap toCircleBitmap(Bitmap bitmap){
        if(null == bitmap)
            return null;

        try {
            // The square's side is the shorter edge, and the crop is centred. For example, a
            // 300x200 image gives side 200, x offset (300-200)/2 = 50 and y offset 0.
            int targetWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // 居中裁剪为正方形
            Bitmap roundedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - targetWidth) / 2,
                    (bitmap.getHeight() - targetWidth) / 2, targetWidth, targetWidth);

            // ARGB_8888 gives an alpha channel, so the area outside the circle can stay
            // transparent.
            Bitmap output = Bitmap.createBitmap(roundedBitmap.getWidth(),
                    roundedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = Color.WHITE;
            final Paint paint = new Paint();
            final Rect dstRect = new Rect(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight()));

            // A radius equal to the full width is more than half the side; the canvas scales it
            // down, so the rounded rect drawn on the square is a full inscribed circle.
            final float roundPx = roundedBitmap.getWidth();

            paint.setAntiAlias(true);
            // Clears the output to fully transparent before the white mask is drawn.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            final Rect src = new Rect(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight());
            final Rect dst = dstRect;
            // SRC_IN keeps the photo's pixels only where the white circle is already opaque, so
            // everything outside the circle stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(roundedBitmap, src, dst, paint);
            return output;
        } catch (Exception e) {
            return null;
        }
    }

    public MyBusinessCardModel getCardModel() {
        return cardModel;
    }

}
