/*
 * Sends the three user requests through HttpRequest.send and maps each answer to its callback.
 * Only queryUser reads the XML body, which it parses into a UserProfile. The other two report
 * success without looking at the body.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.SetPasswordCallback;
import com.sdk.commplatform.entry.UserProfile;

import java.util.Collections;

/**
 * User requests: password change, profile change and profile query.
 */
public class UserManagerHttpAdapter {

    public static void setPassword(String newPwd, String oldPwd, SetPasswordCallback cb) {
        // Both passwords are sent exactly as given; the failure code is dropped before
        // setPasswordFailed is called.
        HttpRequest.send("setPassword", HttpRequest.params("newPwd", newPwd, "oldPwd", oldPwd), cb,
                xml -> cb.setPasswordSuccess(), code -> cb.setPasswordFailed());
    }

    public static void modifyUser(UserProfile profile, ModifyUserCallback cb) {
        // Only nickName and portrait are taken from the profile, and a null profile throws before
        // any request is sent.
        HttpRequest.send("modifyUser", HttpRequest.params("nickName", profile.nickName, "portrait", profile.portrait), cb,
                xml -> cb.modifyUserSuccess(), cb::modifyUserFailed);
    }

    public static void queryUser(QueryUserCallback cb) {
        // No parameters are sent; a failure code reaches queryUserFailed through the method
        // reference.
        HttpRequest.send("queryUser", Collections.emptyMap(), cb,
                xml -> cb.queryUserSuccess(XmlModelParser.parse(xml, UserProfile.class)), cb::queryUserFailed);
    }
}
