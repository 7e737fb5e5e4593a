package reactive.streams;

/**
 * Link between one subscriber and its publisher, handed over through onSubscribe.
 */
public interface Subscription {

    void request(long n);

    void cancel();

}
