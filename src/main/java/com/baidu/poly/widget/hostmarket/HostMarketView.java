/*
 * Shows one pay channel as a title, a subtitle with an optional text color, and an on/off switch,
 * and hides itself when no channel is set. setPayChannel binds a channel and redraws the view.
 * Toggling the switch writes the new state into the channel and asks the listener to compute a
 * price. The listener answers through a callback: a non-zero status code reverts the switch and
 * shows a toast, and the channel's state is then synced again. Toggle handling uses the channel
 * supplied by setPayChannel.
 */
package com.baidu.poly.widget.hostmarket;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.poly.R;
import com.baidu.poly.wallet.calculate.CalculatePriceCallBack;
import com.baidu.poly.widget.PayChannelEntity;
import com.baidu.poly.widget.SwitchButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HostMarketView extends FrameLayout {

    private TextView mTitle;

    private TextView subtitleView;

    private SwitchButton switchButton;

    /**
     * Without a listener, toggles are ignored: the channel state is not updated and no price is
     * requested.
     */
    private HostMarketListener listener;

    private PayChannelEntity payChannel;

    /**
     * Set when the bound channel already has selected state 1, and then the switch is hidden. A
     * null channel leaves the flag unchanged.
     */
    private boolean switchDisabled = false;

    public HostMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HostMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.bTv, this, true);

        mTitle = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        switchButton = findViewById(R.id.bST);

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchToggled(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    public void setListener(HostMarketListener listener) {
        this.listener = listener;
    }

    private void onSwitchToggled(boolean isChecked) {
        if (listener == null) {
            return;
        }

        // The channel stores 1 for checked and 0 for unchecked, and it is written before the price
        // request so the listener sees the toggled state.
        int currentState = switchButton.isChecked() ? 1 : 0;
        payChannel.setSelectedState(currentState);

        listener.onPriceRequested(isChecked, payChannel, new CalculatePriceCallBack() {
            @Override
            public void onResult(CalculatePriceCallBack.Data card) {
                // The listener is told about every result, including null, before any handling
                // here.
                listener.onPriceResult(card);

                if (card == null) {
                    return;
                }

                if (card.statusCode != 0) {
                    switchButton.revertChecked();

                    Toast.makeText(getContext(), getResources().getString(R.string.bTO), Toast.LENGTH_SHORT).show();
                }

                // Runs after a possible revert, so the channel matches the switch's final
                // position.
                payChannel.setSelectedState(switchButton.isChecked() ? 1 : 0);
            }
        });
    }

    public void setPayChannel(PayChannelEntity entity) {
        this.payChannel = entity;

        if (payChannel != null) {
            switchDisabled = (payChannel.getSelectedState() == 1);
        }

        updateView();
    }

    private void updateView() {
        // A null channel hides the whole view rather than showing stale text.
        if (payChannel == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        mTitle.setText(payChannel.getDisplayName());
        subtitleView.setText(payChannel.getDisplayContent());
        // Color.parseColor throws on an unrecognised format. The exception is swallowed, so the
        // subtitle keeps its previous color.
        if (!TextUtils.isEmpty(payChannel.getDisplayColor())) {
            try {
                int color = Color.parseColor(payChannel.getDisplayColor());
                subtitleView.setTextColor(color);
            } catch (Exception e) {

            }

        }

        if (switchDisabled) {
            switchButton.setVisibility(View.INVISIBLE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
            if (payChannel.getSelectedState() == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
        }
    }

    public interface HostMarketListener {

        void onPriceRequested(boolean toggledOn, PayChannelEntity entity, CalculatePriceCallBack callback);

        void onPriceResult(CalculatePriceCallBack.Data card);
    }
}
