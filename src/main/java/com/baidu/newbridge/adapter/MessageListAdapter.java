/*
 * Backs a chat screen's ListView. It keeps messageList as the ordered rows, with plain Message
 * objects of TYPE_DATE inserted as day headers, and maps each message type to a row layout through
 * holder objects stored as view tags. getView inflates a layout once per recycled row and binds
 * text, images, voice, files, positions and product cards, including send, read, upload and
 * download state. The update* and refresh* methods change the matching Message and then patch the
 * visible ListView children directly. Taps on all rows come back to onClick and onLongClick by
 * view id, which resend, open detail screens, or download and play voice. Voice downloads pass
 * through downloadMessageFile, the isRedownable throttle and downloadVoice, and playback state
 * returns through the VoiceBase callbacks.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.FilePreviewActivity;
import com.baidu.newbridge.activity.ImageDetailActivity;
import com.baidu.newbridge.activity.ImageUrlDetailActivity;
import com.baidu.newbridge.activity.MapDetailActivity;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.AdataWrapper;
import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.MessageLogic;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.logic.ViolationLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.GetDownloadUrlRequest;
import com.baidu.newbridge.utils.ChatContentDisplayParser;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.FileDownloadUtils;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.FileUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MessageFileUtils;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.newbridge.utils.ThreadPoolManager;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.VoicePlayHelper;
import com.baidu.newbridge.utils.autolink.LinkClickListener;
import com.baidu.newbridge.utils.autolink.LinkMovementMethodEx;
import com.baidu.newbridge.view.EllipsizingTextView;
import com.baidu.newbridge.view.ImageWebSpan;
import com.baidu.newbridge.view.LongClickDialog;
import com.baidu.newbridge.view.VoicePopwindow;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.imageloader.ImageLoadingListener;
import com.baidu.newbridge.view.imageloader.RoundedBitmapDisplayer;
import com.baidu.newbridge.view.zoominanimation.BitmapStorageManager;
import com.baidu.volley.Response;
import com.baidu.volley.VolleyError;
import com.baidu.volley.toolbox.VoiceRequest;
import com.common.volley.http.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Many row views register this adapter as their click and long-click listener, so onClick and
 * onLongClick branch on view id. As a VoiceBase it is handed to VoicePlayHelper.play and receives
 * playback status changes back.
 */
public class MessageListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener, VoiceBase {

    /**
     * These message type values double as ListView view types, because getItemViewType returns
     * getMessageType() unchanged. Each value must therefore stay below VIEW_TYPE_COUNT.
     */
    private final int TYPE_LEFT_TEXT = 0;
    private final int TYPE_RIGHT_TEXT = 1;
    private final int TYPE_LEFT_IMG = 2;
    private final int TYPE_RIGHT_IMG = 3;
    private final int TYPE_LEFT_FILE = 4;
    private final int TYPE_RIGHT_FILE = 5;
    private final int TYPE_LEFT_VOICE = 6;
    private final int TYPE_RIGHT_VOICE = 7;
    private final int TYPE_DATE = 8;
    private final int TYPE_LEFT_SHAKE = 9;
    private final int TYPE_NO_SHOW_NOTI = 10;
    private final int TYPE_RIGHT_POSITION = 11;
    private final int TYPE_LEFT_POSITION = 12;
    private final int TYPE_ADATA_RESPONSIVE_ITEM = 13;
    private final int TYPE_RIGHT_TEXT_VIOLATION = 14;
    private final int TYPE_LEFT_TEXT_VIOLATION = 15;
    private final int TYPE_LEFT_AD_TEXT = 16;
    /**
     * Must stay larger than the highest type in use, which is 16. ListView requires every
     * getItemViewType result to fall in 0..count-1, and it only hands a recycled view back to a
     * row of the same type.
     */
    private final int VIEW_TYPE_COUNT = 18;
    private Context context;
    /**
     * Width bounds in dp for voice bubbles, read by adjustVoiceWidth. They are public mutable
     * statics, so changing them affects every adapter instance at once.
     */
    public static int MAX_VOICE_UI_LENGTH_DP = 240;
    public static int MIN_VOICE_UI_LENGTH_DP = 100;

    /**
     * Completion callback for one download attempt. downloadVoice reports the decode error, the
     * network error or success through it, and downloadMessageFile calls onDownloadFail directly
     * when the throttle refuses.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloadFail();
    }

    /**
     * Throttle record for one file. isRedownable creates it with count 1 and lastTime set to the
     * creation time, and later reads both fields.
     */
    private class RetryCount {
        int count = 0;
        long lastTime = 0;

        public RetryCount(int count, long lastTime) {
            this.count = count;
            this.lastTime = lastTime;
        }
    }

    /**
     * Keyed by the message's bcsName. An entry is removed after a successful download and before
     * each download started by tapping a voice bubble, which resets the throttle for that file.
     */
    public Map<String, RetryCount> reDownCountMap = new HashMap<String, RetryCount>();
    /**
     * Holds the bcsNames with a download in flight. Each name is added just before
     * downloadMessageFile and removed in the success or failure callback.
     */
    public Set<String> downloadingSet = new HashSet<String>();

    /**
     * The rows in display order, date headers included. Every position the ListView asks for
     * indexes this list, and getMessageList returns it live rather than as a copy.
     */
    private List<Message> messageList;
    /**
     * Messages added through appendMessage whose row getView has not yet drawn. getView removes
     * each one as it binds it and reports the remaining count to the activity's scroll-down
     * button.
     */
    private List<Message> pendingMessages;
    private List<Long> selectedMsgIds;
    /**
     * Display options with 8 dp rounded corners, used for map thumbnails and product-card images.
     */
    DisplayImageOptions options;
    /**
     * Debounce flag for openImageDetail. It stays false for one second after an image detail
     * screen is opened.
     */
    boolean imageClickEnabled = true;
    private ChatActivity chatActivity;
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Read once from the activity in the constructor. When false, outgoing rows hide their
     * read-state label, and updateUnread and updateIncomingUnread skip the row refresh.
     */
    private boolean readStatusEnabled;
    private ViolationClickListener violationClickListener;
    private AutoLinkClickListener autoLinkClickListener;

    /**
     * The three lists must exist before addMessages runs, because addMessages inserts date headers
     * into messageList and calls notifyDataSetChanged. The activity is stored twice: as a Context
     * for resources and inflation, and as a ChatActivity for its fields and callbacks.
     */
    public MessageListAdapter(ChatActivity context, List<Message> newMessages, ListView listView) {
        messageList = new ArrayList<Message>();
        selectedMsgIds = new ArrayList<Long>();
        pendingMessages = new ArrayList<Message>();
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(Tools.getPixelByDip(context, 8)))
                .build();
        this.chatActivity = context;
        this.listView = listView;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.readStatusEnabled = context.isNotThirdParty();
        addMessages(newMessages);
    }

    /**
     * This override comes from VoiceBase, since BaseAdapter declares no such method. The live list
     * is returned, so a caller that changes it must call notifyDataSetChanged itself.
     */
    @Override
    public List<Message> getMessageList() {
        return messageList;
    }

    /**
     * Returns null instead of throwing when the list is empty or the position is negative or past
     * the end.
     */
    public Message getMessageAt(int position) {
        if (messageList.size() > 0 && position >= 0 && position < messageList.size()) {
            return messageList.get(position);
        }
        return null;
    }

    /**
     * Keeps the caller's list by reference, not a copy. A later clearSelectedMsgIds therefore
     * empties that same list.
     */
    public void setSelectedMsgIds(List<Long> selectedMsgIds) {
        this.selectedMsgIds = selectedMsgIds;
    }

    public void clearSelectedMsgIds() {
        selectedMsgIds.clear();
    }

    /**
     * Works in two passes. The first pass takes the first message in list order whose inOrOut and
     * unread are both 0 and that is neither a date header nor a notice row. The second pass
     * returns the first index whose id equals that message's id. If no message qualifies, it
     * returns -1.
     */
    public int findFirstUnreadIndex() {
        Message unreadMessage = null;
        for (Message message : messageList) {
            if (message.getInOrOut() == 0 && message.getUnread() == 0 && message.getMessageType() != TYPE_DATE && message.getMessageType() != TYPE_NO_SHOW_NOTI) {
                unreadMessage = message;
                break;
            }
        }
        if (unreadMessage == null) {
            return -1;
        }
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i) != null && messageList.get(i).getId() == unreadMessage.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public Message getItemAt(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public void clearPendingMessages() {
        pendingMessages.clear();
    }

    public int getPendingCount() {
        return pendingMessages.size();
    }

    /**
     * Each message is inserted at the front, so the list ends up in the reverse of the iteration
     * order; newMessages must be ordered newest first for the oldest to end on top. When
     * appendDateHeaderIfNeeded puts a header at index 0, the message goes to index 1, directly
     * under it. Unlike addMessages there is no sort. The result counts every row added: three
     * messages that created one header return 1 + 3 = 4.
     */
    public int prependMessages(List<Message> newMessages) {
        int newNotiCount = 0;
        for (Message message : newMessages) {
            if (appendDateHeaderIfNeeded(false, true, message)) {
                ++newNotiCount;
                messageList.add(1, message);
            } else {
                messageList.add(0, message);
            }
        }
        notifyDataSetChanged();
        return newNotiCount + newMessages.size();
    }

    /**
     * Each message is appended after an optional date header. The whole list is then re-sorted by
     * Message's natural ordering, so Message.compareTo, not arrival order, decides where messages
     * and headers finally sit.
     */
    public void addMessages(List<Message> newMessages) {
        for (Message message : newMessages) {
            appendDateHeaderIfNeeded(false, false, message);
            messageList.add(message);
        }
        Collections.sort(messageList);
        notifyDataSetChanged();
    }

    /**
     * Follows the same path as addMessages for a single message. It also records the message in
     * pendingMessages, so it counts as unseen until getView draws its row.
     */
    public void appendMessage(Message message) {
        pendingMessages.add(message);
        appendDateHeaderIfNeeded(false, false, message);
        messageList.add(message);
        Collections.sort(messageList);
        notifyDataSetChanged();
    }

    /**
     * Matches on msgId, changes only the first match, and patches the visible row in place instead
     * of calling notifyDataSetChanged. Returns null when no message has that msgId.
     */
    public Message updateUnread(long msgId, int unread) {
        Message message = null;
        for (Message check : messageList) {
            if (msgId == check.getMsgId()) {
                check.setUnread(unread);
                message = check;

                if (readStatusEnabled) {
                    updateReadStatusViews(check);
                }

                break;
            }
        }
        return message;
    }

    /**
     * Sets the new value on every message whose inOrOut is 1 and whose unread is still 0. Messages
     * with any other unread value are left as they are.
     */
    public void updateIncomingUnread(int unread) {
        for (Message check : messageList) {
            if (check.getInOrOut() == 1 && check.getUnread() == 0) {
                check.setUnread(unread);

                if (readStatusEnabled) {
                    updateReadStatusViews(check);
                }
            }
        }
    }

    /**
     * Changes the first message with this msgId and patches its visible row. The counter passed
     * along is that message's position in messageList.
     */
    public Message updateMessageStatus(long msgId, int status) {
        Message message = null;
        int i = 0;
        for (Message check : messageList) {
            if (msgId == check.getMsgId()) {
                check.setStatus(status);
                message = check;

                updateSendStatusViews(i, check);

                break;
            }
            ++i;
        }
        return message;
    }

    /**
     * Matches by msgId, or by the local id when msgIdSys is positive. A msgIdSys of 0 or less
     * switches off the second key, so a row can never match through an id of 0.
     */
    public Message updateStatusByKey(long msgId, long msgIdSys, int status) {
        Message message = null;
        int i = 0;
        for (Message check : messageList) {
            long key = check.getMsgId();
            long key2 = check.getId();
            if (msgId == key || (msgIdSys > 0 && msgIdSys == key2)) {
                check.setStatus(status);
                message = check;

                updateSendStatusViews(i, check);

                break;
            }
            ++i;
        }
        return message;
    }

    /**
     * Matches by local id (getId), not by msgId. It copies both the file status and the message
     * status from update before patching the visible row.
     */
    public Message syncMessageState(Message update) {
        Message message = null;
        long id = update.getId();
        int i = 0;
        for (Message check : messageList) {
            if (id == check.getId()) {
                check.setFileStatus(update.getFileStatus());
                check.setStatus(update.getStatus());
                message = check;

                updateSendStatusViews(i, check);

                break;
            }
            ++i;
        }
        return message;
    }

    /**
     * Redraws the visible row of every message that is uploading or downloading, so transfer state
     * on screen follows the Message objects. Messages in any other file status are skipped.
     */
    public void refreshTransferringItems() {
        int i = 0;
        for (Message check : messageList) {
            if (check.getFileStatus() == Message.FileStatus.STATUS_SEND_ING) {
                updateSendStatusViews(i, check);
            }

            if (check.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING) {
                updateSendStatusViews(i, check);
            }
            ++i;
        }
    }

    /**
     * Copies the status onto the first message with the same msgId and redraws the row after it.
     * Returns that message's index, or messageList.size() when nothing matches, because the
     * counter then runs to the end of the loop.
     */
    public int refreshStatusFrom(Message message) {
        int index = 0;
        for (Message check : messageList) {
            if (check.getMsgId() == message.getMsgId()) {
                check.setStatus(message.getStatus());
                refreshNextItemViews(index, check);
                break;
            }
            ++index;
        }
        return index;
    }

    /**
     * systemMsgId is compared with the string form of getMsgIdSystem, so a numeric id of 123
     * matches only "123". Only the first match is removed. A null or empty id returns before the
     * list is touched; otherwise notifyDataSetChanged runs even when nothing matched.
     */
    public void removeMessageBySystemId(String systemMsgId) {
        Message targetMsg = null;
        if (TextUtils.isEmpty(systemMsgId)) {
            return;
        }
        for (Message msg : messageList) {
            if (systemMsgId.equals(String.valueOf(msg.getMsgIdSystem()))) {
                targetMsg = msg;
                break;
            }
        }
        if (messageList != null && messageList.size() > 0 && targetMsg != null) {
            messageList.remove(targetMsg);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks only the ListView's attached children, so rows scrolled off screen are not touched;
     * they pick up the new value from the Message when getView binds them again. The holder comes
     * from the row's tag, and its message from the tag the bind methods put on a view inside the
     * row. unread 1 shows the read label and any other value the unread label.
     */
    private void updateReadStatusViews(Message message) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object childTag = listView.getChildAt(i).getTag();
            if (childTag instanceof ChatListitemRightImg) {
                ChatListitemRightImg view = (ChatListitemRightImg) childTag;
                if (((Message) view.imageView.getTag()).getMsgId() == message.getMsgId()) {
                    if (message.getUnread() == 1) {
                        view.readStatusText.setText("已读");
                    } else {
                        view.readStatusText.setText("未读");
                    }
                }
            } else if (childTag instanceof ChatListitemRightText) {
                ChatListitemRightText view = (ChatListitemRightText) childTag;
                if (((Message) view.contentText.getTag()).getMsgId() == message.getMsgId()) {
                    if (message.getUnread() == 1) {
                        view.readStatusText.setText("已读");
                    } else {
                        view.readStatusText.setText("未读");
                    }
                }
            } else if (childTag instanceof ChatListitemRightFile) {
                // File rows are matched by local id, while image and text rows are matched by
                // msgId.
                ChatListitemRightFile view = (ChatListitemRightFile) childTag;
                if (((Message) view.fileContainer.getTag()).getId() == message.getId()) {
                    if (message.getUnread() == 1) {
                        view.readStatusText.setText("已读");
                    } else {
                        view.readStatusText.setText("未读");
                    }
                }
            }
        }
    }


    /**
     * For each visible row showing this message, hides the progress indicator and shows the fail
     * or retry icon only when status is 2. File rows are rebound in full instead. The right-file
     * check must come before the left-file check, because ChatListitemRightFile extends
     * ChatListitemLeftFile and would otherwise be rebound as an incoming file.
     */
    private void updateSendStatusViews(int index, Message message) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object childTag = listView.getChildAt(i).getTag();
            if (childTag instanceof ChatListitemRightImg) {
                ChatListitemRightImg view = (ChatListitemRightImg) childTag;
                if (((Message) view.imageView.getTag()).getMsgId() == message.getMsgId()) {
                    view.progressBar.setVisibility(View.GONE);
                    if (message.getStatus() == 2) {
                        view.failIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if (childTag instanceof ChatListitemRightText) {
                ChatListitemRightText view = (ChatListitemRightText) childTag;
                if (((Message) view.contentText.getTag()).getMsgId() == message.getMsgId()) {
                    view.sendProgress.setVisibility(View.GONE);
                    if (message.getStatus() == 2) {
                        view.failIcon.setVisibility(View.VISIBLE);
                        LogUtil.i("MessageListAdapter", "updateMessageStatus msgId MSG_SEND_FAIL " + Thread.currentThread().getName());
                    }
                }
            } else if (childTag instanceof ChatListitemRightVoice) {
                ChatListitemRightVoice view = (ChatListitemRightVoice) childTag;
                if (((Message) view.voiceContainer.getTag()).getMsgId() == message.getMsgId()) {
                    view.sendProgress.setVisibility(View.GONE);
                    if (message.getStatus() == 2) {
                        view.retryIcon.setVisibility(View.VISIBLE);
                        LogUtil.i("MessageListAdapter", "updateMessageStatus msgId MSG_SEND_FAIL " + Thread.currentThread().getName());
                    }
                }
            } else if (childTag instanceof ChatListitemLeftImg) {
                ChatListitemLeftImg view = (ChatListitemLeftImg) childTag;
                if (((Message) view.contentImage.getTag()).getMsgId() == message.getMsgId()) {
                    view.progressBar.setVisibility(View.GONE);
                    if (message.getStatus() == 2) {
                        view.retryIcon.setVisibility(View.VISIBLE);
                        LogUtil.i("MessageListAdapter", "updateMessageStatus msgId MSG_RECEVIE_FAIL " + Thread.currentThread().getName());
                    }
                }
            } else if (childTag instanceof ChatListitemPosition) {
                ChatListitemPosition view = (ChatListitemPosition) childTag;
                // Only holders built by inflatePosition have a retryIcon, so rows from
                // inflateSenderPosition are skipped here.
                if (view.retryIcon != null && ((Message) view.mapImage.getTag()).getMsgId() == message.getMsgId()) {
                    view.positionProgress.setVisibility(View.GONE);
                    if (message.getStatus() == 2) {
                        view.retryIcon.setVisibility(View.VISIBLE);
                        LogUtil.i("MessageListAdapter", "updateMessageStatus msgId MSG_RECEVIE_FAIL " + Thread.currentThread().getName());
                    }
                }
            } else if (childTag instanceof ChatListitemRightFile) {
                ChatListitemRightFile view = (ChatListitemRightFile) childTag;
                if (((Message) view.fileContainer.getTag()).getId() == message.getId()) {
                    bindRightFile(message, view);
                }
            } else if (childTag instanceof ChatListitemLeftFile) {
                ChatListitemLeftFile view = (ChatListitemLeftFile) childTag;
                if (((Message) view.fileContainer.getTag()).getMsgId() == message.getMsgId()) {
                    bindLeftFile(message, view);
                }
            }

        }
    }

    /**
     * Acts only when list position index + 1 is on screen. The child index is that position minus
     * the first visible position: with first visible 10 and index 12, the target is child 3. Image
     * rows at that position are rebound with the given message.
     */
    private void refreshNextItemViews(int index, Message message) {
        int firstVisiblePostion = listView.getFirstVisiblePosition();
        int lastVisiblePostion = listView.getLastVisiblePosition();
        LogUtil.i("MessageListAdapter", "index:" + index +
                " firstVisiblePostion:" + firstVisiblePostion +
                " lastVisiblePostion:" + lastVisiblePostion);

        if (index + 1 >= firstVisiblePostion && index + 1 <= lastVisiblePostion) {
            int targetIndex = index + 1;
            int child = targetIndex - firstVisiblePostion;
            Object childTag = listView.getChildAt(child).getTag();
            if (childTag instanceof ChatListitemLeftImg) {
                ChatListitemLeftImg holder = (ChatListitemLeftImg) childTag;
                bindLeftImage(message, holder);
            } else if (childTag instanceof ChatListitemLeftVoice) {
                ChatListitemLeftVoice holder = (ChatListitemLeftVoice) childTag;
            }
            if (childTag instanceof ChatListitemRightImg) {
                ChatListitemRightImg holder = (ChatListitemRightImg) childTag;
                bindRightImage(message, holder);
            }
        }
    }

    /**
     * View holder for incoming text rows. The inflate methods store it as the row's tag so getView
     * can rebind a recycled row without calling findViewById again.
     */
    private class ChatListitemLeftText {
        public ImageView avatar;
        public TextView nameText;
        public TextView contentText;
        public TextView warningText;
    }

    /**
     * Used only for TYPE_LEFT_TEXT. inflateLeftTextVariant builds an identical holder for the
     * violation and ad types, and ListView keeps those rows in separate recycle pools because
     * their view types differ.
     */
    private View inflateLeftText() {
        View view = inflater.inflate(2131493131, null);
        ChatListitemLeftText holder = new ChatListitemLeftText();
        holder.avatar = (ImageView) view.findViewById(2131296960);
        holder.contentText = (TextView) view.findViewById(2131296959);
        holder.nameText = (TextView) view.findViewById(2131296962);
        holder.warningText = (TextView) view.findViewById(R.id.warning_text);
        view.setTag(holder);
        return view;
    }

    private View inflateLeftTextVariant() {
        View view = inflater.inflate(2131493131, null);
        ChatListitemLeftText holder = new ChatListitemLeftText();
        holder.avatar = (ImageView) view.findViewById(2131296960);
        holder.contentText = (TextView) view.findViewById(2131296959);
        holder.nameText = (TextView) view.findViewById(2131296962);
        holder.warningText = (TextView) view.findViewById(R.id.warning_text);
        view.setTag(holder);
        return view;
    }

    /**
     * Holder for incoming images. retryIcon is tagged with both the Message and this holder, so
     * the retry tap can rebind the row.
     */
    private class ChatListitemLeftImg {
        public ImageView avatar;
        public TextView nameText;
        public ImageView contentImage;
        public ProgressBar progressBar;
        public ImageView retryIcon;
    }

    /**
     * The retry icon here carries the view id that onClick handles as the incoming-image retry.
     */
    private View inflateLeftImage() {
        View view = inflater.inflate(R.layout.chat_item_left_image, null);
        ChatListitemLeftImg holder = new ChatListitemLeftImg();
        holder.avatar = (ImageView) view.findViewById(2131296953);
        holder.contentImage = (ImageView) view.findViewById(R.id.image_content);
        holder.retryIcon = (ImageView) view.findViewById(2131296955);
        holder.progressBar = (ProgressBar) view.findViewById(2131296956);
        holder.nameText = (TextView) view.findViewById(2131296962);
        view.setTag(holder);
        return view;
    }

    /**
     * Holder for outgoing text. failIcon carries the view id that onClick handles as a text
     * resend, and readStatusText is updated by updateReadStatusViews.
     */
    private class ChatListitemRightText {
        public TextView contentText;
        public TextView replaceNameText;
        public ProgressBar sendProgress;
        public ImageView failIcon;
        public TextView readStatusText;
    }

    private View inflateRightText() {
        View view = inflater.inflate(R.layout.chat_item_right_text, null);
        ChatListitemRightText holder = new ChatListitemRightText();
        holder.contentText = (TextView) view.findViewById(R.id.text_content);
        holder.failIcon = (ImageView) view.findViewById(2131296975);
        holder.sendProgress = (ProgressBar) view.findViewById(2131296978);
        holder.replaceNameText = (TextView) view.findViewById(R.id.text_replace_name_tv);
        holder.readStatusText = (TextView) view.findViewById(R.id.text_read_state_tv);
        view.setTag(holder);
        return view;
    }

    private class ChatListitemRightTextViolation {
        public TextView contentText;
        public ImageView failIcon;
        public TextView violationText;
    }

    /**
     * The holder's failIcon and violationText are always shown by bindRightViolationText; no send
     * progress exists for this row type.
     */
    private View inflateRightViolationText() {
        View view = inflater.inflate(R.layout.chat_item_right_violation_text, null);
        ChatListitemRightTextViolation holder = new ChatListitemRightTextViolation();
        holder.contentText = (TextView) view.findViewById(2131296980);
        holder.failIcon = (ImageView) view.findViewById(2131296976);
        holder.violationText = (TextView) view.findViewById(R.id.content_violation_text);
        view.setTag(holder);
        return view;
    }


    /**
     * Holder for outgoing images. failIcon carries the view id that onClick handles as an image or
     * file resend.
     */
    private class ChatListitemRightImg {
        public ImageView avatar;
        public ImageView imageView;
        public ImageView failIcon;
        public ProgressBar progressBar;
        public TextView readStatusText;
    }

    private View inflateRightImage() {
        View view = inflater.inflate(R.layout.chat_item_right_image, null);
        ChatListitemRightImg holder = new ChatListitemRightImg();
        holder.imageView = (ImageView) view.findViewById(R.id.chat_item_img_source);
        holder.failIcon = (ImageView) view.findViewById(2131296977);
        holder.progressBar = (ProgressBar) view.findViewById(2131296973);
        holder.avatar = (ImageView) view.findViewById(2131296981);
        holder.readStatusText = (TextView) view.findViewById(R.id.text_read_state_tv);
        view.setTag(holder);
        return view;
    }

    private class ChatListitemDate {
        public TextView dateText;
    }

    private View inflateDate() {
        View view = inflater.inflate(R.layout.chat_item_date, null);
        ChatListitemDate holder = new ChatListitemDate();
        holder.dateText = (TextView) view.findViewById(R.id.date_text);
        view.setTag(holder);
        return view;
    }

    /**
     * voiceContainer and retryIcon are tagged differently: the container with the Message, and the
     * retry icon with {Message, holder} so onClick can rebind the row.
     */
    private class ChatListitemLeftVoice {
        public LinearLayout voiceContainer;
        public TextView displayVoiceTime;
        public ImageView displayIcon;
        public ImageView retryIcon;
        public ImageView unplayedDot;
        public ProgressBar voiceProgress;
        public TextView nameText;
        public ImageView avatar;
    }

    private View inflateLeftVoice() {
        View view = inflater.inflate(R.layout.chat_item_left_voice, null);
        ChatListitemLeftVoice holder = new ChatListitemLeftVoice();
        holder.displayVoiceTime = (TextView) view.findViewById(R.id.chat_item_content_left_voice_display_time);
        holder.displayIcon = (ImageView) view.findViewById(R.id.chat_item_content_left_voice_display_icon);
        holder.retryIcon = (ImageView) view.findViewById(R.id.chat_item_content_left_voice_retry_icon);
        holder.voiceContainer = (LinearLayout) view.findViewById(R.id.chat_item_voice_container_left);
        holder.unplayedDot = (ImageView) view.findViewById(R.id.chat_item_content_left_voice_display_dot);
        holder.voiceProgress = (ProgressBar) view.findViewById(R.id.chat_item_content_left_voice_progress);
        holder.nameText = (TextView) view.findViewById(2131296962);
        holder.avatar = (ImageView) view.findViewById(2131296964);
        view.setTag(holder);
        return view;
    }

    /**
     * Holder for outgoing voice. Both voiceContainer and retryIcon are tagged with the Message,
     * and onClick decides between resend and download by the message status.
     */
    private class ChatListitemRightVoice {
        public LinearLayout voiceContainer;
        public TextView displayVoiceTime;
        public ImageView displayIcon;
        public ProgressBar sendProgress;
        public ImageView retryIcon;
        public TextView durationText;
    }

    private View inflateRightVoice() {
        View view = inflater.inflate(R.layout.chat_item_right_voice, null);
        ChatListitemRightVoice holder = new ChatListitemRightVoice();
        holder.displayVoiceTime = (TextView) view.findViewById(R.id.chat_item_content_right_voice_display_time);
        holder.displayIcon = (ImageView) view.findViewById(R.id.chat_item_content_right_voice_display_icon);
        holder.voiceContainer = (LinearLayout) view.findViewById(R.id.chat_item_voice_container_right);
        holder.retryIcon = (ImageView) view.findViewById(R.id.chat_item_content_right_voice_retry_icon);
        holder.sendProgress = (ProgressBar) view.findViewById(R.id.chat_item_content_right_voice_progress);
        holder.durationText = (TextView) view.findViewById(R.id.chat_item_content_voice_time_text);
        view.setTag(holder);
        return view;
    }

    private class ChatListitemLeftShake {
        public TextView textView;
    }

    private View inflateLeftShake() {
        View view = inflater.inflate(R.layout.chat_item_left_shake, null);
        ChatListitemLeftShake holder = new ChatListitemLeftShake();
        holder.textView = (TextView) view.findViewById(R.id.shake);
        view.setTag(holder);
        return view;
    }

    /**
     * Holder for notice rows. bindNotify writes a day string followed by the message content into
     * its only view.
     */
    private class ChatListitemNotify {
        public TextView textView;
    }

    private View inflateNotify() {
        View view = inflater.inflate(2131493133, null);
        ChatListitemNotify holder = new ChatListitemNotify();
        holder.textView = (TextView) view.findViewById(R.id.warning_text);
        view.setTag(holder);
        return view;
    }

    /**
     * Shared by both position layouts. retryIcon and positionProgress are filled only by
     * inflatePosition, and senderNameText only by inflateSenderPosition. bindPosition and
     * updateSendStatusViews test retryIcon for null to tell the two apart.
     */
    private class ChatListitemPosition {
        public int type = -1;
        public ImageView mapImage;
        public TextView positionNameText;
        public ProgressBar positionProgress;
        public ImageView displayIcon;
        public ImageView retryIcon = null;
        public TextView senderNameText;
    }

    /**
     * Used for TYPE_LEFT_POSITION. This layout has progress and retry views but no sender name.
     */
    private View inflatePosition() {
        View view = inflater.inflate(R.layout.chat_item_right_position, null);
        ChatListitemPosition holder = new ChatListitemPosition();
        holder.type = 1;
        holder.mapImage = (ImageView) view.findViewById(R.id.img_map);
        holder.positionNameText = (TextView) view.findViewById(R.id.position_name);
        holder.positionProgress = (ProgressBar) view.findViewById(2131296968);
        holder.displayIcon = (ImageView) view.findViewById(2131296970);
        holder.retryIcon = (ImageView) view.findViewById(2131296969);
        view.setTag(holder);
        return view;
    }

    /**
     * Used for TYPE_RIGHT_POSITION. bindPosition fills the avatar and sender name only for this
     * type.
     */
    private View inflateSenderPosition() {
        View view = inflater.inflate(R.layout.chat_item_left_position, null);
        ChatListitemPosition holder = new ChatListitemPosition();
        holder.type = 1;
        holder.mapImage = (ImageView) view.findViewById(R.id.img_map);
        holder.positionNameText = (TextView) view.findViewById(R.id.position_name);
        holder.senderNameText = (TextView) view.findViewById(2131296962);
        holder.displayIcon = (ImageView) view.findViewById(2131296951);
        view.setTag(holder);
        return view;
    }

    /**
     * Holder for product-card rows. adataContainer is tagged with the AdataItem, which may be
     * null, and onClick opens its link.
     */
    private class ChatAdataItem1Left {
        public TextView title;
        public TextView nameText;
        public TextView count;
        public TextView priceText;
        public ImageView adataImage;
        public ImageView avatar;
        public LinearLayout adataContainer;
        public ProgressBar progressBar;
        public ImageView retryIcon;

    }

    private View inflateAdataItem() {
        View view = inflater.inflate(R.layout.chat_item_left_adata, null);
        ChatAdataItem1Left holder = new ChatAdataItem1Left();
        holder.nameText = (TextView) view.findViewById(2131296962);
        holder.avatar = (ImageView) view.findViewById(2131296953);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.count = (TextView) view.findViewById(R.id.count);
        holder.priceText = (TextView) view.findViewById(R.id.price);
        holder.adataImage = (ImageView) view.findViewById(R.id.image_content);
        holder.progressBar = (ProgressBar) view.findViewById(2131296956);
        holder.retryIcon = (ImageView) view.findViewById(2131296955);
        holder.adataContainer = (LinearLayout) view.findViewById(R.id.adata_container);
        view.setTag(holder);
        return view;
    }

    /**
     * Base holder for file rows in both directions. bindLeftFile works on this type, so
     * bindRightFile can pass an outgoing holder to it.
     */
    private class ChatListitemLeftFile {
        public RelativeLayout fileContainer;
        public ImageView avatar;
        /**
         * Starts as a TextView that belongs to no layout. inflateRightFile never assigns nameText,
         * so for outgoing files bindLeftFile's setSenderName writes into this detached view rather
         * than a null one.
         */
        public TextView nameText = new TextView(context);
        public ImageView fileTypeIcon;
        public EllipsizingTextView fileNameText;
        public TextView fileSizeText;
        public TextView fileStatusText;
        public TextView readStatusText;
        // 文件下载和上传进度条
        public ProgressBar fileProgress;
    }

    /**
     * Taps on the file container reach onClick, which opens FilePreviewActivity with the tagged
     * Message. The file name is limited to two lines with the ellipsis in the middle, which keeps
     * the start and end of the name visible.
     */
    private View inflateLeftFile() {
        View view = inflater.inflate(R.layout.chat_item_left_file, null);
        ChatListitemLeftFile holder = new ChatListitemLeftFile();
        holder.fileContainer = (RelativeLayout) view.findViewById(R.id.chat_item_file_container_left);
        holder.avatar = (ImageView) view.findViewById(2131297599);
        holder.nameText = (TextView) view.findViewById(2131296965);
        holder.fileTypeIcon = (ImageView) view.findViewById(R.id.chat_item_left_file_icon);
        holder.fileNameText = (EllipsizingTextView) view.findViewById(R.id.chat_item_file_name);
        holder.fileNameText.setMaxLines(2);
        holder.fileNameText.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
        holder.fileSizeText = (TextView) view.findViewById(R.id.chat_item_file_size);
        holder.fileStatusText = (TextView) view.findViewById(R.id.chat_item_file_status_text);
        holder.fileProgress = (ProgressBar) view.findViewById(R.id.file_progress);
        // 添加点击事件
        holder.fileContainer.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    /**
     * Exists only so instanceof can tell outgoing file rows apart. Any instanceof check for
     * ChatListitemLeftFile is also true for this type.
     */
    private class ChatListitemRightFile extends ChatListitemLeftFile {

    }


    /**
     * Unlike the left layout, this one also finds readStatusText, and it leaves nameText at its
     * detached default.
     */
    private View inflateRightFile() {
        View view = inflater.inflate(R.layout.chat_item_right_file, null);
        ChatListitemRightFile holder = new ChatListitemRightFile();
        holder.fileContainer = (RelativeLayout) view.findViewById(R.id.chat_item_file_container_right);
        holder.avatar = (ImageView) view.findViewById(2131297599);
        holder.fileTypeIcon = (ImageView) view.findViewById(R.id.chat_item_left_file_icon);
        holder.fileNameText = (EllipsizingTextView) view.findViewById(R.id.chat_item_file_name);
        holder.fileNameText.setMaxLines(2);
        holder.fileNameText.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
        holder.fileSizeText = (TextView) view.findViewById(R.id.chat_item_file_size);
        holder.fileStatusText = (TextView) view.findViewById(R.id.chat_item_file_status_text);
        holder.fileProgress = (ProgressBar) view.findViewById(R.id.file_progress);
        // 添加点击事件
        holder.fileContainer.setOnClickListener(this);
        // 添加已读未读状态显示
        holder.readStatusText = (TextView) view.findViewById(R.id.text_read_state_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (messageList != null) {
            return messageList.get(position).getMessageType();
        }
        return 0;
    }

    /**
     * Works in three steps: account for pending messages, inflate a row when none is recycled,
     * then bind by type. Each bind branch also checks the tag's class, so a row whose holder does
     * not match its type is returned without being rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = messageList.get(position);

        // Removing the message here means an appended message counts as unseen until the ListView
        // actually asks for its row. With nothing pending, the button count is reset to 0.
        if (pendingMessages.size() > 0) {
            pendingMessages.remove(message);

            chatActivity.updateScrollDownButton(pendingMessages.size());
        } else {
            chatActivity.updateScrollDownButton(0);
        }

        int type = getItemViewType(position);
        // Holders are created and attached as tags only here; recycled rows keep theirs.
        if (convertView == null) {
            switch (type) {
                case TYPE_LEFT_TEXT:
                    convertView = inflateLeftText();
                    break;
                case TYPE_RIGHT_TEXT:
                    convertView = inflateRightText();
                    break;
                case TYPE_LEFT_IMG:
                    convertView = inflateLeftImage();
                    break;
                case TYPE_RIGHT_IMG:
                    convertView = inflateRightImage();
                    break;
                case TYPE_LEFT_FILE:
                    convertView = inflateLeftFile();
                    break;
                case TYPE_RIGHT_FILE:
                    convertView = inflateRightFile();
                    break;
                case TYPE_LEFT_VOICE:
                    convertView = inflateLeftVoice();
                    break;
                case TYPE_RIGHT_VOICE:
                    convertView = inflateRightVoice();
                    break;
                case TYPE_DATE:
                    convertView = inflateDate();
                    break;
                case TYPE_LEFT_SHAKE:
                    convertView = inflateLeftShake();
                    break;
                case TYPE_NO_SHOW_NOTI:
                    convertView = inflateNotify();
                    break;
                // Type 11 gets the layout with sender name and avatar, and type 12 the layout with
                // progress and retry views. bindPosition relies on this pairing when it fills the
                // avatar for type 11.
                case TYPE_RIGHT_POSITION:
                    convertView = inflateSenderPosition();
                    break;
                case TYPE_LEFT_POSITION:
                    convertView = inflatePosition();
                    break;
                case TYPE_ADATA_RESPONSIVE_ITEM:
                    convertView = inflateAdataItem();
                    break;
                case TYPE_RIGHT_TEXT_VIOLATION:
                    convertView = inflateRightViolationText();
                    break;
                case TYPE_LEFT_TEXT_VIOLATION:
                    // Violation and ad text rows reuse the left-text layout and holder, and are
                    // bound differently below.
                    convertView = inflateLeftTextVariant();
                    break;
                case TYPE_LEFT_AD_TEXT:
                    convertView = inflateLeftTextVariant();
                    break;
                default:
                    break;
            }
        }

        if (convertView != null) {
            if (type == TYPE_LEFT_TEXT && convertView.getTag() instanceof ChatListitemLeftText) {
                bindLeftText(message, (ChatListitemLeftText) convertView.getTag());
            } else if (type == TYPE_LEFT_TEXT_VIOLATION && convertView.getTag() instanceof ChatListitemLeftText) {
                bindLeftViolationText(message, (ChatListitemLeftText) convertView.getTag());
            } else if (type == TYPE_LEFT_AD_TEXT && convertView.getTag() instanceof ChatListitemLeftText) {
                bindLeftAdText(message, (ChatListitemLeftText) convertView.getTag());
            } else if (type == TYPE_LEFT_IMG && convertView.getTag() instanceof ChatListitemLeftImg) {
                bindLeftImage(message, (ChatListitemLeftImg) convertView.getTag());
            } else if (type == TYPE_RIGHT_TEXT && convertView.getTag() instanceof ChatListitemRightText) {
                bindRightText(message, (ChatListitemRightText) convertView.getTag());
            } else if (type == TYPE_RIGHT_TEXT_VIOLATION && convertView.getTag() instanceof ChatListitemRightTextViolation) {
                bindRightViolationText(message, (ChatListitemRightTextViolation) convertView.getTag());
            } else if (type == TYPE_RIGHT_FILE && convertView.getTag() instanceof ChatListitemRightFile) {
                bindRightFile(message, (ChatListitemRightFile) convertView.getTag());
            } else if (type == TYPE_RIGHT_IMG && convertView.getTag() instanceof ChatListitemRightImg) {
                bindRightImage(message, (ChatListitemRightImg) convertView.getTag());
            } else if (type == TYPE_DATE && convertView.getTag() instanceof ChatListitemDate) {
                ((ChatListitemDate) convertView.getTag()).dateText.setText(message.getContent());
            } else if (type == TYPE_LEFT_VOICE && convertView.getTag() instanceof ChatListitemLeftVoice) {
                bindLeftVoice(message, (ChatListitemLeftVoice) convertView.getTag());
            } else if (type == TYPE_RIGHT_VOICE && convertView.getTag() instanceof ChatListitemRightVoice) {
                bindRightVoice(message, (ChatListitemRightVoice) convertView.getTag());
            } else if (type == TYPE_LEFT_SHAKE && convertView.getTag() instanceof ChatListitemLeftShake) {
                ChatListitemLeftShake holder = (ChatListitemLeftShake) convertView.getTag();
            } else if (type == TYPE_LEFT_FILE && convertView.getTag() instanceof ChatListitemLeftFile) {
                bindLeftFile(message, (ChatListitemLeftFile) convertView.getTag());
            } else if (type == TYPE_NO_SHOW_NOTI && convertView.getTag() instanceof ChatListitemNotify) {
                bindNotify(message, (ChatListitemNotify) convertView.getTag());
            } else if (type == TYPE_RIGHT_POSITION && convertView.getTag() instanceof ChatListitemPosition) {
                ChatListitemPosition holder = (ChatListitemPosition) convertView.getTag();
                bindPosition(holder, message);
            } else if (type == TYPE_LEFT_POSITION && convertView.getTag() instanceof ChatListitemPosition) {
                ChatListitemPosition holder = (ChatListitemPosition) convertView.getTag();
                bindPosition(holder, message);
            } else if (type == TYPE_ADATA_RESPONSIVE_ITEM && convertView.getTag() instanceof ChatAdataItem1Left) {
                ChatAdataItem1Left holder = (ChatAdataItem1Left) convertView.getTag();
                bindAdataItem(message, holder);
            }
        }

        return convertView;
    }

    /**
     * parseMessage runs before buildDisplayText, which reads its result. The content view is
     * tagged with the Message for both onLongClick and the tap handler below.
     */
    private void bindLeftText(final Message message, ChatListitemLeftText holder) {
        loadSenderAvatar(message, holder.avatar);
        setSenderName(message, holder.nameText);

        ChatContentDisplayParser.parseMessage(message);

        SpannableString span = ChatContentDisplayParser.buildDisplayText(message, holder.contentText);
        holder.contentText.setText(span);
        holder.contentText.setOnLongClickListener(this);
        // urlSafety values 1, 2, 0 and -1 fall in the first group, where only 0 shows the 'safety
        // unknown' notice. A value of 6 shows the 'may contain malicious URLs' notice on a
        // different background, and any other value shows the 'contains malicious URLs' notice.
        // Visibility is set on every path, since a recycled row otherwise keeps its last state.
        if (message.getUrlSafety() == 1 || message.getUrlSafety() == 2 || message.getUrlSafety() == 0 || message.getUrlSafety() == -1
        ) {
            // 仅安全性未知时显示提示语
            if (message.getUrlSafety() == 0) {
                holder.warningText.setVisibility(View.VISIBLE);
                holder.warningText.setBackgroundResource(2131231363);
                holder.warningText.setText("以上网址安全性未知，请谨慎访问");
            } else {
                holder.warningText.setVisibility(View.GONE);
            }
        } else {
            if (message.getUrlSafety() == 6) {
                holder.warningText.setVisibility(View.VISIBLE);
                holder.warningText.setBackgroundResource(2131231378);
                holder.warningText.setText("以上信息可能含有恶意网址，慎重访问");
            } else {
                holder.warningText.setVisibility(View.VISIBLE);
                holder.warningText.setBackgroundResource(2131231363);
                holder.warningText.setText("以上网址含恶意网址，请勿访问");
            }
        }

        // Link taps go through this movement method. Only phone links reach autoLinkClickListener,
        // and the callback returns true for every link type.
        holder.contentText.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
            @Override
            public boolean onLinkClick(LinkClickListener.LinkType type, String content) {
                if (type == LinkClickListener.LinkType.PHONE) {
                    if (autoLinkClickListener != null) {
                        autoLinkClickListener.onLinkClick(type, content);

                    }
                }
                return true;
            }
        }));

        holder.contentText.setTag(message);

        // Tapping the bubble opens ImageUrlDetailActivity only when parseHtmlUrlText finds a URL
        // in the raw content. Otherwise the tap is only tracked.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String text = message.getContent();
                String content = ImageWebSpan.parseHtmlUrlText(text);
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(context, ImageUrlDetailActivity.class);
                    intent.putExtra("IMAGE_URL", content);
                    context.startActivity(intent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * isSameSession is false when the activity has no session id or its id differs from the
     * message's. It is passed to ViolationLogic together with the fold and feedback flags.
     */
    private void bindLeftViolationText(final Message message, final ChatListitemLeftText holder) {
        loadSenderAvatar(message, holder.avatar);
        setSenderName(message, holder.nameText);
        boolean isSameSession = true;
        if (chatActivity != null && chatActivity instanceof ChatActivity) {
            String sessionId = chatActivity.sessionId;
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(message.getSessionId())) {
                isSameSession = false;
            } else {
                isSameSession = true;
            }
        }
        // LinkMovementMethod makes clickable spans in the text respond to taps, and the
        // transparent highlight color removes the tint shown on press.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentText.setHighlightColor(Color.TRANSPARENT);

        boolean isAdSuspect = false;
        // While folded, the content shows a placeholder instead of the message. The sensitive-word
        // text takes priority over the ad text when both flags are set, and only the ad case sets
        // isAdSuspect. When unfolded, the parsed content is shown.
        if (message.getViolationInfo() != null && message.getViolationInfo().isViolationText() && message.isReceiveDoubtFoldStatus()) {
            // 对方消息命中违禁，显示提示语
            holder.contentText.setText("疑似敏感词");
        } else if (message.getViolationInfo() != null && message.getViolationInfo().isFilterAD() && message.isReceiveDoubtFoldStatus()) {
            holder.contentText.setText("疑似广告信息");
            isAdSuspect = true;
        } else {
            SpannableString span = ChatContentDisplayParser.buildReceivedDisplayText(message, holder.contentText, true);
            holder.contentText.setText(span);
        }

        holder.warningText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.warningText.setHighlightColor(Color.TRANSPARENT);


        // Tapping the folded tip clears the fold flag on the Message and rebinds the same holder
        // at once, so the row switches to its unfolded form without notifyDataSetChanged. Because
        // the flag lives on the Message, the row stays unfolded after scrolling away and back.
        if (message.isReceiveDoubtFoldStatus()) {
            // 折叠
            ViolationLogic.getInstance().showFoldedTips(holder.warningText, message.isReceiveCanFeedbackViolation(), isAdSuspect, isSameSession, new ViolationLogic.ReceiveViolationClickListener() {
                @Override
                public void onViewClicked() {
                    message.setReceiveDoubtFoldStatus(false);
                    bindLeftViolationText(message, holder);
                }

                @Override
                public void onReportClicked() {


                }
            });
        } else {
            // 展开
            ViolationLogic.getInstance().showUnfoldedTips(holder.warningText, message.isReceiveCanFeedbackViolation(), isAdSuspect, isSameSession, new ViolationLogic.ReceiveViolationClickListener() {

                // Reporting first clears the feedback flag in memory and in the database by msgId,
                // then sends the message's session, content, conversation, site and risk data.
                @Override
                public void onReportClicked() {
                    message.setReceiveCanFeedbackViolation(false);
                    MessageDBUtil.getInstance().disableViolationFeedback(String.valueOf(message.getMsgId()));
                    ViolationLogic.getInstance().reportViolation(context, message.getSessionId(), message.getContent(), message.getConversationId(), String.valueOf(message.getSiteId()), message.getViolationInfo().getRiskType(), message.getViolationInfo().getRiskResult());

                }

                @Override
                public void onViewClicked() {
                }
            });
        }
    }

    /**
     * Follows the same fold and unfold flow as bindLeftViolationText, but is driven by
     * isMessageViolationDoubtAD and uses the ViolationLogic overloads that take the ad-suspect
     * text. adSuspect stays empty when there is no violation info, and the report also sends
     * getAdSuspect.
     */
    private void bindLeftAdText(final Message message, final ChatListitemLeftText holder) {
        loadSenderAvatar(message, holder.avatar);
        setSenderName(message, holder.nameText);
        String adSuspect = "";
        if (message.getViolationInfo() != null) {
            adSuspect = message.getViolationInfo().getAdSuspectMsg();
        }
        boolean isSameSession = true;
        if (chatActivity != null && chatActivity instanceof ChatActivity) {
            String sessionId = chatActivity.sessionId;
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(message.getSessionId())) {
                isSameSession = false;
            } else {
                isSameSession = true;
            }
        }
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentText.setHighlightColor(Color.TRANSPARENT);

        if (message.getViolationInfo() != null && message.getViolationInfo().isMessageViolationDoubtAD() && message.isReceiveDoubtFoldStatus()) {
            // 对方消息疑似广告，显示提示语
            holder.contentText.setText("疑似为广告");
        } else {
            SpannableString span = ChatContentDisplayParser.buildReceivedDisplayText(message, holder.contentText, true);
            holder.contentText.setText(span);
        }

        holder.warningText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.warningText.setHighlightColor(Color.TRANSPARENT);


        if (message.isReceiveDoubtFoldStatus()) {
            // 折叠
            ViolationLogic.getInstance().showFoldedTips(holder.warningText, message.isReceiveCanFeedbackViolation(), isSameSession, adSuspect, new ViolationLogic.ReceiveViolationClickListener() {
                @Override
                public void onViewClicked() {
                    message.setReceiveDoubtFoldStatus(false);
                    bindLeftAdText(message, holder);
                }

                @Override
                public void onReportClicked() {


                }
            });
        } else {
            // 展开
            ViolationLogic.getInstance().showUnfoldedTips(holder.warningText, message.isReceiveCanFeedbackViolation(), isSameSession, adSuspect, new ViolationLogic.ReceiveViolationClickListener() {

                @Override
                public void onReportClicked() {
                    message.setReceiveCanFeedbackViolation(false);
                    MessageDBUtil.getInstance().disableViolationFeedback(String.valueOf(message.getMsgId()));
                    ViolationLogic.getInstance().reportViolation(context, message.getSessionId(), message.getContent(), message.getConversationId(), String.valueOf(message.getSiteId()), message.getViolationInfo().getRiskType(), message.getViolationInfo().getRiskResult(), message.getViolationInfo().getAdSuspect());

                }

                @Override
                public void onViewClicked() {
                }
            });
        }
    }

    /**
     * status 0 shows the send progress, 1 hides both indicators, and any other value shows the
     * fail icon, whose tap resends through onClick. Both the fail icon and the content view are
     * tagged with the Message.
     */
    private void bindRightText(Message message, ChatListitemRightText holder) {
        if (holder == null) {
            return;
        }
        SpannableString span = ChatContentDisplayParser.buildDisplayText(message, holder.contentText);
        holder.contentText.setText(span);
        holder.contentText.setOnLongClickListener(this);

        if (!TextUtils.isEmpty(message.getReplacename()) && holder != null && holder.replaceNameText != null) {
            holder.replaceNameText.setText(message.getReplacename());
            holder.replaceNameText.setVisibility(View.VISIBLE);
        } else {
            holder.replaceNameText.setVisibility(View.GONE);
        }

        holder.contentText.setTag(message);

        int status = message.getStatus();
        if (status == 0) {
            holder.sendProgress.setVisibility(View.VISIBLE);
            holder.failIcon.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.GONE);
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.VISIBLE);
        }

        holder.failIcon.setOnClickListener(this);
        holder.failIcon.setTag(message);

        // With read status off the label is hidden. Otherwise unread 0 shows the unread label and
        // any other value the read label.
        if (!readStatusEnabled) {
            holder.readStatusText.setVisibility(View.GONE);
        } else if (message.getUnread() == 0) {
            holder.readStatusText.setText("未读");
        } else {
            holder.readStatusText.setText("已读");
        }
    }

    /**
     * Always shows the raw content, the fail icon and the violation tip. The edit and report flags
     * on the Message are passed to showSendViolationTips each time the row is bound.
     */
    private void bindRightViolationText(final Message message, ChatListitemRightTextViolation holder) {
        holder.contentText.setTag(message);
        holder.contentText.setText(message.getContent());
        holder.failIcon.setVisibility(View.VISIBLE);
        holder.violationText.setVisibility(View.VISIBLE);
        holder.violationText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.violationText.setHighlightColor(Color.TRANSPARENT);
        boolean isSameSession = true;
        if (chatActivity != null && chatActivity instanceof ChatActivity) {
            String sessionId = chatActivity.sessionId;
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(message.getSessionId())) {
                isSameSession = false;
            } else {
                isSameSession = true;
            }
        }
        ViolationLogic.getInstance().showSendViolationTips(holder.violationText, message.isSendCanEditViolation(), message.isSendCanFeedbackViolation(), isSameSession, new ViolationLogic.SendViolationClickListener() {

            // Edit and report each clear their own flag on the Message before passing the content
            // to violationClickListener, if one is set.
            @Override
            public void onEditClicked() {
                message.setSendCanEditViolation(false);
                if (violationClickListener != null) {
                    violationClickListener.onEditViolation(message.getContent());
                }

            }

            @Override
            public void onReportClicked() {
                message.setSendCanFeedbackViolation(false);
                if (violationClickListener != null) {
                    violationClickListener.onFeedbackViolation(message.getContent());
                }

            }
        });
    }

    /**
     * The placeholder is set first so a recycled row does not keep the previous message's picture.
     * status 0 shows progress only, and 2 shows only the retry icon. A status of 1 or 3 shows
     * progress and starts loading by bcsName; the listener then hides progress on success or swaps
     * it for the retry icon on failure. Other status values leave both indicators as they were.
     */
    private void bindLeftImage(Message message, final ChatListitemLeftImg img) {

        loadSenderAvatar(message, img.avatar);
        setSenderName(message, img.nameText);

        int status = message.getStatus();

        img.contentImage.setImageResource(R.drawable.default_image_pic);

        img.contentImage.setOnClickListener(this);
        img.contentImage.setTag(message);

        img.retryIcon.setOnClickListener(this);
        // The tag pairs the Message with this holder, so the retry tap can call bindLeftImage
        // again on the same row.
        img.retryIcon.setTag(new Object[]{message, img});
        if (status == 0) {
            img.progressBar.setVisibility(View.VISIBLE);
            img.retryIcon.setVisibility(View.GONE);
        } else if (status == 2) {
            img.progressBar.setVisibility(View.GONE);
            img.retryIcon.setVisibility(View.VISIBLE);
        } else if (status == 1 || status == 3) {
            img.progressBar.setVisibility(View.VISIBLE);
            img.retryIcon.setVisibility(View.GONE);

            String name = message.getBcsName();
            ImageLoader.getInstance().displayImage(name, img.contentImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted() {

                }

                @Override
                public void onLoadingFailed() {
                    if (img != null) {
                        img.progressBar.setVisibility(View.GONE);
                        img.retryIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    LogUtil.i("MessageListAdapter", "displayImg url Bitmap:" + bitmap);
                    if (img != null) {
                        img.progressBar.setVisibility(View.GONE);
                        img.retryIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingCancelled() {
                }
            });
        }
    }

    /**
     * The image is always loaded by bcsName, whatever the status. status 2 shows the fail icon, 0
     * shows progress, and 1 shows neither. The last branch can only be reached with status 3, and
     * it also hides both. Tapping the fail icon resends through onClick.
     */
    private void bindRightImage(Message message, ChatListitemRightImg img) {
        String name = message.getBcsName();
        LogUtil.i("MessageListAdapter", "bcsname displayRightImg " + name);

        ImageView imageView = img.imageView;

        imageView.setOnClickListener(this);
        imageView.setTag(message);

        imageView.setImageResource(R.drawable.default_image_pic);
        ImageLoader.getInstance().displayImage(name, imageView);

        int status = message.getStatus();

        if (message.getStatus() == 2) {
            img.failIcon.setVisibility(View.VISIBLE);
            img.progressBar.setVisibility(View.GONE);
        } else if (status == 0) {
            img.failIcon.setVisibility(View.GONE);
            img.progressBar.setVisibility(View.VISIBLE);

            LogUtil.i("MessageListAdapter", "bcsname displayRightImg MSG_SENDING " + name);
        } else if (status == 1) {
            img.failIcon.setVisibility(View.GONE);
            img.progressBar.setVisibility(View.GONE);
        } else if (status == 0 || status == 2 || status == 3) {
            img.progressBar.setVisibility(View.GONE);
            img.failIcon.setVisibility(View.GONE);
        }

        img.failIcon.setOnClickListener(this);
        img.failIcon.setTag(message);

        if (!readStatusEnabled) {
            img.readStatusText.setVisibility(View.GONE);
        } else if (message.getUnread() == 0) {
            img.readStatusText.setText("未读");
        } else {
            img.readStatusText.setText("已读");
        }
    }

    /**
     * The thumbnail is a static-map image requested for the message's longitude and latitude,
     * shown with the rounded options over a placeholder. Progress and retry are touched only when
     * retryIcon exists: progress is made invisible in every case, and retry shows only for status
     * 2. Tapping the map opens MapDetailActivity through onClick.
     */
    private void bindPosition(ChatListitemPosition holder, Message message) {
        final String staticMapUrl = "https://api.map.baidu.com/staticimage?"
                + "center=" + message.getLon() + "," + message.getLat() + "&width=300.0f&height=160.0f&zoom=15"
                + "&markers=" + message.getLon() + "," + message.getLat() + "&markerStyles=-1,"
                + "http://qiao.baidu.com/site/pin.png,-1,16,21&scale=2";
        holder.mapImage.setImageResource(R.drawable.default_map_thumb);
        ImageLoader.getInstance().displayImage(staticMapUrl, holder.mapImage, options);
        holder.positionNameText.setText(message.getPositionName());

        if (holder.retryIcon != null) {
            if (message.getStatus() == 1) {
                holder.positionProgress.setVisibility(View.INVISIBLE);
                holder.retryIcon.setVisibility(View.GONE);
            } else if (message.getStatus() == 2) {
                holder.retryIcon.setVisibility(View.VISIBLE);
                holder.positionProgress.setVisibility(View.INVISIBLE);
            } else {
                holder.positionProgress.setVisibility(View.INVISIBLE);
                holder.retryIcon.setVisibility(View.GONE);
            }
            holder.retryIcon.setOnClickListener(this);
            holder.retryIcon.setTag(message);
        }
        holder.mapImage.setOnClickListener(this);
        holder.mapImage.setTag(message);

        if (message.getMessageType() == TYPE_RIGHT_POSITION) {
            loadSenderAvatar(message, holder.displayIcon);
            setSenderName(message, holder.senderNameText);
        }
    }


    /**
     * With adata present, price, sold count, title and image come from it. Without it, fixed
     * labels and the default picture are written, so recycled rows do not keep old values. The
     * container is tagged with adata even when it is null, and onClick then opens no link.
     */
    private void bindAdataItem(Message message, final ChatAdataItem1Left holder) {
        loadSenderAvatar(message, holder.avatar);
        setSenderName(message, holder.nameText);

        AdataWrapper.AdataItem adata = message.getAdataItem();

        if (adata != null) {
            holder.priceText.setText("价格：" + adata.getPrice());
            holder.count.setText("已售：" + adata.getBookCount() + "件");
            holder.title.setText(adata.getTitle());
            ImageLoader.getInstance().displayImage(adata.getImage(), holder.adataImage, options);
        } else {
            holder.priceText.setText("价格：");
            holder.count.setText("已售：");
            holder.title.setText("商品");
            holder.adataImage.setImageResource(R.drawable.default_image_pic);
        }

        holder.adataContainer.setOnClickListener(this);
        holder.adataContainer.setTag(adata);
    }

    private void setBarProgress(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress);
    }

    private void setTextChars(TextView view, String fileName) {
        char[] txt = fileName.toCharArray();
        view.setText(txt, 0, txt.length);
    }

    /**
     * An empty file name returns without changing the icon, so a recycled row keeps whatever icon
     * it showed before.
     */
    private void setFileTypeIcon(ImageView icon, String fileName, String cachePath) {
        if (JudgementUtil.isEmpty(fileName)) {
            return;
        }
        icon.setImageResource(MessageFileUtils.getFileIconRes(fileName));
    }

    /**
     * The status text is chosen by MessageFileUtils from the message type, file status and message
     * status together.
     */
    private void setFileStatusText(TextView view, int messageType, int fileSatus, int messageStatus) {
        String txtStr = MessageFileUtils.getStatusText(messageType, fileSatus, messageStatus);
        char[] txt = txtStr.toCharArray();
        view.setText(txt, 0, txt.length);
    }

    private void setFileSizeText(TextView view, long fileSize) {
        String sizeStr = MessageFileUtils.formatFileSize(fileSize);
        char[] txt = sizeStr.toCharArray();
        view.setText(txt, 0, txt.length);
    }

    /**
     * fromType 0, unless it is an intelligent-invite message, uses one of two built-in avatars
     * depending on whether fromId contains "-999". fromType 4 or 5 uses the first of those. Any
     * other sender first shows the visitor placeholder, then loads the visitor's headUrl when
     * VisitorLogic knows the visitor, so an unknown visitor keeps the placeholder.
     */
    private void loadSenderAvatar(Message message, ImageView imageView) {
        if (message.getFromType() == 0 && !message.isIntelligentInviteMsg()) {

            if (message.getFromId().contains("-999")) {
                imageView.setImageResource(R.drawable.avatar_maninblue_round);

            } else {
                imageView.setImageResource(R.drawable.avatar_scapegoat_round);
            }
        } else if (message.getFromType() == 4 || message.getFromType() == 5) {
            imageView.setImageResource(R.drawable.avatar_maninblue_round);
        } else {
            imageView.setImageResource(R.drawable.avator_visitor_left);
            Visitor visitorTmp = VisitorLogic.getInstance().getVisitor(message.getFromId());
            if (null != visitorTmp && !TextUtils.isEmpty(visitorTmp.headUrl)) {
                ImageLoader.getInstance().displayImage(visitorTmp.headUrl, imageView, Visitor.options);
            }
        }
    }

    /**
     * Intelligent-invite messages show their own display name. fromType 0 uses
     * TeamCommunicationLogic's name for fromId, and fromType 4 shows a fixed robot label. Any
     * other type shows the activity's region, replaced by the visitor's name when VisitorLogic has
     * a non-empty one.
     */
    private void setSenderName(Message message, TextView textView) {
        if (message.isIntelligentInviteMsg()) {
            textView.setText(message.getFromDisplayName());
        } else if (message.getFromType() == 0) {
            String debugName = TeamCommunicationLogic.getInstance().getDisplayName(message.getFromId());
            textView.setText(debugName);
        } else if (message.getFromType() == 4) {
            textView.setText("机器人");
        } else {
            textView.setText(chatActivity.region);
            Visitor visitorTmp = VisitorLogic.getInstance().getVisitor(message.getFromId());

            if (null != visitorTmp && !TextUtils.isEmpty(visitorTmp.getName())) {
                textView.setText(visitorTmp.getName());
            }
        }
    }

    // 按语音时长调整语音条宽度
    private void adjustVoiceWidth(Message message, View view) {
        // Durations up to 10 get the minimum width, those above 30 the maximum, and those in
        // between a straight line joining the two. With the defaults 100 and 240 the formula
        // reduces to 7 × duration + 30, so 20 gives 170 dp and 11 gives 107 dp. Durations of 0 or
        // less fall to the last branch and get the maximum.
        int duration = message.getVoiceDuration();
        int width = 0;
        if (0 < duration && duration <= 10) {
            width = MIN_VOICE_UI_LENGTH_DP;
        } else if (10 < duration && duration <= 30) {
            width = (int) ((1.0 * duration * (MAX_VOICE_UI_LENGTH_DP - MIN_VOICE_UI_LENGTH_DP) / 20) +
                    ((30 * MIN_VOICE_UI_LENGTH_DP) - (10 * MAX_VOICE_UI_LENGTH_DP)) / 20.0);
        } else {
            width = MAX_VOICE_UI_LENGTH_DP;
        }
        // The dp width becomes pixels, and the layout params are written only when the width
        // actually changes, which avoids requesting a layout pass on every bind.
        width = Tools.getPixelByDip(context, width);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * The URL is URL-decoded before use; a decode failure reports onDownloadFail and sends no
     * request. bcsName goes to VoiceRequest with the URL. On success the file's entry is removed
     * from reDownCountMap before onDownloadSuccess runs, so the throttle starts fresh. The request
     * is queued on RequestManager under the tag "chat".
     */
    private void downloadVoice(String url, final String bcsName, final OnDownloadListener listener) {
        LogUtil.i("MessageListAdapter", "down load voice :" + url + ":" + bcsName);
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LogUtil.e("MessageListAdapter", " download voice error.", e1);
            listener.onDownloadFail();
            return;
        }
        VoiceRequest request = new VoiceRequest(url, bcsName, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (reDownCountMap.containsKey(bcsName)) {
                    reDownCountMap.remove(bcsName);
                }
                listener.onDownloadSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onDownloadFail();

                LogUtil.i("MessageListAdapter", " network download fail " + bcsName);
            }
        });

        RequestManager.addRequest(request, "chat");
    }

    /**
     * Shows the playing animation only when VoicePlayHelper is playing and its current message has
     * this msgId. Every bind of a row whose file is not in the disk cache starts a download
     * attempt. isRedownable turns a repeat within 5 s into an immediate failure, which then shows
     * the retry icon.
     */
    private void bindLeftVoice(final Message message, final ChatListitemLeftVoice holder) {

        adjustVoiceWidth(message, holder.voiceContainer);
        loadSenderAvatar(message, holder.avatar);
        setSenderName(message, holder.nameText);
        holder.displayVoiceTime.setText(message.getVoiceDuration() + "\"");

        // The unplayed dot is hidden first and shown again only once the file is known to be local
        // and voiceUnplayed is 0.
        holder.unplayedDot.setVisibility(View.GONE);

        holder.voiceContainer.setOnClickListener(this);

        holder.retryIcon.setOnClickListener(this);

        final String bcsName = message.getBcsName();

        holder.voiceContainer.setTag(message);
        holder.retryIcon.setTag(new Object[]{message, holder});

        boolean isPlay = VoicePlayHelper.getInstance().isPlaying();
        Message currentMessage = VoicePlayHelper.getInstance().getCurrentMessage();
        boolean cureectVoiceSession = false;
        long msgId = message.getMsgId();
        if (isPlay && currentMessage != null && currentMessage.getMsgId() == msgId) {
            cureectVoiceSession = true;
        } else {
            cureectVoiceSession = false;
        }

        if (cureectVoiceSession) {
            holder.displayIcon.setImageResource(R.drawable.chat_item_voice_left_play_white_anim);
        } else {
            holder.displayIcon.setImageResource(R.drawable.chat_item_left_voice_three_icon);
        }

        File file = ImageLoader.getInstance().getDiskCache().get(bcsName);
        // A missing or deleted cache file both count as not downloaded. The play icon is disabled
        // and progress is shown until a callback updates the row.
        if (file == null || !file.exists()) {
            OnDownloadListener downloadListener = new OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    downloadingSet.remove(message.getBcsName());
                    updateLeftVoiceDownload(holder, true, bcsName);
                }

                @Override
                public void onDownloadFail() {
                    downloadingSet.remove(message.getBcsName());
                    updateLeftVoiceDownload(holder, false, bcsName);
                }
            };
            holder.displayIcon.setEnabled(false);
            holder.voiceProgress.setVisibility(View.VISIBLE);
            holder.retryIcon.setVisibility(View.GONE);

            downloadingSet.add(message.getBcsName());

            downloadMessageFile(message, downloadListener);

        } else {
            LogUtil.i("MessageListAdapter", "displayLeftVoice local" + file.getAbsolutePath());
            holder.displayIcon.setEnabled(true);

            holder.voiceProgress.setVisibility(View.GONE);
            holder.retryIcon.setVisibility(View.GONE);
            if (message.getVoiceUnplayed() == 0) {
                holder.unplayedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The callback can arrive after the row has been recycled for another message. The holder is
     * therefore updated only if its tagged Message still has the downloaded bcsName. On failure
     * the retry icon shows and the play icon stays disabled.
     */
    private void updateLeftVoiceDownload(ChatListitemLeftVoice holder, boolean downloadStatus, String bcsName) {
        if (holder != null) {
            Message tag = (Message) holder.voiceContainer.getTag();

            if (tag.getBcsName().equals(bcsName)) {
                if (downloadStatus) {
                    holder.voiceProgress.setVisibility(View.GONE);
                    holder.retryIcon.setVisibility(View.GONE);
                    holder.displayIcon.setEnabled(true);
                    if (tag.getVoiceUnplayed() == 0) {
                        holder.unplayedDot.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.voiceProgress.setVisibility(View.GONE);
                    holder.retryIcon.setVisibility(View.VISIBLE);
                    holder.displayIcon.setEnabled(false);
                }
            }
        }
    }

    /**
     * Send state is applied first: status 0 shows progress, 1 hides both indicators, and other
     * values show retry. Only outgoing voice rows register a long-click handler here.
     */
    private void bindRightVoice(final Message message, final ChatListitemRightVoice holder) {

        adjustVoiceWidth(message, holder.voiceContainer);
        holder.displayVoiceTime.setText(message.getVoiceDuration() + "\"");

        holder.voiceContainer.setOnClickListener(this);

        holder.retryIcon.setOnClickListener(this);
        holder.voiceContainer.setOnLongClickListener(this);

        final String bcsName = message.getBcsName();

        holder.voiceContainer.setTag(message);
        holder.retryIcon.setTag(message);

        final boolean isPlay = VoicePlayHelper.getInstance().isPlaying();
        Message currentMessage = VoicePlayHelper.getInstance().getCurrentMessage();
        boolean cureectVoiceSession = false;

        long msgId = message.getMsgId();
        if (isPlay && currentMessage != null && currentMessage.getMsgId() == msgId) {
            cureectVoiceSession = true;
        } else {
            cureectVoiceSession = false;
        }
        if (cureectVoiceSession) {
            holder.displayIcon.setImageResource(R.drawable.chat_item_voice_right_play_white_anim);
        } else {
            holder.displayIcon.setImageResource(R.drawable.chat_item_right_voice_three_icon);
        }

        File file = ImageLoader.getInstance().getDiskCache().get(bcsName);

        if (message.getStatus() == 0) {
            holder.sendProgress.setVisibility(View.VISIBLE);
            holder.retryIcon.setVisibility(View.GONE);
        } else if (message.getStatus() == 1) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.retryIcon.setVisibility(View.GONE);
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.retryIcon.setVisibility(View.VISIBLE);
        }

        // A missing cached file overrides the send state with progress and a disabled icon while
        // downloading. These callbacks pass autoPlay false, so a download started by binding never
        // begins playback.
        if (file == null || !file.exists()) {
            OnDownloadListener downloadListener = new OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    downloadingSet.remove(message.getBcsName());
                    updateRightVoiceDownload(holder, true, bcsName, false);
                }

                @Override
                public void onDownloadFail() {
                    downloadingSet.remove(message.getBcsName());
                    updateRightVoiceDownload(holder, false, bcsName, false);
                }
            };

            holder.displayIcon.setEnabled(false);
            holder.sendProgress.setVisibility(View.VISIBLE);

            downloadingSet.add(message.getBcsName());

            downloadMessageFile(message, downloadListener);
        } else {
            LogUtil.i("MessageListAdapter", "displayLeftVoice local" + file.getAbsolutePath());

            holder.displayIcon.setEnabled(true);
        }
    }

    /**
     * Uses the same recycling guard as the left version. autoPlay is true only for downloads
     * started by tapping the bubble, and it then starts playback with this adapter as the
     * VoiceBase. On failure the retry icon shows, but unlike the left row the play icon stays
     * enabled.
     */
    private void updateRightVoiceDownload(ChatListitemRightVoice holder, boolean downloadStatus, String bcsName, boolean autoPlay) {
        if (holder != null) {
            Message tag = (Message) holder.voiceContainer.getTag();

            if (tag.getBcsName().equals(bcsName)) {
                if (downloadStatus) {
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.retryIcon.setVisibility(View.GONE);
                    holder.displayIcon.setEnabled(true);
                    if (autoPlay) {
                        VoicePlayHelper.getInstance().play(tag, this);
                    }
                } else {
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.retryIcon.setVisibility(View.VISIBLE);
                    holder.displayIcon.setEnabled(true);
                }
            }
        }
    }

    private void bindNotify(Message message, ChatListitemNotify holder) {
        if (message == null) {
            return;
        }

        // A timestamp of 0 falls back to the current time, so the notice always gets a day string.
        long timestamp = message.getTimestamp() == 0 ? System.currentTimeMillis() : message.getTimestamp();
        String strTime = DateUtil.whenDay(timestamp);

        holder.textView.setText(strTime + " " + message.getContent());
    }

    /**
     * Reconciles the Message's file status before drawing. A finished download whose path no
     * longer exists becomes deleted with size 0.
     */
    private void bindLeftFile(final Message message, final ChatListitemLeftFile file) {
        file.fileContainer.setTag(message);
        //判断文件下载状态
        if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING) {
            // The listener converts a percentage to bytes: 40 on a 2,000,000-byte file sets
            // finishedSize to 800,000. A returned 100 marks the download finished with the full
            // size and saves the Message on the thread pool, off the UI thread. A value of -1 or
            // less marks it failed with size 0, and 0 to 99 leave it downloading.
            int progress = FileDownloadUtils.queryProgress(message.getBcsName(), new FileDownloadUtils.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    message.setFinishedSize(progress * message.getTotalSize() / 100);
                    setBarProgress(file.fileProgress, progress);
                }
            });

            if (progress > -1) {
                if (progress == 100) {
                    message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_FINISHED);
                    message.setFinishedSize(message.getTotalSize());
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            //更新到数据库
                            MessageDBUtil.getInstance().update(message);
                        }
                    });
                }
            } else {
                message.setFinishedSize(0);
                message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_FAIL);
            }
        } else if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
            if (!FileUtil.isExist(message.getFilePath())) {
                message.setFileStatus(Message.FileStatus.STATUS_DELETE);
                message.setFinishedSize(0);
            }
        }

        int textColor = context.getResources().getColor(R.color.black);
        // Only the not-yet-started status uses the lighter text color; every other status uses
        // black, so a recycled row never keeps the wrong color.
        if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_UNSTART) {
            textColor = context.getResources().getColor(R.color.black_40);
        }
        file.fileStatusText.setTextColor(textColor);

        // The progress bar shows only while downloading. In that case progress is queried again
        // with a listener that moves the bar.
        if (message.getFileStatus() != Message.FileStatus.STATUS_DOWNLOAD_ING) {
            file.fileProgress.setVisibility(View.GONE);
        } else {
            // 下载中 需要显示进度
            file.fileProgress.setVisibility(View.VISIBLE);
            FileDownloadUtils.queryProgress(message.getBcsName(), new FileDownloadUtils.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    message.setFinishedSize(progress * message.getTotalSize() / 100);
                    setBarProgress(file.fileProgress, progress);
                }
            });
        }

        loadSenderAvatar(message, file.avatar);
        setSenderName(message, file.nameText);
        setTextChars(file.fileNameText, message.getFileName());
        setFileTypeIcon(file.fileTypeIcon, message.getFileName(), message.getFilePath());
        setFileSizeText(file.fileSizeText, message.getTotalSize());
        setFileStatusText(file.fileStatusText, message.getMessageType(), message.getFileStatus(), message.getStatus());
    }

    /**
     * Outgoing files that carry a download status are drawn exactly like incoming files, then
     * given the outgoing avatar, and the method returns early.
     */
    private void bindRightFile(final Message message, final ChatListitemRightFile file) {
        if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FAIL
                || message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FINISHED
                || message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING
                || message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_UNSTART) {

            bindLeftFile(message, (ChatListitemLeftFile) file);
            file.avatar.setImageResource(R.drawable.avator_visitor_right);

            return;
        } else if (message.getFileStatus() == Message.FileStatus.STATUS_SEND_ING) {
            int progress = FileUploadUtils.queryProgress(message.getBcsName(), new FileDownloadUtils.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    message.setFinishedSize(progress * message.getTotalSize() / 100);
                    setBarProgress(file.fileProgress, progress);
                }
            });
            // Upload progress 100 turns the message into SEND_SUCCESS with the full size, and the
            // change is written to the database on the thread pool, off the UI thread. A result
            // of -1 or less marks the upload failed with size 0.
            if (progress > -1) {
                if (progress == 100) {
                    message.setFileStatus(Message.FileStatus.STATUS_SEND_SUCCESS);
                    message.setFinishedSize(message.getTotalSize());
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            //更新到数据库
                            MessageDBUtil.getInstance().update(message);
                        }
                    });

                }
            } else {
                message.setFinishedSize(0);
                message.setFileStatus(Message.FileStatus.STATUS_SEND_FAIL);
            }
        } else if (message.getFileStatus() == Message.FileStatus.STATUS_SEND_SUCCESS) {
            // A finished upload whose local file is gone becomes deleted. Otherwise the file
            // status is realigned to the message status: 2 becomes send failed with size 0, 0
            // becomes sending with the full size, and 1 stays success with size 0.
            if (!FileUtil.isExist(message.getFilePath())) {
                message.setFileStatus(Message.FileStatus.STATUS_DELETE);
                message.setFinishedSize(0);
            } else {// 文件存在时按消息状态修正文件状态
                if (message.getStatus() == 2) {
                    message.setFinishedSize(0);
                    message.setFileStatus(Message.FileStatus.STATUS_SEND_FAIL);
                } else if (message.getStatus() == 0) {
                    message.setFinishedSize(message.getTotalSize());
                    message.setFileStatus(Message.FileStatus.STATUS_SEND_ING);
                } else if (message.getStatus() == 1) {
                    message.setFinishedSize(0);
                    message.setFileStatus(Message.FileStatus.STATUS_SEND_SUCCESS);
                }
            }
        }

        file.fileContainer.setTag(message);
        setTextChars(file.fileNameText, message.getFileName());
        // The bar is shown only while uploading. The read label follows the same rule as the other
        // outgoing rows.
        if (message.getFileStatus() != Message.FileStatus.STATUS_SEND_ING) {
            file.fileProgress.setVisibility(View.GONE);
        } else {
            // 上传中 需要显示进度
            file.fileProgress.setVisibility(View.VISIBLE);
            FileUploadUtils.queryProgress(message.getBcsName(), new FileDownloadUtils.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    message.setFinishedSize(progress * message.getTotalSize() / 100);
                    file.fileProgress.setProgress(progress);
                }
            });
        }

        setFileSizeText(file.fileSizeText, message.getTotalSize());
        setFileStatusText(file.fileStatusText, message.getMessageType(), message.getFileStatus(), message.getStatus());
        setFileTypeIcon(file.fileTypeIcon, message.getFileName(), message.getFilePath());
        file.avatar.setImageResource(R.drawable.avator_visitor_right);
        if (!readStatusEnabled) {
            file.readStatusText.setVisibility(View.GONE);
        } else if (message.getUnread() == 0) {
            file.readStatusText.setText("未读");
        } else {
            file.readStatusText.setText("已读");
        }
    }


    /**
     * Status 0 and 4 only set the speaker button, to true and false respectively. Status 2 sets it
     * false and refreshes the rows, and any other status refreshes the rows and sets it true. The
     * sensor mode is updated for every status.
     */
    @Override
    public void onVoiceStatusChange(final Message message, final int status) {

        if (status == 0) {
            chatActivity.updateSpeakerButton(true);
        } else if (status == 4) {
            chatActivity.updateSpeakerButton(false);
        } else if (status == 2) {
            chatActivity.updateSpeakerButton(false);
            updateVoicePlayStatus(message, status);
        } else {
            updateVoicePlayStatus(message, status);
            chatActivity.updateSpeakerButton(true);
        }

        chatActivity.onSensorModeChanged(status);
    }

    @Override
    public void notifyPrePlay() {
        chatActivity.enableSpeakerButton();
    }

    /**
     * Only visible rows change. Status 1 shows the playing animation and hides the left row's
     * unplayed dot, 2 and 3 show the still icon, and any other value leaves the icons alone.
     */
    public void updateVoicePlayStatus(Message message, int status) {
        if (message == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object childTag = listView.getChildAt(i).getTag();
            if (childTag instanceof ChatListitemLeftVoice) {
                ChatListitemLeftVoice view = (ChatListitemLeftVoice) childTag;
                if (((Message) view.voiceContainer.getTag()).getMsgId() != message.getMsgId()) {
                    continue;
                }
                if (1 == status) {
                    view.displayIcon.setImageResource(R.drawable.chat_item_voice_left_play_white_anim);
                    view.unplayedDot.setVisibility(View.GONE);
                } else if (2 == status) {
                    view.displayIcon.setImageResource(R.drawable.chat_item_left_voice_three_icon);
                } else if (3 == status) {
                    view.displayIcon.setImageResource(R.drawable.chat_item_left_voice_three_icon);
                }
            }

            if (childTag instanceof ChatListitemRightVoice) {
                ChatListitemRightVoice view = (ChatListitemRightVoice) childTag;
                if (((Message) view.voiceContainer.getTag()).getMsgId() == message.getMsgId()) {
                    if (1 == status) {
                        view.displayIcon.setImageResource(R.drawable.chat_item_voice_right_play_white_anim);
                    } else if (2 == status) {
                        view.displayIcon.setImageResource(R.drawable.chat_item_right_voice_three_icon);
                    } else if (3 == status) {
                        view.displayIcon.setImageResource(R.drawable.chat_item_right_voice_three_icon);
                    }
                }
            }
        }

        // Whatever the status, a message with voiceUnplayed 0 is marked played in the database and
        // set to 1 in memory, so its dot does not return when the row is rebound.
        if (message.getVoiceUnplayed() == 0) {
            MessageDBUtil.getInstance().markVoicePlayed(message.getMsgId());
            message.setVoiceUnplayed(1);
        }
    }

    /**
     * Adds a date header next to the given message (at the head or at the tail of the list) when the message is
     * more than 2 minutes apart from the adjacent message. Returns whether a header was added.
     */
    private boolean appendDateHeaderIfNeeded(boolean overWrite, boolean insertAtHead, Message newMessage) {

        // Notice rows never get a header and return false, so prependMessages inserts them at
        // index 0.
        if (TYPE_NO_SHOW_NOTI == newMessage.getMessageType()) {
            return false;
        }
        long timestamp = newMessage.getTimestamp();
        boolean appendHeader;
        // With overWrite set or an empty list, a header is always added. Otherwise the new message
        // is compared with the row it will sit next to, and a date header already in that spot
        // prevents a second one.
        if (!overWrite && messageList != null && messageList.size() != 0) {
            if (insertAtHead) {
                Message firstItem = messageList.get(0);
                if (firstItem.getMessageType() == TYPE_DATE) {
                    return false;
                }
                // Head example: a first row at 10:05:00 and a message at 10:02:59 differ by 121000
                // ms, which is above 120000, so a header goes in front. A message at 10:03:00
                // gives exactly 120000 and no header.
                appendHeader = firstItem.getTimestamp() - timestamp > 120000L;
            } else {
                Message lastItem = messageList.get(messageList.size() - 1);

                if (lastItem.getMessageType() == TYPE_DATE) {
                    return false;
                }
                appendHeader = timestamp - lastItem.getTimestamp() > 120000L;
            }
        } else {
            appendHeader = true;
        }
        if (appendHeader && messageList != null) {
            // The header is a plain Message of TYPE_DATE whose content is the formatted day and
            // whose timestamp is copied from the message.
            Message dateHeader = new Message();
            String strTime = DateUtil.whenDay(timestamp);
            dateHeader.setContent(strTime);
            dateHeader.setTimestamp(timestamp);
            dateHeader.setMessageType(TYPE_DATE);
            if (insertAtHead) {
                messageList.add(0, dateHeader);
            } else {
                messageList.add(dateHeader);
            }
        }
        return appendHeader;
    }

    /**
     * If the message sits between two date headers, the earlier header is dropped, so removing the
     * message afterwards does not leave two headers side by side. It finds the message with
     * indexOf, so it must run while the message is still in the list. The first and last rows are
     * never checked.
     */
    private void removeDuplicateDateHeader(Message newMessage) {
        if (messageList != null && messageList.size() > 0 && newMessage != null) {
            int index = messageList.indexOf(newMessage);
            if (index > 0 && (index + 1) < messageList.size()) {
                Message preMsg = messageList.get(index - 1);
                Message nextMsg = messageList.get(index + 1);
                if (preMsg.getMessageType() == TYPE_DATE && nextMsg.getMessageType() == TYPE_DATE) {
                    messageList.remove(preMsg);
                }
            }
        }
    }


    /**
     * Branches that return early call the analytics click tracker themselves, because the call at
     * the end of the method is then skipped.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Nothing happens if the row is not currently visible. A null cache lookup clears the
        // throttle entry, so a tap always gets a fresh download attempt, and then downloads
        // without autoplay. Otherwise the voice plays, and playing the last row in the list also
        // posts a UIEvent notification with the message.
        if (R.id.chat_item_voice_container_left == viewId) {
            if (v.getTag() instanceof Message) {
                final Message message = (Message) v.getTag();

                File file = ImageLoader.getInstance().getDiskCache().get(message.getBcsName());

                final ChatListitemLeftVoice holder = findLeftVoiceView(message.getMsgId());
                if (holder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (file == null) {
                    reDownCountMap.remove(message.getBcsName());

                    final OnDownloadListener downloadListener = new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            downloadingSet.remove(message.getBcsName());
                            updateLeftVoiceDownload(holder, true, message.getBcsName());
                        }

                        @Override
                        public void onDownloadFail() {
                            downloadingSet.remove(message.getBcsName());
                            updateLeftVoiceDownload(holder, false, message.getBcsName());
                        }
                    };
                    holder.displayIcon.setEnabled(false);
                    holder.voiceProgress.setVisibility(View.VISIBLE);
                    holder.retryIcon.setVisibility(View.GONE);

                    downloadingSet.add(message.getBcsName());

                    downloadMessageFile(message, downloadListener);
                } else {

                    VoicePlayHelper.getInstance().play(message, this);
                    if (message == messageList.get(messageList.size() - 1)) {
                        UIEvent.getInstance().notifications(20486, message);
                    }
                }
            }
        } else if (R.id.chat_item_voice_container_right == viewId) {
            if (v.getTag() instanceof Message) {
                final Message message = (Message) v.getTag();

                File file = ImageLoader.getInstance().getDiskCache().get(message.getBcsName());

                final ChatListitemRightVoice holder = findRightVoiceView(message.getMsgId());
                if (holder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (file == null) {
                    reDownCountMap.remove(message.getBcsName());
                    holder.displayIcon.setEnabled(false);
                    holder.retryIcon.setVisibility(View.GONE);
                    holder.sendProgress.setVisibility(View.VISIBLE);
                    OnDownloadListener downloadListener = new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            downloadingSet.remove(message.getBcsName());
                            updateRightVoiceDownload(holder, true, message.getBcsName(), true);
                        }

                        @Override
                        public void onDownloadFail() {
                            downloadingSet.remove(message.getBcsName());
                            updateRightVoiceDownload(holder, false, message.getBcsName(), false);
                        }
                    };

                    downloadingSet.add(message.getBcsName());

                    downloadMessageFile(message, downloadListener);
                } else {
                    VoicePlayHelper.getInstance().play(message, this);
                }
                notifyDataSetChanged();
            }
        } else if (R.id.chat_item_img_source == viewId || R.id.image_content == viewId) {
            openImageDetail(v, (Message) v.getTag());
        } else if (R.id.chat_item_file_container_left == viewId || R.id.chat_item_file_container_right == viewId) {// 打开文件
            openFilePreview(v, (Message) v.getTag());
        } else if (2131296975 == viewId) {//重新发送消息
            Message message = (Message) v.getTag();
            fillSessionId(message);
            if (!TeamCommunicationLogic.getInstance().isCsr(message.getToId()) && "".equals(message.getSessionId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The resend continues only if the old database row was deleted. The message then gets
            // a new msgId from sendTextMessage, status 0 and the current time, and goes back
            // through appendMessage, which adds a date header if needed, re-sorts, and marks the
            // message pending.
            boolean flag = MessageDBUtil.getInstance().deleteMessage(message.getMsgId());
            if (flag) {
                removeDuplicateDateHeader(message);
                messageList.remove(message);
                message.setMsgId(MessageLogic.getInstance().sendTextMessage(message));
                message.setStatus(0);
                final long currentTS = System.currentTimeMillis();
                message.setTimestamp(currentTS);
                appendMessage(message);
            }
        } else if (2131296977 == viewId) {//重新发送的消息
            Message message = (Message) v.getTag();
            fillSessionId(message);
            if (!TeamCommunicationLogic.getInstance().isCsr(message.getToId()) && "".equals(message.getSessionId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            boolean flag = MessageDBUtil.getInstance().deleteMessage(message.getMsgId());
            LogUtil.i("MessageListAdapter", "chat_item_right_send_img_failure " + flag);
            if (flag) {
                removeDuplicateDateHeader(message);
                messageList.remove(message);
                message.setStatus(0);
                message.setMsgId(MessageLogic.getInstance().sendFileMessage(message));
                final long currentTS = System.currentTimeMillis();
                message.setTimestamp(currentTS);
                appendMessage(message);
            }
        } else if (R.id.chat_item_content_right_voice_retry_icon == viewId) {
            final Message message = (Message) v.getTag();
            if (message.getStatus() == 2) {
                fillSessionId(message);
                if (!TeamCommunicationLogic.getInstance().isCsr(message.getToId()) && "".equals(message.getSessionId())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                boolean flag = MessageDBUtil.getInstance().deleteMessage(message.getMsgId());
                LogUtil.i("MessageListAdapter", "chat_item_right_send_voice_failure " + flag);
                if (flag) {
                    removeDuplicateDateHeader(message);
                    messageList.remove(message);
                    message.setStatus(0);
                    message.setMsgId(MessageLogic.getInstance().sendFileMessage(message));
                    final long currentTS = System.currentTimeMillis();
                    message.setTimestamp(currentTS);
                    appendMessage(message);
                }
            } else if (message.getStatus() == 1) {
                File file = ImageLoader.getInstance().getDiskCache().get(message.getBcsName());

                final ChatListitemRightVoice holder = findRightVoiceView(message.getMsgId());
                if (holder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (file == null) {
                    holder.displayIcon.setEnabled(false);
                    holder.retryIcon.setVisibility(View.GONE);
                    holder.sendProgress.setVisibility(View.VISIBLE);

                    OnDownloadListener downloadListener = new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            downloadingSet.remove(message.getBcsName());
                            holder.sendProgress.setVisibility(View.GONE);
                            holder.retryIcon.setVisibility(View.GONE);
                            holder.displayIcon.setEnabled(true);

                            VoicePlayHelper.getInstance().play(message, MessageListAdapter.this);
                        }

                        @Override
                        public void onDownloadFail() {
                            downloadingSet.remove(message.getBcsName());
                            holder.sendProgress.setVisibility(View.GONE);
                            holder.retryIcon.setVisibility(View.VISIBLE);
                            holder.displayIcon.setEnabled(true);
                        }
                    };

                    reDownCountMap.remove(message.getBcsName());
                    downloadingSet.add(message.getBcsName());

                    downloadMessageFile(message, downloadListener);
                }
            }
        } else if (2131296955 == viewId) {
            Object[] params = (Object[]) v.getTag();
            if (params.length == 2) {
                if (params[0] instanceof Message && params[1] instanceof ChatListitemLeftImg) {
                    bindLeftImage((Message) params[0], (ChatListitemLeftImg) params[1]);
                }
            }
        } else if (R.id.chat_item_content_left_voice_retry_icon == viewId) {
            Object[] params = (Object[]) v.getTag();
            if (params.length == 2) {
                if (params[0] instanceof Message && params[1] instanceof ChatListitemLeftVoice) {
                    bindLeftVoice((Message) params[0], (ChatListitemLeftVoice) params[1]);
                }
            }
        } else if (R.id.img_map == viewId) { //定位信息
            if (v.getTag() instanceof Message) {
                Message message = (Message) v.getTag();

                Intent intent = new Intent(context, MapDetailActivity.class);
                intent.putExtra("longitude", message.getLon());
                intent.putExtra("latitude", message.getLat());
                // The position is passed as the detail and the name joined by a semicolon.
                intent.putExtra("positionName", message.getPositionDetail() + ";" + message.getPositionName());
                context.startActivity(intent);
            }
        } else if (R.id.adata_container == viewId) { //点击adata消息
            AdataWrapper.AdataItem adata = (AdataWrapper.AdataItem) v.getTag();
            String url = adata != null ? adata.getLink() : null;

            LogUtil.d("MessageListAdapter", "Adata Item clicked : url = " + url);

            try {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Overwrites the Message's session id only with a non-empty one from the conversation for
     * toId. Otherwise the existing value is kept, and the resend branches then compare it with the
     * empty string.
     */
    private void fillSessionId(Message message) {
        String toId = message.getToId();
        Conversation conversation = ConversationLogic.getInstance().getConversation(toId);
        if (conversation != null) {
            String sessionId = conversation.sessionId;
            if (sessionId != null && !"".equals(sessionId)) {
                message.setSessionId(sessionId);
            }
        }
    }


    /**
     * Returning true consumes the long press so no click follows it; returning false lets other
     * handling run.
     */
    @Override
    public boolean onLongClick(View v) {
        int viewID = v.getId();
        // Incoming text bubble, using the content view id that inflateLeftText assigns. The
        // potential-customer option starts from containsContactInfo. It is switched off when chat
        // info exists and this user is not leading the chat, or when there is no browse record for
        // the visitor.
        if (2131296959 == viewID) {
            Message tempItem = (Message) v.getTag();
            if (tempItem != null) {
                boolean isShowPotCustOption = false;
                isShowPotCustOption = containsContactInfo(tempItem.getContent());

                // 无接待权限不显示潜客相关
                if (MultiChatLogic.getInstance().getChatInfo(this.chatActivity.visitorId) != null
                        && !MultiChatLogic.getInstance().getChatInfo(this.chatActivity.visitorId).leaderByMe) {
                    isShowPotCustOption = false;
                }

                // 未接待中不显示潜客相关
                if (BrowseVisitorLogic.getInstance().getBrowseVisitor(this.chatActivity.visitorId) == null) {
                    isShowPotCustOption = false;
                }

                LongClickDialog longClickDialog = new LongClickDialog(context, tempItem, 4, isShowPotCustOption);
                // Adding a potential customer from the dialog hands back a last-active time, which
                // is stored on the activity.
                longClickDialog.setmOnPotCustAddListener(lastActiveTime -> updateLastActiveTime(lastActiveTime));
                if (null != chatActivity) {
                    longClickDialog.setBid(chatActivity.getVisitorId());
                }

                longClickDialog.show();

                return true;
            }
        } else if (R.id.text_content == viewID) {
            Message tempItem = (Message) v.getTag();
            if (tempItem != null) {
                LongClickDialog longClickDialog = new LongClickDialog(context, tempItem, 4, false);
                longClickDialog.setBid(this.chatActivity.getVisitorId());
                longClickDialog.show();

                return true;
            }
        } else if (R.id.chat_item_voice_container_left == viewID) {
            Message tempItem = (Message) v.getTag();

            try {
                VoicePopwindow popwindow = new VoicePopwindow(this.chatActivity, this);
                popwindow.show(tempItem, listView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else if (R.id.chat_item_voice_container_right == viewID && v.getTag() instanceof Message) {
            Message tempItem = (Message) v.getTag();

            try {
                VoicePopwindow popwindow = new VoicePopwindow(this.chatActivity, this);
                popwindow.show(tempItem, listView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;

    }

    private void updateLastActiveTime(long time) {
        if (this.chatActivity != null) {
            this.chatActivity.lastActiveTime = time;
        }
    }


    /**
     * The Message is passed as the TRANS_MESSAGE extra. Any failure to start the activity is
     * caught and logged instead of reaching the click handler.
     */
    private void openFilePreview(View v, Message message) {
        try {
            Intent intent = new Intent(context, FilePreviewActivity.class);
            intent.putExtra("TRANS_MESSAGE", message);
            chatActivity.startActivity(intent);
            chatActivity.overridePendingTransition(R.anim.default_activity_anim_big_in, R.anim.default_activity_anim_big_out);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MessageListAdapter.class.getSimpleName(), "enterFilePreview error...");
        }
    }

    /**
     * Taps are ignored while imageClickEnabled is false, and a Handler on the calling thread's
     * looper re-enables it after 1000 ms. The tapped view is registered with BitmapStorageManager,
     * and its window position minus the status bar height becomes the start point: a view at y 500
     * with a 72 px bar gives startY 428.
     */
    private void openImageDetail(View view, Message message) {
        if (imageClickEnabled) {
            imageClickEnabled = false;

            BitmapStorageManager.setCurrentBitmap(view);

            Bundle bundle = new Bundle();

            int[] loc = new int[2];
            int offset = Tools.getStatusBarHeight(context);

            view.getLocationInWindow(loc);

            bundle.putInt("startX", loc[0]);
            bundle.putInt("startY", loc[1] - offset);
            bundle.putBoolean("hasActionBar", false);
            bundle.putInt("animDirection", 1);
            bundle.putLong("siteId", message.getSiteId());
            // chatId is fromId for incoming images (type 2) and toId for any other type.
            bundle.putString("chatId", message.getMessageType() == TYPE_LEFT_IMG ? message.getFromId() : message.getToId());

            Intent dialog = new Intent(context, ImageDetailActivity.class);

            dialog.putExtras(bundle);
            dialog.putExtra("bcsname", message.getBcsName());

            context.startActivity(dialog);

            ((ChatActivity) context).overridePendingTransition(0, 0);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageClickEnabled = true;
                }
            }, 1000);
        }
    }


    /**
     * Searches only attached rows, so it returns null when the message's row is off screen.
     * onClick then drops the tap.
     */
    private ChatListitemLeftVoice findLeftVoiceView(long msgId) {
        int count = listView.getChildCount();

        for (int i = 0; i < count; i++) {
            Object childTag = listView.getChildAt(i).getTag();

            if (childTag instanceof ChatListitemLeftVoice) {
                ChatListitemLeftVoice view = (ChatListitemLeftVoice) childTag;
                if (((Message) view.voiceContainer.getTag()).getMsgId() == msgId) {
                    return view;
                }
            }
        }

        return null;
    }

    /**
     * Like findLeftVoiceView, but for outgoing voice rows; it also returns null for rows off
     * screen.
     */
    private ChatListitemRightVoice findRightVoiceView(long msgId) {
        int count = listView.getChildCount();

        for (int i = 0; i < count; i++) {
            Object childTag = listView.getChildAt(i).getTag();

            if (childTag instanceof ChatListitemRightVoice) {
                ChatListitemRightVoice view = (ChatListitemRightVoice) childTag;
                if (((Message) view.voiceContainer.getTag()).getMsgId() == msgId) {
                    return view;
                }
            }
        }

        return null;
    }


    /**
     * Every file goes through downloadVoice. The URL is built from the configured download server,
     * the bcsName and a new random UUID as the last path segment, and the bcsName doubles as the
     * cache key. When isRedownable refuses, the listener fails at once and no request is made.
     */
    private void downloadMessageFile(Message message, final OnDownloadListener listener) {

        if (isRedownable(message.getBcsName())) {
            final String cacheKey = message.getBcsName();
            int source = GetDownloadUrlRequest.TYPE_NONE;
            if (message.getMessageType() == TYPE_LEFT_VOICE
                    || message.getMessageType() == TYPE_RIGHT_VOICE) {
                source = GetDownloadUrlRequest.TYPE_VOICE;
            }

            final String downLoadServer = DebugSetConfig.getInstance().getFileWdownloadUrl();
            String token = UUID.randomUUID().toString();

            final String url = "https" + "://" + downLoadServer + "/" + message.getBcsName() + "/" + token;

            downloadVoice(url, cacheKey, listener);
        } else {
            listener.onDownloadFail();
        }
    }

    /**
     * 校验该文件是否可以申请重新下载地址
     */

    private boolean isRedownable(String key) {
        // An empty key is refused. The first call for a key creates an entry (count 1, now) and
        // allows the download. Later calls are refused within 5000 ms of lastTime, and otherwise
        // allowed while count is below 3. For example, calls at 0, 3000 and 6000 ms return true,
        // false and true.
        if (!JudgmentUtil.isNotEmpty(key)) {
            return false;
        }
        if (reDownCountMap.containsKey(key)) {
            RetryCount count = reDownCountMap.get(key);
            if ((count.lastTime + 5000L) > System.currentTimeMillis()) {
                return false;
            }
            return count.count < 3;
        } else {
            reDownCountMap.put(key, new RetryCount(1, System.currentTimeMillis()));
        }
        return true;
    }

    /**
     * Returns true as soon as the visitor's PotCustCache entry yields pending contact ways, or
     * matchWechats finds something in the content. A phone match only sets the result, which is
     * returned at the end. Any exception is printed and the result reached so far is returned, so
     * a failure in the first step gives false.
     */
    private boolean containsContactInfo(String content) {

        //判断是否含有联系方式
        boolean isContainContact = false;
        try {
            PotCustCache.Cache potcustCache = PotCustCache.getInstance().getPotCustMap().get(this.chatActivity.getVisitorId());
            //判断是否含有未被加入潜客的联系方式
            List<ContactWay> pendingContactWays = ContactWay.createContactWayList(potcustCache);
            if (null != pendingContactWays && pendingContactWays.size() > 0) {
                return true;
            }
            List<String> phones = RegexValid.matchPhones(content);
            if (null != phones && phones.size() > 0) {
                isContainContact = true;
            }

            List<String> wechats = RegexValid.matchWechats(content);
            if (null != wechats && wechats.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isContainContact;
    }


    /**
     * 设置违禁点击回调
     */
    public void setViolationClickListener(ViolationClickListener violationClickListener) {
        // Without a listener, tapping edit or report on an outgoing violation row only clears the
        // matching flag on the Message.
        this.violationClickListener = violationClickListener;
    }

    /**
     * 自动解析点击回调
     */
    public void setAutoLinkClickListener(AutoLinkClickListener autoLinkClickListener) {
        // Without a listener, taps on phone links in incoming text rows have no effect beyond the
        // movement method.
        this.autoLinkClickListener = autoLinkClickListener;
    }

    public interface ViolationClickListener {
        public void onEditViolation(String str);

        public void onFeedbackViolation(String str);
    }

    public interface AutoLinkClickListener {
        public void onLinkClick(LinkClickListener.LinkType type, String str);
    }

    public interface VoicePlayListener {

    }


    /**
     * When tapped, shows a fixed toast and reports the click to the analytics tracker.
     */
    public class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            ToastUtil.showToast("测试测试");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }
}
