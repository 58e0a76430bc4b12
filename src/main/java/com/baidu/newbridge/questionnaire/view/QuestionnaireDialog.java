/*
 * Shows a bottom-anchored dialog that walks the user through a list of questions one at a time,
 * collects an answer for each, and sends all answers with the event id once the last one is
 * answered. The index field points at the current question: showCurrentItem draws it, and the
 * click listeners record an answer through addResultItem and then call nextItem, which either
 * advances and redraws or calls submitFeedback. A choice question is answered at once by its
 * positive option, and a rating question at once by a score above 3. The negative option or a
 * lower score opens a text box, whose submit click records the answer and keeps the typed text as
 * the shared feedback. The views exist only when the question list passed in is non-empty.
 */
package com.baidu.newbridge.questionnaire.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.questionnaire.model.QuestionnaireFeedbackModel;
import com.baidu.newbridge.questionnaire.model.QuestionnaireFeedbackParam;
import com.baidu.newbridge.questionnaire.model.QuestionnaireRequestModel;
import com.baidu.newbridge.questionnaire.utils.SubmitToastUtil;
import com.baidu.newbridge.requests.QuestionnaireFeedback;
import com.baidu.newbridge.utils.KeyboardHelper;
import com.baidu.newbridge.utils.ListUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷反馈的弹出框
 */
public class QuestionnaireDialog extends Dialog {

    /**
     * Questions in display order; index selects the one on screen.
     */
    private java.util.List<QuestionnaireRequestModel.PopInfoItem> popInfoItems;
    private TextView titleView;
    private Context mContext;

    /**
     * Position in popInfoItems of the question on screen. It goes back to 0 on close and on a
     * successful submit, and it stays on the last question when a submit fails.
     */
    private int index;
    private ConstraintLayout choiceLayout;
    private ConstraintLayout positiveOption;
    private ConstraintLayout negativeOption;
    private TextView positiveText;
    private TextView negativeText;
    private String mEventId;
    private ConstraintLayout inputLayout;
    private EditText editText;
    private TextView wordCount;
    /**
     * Answers in question order, one per answered question. Only resetState replaces it with an
     * empty list, and the whole list goes into the feedback request.
     */
    List<QuestionnaireFeedbackParam.ResultItem> resultItems;
    /**
     * Text from the input box at the latest submit click. Each click overwrites it, so one
     * free-text comment is sent for the whole questionnaire.
     */
    private String feedback;
    private ConstraintLayout ratingLayout;
    private TextView ratingPositiveText;
    private TextView ratingNegativeText;
    private RadioGroup optionGroup;
    private List<RadioButton> radioButtons;
    /**
     * Loading dialog created on the first submit and reused for later ones.
     */
    private Dialog uploadingDialog;
    private LinearLayout inputContainer;

    public QuestionnaireDialog(Context context, String eventId, List<QuestionnaireRequestModel.PopInfoItem> popInfoItems) {
        super(context, 2131886325);
        this.mContext = context;
        this.popInfoItems = popInfoItems;
        this.mEventId = eventId;
        // With an empty list no views are built, so every view field stays null; show() checks the
        // same condition and refuses to open.
        if (ListUtil.isEmpty(popInfoItems)) {
            return;
        }
        initView();
        resetState();
    }

    private void initView() {
        setCancelable(false);
        ButtonListener buttonListener = new ButtonListener();
        RadioListener radioListener = new RadioListener();
        SubmitListener submitListener = new SubmitListener();
        TextChangeListener textChangeListener = new TextChangeListener();
        View view = LayoutInflater.from(mContext).inflate(2131493758, null, false);
        view.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing drops back to the first question index but neither submits nor clears
                // resultItems.
                index = 0;
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView = view.findViewById(R.id.title);
        choiceLayout = view.findViewById(R.id.choice_layout);
        positiveOption = view.findViewById(R.id.option_positive);
        negativeOption = view.findViewById(R.id.option_negative);
        positiveOption.setOnClickListener(buttonListener);
        negativeOption.setOnClickListener(buttonListener);
        positiveText = view.findViewById(R.id.text_positive);
        negativeText = view.findViewById(R.id.text_negative);
        ratingLayout = view.findViewById(R.id.rating_view);
        ratingPositiveText = view.findViewById(R.id.right_text);
        ratingNegativeText = view.findViewById(R.id.left_text);
        optionGroup = view.findViewById(R.id.option_group);
        radioButtons = new ArrayList<>();
        // Each rating button's tag is its 1-based position in optionGroup, so the fourth child
        // gets 4. RadioListener compares this tag to 3, and SubmitListener rebuilds the same
        // number from the child position.
        for (int i = 0; i < optionGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) optionGroup.getChildAt(i);
            int position = i + 1;
            radioButton.setTag(position);
            radioButton.setOnClickListener(radioListener);
            radioButtons.add(radioButton);
        }
        inputContainer = view.findViewById(R.id.edit_scroll_view);
        // A click on the text box container records the pending answer and moves on.
        inputContainer.setOnClickListener(submitListener);
        editText = view.findViewById(R.id.feedback_edit);
        inputLayout = view.findViewById(R.id.input_layout);
        wordCount = view.findViewById(R.id.edit_count);
        editText.addTextChangedListener(textChangeListener);
        setContentView(view);
    }

    private void resetState() {
        index = 0;
        resultItems = new ArrayList<>();
        showCurrentItem();
    }

    private void nextItem() {
        // On the last question this submits instead of advancing, so index never passes the last
        // position. For example, with 3 questions, answering index 2 submits.
        if (index == popInfoItems.size() - 1) {
            submitFeedback();
            return;
        }
        index++;
        showCurrentItem();
    }

    private void addResultItem(int type, String content, String title) {
        // Ignores an answer when index is past the end of the list.
        if (index >= popInfoItems.size()) {
            return;
        }
        QuestionnaireFeedbackParam.ResultItem resultItem = new QuestionnaireFeedbackParam.ResultItem(type, content, title);
        // After a failed submit the last item is answered again: the new answer replaces its old one.
        if (resultItems.size() > index) {
            resultItems.remove(index);
        }
        resultItems.add(resultItem);
    }

    private void showCurrentItem() {
        if (ListUtil.isEmpty(popInfoItems) || popInfoItems.size() <= index) {
            return;
        }
        QuestionnaireRequestModel.PopInfoItem item = popInfoItems.get(index);
        titleView.setText(item.getDescription());
        inputLayout.setVisibility(View.GONE);
        // Clearing the text also fires TextChangeListener, which puts the shown count back to 0.
        editText.getText().clear();
        inputContainer.setVisibility(View.GONE);
        // Display type 1 gets the rating view; any other value, not only 0, gets the
        // positive/negative choice view. Previous selections are cleared so the new question
        // starts unanswered.
        if (item.getDisplayType() == 1) {
            choiceLayout.setVisibility(View.GONE);
            ratingLayout.setVisibility(View.VISIBLE);
            ratingPositiveText.setText(item.getPositiveDesc());
            ratingNegativeText.setText(item.getNegativeDesc());
            for (int i = 0; i < radioButtons.size(); i++) {
                radioButtons.get(i).setChecked(false);
            }
        } else {
            choiceLayout.setVisibility(View.VISIBLE);
            ratingLayout.setVisibility(View.GONE);
            positiveText.setText(item.getPositiveDesc());
            negativeText.setText(item.getNegativeDesc());
            positiveOption.setSelected(false);
            negativeOption.setSelected(false);
        }
    }

    /**
     * 提交问卷结果
     */
    private void submitFeedback() {
        // createUploadingDialog already shows the dialog it builds, so only a reused instance
        // needs an explicit show().
        if (uploadingDialog != null) {
            uploadingDialog.show();
        } else {
            uploadingDialog = UploadingDialog.createUploadingDialog(mContext, true, false);
        }
        new QuestionnaireFeedback().requestFeedback(new QuestionnaireFeedbackParam(mEventId, resultItems, feedback), new NetworkRequestCallBack<QuestionnaireFeedbackModel>() {
            @Override
            public void onSuccess(QuestionnaireFeedbackModel questionnaireFeedbackModel) {
                uploadingDialog.dismiss();
                index = 0;
                // The toast appears only if the questionnaire is still on screen, for example if
                // it was not closed while the request ran.
                if (isShowing()) {
                    SubmitToastUtil.T(mContext, "提交成功");
                }
                dismiss();
            }

            @Override
            public void onFailed(String failString) {
                super.onFailed(failString);
                // On failure the dialog stays open on the last question with its answers kept, so
                // the user can answer again and resubmit.
                uploadingDialog.dismiss();
                if (isShowing()) {
                    SubmitToastUtil.U(mContext, "提交失败");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failing status in the answer ends the submit as a failed connection does.
                onFailed(errorMsg);
            }
        });
    }

    @Override
    public void dismiss() {
        // A failure to dismiss is printed and ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (ListUtil.isEmpty(popInfoItems)) {
                return;
            }
            // The window is pinned to the bottom edge at full width and content height, with a
            // transparent background so only the inflated layout shows.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setCanceledOnTouchOutside(true);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The positive choice records its text as a type 0 answer and advances at once. The
            // negative choice only opens the text box and waits for SubmitListener.
            if (v.getId() == R.id.option_positive) {
                selectPositive();
                addResultItem(0, popInfoItems.get(index).getPositiveDesc(), popInfoItems.get(index).getDescription());
                nextItem();
            } else {
                selectNegative();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void selectPositive() {
            inputLayout.setVisibility(View.GONE);
            inputContainer.setVisibility(View.GONE);
            negativeOption.setSelected(false);
            positiveOption.setSelected(true);
        }

        private void selectNegative() {
            inputLayout.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.VISIBLE);
            negativeOption.setSelected(true);
            positiveOption.setSelected(false);
        }
    }

    class RadioListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!(v instanceof RadioButton)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int tag = (int) v.getTag();
            // A score above 3 is recorded as text with type 1 and advances; scores 1 to 3 open the
            // text box and are recorded later by SubmitListener. For example, tag 5 sends "5",
            // while tag 2 waits for a comment.
            if (tag > 3) {
                inputLayout.setVisibility(View.GONE);
                inputContainer.setVisibility(View.GONE);
                addResultItem(1, String.valueOf(v.getTag()), popInfoItems.get(index).getDescription());
                nextItem();
            } else {
                inputLayout.setVisibility(View.VISIBLE);
                inputContainer.setVisibility(View.VISIBLE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class SubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                KeyboardHelper.hideKeyboard(mContext.getApplicationContext(), editText);
                // Records the pending answer: the negative text for a choice question, or the
                // checked button's position for a rating question. If no button is checked,
                // nothing is added, but nextItem still runs.
                if (popInfoItems.get(index).getDisplayType() == 0) {
                    addResultItem(0, popInfoItems.get(index).getNegativeDesc(), popInfoItems.get(index).getDescription());
                } else {
                    for (int i = 0; i < optionGroup.getChildCount(); i++) {
                        if (((RadioButton) optionGroup.getChildAt(i)).isChecked()) {
                            addResultItem(1, String.valueOf(i + 1), popInfoItems.get(index).getDescription());
                            break;
                        }
                    }
                }
                feedback = editText.getText().toString();
                nextItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current character count of the input.
            wordCount.setText(String.valueOf(s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
