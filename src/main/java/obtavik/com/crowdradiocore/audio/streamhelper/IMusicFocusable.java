/*
 * Callback contract for losing audio focus, with a duck flag, and regaining it.
 */
package obtavik.com.crowdradiocore.audio.streamhelper;

public interface IMusicFocusable
{
    public void onLostAudioFocus(boolean canDuck);
    public void onGainedAudioFocus();
}
