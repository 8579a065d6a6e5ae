/*
 * Holds a video-only row in a RecyclerView, caching its PlayerView, found by id, so a player can
 * be attached when the row is bound.
 */
package com.elnevel.sell.ui.modules.main.slider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;

public class VideoHolder extends RecyclerView.ViewHolder {
    PlayerView playerView;

    public VideoHolder(@NonNull View itemView) {
        super(itemView);

        playerView = itemView.findViewById(R.id.player_view);
    }
}
