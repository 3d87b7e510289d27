package com.easefun.polyvsdk.live.video;

/**
 * Stand-in for the Polyv SDK's live play failure (a closed vendor SDK, not on Maven Central): its
 * type and that type's code.
 */
public class PolyvLivePlayErrorReason {
    public enum ErrorType {
        NO_LIVE_STREAM(1);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorType type;

    public PolyvLivePlayErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
