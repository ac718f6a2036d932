package com.milavia.taohua.main.park.model;

/**
 * One advert line of the VIP level page ("advertisingVo" of the reply).
 */
public class AdvertItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
