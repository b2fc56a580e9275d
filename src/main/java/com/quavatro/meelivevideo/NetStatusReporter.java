/*
 * Keeps a single reporter that, once started, polls network metrics every second on a Timer thread
 * and passes them to QualityAssurance. report() opens a report window and submits a start status
 * at once. The next timer tick submits the stop status for that window and notifies the listener.
 * mNeedReport, guarded by mLock, carries this hand-off between the caller's thread and the timer
 * thread.
 */
package com.quavatro.meelivevideo;

import com.galleza.lovepiggy.MetricsProvider;
import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.meelivevideo.quality.QualityAssurance;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetStatusReporter {
    public final static  int NetStatus_syncReportSuccess = 0;
    public final static  int NetStatus_syncReportFailed = 1;

    private Timer mReportTimer = null;
    private Boolean mNeedReport = false;
    private Lock mLock = new ReentrantLock();
    private long mReportStartTime = 0;
    private long mReportEndTime = 0;
    private MetricsProvider mNetStatusCollector = new MetricsProvider();
    private EventListener mEventListener = null;
    private static NetStatusReporter netStatusReporter = null;

    private NetStatusReporter(){}

    /**
     * InkeNetInspector is enabled only when the instance is first created, not on later calls.
     */
    public static NetStatusReporter getInstance(){
        if( netStatusReporter == null){
            netStatusReporter = new NetStatusReporter();
            InkeNetInspector.setLibraryEnable(true);//after setting, metricProvider can work
        }
        return netStatusReporter;
    }

    /**
     * A second call while the timer runs does nothing. The task first runs immediately (delay 0)
     * and then every 1000 ms, so a window opened by report() is closed within about a second.
     */
    public void start(){
        if (mReportTimer != null){
            return ;
        }

        mNeedReport = false;
        mReportTimer = new Timer();
        mReportTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run()
                    {
                        //set network statistics result
                        if (mNetStatusCollector != null)
                        {
                            MetricsProvider.Metrics metrics = mNetStatusCollector.getMetrics();
                            QualityAssurance.addCustomNetWorkParam(metrics.firstNetParam, metrics.secondNetParam,
                                    metrics.thirdNetParam, metrics.fourthNetParam);

                            mLock.lock();
                            // The tick is the stop side: it submits status 2 with the start time
                            // recorded by report(), then clears the flag so the next report()
                            // opens a new window.
                            if ( mNeedReport == true )
                            {   //if need report, submit the stop status
                                startReportNetStatusWork(false);

                                mNeedReport = false;
                            }
                            mLock.unlock();
                        }
                    }
                },
                0, 1000
        );
    }

    public boolean report(){
        // Returns false until start() has created the timer, and again after finish().
        if (mReportTimer == null){//timer not started, nothing to report
            return false;
        }

        mLock.lock();

        //if report started, pass
        if(mNeedReport == false ){
            mNeedReport = true;
            // Whole seconds. The value is kept so the timer's stop submission can reuse it.
            mReportStartTime = System.currentTimeMillis()/1000;
            startReportNetStatusWork(true);
        }

        mLock.unlock();
        return  true;
    }

    // cancel the report timer and clear the custom network params
    public void finish(){
        if (mReportTimer != null )
        {
            mReportTimer.cancel();
            mReportTimer = null;
        }
        // Clearing the flag here means a window that is still open never gets a stop submission.
        mNeedReport = false;
        QualityAssurance.cleanCustomNetWorkparam();
    }

    public void setEventListener(EventListener eventListener){
        mEventListener = eventListener;
    }


    private void startReportNetStatusWork(boolean isStart){
        // The end time is refreshed on both paths. On the start submission it matches the start
        // second, and on stop it is the tick time. Status 1 marks a start and 2 a stop.
        mReportEndTime = System.currentTimeMillis() / 1000;
        if ( isStart){
            QualityAssurance.setCustomNetWorkStatus(1, 1, mReportStartTime, mReportEndTime);
        }else {
            QualityAssurance.setCustomNetWorkStatus(2, 1, mReportStartTime, mReportEndTime);
        }
        QualityAssurance.submitNetWorkStatus();

        // Only the stop path reaches the listener, and it always passes the success code.
        if(isStart == false && mEventListener != null){
            //call back info about report result, on net status report , tell the callback function
            mEventListener.onStatusEvent(NetStatus_syncReportSuccess);
        }
    }

    public interface EventListener {
        public void onStatusEvent(int reportCode);
    }
}
