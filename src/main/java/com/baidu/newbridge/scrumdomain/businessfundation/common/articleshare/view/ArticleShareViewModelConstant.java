/*
 * An empty class that declares no fields or methods.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view;

public class ArticleShareViewModelConstant {
}
