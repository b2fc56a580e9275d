package com.cyvozo.gift.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.galleza.lovepiggy.BaseGiftExtraModel;
import com.galleza.lovepiggy.JsonUtils;

import org.junit.Test;

/**
 * A gift resource answer keeps each effect's "extra" object as a JSON node; the resource model
 * reads its effect (kind, zip and md5) from it.
 */
public class GiftResourceExtraTest {

    @Test
    public void svgaEffectReadFromExtra() {
        GiftResourceListModel list = JsonUtils.fromJson("{\"version\":\"12\",\"svga_resource\":["
                + "{\"id\":5,\"aid\":5,\"extra\":{\"type\":6,\"zip_url\":\"http://res.example/5.zip\",\"md5\":\"abc\",\"size\":[1,2]}},"
                + "{\"id\":6,\"extra\":null}]}", GiftResourceListModel.class);

        SVGAResourceModel first = list.svga_resource.get(0);
        BaseGiftExtraModel effect = first.getExtraModel();
        assertEquals(6, first.type());
        assertEquals(6, effect.type);
        assertEquals("http://res.example/5.zip", effect.zip_url);
        assertEquals("abc", effect.md5);
        assertNull(list.svga_resource.get(1).getExtraModel());
    }
}
