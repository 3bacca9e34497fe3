/*
 * Links each controller string from a push URI to the class that handles it.
 */
package com.syteno.stencil.component.notify.parser;

import unnamed.BrowserNotify;
import unnamed.MessageNotify;
import unnamed.SystemNotify;

public enum NotifyEnum {
    BROWSER("browser", BrowserNotify.class),
    MESSAGE("message", MessageNotify.class),
    SYSTEM("system", SystemNotify.class),
   ;
    private String controller;
    private Class<?> clazz;

    NotifyEnum(String controller, Class<?> notifyClazz) {
        this.controller = controller;
        this.clazz = notifyClazz;
    }

    /**
     * Exact, case-sensitive match over all constants. For example, "message" gives MESSAGE, while
     * "Message", an unknown string or null gives null.
     */
    public static NotifyEnum to(String command) {
        if (command != null) {
            for (NotifyEnum notifyEnum : values()) {
                if (notifyEnum.controller.equals(command)) {
                    return notifyEnum;
                }
            }
        }
        return null;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getController() {
        return controller;
    }
}
