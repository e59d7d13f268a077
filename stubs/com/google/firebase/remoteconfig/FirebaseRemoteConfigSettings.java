// Stand-in for Firebase Remote Config's settings: only the minimum fetch interval.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static final class Builder {
        // 12 hours unless set.
        private long minimumFetchIntervalInSeconds = 12L * 60L * 60L;

        public Builder() {
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Negative seconds are kept as given; Remote Config throws IllegalArgumentException
            // for them.
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
