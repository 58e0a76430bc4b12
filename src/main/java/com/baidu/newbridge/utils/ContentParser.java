/*
 * Turns one notification's raw chat messages into app Message objects, and offers static helpers
 * that rewrite HTML chat text into bracket markers, smiley text or masked phone numbers. An
 * instance holds one notification and a msgId. parseMessages walks each BlkMessage, fills the
 * shared fields, then dispatches on its type to a handler that appends zero or more Messages to
 * the shared messageList. Text that carries uploaded-image attributes goes to parseXmlContent,
 * which splits it into image and text entries; it uses xmlStartIndex and mergeTextMessage so that
 * adjacent text nodes join into one entry. Each call to parseMessages appends to the same list
 * again.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.AdataWrapper;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.FileLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentParser {

    /**
     * Default phone pattern used when LoginLogic gives no pattern: two digits, then 3 to 12, then
     * two, so it matches runs of 7 to 16 consecutive digits.
     */
    private static String phoneRegexDefault = "([0-9]{2})([0-9]{3,12})([0-9]{2})";
    private static final String TAG = "ContentParser";
    /**
     * Output list shared by every handler; handlers append to it, and mergeTextMessage may edit
     * its last entry in place.
     */
    private List<Message> messageList = new ArrayList<Message>();
    /**
     * Notification being parsed; it supplies the message list, the session id, the adata nickname
     * and the isOther flag for every Message built.
     */
    private BlkNtfMessage blkNtfMessage;
    /**
     * Local id stamped on each handled message and on each image split out of XML content;
     * mergeTextMessage compares ids to decide whether to join text.
     */
    private long msgId;
    /**
     * Size of messageList when the current parseXmlContent call began; mergeTextMessage only
     * merges into entries at or after it, so text never joins an entry from an earlier BlkMessage.
     */
    private int xmlStartIndex;

    public ContentParser(BlkNtfMessage blkNtfMessage, long msgId) {
        this.blkNtfMessage = blkNtfMessage;
        this.msgId = msgId;
    }

    /**
     * Rewrites chat HTML in a fixed order: entity cleanup, face images to smiley text or image
     * markers, id attributes removed, remaining http images to [WEB_IMG_URL=url WEB_IMG], then
     * http links to [WEB_TEXT_URL=url[Text=text TEXT_URL]. Returns "" for null or empty input.
     */
    public static String formatContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // CRLF pairs are removed before matching, so patterns whose "." stops at line breaks still
        // see a tag split by CRLF as one line.
        content = content.replaceAll("&nbsp;", " ").replaceAll("&copy", "")
                .replaceAll("\r\n", "");
        // "[^<]*" keeps the match inside one tag, and the lazy ".*?>" ends it at the first ">"
        // after data-face-id.
        Pattern patternXFaceSrc = Pattern.compile("<img[^<]*data-face-id.*?>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcherXFaceSrc = patternXFaceSrc.matcher(content);
        HashMap<String, String> faceMap = SmileyParser.getInstance().getCodeToTextMap();
        // Each matcher scans the string as it was when the matcher was made, while replacements go
        // to the new content string.
        while (matcherXFaceSrc.find()) {
            String tempText = matcherXFaceSrc.group();
            // The id is looked up in SmileyParser's code-to-text map; with no entry the tag falls
            // back to an image marker built from its src.
            String strId = extractFaceId(tempText);
            String fac = faceMap.get(strId);
            if (!TextUtils.isEmpty(fac)) {
                // replace swaps every occurrence of this exact tag text, so duplicate tags are all
                // handled by the first match.
                content = content.replace(tempText, fac);
            } else {
                String imgUrl = extractImgSrc(tempText);
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (imgUrl.startsWith("//")) {
                        imgUrl = "http:" + imgUrl;
                    }
                    // When no src value is found, the tag is left in the content unchanged.
                    content = content.replace(tempText, "[WEB_IMG_URL="
                            + imgUrl + " WEB_IMG]");
                }

            }
        }

        // Replace face images under resource/img/face/ with their smiley text
        Pattern p8 = Pattern.compile("<IMG[^<]*resource/img/face/.*?>",
                Pattern.CASE_INSENSITIVE);
        Matcher m8 = p8.matcher(content);
        HashMap<String, String> encodingMap = SmileyParser.getInstance().getCodeToTextMap();
        while (m8.find()) {
            String tmpStr = m8.group();
            // The file name without its extension is looked up in the same map as the data-face-id
            // values, e.g. ".../resource/img/face/smile.gif" looks up "smile".
            String name = extractFaceName(tmpStr);
            String fac = encodingMap.get(name);
            if (!TextUtils.isEmpty(fac)) {
                content = content.replace(tmpStr, fac);
            } else {
                String imgUrl = extractImgSrc(tmpStr);
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (imgUrl.startsWith("//")) {
                        imgUrl = "http:" + imgUrl;
                    }
                    content = content.replace(tmpStr, "[WEB_IMG_URL="
                            + imgUrl + " WEB_IMG]");
                }
            }
        }

        Pattern patternImgID = Pattern.compile("id=[(\\w)-]+\\s",
                Pattern.CASE_INSENSITIVE);
        Matcher matcherImgID = patternImgID.matcher(content);
        while (matcherImgID.find()) {
            content = content.replace(matcherImgID.group(), "");
        }

        // Matches only tags that begin exactly with <img src="http (any case); the URL is taken
        // from between the quotes by a lookbehind and lookahead.
        Pattern patternWebImg = Pattern.compile("<img src=\"http[^<]*\".*?>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcherWebImg = patternWebImg.matcher(content);
        while (matcherWebImg.find()) {
            String imgSrc = matcherWebImg.group();
            String url = match(imgSrc, "(?<=<img src=\")[^\"]+(?=\")");
            content = content.replace(imgSrc, "[WEB_IMG_URL=" + url
                    + " WEB_IMG]");
        }

        // Group 1 holds attributes before href, group 2 the http URL, group 3 the link text; the
        // text may span lines because of [\S\s].
        Pattern patternWebLink = Pattern
                .compile(
                        "<[Aa]\\s+?([^>]*?\\s)?href=\"(http[^<]*?)\"[\\S\\s]*?>([\\S\\s]*?)</[Aa]>",
                        Pattern.CASE_INSENSITIVE);
        Matcher matcherWebLink = patternWebLink.matcher(content);
        while (matcherWebLink.find()) {
            String linkTag = matcherWebLink.group();
            String url;

            String text;
            if (matcherWebLink.groupCount() == 3) {
                // URL and text come from groups 2 and 3, empty when a group is absent.
                url = !TextUtils.isEmpty(matcherWebLink.group(2)) ? matcherWebLink.group(2)
                        : "";
                text = !TextUtils.isEmpty(matcherWebLink.group(3)) ? matcherWebLink
                        .group(3) : "";
            } else {
                url = match(linkTag,
                        "(?<=<a[\\S\\s]{0,100} href=\")[\\S\\s]*?(?=\")");
                text = match(linkTag, "(?<=\"/?>)[\\S\\s]*?(?=</a>)");
            }
            content = content.replace(linkTag, "[WEB_TEXT_URL=" + url
                    + "[Text=" + text + " TEXT_URL]");
        }

        return content;
    }

    /**
     * Compiles reg case-insensitively on each call and returns the first matching text, or null
     * when nothing matches.
     */
    public static String match(String content, String reg) {
        Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Expects the attribute written as data-face-id="..."; 14 is the length of that prefix, so ...
     * data-face-id="12" ... gives "12".
     */
    private static String extractFaceId(String str) {
        String idPart = str.substring(str.indexOf("data-face-id=\"") + 14);
        return idPart.substring(0, idPart.indexOf("\""));
    }

    /**
     * 5 is the length of src=", so <img src="//h/a.png"> gives "//h/a.png", the text up to the
     * next quote.
     */
    private static String extractImgSrc(String str) {
        String srcPart = str.substring(str.indexOf("src=\"") + 5);
        return srcPart.substring(0, srcPart.indexOf("\""));
    }

    /**
     * 18 is the length of "resource/img/face/". With none of the three extensions present, an
     * empty name is returned.
     */
    private static String extractFaceName(String str) {
        str = str.substring(str.indexOf("resource/img/face/") + 18);
        // ".gif" is tried first, then ".png" and ".jpg", each only when followed by a closing
        // quote; "smile.png"" gives "smile".
        int index = str.indexOf(".gif\"");
        if (index == -1) {
            index = str.indexOf(".png\"");
            if (index == -1) {
                index = str.indexOf(".jpg\"");
            }
        }
        if (index == -1) {
            return "";
        }
        return str.substring(0, index);
    }

    /**
     * Returns the shared list itself, so the caller sees every entry added so far, including those
     * from earlier calls.
     */
    public List<Message> parseMessages() {

        List<BlkMessage> listMessage = blkNtfMessage.getMessageList();
        buildMessages(listMessage);

        return messageList;
    }

    /**
     * For each BlkMessage, copies the common fields into a new Message, then lets a type handler
     * fill the rest and add it, or clones of it, to messageList.
     */
    private void buildMessages(List<BlkMessage> listMessage) {
        if (listMessage == null || listMessage.size() == 0)
            return;

        for (BlkMessage m : listMessage) {

            // Messages whose sender and receiver have the same user name are skipped entirely.
            if (m.getTo().getUserName().equals(m.getFrom().getUserName())) {
                continue;
            }

            // The current user decides the direction below; it is fetched again for each message.
            User user = AccountUtil.getAccountInstance().getCurrentUser();

            Message message = new Message();
            try {
                // The nickname comes from the notification-level adata JSON, so every message in
                // the batch gets the same display name; a parse failure leaves it unset.
                if (!TextUtils.isEmpty(blkNtfMessage.getAdata())) {
                    JSONObject adataObject = null;

                    adataObject = new JSONObject(blkNtfMessage.getAdata());
                    String fromNickName = adataObject.optString("nickname");
                    message.setFromDisplayName(fromNickName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            message.setHistoryMessage(m.isHistoryMessage());
            message.setToId(m.getTo().getUserName());
            message.setUnread(m.getRead());
            message.setToAuthType(m.getTo().getAuthType());

            // Only roles 1 and 0 are copied; any other role leaves toType at the Message default.
            int toRole = m.getToRole();
            if (toRole == 1) {
                message.setToType(1);
            } else if (toRole == 0) {
                message.setToType(0);
            }

            message.setFromAuthType(m.getFrom().getAuthType());

            // A message from the current user gets inOrOut 1 and status 1; handlers use inOrOut 1
            // to pick the right-side types (1, 3, 5, 7, 12).
            if (m.getFrom().getUserName().equals(user.getUid())) {
                message.setInOrOut(1);
                message.setStatus(1);
            } else {
                message.setInOrOut(0);
            }

            message.setSessionId(blkNtfMessage.getSessionId());
            message.setFromId(m.getFrom().getUserName());

            // Only roles 1, 0 and 4 are copied; any other role leaves fromType at its default.
            int fromRole = m.getFromRole();
            if (fromRole == 1) {
                message.setFromType(1);
            } else if (fromRole == 0) {
                message.setFromType(0);
            } else if (fromRole == 4) {
                message.setFromType(4);
            }
            message.setSiteId(m.getSiteId());
            message.setEid(m.getEid());
            int msgType = m.getMsgType();
            message.setTimestamp(m.getTimestamp());
            message.setMessageType(msgType);
            message.setMsgIdSystem(m.getMsgid());
            // The type set just above is a first value; each handler overwrites it with its own
            // display type.
            if (msgType == 0) {
                // Text message
                handleTextMessage(m, message);
            } else if (msgType == 1) {
                // Json message
                handleJsonMessage(m, message);
            } else if (msgType == 2) {
                // Voice message
                handleVoiceMessage(m, message);
            } else if (msgType == 4) {
                // Other message
                handleOtherMessage(m, message);
            } else {
                // Unknown message
                handleUnknownMessage(message, m);
                // Only this branch adds the message here; every other handler adds to messageList
                // itself.
                messageList.add(message);
            }

            // The flag is set on this Message after its handler ran, so clones already made by
            // parseXmlContent do not carry it; checkTelephone 4 also turns off contact-number
            // display on LoginLogic.
            if (blkNtfMessage.isOther == 1) {
                if (LoginLogic.getInstance().authority.checkTelephone == 4) {
                    LoginLogic.getInstance().authority.canShowContactNumberByOther = false;
                }

                message.setIsOther(1);
            }
        }

    }

    /**
     * handle unknown message.
     *
     * @param message Message
     * @param m       BlkMessage
     */
    private void handleUnknownMessage(Message message, BlkMessage m) {
        message.setContent(m.getContent());
        message.setMessageType(20);
        BlinkControler.getInstance().sendUnknownMessage(m,
                blkNtfMessage.getSessionId(), "", "");
    }

    /**
     * Picks type 1 or 0 by direction, with type 0 forced for intelligent invites, then reads adata
     * for risk flags, a replacement name or product info, before choosing one of three outputs.
     */
    private void handleTextMessage(BlkMessage m, Message message) {

        message.setMsgId(msgId);
        if (message.getInOrOut() == 1) {
            message.setMessageType(1);
        } else {
            message.setMessageType(0);
        }
        if (message.isIntelligentInviteMsg()) {
            message.setMessageType(0);
        }
        String tempText = m.getContent();
        // Formatting runs first, so the bcsname check below sees markers in place of face and web
        // images.
        tempText = ContentParser.formatContent(tempText);
        AdataWrapper adataWrapper = null;
        String adata = m.getAdata();

        if (!TextUtils.isEmpty(adata)) {
            Gson gson = new Gson();
            try {
                adataWrapper = gson.fromJson(adata,
                        AdataWrapper.class);
                // Content holds the raw adata for now; the plain-text branch overwrites it, while
                // the pdInfo branch keeps it.
                message.setContent(adata);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both checks run, so when both flags hold, type 16 with the ad details wins over 15.
        if (adataWrapper != null && adataWrapper.getRiskResult() != null && adataWrapper.getRiskType() != null) {
            if (adataWrapper.isMessageViolationDoubt()) {
                message.setMessageType(15);
                message.setReceiveCanFeedbackViolation(true);
                Message.ViolationInfo violationInfo = new Message.ViolationInfo();
                violationInfo.setRiskResult(adataWrapper.getRiskResult());
                violationInfo.setRiskType(adataWrapper.getRiskType());
                message.setViolationInfo(violationInfo);
            }
            if (adataWrapper.isMessageDoubtAD()) {
                message.setMessageType(16);
                message.setReceiveCanFeedbackViolation(true);
                Message.ViolationInfo violationInfo = new Message.ViolationInfo();
                violationInfo.setRiskResult(adataWrapper.getRiskResult());
                violationInfo.setRiskType(adataWrapper.getRiskType());
                violationInfo.setAdSuspectMsg(adataWrapper.getAdSuspectMsg());
                violationInfo.setAdSuspect(adataWrapper.getAdSuspect());
                message.setViolationInfo(violationInfo);
            }
        }

        if (adataWrapper != null) {
            String replaceName = adataWrapper.getReplacename();
            if (!TextUtils.isEmpty(replaceName)) {
                message.setReplacename(replaceName);
            }
        }
        if (adataWrapper != null && "pdInfo".equals(adataWrapper.getType())) {
            // Requires pdInfo adata to carry at least one data item; item type 1 shows as type 13.
            AdataWrapper.AdataItem item = adataWrapper.getData()[0];
            if (item.getType() == 1) {
                message.setMessageType(13);
            }
            message.setAdataItem(item);
            messageList.add(message);
        } else {
            // Either spelling of the bcsname attribute, or data-uploaded, sends the text to XML
            // parsing, which adds clones of this message rather than the message itself.
            if (tempText.contains("data-bcsname=")
                    || tempText.contains("data-bcsName=")
                    || tempText.contains("data-uploaded=")) {
                parseXmlContent(message, tempText);
            } else {
                tempText = stripHtmlTags(tempText);
                // Entities are decoded after tags are stripped, so "&lt;b&gt;" survives as the
                // literal text "<b>".
                tempText = tempText.replaceAll("&gt;", ">")
                        .replaceAll("&amp;", "&").replaceAll("&lt;", "<");
                message.setContent(tempText);
                message.setStatus(1);
                messageList.add(message);
            }
        }
    }

    /**
     * Turns each closing p tag into CRLF, then drops every tag and trims, e.g. "<p>a</p><p>b</p>"
     * gives "a\r\nb".
     */
    public String stripHtmlTags(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }

        Pattern p = Pattern.compile("</p>", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        html = m.replaceAll("\r\n");

        Pattern p2 = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m2 = p2.matcher(html);
        html = m2.replaceAll("");

        return html.trim();

    }

    /**
     * Handles JSON content whose "type" is img, voice or file, with anything else reported as
     * unknown; on a JSONException nothing is added.
     */
    private void handleJsonMessage(BlkMessage m, Message message) {
        message.setMsgId(msgId);
        String content = m.getContent();
        try {
            JSONObject jsonObj = new JSONObject(content);
            String messageType = jsonObj.optString("type");
            message.setBcsName(jsonObj.optString("bcsName"));

            if ("img".equalsIgnoreCase(messageType)) {
                // Upload status 0 maps to status 3 and any other value to 2.
                if (jsonObj.optInt("status") == 0) {
                    message.setStatus(3);
                } else {
                    message.setStatus(2);
                }

                if (message.getInOrOut() == 1) {
                    message.setMessageType(3);
                } else {
                    message.setMessageType(2);
                }

            } else if ("voice".equalsIgnoreCase(messageType)) {

                int voiceDuration = jsonObj.optInt("duration");
                String text = jsonObj.optString("text");
                if (message.getInOrOut() == 1) {
                    message.setMessageType(7);
                } else {
                    message.setMessageType(6);
                }

                message.setVoiceDuration(voiceDuration);
                message.setContent(text);
                message.setStatus(1);
            } else if ("file".equalsIgnoreCase(messageType)) {
                JSONObject dataObject = jsonObj.optJSONObject("data");
                String bcsFileName = dataObject.optString("bcsName");
                String type = dataObject.optString("type");

                message.setBcsName(bcsFileName);
                long totalSize = dataObject.optLong("size");

                // optLong yields 0 for a text size such as "1.5MB", so the unit is parsed by hand:
                // "1.5mb" gives 1572864, "20kb" gives 20480 and "300b" gives 300. The "mb" and
                // "kb" checks come before "b" because both also end in "b".
                if (totalSize == 0 && dataObject.has("size")) {
                    try {
                        String strFileSize = dataObject.getString("size");

                        if (JudgementUtil.isNotEmpty(strFileSize)) {
                            strFileSize = strFileSize.toLowerCase();

                            if (strFileSize.endsWith("mb")) {
                                float fileSize = Float.valueOf(strFileSize
                                        .substring(0, strFileSize.length() - 2));
                                totalSize = (long) (1024 * 1024 * fileSize);
                            } else if (strFileSize.endsWith("kb")) {
                                float fileSize = Float.valueOf(strFileSize
                                        .substring(0, strFileSize.length() - 2));
                                totalSize = (long) (1024 * fileSize);
                            } else if (strFileSize.endsWith("b")) {
                                float fileSize = Float.valueOf(strFileSize
                                        .substring(0, strFileSize.length() - 1));
                                totalSize = (long) (fileSize);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("ContentParser", "content:" + jsonObj);
                    }
                } else {
                    // Logs the content when size is absent or parsed straight to a nonzero number.
                    LogUtil.e("ContentParser", "content:" + jsonObj);
                }

                // Only the exact types "vUpload" and "sUpLoad" become file messages (5 or 4,
                // download not started, local name from FileLogic); others become plain text with
                // a fixed tip.
                if ("vUpload".equals(type) || "sUpLoad".equals(type)) {
                    if (message.getInOrOut() == 1) {
                        message.setMessageType(5);
                    } else {
                        message.setMessageType(4);
                    }
                    message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_UNSTART);

                    String fileName = dataObject.optString("name");
                    String fileLocalName = FileLogic.getInstance().getLocalFileName(fileName);
                    message.setFileName(fileLocalName);
                    message.setContent(message.getFileName());
                } else {
                    message.setMessageType(0);
                    String strTip = "访客侧发出一个文件，请到电脑PC客户端查看详情";
                    message.setContent(strTip);
                }

                // The sender's conversation, looked up by sender id, supplies the region shown as
                // fromArea.
                Conversation conversation = ConversationLogic.getInstance().getConversation(
                        message.getFromId());
                if (conversation != null
                        && JudgementUtil.isNotEmpty(conversation.region)) {
                    message.setFromArea(conversation.region);
                }

                message.setTotalSize(totalSize);
                message.setStatus(1);
            } else {
                // Unknown message
                handleUnknownMessage(message, m);
            }
            messageList.add(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets voice type 7 or 6 and status 1 before checking the JSON type, so a non-voice payload
     * keeps status 1 after being marked type 20.
     */
    private void handleVoiceMessage(BlkMessage m, Message message) {

        message.setMsgId(msgId);
        String content = m.getContent();
        try {
            JSONObject jsonObj = new JSONObject(content);
            String messageType = jsonObj.optString("type");

            message.setBcsName(jsonObj.optString("bcsName"));

            if (message.getInOrOut() == 1) {
                message.setMessageType(7);
            } else {
                message.setMessageType(6);
            }
            message.setStatus(1);
            if ("voice".equalsIgnoreCase(messageType)) {

                int voiceDuration = jsonObj.optInt("duration");
                String text = jsonObj.optString("text");

                if (message.getInOrOut() == 1) {
                    message.setMessageType(7);
                } else {
                    message.setMessageType(6);
                }

                message.setVoiceDuration(voiceDuration);
                message.setContent(text);
                // New voice messages start as unplayed, stored as 0.
                message.setVoiceUnplayed(0);
            } else {
                // Unknown message
                handleUnknownMessage(message, m);
            }
            messageList.add(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps "shake" to 9, "location" to 12 or 11, "unable message" to 20 with raw content and no
     * report, and anything else to the unknown path; on bad JSON the message is logged and
     * dropped.
     */
    private void handleOtherMessage(BlkMessage m, Message message) {

        message.setMsgId(msgId);
        String content = m.getContent();
        try {
            JSONObject jsonObj = new JSONObject(content);
            String messageType = jsonObj.optString("type");
            message.setStatus(1);
            if ("shake".equalsIgnoreCase(messageType)) {
                message.setMessageType(9);
            } else if ("location".equalsIgnoreCase(messageType)) {
                if (message.getInOrOut() == 1) {
                    message.setMessageType(12);
                } else {
                    message.setMessageType(11);
                }

                // x is stored as longitude and y as latitude; missing keys give NaN from
                // optDouble.
                double x = jsonObj.optDouble("x");
                double y = jsonObj.optDouble("y");
                String alias = jsonObj.optString("alias");
                String name = jsonObj.optString("name");

                message.setLon(x);
                message.setLat(y);
                message.setPositionDetail(alias);
                message.setPositionName(name);
                // The display text for a location is a fixed string from app resources.
                message.setContent(ResourcesManager.getString(2131820959));
            } else if ("unable message".equalsIgnoreCase(messageType)) {
                message.setContent(m.getContent());
                message.setMessageType(20);
            } else {
                // Unknown message
                handleUnknownMessage(message, m);
            }
            messageList.add(message);
        } catch (JSONException e) {
            LogUtil.e("ContentParser", "parser other message error:" + m);
        }
    }

    /**
     * Splits HTML content into one image Message per img tag that has a bcsname and text Messages
     * for the text between, cloning the given Message each time.
     */
    private void parseXmlContent(Message message, String content) {
        xmlStartIndex = messageList.size();
        // to resolve non-lowercase xml tag
        content = content.toLowerCase(Locale.CHINA);
        int startIndex = content.indexOf("<");
        int endIndex = content.lastIndexOf(">");
        // Only the span from the first "<" to the last ">" is parsed; text outside it is dropped.
        String xmlStr = content.substring(startIndex, endIndex + 1);

        InputStream isInput = new ByteArrayInputStream(xmlStr.getBytes());
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(isInput, "UTF-8");
            int eventType = pullParser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String name = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Image clones take type 3 or 2 by direction and, as status, the
                        // data-uploaded attribute parsed as an integer.
                        if (name.equalsIgnoreCase("img")) {
                            String bcsName = pullParser.getAttributeValue(null,
                                    "data-bcsname");
                            if (bcsName == null) {
                                bcsName = pullParser.getAttributeValue(null,
                                        "data-bcsName");
                            }
                            if (bcsName != null) {
                                Message newMessage = message.clone();
                                newMessage.setMsgId(msgId);
                                String isUploaded = pullParser
                                        .getAttributeValue(null, "data-uploaded");
                                LogUtil.i("ContentParser",
                                        "pullParse img bcsname:" + bcsName
                                                + " status:" + isUploaded);
                                newMessage.setBcsName(bcsName);
                                if (message.getInOrOut() == 1) {
                                    newMessage
                                            .setMessageType(3);
                                } else {
                                    newMessage
                                            .setMessageType(2);
                                }

                                newMessage.setStatus(Integer
                                        .parseInt(isUploaded));
                                messageList.add(newMessage);
                                LogUtil.i("ContentParser",
                                        "pullParse add message:" + newMessage);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String text = pullParser.getText();
                        // Empty or lone-newline text nodes are skipped; continue is needed after
                        // the manual next() so the loop does not advance twice.
                        if (text == null || text.length() == 0
                                || "\n".equalsIgnoreCase(text)) {
                            eventType = pullParser.next();
                            continue;
                        }
                        Message newMessage = message.clone();
                        newMessage.setContent(text);
                        if (message.getInOrOut() == 1) {
                            newMessage
                                    .setMessageType(1);
                        } else {
                            newMessage
                                    .setMessageType(0);
                        }

                        newMessage.setStatus(1);
                        // Text clones keep the msgId set by handleTextMessage, which
                        // mergeTextMessage relies on.
                        mergeTextMessage(newMessage);
                        LogUtil.i("ContentParser", "pullParse text content:"
                                + text);
                        break;
                }

                try {
                    // On a parse error the parser skips ahead to the next tag with nextTag and
                    // carries on.
                    eventType = pullParser.next();
                } catch (XmlPullParserException e) {
                    eventType = pullParser.nextTag();
                    e.printStackTrace();
                    LogUtil.e(TAG, "pull parse->" + xmlStr);
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                isInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A text node with the same msgId as the last list entry added for the same content is
     * appended to it with CRLF when that entry has type 0, e.g. "a" then "b" gives "a\r\nb".
     * Outgoing text (type 1) stays a separate entry.
     */
    private void mergeTextMessage(Message message) {
        // The first entry since this XML parse began is always added, never merged.
        if (messageList.size() <= xmlStartIndex) {
            messageList.add(message);
            return;
        }
        int endIndex = messageList.size();
        Message preMessage = messageList.get(endIndex - 1);
        long preMsgId = preMessage.getMsgId();
        long preMessageType = preMessage.getMessageType();
        long msgId = message.getMsgId();
        long messageType = message.getMessageType();
        // Every clone from one parse shares msgId, so an image entry between two text nodes keeps
        // them apart because its type is 2 or 3: "a<img .../>b" gives three entries.
        if (msgId == preMsgId) {
            LogUtil.i("ContentParser", "merge text " + "msgId == preMsgId "
                    + msgId);
            if (preMessageType == 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(preMessage.getContent());
                buffer.append("\r\n");
                buffer.append(message.getContent());
                preMessage.setContent(buffer.toString());
                LogUtil.i("ContentParser", "merge text " + buffer.toString());
            } else {
                messageList.add(message);
                LogUtil.i("ContentParser", "merge text " + "msgId == preMsgId "
                        + msgId);
            }

        } else {
            LogUtil.i("ContentParser", "merge text "
                    + "pre not MESSAGE_LEFT_TEXT");
            messageList.add(message);
        }
    }

    /**
     * Masks phone numbers in the message content in place; null messages or empty content are left
     * as they are.
     */
    public static void formatPhoneNumber(Message message) {


        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return;
        }

        String content = formatPhoneNumbers(message.getContent());
        if (!TextUtils.isEmpty(content)) {
            message.setContent(content);
        }
    }

    /**
     * Uses LoginLogic's phone pattern when it is set, else the default, and masks each match with
     * NumberUtils.maskText; "call 13812345678" yields one 11-digit match. Returns "" for empty
     * input.
     */
    public static String formatPhoneNumbers(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String regex = phoneRegexDefault;
        if (!TextUtils.isEmpty(LoginLogic.getInstance().phoneRegexp)) {
            regex = LoginLogic.getInstance().phoneRegexp;
        }

        String match = "";
        Pattern patternPhone = Pattern.compile(regex);

        if (patternPhone == null) {
            patternPhone = Pattern.compile(phoneRegexDefault);
        }

        Matcher matcherPhone = patternPhone.matcher(content);
        // The matcher scans the original content while masking edits the new copy, so every match
        // found is masked.
        while (matcherPhone.find()) {
            match = matcherPhone.group();
            content = NumberUtils.maskText(match, content, 0);
        }

        return content;
    }

    /**
     * Returns the URL of the last <img src="http..."> tag in content, or "" when there is none.
     */
    public static String extractImgUrl(String content) {
        Pattern patternWebImg = Pattern.compile("<img src=\"http[^<]*\".*?>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcherWebImg = patternWebImg.matcher(content);
        String url = "";

        while (matcherWebImg.find()) {
            String imgSrc = matcherWebImg.group();
            url = match(imgSrc, "(?<=<img src=\")[^\"]+(?=\")");
        }

        return url;
    }

    /**
     * Removes every "<...>" span that fits on one line, e.g. "<b>hi</b>" gives "hi"; each tag text
     * is replaced at all its occurrences.
     */
    public static String removeHtmlTags(String content) {
        String temp = content;

        Pattern patternWebImg = Pattern.compile("<.*?>",
                Pattern.CASE_INSENSITIVE);
        Matcher matcherWebImg = patternWebImg.matcher(content);

        while (matcherWebImg.find()) {
            String imgSrc = matcherWebImg.group();
            if (content.contains(imgSrc)) {
                temp = temp.replace(imgSrc, "");
            }
        }

        return temp;
    }
}
