package com.galleza.lovepiggy;

/**
 * What the charge page was opened with: option is handed to the server with each order.
 */
public class ChargeParams {
    public String option;
}
