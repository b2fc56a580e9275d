/*
 * Builds the POST request for a room's contribution rank list and returns an observable whose
 * replies are parsed into GiftContributorListModel. Each nested param class carries its endpoint
 * path, POST flag and URL builder on its annotation, and its fields hold the request values. The
 * two hide param classes declare further endpoints in the same way.
 */
package com.quavatro.cyvozo.user.account.contribution.list;

import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.HttpWorker;
import com.galleza.lovepiggy.ResponseModel;
import com.galleza.lovepiggy.RequestObservable;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class ContributeListCtrl {

	/**
	 * Copies every argument into a fresh ContributionParam and passes it to HttpWorker together
	 * with a matching parser, the caller's tag and a zero byte flag, so the caller receives an
	 * observable rather than a finished result.
	 */
	public static RequestObservable<ResponseModel<GiftContributorListModel>> getContributionList(Object tag,
									String liveid, int liver_uid, int start, int count, int uid, String type) {
		ContributionParam param = new ContributionParam();
		param.liveid = liveid;
		param.liver_uid = liver_uid;
		param.start = start;
		param.count = count;
		param.uid = uid;
		param.type = type;
		ResponseModel<GiftContributorListModel> parser = new ResponseModel<GiftContributorListModel>(GiftContributorListModel.class);
		return HttpWorker.request(param, parser, tag, (byte) 0);
	}

	@HttpAnnotations.Request(path = "App/api/room/rank_list",
			post = true,
			urlBuilder = InkeDefaultURLBuilder.class)
	static class ContributionParam extends ParamEntity {
		String liveid;
		int start;
		int count;
		int liver_uid;
		String type;
		int uid;

		/**
		 * A private constructor still lets ContributeListCtrl build instances, but code outside
		 * the enclosing class cannot.
		 */
		private ContributionParam() {}
	}

	@HttpAnnotations.Request(path = "App/api/statistic/hide",
			post = true,
			urlBuilder = InkeDefaultURLBuilder.class)
	static class HideMyContributionParam extends ParamEntity {
		String status;
		String publisher;

		private HideMyContributionParam() {}
	}


	@HttpAnnotations.Request(path = "App/api/bill_board/hide",
			post = true,
			urlBuilder = InkeDefaultURLBuilder.class)
	static class HostHideAllRankListParam extends ParamEntity {
		String action;
		String type;

		private HostHideAllRankListParam() {}
	}

}
