/*
 * Chooses the player layout, the play and pause drawables and a size pair for a player screen from
 * a design code string given at construction. Each public getter checks the code first: "1"
 * selects the whitelabel set, "2" selects the SRF set, and any other value goes to the matching
 * fallback method. The fallbacks read R.string.template_player from the app resources and pick the
 * SRF set only when that string is "SRF". Otherwise they pick the whitelabel set.
 */
package obtavik.com.crowdradiocore.ui.templating;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import obtavik.com.crowdradiocore.R;

public class TemplateViewProvider
{

    /**
     * Read only by the fallback methods, to load the template string resource, so it must be
     * usable whenever a fallback runs.
     */
    private Context context;

    /**
     * Compared by exact content, so values such as " 1" or "01" match neither flag and fall back.
     */
    private String playerDesignFromApi;

    public TemplateViewProvider(Context context, String playerDesignFromApi) {
        this.context = context;
        this.playerDesignFromApi = playerDesignFromApi;
    }

    /**
     * For the same design, the pair here equals the fallback's pair: whitelabel gives (60, 40) and
     * SRF gives (30, 70).
     */
    public Point getPlayerSizes() {
        Point size;

        // TextUtils.isEmpty is true for both null and "", so null, "" and "0" all skip the flag
        // checks and use the fallback.
        if(!TextUtils.isEmpty(playerDesignFromApi) && !playerDesignFromApi.contentEquals("0")) {

            if(playerDesignFromApi.contentEquals(WHITELABEL_FLAG))
                size = new Point(60, 40);

            else if(playerDesignFromApi.contentEquals(SRF_FLAG))
                size = new Point(30, 70);

            else
                size = getPlayerSizesFallback();
        } else
            size = getPlayerSizesFallback();

        return size;

    }

    @LayoutRes
    public int getPlayerModule() {
        int playerMod;

        if(!TextUtils.isEmpty(playerDesignFromApi) && !playerDesignFromApi.contentEquals("0")) {

            if(playerDesignFromApi.contentEquals(WHITELABEL_FLAG))
                playerMod = R.layout.templ_wl_fragment_player_module;

            else if(playerDesignFromApi.contentEquals(SRF_FLAG))
                playerMod = R.layout.templ_srf_fragment_player_module;

            else
                playerMod = getPlayerModuleFallback();

        } else
            playerMod = getPlayerModuleFallback();

        return playerMod;
    }

    @DrawableRes
    public int getPauseButton()
    {
        int pauseButton;

        if(!TextUtils.isEmpty(playerDesignFromApi) && !playerDesignFromApi.contentEquals("0")) {

            if(playerDesignFromApi.contentEquals(WHITELABEL_FLAG))
                pauseButton = R.drawable.ic_streampl_pause_button;

            else if(playerDesignFromApi.contentEquals(SRF_FLAG))
                pauseButton = R.drawable.ic_srf_streampl_pause_button;

            else
                pauseButton = getPauseButtonFallback();

        } else
            pauseButton = getPauseButtonFallback();

        return pauseButton;
    }


    @DrawableRes
    public int getPlayButton()
    {
        int playButton;

        if(!TextUtils.isEmpty(playerDesignFromApi) && !playerDesignFromApi.contentEquals("0")) {

            if(playerDesignFromApi.contentEquals(WHITELABEL_FLAG))
                playButton = R.drawable.ic_streampl_play_button;

            else if(playerDesignFromApi.contentEquals(SRF_FLAG))
                playButton = R.drawable.ic_srf_streampl_play_button;

            else
                playButton = getPlayButtonFallback();

        } else
            playButton = getPlayButtonFallback();

        return playButton;
    }

    /**
     * Only the name of a constant is used, through toString(), which returns the declared name, so
     * the comparison is against "SRF" and is case-sensitive.
     */
    private enum templateOptions {
        Whitelabel, SRF
    }


    /**
     * Matched against the API design code in every public getter; a change here changes all four
     * of them.
     */
    public static final String WHITELABEL_FLAG = "1";

    public static final String SRF_FLAG = "2";



    // Fallbacks use the template configured in the app resources
    public Point getPlayerSizesFallback() {
        Point size;


        // The resource is read again on each call, and nothing is cached.
        String templatePlayer = context.getResources().getString(R.string.template_player);

        // Any other resource value, including "Whitelabel", "srf" or an empty string, selects the
        // whitelabel pair (60, 40).
        if(templatePlayer.contentEquals(templateOptions.SRF.toString()))

            size = new Point(30, 70);

        else

            size = new Point(60, 40);

        return size;
    }


    @LayoutRes
    public int getPlayerModuleFallback() {
        int playerMod;

        String templatePlayer = context.getResources().getString(R.string.template_player);

        if(templatePlayer.contentEquals(templateOptions.SRF.toString()))

            playerMod = R.layout.templ_srf_fragment_player_module;

        else

            playerMod = R.layout.templ_wl_fragment_player_module;

        return playerMod;
    }

    @DrawableRes
    public int getPauseButtonFallback()
    {
        int pauseButton;

        String templatePlayer = context.getResources().getString(R.string.template_player);

        if(templatePlayer.contentEquals(templateOptions.SRF.toString()))

            pauseButton = R.drawable.ic_srf_streampl_pause_button;

        else

            pauseButton = R.drawable.ic_streampl_pause_button;


        return pauseButton;
    }

    @DrawableRes
    public int getPlayButtonFallback()
    {
        int playButton;

        String templatePlayer = context.getResources().getString(R.string.template_player);

        // Same rule as the other fallbacks, so the play and pause icons always come from the same
        // template.
        if(templatePlayer.contentEquals(templateOptions.SRF.toString()))

            playButton = R.drawable.ic_srf_streampl_play_button;

        else

            playButton = R.drawable.ic_streampl_play_button;

        return playButton;
    }
}
