package com.baidu.swan.facade.adaptation;

public class FacadeBoxPrivateBehavior_Factory {
    public FacadeBoxPrivateBehavior_Factory() {
    }
}
