package com.galleza.lovepiggy;

/**
 * Page events of an embedded web view (the campaign panel's); the same events as
 * {@link WebPageListener}.
 */
public interface CampaignWebPageListener extends WebPageListener {
}
