package com.syteno.stencil.view.shared;

/**
 * The screen that takes the account to share with.
 */
public interface ISharedMemberAddView {
    /** Puts the account (such as a contact's number) in the account field. */
    void setAccount(String account);
}
