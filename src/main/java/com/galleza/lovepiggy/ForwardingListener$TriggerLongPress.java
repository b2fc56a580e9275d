/*
 * Static helpers that build ConnRequests request objects from plain strings and pass
 * initialization through to ConnInitializer.
 */
package com.galleza.lovepiggy;

public class ForwardingListener$TriggerLongPress {

    /**
     * The arguments reach the request unchanged, in domain, group, topic order.
     */
    public static ConnRequests.SubscribeRequest createSubscribeRequest(String domain, String group, String topic) {
        return new ConnRequests.SubscribeRequest<>(domain, group, topic);
    }

    public static ConnRequests.ChallengeConnectRequest createChallengeConnectRequest(String challengeConnect) {
        return new ConnRequests.ChallengeConnectRequest<>(challengeConnect);
    }

    public static void initialize(){
        ConnInitializer.initialize();
    }

    public static ConnRequests.AkIdRequest createAkIdRequest(String akId) {
        return new ConnRequests.AkIdRequest<>(akId);
    }

    public static ConnRequests.AkPubRequest createAkPubRequest(String akPub) {
        return new ConnRequests.AkPubRequest<>(akPub);
    }
}
