package com.galleza.lovepiggy;

/**
 * The account balance changed on the server side; gift walls refresh the balance.
 */
public class AccountBalanceEvent {
}
