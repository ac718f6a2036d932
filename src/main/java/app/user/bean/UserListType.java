/*
 * Maps each user-list category to a fixed integer code and back.
 */
package app.user.bean;

public enum UserListType
{
    USER_LIST_TYPE_NONE(0),
    USER_LIST_TYPE_NIKENAME_QUERY(1),
    USER_LIST_TYPE_CITY_CHECK(2),
    USER_LIST_TYPE_VIP(3),
    USER_LIST_TYPE_NEW_REGIST(4),
    USER_LIST_TYPE_GODDESS(5);

    public int code;

    UserListType(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Scans values() for a matching code; unmatched input such as 9 returns USER_LIST_TYPE_NONE
     * instead of null.
     */
    public static UserListType fromCode(int code)
    {
        for (UserListType type : values())
        {
            if (type.code == code)
                return type;
        }
        return USER_LIST_TYPE_NONE;
    }
}
