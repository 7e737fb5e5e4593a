package com.lib.common.rx;

import io.reactivex.a.strictfp__2;
import io.reactivex.const_;
import io.reactivex.double_;
import io.reactivex.if_;

/**
 * Holds no state, so one instance can be reused for any number of streams.
 */
public class SchedulerTransformer<T> implements double_<T, T> {

    @Override
    public const_<T> apply(if_<T> upstream) {
        return upstream.volatile__32(strictfp__2.strictfp__4())
                .default__20(strictfp__2.strictfp__4())
                .static__120(io.reactivex.final_.for_.static__2.static__5());

    }
}
