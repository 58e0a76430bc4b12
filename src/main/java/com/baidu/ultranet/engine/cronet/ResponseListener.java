/*
 * Receives the remote result for a call whose body is streamed. It stores either a Response built
 * from the bundle and body source, or the decoded failure, on the CronetCall, then releases the
 * call's latch.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Request;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.BundleBridge;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.utils.StreamUtils;

final class ResponseListener extends RemoteCallback.RemoteCallbackStub {
    final CronetCall call;
    final Request request;

    ResponseListener(CronetCall call, Request request) {
        this.call = call;
        this.request = request;
    }

    @Override
    public void onResult(Bundle bundle, RemoteSource remoteSource) throws RemoteException {
        if (BundleBridge.isSuccess(bundle)) {
            // A response already set by an earlier result is kept.
            if (call.response == null) {
                call.response = BundleBridge.toResponse(request, bundle, remoteSource);
            }
        }
        else {
            call.failure = BundleBridge.bundleToException(bundle);
            JournalBundles.copyBasicInfo(request.journal(), bundle);
            // failure is set before the pipe is closed, so a writer blocked in
            // RequestBodyPipe.write wakes and throws this failure.
            StreamUtils.closeQuietly(call.requestBody);
        }
        call.done.countDown();
    }
}
