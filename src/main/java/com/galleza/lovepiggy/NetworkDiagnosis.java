package com.galleza.lovepiggy;

/**
 * The network diagnosis: a diagnoser that runs the checks of a config and streams text to a
 * listener (the diagnosis screen).
 */
public interface NetworkDiagnosis {

    /** Runs one diagnosis. */
    interface Diagnoser {
        /** Starts the checks of the config (JSON of NetworkDiagnoseConfig). */
        void start(String configJson);

        /** Sets the listener that hears the steps and the result. */
        void setListener(Listener listener);

        /** Stops the checks; no more text reaches the listener. */
        void stop();
    }

    /** Hears the diagnosis. */
    interface Listener {
        /** Text of one step. */
        void onStep(String stepResult);

        /** The diagnosis finished with this report. */
        void onFinished(String result);

        /** The diagnosis failed with this report. */
        void onFailed(String result);

        /** The diagnosis was stopped. */
        void onStopped();
    }
}
