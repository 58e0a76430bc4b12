package app.core;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * JSON 解析辅助类
 */

public class JsonListMapType extends TypeReference<List<Map<String, Object>>> {
}
