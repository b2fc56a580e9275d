/*
 * Extends the user skill card list with a sort mode and with merging the user's cards against
 * skill card configs. setCards puts owned cards first, each linked to its config, then a
 * placeholder for every config without a card; the configs are kept so the one-argument setCards
 * can reuse them. In sort mode one card is marked isOrderTop and held in selectedCard.
 */
package com.quavatro.cyvozo.user.skill.adapter

import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class SkillConfigAdapter(
    onChange: ((Int, Int, UserSkillCardModel) -> Unit)? = null
) : UserSkillCardAdapter(onChange) {

    var selectedCard: UserSkillCardModel? = null
        private set

    private var configs: List<SkillCardConfigModel.Data>? = null

    private var allCards = ArrayList<UserSkillCardModel>()

    fun applySortMode(sortMode: Boolean) {
        dataList.forEach {
            it.isSortMode = sortMode
            it.isOrderTop = false
        }
        // Entering sort mode picks the first card; leaving it clears the marks but keeps
        // selectedCard as it was.
        if (dataList.isNotEmpty() && sortMode) {
            dataList[0].isOrderTop = true
            selectedCard = dataList[0]
        }
        notifyDataSetChanged()
    }

    fun selectCard(position: Int) {
        // Only in-range positions of cards with status 2 can be chosen; any other tap changes
        // nothing.
        if (position >= 0 && dataList.size > position
            && dataList[position].status == 2) {
            dataList.forEach {
                it.isOrderTop = false
            }
            dataList[position].isOrderTop = true
            selectedCard = dataList[position]
            notifyDataSetChanged()
        }
    }

    fun setCards(cards: List<UserSkillCardModel>?) {
        if (cards.isNullOrEmpty()) {
            return
        }
        setCards(configs ?: emptyList(), cards)
    }

    fun setCards(configs: List<SkillCardConfigModel.Data>, cards: List<UserSkillCardModel>) {
        this.configs = configs

        val dataList = ArrayList<UserSkillCardModel>()


        // Example: configs 1, 2 and 3 with one card of id 2 give the list [card 2, placeholder 1,
        // placeholder 3].
        val configMap = configs.associateBy { it.id }
        val cardMap = HashMap<Int, UserSkillCardModel>()
        cards.forEach {
            it.isSelf = true
            it.skillCardConfig = configMap[it.id]
            cardMap[it.id] = it
            dataList.add(it)
        }

        // Configs without an owned card are shown as placeholders.
        configs.forEach { config ->
            if (!cardMap.containsKey(config.id)) {
                dataList.add(config.config2placeholder().apply {
                    this.isSelf = true
                })
            }
        }

        allCards = dataList

        setData(dataList)
    }

}
