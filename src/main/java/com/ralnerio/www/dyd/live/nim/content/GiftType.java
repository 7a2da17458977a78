package com.ralnerio.www.dyd.live.nim.content;

/** The gifts a viewer can send; a value indexes GiftConstant's titles and images. */
public enum GiftType {
    ROSE(0), CHOCOLATE(1), BEAR(2), ICECREAM(3);

    private final int value;

    GiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GiftType typeOfValue(int value) {
        for (GiftType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return ROSE;
    }
}
