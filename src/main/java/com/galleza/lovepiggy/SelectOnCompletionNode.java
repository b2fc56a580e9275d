/*
 * Completion node registered on a BaseJob. invoke casts its argument to Throwable and passes it to
 * onError, which tries to win the stored selection and, only on winning, has the job run the
 * stored select block against its await result. invoke then returns UnitValue.INSTANCE.
 */
package com.galleza.lovepiggy;

final class SelectOnCompletionNode<T, R> extends CompletionNode<BaseJob> {
    private final Selection<R> graph;
    private final SelectBlock<T, Continuation<? super R>, Object> corners;

    @Override
    public Object invoke(Object obj) {
        onError((Throwable) obj);
        return UnitValue.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public SelectOnCompletionNode(BaseJob job, Selection<? super R> selection, SelectBlock<? super T, ? super Continuation<? super R>, ? extends Object> block) {
        super(job);
        this.graph = (Selection<R>) selection;
        this.corners = (SelectBlock<T, Continuation<? super R>, Object>) (SelectBlock) block;
    }

    @Override
    public void onError(Throwable cause) {
        // Only the first completion that wins the selection runs the block.
        if (this.graph.trySelect()) {
            ((BaseJob) job).selectAwaitCompletion(this.graph, this.corners);
        }
    }
}
