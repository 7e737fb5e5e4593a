package com.bykv.vk.openvk.preload.geckox.model;

public class UpdatePackage {
    private final String accessKey;
    private final String groupName;
    private final String channel;
    private final Package fullPackage;
    private final Package patch;

    public UpdatePackage(String accessKey, String groupName, String channel, Package fullPackage, Package patch) {
        this.accessKey = accessKey;
        this.groupName = groupName;
        this.channel = channel;
        this.fullPackage = fullPackage;
        this.patch = patch;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getChannel() {
        return channel;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public Package getPatch() {
        return patch;
    }

    public static class Package {
        private final long id;

        public Package(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
