package com.syteno.stencil.model.addDevice;

/**
 * The Wi-Fi pairing screen, told how the pairing goes.
 */
public interface IECBindView {
    /** A device answered and was added. */
    void showSuccessPage();

    /** The pairing window closed and no device answered. */
    void showFailurePage();
}
