/*
 * Holds a time string and a JSON object of dps values. The one-argument constructor leaves dps
 * null. The three-argument one builds a single entry keyed by the category id; for example, ("t",
 * "1", true) gives dps {"1": true}.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DpTimerPointBean {
    private String time;
    private JSONObject dps;

    public DpTimerPointBean(String time){
        this.time=time;
    }

    public DpTimerPointBean(String time, String categoryId, boolean isOpenTime){
        this.time=time;

        Map<String,Object> dps=new HashMap<>();
        dps.put(categoryId, isOpenTime);
        this.dps=new JSONObject(dps);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public JSONObject getDps() {
        return dps;
    }

    public void setDps(JSONObject dps) {
        this.dps = dps;
    }
}
