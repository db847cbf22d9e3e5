package com.valberix.app.bean;

/**
 * 注册返回的数据：注册成功时 data 是新用户的会话信息，同登录
 */
public class RegisterData extends LoginData {
}
