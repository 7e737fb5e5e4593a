/*
 * Describes one ad request: source, source id, size, native render style, style, slot id, format,
 * priority and ad position id. Values are set through the chainable AdConfigBuilder, and build()
 * copies them into a new AdConfig. That object exposes only getters, so a built config does not
 * change afterwards. AdManager passes these configs straight to its loader for each ad kind.
 */
package app.ad;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativerender.style.BaseNativeRenderStyle;

public class AdConfig {

    public static final int TYPE_TWO = 0x2;
    public static final int TYPE_THREE = 0x3;
    public static final int TYPE_FOUR = 0x4;
    public static final int TYPE_SIX = 0x6;
    public static final int TYPE_SEVEN = 0x7;
    public static final int TYPE_EIGHT = 0x8;

    private String adSource;
    private String adSourceId;
    private int width;
    private int height;
    /**
     * Holds the native render style object supplied through the builder's platform(...) setter.
     */
    private BaseNativeRenderStyle platform;
    private String style;
    private String slotId;
    /**
     * format and priority can only be set together, through priorityAndFormat. Unset int fields
     * stay 0 and unset string fields stay null.
     */
    private int format;
    private int priority;
    private String adPosId;

    public String getStyle() {
        return style;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BaseNativeRenderStyle getPlatform() {
        return platform;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceId() { return adSourceId;
    }

    public int getPriority() {
        return priority;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Each setter returns this for chaining. Any setter that is not called leaves its field at the
     * Java default.
     */
    public static class AdConfigBuilder {

        private String adSource;
        private String adSourceId;
        private int width;
        private int height;
        private BaseNativeRenderStyle platform;
        private String style;
        private String slotId;
        private int format;
        private int priority;
        private String adPosId;

        public AdConfigBuilder style(String style) {
            this.style = style;
            return this;
        }

        public AdConfigBuilder slotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdConfigBuilder platform(BaseNativeRenderStyle nativeRenderStyle) {
            this.platform = nativeRenderStyle;
            return this;
        }

        public AdConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        public AdConfigBuilder adSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdConfigBuilder height(@ColorInt int height) {
            this.height = height;
            return this;
        }

        public AdConfigBuilder adSourceId(String adSourceId) {
            this.adSourceId = adSourceId;
            return this;
        }

        /**
         * Priority comes first, then format. Swapping the arguments would silently store each
         * value in the other's field.
         */
        public AdConfigBuilder priorityAndFormat(int priority,int format) {
            this.priority = priority;
            this.format = format;
            return this;
        }

        public AdConfigBuilder adPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        /**
         * Creates a fresh AdConfig on every call and copies every builder field into it. The
         * builder can then be reused or changed without touching configs already built.
         */
        public AdConfig build() {
            AdConfig builder = new AdConfig();
            builder.adSource = adSource;
            builder.slotId = this.slotId;
            builder.platform = platform;
            builder.width = this.width;
            builder.height = this.height;
            builder.priority = this.priority;
            builder.format = format;
            builder.style = this.style;
            builder.adSourceId = adSourceId;
            builder.adPosId = adPosId;
            return builder;
        }
    }
}
