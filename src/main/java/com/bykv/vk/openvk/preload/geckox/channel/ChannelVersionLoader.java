/*
 * Scans each configured channel directory under rootDir and records its version subdirectories.
 * The result maps each channel name to a list of pairs of directory name and version from
 * FileUtils.getVersion. That map goes to remoteConfigLoader.complete, and its result is returned.
 * setParams must run before execute, or both fields are null.
 */
package com.bykv.vk.openvk.preload.geckox.channel;

import android.util.Pair;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;
import com.bykv.vk.openvk.preload.geckox.logger.Logger;
import com.bykv.vk.openvk.preload.geckox.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelVersionLoader extends DensityUtils {

    @Override
    public Object execute(RemoteConfigLoader remoteConfigLoader, Object o) throws Throwable {
        // The input is cast to String and used only in the debug log.
        return collectLocalVersions(remoteConfigLoader, (String) o);
    }

    @Override
    protected void setParams(Object... params) {
        super.setParams(params);
        // Expects params[0] to be a File and params[1] a List of String; other types throw
        // ClassCastException.
        this.rootDir = (File) params[0];
        this.channelNames = (List<String>) params[1];
    }

    public Object collectLocalVersions(RemoteConfigLoader<Map<String, List<Pair<String, Long>>>> remoteConfigLoader, String accessKeys) throws Exception {
        Logger.d("gecko-debug-tag", "get local channel version:", accessKeys);

        Map<String, List<Pair<String, Long>>> channels = new HashMap<String, List<Pair<String, Long>>>();

        for (String channelName : channelNames) {
            File channelDir = new File(rootDir, channelName);
            // list() returns null when the path is not a directory or cannot be read, and the
            // channel then maps to an empty list.
            String[] versions = channelDir.list();
            List<Pair<String, Long>> channelVersions = new ArrayList<Pair<String, Long>>();
            if (versions != null && versions.length > 0) {
                for (String version : versions) {
                    File versionDir = new File(channelDir, version);
                    // Plain files are skipped, and so are directories with no readable version.
                    // Example: a channel holding directories v1 and v2 and a file x, where only v1
                    // has a version, maps to a single pair for v1.
                    if (!versionDir.isDirectory()) {
                        continue;
                    }

                    Long versionNumber = FileUtils.getVersion(versionDir);
                    if (versionNumber == null) {
                        continue;
                    }

                    channelVersions.add(new Pair<String, Long>(version, versionNumber));
                }
            }
            // Every configured channel gets an entry, even an empty one, and a repeated name
            // overwrites the earlier entry.
            channels.put(channelName, channelVersions);
        }

        return remoteConfigLoader.complete(channels);
    }

    private List<String> channelNames;

    private File rootDir;

}
