/*
 * Main-process component manager that exposes the inherited CompManager operations to other
 * processes through a BasicActionService named compmanager. Incoming calls reach doAction, which
 * decodes the byte[] parameter with ObjectParser, runs the matching CompManager method and encodes
 * the result back to bytes. Action codes that doAction does not handle go on to
 * MajorCompSynchronizer. That class wraps the inherited synchronizer and turns sync listeners into
 * remote callbacks keyed by the caller's token.
 */
package com.baidu.hybrid.servicebridge.service.compmanager;

import android.content.Context;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.commonres.CommonResFileManager;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

public class MajorCompManager extends CompManager {
    public static final String TAG = "MajorCompManager";
    /**
     * Calls delivered to this service with a token arrive here and are handed to doAction
     * unchanged.
     */
    private BasicActionService actionService = new BasicActionService(this,"compmanager") {
        @Override
        public byte[] callWithToken(String token, int actionCode, byte[] param) {
            return MajorCompManager.this.doAction(token, actionCode, param);
        }
    };
    /**
     * Field initializers run in declaration order after the CompManager constructor returns, so
     * actionService already exists here and super.getSynchronizer() sees a fully built base class.
     */
    private final MajorCompSynchronizer majorCompSynchronizer =
            new MajorCompSynchronizer(actionService, super.getSynchronizer());

    public MajorCompManager(Context context,CompConfigService configService,
            StatisticsService statisticsService) {
        super(context,configService,statisticsService);
    }

    public BasicActionService getActionService() {
        return actionService;
    }

    /**
     * Codes 1 to 6, 9, 10 and 100 need a String component id in param. If the decoded value is not
     * a String, the switch breaks and null is returned. Codes 7, 11, 12, 14 and 15 ignore param
     * entirely.
     */
    private byte[] doAction(String token, int actionCode, byte[] param) {
        Log.d(TAG, "do action " + actionCode + " param " + param);
        Object value = null;
    	switch (actionCode) {
            case 1:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(isActive((String) value));
                }
                break;
            case 2:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(queryActiveComp((String) value));
                }
                break;
            case 3:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(activeComp((String) value));
                }
                break;
            case 4:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(inactiveComp((String) value));
                }
                break;
            case 5:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(existComps((String) value));
                }
                break;
            case 6:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(queryComp((String) value));
                }
                break;
            case 7:
                return ObjectParser.writeValue(queryComps());
            case 8:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(removeComp((String) value));
                }
                // A non-String id for a remove is answered with an encoded false instead of null,
                // so the caller still decodes a Boolean.
                return ObjectParser.writeValue(false);
            case 9:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(queryServerComp((String) value));
                }
                break;
            case 10:
                if (String.class.isInstance(value = ObjectParser.readValue(param))) {
                    return ObjectParser.writeValue(isSyncing((String) value));
                }
                break;
            case 11:
                // Common resources are assembled first, and presetComp runs in the completion
                // callback whether or not assembly succeeded. The action itself returns null at
                // once, without waiting for either step.
                CommonResFileManager.instance().assembleCommonRes(HybridAPI.getApplication(), new CommonResFileManager.CommonResComplete() {
                    @Override
                    public void result(boolean success) {
                        MajorCompManager.this.presetComp();
                    }
                });
                break;
            case 12:
                refreshComp();
                break;
            case 13:
                // Code 13 carries a serialized Component rather than an id. Any other decoded type
                // is ignored.
                if (Component.class.isInstance(value = ObjectParser.readValue(param))) {
                    updateUsedTime((Component) value);
                }
                break;
            case 15:
                inactiveComps();
                break;
            case 14:
                clearComponent();
                break;
            case 100:
                if(String.class.isInstance(value = ObjectParser.readValue(param))){
                    return ObjectParser.writeValue(queryDebugComp((String)value));
                }
                break;
            // Sync requests (codes 17 to 20) and any unknown code go to the synchronizer, which
            // returns null for codes it does not recognise.
            default:
                return majorCompSynchronizer.dispatchCallback(token, actionCode, param);
        }
        return null;
    }
}
