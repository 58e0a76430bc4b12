// Stand-in for the account SDK's SapiAccountResponse: the account a sign-in gave.
package com.baidu.sapi2.shell.response;

public class SapiAccountResponse {
    public String uid;
    public String username;
    public String displayname;
    public String bduss;
    public String ptoken;
    public String stoken;
}
