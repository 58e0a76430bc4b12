/*
 * Hosts a common-phrases panel: a read-only input box, a reply button, a shortcut to the phrase
 * picker and two tabs that swap a personal and a team child list inside one container. Tab
 * selection builds one child transaction, hides both children, then shows or adds the chosen one
 * and commits. Almost every tap is forwarded to the host activity through its
 * FragmentManagerCallBack. While the view exists, a registered handler either refreshes the phrase
 * list or fills the input box.
 */
package com.baidu.newbridge.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.SelectCommonWordsActivity;
import com.baidu.newbridge.desktop.model.TabEntity;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.logic.CommLanguageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.SmileyParser;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommLanguageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private Button actionButton;
    private ImageButton commonWordsButton;
    private EditText inputEdit;
    private CommonTabLayout tabLayout;
    /**
     * Array order sets the tab positions: index 0 opens the person child and index 1 the team
     * child in onTabSelect, so reordering swaps what each tab shows.
     */
    private String[] tabTitles = {"个人常用语", "团队常用语"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    private FrameLayout rightLayout;
    private CommLanguageChlidFragment personFragment, teamFragment;
    private List<CommLanguageNodeEnty> nodeList;
    View tipView, tipCloseView;
    private LinearLayout leftLayout, extraLayout;
    /**
     * Static, so once the tip is closed it stays hidden for every later instance in the same
     * process.
     */
    public static boolean showTip = true;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Registered here and removed in onDestroyView, so UIEvent messages reach the handler only
        // while this fragment's views exist.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
    }

    /**
     * Two message codes are handled: one makes CommLanguageLogic request the list again with true,
     * the other copies msg.obj's text into the input box; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20753:
                    CommLanguageLogic.getInstance().requestList(true);
                    break;
                case 20754:
                    inputEdit.setText(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return 2131493294;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Setting text runs mChatInputTextWatcher, so inserting more than three characters at once
     * gets emoji parsing.
     */
    public void setInputText(String content) {
        inputEdit.setText(content);
    }


    @Override
    public void prepareHeaderView() {
        nodeList = new ArrayList<>();
        nodeList.clear();
    }

    @Override
    public void prepareContentView() {
        relativeCheckNet = (RelativeLayout) mLayoutMain.findViewById(R.id.relative_check_net);
        actionButton = (Button) mLayoutMain.findViewById(R.id.common_words_replay);
        commonWordsButton = (ImageButton) mLayoutMain.findViewById(R.id.common_words_btn);
        inputEdit = (EditText) mLayoutMain.findViewById(R.id.common_words_input);
        // Caps the box at four lines; e.g. a line height of 43 and a top padding of 10 give (43 -
        // 10) * 4 = 132 pixels.
        inputEdit.setMaxHeight((calcLineHeight(inputEdit.getTextSize()) - inputEdit.getPaddingTop()) * 4);
        // Not focusable, so taps go to the touch and click listeners set in initEvent, which hand
        // the view to the host rather than starting local editing.
        inputEdit.setFocusable(false);
        inputEdit.addTextChangedListener(mChatInputTextWatcher);// 监听EditText改变
        tipView = mLayoutMain.findViewById(R.id.tip_view);
        tipCloseView = mLayoutMain.findViewById(R.id.tip_close_btn);
        leftLayout = (LinearLayout) mLayoutMain.findViewById(R.id.common_words_left_layout);
        rightLayout = (FrameLayout) mLayoutMain.findViewById(R.id.common_words_right_layout);
        extraLayout = (LinearLayout) mLayoutMain.findViewById(R.id.common_words_extran_layout);
        tabLayout = (CommonTabLayout) mLayoutMain.findViewById(R.id.common_lang_type_tab);
        for (int i = 0; i < tabTitles.length; i++) {
            TabEntity tabEntity = new TabEntity(tabTitles[i]);
            tabEntities.add(tabEntity);
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // One transaction is shared by the hide step and the show step; the show method
                // commits it, so nothing here commits again.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                hideFragments(transaction);
                switch (position) {
                    case 0:
                        showPersonFragment(transaction);
                        break;
                    case 1:
                        showTeamFragment(transaction);
                        break;
                }
            }

            @Override
            public void onTabReselect(int p) {
            }
        });
        tabLayout.setCurrentTab(0);
        // Children restored by the fragment manager are reused, and any restored team child is hidden.
        FragmentManager fm = getChildFragmentManager();
        personFragment = (CommLanguageChlidFragment) fm.findFragmentByTag("person");
        teamFragment = (CommLanguageChlidFragment) fm.findFragmentByTag("team");
        // Hides whatever children were found and then shows or adds the person child, so the first
        // page shown matches the tab set as current above.
        FragmentTransaction firstTransaction = fm.beginTransaction();
        hideFragments(firstTransaction);
        showPersonFragment(firstTransaction);
    }


    /**
     * Measures from the font top to its descent, rounds up and adds 2; e.g. a top of -32.1 and a
     * descent of 8.2 give ceil(40.3) + 2 = 43.
     */
    public int calcLineHeight(float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void initEvent() {
        // Each forwarding listener casts context to FragmentManagerCallBack, so the hosting
        // activity must implement that interface or the tap throws ClassCastException.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        commonWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SelectCommonWordsActivity.class);
                startActivity(intent);
                // Called right after startActivity so the custom enter and exit animations apply
                // to this launch.
                getActivity().overridePendingTransition(R.anim.screens_enter, R.anim.screens_exit);
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                // Returning false leaves the touch unconsumed, so the click listener below still
                // fires and the host is called for both events.
                return false;
            }
        });

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        tipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the tip for this view and clears the static flag so later instances start
                // with it closed.
                tipView.setVisibility(View.GONE);
                showTip = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentManagerCallBack) context).fragmentManagerCallBack(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    @Override
    protected void init() {
        // Called with the rest of the fragment setup; hides any soft keyboard left open in the
        // host window.
        hideKeyboard();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        SensorsDataAutoTrackHelper.trackListView(adapterView, v, position);
    }


    int countA = 0, countB = 0;


    /**
     * Detects bulk insertions by comparing lengths before and after each edit, and rewrites the
     * text with SmileyParser only then.
     */
    private final TextWatcher mChatInputTextWatcher = new TextWatcher() {
        private String mOriginText;
        private int mOriginSelection;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Captured before each edit so afterTextChanged can tell how many characters the edit
            // added.
            mOriginText = s.toString();
            mOriginSelection = inputEdit.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing one character adds 1 and is left alone; pasting ten adds 10 and is parsed.
            // The setText call below runs this watcher again, and that pass parses only if the new
            // text is more than three characters longer than the text it replaces.
            if (s.toString().length() - mOriginText.length() > 3) {
                CharSequence message = SmileyParser.getInstance().parseEmoji(s.toString());
                inputEdit.setText(message);
            }
        }
    };

    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet; in that case nothing is
        // done.
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * Only children that already exist are hidden; a child not yet created is left for the show
     * methods to add.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
        if (teamFragment != null) {
            transaction.hide(teamFragment);
        }
    }

    HashMap<String, View> viewCache = new HashMap();

    /**
     * On first use the child is created with TAB_TYPE "person" and added under tag "person", the
     * tag prepareContentView looks up to reuse a restored child; later calls only show it again.
     */
    private void showPersonFragment(FragmentTransaction transaction) {
        if (personFragment == null) {
            personFragment = new CommLanguageChlidFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TAB_TYPE", "person");
            personFragment.setArguments(bundle);
            transaction.add(R.id.comm_language_container, personFragment, "person");
        } else {
            transaction.show(personFragment);
        }
        // Commits even if the activity state was already saved; such a change may be missing after
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as showPersonFragment, with TAB_TYPE and tag "team", so a restored team child is
     * found by that tag in prepareContentView.
     */
    private void showTeamFragment(FragmentTransaction transaction) {
        if (teamFragment == null) {
            teamFragment = new CommLanguageChlidFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TAB_TYPE", "team");
            teamFragment.setArguments(bundle);
            transaction.add(R.id.comm_language_container, teamFragment, "team");
        } else {
            transaction.show(teamFragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
