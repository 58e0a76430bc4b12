/*
 * Checks the current user's article-share permission, choosing the edu or the general key by line
 * mode.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.utils.AcsAuthHelper;

public class ArticleShareAuthManager {
    /**
     * 文章分享权限点校验
     */
    public static boolean hasShareAuth() {
        String lineMode = AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion;
        // Calling equals on the literal means a null likeVersion falls to the general check
        // instead of throwing.
        if ("edu".equals(lineMode)) {
            return AcsAuthHelper.hasAuth("fun_content_share_article_edu");
        } else {
            return AcsAuthHelper.hasAuth("fun_content_share_article_gen");
        }
    }
}
