package verticalVideo;

/**
 * The NFL apps' vertical video player.
 */
public class VerticalVideoActivity_Impl_nfl extends VerticalVideoActivity_Impl {
}
