package reactive.streams;

/**
 * Consumes T items as a subscriber while publishing R items onward.
 */
public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {
}
