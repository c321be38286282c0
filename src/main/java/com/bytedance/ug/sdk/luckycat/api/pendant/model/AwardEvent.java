package com.bytedance.ug.sdk.luckycat.api.pendant.model;

public class AwardEvent {
    private final boolean todayCompleted;
    private final int scoreAmount;
    private final int cashAmount;
    private final boolean showNewbie;
    private final int hasCompletedTimes;
    private final int showEggCircleCount;
    private final boolean canPopUpToast;
    private final String toastInfo;
    private final IncomeInfo incomeInfo;
    private final boolean showIncome;

    public AwardEvent(boolean todayCompleted, int scoreAmount, int cashAmount, boolean showNewbie,
                      int hasCompletedTimes, int showEggCircleCount, boolean canPopUpToast, String toastInfo,
                      IncomeInfo incomeInfo, boolean showIncome) {
        this.todayCompleted = todayCompleted;
        this.scoreAmount = scoreAmount;
        this.cashAmount = cashAmount;
        this.showNewbie = showNewbie;
        this.hasCompletedTimes = hasCompletedTimes;
        this.showEggCircleCount = showEggCircleCount;
        this.canPopUpToast = canPopUpToast;
        this.toastInfo = toastInfo;
        this.incomeInfo = incomeInfo;
        this.showIncome = showIncome;
    }

    public boolean isTodayCompleted() {
        return todayCompleted;
    }

    public int getScoreAmount() {
        return scoreAmount;
    }

    public int getCashAmount() {
        return cashAmount;
    }

    public boolean isShowNewbie() {
        return showNewbie;
    }

    public int getHasCompletedTimes() {
        return hasCompletedTimes;
    }

    public int getShowEggCircleCount() {
        return showEggCircleCount;
    }

    public boolean isCanPopUpToast() {
        return canPopUpToast;
    }

    public String getToastInfo() {
        return toastInfo;
    }
}
