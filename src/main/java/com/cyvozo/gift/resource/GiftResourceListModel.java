package com.cyvozo.gift.resource;

import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * The gift resource list (`resource/gift`): plain gift resources, spine, SVGA and 3D (MP4)
 * effects, with the version they came with.
 */
public class GiftResourceListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public int version;

    public ArrayList<GiftResourceModel> resources;

    public ArrayList<SpineResourcesModel> spine_resource;

    public ArrayList<SVGAResourceModel> svga_resource;

    public ArrayList<MP4ResourceModel> threed_resource;
}
