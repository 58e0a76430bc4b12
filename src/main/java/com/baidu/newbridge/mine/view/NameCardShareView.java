/*
 * Renders a business card into a square bitmap for sharing. loadCard first fetches the avatar
 * through Fresco, then in that callback fills the text fields, lays the whole view out into a
 * bitmap via SmartCardUtil and hands it to OnViewCreateListener. The bitmap is therefore only
 * produced after the avatar load reports back, and it reflects whatever the layout holds at that
 * moment.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.mineload.MyBusinessCardModel;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.SmartCardUtil;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;
import com.baidu.newbridge2019.R;

public class NameCardShareView extends FrameLayout {

    private ImageView imageView;
    private TextView nameView, positionView, phoneView, companyView;

    public NameCardShareView(Context context) {
        super(context);
        init(context);
    }

    public NameCardShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NameCardShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_business_name_card_layout, this, true);
        nameView = findViewById(R.id.name_view);
        positionView = findViewById(R.id.position_view);
        phoneView = findViewById(R.id.phone_view);
        companyView = findViewById(R.id.company_view);
        imageView = findViewById(R.id.avator_iv);
    }

    /**
     * A null card returns without calling the listener at all.
     */
    public void loadCard(final MyBusinessCardModel card, final OnViewCreateListener listener) {
        if (card == null) {
            return;
        }
        FrescoUtils.loadBitmap(getContext(), card.getAvatarUrl(), new LoadBitmapListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                // A null bitmap keeps the layout's current avatar image, but the card is still
                // rendered and delivered.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                setTextOrHide(nameView, card.getName());
                setTextOrHide(positionView, card.getPosition());
                setTextOrHide(phoneView, card.getPhone());
                setTextOrHide(companyView, card.getCompany());
                // Width and height are both 330 dp converted to pixels, giving a square image.
                int size = DensityUtil.dip2px(330);
                Bitmap shareBitmap = SmartCardUtil.createViewBitmap(NameCardShareView.this, size, size);
                if (listener != null) {
                    listener.onViewCreate(shareBitmap);
                }
            }
        });
    }

    /**
     * Null or empty text hides the field so its row takes no space; non-empty text makes it
     * visible again, which matters when a view is reused.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    public interface OnViewCreateListener {

        void onViewCreate(Bitmap bitmap);

    }

}
