/*
 * Tracks groups of ObjRequester calls and reports to a GroupCallback. Each request's callback is
 * wrapped, so its outcome is stored in a RequestResult before the original callback runs, and then
 * the group is checked. If a group does not continue on failure, one failure cancels the
 * unfinished requests and reports at once. Otherwise the report waits until every result is
 * completed.
 */
package com.baidu.commonkit.httprequester.pub;

import java.util.List;

public class ObjRequesterManager {
    private ObjRequesterManager() {
    }

    private static class SingletonHolder {
        /**
         * The holder class delays creating the instance until first access, and JVM class
         * initialization makes that thread-safe.
         */
        private static final ObjRequesterManager INSTANCE = new ObjRequesterManager();
    }

    private static class RequestInfo {
        private List<RequestResult> results;
        private GroupCallback groupCallback;
        private boolean continueOnFailure;

        public boolean isContinueOnFailure() {
            return continueOnFailure;
        }

        /**
         * An empty results list counts as all completed.
         */
        public boolean allCompleted() {
            boolean isAllComplete = true;
            for (RequestResult result : results) {
                isAllComplete = isAllComplete && result.completed;
            }
            return isAllComplete;
        }

        public void callback() {
            if (groupCallback != null) {
                groupCallback.onAllComplete(results);
            }
        }

        /**
         * Only unfinished requests are cancelled; completed results keep their stored outcome.
         */
        public void cancel() {
            for (RequestResult result : results) {
                if (!result.completed) {
                    result.request.cancel();
                }
            }
        }
    }

    private static class RequestCallbackWrapper implements ObjRequester.RequestCallback {
        private RequestInfo requestInfo;
        private ObjRequester.RequestCallback delegate;
        private RequestResult result;


        @Override
        public void onSuccess(Object object) {
            // The result is stored before the delegate runs, so a group check sees this request as
            // done.
            result.completed = true;
            result.mSuccess = true;
            result.mObject = object;
            if (delegate != null) {
                delegate.onSuccess(object);
            }
            checkComplete(true);
        }

        @Override
        public void onFailed(String msg) {
            result.completed = true;
            result.mSuccess = false;
            result.mErrorMsg = msg;
            if (delegate != null) {
                delegate.onFailed(msg);
            }
            checkComplete(false);
        }

        public void checkComplete(boolean isSucc) {
            // Example with three requests where the second fails: with continueOnFailure false the
            // report comes at once, with the third still incomplete. With it true, the report
            // waits until the third completes.
            if (!isSucc && !requestInfo.isContinueOnFailure()) {
                requestInfo.cancel();
                requestInfo.callback();
                return;
            }
            if (requestInfo.allCompleted()) {
                requestInfo.callback();
            }
        }

    }

    public static class RequestResult {
        public ObjRequester request;
        public boolean mSuccess;
        /**
         * Stays false until the wrapper records a success or failure.
         */
        public boolean completed = false;
        public String mErrorMsg;
        public Object mObject;
    }

    public interface GroupCallback {
        void onAllComplete(List<RequestResult> resultList);
    }

}
