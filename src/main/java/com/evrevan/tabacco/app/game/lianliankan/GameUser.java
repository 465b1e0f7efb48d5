/*
 * Holds one leaderboard row: the display name, score, maximum score, rank and whether the row is
 * the current player. The natural ordering sorts rows by score from highest to lowest, so
 * Collections.sort puts the leader first.
 */
package com.evrevan.tabacco.app.game.lianliankan;

/**
 * 用户类
 */
public final class GameUser implements Comparable {
    /** 昵称 */
    private String  name;

    /** 当前分 */
    private int     score;

    /** 最大分 */
    private int     maxScore;

    /** 排名 */
    private int     rank;

    /** 是否是当前用户 */
    private boolean isSelf = false;

    public String getName() {
        return name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int compareTo(Object obj) {
        // A non-GameUser argument makes the cast throw ClassCastException. For example, with
        // scores 50 and 80, the 50 row returns 1 and so sorts after the 80 row. Equal scores
        // return 0, and Collections.sort is stable, so ties keep their insertion order.
        GameUser user = (GameUser) obj;
        if (this.score < user.score) {
            return 1;
        }
        if (this.score > user.score) {
            return -1;
        }
        return 0;
    }
	
	public boolean isSelf() {
		return isSelf;
	}

    /**
     * The flag can only be turned on. Nothing in the class clears it again.
     */
    public void markAsSelf(){
        isSelf = true;
    }

    @Override
    public String toString() {
        // maxScore has a setter but no getter, so this string is the only place it is read.
        return "GameUser [name=" + name + ", score=" + score + ", maxScore=" + maxScore + ", rank=" + rank + ", isSelf=" + isSelf + "]";
    }


}
