package com.tormeria.phonebeautyui.ui.views;

/**
 * The levels chosen on the beauty panel, kept for the app's run: the SDK's manager is handed this
 * model, and a panel built again (after a licence retry) starts from the same levels.
 */
public class BeautyDataModel {
    private static final BeautyDataModel INSTANCE = new BeautyDataModel();

    private int moPi;
    private int meiBai;
    private int fengNen;

    public static BeautyDataModel getInstance() {
        return INSTANCE;
    }

    public int getMoPi() {
        return moPi;
    }

    public void setMoPi(int moPi) {
        this.moPi = moPi;
    }

    public int getMeiBai() {
        return meiBai;
    }

    public void setMeiBai(int meiBai) {
        this.meiBai = meiBai;
    }

    public int getFengNen() {
        return fengNen;
    }

    public void setFengNen(int fengNen) {
        this.fengNen = fengNen;
    }
}
