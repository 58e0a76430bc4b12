/*
 * Maps network failures to ASR error codes and reads internal codes out of turbonet request
 * exceptions by reflection, so this code loads even when that exception class is absent. The
 * exception class is looked up once and cached in a static field shared by both helpers.
 */
package com.baidu.speech.utils.quic;

import java.lang.reflect.Method;

public final class NetError {
     public static final int ERR_INTERNET_DISCONNECTED = -106;
     public static final int ERR_NAME_NOT_RESOLVED = -105;
     public static final int ERR_ADDRESS_UNREACHABLE = -109;
     public static final int ERR_TIMED_OUT = -7;
     public static final int ERR_CONNECTION_TIMED_OUT = -118;
     public static final int ERR_CONNECTION_CLOSED = -100;
     public static final int ERR_CONNECTION_RESET = -101;

     private static Class<?> sUrlRequestErrorClazz = null;
     /**
      * Returns 0 for anything that is not that exception type and for any reflective failure,
      * including a result that is not an Integer. getDeclaredMethod finds only methods declared on
      * the looked-up class itself.
      */
     public static int getInternalErrorCode(Object urlRequestExpection) {
         if (!instanceOf(urlRequestExpection)) return 0;
         try {
             if (sUrlRequestErrorClazz == null)
                sUrlRequestErrorClazz = Class.forName("com.baidu.turbonet.net.UrlRequestException");
             Method method = sUrlRequestErrorClazz.getDeclaredMethod("getCronetInternalErrorCode");
             Object code = method.invoke(urlRequestExpection);
             return (int)code;
         } catch (Exception e){
         }
         return 0;
     }

     private static boolean instanceOf(Object urlRequestExpection) {
         if (sUrlRequestErrorClazz == null) {
             try {
                 sUrlRequestErrorClazz = Class.forName("com.baidu.turbonet.net.UrlRequestException");
                 return sUrlRequestErrorClazz.isInstance(urlRequestExpection);
             } catch (ClassNotFoundException e) {
                 return false;
             }
         }
         return sUrlRequestErrorClazz.isInstance(urlRequestExpection);
     }

     private NetError() {}

     /**
      * Only ERR_NAME_NOT_RESOLVED gets its own code: -105 gives 5004, while every other value,
      * such as -106 or -7, falls back to 2100.
      */
     public static int netErrorToAsrError(int netError) {
         int asrError = 2100; // ERROR_SERVER_NETWORK;
         switch (netError) {
             case NetError.ERR_NAME_NOT_RESOLVED: {
                 asrError = 5004; // ERROR_SERVER_BAIDUDNS_FAILURE;
                 break;
             }
         }
         return asrError;
     }
}
