/*
 * For one channel, looks up rootDir/channelName/accessKey for each key in the input list. Each key
 * is paired with its version from FileUtils.getVersion. The pairs keep input order and go to
 * remoteConfigLoader.complete, whose result is returned. setParams must supply a File and then a
 * channel name before execute.
 */
package com.bykv.vk.openvk.preload.geckox.channel;

import android.util.Pair;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;
import com.bykv.vk.openvk.preload.geckox.logger.Logger;
import com.bykv.vk.openvk.preload.geckox.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileVersionLoader extends DensityUtils {

    @Override
    public Object execute(RemoteConfigLoader remoteConfigLoader, Object o) throws Throwable {
        return computeVersions(remoteConfigLoader, (List<String>) o);
    }

    @Override
    protected void setParams(Object... params) {
        super.setParams(params);
        this.rootDir = (File) params[0];
        channelName = (String) params[1];
    }

    /**
     * The accessKeys list must not be null. Repeated keys give repeated pairs.
     */
    public Object computeVersions(RemoteConfigLoader<List<Pair<String, Long>>> remoteConfigLoader, List<String> accessKeys) throws Exception {
        Logger.d("gecko-debug-tag", "get local channel version:", accessKeys);
        File root = new File(rootDir, this.channelName);
        List<Pair<String, Long>> pairs = new ArrayList<Pair<String, Long>>();

        for (String accessKey : accessKeys) {
            File dir = new File(root, accessKey);
            Long version = FileUtils.getVersion(dir);
            // A missing version becomes 0, so every key yields a pair. Example: a key with no
            // version directory gives that key paired with 0.
            pairs.add(new Pair<String, Long>(accessKey, version == null ? 0L : version));
        }
        return remoteConfigLoader.complete(pairs);
    }

    private File rootDir;

    private String channelName;

}
