/*
 * Lets at most count items from a source reach the downstream observer, then disposes the upstream
 * and completes. Each subscription gets its own TakeSubscriber, which tracks the remaining count
 * and a done flag. That subscriber is passed downstream as the Disposable, so disposing it goes
 * straight to the upstream.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

public final class TakeOperator<T> extends SourceOperator<T, T> {

    public final long count;

    public TakeOperator(ObservableSource<T> source, long count){

        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        source.subscribe(new TakeSubscriber<>(observer, count));
    }

    public static final class TakeSubscriber<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;
        public long remaining;

        public Disposable upstream;
        public boolean done;

        public TakeSubscriber(Observer<? super T> downstream, long remaining){

            this.downstream = downstream;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Disposable d) {

            if(UpstreamValidator.validate(this.upstream, d)){

                this.upstream = d;

                // With a count of zero no item may pass, so the upstream is disposed at once and
                // the downstream is handed to CompletionSignaler.complete instead of receiving
                // this subscriber.
                if(remaining == 0L){

                    done = true;
                    d.dispose();
                    CompletionSignaler.complete(downstream);
                }else{

                    downstream.onSubscribe(this);

                }

            }

        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public void onNext(T t) {

            if(!done){

                // With count 2, r is 2 and then 1; the second item brings remaining to 0, is
                // emitted, and onComplete then sets done so later items are skipped. A negative
                // count never passes r > 0, so no item is emitted.
                long r = remaining;
                remaining = r - 1L;

                if(r > 0L){

                    boolean isLast = remaining == 0L;

                    downstream.onNext(t);

                    if(isLast){

                        onComplete();
                    }
                }
            }

        }

        @Override
        public void onError(Throwable e) {

            // After completion or an earlier error, a late error goes to RxJavaPlugins instead of
            // the downstream.
            if(done){
                RxJavaPlugins.onError(e);
                return;
            }

            done = true;
            upstream.dispose();

            downstream.onError(e);

        }

        @Override
        public void onComplete() {

            if(!done){

                done = true;
                upstream.dispose();
                downstream.onComplete();
            }

        }
    }
}
