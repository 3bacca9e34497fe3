/*
 * Adds the member's phone and nickname to the share list's calls.
 */
package com.syteno.stencil.view.shared;

/**
 * A share member's screen: the member's name and phone above the shared devices.
 */
public interface IShareUserInfoView extends ISelectShareDevsView {
    void setMobileAndNickname(String phone, String nickName);
}
