package com.baidu.newbridge.login.model;

import com.baidu.newbridge.entity.User;

import java.util.Map;

/**
 * Gets all earlier login users in one call and has no failure callback.
 */
public interface QueryLoginDBListener {
    /**
     * success callback
     *
     * @param allUser {@link Map}<{@link String}, {@link User}> All history login user
     */
    void onSuccess(Map<String, User> allUser);

}
