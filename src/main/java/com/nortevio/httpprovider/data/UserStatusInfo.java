package com.nortevio.httpprovider.data;

public class UserStatusInfo {

    //复活状态： 1： 可以复活， 2: 不能复活
    public int reviveStatus;
    //用户是否答过题 1： answered 0: not answered
    public int answerStatus;
    //可以复活的题目
    public Question blockQuestion;

    public boolean canUseRevivalCard() {
        return this.reviveStatus == 1;
    }

    /**
     * Only an answerStatus of exactly 1 counts as alive. Any other value means not alive.
     */
    public boolean isUserAlive() {
        return this.answerStatus == 1;
    }
}
