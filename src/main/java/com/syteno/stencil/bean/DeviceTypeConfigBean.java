/*
 * Carries the texts and pictures shown when pairing a device type. The fields come in two sets of
 * four texts each, one for EZ mode and one for AP mode, plus a help page and the status-light
 * pictures.
 */
package com.syteno.stencil.bean;

/**
 * How a device type's pairing tips look: the EZ and AP tip texts, the help page and the
 * status-light pictures. Kept as JSON ("device_type_config_json") for the tip screens.
 */
public class DeviceTypeConfigBean {
    /** The status light's pictures: a JSON array of URLs (two or more play in turn). */
    private String tipIconUrl;
    private String helpUrl;
    /**
     * The EZ-mode set: the tip, the next-button text, the help-button text and the memo text.
     */
    private String ezTip;
    private String ezNextText;
    private String ezHelpBtText;
    private String ezMemoText;
    /**
     * The AP-mode set holds the same four texts as the EZ-mode set.
     */
    private String apTip;
    private String apNextText;
    private String apHelpBtText;
    private String apMemoText;

    /**
     * Returns the raw JSON array text; the caller parses it into URLs.
     */
    public String getTipIconUrl() {
        return tipIconUrl;
    }

    public void setTipIconUrl(String tipIconUrl) {
        this.tipIconUrl = tipIconUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzNextText() {
        return ezNextText;
    }

    public void setEzNextText(String ezNextText) {
        this.ezNextText = ezNextText;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getEzMemoText() {
        return ezMemoText;
    }

    public void setEzMemoText(String ezMemoText) {
        this.ezMemoText = ezMemoText;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getApNextText() {
        return apNextText;
    }

    public void setApNextText(String apNextText) {
        this.apNextText = apNextText;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    public String getApMemoText() {
        return apMemoText;
    }

    public void setApMemoText(String apMemoText) {
        this.apMemoText = apMemoText;
    }
}
