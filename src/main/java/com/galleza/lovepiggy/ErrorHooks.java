/*
 * Routes stream, value-task, task, job and scheduler events through replaceable static hooks, plus
 * one global error handler. Each apply method reads its volatile field once into a local, calls it
 * when non-null, and otherwise returns its input unchanged. The static initializer runs init,
 * whose delegates look up the PluginRegistry singleton on every call, so a hook replaced inside
 * the registry later takes effect without reinstalling anything here. handleError sends errors to
 * onError and falls back to the current thread's uncaught-exception handler.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Static hook points. Each hook, when set, may replace the value passed through it;
 * on class load the hooks are wired to the hooks held by {@link PluginRegistry}.
 */
public final class ErrorHooks {
    /**
     * Only read, through getScheduledExecutorFactory; nothing in this class assigns it.
     */
    static volatile Producer<? extends ScheduledExecutorService> scheduledExecutorFactory;
    /**
     * Global error handler used by handleError; setOnError replaces it only while locked is false.
     */
    static volatile Action<Throwable> onError;
    static volatile Mapper<Task.Source, Task.Source> onTaskCreate;
    static volatile Mapper<Handle, Handle> onValueTaskReturn;
    static volatile Mapper<Stream.Operator, Stream.Operator> onValueTaskLift;

    /**
     * Fills every hook field except scheduledExecutorFactory, onPrimaryConstraints and
     * onSecondaryConstraints, which are left null here so their apply methods pass input straight
     * through.
     */
    static void init() {
        // Each delegate is a raw anonymous class: call(Object) casts its argument and forwards to
        // a typed method, which fetches the current hook from PluginRegistry.getInstance() on
        // every invocation.
        onError = new Action() {
            @Override
            public void call(Object o) {
                handle((Throwable) o);
            }

            public void handle(Throwable error) {
                PluginRegistry.getInstance().getErrorHandler().handleError(error);
            }
        };
        // Assigns a field declared further down; those fields have no initializers, so declaration
        // order cannot reset what the static block stores.
        onStreamStart = new BiMapper() {
            @Override
            public Object call(Object o, Object o1) {
                return apply((Stream) o, (Stream.Source) o1);
            }

            public Stream.Source apply(Stream stream, Stream.Source source) {
                return PluginRegistry.getInstance().getStreamHook().onStart(stream, source);
            }
        };
        onStreamReturn = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Handle) o);
            }

            public Handle apply(Handle handle) {
                return PluginRegistry.getInstance().getStreamHook().onReturn(handle);
            }
        };
        onValueTaskStart = new BiMapper() {
            @Override
            public Object call(Object o, Object o1) {
                return apply((ValueTask) o, (ValueTask.Source) o1);
            }

            public ValueTask.Source apply(ValueTask task, ValueTask.Source source) {
                ValueTaskHook hook = PluginRegistry.getInstance().getValueTaskHook();
                // The default hook changes nothing, so the source is passed through unwrapped.
                if (hook == DefaultValueTaskHook.getInstance()) {
                    return source;
                }
                // A non-default hook sees the source wrapped in WrappedValueSource, and whatever
                // source it returns is wrapped in UnwrappedValueSource before going back to the
                // caller.
                return new UnwrappedValueSource<>(hook.onStart(task, new WrappedValueSource<>(source)));
            }
        };
        onValueTaskReturn = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Handle) o);
            }

            public Handle apply(Handle handle) {
                return PluginRegistry.getInstance().getValueTaskHook().onReturn(handle);
            }
        };
        onTaskStart = new BiMapper() {
            @Override
            public Object call(Object o, Object o1) {
                return apply((Task) o, (Task.Source) o1);
            }

            public Task.Source apply(Task task, Task.Source source) {
                return PluginRegistry.getInstance().getTaskHook().onStart(task, source);
            }
        };
        onJob = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Job) o);
            }

            public Job apply(Job job) {
                return PluginRegistry.getInstance().getJobHook().onSchedule(job);
            }
        };
        onStreamError = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Throwable) o);
            }

            public Throwable apply(Throwable t) {
                return PluginRegistry.getInstance().getStreamHook().onError(t);
            }
        };
        onStreamLift = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Stream.Operator) o);
            }

            public Stream.Operator apply(Stream.Operator operator) {
                return PluginRegistry.getInstance().getStreamHook().onLift(operator);
            }
        };
        onValueTaskError = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Throwable) o);
            }

            public Throwable apply(Throwable t) {
                return PluginRegistry.getInstance().getValueTaskHook().onError(t);
            }
        };
        onValueTaskLift = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Stream.Operator) o);
            }

            public Stream.Operator apply(Stream.Operator operator) {
                return PluginRegistry.getInstance().getValueTaskHook().onLift(operator);
            }
        };
        onTaskError = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Throwable) o);
            }

            public Throwable apply(Throwable t) {
                return PluginRegistry.getInstance().getTaskHook().onError(t);
            }
        };
        onTaskLift = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Task.Operator) o);
            }

            public Task.Operator apply(Task.Operator operator) {
                return PluginRegistry.getInstance().getTaskHook().onLift(operator);
            }
        };
        // The three create hooks are installed through initCreateHooks, finishing the wiring.
        initCreateHooks();
    }

    static volatile Mapper<Throwable, Throwable> onStreamError;
    static volatile Mapper<Job, Job> onJob;
    /**
     * Not assigned in this class; while null, applyPrimaryConstraints and
     * applySecondaryConstraints return their argument unchanged.
     */
    static volatile Mapper<TaskAwareScheduler, TaskAwareScheduler> onPrimaryConstraints;
    static volatile Mapper<TaskAwareScheduler, TaskAwareScheduler> onSecondaryConstraints;
    static volatile Mapper<Throwable, Throwable> onValueTaskError;
    static volatile Mapper<Throwable, Throwable> onTaskError;
    static volatile BiMapper<Stream, Stream.Source, Stream.Source> onStreamStart;
    static volatile Mapper<Stream.Source, Stream.Source> onStreamCreate;
    static volatile BiMapper<ValueTask, ValueTask.Source, ValueTask.Source> onValueTaskStart;
    static volatile Mapper<Stream.Operator, Stream.Operator> onStreamLift;
    static volatile BiMapper<Task, Task.Source, Task.Source> onTaskStart;
    static volatile Mapper<ValueTask.Source, ValueTask.Source> onValueTaskCreate;
    /**
     * Guards setOnError; once true, calls to it are ignored. Nothing in this class sets it.
     */
    static volatile boolean locked;
    static volatile Mapper<Task.Operator, Task.Operator> onTaskLift;
    static volatile Mapper<Handle, Handle> onStreamReturn;

    /**
     * Reads onError once into a local so a concurrent setOnError cannot null it between the check
     * and the call. A successful call returns at once; if the handler throws, that error is
     * printed with its stack trace and signalled as uncaught, then control falls through so the
     * original error is signalled too, giving two uncaught reports. With no handler only the
     * original error is signalled.
     */
    public static void handleError(Throwable error) {
        Action handler = onError;
        if (handler != null) {
            try {
                handler.call(error);
                return;
            } catch (Throwable handlingError) {
                System.err.println("The onError handler threw an Exception. It shouldn't. => " + handlingError.getMessage());
                handlingError.printStackTrace();
                signalUncaught(handlingError);
            }
        }
        signalUncaught(error);
    }

    static void signalUncaught(Throwable error) {
        Thread currentThread = Thread.currentThread();
        // getUncaughtExceptionHandler yields the thread's own handler or, when none is set, its
        // thread group.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    /**
     * Installs the create hooks for streams, value tasks and tasks, each delegating to the
     * matching registry hook's onCreate.
     */
    static void initCreateHooks() {
        onStreamCreate = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Stream.Source) o);
            }

            public Stream.Source apply(Stream.Source source) {
                return PluginRegistry.getInstance().getStreamHook().onCreate(source);
            }
        };
        onValueTaskCreate = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((ValueTask.Source) o);
            }

            public ValueTask.Source apply(ValueTask.Source source) {
                return PluginRegistry.getInstance().getValueTaskHook().onCreate(source);
            }
        };
        onTaskCreate = new Mapper() {
            @Override
            public Object call(Object o) {
                return apply((Task.Source) o);
            }

            public Task.Source apply(Task.Source source) {
                return PluginRegistry.getInstance().getTaskHook().onCreate(source);
            }
        };
    }

    /**
     * Pattern shared by every apply method below. E.g. after init, applyStreamCreate(s) returns
     * the registry stream hook's onCreate(s); with onStreamCreate null it returns s itself.
     */
    public static <T> Stream.Source<T> applyStreamCreate(Stream.Source<T> source) {
        Mapper call = onStreamCreate;
        return call != null ? (Stream.Source) call.call(source) : source;
    }

    public static <T> ValueTask.Source<T> applyValueTaskCreate(ValueTask.Source<T> source) {
        Mapper call = onValueTaskCreate;
        return call != null ? (ValueTask.Source) call.call(source) : source;
    }

    public static Task.Source applyTaskCreate(Task.Source source) {
        Mapper call = onTaskCreate;
        return call != null ? (Task.Source) call.call(source) : source;
    }

    public static TaskAwareScheduler applyPrimaryConstraints(TaskAwareScheduler constraints) {
        Mapper call = onPrimaryConstraints;
        return call != null ? (TaskAwareScheduler) call.call(constraints) : constraints;
    }

    public static TaskAwareScheduler applySecondaryConstraints(TaskAwareScheduler constraints) {
        Mapper call = onSecondaryConstraints;
        return call != null ? (TaskAwareScheduler) call.call(constraints) : constraints;
    }

    /**
     * With init's delegate installed, the result is whatever the registry job hook's onSchedule
     * returns for job.
     */
    public static Job applyJob(Job job) {
        Mapper<Job, Job> call = onJob;
        return call != null ? (Job) call.call(job) : job;
    }

    /**
     * BiMapper hooks receive the owning stream as well as its source.
     */
    public static <T> Stream.Source<T> applyStreamStart(Stream<T> stream, Stream.Source<T> source) {
        BiMapper apply = onStreamStart;
        return apply != null ? (Stream.Source) apply.call(stream, source) : source;
    }

    public static Handle applyStreamReturn(Handle handle) {
        Mapper call = onStreamReturn;
        return call != null ? (Handle) call.call(handle) : handle;
    }

    public static Throwable applyStreamError(Throwable t) {
        Mapper call = onStreamError;
        return call != null ? (Throwable) call.call(t) : t;
    }

    public static <T, R> Stream.Operator<R, T> applyStreamLift(Stream.Operator<R, T> operator) {
        Mapper call = onStreamLift;
        return call != null ? (Stream.Operator) call.call(operator) : operator;
    }

    /**
     * Reaches the delegate from init, which skips wrapping when the registry holds the default
     * value-task hook.
     */
    public static <T> ValueTask.Source<T> applyValueTaskStart(ValueTask<T> task, ValueTask.Source<T> source) {
        BiMapper apply = onValueTaskStart;
        return apply != null ? (ValueTask.Source) apply.call(task, source) : source;
    }

    public static Handle applyValueTaskReturn(Handle handle) {
        Mapper call = onValueTaskReturn;
        return call != null ? (Handle) call.call(handle) : handle;
    }

    public static Throwable applyValueTaskError(Throwable t) {
        Mapper call = onValueTaskError;
        return call != null ? (Throwable) call.call(t) : t;
    }

    /**
     * Value-task lifting uses the same Stream.Operator type as applyStreamLift.
     */
    public static <T, R> Stream.Operator<R, T> applyValueTaskLift(Stream.Operator<R, T> operator) {
        Mapper call = onValueTaskLift;
        return call != null ? (Stream.Operator) call.call(operator) : operator;
    }

    /**
     * Raw Task and Task.Source types, so no generic parameter is carried through this hook.
     */
    public static <T> Task.Source applyTaskStart(Task task, Task.Source source) {
        BiMapper apply = onTaskStart;
        return apply != null ? (Task.Source) apply.call(task, source) : source;
    }

    public static Throwable applyTaskError(Throwable t) {
        Mapper call = onTaskError;
        return call != null ? (Throwable) call.call(t) : t;
    }

    /**
     * Has no effect while locked is true; passing null clears the handler, after which handleError
     * sends every error to the thread's uncaught-exception handler.
     */
    public static void setOnError(Action<Throwable> handler) {
        if (!locked) {
            onError = handler;
        }
    }

    /**
     * Returns the field as is, so callers can receive null.
     */
    public static Producer<? extends ScheduledExecutorService> getScheduledExecutorFactory() {
        return scheduledExecutorFactory;
    }

    static {
        // Runs when the class is initialized, before any of its static methods can execute, so
        // every hook set by init is already in place.
        init();
    }
}
