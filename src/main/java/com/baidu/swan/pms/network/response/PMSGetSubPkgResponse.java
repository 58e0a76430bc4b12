package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSPkgSub;

import java.util.List;

/**
 * 获取子包数据
 */
public class PMSGetSubPkgResponse {
    /**
     * 所有子包数据
     */
    public List<PMSPkgSub> subPkgs;
}
