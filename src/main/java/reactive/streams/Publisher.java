package reactive.streams;

/**
 * Source of T items; subscribers typed for any supertype of T are accepted.
 */
public interface Publisher<T> {

    /**
     * 订阅该数据发布者
     * @param subscriber {@link Subscriber}
     */
    void subscribe(Subscriber<? super T> subscriber);

}
