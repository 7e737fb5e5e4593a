/*
 * Supplies factories that each return an anonymous subclass of the strictfp_.static__2 base, whose
 * overrides record flags, uptime stamps and messages on per-channel models. Each recording
 * override calls super, takes the Pair that loader.b returns for new__2.class or else__2.class,
 * and casts its second element to UpdatePackage to get the channel. It then fetches that channel's
 * model from the StatisticsHolder for the key from context.static__6(). The model is looked up on
 * every callback, not captured, so several listeners with the same key and channel write into one
 * shared model. The sync listener records nothing and only forwards the holder to
 * StatisticReporter.
 */
package sdk.preload.gecko.download_stats;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bykv.vk.openvk.preload.b.char__2;
import com.bykv.vk.openvk.preload.b.volatile__2;
import com.bykv.vk.openvk.preload.geckox.channel.else__2;
import com.bykv.vk.openvk.preload.geckox.channel.new__2;
import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;
import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel;
import com.bykv.vk.openvk.preload.geckox.statistic.model.static__2;

import sdk.preload.gecko.core.client.pipeline.ClientConfig;

/* Builds listeners that fill the per-channel statistic models with results and timings. */
class StatisticListeners {

    /**
     * Reads the new__2 pair. The Throwable callback static__6 sets do__2 false and keeps the
     * message in double__2, and strictfp__4 sets do__2 true. Both stamp long__2, so it holds the
     * time of whichever of them ran last.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createUpdateStatListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable t) {
                // super runs before the model is touched, so the base class's handling of the
                // callback is kept.
                super.static__6(loader, context, t);
                Pair task = loader.b(new__2.class);
                // getModel creates the model on first use, so it is never null here; a second pair
                // element that is not an UpdatePackage makes the cast throw before anything is
                // written.
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.do__2 = false;
                // uptimeMillis counts milliseconds since boot, not counting deep sleep, so this
                // stamp can only be compared with other uptime stamps, not with wall-clock time.
                model.long__2 = SystemClock.uptimeMillis();
                // getMessage returns null for a throwable built without a message, so double__2
                // can end up null.
                model.double__2 = t.getMessage();
            }

            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                super.strictfp__4(loader, context);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                // Nothing clears double__2 here, so a message left by an earlier static__6 on the
                // same model survives this later true flag.
                model.do__2 = true;
                model.long__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Writes the same do__2, long__2 and double__2 fields as the update listener but hooks three
     * callbacks. The two Throwable callbacks, static__6 and strictfp__5, set false and store the
     * message; static__5 sets true.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createUpdateErrorStatListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable t) {
                super.static__6(loader, context, t);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.do__2 = false;
                // long__2 is overwritten on every hooked callback, so it only ever shows the
                // latest one for the channel.
                model.long__2 = SystemClock.uptimeMillis();
                model.double__2 = t.getMessage();
            }

            @Override
            public <T> void static__5(volatile__2<T> loader, char__2 context) {
                super.static__5(loader, context);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.do__2 = true;
                model.long__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void strictfp__5(volatile__2<T> loader, char__2 context, Throwable t) {
                super.strictfp__5(loader, context, t);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.do__2 = false;
                model.long__2 = SystemClock.uptimeMillis();
                model.double__2 = t.getMessage();
            }
        };
    }

    /**
     * Reads the else__2 pair and writes byte__3, boolean__2 and instanceof__2. The byte listener
     * writes the same byte__3 and boolean__2, so if both fire on one model the later write wins.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createFallbackStatListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                super.strictfp__4(loader, context);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                // strictfp__4 sets the flag true without clearing instanceof__2, so an older
                // message can remain next to a true flag.
                model.byte__3 = true;
                model.boolean__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable t) {
                super.static__6(loader, context, t);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.byte__3 = false;
                model.instanceof__2 = t.getMessage();
                model.boolean__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Reads the new__2 pair like the update listener but uses its own fields, protected__2, if__2
     * and const__2, so its result never overwrites do__2 or long__2.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createProtectedStatListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable t) {
                super.static__6(loader, context, t);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.protected__2 = false;
                model.if__2 = SystemClock.uptimeMillis();
                model.const__2 = t.getMessage();
            }

            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                super.strictfp__4(loader, context);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.protected__2 = true;
                model.if__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * static__5 sets byte__3 true. static__6 and strictfp__5 set it false and stamp boolean__2;
     * static__6 stores the message in instanceof__2, and strictfp__5 stores it in double__2, the
     * field the update listeners use.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createByteStatListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable t) {
                super.static__6(loader, context, t);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.byte__3 = false;
                model.boolean__2 = SystemClock.uptimeMillis();
                model.instanceof__2 = t.getMessage();
            }

            @Override
            public <T> void static__5(volatile__2<T> loader, char__2 context) {
                super.static__5(loader, context);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.byte__3 = true;
                model.boolean__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                // Records nothing; it only forwards to the base implementation.
                super.strictfp__4(loader, context);
            }

            @Override
            public <T> void strictfp__5(volatile__2<T> loader, char__2 context, Throwable t) {
                super.strictfp__5(loader, context, t);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.byte__3 = false;
                model.boolean__2 = SystemClock.uptimeMillis();
                model.double__2 = t.getMessage();
            }
        };
    }

    /**
     * Captures config. On static__5, strictfp__5 and static__6 it reports the whole holder for the
     * context key, covering every channel at once. It never reads a pair, so it does not need an
     * UpdatePackage on the loader.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createSyncListener(final ClientConfig config) {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void static__5(volatile__2<T> loader, char__2 context) {
                super.static__5(loader, context);
                StatisticReporter.report(config, StatisticsHolder.getInstance(context.static__6()));
            }

            @Override
            public <T> void strictfp__5(volatile__2<T> loader, char__2 context, Throwable t) {
                super.strictfp__5(loader, context, t);
                StatisticReporter.report(config, StatisticsHolder.getInstance(context.static__6()));
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable error) {
                super.static__6(loader, context, error);
                StatisticReporter.report(config, StatisticsHolder.getInstance(context.static__6()));
            }
        };
    }

    /**
     * The outer Context is captured for the utils call in volatile__5, and the callback parameter
     * is named context2 so it does not shadow it.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createPackageDownloadListener(final Context context) {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context2) {
                super.strictfp__4(loader, context2);
                Pair task = loader.b(else__2.class);
                // strictfp__4 sets new__3 true and stamps class__4; static__6 overwrites both, so
                // they show only the latest outcome.
                static__2 model = StatisticsHolder.getInstance(context2.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.new__3 = true;
                model.class__4 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void volatile__5(volatile__2<T> loader, char__2 context2) {
                super.volatile__5(loader, context2);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context2.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                // The pair's first element is cast to Uri and kept as a string in for__4.
                model.for__4 = ((Uri) task.first).toString();
                // This uses the captured outer Context, not the step context argument.
                model.throw__2 = com.bykv.vk.openvk.preload.geckox.utils.else__2.static__5(context);
                model.default__4 = SystemClock.uptimeMillis();
                // Both the patch id and the full-package id are read, so getPatch and
                // getFullPackage must both be non-null for this callback to finish; a failure here
                // leaves the later fields unset.
                model.super__2 = ((UpdatePackage) task.second).getPatch().getId();
                model.short__2 = ((UpdatePackage) task.second).getFullPackage().getId();
                model.volatile__4 = ((UpdatePackage) task.second).getChannel();
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context2, Throwable e) {
                super.static__6(loader, context2, e);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context2.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                String url = ((Uri) task.first).toString();
                model.new__3 = false;
                model.class__4 = SystemClock.uptimeMillis();
                // Each Throwable callback appends one DownloadFailRecords entry with the URL and
                // message. char__4 therefore grows by one per failure and keeps the earlier ones,
                // while new__3 and class__4 hold only the latest result.
                model.char__4.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, e.getMessage()));
            }
        };
    }

    /**
     * Writes throws__3 and void__2, the same fields as the case listener, but stamps while__2
     * instead of case__3. The two listeners therefore keep separate times while sharing one flag
     * and message.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createEnableListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                super.strictfp__4(loader, context);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.throws__3 = true;
                model.while__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable e) {
                super.static__6(loader, context, e);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.throws__3 = false;
                model.while__2 = SystemClock.uptimeMillis();
                model.void__2 = e.getMessage();
            }
        };
    }

    /**
     * Works like the package-download listener but on the new__2 pair, with its own fields:
     * break__2 and transient__2, the extends__2 failure list, continue__2 for the URL and
     * return__2 for the volatile__5 stamp. It shares throw__2, short__2 and volatile__4 with that
     * listener, so on one model whichever volatile__5 runs later sets them.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createDownloadRecordListener(final Context context) {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context2) {
                super.strictfp__4(loader, context2);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context2.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.break__2 = true;
                model.transient__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context2, Throwable e) {
                super.static__6(loader, context2, e);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context2.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                String url = ((Uri) task.first).toString();
                model.break__2 = false;
                model.transient__2 = SystemClock.uptimeMillis();
                // Failures accumulate in extends__2, one record each, while break__2 and
                // transient__2 keep only the latest values.
                model.extends__2.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, e.getMessage()));
            }

            @Override
            public <T> void volatile__5(volatile__2<T> loader, char__2 context2) {
                super.volatile__5(loader, context2);
                Pair task = loader.b(new__2.class);
                static__2 model = StatisticsHolder.getInstance(context2.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.continue__2 = ((Uri) task.first).toString();
                model.throw__2 = com.bykv.vk.openvk.preload.geckox.utils.else__2.static__5(context);
                model.return__2 = SystemClock.uptimeMillis();
                // Only the full-package id is read here, so unlike the package-download listener
                // this callback does not need a patch.
                model.short__2 = ((UpdatePackage) task.second).getFullPackage().getId();
                model.volatile__4 = ((UpdatePackage) task.second).getChannel();
                // TextUtils.isEmpty is true for null or zero-length strings, so an absent access
                // key leaves any earlier static__5 value in place instead of blanking it.
                if (!TextUtils.isEmpty(((UpdatePackage) task.second).getAccessKey())) {
                    model.static__5 = ((UpdatePackage) task.second).getAccessKey();
                }
                // The group name gets the same guard: an empty one keeps the previous strictfp__4
                // value.
                if (!TextUtils.isEmpty(((UpdatePackage) task.second).getGroupName())) {
                    model.strictfp__4 = ((UpdatePackage) task.second).getGroupName();
                }
            }
        };
    }

    /**
     * Reads the else__2 pair. strictfp__4 sets throws__3 true and stamps case__3; static__6 sets
     * it false, stamps case__3 and stores the message in void__2.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createCaseStatListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                super.strictfp__4(loader, context);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.throws__3 = true;
                model.case__3 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable e) {
                super.static__6(loader, context, e);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.throws__3 = false;
                model.case__3 = SystemClock.uptimeMillis();
                model.void__2 = e.getMessage();
            }
        };
    }

    /**
     * strictfp__4 only sets else__4 true and stamps nothing. import__3 and public__2 are written
     * only by the Throwable callback, so after a later true they still show the previous failure.
     */
    static com.bykv.vk.openvk.preload.b.strictfp_.static__2 createThrottleListener() {
        return new com.bykv.vk.openvk.preload.b.strictfp_.static__2() {
            @Override
            public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
                super.strictfp__4(loader, context);
                Pair task = loader.b(else__2.class);
                StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel()).else__4 = true;
            }

            @Override
            public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable e) {
                super.static__6(loader, context, e);
                Pair task = loader.b(else__2.class);
                static__2 model = StatisticsHolder.getInstance(context.static__6()).getModel(((UpdatePackage) task.second).getChannel());
                model.else__4 = false;
                model.import__3 = SystemClock.uptimeMillis();
                model.public__2 = e.getMessage();
            }
        };
    }
}
