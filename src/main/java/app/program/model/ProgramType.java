/*
 * Maps numeric program category codes to display labels, and looks up a constant from its code.
 */
package app.program.model;

public enum ProgramType {
    PROGRAM_TYPE_NONE(0, ""),
    PROGRAM_TYPE_SPORT(1, "健康运动"),//健康运动
    PROGRAM_TYPE_PARTY(2, "社交聚会"),//社交聚会
    PROGRAM_TYPE_EAT(3, "我是吃货"),//我是吃货
    PROGRAM_TYPE_MOIVE(4, "看电影"),//看电影
    PROGRAM_TYPE_GAME(5, "玩游戏"),//玩游戏
    PROGRAM_TYPE_TRAVEL(6, "旅行休闲"),//旅行休闲
    PROGRAM_TYPE_SHOPPING(7, "陪我购物"),//陪我购物
    PROGRAM_TYPE_RADIO(8, "连麦聊天"),//连麦聊天
    PROGRAM_TYPE_OTHER(9, "其他");//其他

    public int code;
    public String label;

    private ProgramType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans values() in order; an unknown code such as 42 falls back to PROGRAM_TYPE_OTHER, while
     * 0 matches PROGRAM_TYPE_NONE.
     */
    public static ProgramType fromCode(int code) {
        ProgramType[] types = values();
        for (ProgramType t : types) {
            if (t.code == code) {
                return t;
            }
        }
        return PROGRAM_TYPE_OTHER;
    }

    /**
     * Returns the label, not the constant name that Enum.name() gives.
     */
    public String getName() {
        return label;
    }
}
