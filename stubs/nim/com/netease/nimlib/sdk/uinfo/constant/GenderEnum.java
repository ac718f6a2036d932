package com.netease.nimlib.sdk.uinfo.constant;

/** IM stand-in: an IM account's gender, with the numbers the app stores (1 male, 2 female). */
public enum GenderEnum {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final Integer value;

    GenderEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static GenderEnum typeOfValue(Integer value) {
        for (GenderEnum gender : values()) {
            if (gender.value.equals(value)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
