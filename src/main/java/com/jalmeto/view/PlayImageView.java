/*
 * An ImageView that lazily builds a PlayerCore for its PlayNode on the first play and reuses it
 * afterwards. initPlay sets up the core from the node's connection params, with audio closed,
 * album and video paths under the node name, a thumbnail path keyed by device number, and the
 * fluency mode; stop hands the core's Stop to Factory.runOnAsync.
 */
package com.jalmeto.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;
import com.Player.web.websocket.MD5Util;
import com.jalmeto.Factory;
import com.jalmeto.config.CommonData;
import com.jalmeto.play.PlayNode;

public class PlayImageView extends ImageView {
    private PlayerCore playerCore;
    private PlayNode playNode;
    private int isFluent = 1;

    public PlayImageView(Context context) {
        super(context);
    }

    public PlayImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires setPlayNode first, since the node is dereferenced at once; the returned core is not
     * stored here, play assigns it.
     */
    public PlayerCore initPlay(Context context) {
        PlayerCore playerCore = new PlayerCore(context);
        playerCore.InitParam(playNode.getConnParams(), -1, this);
        playerCore.SetOpenLog(false);
        playerCore.CloseAudio();
        String albumPath = CommonData.UserImageDir + playNode.getName();
        playerCore.SetAlbumPath(albumPath);
        playerCore.SetVideoPath(albumPath);
        // DeviceNo is read only after InitParam has run; the thumbnail name is its MD5 plus .jpg.
        String thumbPath = CommonData.ThumbDir + MD5Util.stringToMD5(playerCore.DeviceNo) + ".jpg";
        playerCore.setPreSnap(thumbPath);
        playerCore.SetPlayModel(isFluent);
        return playerCore;
    }


    /**
     * Builds the core once; later calls, even after stop, reuse that core, so isFluent changes
     * made after the first play never reach it.
     */
    public void play(Context context) {
        if (playerCore == null) {
            playerCore = initPlay(context);
        }
        playerCore.Play();
    }

    public void stop() {
        if (playerCore != null) {
            Factory.runOnAsync(new Runnable() {
                @Override
                public void run() {
                    playerCore.Stop();
                }
            });
        }
    }

    public int getIsFluent() {
        return isFluent;
    }

    public void setIsFluent(int isFluent) {
        this.isFluent = isFluent;
    }

    public PlayerCore getPlayerCore() {
        return playerCore;
    }

    public void setPlayerCore(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    public PlayNode getPlayNode() {
        return playNode;
    }

    public void setPlayNode(PlayNode playNode) {
        this.playNode = playNode;
    }
}
