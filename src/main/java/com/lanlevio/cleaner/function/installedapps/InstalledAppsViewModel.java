package com.lanlevio.cleaner.function.installedapps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.model.InstalledApp;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The user apps shown by speed-up and cooling, each enabled at first. appCount receives how many
 * were still enabled when the screen finished.
 */
public class InstalledAppsViewModel extends ViewModel {

    public final MutableLiveData<List<InstalledApp>> appList = new MutableLiveData<>();
    public final MutableLiveData<Integer> appCount = new MutableLiveData<>();

    public InstalledAppsViewModel() {
        Observable.create((ObservableOnSubscribe<List<InstalledApp>>) emitter -> {
            emitter.onNext(loadUserApps());
            emitter.onComplete();
        }).compose(new SchedulerTransformer<List<InstalledApp>>()).subscribe(appList::setValue);
    }

    private static List<InstalledApp> loadUserApps() {
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        String self = BaseApplication.getInstance().getPackageName();
        List<InstalledApp> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo == null || self.equals(info.packageName)
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            apps.add(new InstalledApp(info, true));
        }
        return apps;
    }
}
