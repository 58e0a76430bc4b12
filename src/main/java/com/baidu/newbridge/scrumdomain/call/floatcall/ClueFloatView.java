/*
 * Card view that shows one contact's name and company inside the floating window. The constructor
 * that takes a context and a ContactInfo inflates the layout, caps each text row to one ellipsized
 * line, and fills it from the contact. Rows whose value is empty are hidden, and the title is
 * hidden whenever a contact is given.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;

/**
 * <pre>
 *    desc: 悬挂UI View
 * </pre>
 */
public class ClueFloatView extends LinearLayout {

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 姓名
     */
    private TextView nameView;

    /**
     * 公司名称
     */
    private TextView companyView;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Kept only so that init can pass it to bindContactInfo.
     */
    private ClueContactInfoModel.ContactInfo contactInfo;

    /**
     * mContext and contactInfo must be assigned before init, because init reads both.
     */
    public ClueFloatView(Context context, ClueContactInfoModel.ContactInfo info) {
        super(context);
        this.mContext = context;
        this.contactInfo = info;
        init();
    }

    /**
     * Neither attribute-set constructor calls init, so the child views stay unassigned and
     * bindContactInfo must not be called on such an instance.
     */
    public ClueFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClueFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.newbridge_view_float_clue, this);
        titleView = mView.findViewById(R.id.title_tv);
        nameView = mView.findViewById(R.id.name_tv);
        nameView.setSingleLine(false);
        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        // Together with a maximum of one line, valueOf("END") selects TruncateAt.END, so a long
        // name ends in an ellipsis once it passes about five ems.
        nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        companyView = mView.findViewById(R.id.company_tv);
        companyView.setSingleLine(false);
        companyView.setMaxLines(1);
        // Company names get a wider limit of about twelve ems before they are cut off with an
        // ellipsis.
        companyView.setMaxEms(12);
        companyView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        bindContactInfo(contactInfo);
    }

    public void bindContactInfo(ClueContactInfoModel.ContactInfo contactInfo) {
        // With a null contact, the view keeps its inflated state, including a visible title.
        if(contactInfo != null){
            //title不显示
            titleView.setVisibility(View.GONE);

            // TextUtils.isEmpty treats null as empty, so a missing name hides the row instead of
            // showing blank text.
            if(!TextUtils.isEmpty(contactInfo.getDisplayName())){
                nameView.setText(contactInfo.getDisplayName());
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(contactInfo.getCompanyName())){
                companyView.setText(contactInfo.getCompanyName());
                companyView.setVisibility(View.VISIBLE);
            }else{
                companyView.setVisibility(View.GONE);
            }
        }
    }

}
