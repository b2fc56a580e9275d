/*
 * Holds a protected flag, a private data object and a public Throwable field; the methods return
 * the flag and the data.
 */
package com.galleza.lovepiggy;

public class obtainStyledAttributes {

	protected boolean cancelAll;
	
	private Object data;
	
	public Throwable GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
	
	public boolean cancel(){
		return this.cancelAll;
	}

	public Object cancelAll(){
		return this.data;
	}
}
