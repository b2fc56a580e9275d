package com.galleza.lovepiggy;

/**
 * The current user's account: id, name, level, balance and coins.
 */
public class AccountEvent {
    public String userId;
    public String userName;
    public int level;
    public double balance;
    public double coin;

    public AccountEvent(String userId, String userName, int level, double balance, double coin) {
        this.userId = userId;
        this.userName = userName;
        this.level = level;
        this.balance = balance;
        this.coin = coin;
    }
}
