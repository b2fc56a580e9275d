package com.galleza.lovepiggy;

/**
 * What a share sends: title, image, description and link, and the platform it goes to.
 */
public class ShareInfo {
    public String title;
    public String imageUrl;
    public String description;
    public String url;
    public String link;
    public String platform;

    public ShareInfo() {
    }

    public ShareInfo(String title, String imageUrl, String description, String url, String platform) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.url = url;
        this.link = url;
        this.platform = platform;
    }

    /**
     * The plain text of the share, as copied to the clipboard: title and link.
     */
    public String getText() {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title);
        }
        String target = link != null ? link : url;
        if (target != null && target.length() > 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(target);
        }
        return text.toString();
    }
}
