/*
 * Plain data holders for gift events and a size and colour record, with every property exposed
 * through @JvmField as a public Java field without getters or setters. SpineGiftEvent inherits the
 * integer id fields and chainable setters of GiftEventFields and adds its own strings and gesture
 * id.
 */
package com.galleza.lovepiggy

class GiftModels {
    open class ScoreWallSizeInfo {
        /**
         * All five values start at 0, and nothing here checks or fills them.
         */
        @JvmField var height = 0
        @JvmField var width = 0
        @JvmField var color = 0
        @JvmField var indicatorRes = 0
        @JvmField var drawableRes = 0


        /**
         * Nested, not inner, so it needs no ScoreWallSizeInfo instance; gestureId is a separate
         * field from the inherited spineGestureId.
         */
        open class SpineGiftEvent(@JvmField var what: String?, @JvmField var filePath: String?, @JvmField var senderUrl: String?, @JvmField var receiverUrl: String?, @JvmField var gestureId: Int) : GiftEventFields() {
            /**
             * Separate from the inherited extra field; the two are never synced.
             */
            @JvmField var extraValue: Int = 0


            /**
             * Prints the constructor fields plus giftId, resId, receiverId, senderId and
             * spineGestureId, but neither extra nor extraValue.
             */
            override fun toString(): String {
                return "SpineGiftEvent{giftId=" + this.giftId + ", resId=" + this.resId + ", receiverId=" + this.receiverId + ", senderId=" + this.senderId + ", spineGestureId=" + this.spineGestureId + ", what='" + this.what + "', filePath='" + this.filePath + "', senderUrl='" + this.senderUrl + "', receiverUrl='" + this.receiverUrl + "', gestureId=" + this.gestureId + '}'.toString()
            }
        }

        // Chainable setters, each returns this instance.
        open class GiftEventFields {
            /**
             * Every id defaults to 0 until a setter or direct assignment changes it.
             */
            @JvmField var giftId: Int = 0
            @JvmField var extra: Int = 0
            @JvmField var resId: Int = 0
            @JvmField var spineGestureId: Int = 0
            @JvmField var receiverId: Int = 0
            @JvmField var senderId: Int = 0

            /**
             * Returns the GiftEventFields type, so a chain started on a SpineGiftEvent needs a cast to
             * reach SpineGiftEvent members again.
             */
            fun giftId(i: Int): GiftEventFields {
                this.giftId = i
                return this
            }

            fun resId(i: Int): GiftEventFields {
                this.resId = i
                return this
            }

            fun receiverId(i: Int): GiftEventFields {
                this.receiverId = i
                return this
            }

            fun senderId(i: Int): GiftEventFields {
                this.senderId = i
                return this
            }

            fun spineGestureId(i: Int): GiftEventFields {
                this.spineGestureId = i
                return this
            }

            fun extra(i: Int): GiftEventFields {
                this.extra = i
                return this
            }
        }

        open class MediaSessionStub : BaseGiftExtraModel()

        open class MessageHandler : BaseGiftExtraModel()
    }
}
