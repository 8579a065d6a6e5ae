/*
 * Holds a question row that also plays video: the PlayerView, title text and content container,
 * each looked up by id once when the holder is created. The fields are package-private so code in
 * this package can bind them.
 */
package com.elnevel.sell.ui.modules.main.slider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;

public class QuestionVideoHolder extends RecyclerView.ViewHolder {
    PlayerView playerView;
    TextView questionTitle;
    ViewGroup questionContent;

    public QuestionVideoHolder(@NonNull View itemView) {
        super(itemView);

        playerView = itemView.findViewById(R.id.player_view);
        questionTitle = itemView.findViewById(R.id.question_title);
        questionContent = itemView.findViewById(R.id.question_content);
    }
}
