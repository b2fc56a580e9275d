/*
 * Shows a bottom list of report reasons and sends a report for the chosen one, with the cancel
 * button and each selection handed to the caller's ReportListener. Reasons come from the caller's
 * list, or from one of two built-in arrays when that list is null or empty. Tapping a reason calls
 * LiveNetManager.report with the live id, user id and reason text, except the 12318 entry, which
 * opens a web page instead.
 */
package com.quavatro.cyvozo.business.room.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galleza.lovepiggy.BottomListAdapter;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportView extends CustomBaseViewLinear implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = ReportView.class.getSimpleName();
    /**
     * Used for non-room reports when the caller gives no reasons.
     */
    private static final String[] LIVE_REASONS = {"政治谣言", "卖粉卖钻", "言语低俗", "恶意扰乱直播间秩序", "冒充他人", "敲诈勒索", "侮辱谩骂"};
    /**
     * Used for room reports when the caller gives no reasons; its 12318 entry is matched by text
     * in onItemClick.
     */
    private static final String[] VIOLATION_REASONS = {"政治谣言", "色情低俗", "未成年人", "驾驶吸烟", "商业广告", "侮辱谩骂", "12318入口", "其他"};
    private Button cancelButton;
    private ReportListener listener;
    private ListView listView;
    private BottomListAdapter adapter;
    private List<String> reasons = new ArrayList<>();
    private String liveId;
    private String source;
    private int userId;
    private boolean isRoomReport;
    /**
     * A toast is shown only when the model's dm_error is 0; failures show nothing.
     */
    private RequestCallback<ModelResponse<BaseModel>> reportCallback = new RequestCallback<ModelResponse<BaseModel>>() {

        public void onSuccess(ModelResponse<BaseModel> response) {
            handleReportResult(response);
        }

        public void handleReportResult(ModelResponse<BaseModel> response) {
            BaseModel model = response.getModel();
            if (model != null && model.dm_error == 0) {
                ToastHelper.show(ResHelper.getString(R.string.report_toast));
            }
        }

        @Override
        public void onFail(int code, String message) {
        }
    };

    public ReportView(Activity activity, boolean isRoomReport, int userId, String liveId, List<String> list, String source) {
        super(activity);
        this.isRoomReport = isRoomReport;
        this.userId = userId;
        this.liveId = liveId;
        this.source = source;
        // With no caller list the field becomes a fixed-size list from Arrays.asList; otherwise
        // the caller's items are copied into the ArrayList.
        if (ListUtils.isEmpty(list)) {
            if (isRoomReport) {
                this.reasons = Arrays.asList(VIOLATION_REASONS);
            } else {
                this.reasons = Arrays.asList(LIVE_REASONS);
            }
        } else {
            this.reasons.addAll(list);
        }
        this.adapter = new BottomListAdapter((Activity) getContext());
        this.adapter.setData(this.reasons);
        // listView must already be assigned here, which initViews does; otherwise this line
        // throws.
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(ReportListener reportListener) {
        this.listener = reportListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.commom_bottom_list;
    }

    @Override
    public void initViews() {
        this.listView = (ListView) findViewById(R.id.list_view);
        this.cancelButton = (Button) findViewById(com.cyvozo.gift.R.id.btn_cancel);
        this.cancelButton.setTextColor(getResources().getColor(R.color.inke_color_409));
        this.cancelButton.getPaint().setFakeBoldText(true);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Only the cancel button is given this listener; it is reported to the caller through
     * onReport.
     */
    public void onClick(View view) {
        ReportListener reportListener = this.listener;
        if (reportListener != null) {
            reportListener.onReport();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ReportListener reportListener = this.listener;
        if (reportListener != null) {
            reportListener.onItemSelected(position);
        }
        String item = (String) adapterView.getAdapter().getItem(position);
        // Matched by label rather than position, so a caller-supplied list containing this exact
        // text also opens the page.
        if ("12318入口".equals(item)) {
            WebKitParam webKitParam = new WebKitParam("12318入口", new RequestParams("http://jb.ccm.gov.cn"));
            InKeWebActivity.openLink(getContext(), webKitParam);
        } else {
            // The reason text itself is sent, with report kind 2 for a room report and 1
            // otherwise; for example a live report by user 42 sends "42" as the user id and kind
            // 1.
            LiveNetManager.report(reportCallback, this.liveId, this.userId + "", item, this.isRoomReport ? 2 : 1, this.source).subscribe();
        }
    }

    public interface ReportListener {
        void onItemSelected(int position);

        void onReport();
    }
}
