/*
 * Value object whose rank, enabled flag and label are copied from a Builder and never change
 * afterward. Builder.create starts with rank -1, enabled false and a null label.
 * setEnabledWithLabel keeps the pair consistent: enabled is stored as true only together with a
 * non-empty label, so both (true, "") and (false, "x") leave enabled false and label null. build
 * can be called again, and each call makes a new snapshot.
 */
package app.withdraw;

import android.text.TextUtils;

/**
 * 此对象是不可变对象
 */
public class ImmutableUserSnapshot {
    private final int rank;
    private final boolean enabled;
    private final String label;

    public ImmutableUserSnapshot(Builder builder) {
        this.rank = builder.rank;
        this.enabled = builder.enabled;
        this.label = builder.label;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        private int rank = -1;
        private boolean enabled = false;
        private String label = null;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder setEnabledWithLabel(boolean enabled, String label) {
            if (enabled && !TextUtils.isEmpty(label)) {
                this.enabled = enabled;
                this.label = label;
            } else {
                this.enabled = false;
                this.label = null;
            }
            return this;
        }

        public ImmutableUserSnapshot build() {
            return new ImmutableUserSnapshot(this);
        }
    }
}
