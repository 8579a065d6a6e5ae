/*
 * Holds the title text and content container of a question row in a RecyclerView, found by id once
 * when the holder is created so binding can reuse them.
 */
package com.elnevel.sell.ui.modules.main.slider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;

public class QuestionHolder extends RecyclerView.ViewHolder {
    TextView questionTitle;
    ViewGroup questionContent;

    public QuestionHolder(@NonNull View itemView) {
        super(itemView);

        questionTitle = itemView.findViewById(R.id.question_title);
        questionContent = itemView.findViewById(R.id.question_content);
    }
}
