/*
 * Drives MinorCompSynchronizer with an action service whose remote call answers at once. While
 * regSyncListener's request is still inside callRemoteWithToken, the service calls handleCallback
 * with event 22 and a failed result. The test checks that the listener registered by that same
 * call still hears the completion. Local calls on the service return null.
 */
package com.baidu.hybrid.servicebridge.service.compmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A component process's sync requests and the events the main process sends back. */
@RunWith(RobolectricTestRunner.class)
public class MinorCompSynchronizerTest {

    /**
     * A field, not a local, so the anonymous action service can reach the synchronizer that it is
     * itself passed to.
     */
    private MinorCompSynchronizer synchronizer;

    @Test
    public void anAnswerSentBeforeTheRequestReturnsReachesTheListener() {
        // The main process reports a component that is not on the server while the request is
        // still being sent.
        BasicActionService actionService = new BasicActionService(this, "compmanager") {
            @Override
            public byte[] callWithToken(String token, int action, byte[] args) {
                return null;
            }

            @Override
            public byte[] callRemoteWithToken(String token, int action, byte[] args) {
                // The args are read back as the requested component id and sent back with false
                // and a null result; the listener gets these as compId, isSuc and result.
                synchronizer.handleCallback(token, 22, ObjectParser.writeValue(new Object[] {
                        ObjectParser.readValue(args), false, null}));
                return null;
            }
        };
        synchronizer = new MinorCompSynchronizer(actionService);
        final String[] completed = new String[1];
        // Starts true, so the false assertion shows that onSyncComplete ran with isSuc false.
        final boolean[] succeeded = {true};

        synchronizer.regSyncListener("shop", new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncProgressChanged(String compId, int progress, long current, long total) {
            }

            @Override
            public void onSyncComplete(String compId, boolean isSuc, ServerCompSynchronizer.SyncResult result) {
                completed[0] = compId;
                succeeded[0] = isSuc;
            }
        });

        // Both checks run right after regSyncListener returns, so the completion had to be
        // delivered during that call.
        assertEquals("shop", completed[0]);
        assertFalse(succeeded[0]);
    }
}
