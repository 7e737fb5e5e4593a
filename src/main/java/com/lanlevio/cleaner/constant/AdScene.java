package com.lanlevio.cleaner.constant;

/**
 * The cleaner's ad scenes: the scene id is the key of the scene's ad config list, the description
 * names the scene in reports and is what screens pass around to recreate it.
 */
public enum AdScene {
    NATIVE_INTERNAL("native_internal", "原生-应用内"),
    NATIVE_RESULT_BACK("native_result_back", "原生-结果页返回"),
    NATIVE_EXTERNAL("native_external", "原生-应用外"),
    NATIVE_INTERNAL_FEEDS("native_internal_feeds", "原生-应用内信息流"),
    NATIVE_EXTERNAL_FEEDS("native_external_feeds", "原生-应用外信息流"),
    NATIVE_OUTSIDE("native_outside", "原生-外部场景"),
    INTERACTION_PICTURE_INTERNAL("interaction_picture_internal", "插屏图片-应用内"),
    INTERACTION_VIDEO_INTERNAL("interaction_video_internal", "插屏视频-应用内"),
    INTERACTION_VIDEO_OUTSIDE("interaction_video_outside", "插屏视频-外部场景"),
    REWARD_VIDEO_INTERNAL("reward_video_internal", "激励视频-应用内");

    private final String adSceneId;
    private final String adSceneDesc;

    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }

    public static AdScene createAdScene(String desc) {
        for (AdScene scene : values()) {
            if (scene.adSceneDesc.equals(desc)) {
                return scene;
            }
        }
        return null;
    }
}
