package com.quavatro.cyvozo.business.audio.club.entity;

/**
 * One stage of make-friend mode, as the room mode messages list them. No caller reads its
 * fields; the list is handed on as received.
 */
public class FriendStepsModel {
}
