package com.baidu.newbridge.download.model;

public class DownloadModel {
}
