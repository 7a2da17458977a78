/*
 * Float pair of balance and today_amount that LoginUtil.getMineGold fills by Gson from the data
 * field of the gold reply.
 */
package com.peldevo.taskcenter.model;

public class MineGoldBeanChannel {
  private float balance;
  private float today_amount;

  public float getBalance() {
    return balance;
  }

  public void setBalance(float balance) {
    this.balance = balance;
  }

  public float getToday_amount() {
    return today_amount;
  }

  public void setToday_amount(float today_amount) {
    this.today_amount = today_amount;
  }
}
