package com.baidu.ucopen.constant;

/**
 * The account service's URLs. They start on the online backend; AccountManager.setEnvironment
 * replaces them for the whole process.
 */
public class URLPaths {

    /**
     * JSON-RPC endpoint for logout and validate.
     */
    public static String URL_APP_API = "https://cas.baidu.com/api/App.php";

    /**
     * The login page that UCLoginActivity opens.
     */
    public static String URL_APP_LOGIN = "https://cas.baidu.com/hybrid/login?clienttype=android";
}
