package com.quavatro.cyvozo.business.commercial.pay.entity;

/**
 * The recharge packages of a channel (payments, default package id); the same answer as
 * PayCardInfoListModel.
 */
public class PaymentInfoListModel extends PayCardInfoListModel {
}
