/*
 * Runs a network diagnosis for the string passed as the "config" intent extra and shows its
 * progress as a growing, scrollable text log. onCreate sets the layout, finds the views, then
 * starts a NetworkDiagnoser with this activity as its listener. Each onStep appends to
 * resultBuilder and redraws the log. onFinished and onFailed both go through appendResult, which
 * enables the copy button and hands the log plus the final result to a background task. finish
 * stops any running diagnoser before the page closes.
 */
package com.quavatro.cyvozo.network.diagnose.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.StatusBarStyler;
import com.galleza.lovepiggy.NetworkDiagnosis;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.ImmersiveOptions;
import com.galleza.lovepiggy.NetworkDiagnoser;
import com.galleza.lovepiggy.onDrawableLoadedFromResources;
import com.galleza.lovepiggy.MainThreadToast;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.network.diagnose.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
public class CheckNetworkActivity extends OnePageSwipebackActivity implements NetworkDiagnosis.Listener {

    /**
     * Holds every non-empty step result in arrival order and is never cleared, so the view always
     * shows the whole log so far.
     */
    private StringBuilder resultBuilder = new StringBuilder();

    /**
     * Set only in appendResult, so until the diagnosis ends a click on the copy button does
     * nothing.
     */
    public boolean diagnosisDone = false;
    private Button copyButton;
    private TextView checkResultView;
    private ScrollView scrollView;
    private NetworkDiagnosis.Diagnoser diagnoser;


    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.layout_network_diagnose);
        // ~0 has every bit set, so the value passed is 0xFFFFFFFF.
        StatusBarStyler.setStatusBarColor(this, ~0);
        // Views must be found before startDiagnose runs, because the listener callbacks write to
        // checkResultView and scrollView.
        initViews();
        startDiagnose();
    }

    /**
     * The base builds nothing here: this page sets its own layout in onCreate and finds its views
     * in initViews after that.
     */
    @Override
    protected void initView() {
    }

    private void initViews() {
        setupBackButton();
        setupScrollView();
        setupResultView();
        setupCopyButton();
    }

    private void setupCopyButton() {
        copyButton = (Button) findViewById(R.id.copy_checkinfo);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diagnosisDone) {
                    MainThreadToast.showText("已将诊断信息拷贝到粘贴板");
                    // Passes the text currently shown, which is built only from step results.
                    onDrawableLoadedFromResources.cancelAll(checkResultView.getText().toString());
                }
            }
        });
        // Starts disabled; appendResult enables it once the diagnosis ends in either success or
        // failure.
        copyButton.setEnabled(false);
    }

    private void setupResultView() {
        checkResultView = (TextView) findViewById(R.id.check_result);
        checkResultView.setMovementMethod(new ScrollingMovementMethod());
    }

    private void setupScrollView() {
        scrollView = (ScrollView) findViewById(R.id.check_network_scroll);
    }

    private void setupBackButton() {
        FrameLayout backButton = (FrameLayout) findViewById(R.id.back_container);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startDiagnose() {
        String config = getIntent().getStringExtra("config");
        // Without a config no diagnoser is made, so diagnoser stays null, no callbacks arrive and
        // the copy button stays disabled.
        if (config == null) {
            return;
        }
        diagnoser = new NetworkDiagnoser();
        diagnoser.setListener(this);
        diagnoser.start(config);
    }

    @Override
    public void onStep(@Nullable String stepResult) {
        // Step results for which TextNullChecks.isEmpty returns true are dropped
        // without touching the view.
        if (TextNullChecks.isEmpty(stepResult)) {
            return;
        }
        // The whole builder is set on each step rather than appending to the view; for example,
        // steps "A\n" then "B\n" end with the view showing "A\nB\n".
        resultBuilder.append(stepResult);
        checkResultView.setText(resultBuilder.toString());
        // 滚动到底部
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);

    }

    @Override
    public void onFinished(@NonNull String result) {
        MainThreadToast.showText("诊断完成");
        appendResult(result);
    }

    @Override
    public void onFailed(@NonNull String result) {
        MainThreadToast.showText("诊断过程出现了一点小问题");
        appendResult(result);
    }

    private void appendResult(final String result) {
        diagnosisDone = true;
        copyButton.setEnabled(true);
        copyButton.setText("复制诊断报告");
        // Joins the shown log and the final result with a newline; for example, log "A\nB" and
        // result "ok" give "A\nB\nok".
        final String fullText = checkResultView.getText().toString() + "\n" + result;
        // A new single-thread executor runs this one task off the calling thread. Calling shutdown
        // right after still lets the queued task run, then ends the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                onDrawableLoadedFromResources.cancel(fullText);
            }
        });
        executorService.shutdown();
    }

    @Override
    public void finish() {
        // Setting diagnoser to null after stop makes a second finish call skip stop. diagnoser is
        // also null here when no config was given.
        if (diagnoser != null) {
            diagnoser.stop();
            diagnoser = null;
        }
        super.finish();
    }

    @Override
    public void onStopped() {

    }
}
