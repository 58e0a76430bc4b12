package com.baidu.swan.ubc;

public interface IUBCUploader {
}
