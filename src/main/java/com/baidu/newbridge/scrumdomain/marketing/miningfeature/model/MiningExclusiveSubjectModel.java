/*
 * Serializable class that declares no fields or methods.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.model;

import java.io.Serializable;

public class MiningExclusiveSubjectModel implements Serializable {
}
