/*
 * Serializable outer class with empty inner classes. They are non-static, so each instance is tied
 * to an enclosing instance.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.model;

import java.io.Serializable;

public class MiningDetailModel implements Serializable {

    public class PackageExtraDetailModel implements Serializable {

    }

    public class DmpGroupModel implements Serializable {

        public class DmpPackModel implements Serializable {

        }
    }
}
