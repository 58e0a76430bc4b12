/*
 * Base for an action service that holds a bound object and a name and leaves incoming calls to
 * subclasses through callWithToken. Its send helpers all go through the ActionServiceBridge
 * singleton. The Async variants run the same bridge call on ThreadPool and discard its result.
 */
package com.baidu.hybrid.servicebridge.action;

import com.baidu.hybrid.utils.ThreadPool;

public abstract class BasicActionService implements ActionService {

    /**
     * Returned by getBindService; the major manager hands this object to callers of getService.
     */
    private final Object bindService;

    private final String serviceName;

    public BasicActionService(Object bindService, String serviceName) {
        this.bindService = bindService;
        this.serviceName = serviceName;
    }

    @Override
    public byte[] call(int action, byte[] args) {
        // A call with no token reaches the subclass as callWithToken with a null token, so
        // implementations must accept null.
        final String token = null;
        return callWithToken(token, action, args);
    }

    @Override
    public abstract byte[] callWithToken(String token, int action, byte[] args);

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public Object getBindService() {
        return bindService;
    }

    public byte[] callRemote(int action, byte[] args) {
        return ActionServiceBridge.getInstance().callRemote(this, action, args);
    }

    public byte[] callRemote(int action, byte[] args, CallbackFilter filter) {
        return ActionServiceBridge.getInstance().callRemote(this, action, args, filter);
    }

    public byte[] callRemote(int action) {
        return ActionServiceBridge.getInstance().callRemote(this, action, null);
    }

    public byte[] callRemoteWithToken(String token, int action, byte[] args) {
        return ActionServiceBridge.getInstance().callRemoteWithToken(this, token, action, args);
    }

    public byte[] callRemoteWithToken(String token, int action) {
        return ActionServiceBridge.getInstance().callRemoteWithToken(this, token, action, null);
    }

    public void callRemoteAsync(final int action, final byte[] args) {
        // Sends by service name on a pool thread; any reply is dropped, so this suits only actions
        // whose result is not needed.
        ThreadPool.execute(new Runnable() {
            
            @Override
            public void run() {
                ActionServiceBridge.getInstance().callRemote(serviceName, action, args);
            }
        });
    }

    public Object callRemoteW(int action, final Object... args) {
        // A null varargs array sends null, and one argument is sent unwrapped. Zero, two or more
        // arguments are copied into a new Object[] and sent as one array value. For example,
        // callRemoteW(7, a, b) sends Object[]{a, b}, while callRemoteW(7, a) sends a itself.
        if (args == null) {
            return ActionServiceBridge.getInstance().callRemoteW(this, action, null);
        } else if (args.length == 1) {
            return ActionServiceBridge.getInstance().callRemoteW(this, action, args[0]);
        } else {
            Object[] newArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                newArgs[i] = args[i];
            }
            return ActionServiceBridge.getInstance().callRemoteW(this, action, newArgs);
        }
    }

    @Override
    public Object callRemoteW(int action, Object arg) {
        return ActionServiceBridge.getInstance().callRemoteW(this, action, arg);
    }

    public void callRemoteWAsync(final int action, final Object... args) {
        // Runs the varargs callRemoteW on ThreadPool and ignores the returned object.
        ThreadPool.execute(new Runnable() {
            
            @Override
            public void run() {
                callRemoteW(action, args);
            }
        });
    }

    public void callRemoteWAsync(final int action, final Object arg) {
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                callRemoteW(action, arg);
            }
        });
    }
}
