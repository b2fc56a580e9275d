/*
 * Holds one page of the contribution rank list together with the viewer's own board entry, rank
 * and display flags.
 */
package com.quavatro.cyvozo.user.account.contribution.list;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class GiftContributorListModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public int start;
	public int count;
	/**
	 * Fills this list from the JSON key rank_list, not from a key named after the field.
	 */
	@JsonField(path = "rank_list")
	public ArrayList<GiftContributorModel> contributions;
	public GiftContributorBoardModel my_board_info;
	public String share_title;
	public String board_type;
	public int my_rank;
	public int open_all;
	public int button;
	public int income;
}
