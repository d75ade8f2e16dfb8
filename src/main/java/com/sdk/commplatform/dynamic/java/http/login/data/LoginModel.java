package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Auto-login result as handed to the auto-login screen.
 */
public class LoginModel extends AutoLoginResultModel {
}
