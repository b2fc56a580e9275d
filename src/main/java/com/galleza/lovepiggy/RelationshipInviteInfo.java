package com.galleza.lovepiggy;

/**
 * The typed parts a chat message can carry, each read as the stored JSON of that part; InviteInfo
 * is a relationship (CP) invitation and its answer.
 */
public interface RelationshipInviteInfo {

    interface ImageContent {
        String getImageContent();
    }

    interface VoiceContent {
        String getVoiceContent();

        int getVoiceUnRead();
    }

    interface GiftContent {
        String getGiftContent();
    }

    interface GiftRemindContent {
        String getGiftRemindContent();
    }

    interface CardContent {
        String getCardContent();
    }

    interface BusinessCardContent {
        String getBusinessCardContent();

        String getBusinessCardTips();
    }

    interface LinkContent {
        String getLinkContent();
    }

    interface TipContent {
        String getTipContent();
    }

    interface InviteInfo {
        /** 1 agreed, 2 refused, 3 expired, other values still waiting. */
        int getRelationshipStatus();

        void setRelationshipStatus(int status);

        int getInviteId();

        String getInviteContent();

        int getInviteType();
    }
}
