package reactive.streams;

/**
 * onSubscribe hands over the Subscription used to request items or cancel.
 */
public interface Subscriber<T>{

    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();

}
