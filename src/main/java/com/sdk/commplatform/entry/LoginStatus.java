/*
 * Lists the three login states: account login, guest login and not logged in.
 */
package com.sdk.commplatform.entry;

/**
 * The login state, stored by its name.
 */
public enum LoginStatus {
    AccountLogin, GuestLogin, NotLogin
}
