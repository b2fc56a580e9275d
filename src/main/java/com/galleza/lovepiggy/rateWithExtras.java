/*
 * Holder for a title, content, subtitle and timestamp, with the timestamp starting at 0.
 */
package com.galleza.lovepiggy;

public class rateWithExtras {
    private String title;
    private String content;
    private String subtitle;
    private long timestamp = 0;
    
    /**
     * Getters and setters do not pair by name: this getter returns subtitle, while the String
     * overload below sets title.
     */
    public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return subtitle;
    }
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String title) {
        this.title = title;
    }
    public String INotificationSideChannel() {
        return title;
    }
    
    public long cancel() {
        return timestamp;
    }

    public void cancel(long timestamp) {
        this.timestamp = timestamp;
    }
    
	public void cancel(String content) {
        this.content = content;
    }

    public String cancelAll() {
    	return content;
    }

	public void cancelAll(String subtitle) {
		this.subtitle = subtitle;
	}

}
