package com.valberix.app.bean;

/**
 * 发送短信验证码的返回：只有 code 和 msg
 */
public class SendSMSData extends Result {
}
