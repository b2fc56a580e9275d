/*
 * Wraps a possibly null list of chat skin items in a BaseModel.
 */
package com.quavatro.cyvozo.user.privilege.model.result

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ChatSkinModel (var list: List<ChatSkinItemVO>?): BaseModel(){

}
