package com.sytenix.ticloudrtc

/**
 * @Description :呼叫场景
 */
enum class CallScene(val value: Int) {


    /**
     * 坐席向用户
     */
    AgentScene(1),

    /**
     * 普通呼叫
     */
    CallerScene(6)
}
