package com.baidu.swan.pms.node.common.ioc;

public interface ICommonNodeGuide {
}
