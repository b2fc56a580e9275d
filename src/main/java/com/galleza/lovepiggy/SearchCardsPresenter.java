/*
 * Builds the search page's row list from a SearchModel fetched through the repository, then tells
 * the bound view which state to show. bind must come first, because it supplies the shared items
 * list that later searches append to and that clearAll empties. Card rows beyond what fits are
 * queued in cardItems between calls. Each fill then tops the card rows up to at most eight and
 * adds the history row only once.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;
import com.quavatro.cyvozo.business.user.search.entity.SearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:匹配搜索数据
 *
 */
public class SearchCardsPresenter {
    private SearchCardsView presenter;
    private SearchRepository repository = new MenuBuilder();
    private List<ListRow> items = null;
    private List<ListRow> cardItems = new ArrayList<>();//待加入items的卡片

    public void bind(SearchCardsView presenter, ArrayList<ListRow> items) {
        this.presenter = presenter;
        this.items = items;
        // Clearing here also drops any queued cardItems left over from a previously bound list.
        clearAll();
    }

    public void search(boolean isCard, boolean clear) {
        // The lock only guards issuing the request; whether onResult also runs under it depends on
        // when the repository invokes the callback.
        synchronized (this) {
            repository.requestSearchModel(new WebShareEvent.SearchRequestCallback<SearchModel>() {
                @Override
                public void onResult(SearchModel searchModel, int field) {
                    // A null model reports failure without touching items or cardItems.
                    if (searchModel == null) {
                        presenter.showLoadFailed();
                        return;
                    }

                    if (clear) {
                        clearAll();
                    }
                    // Rows are filled and the list is refreshed even when isSuccess is false; the
                    // empty, content or failure state is chosen afterwards.
                    fillItems(searchModel);
                    presenter.refreshList();

                    if (searchModel.isSuccess()) {
                        if (searchModel.cards == null || searchModel.cards.size() < 1) {//是否有数据
                            presenter.showEmpty();
                        } else {
                            presenter.showContent();
                        }
                    } else {
                        presenter.showLoadFailed();
                    }
                }

                @Override
                public void onCancel() {
                    presenter.onSearchCancel();
                }
            }, isCard);
        }
    }

    private void fillItems(SearchModel searchModel) {
        if (searchModel == null) {
            return;
        }
        //按 cover.style 区分卡片类型，放入cardItems
        if (searchModel.cards != null && searchModel.cards.size() > 0) {
            for (int i = 0; i < searchModel.cards.size(); i++) {
                HomeRecCard card = searchModel.cards.get(i);
                // Cards with cover style 2 become row type 6 and all other cards row type 0; both
                // types count as card rows below.
                if (card.cover.style == 2) {
                    cardItems.add(new ListRow(6, card));
                } else {
                    cardItems.add(new ListRow(0, card));
                }
            }
        }

        boolean isHasLastSearch = false;
        int countCard = 0;
        // Counting the existing card rows (types 0 and 6) and spotting a history row (type 5) lets
        // repeated fills cap the cards and avoid a second history row.
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getRowType();
            if (type == 0
                    || type == 6) {
                countCard++;
            }
            if (type == 5) {
                isHasLastSearch = true;
            }
        }
        //最近搜索不重复加载
        if (!isHasLastSearch) {
            if (searchModel.searchHistoryModels != null && searchModel.searchHistoryModels.size() > 0) {
                items.add(new ListRow(5, searchModel.searchHistoryModels));
            }
        }

        //卡片不足8个时补齐
        if (countCard < 8) {
            // Example: with 5 card rows present and 10 queued, preCount is 3, so the first three
            // queued cards move into items and seven stay queued for the next fill.
            int preCount = 8 - countCard;
            if (preCount > cardItems.size()) {
                preCount = cardItems.size();
            }
            for (int i = 0; i < preCount; i++) {
                if (cardItems.size() > 0) {
                    ListRow item = cardItems.remove(0);
                    items.add(item);
                }
            }
        }
    }

    /**
     * 清除所有
     */
    public void clearAll() {
        items.clear();
        cardItems.clear();
    }
}
