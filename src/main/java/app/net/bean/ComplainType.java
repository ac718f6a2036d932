/*
 * Complaint categories, each tied to a fixed integer code from 0 to 7, with a lookup from a code
 * back to its constant.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public enum ComplainType {
    COMPLAIN_TYPE_NONE(0),
    COMPLAIN_TYPE_AD(1),
    COMPLAIN_TYPE_HARASS(2),
    COMPLAIN_TYPE_FALSE_IMG(3),
    COMPLAIN_TYPE_SEX(4),
    COMPLAIN_TYPE_CON(5),
    COMPLAIN_TYPE_POLITICAL(6),
    COMPLAIN_TYPE_OTHER(7),
    ;
    public int mValue;

    ComplainType(int value) {
        mValue = value;
    }

    /**
     * Scans values() in order; an unknown code such as 9 matches nothing and returns
     * COMPLAIN_TYPE_NONE instead of throwing.
     */
    public static ComplainType convert(int value) {
        for (ComplainType complainType : values()) {
            if (complainType.mValue == value) {
                return complainType;
            }
        }
        return COMPLAIN_TYPE_NONE;
    }

    public int getValue() {
        return mValue;
    }
}
