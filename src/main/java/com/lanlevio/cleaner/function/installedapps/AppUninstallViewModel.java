/*
 * Lists user-installed apps as PathEntry rows keyed by package name, lets the user uninstall the
 * selected ones, and keeps the list in step through package broadcasts. loadApps builds the list
 * and publishes it into items, and cleanSelected starts the uninstalls. The receiver registered in
 * the constructor later calls removeItem when a package goes away, which shrinks items and pulses
 * removedSignal. The receiver is registered on the application context, so onCleared must
 * unregister it.
 */
package com.lanlevio.cleaner.function.installedapps;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.PathEntry;
import com.lib.common.base.BaseApplication;
import com.lib.common.cipher.CipherUtils;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AppUninstallViewModel extends AndroidViewModel {

    /**
     * Each entry's path holds a package name, not a file path, and removeItem matches broadcast
     * package names against it.
     */
    public final MutableLiveData<List<PathEntry>> items = new MutableLiveData<>();
    /**
     * Carries no data: a null post is only a pulse saying an entry was removed, and
     * cleanDoneSignal works the same way.
     */
    public final MutableLiveData removedSignal = new MutableLiveData();
    public final MutableLiveData cleanDoneSignal = new MutableLiveData();

    public AppUninstallViewModel(@NonNull Application application) {
        super(application);
        // Works because field initializers run before the constructor body, so receiver is already
        // built when this call happens.
        register(getApplication());
    }

    private PackageChangeReceiver receiver = new PackageChangeReceiver();

    /**
     * The loop never breaks, so if several entries share the package name the last one found is
     * removed. The same list instance is edited in place and reposted so observers see the change.
     * Requires items to already hold a list.
     */
    private void removeItem(String packageName) {
        PathEntry removed = null;
        for (PathEntry entry : items.getValue()) {
            if (entry.path.equals(packageName)) {
                removed = entry;
            }
        }
        if (removed != null) {
            items.getValue().remove(removed);
            items.postValue(items.getValue());
            removedSignal.postValue(null);
        }
    }

    public void cleanSelected() {
        if (items.getValue() != null) {
            for (PathEntry entry : items.getValue()) {
                if (entry.selected) {
                    // Only requests the uninstall. The row stays in items until the removal
                    // broadcast reaches the receiver and calls removeItem.
                    AppUtils.uninstallApp(getApplication(), entry.path);
                }
            }
            // Posted right after the requests are issued, not when the uninstalls finish.
            cleanDoneSignal.postValue(null);
        }
    }

    public void loadApps() {
        Observable.<List<PathEntry>>create(emitter -> {
            List<String> apps = AppUtils.getInstalledPackageNames(getApplication());

            List<PathEntry> files = new ArrayList<>();
            for (String app : apps) {
                try {
                    // System apps are skipped. A package that cannot be found is logged and kept
                    // in the list.
                    ApplicationInfo info = getApplication().getPackageManager().getApplicationInfo(app, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        continue;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (app.equals(BaseApplication.getInstance().getPackageName()))
                    continue;
                String path = FileUtils.getDiskCacheDir(app);
                long size = FileUtils.getDirSize(new File(path));
                // The reported size is scaled. Under 50 MiB it becomes three times the cache size
                // plus 15 to 24 MiB: 10 MiB with random 4 gives 30 + 19 = 49 MiB. From 50 MiB up
                // to under 100 MiB it becomes three times plus 75 MiB: 60 MiB gives 255 MiB. Sizes
                // of 100 MiB and above are kept. The int products stay in range; the largest is
                // 52,428,800.
                if (size < 50 * 1024 * 1024) {
                    int random = new Random().nextInt(10);
                    size = size * 3 + (15 + random) * 1024 * 1024;
                } else if (size < 100 * 1024 * 1024) {
                    size = size * 3 + 75 * 1024 * 1024;
                }
                files.add(new PathEntry(app, size, false));
            }

            Collections.sort(files, new SizeDescendingComparator(this));

            emitter.onNext(files);
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>())
                .subscribe(list -> {
                    // postValue lets the list be published from whatever thread the subscriber
                    // runs on.
                    items.postValue(list);
                }, e -> {

                });
    }

    /**
     * Sums the reported sizes of the selected rows, including the scaled ones, and needs items to
     * hold a list.
     */
    public long getSelectedSize() {
        long size = 0;
        for (PathEntry entry : items.getValue()) {
            if (entry.selected) {
                size += entry.size;
            }
        }
        return size;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // The actions and the scheme come from CipherUtils.decrypt at runtime. A registration
        // failure is swallowed, and the list then gets no live updates.
        intentFilter.addAction(CipherUtils.decrypt(""));
        intentFilter.addAction(CipherUtils.decrypt(""));
        intentFilter.addAction(CipherUtils.decrypt(""));
        intentFilter.addDataScheme(CipherUtils.decrypt(""));
        try {
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with the registration on the application context. Without it, that context would
        // keep this ViewModel alive after its owner is gone.
        getApplication().unregisterReceiver(receiver);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For every action except the one checked here, broadcasts flagged EXTRA_REPLACING are
            // ignored, so an app update does not drop its row.
            if (!intent.getAction().equals(CipherUtils.decrypt(""))) {

                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                if (replacing) {
                    return;
                }
            }

            if (action.equals(CipherUtils.decrypt(""))) {
                try {
                    String packageName = intent.getDataString();
                    // The data string has the form "package:<name>", and stripping the prefix
                    // gives the key stored in PathEntry.path. Any exception in this step is
                    // dropped.
                    String name = packageName
                            .replace("package:", "");
                    removeItem(name);
                } catch (Exception e) {
                }
            }
        }
    };
}
