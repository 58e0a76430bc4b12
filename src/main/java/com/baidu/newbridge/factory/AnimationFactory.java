package com.baidu.newbridge.factory;

public class AnimationFactory {
}
