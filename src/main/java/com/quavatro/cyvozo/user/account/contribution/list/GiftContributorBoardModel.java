package com.quavatro.cyvozo.user.account.contribution.list;

/** The user's own row on a contribution rank; rank -1 means not on the board, 0 is first. */
public class GiftContributorBoardModel extends GiftContributorModel {
	private static final long serialVersionUID = 1L;

	public int rank;
}
