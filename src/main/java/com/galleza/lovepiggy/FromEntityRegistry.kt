/*
 * Builds a map from string keys to FromEntity instances when the object is first initialized, and
 * gives lookups that fall back to the "unknown" entry for any key that is not registered. The init
 * block fills the map through register, which stores each entity under its own key. findEntity and
 * getEntity read that map. Each lazy property runs one findEntity call on first access and caches
 * the result. Some of those are exposed as Lazy objects with @JvmField, so callers read them
 * through the Lazy's value.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.FromEntity

object FromEntityRegistry {

    /**
     * Written only by register while the init block runs. findEntity relies on it holding the
     * "unknown" entry.
     */
    private var entityMap: MutableMap<String, FromEntity> = mutableMapOf()

    /**
     * Creates a fresh FromEntity, lets the block set its properties, then stores it under its key.
     * The block must set key, because a null key makes the !! throw NullPointerException while the
     * object is being initialized, and that fails every later access to the registry. Registering
     * the same key twice keeps only the later entity.
     */
    private fun register(block: FromEntity.() -> Unit) {
        val entity = FromEntity()
        entity.block()
        entityMap[entity.key!!] = entity
    }

    /**
     * Runs once, before any lookup can happen. Most entries use the same string for key, name and
     * label and a numeric code, but a few differ below, and no entry has code 37 or 39.
     */
    init {
        // Registered first. findEntity's fallback needs this entry, so without it every miss would
        // throw NullPointerException.
        register {
            key = "unknown"
            name = "unknown"
            label = "unknown"
            code = "0"
        }
        register {
            key = "left_top"
            name = "left_top"
            label = "left_top"
            code = "1"
        }
        register {
            key = "searchRoom"
            name = "searchRoom"
            label = "searchRoom"
            code = "2"
        }
        register {
            key = "near"
            name = "near"
            label = "near"
            code = "3"
        }
        register {
            key = "recommend"
            name = "recommend"
            label = "recommend"
            code = "4"
        }
        register {
            key = "feed_flow"
            name = "feed_flow"
            label = "feed_flow"
            code = "5"
        }
        register {
            key = "my"
            name = "my"
            label = "my"
            code = "6"
        }
        register {
            key = "personinfo"
            name = "personinfo"
            label = "personinfo"
            code = "7"
        }
        register {
            key = "room_more_my_room"
            name = "room_more_my_room"
            label = "room_more_my_room"
            code = "8"
        }
        register {
            key = "first_login"
            name = "first_login"
            label = "first_login"
            code = "9"
        }
        register {
            // Key and label are floatingview but name is floating_view. Lookups go by key only.
            key = "floatingview"
            name = "floating_view"
            label = "floatingview"
            code = "10"
        }
        register {
            key = "favorite"
            name = "favorite"
            label = "favorite"
            code = "11"
        }
        register {
            key = "push"
            name = "push"
            // Label is the numeric string "12" rather than the key.
            label = "12"
            code = "12"
        }
        register {
            key = "homeRecommendMore"
            // Name and label are both "13". Only the key is a word.
            name = "13"
            label = "13"
            code = "13"
        }
        register {
            key = "follow"
            name = "follow"
            label = "follow"
            code = "14"
        }
        register {
            key = "friend"
            name = "friend"
            label = "friend"
            code = "15"
        }
        register {
            key = "qq"
            name = "qq"
            label = "qq"
            code = "16"
        }
        register {
            key = "wechat"
            name = "wechat"
            label = "wechat"
            code = "17"
        }
        register {
            key = "qzone"
            name = "qzone"
            label = "qzone"
            code = "18"
        }
        register {
            key = "moments"
            name = "moments"
            label = "moments"
            code = "19"
        }
        register {
            key = "banner"
            name = "banner"
            label = "banner"
            code = "20"
        }
        register {
            key = "web"
            name = "web"
            label = "web"
            code = "21"
        }
        register {
            key = "privatemsg"
            name = "privatemsg"
            label = "privatemsg"
            code = "22"
        }
        register {
            key = "my_fans"
            name = "my_fans"
            label = "my_fans"
            code = "23"
        }
        register {
            key = "sendgift"
            name = "sendgift"
            label = "sendgift"
            code = "24"
        }
        register {
            key = "bubble"
            name = "bubble"
            label = "bubble"
            code = "25"
        }
        register {
            key = "mine"
            name = "mine"
            label = "mine"
            // Code is the word "mine", not a number. The share entry below does the same with
            // "share".
            code = "mine"
        }
        register {
            key = "share"
            name = "share"
            label = "share"
            code = "share"
        }
        register {
            key = "home_bulletin"
            name = "home_bulletin"
            label = "home_bulletin"
            code = "26"
        }
        register {
            key = "bulletin_airborne_list"
            name = "bulletin_airborne_list"
            label = "bulletin_airborne_list"
            code = "27"
        }
        register {
            key = "second_bulletin_list"
            name = "second_bulletin_list"
            label = "second_bulletin_list"
            code = "28"
        }
        register {
            key = "guide_first_login"
            name = "guide_first_login"
            label = "guide_first_login"
            code = "29"
        }
        register {
            key = "home_notes_list"
            name = "home_notes_list"
            label = "home_notes_list"
            code = "30"
        }
        register {
            key = "second_notes_list"
            name = "second_notes_list"
            label = "second_notes_list"
            code = "31"
        }
        register {
            key = "invite_friend"
            name = "invite_friend"
            label = "invite_friend"
            code = "32"
        }
        register {
            key = "home_accompany"
            name = "home_accompany"
            label = "home_accompany"
            code = "33"
        }
        register {
            key = "link_mic"
            name = "link_mic"
            label = "link_mic"
            code = "34"
        }
        register {
            key = "home_interaction"
            name = "home_interaction"
            label = "home_interaction"
            code = "35"
        }
        register {
            key = "mine_interaction"
            name = "mine_interaction"
            label = "mine_interaction"
            code = "36"
        }
        register {
            key = "guide_to_room"
            name = "guide_to_room"
            label = "guide_to_room"
            // Code jumps from 36 to 38.
            code = "38"
        }
        register {
            key = "home_hot_recommend_partner"
            name = "home_hot_recommend_partner"
            label = "home_hot_recommend_partner"
            // Code jumps from 38 to 40, the highest numeric code registered.
            code = "40"
        }

    }

    /**
     * 未注册的 key 回退到 "unknown" 对应的实体
     */
    fun findEntity(key: String): FromEntity {
        // Returns the shared instance held in the map, not a copy, so changes made to it are seen
        // by every caller. Keys are case-sensitive: findEntity("SearchRoom") misses "searchRoom"
        // and returns the same object as findEntity("unknown").
        return entityMap.get(key) ?: entityMap.get("unknown")!!
    }

    /**
     * Gives the same result as findEntity and adds no handling of its own.
     */
    fun getEntity(key: String): FromEntity {
        return findEntity(key)
    }

    /**
     * 首次登录
     */
    val firstLogin by lazy {
        // Each delegated lazy property uses Kotlin's default synchronized lazy mode. It looks the
        // entity up on first read and then returns that cached object, which is the same instance
        // findEntity returns for the key.
        findEntity("first_login")
    }
    val bulletinAirborneList by lazy {
        findEntity("bulletin_airborne_list")
    }
    val feedFlow by lazy {
        findEntity("feed_flow")
    }
    val friend by lazy {
        findEntity("friend")
    }
    /**
     * 引导至直播间
     */
    val guideToRoom by lazy {
        findEntity("guide_to_room")
    }
    val homeBulletin by lazy {
        findEntity("home_bulletin")
    }
    val leftTop by lazy {
        findEntity("left_top")
    }
    val linkMic by lazy {
        findEntity("link_mic")
    }
    val mineInteraction by lazy {
        findEntity("mine_interaction")
    }
    val guideFirstLogin by lazy {
        findEntity("guide_first_login")
    }
    val follow by lazy {
        findEntity("follow")
    }
    val floatingview by lazy {
        findEntity("floatingview")
    }
    val favorite by lazy {
        findEntity("favorite")
    }

    val privatemsg by lazy {
        findEntity("privatemsg")
    }
    val recommend by lazy {
        findEntity("recommend")
    }
    val homeRecommendMore by lazy {
        // The key is camel case here, so "home_recommend_more" would fall back to unknown.
        findEntity("homeRecommendMore")
    }
    /**
     * 附近
     */
    val near by lazy {
        findEntity("near")
    }
    val homeInteraction by lazy {
        findEntity("home_interaction")
    }
    val my by lazy {
        findEntity("my")
    }
    val share by lazy {
        findEntity("share")
    }
    val secondNotesList by lazy {
        findEntity("second_notes_list")
    }
    val roomMoreMyRoom by lazy {
        findEntity("room_more_my_room")
    }
    val web by lazy {
        findEntity("web")
    }
    /**
     * 搜索房间
     */
    val searchRoom by lazy {
        // Also a camel-case key, unlike most entries.
        findEntity("searchRoom")
    }
    val homeHotRecommendPartner by lazy {
        findEntity("home_hot_recommend_partner")
    }
    @JvmField
    val pushLazy = lazy {
        findEntity("push")
    }
    @JvmField
    val qqLazy = lazy {
        findEntity("qq")
    }
    @JvmField
    val wechatLazy = lazy {
        findEntity("wechat")
    }
    @JvmField
    val qzoneLazy = lazy {
        findEntity("qzone")
    }
    @JvmField
    val momentsLazy = lazy {
        findEntity("moments")
    }
    @JvmField
    val bannerLazy = lazy {
        findEntity("banner")
    }
    val mine by lazy {
        // Resolves to the entry whose code is "mine", so callers that parse code as a number must
        // handle this value.
        findEntity("mine")
    }
    val secondBulletinList by lazy {
        findEntity("second_bulletin_list")
    }
    val homeNotesList by lazy {
        findEntity("home_notes_list")
    }
    val unknown by lazy {
        // Returns the fallback entry itself. Every unregistered key resolves to this same
        // instance.
        findEntity("unknown")
    }
    val inviteFriend by lazy {
        findEntity("invite_friend")
    }
    val personinfo by lazy {
        // The key has no underscore, unlike most multi-word keys.
        findEntity("personinfo")
    }
    @JvmField
    val myFansLazy = lazy {
        findEntity("my_fans")
    }
    @JvmField
    val sendgiftLazy = lazy {
        findEntity("sendgift")
    }
    @JvmField
    val bubbleLazy = lazy {
        // The last Lazy field. All of these depend on the init block having filled the map, which
        // Kotlin guarantees before any member of the object is used.
        findEntity("bubble")
    }
}
