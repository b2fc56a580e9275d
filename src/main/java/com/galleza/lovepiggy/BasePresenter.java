package com.galleza.lovepiggy;

/**
 * The base the user pages' presenters (UserHomePresenter, MyPresenter) extend; each keeps its own
 * view reference and requests.
 */
public abstract class BasePresenter {
}
