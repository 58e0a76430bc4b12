// Stand-in for the account SDK's GetCaptchaResult: a captcha image fetched for a sign-in, with its result code.
package com.baidu.sapi2.result;

public class GetCaptchaResult {
    public int resultCode;
    public String resultMsg;
    public byte[] captchaImage;
}
