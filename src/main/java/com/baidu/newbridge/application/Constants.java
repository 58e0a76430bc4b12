/*
 * Builds the client description strings sent with requests: the OS name and version, a bitmask of
 * supported abilities and, through buildRequestExtras, device details, caller-supplied pairs and
 * an optional ucLoginInfo entry. The static fields are set once at class load in declaration
 * order, so reserve sees systemVersion and abilityFlags already filled in; moving reserve above
 * them would fix null and 0 into it.
 */
package com.baidu.newbridge.application;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.blink.utils.MobileUtil;
import com.baidu.newbridge.utils.AbilityUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Constants {

    public static String systemVersion = MobileUtil.getSystemVersion();

    /**
     * Bitwise OR of the ability flags this client reports; a flag added here is picked up by both
     * reserve and buildRequestExtras.
     */
    public static int abilityFlags = AbilityUtil.ABILITY_FLAG_1 |
            AbilityUtil.ABILITY_FLAG_2 |
            AbilityUtil.ABILITY_FLAG_4 |
            AbilityUtil.ABILITY_FLAG_8 |
            AbilityUtil.ABILITY_FLAG_32 |
            AbilityUtil.ABILITY_FLAG_64 |
            AbilityUtil.ABILITY_FLAG_128 |
            AbilityUtil.ABILITY_FLAG_256
            | AbilityUtil.ABILITY_FLAG_1024
            | AbilityUtil.ABILITY_FLAG_32768
            | AbilityUtil.ABILITY_FLAG_65536
            ;

    public static int secondaryAbilityFlags = AbilityUtil.abilityMask;

    public static String reserve = "{\"system\":\"android\", \"sysVer\":\"" +
            systemVersion + "\", \"ability\":" + abilityFlags +
            " }";

    /**
     * Builds the JSON text by hand, appending quotes and separators itself. With a null map and
     * isWhiteUcUser false the result is {"system":"android", "sysVer":"…", "ability":N,
     * "clientType":"IFANFAN", "pushOpenType":1, "deviceName":"…", "systemVersion":"Android …"};
     * each extra pair is added as , "key":"value" before the closing brace.
     */
    public static String buildRequestExtras(Map<String, String> map) {
        StringBuilder requestExtras = new StringBuilder();
        requestExtras.append("{\"system\":\"android");
        requestExtras.append("\", ");
        requestExtras.append("\"sysVer\":\"");
        requestExtras.append(systemVersion);
        requestExtras.append("\", ");
        requestExtras.append("\"ability\":");
        requestExtras.append(abilityFlags);
        requestExtras.append(", ");
        requestExtras.append("\"clientType\":\"IFANFAN");
        requestExtras.append("\", ");

        requestExtras.append("\"pushOpenType\":1");
        requestExtras.append(", ");

        try {

            requestExtras.append("\"deviceName\":\"")
                    .append(getDeviceName());
            requestExtras.append("\", ");
            requestExtras.append("\"systemVersion\":\"")
                    .append("Android " + Build.VERSION.RELEASE);
            requestExtras.append("\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When isWhiteUcUser is true a ucLoginInfo entry is added to the map, creating the map if
        // it is null; a map passed by the caller is modified in place.
        boolean isWhiteUcUser = AccountUtils.isWhiteUcUser();
        if (isWhiteUcUser) {
            Map<String, String> ucInfo = new HashMap<String, String>();
            ucInfo.put("token", UcOpenSdk.getUcToken(AccountUtils.getNewUcId()));
            ucInfo.put("ucid", "" + AccountUtils.getNewUcId());
            ucInfo.put("devicecode", SystemInfoUtil.getDeviceId(NewBridgeApplication.context));
            ucInfo.put("clientid", "200");
            if (map == null) {
                map = new HashMap<String, String>();
            }
            String json = JSON.toJSONString(ucInfo);
            // Escapes the inner quotes so the serialized object can sit inside the quoted string
            // value appended below.
            String replace = json.replace("\"", "\\\"");
            map.put("ucLoginInfo", replace);
        }
        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            // Pairs appear in the map's iteration order, which for a HashMap is unspecified.
            for (String key : keys) {
                String value = map.get(key);
                // Null or empty values are written as empty strings.
                value = TextUtils.isEmpty(value) ? "" : value;
                requestExtras.append(", \"");
                requestExtras.append(key);
                requestExtras.append("\":\"");
                requestExtras.append(value);
                requestExtras.append("\"");
            }
        }
        requestExtras.append("}");
        return requestExtras.toString();
    }

    /**
     * Example: manufacturer Foo with model foo Z1 returns foo Z1 unchanged, while model Z1 returns
     * foo Z1; the manufacturer is lowercased first, so a model starting with FOO also counts as
     * already prefixed.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer.toLowerCase();
        String model = Build.MODEL;
        if (model.startsWith(manufacturer.toLowerCase())
                || model.startsWith(manufacturer.toUpperCase())) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

}
