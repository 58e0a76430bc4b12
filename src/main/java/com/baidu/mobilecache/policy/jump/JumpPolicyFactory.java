/*
 * Builds the jump policy from a memory and a disk weed-out policy, so callers hold only the
 * IJumpPolicy interface.
 */
package com.baidu.mobilecache.policy.jump;

import com.baidu.mobilecache.policy.weekout.disk.IDiskWeedoutPolicy;
import com.baidu.mobilecache.policy.weekout.memory.IMemoryWeedoutPolicy;

/**
 * jump策略实现工厂
 */
public class JumpPolicyFactory {

    /**
     * 创建jump策略
     *
     * @return 返回jump策略实现类
     */
    public static IJumpPolicy getJumpPolicy(IMemoryWeedoutPolicy iMemoryWeedoutPolicy, IDiskWeedoutPolicy
            iDiskWeedoutPolicy) {
        // Each call makes a new manager; two calls give two instances that share the same policy
        // objects.
        return new JumpPolicyManager(iMemoryWeedoutPolicy, iDiskWeedoutPolicy);
    }

}
