/*
 * Maps gift models to ListRow entries that pair a clone of each model with a numeric type chosen
 * from its bag item, its dyna flag and its type field.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftFreePkg;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class GiftModelConverter {
    public static ListRow convert(@androidx.annotation.NonNull GiftModel model) {
        // A null model yields null, so convertAll adds a null row for a null element.
        if (model == null) {
            return null;
        }
        GiftFreePkg bagItem = model.bag_item;
        // Default 1; a bag item gives 3, otherwise dyna 1 gives 2 and dyna 2 gives 4. A model type
        // of 4 overrides all of these with 5; for example, a bag item with type 4 becomes 5.
        int type = 1;
        if (bagItem != null) {
            type = 3;
        } else if (model.dyna == 1) {
            type = 2;
        } else if (model.dyna == 2) {
            type = 4;
        }

        if (model.type == 4) {
            type = 5;
        }

        return new ListRow(type, model.clone());
    }

    public static ArrayList<ListRow> convertAll(@androidx.annotation.NonNull List<GiftModel> giftModels) {
        ArrayList<ListRow> hhGiftModels = new ArrayList<>();

        for (GiftModel giftModel : giftModels) {
            hhGiftModels.add(convert(giftModel));
        }

        return hhGiftModels;
    }
}
