package transcode;

public class DefaultVideoStrategy {
    /**
     * Returns the default video strategy for a 720x1280 output.
     *
     * @return a default strategy
     */
    public static VideoStrategy createDefault() {
        // Every value is fixed; callers wanting another size or bitrate must build their own
        // VideoStrategy.
        return VideoStrategy
                .forSize(720, 1280)
                .bitRate(2000000L)
                .frameRate(30)
                .keyFrameInterval(3f)
                .build();
    }
}
